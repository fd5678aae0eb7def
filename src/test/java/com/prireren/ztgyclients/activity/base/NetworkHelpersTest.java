/*
 * These tests check BaseActivity.postData with both callback styles, against the backend, a closed
 * port and a local server that cuts its answer short, and check that BaseApplication.onCreate
 * restores a saved token. Callbacks append to one list, with an "off main: " prefix when they run
 * off the main looper. A single assertEquals at the end therefore checks both the order of the
 * callbacks and their thread. Backend.settle() after each post waits for that request to finish,
 * so answers don't interleave.
 */
package com.prireren.ztgyclients.activity.base;

import android.os.Looper;

import com.prireren.ztgyclients.BaseApplication;
import com.prireren.ztgyclients.config.StringConfig;
import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.UserInfoBean;
import com.prireren.ztgyclients.utils.SavePreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {
    /**
     * One entry per callback, in the order they fired.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        Backend.start();
    }

    private Y_NetWorkSimpleResponse<UserInfoBean> beanAnswer() {
        return new Y_NetWorkSimpleResponse<UserInfoBean>() {
            @Override
            public void successResponse(UserInfoBean bean) {
                // A result without a bean body is written as null, which makes a refused login
                // show up as "success 400 null".
                answers.add(onMain() + "success " + bean.getCode() + " " + (bean.getResult() == null ? null : bean.getResult().getReal_name()));
            }

            @Override
            public void failResponse(JSONObject response, int code) {
                answers.add(onMain() + "fail " + code);
            }

            @Override
            public void endResponse() {
                answers.add(onMain() + "end");
            }
        };
    }

    private String onMain() {
        // An empty prefix on the main looper keeps the expected strings short.
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ";
    }

    @Test
    public void eachAnswerTakesItsPath() throws Exception {
        Map<String, String> login = new HashMap<>();
        login.put(WebConfig.PhoneKey, "13800000001");
        // The password is sent as given, without AppUtils.getPassword.
        login.put(WebConfig.PasswordKey, "e14fcd72fc01736928c70c08a0328de5");
        BaseActivity.postData(WebConfig.LoginUrl, login, beanAnswer(), UserInfoBean.class);
        Backend.settle();
        // a bean answer of a refusal is still the bean: its code is for the caller
        login.put(WebConfig.PasswordKey, "wrong");
        BaseActivity.postData(WebConfig.LoginUrl, login, beanAnswer(), UserInfoBean.class);
        Backend.settle();
        // An unknown path gives failResponse with 404.
        BaseActivity.postData(WebConfig.BaseUrl + "no/such/url", login, beanAnswer(), UserInfoBean.class);
        Backend.settle();
        // Nothing listens on port 1, so the connection fails and only endResponse is called: the
        // first "end" in the list.
        BaseActivity.postData("http://localhost:1/closed", login, beanAnswer(), UserInfoBean.class);
        Backend.settle();
        // an answer cut off after its headers is a network error too
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", exchange -> {
            // A length of 100 is announced but only 8 bytes are written before the close, so the
            // body is cut short and gives the second "end".
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"code\":".getBytes("UTF-8"));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        cut.start();
        BaseActivity.postData("http://localhost:" + cut.getAddress().getPort() + "/cut", login, beanAnswer(), UserInfoBean.class);
        Backend.settle();
        cut.stop(0);

        Map<String, String> feedback = new HashMap<>();
        // An invalid token makes the server answer 401, and the NetWorkResponse form receives the
        // JSON together with its message.
        feedback.put(WebConfig.UserTokenKey, "not-a-token");
        feedback.put(WebConfig.ContentKey, "希望增加夜间问诊服务，谢谢");
        BaseActivity.postData(WebConfig.FeedBackUrl, feedback, new NetWorkResponse() {
            @Override
            public void successResponse(String msg) {
                answers.add("success " + msg);
            }

            @Override
            public void failResponse(JSONObject response, String msg) {
                answers.add(onMain() + "fail " + response.optInt("code") + " " + msg);
            }

            @Override
            public void endResponse() {
                answers.add("end");
            }
        });
        Backend.settle();

        List<String> expected = new ArrayList<>();
        // A successful login gives code 200 and the real name of the seeded account.
        expected.add("success 200 张三");
        expected.add("success 400 null");
        expected.add("fail 404");
        expected.add("end");
        expected.add("end");
        expected.add("fail 401 登录已过期，请重新登录");
        assertEquals(expected, answers);
    }

    @Test
    public void theSavedTokenIsRestoredAtStart() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        // With nothing saved, onCreate leaves the token empty.
        application.onCreate();
        assertEquals("", BaseApplication.uToken);

        SavePreference.save(application, StringConfig.UTokenKey, "a1b2c3");
        // Running onCreate again reads the saved value back into uToken.
        application.onCreate();
        assertEquals("a1b2c3", BaseApplication.uToken);
    }
}
