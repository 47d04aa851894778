/*
 * Makes the first occurrence of a substring inside a TextView clickable and routes taps to a
 * no-argument callback. clickify finds the text, puts a ClickSpan over it, and gives the view a
 * LinkMovementMethod so touches reach the span. removeListener detaches the callback but leaves
 * the span in place, so later taps do nothing.
 */
package com.elrinia.android.commons.droid.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickSpan extends ClickableSpan {
    private OnClickListener listener;

    public ClickSpan(OnClickListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick();
        }
    }

    public static ClickSpan clickify(TextView view, final String clickableText, OnClickListener listener) {
        CharSequence text = view.getText();
        String string = text.toString();

        int start = string.indexOf(clickableText);
        // Returns null when the substring is absent. Only the first match gets a span.
        if (start == -1) return null;
        int end = start + clickableText.length();
        ClickSpan span = new ClickSpan(listener);

        // Spannable text is changed in place. Other text is copied into a SpannableString and set
        // back on the view.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(s);
        }

        MovementMethod m = view.getMovementMethod();
        // An existing LinkMovementMethod is kept, and any other movement method is replaced.
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return span;
    }

    public interface OnClickListener {
        void onClick();
    }
}
