package com.mivatia.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. An AppCompatActivity, so the screens get the support fragment manager
 * and the AppCompat theme.
 */
public class BaseActivity extends AppCompatActivity {
}
