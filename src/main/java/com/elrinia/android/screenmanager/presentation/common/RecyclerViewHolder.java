package com.elrinia.android.screenmanager.presentation.common;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Holds the views of one list item; subclasses bind their fields with ButterKnife.
 */
public class RecyclerViewHolder {

    public final View itemView;

    public RecyclerViewHolder(View itemView) {
        this.itemView = itemView;
        // Binds the annotated fields of the subclass to views found inside itemView, so itemView
        // must already hold them.
        ButterKnife.bind(this, itemView);
    }
}
