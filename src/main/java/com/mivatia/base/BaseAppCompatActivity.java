package com.mivatia.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that host support fragments (shop home, student information, distribution
 * details, teacher-says cards).
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
