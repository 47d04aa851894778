/*
 * Binds the six view fields of a KSOConditionViewHolder to the views with matching ids under a
 * source, and clears those fields again. bind looks up each id with findRequiredView, passing a
 * field description for its error message, then converts the view to the field's type with
 * castView. unbind sets the same six fields back to null, so the holder keeps no views after
 * unbinding.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrinia.android.screenmanager.R;

/**
 * Generic over the holder type, so the one binder serves any subclass of KSOConditionViewHolder.
 */
public class KeepingScreenOnConditionsFragment$KSOConditionViewHolder$$ViewBinder<T extends KeepingScreenOnConditionsFragment.KSOConditionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ksoConditionName, "field 'ksoConditionName'");
    target.ksoConditionName = finder.castView(view, R.id.ksoConditionName, "field 'ksoConditionName'");
    view = finder.findRequiredView(source, R.id.ksoConditionSwitch, "field 'ksoConditionSwitch'");
    target.ksoConditionSwitch = finder.castView(view, R.id.ksoConditionSwitch, "field 'ksoConditionSwitch'");
    view = finder.findRequiredView(source, R.id.overflowMenu, "field 'overflowMenu'");
    target.overflowMenu = finder.castView(view, R.id.overflowMenu, "field 'overflowMenu'");
    view = finder.findRequiredView(source, R.id.statusLabel, "field 'statusLabel'");
    target.statusLabel = finder.castView(view, R.id.statusLabel, "field 'statusLabel'");
    view = finder.findRequiredView(source, R.id.lockLevelLabel, "field 'lockLevelLabel'");
    target.lockLevelLabel = finder.castView(view, R.id.lockLevelLabel, "field 'lockLevelLabel'");
    // statusBar is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.statusBar, "field 'statusBar'");
    target.statusBar = view;
  }

  /**
   * Must null exactly the fields that bind assigns; adding a bound field means adding it in both
   * methods.
   */
  @Override public void unbind(T target) {
    target.ksoConditionName = null;
    target.ksoConditionSwitch = null;
    target.overflowMenu = null;
    target.statusLabel = null;
    target.lockLevelLabel = null;
    target.statusBar = null;
  }
}
