/*
 * Connects each view field of a plugin row holder to the view with the matching id inside the row,
 * and clears those fields again. bind looks up each id through the finder, which fails with the
 * given field description if the view is absent, and then casts the view to the field's declared
 * type. unbind nulls the same eleven fields so the holder no longer keeps the row's views. bind
 * has to run before any of the holder's fields are read.
 */
package com.elrinia.android.screenmanager.presentation.plugins;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrinia.android.screenmanager.R;

public class PluginsListFragment$PluginViewHolder$$ViewBinder<T extends PluginsListFragment.PluginViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row root that ids are looked up in. The string passed with each id only names
   * the field in the error raised when that id is not found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pluginIcon, "field 'pluginIcon'");
    target.pluginIcon = finder.castView(view, R.id.pluginIcon, "field 'pluginIcon'");
    view = finder.findRequiredView(source, R.id.pluginLabel, "field 'pluginLabel'");
    target.pluginLabel = finder.castView(view, R.id.pluginLabel, "field 'pluginLabel'");
    view = finder.findRequiredView(source, R.id.pluginDescription, "field 'pluginDescription'");
    target.pluginDescription = finder.castView(view, R.id.pluginDescription, "field 'pluginDescription'");
    // pluginInfoContainer is declared as a plain View, so the found view is assigned without a
    // cast.
    view = finder.findRequiredView(source, R.id.pluginInfoContainer, "field 'pluginInfoContainer'");
    target.pluginInfoContainer = view;
    view = finder.findRequiredView(source, R.id.notSupportedIndicator, "field 'notSupportedIndicator'");
    target.notSupportedIndicator = finder.castView(view, R.id.notSupportedIndicator, "field 'notSupportedIndicator'");
    view = finder.findRequiredView(source, R.id.compatibilityIndicator, "field 'compatibilityIndicator'");
    target.compatibilityIndicator = finder.castView(view, R.id.compatibilityIndicator, "field 'compatibilityIndicator'");
    view = finder.findRequiredView(source, R.id.missingPermissionsIndicator, "field 'missingPermissionsIndicator'");
    target.missingPermissionsIndicator = finder.castView(view, R.id.missingPermissionsIndicator, "field 'missingPermissionsIndicator'");
    view = finder.findRequiredView(source, R.id.installPluginButton, "field 'installPluginButton'");
    target.installPluginButton = finder.castView(view, R.id.installPluginButton, "field 'installPluginButton'");
    view = finder.findRequiredView(source, R.id.updatePluginButton, "field 'updatePluginButton'");
    target.updatePluginButton = finder.castView(view, R.id.updatePluginButton, "field 'updatePluginButton'");
    view = finder.findRequiredView(source, R.id.removePluginButton, "field 'removePluginButton'");
    target.removePluginButton = finder.castView(view, R.id.removePluginButton, "field 'removePluginButton'");
    view = finder.findRequiredView(source, R.id.requestPermissionsButton, "field 'requestPermissionsButton'");
    target.requestPermissionsButton = finder.castView(view, R.id.requestPermissionsButton, "field 'requestPermissionsButton'");
  }

  /**
   * Nulls exactly the fields that bind sets. Until bind runs again, code that dereferences these
   * fields gets a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.pluginIcon = null;
    target.pluginLabel = null;
    target.pluginDescription = null;
    target.pluginInfoContainer = null;
    target.notSupportedIndicator = null;
    target.compatibilityIndicator = null;
    target.missingPermissionsIndicator = null;
    target.installPluginButton = null;
    target.updatePluginButton = null;
    target.removePluginButton = null;
    target.requestPermissionsButton = null;
  }
}
