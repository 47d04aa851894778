/*
 * Ties each widget field of an app row's view holder to the view with the matching id under the
 * source view, and clears the fields again on unbind. The bind and unbind methods must list the
 * same seven fields, so the holder keeps no views once it is unbound.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrinia.android.screenmanager.R;

public class AppsListFragment$ApplicationViewHolder$$ViewBinder<T extends AppsListFragment.ApplicationViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so binding fails on a layout that lacks any of
   * these ids, with the quoted field name in the error. castView then casts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appIcon, "field 'appIcon'");
    target.appIcon = finder.castView(view, R.id.appIcon, "field 'appIcon'");
    view = finder.findRequiredView(source, R.id.appLabel, "field 'appLabel'");
    target.appLabel = finder.castView(view, R.id.appLabel, "field 'appLabel'");
    view = finder.findRequiredView(source, R.id.ksoStatusIcon, "field 'ksoStatusIcon'");
    target.ksoStatusIcon = finder.castView(view, R.id.ksoStatusIcon, "field 'ksoStatusIcon'");
    view = finder.findRequiredView(source, R.id.overflowMenu, "field 'overflowMenu'");
    target.overflowMenu = finder.castView(view, R.id.overflowMenu, "field 'overflowMenu'");
    view = finder.findRequiredView(source, R.id.ksoDurationPanel, "field 'ksoDurationPanel'");
    // The panel field is typed as a plain View, so it is assigned without a cast.
    target.ksoDurationPanel = view;
    view = finder.findRequiredView(source, R.id.ksoDurationLabel, "field 'ksoDurationLabel'");
    target.ksoDurationLabel = finder.castView(view, R.id.ksoDurationLabel, "field 'ksoDurationLabel'");
    view = finder.findRequiredView(source, R.id.lockLevelLabel, "field 'lockLevelLabel'");
    target.lockLevelLabel = finder.castView(view, R.id.lockLevelLabel, "field 'lockLevelLabel'");
  }

  /**
   * Nulls every field that bind filled. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.appIcon = null;
    target.appLabel = null;
    target.ksoStatusIcon = null;
    target.overflowMenu = null;
    target.ksoDurationPanel = null;
    target.ksoDurationLabel = null;
    target.lockLevelLabel = null;
  }
}
