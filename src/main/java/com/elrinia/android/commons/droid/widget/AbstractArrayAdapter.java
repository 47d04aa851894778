/*
 * Base list adapter that keeps its items in an ArrayAdapter and leaves row layout to subclasses.
 * getView reuses a recycled row or asks createView for a new one, then hands that row to initView
 * with the item at that position. setData replaces the whole item list.
 */
package com.elrinia.android.commons.droid.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractArrayAdapter<M> extends ArrayAdapter<M> {

    /**
     * Obtained from the context once, for subclasses to inflate rows in createView.
     */
    protected final LayoutInflater inflater;

    public AbstractArrayAdapter(final Context context) {
        this(context, new ArrayList<>());
    }

    public AbstractArrayAdapter(final Context context, final List<M> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(final Collection<M> data) {
        clear();
        if (data != null) {
            addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = createView(parent);
        }

        // Runs for recycled rows too, so initView must set every piece of row state.
        initView(parent, view, getItem(position), position);
        return view;
    }

    protected abstract View createView(final ViewGroup parent);

    protected abstract void initView(final ViewGroup parent, final View view, final M item, final int position);
}
