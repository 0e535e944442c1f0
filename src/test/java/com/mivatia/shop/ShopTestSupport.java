package com.mivatia.shop;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.TestBackend;
import com.mivatia.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the shop, institution and agent tests share: a signed-in user and the backend stand-in. */
final class ShopTestSupport {

    private ShopTestSupport() {
    }

    /** Starts the backend stand-in and stores a signed-in user, as QuickLoginActivity does. */
    static void signIn() {
        TestBackend.start();
        SharedPreferencesUtil.setToken(RuntimeEnvironment.getApplication(), "test-token");
        SharedPreferencesUtil.setUserId(RuntimeEnvironment.getApplication(), "7");
    }

    /**
     * TestBackend.waitFor that also lets the app's clock run, so delayed posts (list loads after
     * a pause, layout frames) happen while the answers arrive.
     */
    static void waitFor(BooleanSupplier condition) {
        TestBackend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The first view under root showing exactly this text (rows built in code), or null. */
    static View findText(View root, String wanted) {
        return com.mivatia.TestViews.withText(root, wanted);
    }

    static boolean clickText(View root, String wanted) {
        View found = findText(root, wanted);
        return found != null && found.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
