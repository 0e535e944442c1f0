package com.mivatia.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.mivatia.xutils.HttpUtils;

import java.io.File;
import java.io.InputStream;

/**
 * What Robolectric creates in place of MivaTiaApplication (it looks for "Test" + the manifest's
 * application class). A device gives every app a native library folder, which Fresco's SoLoader
 * reads in MivaTiaApplication.onCreate; Robolectric's host gives none, so this gives an empty one.
 * Pictures that the screens load with Glide from the product's hosts go to the backend stand-in
 * too, so no test reaches any host but loopback.
 */
public class TestMivaTiaApplication extends MivaTiaApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return (url, width, height) -> new HttpUrlFetcher(new GlideUrl(HttpUtils.backendUrl(url.toStringUrl())));
            }

            @Override
            public void teardown() {
            }
        });
    }
}
