/*
 * Shows a list of model objects loaded asynchronously. onActivityCreated creates the adapter from
 * the subclass and calls reload, which shows a progress bar, subscribes to loadData on the io
 * scheduler and hands the result to the adapter. Subclasses supply the dependency setup, the
 * adapter and the loading Observable. The fragment registers itself on the event bus in onCreate
 * and unregisters in onDestroy.
 */
package com.elrinia.android.screenmanager.presentation.common;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.presentation.model.ModelObject;
import com.squareup.otto.Bus;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A list screen: the items come from loadData in the background and are shown through the adapter. The
 * fragment is on the event bus while it exists.
 */
public abstract class BaseListFragment<M extends ModelObject, VH extends RecyclerViewHolder,
        A extends RecyclerViewModelArrayAdapter<M, VH>> extends Fragment {

    private static final String LOG_TAG = "BaseListFragment";

    @Inject
    public Bus eventBus;

    private A displayAdapter;
    private ListView listView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDiComponent must set eventBus, because the registration right after it would fail on
        // a null bus.
        initDiComponent();
        eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code: a list filling the frame, with a progress spinner centred
        // over it.
        FrameLayout root = new FrameLayout(getActivity());
        listView = new ListView(getActivity());
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(getActivity());
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        displayAdapter = createDataAdapter();
        listView.setAdapter(displayAdapter);
        // The adapter is only created here, after the view exists, so this is the first point at
        // which reload does any work.
        reload();
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    protected void reload() {
        // Calls made before onActivityCreated do nothing, because there is no adapter to fill yet.
        if (displayAdapter == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // bindFragment delivers the result on the main thread and only while the fragment is
        // added, so the callbacks can touch the views.
        AppObservable.bindFragment(this, loadData().subscribeOn(Schedulers.io()))
                .subscribe(new Action1<List<M>>() {
                    @Override
                    public void call(List<M> items) {
                        progressBar.setVisibility(View.GONE);
                        displayAdapter.setItems(items);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure, the spinner is hidden and the previous items stay in the
                        // list.
                        progressBar.setVisibility(View.GONE);
                        LogUtils.loge(LOG_TAG, "Failed to load the list", throwable);
                    }
                });
    }

    protected A getDisplayAdapter() {
        return displayAdapter;
    }

    protected <T> T getActComponent(Class<T> type) {
        // The hosting activity must implement ComponentProvider and its component must be of the
        // given type; otherwise a ClassCastException is thrown.
        return type.cast(((ComponentProvider<?>) getActivity()).getComponent());
    }

    protected abstract void initDiComponent();

    protected abstract A createDataAdapter();

    protected abstract Observable<List<M>> loadData();
}
