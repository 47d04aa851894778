/*
 * Shows the full-version feature list as HTML in a WebView, with a button that opens the upgrade
 * activity. Views are bound in onCreateView and unbound in onDestroyView, so webView is null
 * outside that span.
 */
package com.elrinia.android.screenmanager.presentation.upgrade;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;

public class UpgradePropositionFragment extends Fragment {

    @Bind(R.id.webView)
    WebView webView;

    public static UpgradePropositionFragment newInstance() {
        return new UpgradePropositionFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upgrade_proposition_fragment, container, false);
        // Must come before webView is used below, because the field is null until bound.
        ButterKnife.bind(this, view);

        // A transparent background lets the layout behind show through the HTML page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The string resource is passed as the page's HTML markup, with its charset given in the
        // MIME type.
        webView.loadData(
                getString(R.string.full_version_features),
                "text/html; charset=utf-8",
                "UTF-8");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears webView, so no code may touch it after the view is destroyed.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.buyRestoreButton)
    public void onBuyRestoreButtonClicked() {
        startActivity(Intents.upgradeActivity(getActivity()));
    }

}
