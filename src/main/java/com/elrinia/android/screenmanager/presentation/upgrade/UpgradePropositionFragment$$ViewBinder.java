/*
 * Connects an UpgradePropositionFragment to its views: bind sets the webView field and sends
 * buy/restore button clicks to onBuyRestoreButtonClicked, and unbind clears the field.
 */
package com.elrinia.android.screenmanager.presentation.upgrade;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrinia.android.screenmanager.R;

public class UpgradePropositionFragment$$ViewBinder<T extends UpgradePropositionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.buyRestoreButton, "method 'onBuyRestoreButtonClicked'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBuyRestoreButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the button keeps its listener.
    target.webView = null;
  }
}
