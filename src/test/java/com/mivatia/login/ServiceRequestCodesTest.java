/*
 * Calls ServiceRequest directly, as the screens do, against TestBackend answers with chosen codes,
 * and records what reaches the AppRequestInterface callbacks. Each test seeds or clears one path
 * under URL and fires a GET or POST. It then polls until a callback, a started activity or a toast
 * shows the outcome. The shared Caller keeps successes and errors apart, so each test can also
 * assert which callback never ran.
 */
package com.mivatia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivatia.TestBackend;
import com.mivatia.model.MivaTiaApplication;
import com.mivatia.model.http.AppRequestInterface;
import com.mivatia.model.http.RequestPath;
import com.mivatia.model.http.ServiceRequest;
import com.mivatia.model.login.QuickLoginActivity;
import com.mivatia.utils.SharedPreferencesUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * ServiceRequest's answer to each "code" of the envelope, against the backend stand-in, called as
 * the screens call it: 200 (and 404 for GET, 422 for POST) reach onSuccess, 401 and a missing
 * token open QuickLoginActivity, 500 shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestCodesTest {

    private static final String URL = "https://api.learnapp.example/v1/ucentor/codes";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Caller whose lists start
     * empty.
     */
    private final Caller caller = new Caller();

    static class Caller implements AppRequestInterface {
        /**
         * Synchronized because waitFor reads these lists while request callbacks add to them.
         */
        final List<String> successes = Collections.synchronizedList(new ArrayList<>());
        final List<String> errors = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onSuccess(RequestPath.Action action, String result) {
            successes.add(result);
        }

        @Override
        public void onError(RequestPath.Action action, String error) {
            errors.add(error);
        }
    }

    @Before
    public void setUp() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(app, "tok-9");
    }

    /**
     * Every request here uses the same action; only the URL varies.
     */
    private ServiceRequest request(String url) {
        return new ServiceRequest(caller, RequestPath.Action.POST_USERS_WALLET, url, app);
    }

    @Test
    public void successNotFoundOnGetAndCheckFailOnPostReachOnSuccess() {
        TestBackend.answer(TestBackend.path(URL + "/ok"), 200, "{\"amount\":\"1\"}");
        TestBackend.delete(TestBackend.path(URL + "/missing"));
        TestBackend.answer(TestBackend.path(URL + "/check"), 422, "null");

        request(URL + "/ok").sendGet(true, false, null);
        // The one-item list is added to the URL as a path segment, so this GET reaches the cleared
        // /missing path and gets its 404 envelope.
        request(URL).sendGet(true, false, new ArrayList<>(Collections.singletonList("missing")));
        // A POST answered with 422 still counts as a success for ServiceRequest.
        request(URL + "/check").sendPost(true, Collections.singletonMap("name", ""));
        TestBackend.waitFor(() -> caller.successes.size() == 3);

        // Callbacks may finish in any order, so the three results are joined and each code is
        // looked for anywhere in them.
        String all = String.join("\n", caller.successes);
        assertTrue(all.contains("\"code\":200"));
        assertTrue(all.contains("\"code\":404"));
        assertTrue(all.contains("\"code\":422"));
        assertTrue(caller.errors.isEmpty());
    }

    @Test
    public void expiredTokenClearsUserInfoOpensLoginAndReportsTheError() {
        TestBackend.answer(TestBackend.path(URL + "/expired"), 401, "null");

        request(URL + "/expired").sendGet(true, false, null);
        TestBackend.waitFor(() -> !caller.errors.isEmpty());

        // onError gets the code as text, and the stored token is emptied before the login screen
        // opens.
        assertEquals("401", caller.errors.get(0));
        assertEquals("", SharedPreferencesUtil.getToken(app, true));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), started.getComponent().getClassName());
        // The login screen is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void missingTokenOpensLoginAndSendsNothing() {
        // Clearing UserInfo removes the token, so the POST is refused before it is sent.
        SharedPreferencesUtil.clearSharedPreferencesInfo(app, "UserInfo");
        TestBackend.delete(TestBackend.path(URL + "/unsent"));

        request(URL + "/unsent").sendPost(true, Collections.singletonMap("name", "x"));
        TestBackend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), started.getComponent().getClassName());
        // With no calling screen, FromActivity names the application class.
        assertEquals(MivaTiaApplication.getInstance().getClass().getCanonicalName(), started.getStringExtra("FromActivity"));
        // The path still answers with the 404 envelope left by delete, which shows the POST never
        // went out.
        assertTrue(TestBackend.get(TestBackend.path(URL + "/unsent")).contains("\"code\":404"));
        assertTrue(caller.successes.isEmpty() && caller.errors.isEmpty());
    }

    @Test
    public void serverErrorShowsTheServersMessage() {
        // With code 500 neither callback runs; the toast shows the envelope's message, which reads
        // ok for this answer.
        TestBackend.answer(TestBackend.path(URL + "/broken"), 500, "null");

        request(URL + "/broken").sendGet(true, false, null);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertTrue(caller.successes.isEmpty() && caller.errors.isEmpty());
    }

    @Test
    public void aBodyWithoutTheEnvelopeReachesOnError() throws Exception {
        // A bare [] stored on the path comes back without the code envelope.
        HttpURLConnection put = (HttpURLConnection) new java.net.URL(TestBackend.start() + TestBackend.path(URL + "/bare") + "?bare").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write("[]".getBytes("UTF-8"));
        }
        put.getInputStream().close();

        // A body that is not the envelope is reported through onError, never onSuccess.
        request(URL + "/bare").sendGet(true, false, null);
        TestBackend.waitFor(() -> !caller.errors.isEmpty());

        assertTrue(caller.successes.isEmpty());
    }
}
