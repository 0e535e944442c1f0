package com.mivatia.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with extra space between characters. setSpacing gives the gap as a fraction of a
 * space's width (0.9f is nine tenths of a space); it applies to the text set from then on and to
 * the current text. getText returns the spaced text.
 */
public class TextSpaceView extends TextView {

    // No initializers: TextView's constructor already stores the layout's text through setText,
    // and an initializer would run afterwards and wipe it.
    private float spacing;
    private CharSequence originalText;

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView shows null as empty text.
        originalText = text == null ? "" : text;
        applySpacing();
    }

    /**
     * Puts a no-break space after every character but the last and narrows (or widens) it with a
     * ScaleXSpan to the spacing factor. With spacing 0 the text is shown unchanged.
     */
    private void applySpacing() {
        if (spacing == 0 || originalText.length() < 2) {
            super.setText(originalText, BufferType.NORMAL);
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        for (int i = 1; i < builder.length(); i += 2) {
            finalText.setSpan(new ScaleXSpan(spacing), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }
}
