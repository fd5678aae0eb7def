package com.prireren.ztgyclients.activity.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.prireren.ztgyclients.config.WebConfig;
import com.prireren.ztgyclients.entity.UserInfoBean;
import com.prireren.ztgyclients.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in for the tests: started once on a free port that WebConfig is pointed at. */
public final class Backend {
    /**
     * created once for the whole run; later calls only reset it, so every test class shares one
     * port and one process
     */
    private static BackendServer server;
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    /** the stand-in, back at its seed data */
    public static synchronized BackendServer start() {
        try {
            if (server == null) {
                server = new BackendServer(new PrintStream(log, true, "UTF-8"));
                // port 0 lets the system pick a free port; what start returns is published as the
                // "ztgy.server" property before any test sends a request
                System.setProperty("ztgy.server", server.start(0));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // runs on every call, even the first, so each test begins at the seed data with an empty
        // log
        server.reset();
        log.reset();
        try {
            // each test has its own storage: FileProvider must not keep the roots of an earlier one
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the user allows what the app asks for at its start
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** what the stand-in logged since start() */
    public static String log() {
        try {
            return log.toString("UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean busy() {
        // both clients the app sends through are counted; for the OkHttpUtils client only running
        // calls are
        return BaseActivity.client.dispatcher().runningCallsCount() + BaseActivity.client.dispatcher().queuedCallsCount()
                + OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0;
    }

    /** runs the main looper until no request is under way and nothing is left to run now */
    public static void settle() {
        // gives up after 20 seconds with a failure instead of hanging the run
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy()) {
                // a callback run by the first idle can start the next request, so the looper is
                // idled again and everything rechecked before returning
                shadowOf(Looper.getMainLooper()).idle();
                if (!busy() && shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            }
            try {
                // lets the OkHttp threads get on while the main looper waits
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // keeps the interrupt flag; the loop still runs to its deadline
                Thread.currentThread().interrupt();
            }
        }
        fail("requests still under way");
    }

    /** settles until the condition holds (work of other threads, as the crop's saving) */
    public static void settleUntil(BooleanSupplier condition) {
        // taken before the first settle, so that settle's time counts against the 20 seconds
        long deadline = System.currentTimeMillis() + 20000;
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("waited too long");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
    }

    /** logs the phone in with its password through the app's own request and AppUtils.login */
    public static UserInfoBean.ResultBean login(String phone, String password) {
        // a one-element array so the anonymous callback can hand the answer out
        final UserInfoBean[] answer = new UserInfoBean[1];
        Map<String, String> map = new HashMap<>();
        map.put(WebConfig.PhoneKey, phone);
        // the password goes through AppUtils.getPassword, as the app sends it
        map.put(WebConfig.PasswordKey, AppUtils.getPassword(password));
        BaseActivity.postData(WebConfig.LoginUrl, map, new Y_NetWorkSimpleResponse<UserInfoBean>() {
            @Override
            public void successResponse(UserInfoBean bean) {
                answer[0] = bean;
            }

            @Override
            public void failResponse(JSONObject response, int code) {
            }

            @Override
            public void endResponse() {
            }
        }, UserInfoBean.class);
        settle();
        // still null when the request failed or only the fail or end path ran
        if (answer[0] == null || answer[0].getCode() != WebConfig.successCode) {
            fail("login refused for " + phone);
        }
        AppUtils.login(RuntimeEnvironment.getApplication(), answer[0].getResult());
        return answer[0].getResult();
    }
}
