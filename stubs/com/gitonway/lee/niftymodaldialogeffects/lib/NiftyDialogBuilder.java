// Stand-in for the NiftyDialogEffects library (com.gitonway.lee.niftymodaldialogeffects.lib),
// which no registry serves: written from this app's callers, holding only what they use.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with an icon and title, a message and two buttons, set up through chained with... and
 * set... calls. show() plays the chosen effect over the chosen duration.
 */
public class NiftyDialogBuilder extends Dialog {

    private LinearLayout mDialogView;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mMessage;
    private Button mButton1;
    private Button mButton2;
    private Effectstype mEffect;
    private int mDuration = 700;

    public NiftyDialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        mDialogView = new LinearLayout(context);
        mDialogView.setOrientation(LinearLayout.VERTICAL);
        mDialogView.setPadding(padding, padding, padding, padding);

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mIcon = new ImageView(context);
        top.addView(mIcon, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setPadding(padding / 2, 0, 0, 0);
        top.addView(mTitle);
        mDialogView.addView(top);

        mMessage = new TextView(context);
        mMessage.setPadding(0, padding, 0, padding);
        mDialogView.addView(mMessage);

        LinearLayout buttons = new LinearLayout(context);
        mButton1 = new Button(context);
        mButton2 = new Button(context);
        // Both buttons are always shown here, even with no text set. In the library each button
        // stays hidden until its with...Text call.
        buttons.addView(mButton1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mButton2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDialogView.addView(buttons);

        setContentView(mDialogView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds a new dialog on every call. The library instead keeps one shared instance and returns
     * it while the context stays the same, so settings from an earlier call can carry over there
     * but never do here.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    public NiftyDialogBuilder withTitleColor(String color) {
        mTitle.setTextColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(String color) {
        mMessage.setTextColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder withDialogColor(String color) {
        mDialogView.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public NiftyDialogBuilder withIcon(Drawable icon) {
        mIcon.setImageDrawable(icon);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        mDuration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        mEffect = effect;
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        mButton1.setText(text);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        mButton2.setText(text);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        mButton1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        mButton2.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder isCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // With no effect chosen, the dialog here appears without animation. The library falls back
        // to its Slidetop effect in that case.
        if (mEffect != null) {
            mEffect.start(mDialogView, mDuration);
        }
    }
}
