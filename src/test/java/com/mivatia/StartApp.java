/*
 * Drives the launcher activity once under Robolectric and reports what it ended up showing.
 * start() first brings up the shared backend server so the app's requests have somewhere to go. It
 * then builds and idles the activity and gathers the text of the decor view, and of any dialog
 * still showing, through collect(). Both are rendered into one PNG. The dialog check is repeated
 * there because the dialog lives in its own window, which has to be measured, laid out and drawn
 * by hand over the screen.
 */
package com.mivatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivatia.model.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * README's start command: the app in its host. Robolectric creates the application from the
 * manifest and starts the launcher activity with every request sent to the backend stand-in; this
 * prints the visible text of what the screen shows and writes a screenshot to target/start-screen.png.
 * Not a test (surefire runs it only when named: -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The backend must be running before the activity is built, because TestBackend.start()
        // sets the "mivatia.backend" system property that the app's requests are sent to.
        System.out.println("Backend stand-in: " + TestBackend.start());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs whatever is already queued on the main looper, so posted work such as showing a
        // dialog happens before the screen is read; answers still in flight on other threads are
        // not waited for.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // getLatestDialog can return a dialog that was already dismissed, which is why both uses
        // below also check isShowing().
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        collect(screen, text);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog shown over it");
            collect(dialog.getWindow().getDecorView(), text);
        }
        System.out.print(text);

        // Before a real layout pass the decor view can report a size of zero, and
        // Bitmap.createBitmap rejects zero dimensions, so 1080 by 1920 is used as a fallback.
        int width = screen.getWidth() > 0 ? screen.getWidth() : 1080;
        int height = screen.getHeight() > 0 ? screen.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // The dialog's window is not drawn as part of the activity's view, so it is measured
            // to the full width and at most the screen height, then laid out at the origin by
            // hand.
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            // An alpha of 96 out of 255 darkens the already drawn screen behind the dialog.
            canvas.drawARGB(96, 0, 0, 0);
            // Centres the dialog vertically: with a height of 1920 and a dialog 600 tall, the
            // canvas shifts down by (1920 - 600) / 2 = 660.
            canvas.translate(0, (height - dialogView.getMeasuredHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File png = new File("target/start-screen.png");
        // Creates target/ when it is missing; the result is ignored, so an existing directory is
        // fine.
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the views depth first in child order, so the text comes out in hierarchy order. Each
     * non-empty TextView, including Button and EditText subclasses, adds one line indented by two
     * spaces.
     */
    private static void collect(View view, StringBuilder text) {
        // Skipping an INVISIBLE or GONE view also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
