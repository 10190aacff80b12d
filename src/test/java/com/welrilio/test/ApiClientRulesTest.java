package com.welrilio.test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import com.hookylin.us.ryjq.google.R;
import com.sun.net.httpserver.HttpServer;
import com.welrilio.outersdk.core.CoreSdk;
import com.welrilio.outersdk.entity.LoginModel;
import com.welrilio.outersdk.entity.ZkError;
import com.welrilio.outersdk.http.api.ApiClient;
import com.welrilio.outersdk.impl.AccountImpl;
import com.welrilio.outersdk.impl.ZkErrorImpl;
import com.welrilio.outersdk.network.bean.ActivateBean;
import com.welrilio.outersdk.sdk.callback.ApiCallback;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import sdkserver.SdkServer;

/** ApiClient's reply handling (ret, non-2xx, bad body, no network, refused, dead handler) and the login reply's retention count. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientRulesTest {
    /**
     * Set only by answer; the dead-handler test clears it after stopping the server so the after
     * hook does not stop it again.
     */
    private HttpServer http;
    private SdkServer sdkServer;
    /**
     * Incremented on the HTTP server's thread and read on the test thread.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private ZkError error;
    /**
     * Written only by the callbacks; tests read them after waiting, or check that done stays false
     * when no callback may come.
     */
    private boolean done;

    @After
    public void stop() {
        if (http != null) http.stop(0);
        if (sdkServer != null) sdkServer.stop();
    }

    private static String baseUrl() {
        return AppHarness.app().getString(R.string.zk_base_url);
    }

    /** A server on the base URL's port that answers every call with this status and body. */
    private void answer(int status, String body) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), URI.create(baseUrl()).getPort()), 0);
        http.createContext("/", ex -> {
            requests.incrementAndGet();
            // Every path gets the same status and body, and the length header is the UTF-8 byte
            // count, not the character count.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        http.start();
    }

    private void send(Context context, String path) {
        // Posts an empty parameter map and reads the data as ActivateBean.
        ApiClient.INSTANCE.post(path, Collections.emptyMap(), ActivateBean.class, new ApiClient.ResponseHandler<ActivateBean>(context) {
            @Override public void onSuccess(ActivateBean data) { done = true; }
            @Override public void onFailure(ZkError e) { error = e; done = true; }
        });
    }

    /**
     * Returns null on success, since only onFailure sets error.
     */
    private ZkError post(String path) {
        send(AppHarness.app(), path);
        assertTrue("no answer", AppHarness.runUntil(() -> done));
        return error;
    }

    /**
     * Lets time pass with no stop condition, so a test can check that nothing happened; each 20 ms
     * of real sleep also moves the looper's clock 20 ms.
     */
    private static void idle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            AppHarness.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void nonZeroRetFailsWithTheServersRetAndMsg() {
        sdkServer = SdkServer.start(baseUrl());
        ZkError e = post("no/such");
        assertEquals(404, e.getErrorCode());
        assertEquals("no such endpoint: no/such", e.getErrorMsg());
    }

    @Test
    public void non2xxReplyFailsWithMinus4002AndItsMsg() throws Exception {
        // The body says ret 7, yet the code is -4002: a non-2xx status overrides the body's ret,
        // while the msg is still taken from the body.
        answer(503, "{\"ret\":7,\"msg\":\"under maintenance\"}");
        ZkError e = post("games/v1.0/activation");
        assertEquals(-4002, e.getErrorCode());
        assertEquals("under maintenance", e.getErrorMsg());
    }

    @Test
    public void unreadableBodyFailsAsBadBody() throws Exception {
        // A 200 whose body is not JSON fails with the bad-body code.
        answer(200, "<html>not json</html>");
        assertEquals(ZkErrorImpl.FACTORY.getResponseBadBody().getErrorCode(), post("games/v1.0/activation").getErrorCode());
    }

    @Test
    public void noNetworkFailsAsInternalErrorWithoutSending() throws Exception {
        answer(200, "{\"ret\":0,\"msg\":\"\",\"data\":{}}");
        // With no active network the failure comes at once: done is already true when send
        // returns, without a looper run, and the 300 ms idle then shows the server got no request.
        shadowOf((ConnectivityManager) AppHarness.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send(AppHarness.app(), "games/v1.0/activation");
        assertTrue(done);
        assertEquals(ZkErrorImpl.FACTORY.getInternalError().getErrorCode(), error.getErrorCode());
        idle(300);
        assertEquals(0, requests.get());
    }

    @Test
    public void refusedConnectionFailsAsRequestFail() {
        // No server listens on the port, so the connection is refused.
        assertEquals(ZkErrorImpl.FACTORY.getRequestFail().getErrorCode(), post("games/v1.0/activation").getErrorCode());
    }

    @Test
    public void deadHandlerGetsNeitherCallback() throws Exception {
        // A finished activity as the handler's context; neither a reply nor a refusal may reach
        // its callbacks.
        Activity gone = Robolectric.buildActivity(Activity.class).setup().get();
        gone.finish();
        answer(200, "{\"ret\":1,\"msg\":\"no\"}");
        send(gone, "games/v1.0/activation");
        // Waits until the request reaches the server, then idles so a reply with ret 1 would have
        // time to arrive.
        AppHarness.runUntil(() -> requests.get() > 0);
        idle(500);
        // Stopping the server makes the second send meet a refused connection with the same
        // finished context.
        http.stop(0);
        http = null;
        send(gone, "games/v1.0/activation"); // refused: the onFailure path
        idle(500);
        assertFalse(done);
    }

    @Test
    public void loginReplyTracksDaysSinceRegistrationCountedFromOne() throws Exception {
        // The registration date is two days before today, counted as day 1 on registration, day 2
        // the next day and day 3 today, which is why both trace names checked below say 3.
        String regDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 2 * 86400000L));
        answer(200, "{\"ret\":0,\"msg\":\"\",\"data\":{\"code\":\"c1\",\"is_new\":false,\"reg_date\":\"" + regDate + "\"}}");
        LoginModel model = new LoginModel(new AccountImpl(null));
        CoreSdk.Companion.getInstance().loginWithAuth("base", Collections.emptyMap(), model, AppHarness.app(), new ApiCallback<LoginModel>() {
            @Override public void onSuccess(LoginModel result) { done = true; }
            @Override public void onFail(ZkError e) { error = e; done = true; }
        });
        assertTrue(AppHarness.runUntil(() -> done));
        assertNull(error);
        assertEquals("c1", model.getCode());
        // Retention is checked through the log lines the tracking wrappers write under their tags;
        // one event name puts the number first, the other puts it last.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerObserver").stream()
                .anyMatch(l -> l.msg.endsWith("onTraceEvent--3days_retention")));
        assertTrue(ShadowLog.getLogsForTag("FirebaseManager").stream()
                .anyMatch(l -> l.msg.endsWith("onTraceEvent--days_retention3")));
    }
}
