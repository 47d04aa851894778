/*
 * Platform list fragment that inflates its own list_fragment layout and lets subclasses switch
 * between the content view and a loading indicator.
 */
package com.elrinia.android.screenmanager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrinia.android.screenmanager.R;

public class ListFragment extends android.app.ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.list_fragment, viewGroup, false);
    }

    /**
     * Does nothing before the view exists or after it is destroyed; the two views always get
     * opposite visibilities, so passing true hides the content.
     */
    protected void setLoadingIndicatorVisible(boolean visible) {
        if (getView() != null) {
            getView().findViewById(R.id.content).setVisibility(visible ? View.GONE : View.VISIBLE);
            getView().findViewById(R.id.loading_indicator).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
