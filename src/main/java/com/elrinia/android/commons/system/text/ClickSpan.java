/*
 * Makes the first occurrence of a substring inside a TextView clickable. clickify finds the
 * substring and attaches a ClickSpan to the view's text. If that text cannot hold spans, it is
 * copied into a SpannableString and set back on the view. clickify then switches on
 * LinkMovementMethod so taps reach the span. The span forwards clicks to a no-argument listener,
 * which removeListener detaches.
 */
package com.elrinia.android.commons.system.text;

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

    public static ClickSpan clickify(TextView view, final String clickableText, final OnClickListener listener) {
        final CharSequence text = view.getText();
        final String string = text.toString();
        final ClickSpan span;

        // Only the first match becomes clickable, and no match returns null with the view
        // untouched. For example, text "Read terms" with clickableText "terms" gives start 5 and
        // end 10.
        int start = string.indexOf(clickableText);
        if (start == -1) {
            return null;
        } else {
            final int end = start + clickableText.length();
            span = new ClickSpan(listener);

            if (text instanceof Spannable) {
                ((Spannable) text).setSpan(span, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString s = SpannableString.valueOf(text);
                s.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(s);
            }

            final MovementMethod m = view.getMovementMethod();
            if ((m == null) || !(m instanceof LinkMovementMethod)) {
                // Without a LinkMovementMethod the view does not route touches to clickable spans,
                // so the span would never fire.
                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        return span;
    }

    @Override
    public void onClick(View tv) {
        // After removeListener the span stays in the text, but clicks do nothing.
        if (null != listener) listener.onClick();
    }

    public void removeListener() {
        this.listener = null;
    }

    public interface OnClickListener {
        void onClick();
    }
}
