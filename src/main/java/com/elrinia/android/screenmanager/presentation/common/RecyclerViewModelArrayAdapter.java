/*
 * Adapts a ListView to a list of model objects that is re-sorted with the given comparator after
 * every change that adds or replaces items. Each item view keeps its view holder in its tag.
 * Subclasses create and bind the holders, and getView recycles them.
 */
package com.elrinia.android.screenmanager.presentation.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elrinia.android.screenmanager.presentation.model.ModelObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list adapter of model objects, kept sorted by its comparator, with a view holder per item view.
 */
public abstract class RecyclerViewModelArrayAdapter<M extends ModelObject, VH extends RecyclerViewHolder>
        extends BaseAdapter {

    private final Class<M> modelType;
    private final Comparator<M> comparator;
    private final List<M> items = new ArrayList<>();

    protected RecyclerViewModelArrayAdapter(Class<M> modelType, Comparator<M> comparator) {
        this.modelType = modelType;
        this.comparator = comparator;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public M getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when sorting moves it.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH viewHolder;
        // A new view gets its holder stored as its tag; a recycled view already carries one, so
        // the holder is read back instead of binding the views again.
        if (convertView == null) {
            viewHolder = onCreateViewHolder(parent, getItemViewType(position));
            viewHolder.itemView.setTag(viewHolder);
        } else {
            viewHolder = (VH) convertView.getTag();
        }
        onBindViewHolder(viewHolder, position);
        return viewHolder.itemView;
    }

    public void setItems(Collection<? extends M> newItems) {
        items.clear();
        items.addAll(newItems);
        sortAndNotify();
    }

    public void set(int position, M item) {
        // The cast throws ClassCastException for an item whose runtime class is not the model
        // type.
        items.set(position, modelType.cast(item));
        sortAndNotify();
    }

    public void set(List<Integer> positions, List<? extends M> newItems) {
        // Positions refer to the order before this call. All replacements are made before a single
        // sort, and newItems needs at least as many entries as positions.
        for (int i = 0; i < positions.size(); i++) {
            items.set(positions.get(i), newItems.get(i));
        }
        sortAndNotify();
    }

    public void addItem(M item) {
        items.add(item);
        sortAndNotify();
    }

    /**
     * Replaces the equal item, or adds the item when there is none.
     */
    public void updateItem(M item) {
        // Matching uses equals, so an item equal to an existing one replaces it. Example: items
        // [a, c] and an unknown b give [a, c, b], which sorts to [a, b, c].
        int position = items.indexOf(item);
        if (position < 0) {
            items.add(item);
        } else {
            items.set(position, item);
        }
        sortAndNotify();
    }

    public void remove(M item) {
        items.remove(item);
        // Removing keeps the remaining order, so no re-sort is needed; when no equal item is
        // found, the list is unchanged but observers are still notified.
        notifyDataSetChanged();
    }

    private void sortAndNotify() {
        Collections.sort(items, comparator);
        notifyDataSetChanged();
    }
}
