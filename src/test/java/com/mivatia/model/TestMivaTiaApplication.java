package com.mivatia.model;

import java.io.File;

/**
 * What Robolectric creates in place of MivaTiaApplication (it looks for "Test" + the manifest's
 * application class). A device gives every app a native library folder, which Fresco's SoLoader
 * reads in MivaTiaApplication.onCreate; Robolectric's host gives none, so this gives an empty one.
 */
public class TestMivaTiaApplication extends MivaTiaApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
