package com.mivatia.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (support library fragments, hosted by the AppCompat screens).
 */
public class BaseFragment extends Fragment {
}
