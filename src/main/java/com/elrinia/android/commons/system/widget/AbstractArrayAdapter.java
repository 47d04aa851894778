/*
 * Base list adapter that leaves row building and binding to subclasses. getView reuses the
 * recycled row when one is passed in, otherwise asks createView for a new one, then always hands
 * the row and its item to initView. The inflater is kept for subclasses building rows, and setData
 * replaces the whole backing list in one call.
 */
package com.elrinia.android.commons.system.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractArrayAdapter<M> extends ArrayAdapter<M>
{
    protected final LayoutInflater inflater;

    public AbstractArrayAdapter(final Context context)
    {
        this(context, new ArrayList<M>());
    }

    public AbstractArrayAdapter(final Context context, final List<M> objects)
    {
        // The built-in simple_list_item_1 layout only satisfies the superclass constructor; rows
        // come from createView because getView is overridden.
        super(context, android.R.layout.simple_list_item_1, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    protected abstract View createView(final ViewGroup parent);

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final View rv;
        if (convertView != null) {
            rv = convertView;
        } else {
            rv = createView(parent);
        }
        
        final M item = getItem(position);        
        // initView runs for new and recycled rows alike, so it must set every part of the row it
        // touches, or content from an earlier item stays visible.
        initView(parent, rv, item, position);

        return rv;
    }

    protected abstract void initView(final ViewGroup parent, final View view, final M item, final int position);

    public void setData(final Collection<M> values) {
        clear();
        // A null collection just leaves the adapter cleared.
        if (values != null) {
            addAll(values);
            notifyDataSetChanged();
        }
    }
}
