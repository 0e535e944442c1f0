package com.mivatia.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jpeng.jptabbar.JPTabBar;
import com.mivatia.R;
import com.mivatia.TestBackend;
import com.mivatia.model.LaunchActivity;
import com.mivatia.model.MainActivity;
import com.mivatia.utils.AppUtils;
import com.mivatia.utils.ClassificationJsonUtils;
import com.mivatia.utils.SharedPreferencesUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app as a person starts it: LaunchActivity (policy already agreed) opens MainActivity. Keeps
 * the controller so the activity can be destroyed after the test.
 */
final class MainScreen {

    static final String TOKEN = "main-token";

    private ActivityController<MainActivity> controller;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a logged-in user, as the login screen does. */
    static void logIn(String uid) {
        SharedPreferencesUtil.setToken(app(), TOKEN);
        SharedPreferencesUtil.setUserId(app(), uid);
        SharedPreferencesUtil.setNickname(app(), "Me " + uid);
    }

    MainActivity start() {
        TestBackend.start();
        // what a fresh process starts with (earlier tests ran in this one)
        AppUtils.mAssociatesList = new ArrayList<>();
        ClassificationJsonUtils.channerJson = null;
        SharedPreferencesUtil.setAgreementPolicy(app(), 1);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent main = shadowOf(launch).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        return controller.get();
    }

    MainActivity get() {
        return controller.get();
    }

    /** Taps the tab as a person does. */
    void tapTab(int index) {
        JPTabBar bar = get().findViewById(R.id.id_main_tabbar);
        bar.getChildAt(index).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The fragment shown in the content frame (the one added and not hidden). */
    Fragment shown() {
        for (Fragment fragment : get().getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getId() == R.id.index_frame_layout) {
                return fragment;
            }
        }
        return null;
    }

    void finish() {
        if (controller != null) {
            settle();
            for (Fragment fragment : get().getSupportFragmentManager().getFragments()) {
                // Takes off the bus any fragment still registered, so none outlives the test.
                if (EventBus.getDefault().isRegistered(fragment)) {
                    EventBus.getDefault().unregister(fragment);
                }
            }
            controller.pause().stop().destroy();
        }
    }

    /**
     * Waits until no request of the app is in flight and every answer has been handled, so that
     * no answer reaches the screens after they are destroyed (or in the next test).
     */
    static void settle() {
        TestBackend.settle();
    }

    /** Depth-first search for a view showing the text. */
    static View findText(View root, String text) {
        return com.mivatia.TestViews.withText(root, text);
    }
}
