/*
 * Shows a fixed list of two plugins, face detection and activity recognition, each with install,
 * update, remove and permission-request actions, and keeps the list current. loadData builds one
 * PluginEntry per plugin, and each entry holds a snapshot of that plugin's state taken from
 * PluginsManager. PluginAdapter turns each entry's flags into indicator visibility, button
 * visibility and an enabled state, and its buttons call back into the fragment, which starts other
 * activities. The data is reloaded on package broadcasts, on a local reload broadcast and when a
 * permission request returns RESULT_OK; a change to the plugins-enabled preference only rebinds
 * the rows. The receivers are paired across onCreate and onDestroy, and the preference listener
 * across onResume and onPause.
 */
package com.elrinia.android.screenmanager.presentation.plugins;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.ui.utils.UIUtils;
import com.elrinia.android.screenmanager.IntentFilters;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.common.utils.Permissions;
import com.elrinia.android.screenmanager.di.component.DaggerPluginsListFragmentComponent;
import com.elrinia.android.screenmanager.di.component.PluginsListFragmentComponent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.common.BaseListFragment;
import com.elrinia.android.screenmanager.presentation.common.RecyclerViewHolder;
import com.elrinia.android.screenmanager.presentation.common.RecyclerViewModelArrayAdapter;
import com.elrinia.android.screenmanager.presentation.model.ModelObject;
import com.elrinia.android.screenmanager.system.PackageManager;
import com.elrinia.android.screenmanager.system.PluginsAndGooglePlayServicesPackageListener;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class PluginsListFragment extends BaseListFragment<PluginsListFragment.PluginEntry,
        PluginsListFragment.PluginViewHolder, PluginsListFragment.PluginAdapter> {

    private static final String LOG_TAG = "PluginsListFragment";

    /**
     * These request codes are passed to startActivityForResult in onRequestPermissions and matched
     * again in onActivityResult to pick the granted permission, so the two values must stay
     * distinct.
     */
    public static final int REQUEST_CAMERA_PERMISSION_RQ = 100;

    public static final int REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ = 200;

    @Inject
    LicenseManager licenseManager;

    @Inject
    NotificationManager notificationManager;

    @Inject
    PreferenceManager preferenceManager;

    @Inject
    PackageManager packageManager;

    @Inject
    PluginsManager pluginsManager;

    /**
     * Set in onCreate and cleared in onDestroy. The null check in onCreate prevents registering
     * the package receiver a second time.
     */
    private BroadcastReceiver packageObserver;

    /**
     * Registered with LocalBroadcastManager, so only in-process broadcasts reach it, unlike the
     * activity-registered package receiver.
     */
    private BroadcastReceiver reloadingReceiver;

    /**
     * Kept so that onPause can unregister the same listener instance that onResume created.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    public static PluginsListFragment newInstance() {
        return new PluginsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the activity, so package add, remove and change events lead to reload for
        // as long as the fragment exists.
        if (packageObserver == null) {
            packageObserver = new PackageReceiver();
            getActivity().registerReceiver(packageObserver, IntentFilters.packageAddedRemovedChanged());
        }

        // Listens for the plugins-manager category with the reload-plugins action; any in-app
        // sender of that broadcast triggers reload.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadingReceiver = new ReloadingReceiver(),
                IntentFilters.newIntentFilter(Intents.CATEGORY_PLUGINS_MANAGER,
                        Intents.ACTION_RELOAD_PLUGINS));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters from the same activity it was registered on. Nulling the field lets a later
        // onCreate register a new receiver.
        if (packageObserver != null) {
            getActivity().unregisterReceiver(packageObserver);
            packageObserver = null;
        }

        if (reloadingReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadingReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new listener is made on every resume. Only a change to the plugins-enabled key
        // matters, because that flag feeds the enabled state computed in onBindViewHolder. So the
        // rows are rebound without reloading the data.
        preferenceManager.registerOnSharedPreferenceChangeListener(preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (PreferenceManager.PLUGINS_ENABLED_PREFERENCE.equals(key))
                    getDisplayAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        if (preferenceChangeListener != null)
            preferenceManager.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts. A request code other than the two constants leaves
        // grantedPermission null, so nothing happens.
        if (resultCode == Activity.RESULT_OK) {
            Permissions.Permission grantedPermission = null;
            if (requestCode == REQUEST_CAMERA_PERMISSION_RQ)
                grantedPermission = Permissions.Permission.CAMERA;
            else if (requestCode == REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ)
                grantedPermission = Permissions.Permission.ACTIVITY_RECOGNITION;

            if (grantedPermission != null) {
                // Reloads first so the rows pick up the new permission, then removes that
                // permission from the missing-permissions notification.
                reload();
                notificationManager.updateMissingPermissionsNotification(NotificationManager.MissingPermissionsTreatmentMode.REMOVE,
                        grantedPermission);
            }
        }
    }

    @Override
    protected void initDiComponent() {
        // Builds this fragment's component from dependencies supplied by the activity's component,
        // then injects the fields above.
        DaggerPluginsListFragmentComponent
                .builder()
                .pluginsListFragmentComponentDependencies(getActComponent(PluginsListFragmentComponent.PluginsListFragmentComponentDependencies.class))
                .build()
                .inject(this);
    }

    @Override
    protected Observable<List<PluginEntry>> loadData() {
        // Builds the entries when subscribed, so each reload queries PluginsManager again. The
        // observable emits one list with both entries and then completes.
        return Observable.create(new Observable.OnSubscribe<List<PluginEntry>>() {
            @Override
            public void call(Subscriber<? super List<PluginEntry>> subscriber) {
                List<PluginEntry> pluginEntries = new ArrayList<>();

                PluginEntry pluginEntry = new PluginEntry(getActivity(), PluginsManager.Plugin.FACE_DETECTION);
                pluginEntry.iconId = R.drawable.face_detection_plugin_icon;
                // An installed plugin shows the name-with-version string, filled with the version
                // name that packageManager reports for its package. A plugin that is not installed
                // shows the bare name.
                pluginEntry.name = !pluginEntry.installed ? getString(R.string.face_detection_plugin_name) :
                        getString(R.string.face_detection_plugin_name_with_version,
                                packageManager.getVersionName(pluginEntry.getPackageName()));
                pluginEntry.description = getString(R.string.face_detection_plugin_description);
                pluginEntries.add(pluginEntry);

                // Same steps for the second plugin. A new plugin needs an entry here and a branch
                // in onRequestPermissions.
                pluginEntry = new PluginEntry(getActivity(), PluginsManager.Plugin.ACTIVITY_RECOGNITION);
                pluginEntry.iconId = R.drawable.activity_recognition_plugin_icon;
                pluginEntry.name = !pluginEntry.installed ? getString(R.string.activity_recognition_plugin_name) :
                        getString(R.string.activity_recognition_plugin_name_with_version,
                                packageManager.getVersionName(pluginEntry.getPackageName()));
                pluginEntry.description = getString(R.string.activity_recognition_plugin_description);
                pluginEntries.add(pluginEntry);

                subscriber.onNext(pluginEntries);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    protected PluginAdapter createDataAdapter() {
        // The adapter keeps this fragment so its button listeners can call onInstall, onUpdate,
        // onRemove and onRequestPermissions.
        return new PluginAdapter(getActivity(), this, licenseManager, pluginsManager, preferenceManager);
    }

    /**
     * Opens the store page for the plugin's package. onUpdate does the same, since updating also
     * goes through the store.
     */
    public void onInstall(PluginEntry item) {
        startActivity(Intents.playMarket(item.getPackageName()));
    }

    public void onUpdate(PluginEntry item) {
        startActivity(Intents.playMarket(item.getPackageName()));
    }

    /**
     * Starts the package-deletion flow. The list refreshes when the resulting package broadcast
     * reaches PackageReceiver.
     */
    public void onRemove(PluginEntry item) {
        startActivity(Intents.deletePackage(item.getPackageName()));
    }

    /**
     * Chooses the permission request by comparing package names; an entry that matches neither
     * plugin does nothing. The request code tells onActivityResult which permission to report.
     */
    public void onRequestPermissions(PluginEntry item) {
        if (PluginsManager.Plugin.FACE_DETECTION.getPackageName().equals(item.getPackageName()))
            startActivityForResult(Intents.requestCameraPermission(), REQUEST_CAMERA_PERMISSION_RQ);
        else if (PluginsManager.Plugin.ACTIVITY_RECOGNITION.getPackageName().equals(item.getPackageName()))
            startActivityForResult(Intents.requestActivityRecognitionPermission(), REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ);
    }

    /**
     * Holds the views of one plugin_entry row; the view binder fills these fields from the row's
     * ids.
     */
    public static class PluginViewHolder extends RecyclerViewHolder {

        @Bind(R.id.pluginIcon)
        ImageView pluginIcon;

        @Bind(R.id.pluginLabel)
        TextView pluginLabel;

        @Bind(R.id.pluginDescription)
        TextView pluginDescription;

        @Bind(R.id.pluginInfoContainer)
        View pluginInfoContainer;

        @Bind(R.id.notSupportedIndicator)
        TextView notSupportedIndicator;

        @Bind(R.id.compatibilityIndicator)
        TextView compatibilityIndicator;

        @Bind(R.id.missingPermissionsIndicator)
        TextView missingPermissionsIndicator;

        @Bind(R.id.installPluginButton)
        Button installPluginButton;

        @Bind(R.id.updatePluginButton)
        Button updatePluginButton;

        @Bind(R.id.removePluginButton)
        Button removePluginButton;

        @Bind(R.id.requestPermissionsButton)
        Button requestPermissionsButton;

        public PluginViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Binds PluginEntry items to rows. It reads the license, preference and plugin managers at
     * bind time, so a rebind reflects their current state without rebuilding the entries.
     */
    public static class PluginAdapter extends RecyclerViewModelArrayAdapter<PluginEntry, PluginViewHolder> {

        private final Context context;

        private final LicenseManager licenseManager;

        private final PreferenceManager preferenceManager;

        private final PluginsManager pluginsManager;

        private final PluginsListFragment pluginsListFragment;

        public PluginAdapter(Context context, PluginsListFragment pluginsListFragment, LicenseManager licenseManager, PluginsManager pluginsManager,
                             PreferenceManager preferenceManager) {
            // Orders entries by the declaration order of the Plugin enum, since compareTo on an
            // enum compares ordinals.
            super(PluginEntry.class, new Comparator<PluginEntry>() {
                @Override
                public int compare(PluginEntry lhs, PluginEntry rhs) {
                    return lhs.plugin.compareTo(rhs.plugin);
                }
            });

            this.context = context;
            this.licenseManager = licenseManager;
            this.pluginsManager = pluginsManager;
            this.preferenceManager = preferenceManager;
            this.pluginsListFragment = pluginsListFragment;
        }

        @Override
        public PluginViewHolder onCreateViewHolder(ViewGroup parent, int itemPosition) {
            return new PluginViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.plugin_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(PluginViewHolder viewHolder, int position) {
            final PluginEntry pluginEntry = getItem(position);

            // The compatibility flags count only for installed, supported plugins.
            // missingPermissions also needs both compatibility checks to pass. For example, a
            // plugin that is installed, supported and compatible but has permitted false shows the
            // permission indicator and button. If compatible is false instead, missingPermissions
            // is false and the update button shows.
            boolean notCompatibleVersion = pluginEntry.installed && pluginEntry.supported && !pluginEntry.compatible;
            boolean notCompatibleHostApplicationVersion = pluginEntry.installed && pluginEntry.supported && !pluginEntry.hostAppCompatible;
            boolean missingPermissions = pluginEntry.installed && pluginEntry.supported && pluginEntry.compatible && pluginEntry.hostAppCompatible && !pluginEntry.permitted;

            LogUtils.logd(LOG_TAG, pluginEntry.plugin + " installed: " + pluginEntry.installed);
            LogUtils.logd(LOG_TAG, pluginEntry.plugin + " supported: " + pluginEntry.supported);
            LogUtils.logd(LOG_TAG, pluginEntry.plugin + " compatible: " + pluginEntry.compatible);
            LogUtils.logd(LOG_TAG, pluginEntry.plugin + " host app compatible: " + pluginEntry.hostAppCompatible);
            LogUtils.logd(LOG_TAG, pluginEntry.plugin + " permitted: " + pluginEntry.permitted);
            LogUtils.logd(LOG_TAG, pluginEntry.plugin + " missing perms: " + missingPermissions);

            // The not-supported indicator depends only on supported, so it also shows for plugins
            // that are installed.
            viewHolder.notSupportedIndicator.setVisibility(pluginEntry.supported ? View.GONE : View.VISIBLE);
            viewHolder.missingPermissionsIndicator.setVisibility(missingPermissions ? View.VISIBLE : View.GONE);

            // A row is enabled only if plugins are enabled, the license is full or in trial, and
            // either the plugin is installed with its requirements satisfied or it is not
            // installed but supported. For example, a plugin that is not installed and not
            // supported gets enabled false, so its install button is disabled.
            boolean enabled = preferenceManager.arePluginsEnabled() &&
                    licenseManager.isFullVersionOrInTrial() &&
                    (pluginEntry.installed && pluginsManager.isPluginRequirementsSatisfied(pluginEntry.plugin)
                            || !pluginEntry.installed && pluginEntry.supported);

            UIUtils.setEnabled(viewHolder.pluginInfoContainer, enabled);

            viewHolder.pluginLabel.setText(pluginEntry.name);
            viewHolder.pluginDescription.setText(pluginEntry.description);
            // Loads the drawable for iconId set in loadData. The id must be a valid drawable
            // resource or the lookup fails.
            viewHolder.pluginIcon.setImageDrawable(context.getResources().getDrawable(pluginEntry.iconId));

            viewHolder.compatibilityIndicator.setVisibility(notCompatibleVersion || notCompatibleHostApplicationVersion ? View.VISIBLE : View.GONE);
            // When neither flag is set the text is empty, but the indicator is also hidden by the
            // previous line.
            viewHolder.compatibilityIndicator.setText(getCompatibilityMessage(pluginEntry.plugin, notCompatibleVersion, notCompatibleHostApplicationVersion));

            // Each click handler reads the entry back from the button's tag rather than from the
            // bound position.
            viewHolder.installPluginButton.setTag(pluginEntry);
            // Only the install button takes the enabled state. The update, remove and
            // request-permissions buttons are controlled by visibility alone.
            viewHolder.installPluginButton.setEnabled(enabled);
            viewHolder.installPluginButton.setVisibility(pluginEntry.installed ? View.GONE : View.VISIBLE);
            viewHolder.installPluginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pluginsListFragment.onInstall((PluginEntry) v.getTag());
                }
            });

            viewHolder.updatePluginButton.setTag(pluginEntry);
            // Shown only when the plugin itself is too old. A host app that is too old gets the
            // indicator text but no update button.
            viewHolder.updatePluginButton.setVisibility(notCompatibleVersion ? View.VISIBLE : View.GONE);
            viewHolder.updatePluginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pluginsListFragment.onUpdate((PluginEntry) v.getTag());
                }
            });

            viewHolder.removePluginButton.setTag(pluginEntry);
            // Shown for any installed plugin, whatever its other flags.
            viewHolder.removePluginButton.setVisibility(pluginEntry.installed ? View.VISIBLE : View.GONE);
            viewHolder.removePluginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pluginsListFragment.onRemove((PluginEntry) v.getTag());
                }
            });

            viewHolder.requestPermissionsButton.setTag(pluginEntry);
            viewHolder.requestPermissionsButton.setVisibility(missingPermissions ? View.VISIBLE : View.GONE);
            viewHolder.requestPermissionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pluginsListFragment.onRequestPermissions((PluginEntry) v.getTag());
                }
            });
        }

        /**
         * Checks plugin incompatibility first. When both flags are true, the message names the
         * required plugin version, not the required host-app version.
         */
        private String getCompatibilityMessage(PluginsManager.Plugin plugin, boolean notCompatibleVersion, boolean notCompatibleHostApplicationVersion) {
            if (notCompatibleVersion)
                return context.getString(R.string.incompatible_plugin_version, pluginsManager.getRequiredPluginVersionName(plugin));
            else if (notCompatibleHostApplicationVersion)
                return context.getString(R.string.incompatible_host_app_version, pluginsManager.getRequiredHostAppVersionName(plugin));
            else return "";
        }
    }

    /**
     * Reloads the list on every package event that the base listener passes to
     * handlePackageAction.
     */
    private class PackageReceiver extends PluginsAndGooglePlayServicesPackageListener {

        @Override
        protected void handlePackageAction(Context context, Intent intent) {
            reload();
        }
    }

    /**
     * Handles the local reload broadcast registered in onCreate by reloading the list.
     */
    private class ReloadingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    }

    /**
     * Snapshot of one plugin's state. The five flags are fixed at construction, while iconId, name
     * and description are set afterwards by loadData.
     */
    public static class PluginEntry implements ModelObject {
        private final PluginsManager.Plugin plugin;

        private final boolean installed;

        private final boolean supported;

        private final boolean permitted;

        private final boolean compatible;

        private final boolean hostAppCompatible;

        private int iconId;

        private String name;

        private String description;

        /**
         * Gets PluginsManager from the application component instead of the injected field,
         * because this static nested class has no access to the fragment's fields. All state
         * queries run here, once.
         */
        private PluginEntry(Context context, PluginsManager.Plugin plugin) {
            PluginsManager pluginsManager = ScreenManagerApplication.getAppComponent(context).getPluginsManager();
            this.plugin = plugin;
            installed = pluginsManager.isPluginInstalled(plugin);
            supported = pluginsManager.isPluginSupported(plugin);
            permitted = pluginsManager.hasRequiredPermissions(plugin);
            compatible = pluginsManager.isPluginOfCompatibleVersion(plugin);
            hostAppCompatible = pluginsManager.isHostAppOfCompatibleVersion(plugin);
        }

        public String getPackageName() {
            return plugin.getPackageName();
        }

        /**
         * Identity is the plugin alone, so a rebuilt entry for the same plugin counts as the same
         * item; hashCode agrees by hashing only the plugin.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PluginEntry that = (PluginEntry) o;

            return plugin == that.plugin;
        }

        @Override
        public int hashCode() {
            return plugin.hashCode();
        }

        /**
         * Compares the state flags, the icon and the null-safe name and description. For example,
         * two entries for the same plugin differ in content once the version in the name changes.
         */
        @Override
        public boolean equalsByContent(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            final PluginEntry that = (PluginEntry) obj;

            if (iconId != that.iconId) return false;
            if (installed != that.installed) return false;
            if (supported != that.supported) return false;
            if (permitted != that.permitted) return false;
            if (compatible != that.compatible) return false;
            if (hostAppCompatible != that.hostAppCompatible) return false;
            if (name != null ? !name.equals(that.name) : that.name != null) return false;
            // Returns true when both descriptions are null or when they are equal strings.
            return !(description != null ? !description.equals(that.description) : that.description != null);
        }

        @Override
        public String toString() {
            return plugin.toString();
        }
    }
}
