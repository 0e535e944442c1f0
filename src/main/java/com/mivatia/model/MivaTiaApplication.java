package com.mivatia.model;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application (named in the manifest). Screens and fragments reach the application context
 * through getInstance().
 */
public class MivaTiaApplication extends Application {

    private static MivaTiaApplication instance;

    public static MivaTiaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Layouts hold SimpleDraweeViews, which need Fresco before they are inflated.
        Fresco.initialize(this);
    }
}
