/*
 * Static view helpers: a visibility test, recursive enabling, hiding the soft keyboard through a
 * view's window token, and fixing a ListView's height to the sum of its measured rows plus
 * dividers.
 */
package com.elrinia.android.commons.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrinia.android.commons.droid.utils.SystemUtils;

/**
 * Collection of utility methods for working with UI elements
 */
@SuppressWarnings("unused")
public class UIUtils {
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Recurses depth-first, so every descendant of a ViewGroup gets the same enabled flag.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int idx = 0; idx < group.getChildCount(); idx++) {
                setEnabled(group.getChildAt(idx), enabled);
            }
        }
    }

    public static void hideSoftInputNotAlways(Context context, View view) {
        hideSoftInput(context, view, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideSoftInputImplicitOnly(Context context, View view) {
        hideSoftInput(context, view, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView, boolean skipListViewWithOneElement) {
        ListAdapter listAdapter = listView.getAdapter();

        // Skipped when there is no adapter, or when the flag is set and there are 0 or 1 items.
        // With one item, the list is resized only if the flag is false.
        if (listAdapter != null && (listAdapter.getCount() > 1 || !skipListViewWithOneElement)) {

            View listItem = null;
            int totalHeight = 0;


            // Uses the list's current width in UNSPECIFIED mode, so rows are measured without a
            // width limit; before layout this width is 0.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Passes the previous row back as convertView so the adapter can reuse one view
                // for every row.
                listItem = listAdapter.getView(i, listItem, listView);
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                totalHeight += listItem.getMeasuredHeight();
            }

            // Adds one divider between each two items, e.g. 3 rows of 40 with 2px dividers give
            // 120 + 4 = 124.
            totalHeight += listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
            // Changes the existing layout params in place, so the list must already have layout
            // params.
            listView.setLayoutParams(setHeight(listView.getLayoutParams(), totalHeight));
            listView.requestLayout();
        }
    }

    /**
     * @param targetView the view whose window token is used to hide the soft input.
     * @param flags      flags passed to {@link InputMethodManager#hideSoftInputFromWindow}.
     */
    private static void hideSoftInput(Context context, View targetView, int flags) {
        // A null view is ignored and the keyboard stays as it is.
        if (targetView != null) {
            InputMethodManager inputMethodManager = SystemUtils.getInputMethodManager(context);
            inputMethodManager.hideSoftInputFromWindow(targetView.getWindowToken(), flags);
        }
    }


    private static ViewGroup.LayoutParams setHeight(ViewGroup.LayoutParams layoutParams, int height) {
        layoutParams.height = height;
        return layoutParams;
    }
}
