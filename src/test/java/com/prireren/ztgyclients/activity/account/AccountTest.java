/*
 * Robolectric tests drive the account screens through SMS-code login, password login, registration
 * with the agreement, password reset and profile completion, against the server that
 * Backend.start() resets before each test. Helpers type into fields, read labels and the latest
 * toast, and run whole logins. Each test checks the validation toasts first, then the accepted
 * path, BaseApplication.uToken and the activity started next. A code is only available from
 * server.lastSmsCode after the get-code button has been clicked.
 */
package com.prireren.ztgyclients.activity.account;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.R;
import com.prireren.ztgyclients.activity.MainActivity;
import com.prireren.ztgyclients.activity.base.Backend;
import com.prireren.ztgyclients.activity.base.Screens;
import com.prireren.ztgyclients.activity.my.UserInfoActivity;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.utils.SavePreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Resetting here keeps a registration or a new password from one test out of the next.
        server = Backend.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is kept, so each check has to follow the click that raised it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * T is taken from the assignment at the call site, so a login that leads to another screen
     * fails there with a ClassCastException.
     */
    private <T extends Activity> T smsLogin(String phone) {
        PhoneLoginActivity login = Robolectric.setupActivity(PhoneLoginActivity.class);
        type(login, R.id.et_Phone, phone);
        // The code has to be requested before lastSmsCode can return it.
        Screens.click(login, R.id.tv_GetVCode);
        type(login, R.id.et_VCode, server.lastSmsCode(phone));
        Screens.click(login, R.id.tv_LoginBtn);
        return Screens.next(login);
    }

    /**
     * Returns the login screen itself, so a caller can read the toast of a refused login or pass
     * it to Screens.next for the accepted one.
     */
    private Activity passwordLogin(String phone, String password) {
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login, R.id.et_Phone, phone);
        type(login, R.id.et_Password, password);
        Screens.click(login, R.id.tv_LoginBtn);
        return login;
    }

    @Test
    public void smsCodeLogin() {
        PhoneLoginActivity login = Robolectric.setupActivity(PhoneLoginActivity.class);
        // Seven digits are rejected before any code is sent.
        type(login, R.id.et_Phone, "1380000");
        Screens.click(login, R.id.tv_GetVCode);
        assertEquals("手机号格式不正确", toast());

        type(login, R.id.et_Phone, "13800000001");
        Screens.click(login, R.id.tv_GetVCode);
        String code = server.lastSmsCode("13800000001");
        // The server's log proves the code was sent for this number.
        assertTrue(Backend.log().contains("验证码 " + code));
        assertTrue(text(login, R.id.tv_GetVCode).endsWith("秒后重新获取"));
        // After sending, the button turns into a disabled countdown.
        assertFalse(login.findViewById(R.id.tv_GetVCode).isEnabled());

        // An empty code field is refused before any request.
        Screens.click(login, R.id.tv_LoginBtn);
        assertEquals("请输入验证码", toast());
        // A code sure to be wrong: if the real one is 000000 it types 111111, otherwise 000000.
        type(login, R.id.et_VCode, code.equals("000000") ? "111111" : "000000");
        Screens.click(login, R.id.tv_LoginBtn);
        assertEquals("验证码错误", toast());
        // A refused login leaves the token empty.
        assertEquals("", BaseApplication.uToken);

        type(login, R.id.et_VCode, code);
        Screens.click(login, R.id.tv_LoginBtn);
        assertTrue(login.isFinishing());
        assertFalse(BaseApplication.uToken.isEmpty());
        // The token is held in memory and saved under UTokenKey, which lets the next start skip
        // the login.
        assertEquals(BaseApplication.uToken, SavePreference.getStr(login, StringConfig.UTokenKey));
        MainActivity main = Screens.next(login);
        assertTrue(Screens.texts(main).contains("首页"));

        // a logged-in start goes straight on
        PhoneLoginActivity again = Robolectric.setupActivity(PhoneLoginActivity.class);
        assertTrue(again.isFinishing());
        // The started intent is read through the shadow, because this activity finished during its
        // own setup.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLogin() {
        PhoneLoginActivity phoneLogin = Robolectric.setupActivity(PhoneLoginActivity.class);
        Screens.click(phoneLogin, R.id.tv_AccountLogin);
        UserLoginActivity login = Screens.next(phoneLogin);
        type(login, R.id.et_Phone, "13800000001");
        type(login, R.id.et_Password, "654321");
        Screens.click(login, R.id.tv_LoginBtn);
        assertEquals("手机号或密码错误", toast());
        assertEquals("", BaseApplication.uToken);

        // 123456 is the seeded password of this account.
        type(login, R.id.et_Password, "123456");
        Screens.click(login, R.id.tv_LoginBtn);
        assertFalse(BaseApplication.uToken.isEmpty());
        assertTrue(Screens.next(login) instanceof MainActivity);
    }

    @Test
    public void registerWithTheAgreementThenLogIn() {
        PhoneLoginActivity phoneLogin = Robolectric.setupActivity(PhoneLoginActivity.class);
        Screens.click(phoneLogin, R.id.tv_SignUpNow);
        RegisteredActivity registered = Screens.next(phoneLogin);
        assertTrue(Screens.texts(registered).contains("注册"));

        Screens.click(registered, R.id.tv_Agreement);
        AgreementInfoActivity agreement = Screens.next(registered);
        WebView webView = agreement.findViewById(R.id.wv_WebView);
        // The agreement text is loaded as HTML data, so the check reads what was passed to
        // loadDataWithBaseURL.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("使用本应用即表示您同意本协议的全部条款"));

        type(registered, R.id.et_Phone, "13900000009");
        // The agreement row starts ticked; this click unticks it, so the code request is refused,
        // and the next click ticks it again.
        Screens.click(registered, R.id.ll_Agreement);
        Screens.click(registered, R.id.tv_GetVCode);
        assertEquals("请先同意用户协议", toast());
        Screens.click(registered, R.id.ll_Agreement);
        Screens.click(registered, R.id.tv_GetVCode);
        type(registered, R.id.et_VCode, server.lastSmsCode("13900000009"));
        Screens.click(registered, R.id.tv_NextBtn);
        SettingPassWordActivity password = Screens.next(registered);

        type(password, R.id.et_Name, "新用户");
        // Three characters fall below the six-to-sixteen rule.
        type(password, R.id.et_Password, "123");
        type(password, R.id.et_CmPassword, "123");
        Screens.click(password, R.id.tv_Determine);
        assertEquals("密码应为6到16位", toast());
        type(password, R.id.et_Password, "abc12345");
        // The confirmation differs in its last digit only.
        type(password, R.id.et_CmPassword, "abc12346");
        Screens.click(password, R.id.tv_Determine);
        assertEquals("两次输入的密码不一致", toast());
        type(password, R.id.et_CmPassword, "abc12345");
        Screens.click(password, R.id.tv_Determine);
        assertEquals("注册成功", toast());
        assertTrue(password.isFinishing());

        // A fresh account has no profile, so its first login leads to SaveUserInfoActivity instead
        // of MainActivity.
        assertTrue(Screens.next(passwordLogin("13900000009", "abc12345")) instanceof SaveUserInfoActivity);
    }

    @Test
    public void forgotPasswordReplacesTheOldOne() {
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        Screens.click(login, R.id.tv_ForgetPassword);
        RegisteredActivity forget = Screens.next(login);
        // Forgot-password reuses the registration screen, with another title and the agreement row
        // hidden.
        assertTrue(Screens.texts(forget).contains("忘记密码"));
        assertEquals(View.GONE, forget.findViewById(R.id.ll_Agreement).getVisibility());
        type(forget, R.id.et_Phone, "13800000001");
        Screens.click(forget, R.id.tv_GetVCode);
        type(forget, R.id.et_VCode, server.lastSmsCode("13800000001"));
        Screens.click(forget, R.id.tv_NextBtn);
        SettingPassWordActivity password = Screens.next(forget);
        // The name row is hidden when a password is reset.
        assertEquals(View.GONE, password.findViewById(R.id.rl_Name).getVisibility());
        type(password, R.id.et_Password, "newpass88");
        type(password, R.id.et_CmPassword, "newpass88");
        Screens.click(password, R.id.tv_Determine);
        assertEquals("密码已重置", toast());

        passwordLogin("13800000001", "123456");
        // After the reset the old password is refused.
        assertEquals("手机号或密码错误", toast());
        assertTrue(Screens.next(passwordLogin("13800000001", "newpass88")) instanceof MainActivity);
    }

    @Test
    public void anIncompleteProfileIsCompleted() {
        // This seeded account has an incomplete profile, so the SMS login leads to the profile
        // form.
        SaveUserInfoActivity save = smsLogin("13800000002");
        type(save, R.id.real_name, "李四");
        type(save, R.id.age, "62");
        Screens.click(save, R.id.save_btn);
        // With name and a valid age given, the missing sex is reported first.
        assertEquals("请选择性别", toast());
        type(save, R.id.age, "150");
        Screens.click(save, R.id.sex);
        // Item 1 of the sex dialog is 女, as the next check shows.
        Screens.clickListItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 1);
        assertEquals("女", text(save, R.id.sex_value));
        Screens.click(save, R.id.save_btn);
        // 150 lies outside 1 to 120, so the form stays open.
        assertEquals("年龄应在1到120之间", toast());
        assertFalse(save.isFinishing());

        type(save, R.id.age, "62");
        Screens.click(save, R.id.save_btn);
        assertTrue(save.isFinishing());
        assertTrue(Screens.next(save) instanceof MainActivity);

        UserInfoActivity info = Robolectric.setupActivity(UserInfoActivity.class);
        // The info screen loads the profile by request, so the main looper has to be settled
        // before its texts are read.
        Backend.settle();
        assertTrue(Screens.texts(info).containsAll(java.util.Arrays.asList("李四", "女", "62", "13800000002")));
    }
}
