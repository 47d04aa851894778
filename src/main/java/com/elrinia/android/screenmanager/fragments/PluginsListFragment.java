/*
 * Shows the two known plugins, face detection and activity recognition, as a list with install,
 * update, remove and permission-request buttons. PluginsLoader builds a PluginEntry per plugin in
 * the background, and each entry snapshots the plugin's install, support, permission and version
 * state. onLoadFinished hands that list to PluginAdapter, whose initView turns the flags into
 * indicator and button visibility. Package broadcasts, a local reload broadcast and a granted
 * permission result all restart the loader. A preference listener, active only between onResume
 * and onPause, redraws the rows without reloading when the global plugins switch changes.
 */
package com.elrinia.android.screenmanager.fragments;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinia.android.commons.system.content.AsyncTaskLoader;
import com.elrinia.android.commons.system.widget.AbstractArrayAdapter;
import com.elrinia.android.commons.ui.utils.UIUtils;
import com.elrinia.android.screenmanager.IntentFilters;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.common.utils.Permissions;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.utils.PackageUtils;
import com.elrinia.android.screenmanager.utils.PluginUtils;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PluginsListFragment extends ListFragment
		implements LoaderManager.LoaderCallbacks<List<PluginsListFragment.PluginEntry>> {

	/**
	 * Set by the injection call in onCreate; onActivityResult uses it to clear the
	 * missing-permissions notification for a permission that was just granted.
	 */
	@Inject
	NotificationManager notificationManager;

	private PluginAdapter displayAdapter;
	private BroadcastReceiver packageObserver;
	private BroadcastReceiver reloadingReceiver;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

	/**
	 * Request codes for startActivityForResult; onActivityResult maps each back to the permission
	 * it asked for, and any other code is ignored.
	 */
	public static final int REQUEST_CAMERA_PERMISSION_RQ = 100;
	public static final int REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ = 200;

	public static PluginsListFragment newInstance() {
		return new PluginsListFragment();
	}

	/**
	 * restartLoader with the same id 0 drops the current load and runs a fresh PluginsLoader, so
	 * every PluginEntry flag is recomputed; the new list arrives through onLoadFinished.
	 */
	private void reload() {
		getLoaderManager().restartLoader(0, Bundle.EMPTY, this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		registerForContextMenu(getListView());

		// The adapter must exist before initLoader, because LoaderManager can call onLoadFinished
		// straight away when a loader with id 0 already holds a result.
		displayAdapter = new PluginAdapter(getActivity());
		setListAdapter(displayAdapter);

		if (getView() != null) {
			((TextView) getView().findViewById(android.R.id.empty))
					.setText(R.string.plugins_list_fragment_empty_msg);
		}

		// Stays visible until onLoadFinished hides it.
		setLoadingIndicatorVisible(true);

		getLoaderManager().initLoader(0, Bundle.EMPTY, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed request changes nothing: the list keeps its state and the
		// notification stays.
		if (resultCode == Activity.RESULT_OK) {
			Permissions.Permission permission = null;
			if (requestCode == REQUEST_CAMERA_PERMISSION_RQ) {
				permission = Permissions.Permission.CAMERA;
			} else if (requestCode == REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ) {
				permission = Permissions.Permission.ACTIVITY_RECOGNITION;
			}

			// A permission stays null for an unknown request code, so other results never trigger
			// a reload.
			if (permission != null) {
				reload();
				notificationManager.updateMissingPermissionsNotification(
						NotificationManager.MissingPermissionsTreatmentMode.REMOVE,
						permission);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Injection has to run before anything reads notificationManager.
		ScreenManagerApplication.getNotificationComponent(getActivity()).inject(this);

		// The receiver is registered only when none exists; onDestroy unregisters it and clears
		// the field, so each create/destroy pair registers it once.
		if (packageObserver == null) {
			packageObserver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final Uri data = intent.getData();
					if (data != null) {
						// For a package broadcast the data URI is "package:<name>", so the
						// scheme-specific part is the package name.
						final String packageName = data.getSchemeSpecificPart();
						// Only packages under the plugins prefix trigger a reload; installs,
						// updates or removals of other apps are ignored.
						if (packageName.startsWith("com.elrinia.android.screenmanager.plugins")) {
							reload();
						}
					}
				}
			};

			getActivity().registerReceiver(packageObserver,
					IntentFilters.packageAddedRemovedChanged());
		}

		// Registered with the app-local broadcast manager, so only intents sent inside this app
		// with this exact action and category reach ReloadingReceiver.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				reloadingReceiver = new ReloadingReceiver(),
				IntentFilters.newIntentFilter("com.elrinia.android.screenmanager.intent.action.RELOAD_PLUGINS",
						"com.elrinia.android.screenmanager.intent.category.PLUGINS_MANAGER"));
	}

	@Override
	public Loader<List<PluginEntry>> onCreateLoader(int id, Bundle args) {
		return new PluginsLoader(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (packageObserver != null) {
			getActivity().unregisterReceiver(packageObserver);
			packageObserver = null;
		}

		if (reloadingReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadingReceiver);
		}
	}

	@Override
	public void onLoadFinished(Loader<List<PluginEntry>> loader, List<PluginEntry> data) {
		displayAdapter.setData(data);
		// The indicator is hidden only after the adapter has the new list, so the empty message
		// does not flash in between.
		setLoadingIndicatorVisible(false);
	}

	@Override
	public void onLoaderReset(Loader<List<PluginEntry>> loader) {
		// Clears the adapter so it keeps no reference to a list the loader is discarding.
		displayAdapter.setData(null);
	}

	@Override
	public void onPause() {
		super.onPause();

		// The listener is created in onResume, so it is null only if the fragment pauses before it
		// has ever resumed.
		if (preferenceChangeListener != null) {
			PreferenceManager.getDefaultSharedPreferences(getActivity())
					.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The listener is also stored in a field because SharedPreferences keeps registered
		// listeners only weakly; an anonymous listener kept nowhere else could be collected and
		// stop firing.
		PreferenceManager
				.getDefaultSharedPreferences(getActivity())
				.registerOnSharedPreferenceChangeListener(
						preferenceChangeListener =
								new SharedPreferences.OnSharedPreferenceChangeListener() {
									@Override
									public void onSharedPreferenceChanged(
											SharedPreferences sharedPreferences, String key) {
										// The enabled flag is read by initView through
										// PreferenceUtils at bind time, so redrawing the rows is
										// enough and no reload is needed.
										if ("plugins_enabled_preference"
												.equals(key)) {
											displayAdapter.notifyDataSetChanged();
										}
									}
								});
	}

	/**
	 * Returns a fixed two-item list, face detection first. PluginEntry's constructor queries
	 * installed packages and permissions, which is why the list is built in loadInBackground
	 * instead of on the main thread.
	 */
	private static class PluginsLoader extends AsyncTaskLoader<List<PluginEntry>> {
		public PluginsLoader(Context context) {
			super(context);
		}

		@Override
		public List<PluginEntry> loadInBackground() {
			final List<PluginEntry> entries = new ArrayList<PluginEntry>();
			PluginEntry entry;
			entry = new PluginEntry(getContext(), PluginUtils.Plugin.FACE_DETECTION);
			entry.iconId = R.drawable.face_detection_plugin_icon;
			// An installed plugin's label carries its version name from the package manager; a
			// missing one shows the plain name.
			entry.name = !entry.installed ? getContext().getString(
					R.string.face_detection_plugin_name)
					: getContext().getString(
							R.string.face_detection_plugin_name_with_version,
							PackageUtils.getVersionName(getContext(), entry.packageName));
			entry.description = getContext().getString(
					R.string.face_detection_plugin_description);
			entries.add(entry);

			entry = new PluginEntry(getContext(), PluginUtils.Plugin.ACTIVITY_RECOGNITION);
			entry.iconId = R.drawable.activity_recognition_plugin_icon;
			entry.name = !entry.installed ? getContext().getString(
					R.string.activity_recognition_plugin_name)
					: getContext().getString(
							R.string.activity_recognition_plugin_name_with_version,
							PackageUtils.getVersionName(getContext(), entry.packageName));
			entry.description = getContext().getString(
					R.string.activity_recognition_plugin_description);
			entries.add(entry);
			return entries;
		}
	}

	/**
	 * createView wires the four button listeners once per inflated row, and initView stores the
	 * row's position in each button's tag on every bind. Recycled views therefore look up
	 * whichever entry they currently show.
	 */
	private class PluginAdapter extends AbstractArrayAdapter<PluginEntry> {

		public PluginAdapter(Context context) {
			super(context);
		}

		/**
		 * A plugin-side mismatch takes precedence over a host-app mismatch. When neither applies,
		 * the result is an empty string and initView hides the indicator.
		 */
		private String getCompatibilityMessage(PluginUtils.Plugin plugin, boolean pluginIncompatible,
				boolean hostAppIncompatible) {
			return pluginIncompatible ?
					getString(
							R.string.incompatible_plugin_version,
							PluginUtils.getRequiredPluginVersionName(getActivity(), plugin))
					: hostAppIncompatible ?
							getString(R.string.incompatible_host_app_version,
									PluginUtils.getRequiredHostAppVersionName(getActivity(), plugin))
							: "";
		}

		@Override
		protected View createView(ViewGroup parent) {
			final View view = inflater.inflate(R.layout.plugin_entry, parent, false);

			final Button requestPermissionsButton = (Button) view
					.findViewById(R.id.requestPermissionsButton);
			requestPermissionsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tag holds the adapter position that initView set for the row this button
					// currently shows.
					final PluginEntry pluginEntry = displayAdapter
							.getItem((Integer) requestPermissionsButton
									.getTag());

					// The plugin is identified by package name to pick which permission screen to
					// open and which request code to send back.
					if (PluginUtils.Plugin.FACE_DETECTION.getPackageName().equals(pluginEntry.packageName)) {
						startActivityForResult(Intents.requestCameraPermission() ,
								REQUEST_CAMERA_PERMISSION_RQ);
					} else if (PluginUtils.Plugin.ACTIVITY_RECOGNITION.getPackageName().equals(pluginEntry.packageName)) {
						startActivityForResult(Intents.requestActivityRecognitionPermission(),
								REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ);
					}
				}
			});

			final Button installPluginButton = (Button) view
					.findViewById(R.id.installPluginButton);
			installPluginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final PluginEntry pluginEntry = displayAdapter.getItem((Integer) installPluginButton.getTag());

					startActivity(Intents.playMarket(pluginEntry.packageName));
				}
			});

			final Button updatePluginButton = (Button) view
					.findViewById(R.id.updatePluginButton);
			updatePluginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final PluginEntry pluginEntry = displayAdapter.getItem((Integer) updatePluginButton
							.getTag());

					startActivity(Intents.playMarket(pluginEntry.packageName));
				}
			});

			final Button removePluginButton = (Button) view
					.findViewById(R.id.removePluginButton);
			removePluginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final PluginEntry pluginEntry = displayAdapter.getItem((Integer) installPluginButton.getTag());

					startActivity(Intents.deletePackage(pluginEntry.packageName));
				}
			});

			return view;
		}

		@Override
		protected void initView(ViewGroup parent, View view, final PluginEntry pluginEntry, int position) {
			// All three flags require the plugin to be installed and supported. missingPermissions
			// also needs both version checks to pass, so the compatibility indicator and the
			// permission button are never visible together. Example: installed, supported, both
			// versions compatible, not permitted gives false, false, true, so the
			// request-permissions button shows and the compatibility text stays hidden.
			final boolean pluginIncompatible = pluginEntry.installed && pluginEntry.supported
					&& !pluginEntry.compatible;
			final boolean hostAppIncompatible = pluginEntry.installed && pluginEntry.supported
					&& !pluginEntry.hostAppCompatible;
			final boolean missingPermissions = pluginEntry.installed && pluginEntry.supported
					&& pluginEntry.compatible && pluginEntry.hostAppCompatible && !pluginEntry.permitted;

			view.findViewById(R.id.notSupportedIndicator).setVisibility(
					pluginEntry.supported ? View.GONE : View.VISIBLE);
			view.findViewById(R.id.missingPermissionsIndicator).setVisibility(
					missingPermissions ? View.VISIBLE : View.GONE);

			// True only when the global switch is on, the device supports the plugin, and the
			// plugin is either not yet installed or already has its permissions. A missing plugin
			// therefore stays enabled so it can be installed, while an installed one lacking
			// permission is greyed out.
			final boolean pluginEnabled = PreferenceUtils.arePluginsEnabled(getActivity())
					&& pluginEntry.supported && (!pluginEntry.installed || pluginEntry.permitted);

			UIUtils.setEnabled(view.findViewById(R.id.pluginInfoContainer), pluginEnabled);

			((ImageView) view.findViewById(R.id.pluginIcon)).setImageDrawable(getContext()
					.getResources().getDrawable(
							pluginEntry.iconId));
			((TextView) view.findViewById(R.id.pluginLabel)).setText(pluginEntry.name);
			((TextView) view.findViewById(R.id.pluginDescription)).setText(pluginEntry.description);

			final TextView compatibilityIndicator = (TextView) view
					.findViewById(R.id.compatibilityIndicator);
			// Shown for either mismatch; getCompatibilityMessage picks the text.
			compatibilityIndicator.setVisibility(pluginIncompatible || hostAppIncompatible ? View.VISIBLE
					: View.GONE);
			compatibilityIndicator.setText(getCompatibilityMessage(pluginEntry.plugin,
					pluginIncompatible, hostAppIncompatible));

			final Button requestPermissionsButton = (Button) view
					.findViewById(R.id.requestPermissionsButton);
			requestPermissionsButton.setTag(Integer.valueOf(position));
			requestPermissionsButton.setVisibility(missingPermissions ? View.VISIBLE : View.GONE);

			final Button installPluginButton = (Button) view
					.findViewById(R.id.installPluginButton);
			installPluginButton.setTag(Integer.valueOf(position));
			installPluginButton.setEnabled(pluginEnabled);
			// Install and remove visibility come from a live package check at bind time, not from
			// the installed flag captured by the loader.
			installPluginButton.setVisibility(PackageUtils.isPackageInstalled(getContext(),
					pluginEntry.packageName)
							? View.GONE : View.VISIBLE);

			final Button updatePluginButton = (Button) view.findViewById(R.id.updatePluginButton);
			updatePluginButton.setTag(Integer.valueOf(position));
			// An update is offered only when the installed plugin's own version is the problem,
			// not when the host app is too old.
			updatePluginButton.setVisibility(pluginIncompatible ? View.VISIBLE : View.GONE);

			final Button removePluginButton = (Button) view.findViewById(R.id.removePluginButton);
			removePluginButton.setTag(Integer.valueOf(position));
			removePluginButton
					.setVisibility(PackageUtils.isPackageInstalled(getContext(),
							pluginEntry.packageName)
									? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * A snapshot of one plugin's state taken when the loader builds it. It does not update by
	 * itself, so a change in install or permission state appears only after a reload. The loader
	 * fills in iconId, name and description after construction.
	 */
	public static class PluginEntry {
		private PluginUtils.Plugin plugin;
		private String packageName;
		private boolean installed;
		private boolean supported;
		private boolean permitted;
		private boolean compatible;
		private boolean hostAppCompatible;

		private int iconId;
		private String name, description;

		/**
		 * Each PluginUtils and PluginsManager check runs once here, and the result stays fixed for
		 * the life of the entry.
		 */
		private PluginEntry(Context context, PluginUtils.Plugin plugin) {
			final PluginsManager pluginsManager = ScreenManagerApplication
					.getPluginsComponent(
							context).getPluginsManager();

			this.plugin = plugin;

			packageName = plugin.getPackageName();
			installed = PluginUtils.isPluginInstalled(context, plugin);
			supported = pluginsManager.isPluginSupported(plugin);
			permitted = PluginUtils.hasRequiredPermissions(context, plugin);
			compatible = PluginUtils.isPluginOfCompatibleVersion(context, plugin);
			hostAppCompatible = PluginUtils.isHostAppOfCompatibleVersion(context, plugin);
		}

		@Override
		public String toString() {
			return plugin.toString();
		}
	}

	/**
	 * Any broadcast matching the filter registered in onCreate restarts the loader; the intent's
	 * contents are not read.
	 */
	private class ReloadingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	}
}
