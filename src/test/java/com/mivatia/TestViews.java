package com.mivatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

/**
 * The tests' way to find what a person reads on a screen, and to open the screens it starts.
 */
public final class TestViews {

    private TestViews() {
    }

    /** The first view under root that shows exactly this text, or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small real picture, as a camera, an album or a cropper hands one over (PNG). */
    public static byte[] picture() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return png.toByteArray();
    }

    /** A file with these bytes in the device's storage, as the album library hands it over. */
    public static com.yanzhenjie.album.AlbumFile albumFile(String name, byte[] bytes) throws java.io.IOException {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), bytes);
        com.yanzhenjie.album.AlbumFile picked = new com.yanzhenjie.album.AlbumFile();
        picked.setPath(file.getPath());
        return picked;
    }

    /**
     * The person picks a picture in the album the screen opened last, then the cropper it opens
     * next writes the square picture to the address the screen gave it.
     */
    public static void pickFromAlbumAndCrop(Activity screen) throws java.io.IOException {
        Intent album = shadowOf(screen).getNextStartedActivity();
        if (album == null || !Intent.ACTION_PICK.equals(album.getAction())) {
            throw new AssertionError("expected the album to be opened, got " + album);
        }
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/77");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(picture()));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        if (crop == null || !"com.android.camera.action.CROP".equals(crop.getAction())) {
            throw new AssertionError("expected the cropper to be opened, got " + crop);
        }
        try (java.io.OutputStream cropped = screen.getContentResolver().openOutputStream(crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT))) {
            cropped.write(picture());
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Opens, as a person would see it, the screen the given one started for a result. */
    public static <T extends Activity> T startedForResult(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands the finished picker's result back to the screen that started it. */
    public static void back(Activity from, Activity picker) {
        if (!picker.isFinishing()) {
            throw new AssertionError(picker.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Starts, as a person would see it, the screen the given one asked to open last. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The row at the adapter position, scrolled into view as a person scrolls to it. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A person pulling a pull-to-refresh list (a RefreshRecyclerView) down. */
    public static void pullToRefresh(View list) throws ReflectiveOperationException {
        android.support.v4.widget.SwipeRefreshLayout swipe = (android.support.v4.widget.SwipeRefreshLayout) ((ViewGroup) list).getChildAt(0);
        java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
