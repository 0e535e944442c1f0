// Stand-in for the NiftyDialogEffects library (com.gitonway.lee.niftymodaldialogeffects.lib),
// which no registry serves: written from this app's callers, holding only what they use.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * How a NiftyDialogBuilder's dialog enters the screen.
 */
public enum Effectstype {

    /**
     * The dialog shakes from side to side.
     */
    Shake;

    void start(View view, long duration) {
        float d = 25 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator.ofFloat(view, "translationX", 0, d, -d, d, -d, d / 2, -d / 2, 0)
                .setDuration(duration)
                .start();
    }
}
