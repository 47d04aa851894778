/*
 * Lists every installed app with a launcher activity, except a fixed set of packages, in label
 * order. Each row lets the user toggle keep-screen-on, set or clear a KSO duration, and pick a
 * lock level for that package. AppsListLoader builds AppEntry objects off the main thread, seeded
 * from stored AppPrefs, and onLoadFinished hands them to AppEntryAdapter. Row clicks either write
 * at once or open a dialog targeted at this fragment, carrying the row position. onButtonClicked
 * applies the dialog result. Each setter writes to AppPreferenceUtils and to the in-memory
 * AppEntry, so the list stays in step without a reload.
 */
package com.elrinia.android.screenmanager.fragments;

import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinia.android.commons.billing.DefaultRestrictedAction;
import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.collections.CollectionUtils;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.dialogs.SingleChoiceListDialogFragment;
import com.elrinia.android.commons.system.logging.LogUtils;
import com.elrinia.android.commons.system.widget.AbstractArrayAdapter;
import com.elrinia.android.commons.ui.utils.UIUtils;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.billing.RestrictedExecutorFactory;
import com.elrinia.android.screenmanager.billing.UpgradeRequestHandler;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.model.AppPrefs;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.elrinia.android.screenmanager.utils.DateTimeUtils;
import com.elrinia.android.screenmanager.utils.PackageUtils;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;
import com.elrinia.android.screenmanager.views.LockLevelView;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * onActivityCreated must run before any row click or dialog result is handled, because it sets
 * displayAdapter, restrictedExecutor and lockLevelCodesArray, which the handlers use without null
 * checks.
 */
public class AppsListFragment extends android.app.ListFragment implements LoaderManager.LoaderCallbacks<List<AppsListFragment.AppEntry>>, DialogFragment.DialogFragmentListener {

    /**
     * Request codes tell dialog results apart in onButtonClicked. A result reaches these branches
     * only after UpgradeRequestHandler.handle has returned false for it.
     */
    private static final int SET_KSO_DURATION_RQ = 10;
    private static final int SET_LOCK_LEVEL_RQ = 20;
    /**
     * Key under which the clicked row's adapter position is stored as dialog additional data and
     * read back in onButtonClicked.
     */
    private static final String SELECTED_ITEM_POSITION_KEY = "SELECTED_ITEM_POSITION";
    private AppEntryAdapter displayAdapter;
    private static final Comparator<AppEntry> ALPHA_COMPARATOR = new Comparator<AppEntry>() {
        // The Collator is taken per comparison, so a list reloaded after a locale change sorts
        // by the new locale's rules.
        @Override
        public int compare(AppEntry object1, AppEntry object2) {
            return Collator.getInstance().compare(object1.getLabel(), object2.getLabel());
        }
    };

    private RestrictedExecutor restrictedExecutor;
    private String[] lockLevelCodesArray;

    public static AppsListFragment newInstance() {
        return new AppsListFragment();
    }

    /**
     * Passing null clears the duration. isKsoDurationSet then returns false, and initView shows
     * the set icon instead of the duration panel.
     */
    private void resetKsoDuration(List<Integer> itemIndices) {
        setKsoDuration(null, itemIndices);
    }

    /**
     * Indices are adapter positions. Each entry is persisted first, then updated in memory, and
     * the adapter is notified once for the whole batch. A null or empty list changes nothing and
     * returns false; otherwise returns true.
     */
    private boolean setKeepScreenOn(boolean val, List<Integer> itemIndices) {
        if (CollectionUtils.isNotEmpty(itemIndices)) {
            for (Integer itemIndex : itemIndices) {
                AppEntry appEntry = displayAdapter.getItem(itemIndex);
                AppPreferenceUtils.setKeepScreenOn(val, appEntry.getPackageName());
                appEntry.setKeepScreenOn(val);
            }
            displayAdapter.notifyDataSetChanged();
            return true;
        }

        return false;
    }

    /**
     * The value comes from DurationPickerFragment.getDurationMillis and is fed back through
     * setInitialDurationMillis, so it is kept in milliseconds. Null removes the duration for each
     * listed package.
     */
    private void setKsoDuration(Long newKsoDuration, List<Integer> itemIndices) {
        if (CollectionUtils.isNotEmpty(itemIndices)) {
            for (Integer itemIndex : itemIndices) {
                final AppEntry appEntry = displayAdapter.getItem(itemIndex);
                AppPreferenceUtils.setKsoDuration(getActivity(), newKsoDuration, appEntry.getPackageName());
                appEntry.setKsoDuration(newKsoDuration);
            }
            displayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null means no per-app override, and the row then shows the global level from
     * PreferenceUtils. Non-null values are codes taken from R.array.lock_level_codes.
     */
    private void setLockLevel(String newLockLevel, List<Integer> itemIndices) {
        if (CollectionUtils.isNotEmpty(itemIndices)) {
            for (Integer itemIndex : itemIndices) {
                AppEntry appEntry = displayAdapter.getItem(itemIndex);
                AppPreferenceUtils.setLockLevel(newLockLevel, appEntry.getPackageName());
                appEntry.setLockLevel(newLockLevel);
            }
            displayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These codes are offset by one from the lock-level dialog items, because the dialog puts
        // a global entry at index 0.
        lockLevelCodesArray = getResources().getStringArray(R.array.lock_level_codes);

        // Gates the set-duration icon's action in each row.
        restrictedExecutor = RestrictedExecutorFactory.defaultIfPossible(getActivity(), this);
        registerForContextMenu(getListView());

        setEmptyText(getText(R.string.apps_list_fragment_empty_msg));

        // Create an empty adapter we will use to display the loaded data.
        displayAdapter = new AppEntryAdapter(getActivity());
        setListAdapter(displayAdapter);

        // Start out with a progress indicator.
        setListShown(false);

        // Id 0 is the only loader here. initLoader reuses a loader that survives a configuration
        // change and delivers its last result instead of starting over.
        getLoaderManager().initLoader(0, Bundle.EMPTY, AppsListFragment.this);
    }

    @Override
    public void onButtonClicked(DialogFragment fragment, int requestCode, int which) {
        if (!UpgradeRequestHandler.handle(getActivity(), requestCode, which)) {
            if (SET_KSO_DURATION_RQ == requestCode) {
                if (DialogFragment.isPositiveButton(which)) {
                    // The cast holds because only DurationPickerFragment is shown with
                    // SET_KSO_DURATION_RQ. Negative buttons leave the duration untouched.
                    final DurationPickerFragment durationPicker = (DurationPickerFragment) fragment;
                    final int selectedItemPosition = (Integer) fragment.getSerializable(SELECTED_ITEM_POSITION_KEY);
                    setKsoDuration(durationPicker.getDurationMillis(), Collections.singletonList(selectedItemPosition));
                }
            } else if (SET_LOCK_LEVEL_RQ == requestCode) {
                // Only a non-negative which is treated as a chosen item. Item 0 is the global
                // entry and maps to null, which removes the override. Item n maps to
                // lockLevelCodesArray[n - 1], so which 2 stores the second code.
                if (which >= 0) {
                    final int selectedItemPosition = (Integer) fragment.getSerializable(SELECTED_ITEM_POSITION_KEY);
                    setLockLevel(which == 0 ? null : lockLevelCodesArray[which - 1], Collections.singletonList(selectedItemPosition));
                }
            }
        }
    }

    @Override
    public Loader<List<AppEntry>> onCreateLoader(int id, Bundle args) {
        return new AppsListLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<AppEntry>> loader, List<AppEntry> data) {
        // Replaces the adapter contents and swaps the progress indicator for the list. The list
        // animates in only when the fragment is resumed, so a result delivered during creation
        // appears without animation.
        displayAdapter.setData(data);
        if (isResumed()) {
            setListShown(true);
        } else {
            setListShownNoAnimation(true);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AppEntry>> loader) {
        // Drops the adapter's entries, since the loader's previous result is being released.
        displayAdapter.setData(null);
    }

    /**
     * Remembers the last configuration and density, so the loader reloads only when labels or
     * icons could render differently.
     */
    private static class InterestingConfigChanges {
        final Configuration lastConfiguration = new Configuration();
        int lastDensity;

        /**
         * updateFrom copies the new configuration into lastConfiguration and returns a mask of the
         * fields that differed. Only locale, UI mode and screen layout count, plus any density
         * change. lastDensity starts at 0, so the first call with a real density returns true.
         */
        boolean applyNewConfig(Resources res) {
            boolean configChanged = false;
            int configChanges = lastConfiguration.updateFrom(res.getConfiguration());
            if (lastDensity != res.getDisplayMetrics().densityDpi) {
                configChanged = true;
                lastDensity = res.getDisplayMetrics().densityDpi;
            }
            if ((configChanges & (ActivityInfo.CONFIG_LOCALE | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
                configChanged = true;
            }
            return configChanged;
        }
    }

    /**
     * One app's ApplicationInfo with its display label and its three per-app settings. The loader
     * fills the settings from AppPrefs, and the fragment's setters later change them in place.
     */
    public static class AppEntry {
        private final Context context;
        private final ApplicationInfo appInfo;
        /**
         * Whether this file exists decides between the real label and icon and the package name
         * and default icon.
         */
        private final File apkFile;

        private boolean keepScreenOn;
        private Long ksoDuration;
        private String lockLevel;

        private String label;
        private boolean mounted;

        public AppEntry(Context context, ApplicationInfo appInfo) {
            this.context = context;
            this.appInfo = appInfo;
            this.apkFile = new File(appInfo.sourceDir);

            loadLabel();
        }

        /**
         * When the APK file exists, the label comes from the package manager and mounted becomes
         * true. Otherwise the package name is used and mounted stays false, which would let a
         * repeat call retry. Only the constructor calls this, so the label is resolved once per
         * entry.
         */
        private void loadLabel() {
            if (this.label == null || !mounted) {
                if (!this.apkFile.exists()) {
                    mounted = false;
                    this.label = appInfo.packageName;
                } else {
                    mounted = true;
                    CharSequence label = appInfo.loadLabel(this.context.getPackageManager());
                    this.label = label != null ? label.toString() : appInfo.packageName;
                }
            }
        }

        public Drawable getIcon() {
            // Not cached. initView calls this, so the icon is loaded again on every row bind.
            return apkFile.exists() ? appInfo.loadIcon(this.context.getPackageManager()) : this.context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }

        public Long getKsoDuration() {
            return ksoDuration;
        }

        public String getLabel() {
            return label;
        }

        public String getLockLevel() {
            return lockLevel;
        }

        public String getPackageName() {
            return appInfo.packageName;
        }

        public boolean isKeepScreenOn() {
            return keepScreenOn;
        }

        public boolean isKsoDurationSet() {
            return ksoDuration != null;
        }

        public void setKeepScreenOn(boolean val) {
            keepScreenOn = val;
        }

        public void setKsoDuration(Long duration) {
            this.ksoDuration = duration;
        }

        public void setLockLevel(String lockLevel) {
            this.lockLevel = lockLevel;
        }
    }

    /**
     * Binds AppEntry rows. The listeners in createView read the row position from view tags that
     * initView sets.
     */
    private class AppEntryAdapter extends AbstractArrayAdapter<AppEntry> {
        public AppEntryAdapter(Context context) {
            super(context);
        }

        /**
         * Called only when a duration is set, so the value passed to DateTimeUtils is non-null.
         * Nonzero hour, minute and second parts become plural strings joined by spaces. For
         * example, parts 1, 0, 30 give only the hours and seconds strings. All-zero parts give an
         * empty string.
         */
        private String getKsoDurationLabel(AppEntry appEntry) {
            final int hours = DateTimeUtils.getDurationHoursPart(appEntry.getKsoDuration());
            final int minutes = DateTimeUtils.getDurationMinutesPart(appEntry.getKsoDuration());
            final int seconds = DateTimeUtils.getDurationSecondsPart(appEntry.getKsoDuration());

            final List<String> labelParts = new ArrayList<String>();
            if (hours > 0) {
                labelParts.add(getResources().getQuantityString(R.plurals.hours, hours, hours));
            }
            if (minutes > 0) {
                labelParts.add(getResources().getQuantityString(R.plurals.minutes, minutes, minutes));
            }
            if (seconds > 0) {
                labelParts.add(getResources().getQuantityString(R.plurals.seconds, seconds, seconds));
            }

            return TextUtils.join(" ", labelParts);
        }

        @Override
        protected View createView(ViewGroup parent) {
            // Listeners are attached once per inflated view and read the position from the clicked
            // view's tag at click time. This keeps recycled views correct as long as initView
            // resets each tag on every bind.
            final View createdView = inflater.inflate(R.layout.app_entry, parent, false);


            createdView.findViewById(R.id.ksoStatusIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int itemIndex = (Integer) v.getTag();
                    final AppEntry appEntry = getItem(itemIndex);
                    setKeepScreenOn(!appEntry.isKeepScreenOn(), Collections.singletonList(itemIndex));
                }
            });

            createdView.findViewById(R.id.ksoDurationLabel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int itemIndex = (Integer) v.getTag();
                    final AppEntry appEntry = getItem(itemIndex);
                    // Opens the picker seeded with the current duration. The result returns to
                    // onButtonClicked with SET_KSO_DURATION_RQ.
                    DurationPickerFragment.builder(getActivity(), getFragmentManager())
                            .setPositiveButtonText(android.R.string.ok)
                            .setNegativeButtonText(android.R.string.cancel)
                            .setTitle(R.string.kso_duration_picker_dialog_title)
                            .setInitialDurationMillis(appEntry.getKsoDuration())
                            .setAdditionalData(SELECTED_ITEM_POSITION_KEY, itemIndex)
                            .setTargetFragment(AppsListFragment.this, SET_KSO_DURATION_RQ)
                            .show();
                }
            });

            createdView.findViewById(R.id.setKsoDurationIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int itemIndex = (Integer) v.getTag();
                    // Runs through restrictedExecutor, so the picker opens only when the executor
                    // lets the action run. No initial duration is passed because initView shows
                    // this icon only when none is set.
                    restrictedExecutor.execute(new DefaultRestrictedAction() {
                        @Override
                        public void run(Context context) {
                            DurationPickerFragment.builder(getActivity(), getFragmentManager())
                                    .setPositiveButtonText(android.R.string.ok)
                                    .setNegativeButtonText(android.R.string.cancel)
                                    .setTitle(R.string.kso_duration_picker_dialog_title)
                                    .setAdditionalData(SELECTED_ITEM_POSITION_KEY, itemIndex)
                                    .setTargetFragment(AppsListFragment.this, SET_KSO_DURATION_RQ)
                                    .show();
                        }
                    });
                }
            });

            createdView.findViewById(R.id.unSetKsoDurationIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int itemIndex = (Integer) v.getTag();
                    // Clears the duration for this row without a dialog.
                    resetKsoDuration(Collections.singletonList(itemIndex));
                }
            });

            createdView.findViewById(R.id.lockLevelIcon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int itemIndex = (Integer) view.getTag();
                    final AppEntry appEntry = displayAdapter.getItem(itemIndex);

                    // Item 0 is the global entry and the named levels follow it. Item i > 0
                    // therefore matches lockLevelCodesArray[i - 1] only if lock_level_names and
                    // lock_level_codes share order and length.
                    List<String> lockLevelNames = new ArrayList<String>();
                    lockLevelNames.add(getString(R.string.global_lock_level));
                    lockLevelNames.addAll(Arrays.asList(getResources().getStringArray(R.array.lock_level_names)));

                    SingleChoiceListDialogFragment.builder(getActivity(), getFragmentManager())
                            .setTitle(R.string.lock_level_selection_dialog_title)
                            .setAdditionalData(SELECTED_ITEM_POSITION_KEY, itemIndex)
                            .setTargetFragment(AppsListFragment.this, SET_LOCK_LEVEL_RQ)
                            .setItems(lockLevelNames.toArray(new String[lockLevelNames.size()]))
                            .setCheckedItem(appEntry.getLockLevel() != null ? CollectionUtils.find(lockLevelCodesArray, appEntry.getLockLevel()) + 1 : 0)
                            .setNegativeButtonText(android.R.string.cancel)
                            .show();
                }
            });

            return createdView;
        }

        @Override
        protected void initView(ViewGroup parent, View convertView, AppEntry item, int position) {
            final ImageView appIconView = ((ImageView) convertView.findViewById(R.id.appIcon));
            appIconView.setTag(position);
            appIconView.setImageDrawable(item.getIcon());

            ((TextView) convertView.findViewById(R.id.appLabel)).setText(item.getLabel());

            // Text is set only when a duration exists. Otherwise the panel is hidden below, so
            // stale text left in a recycled row is not shown.
            if (item.isKsoDurationSet()) {
                ((TextView) convertView.findViewById(R.id.ksoDurationLabel)).setText(getKsoDurationLabel(item));
            }
            convertView.findViewById(R.id.ksoDurationLabel).setTag(position);
            convertView.findViewById(R.id.setKsoDurationIcon).setTag(position);
            convertView.findViewById(R.id.unSetKsoDurationIcon).setTag(position);
            convertView.findViewById(R.id.ksoDurationPanel).setVisibility(item.isKsoDurationSet() ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.setKsoDurationIcon).setVisibility(!item.isKsoDurationSet() ? View.VISIBLE : View.GONE);
            // Re-evaluated on each bind, so the panel's enabled state follows LicenseManager
            // whenever the row is redrawn.
            UIUtils.setEnabled(convertView.findViewById(R.id.ksoDurationPanel), LicenseManager.isFullVersionOrInTrial(getActivity()));

            final LockLevelView lockLevelIconView = (LockLevelView) convertView.findViewById(R.id.lockLevelIcon);
            lockLevelIconView.setTag(position);
            lockLevelIconView.setOverridden(item.getLockLevel() != null);
            // Shows the override when present. Otherwise it shows the global level from
            // PreferenceUtils, marked as not overridden.
            lockLevelIconView.setLockLevel(item.getLockLevel() != null ? item.getLockLevel() : PreferenceUtils.getLockLevel(getContext()));

            final ImageView ksoStatusIconView = ((ImageView) convertView.findViewById(R.id.ksoStatusIcon));
            ksoStatusIconView.setTag(position);
            ksoStatusIconView.setImageDrawable(getResources().getDrawable(item.isKeepScreenOn() ? R.drawable.keeping_screen_on_icon : R.drawable.keeping_screen_off_icon));
        }
    }

    /**
     * loadInBackground runs on a worker thread. onStartLoading registers package receivers once
     * and forces a load when content or a relevant configuration changed. onReset unregisters
     * them.
     */
    private static class AppsListLoader extends AsyncTaskLoader<List<AppEntry>> {
        private static final String LOG_TAG = "AppsListLoader";
        /**
         * Packages never shown in the list, even when they have a launcher activity.
         */
        private static final Set<String> filteredApps = new HashSet<String>();

        static {
            filteredApps.add("com.android.phone");
            filteredApps.add("com.google.android.dialer");
            filteredApps.add("com.android.providers.telephony");
        }

        private final InterestingConfigChanges lastConfig = new InterestingConfigChanges();
        private final PackageManager packageManager;
        /**
         * Non-null exactly while registered. This keeps repeated onStartLoading calls from
         * registering it twice.
         */
        private BroadcastReceiver packageObserver;

        public AppsListLoader(Context context) {
            super(context);
            packageManager = context.getPackageManager();
        }

        /**
         * Keeps only installed packages named in installedPackages and fetches each
         * ApplicationInfo separately. A package removed between the two calls throws
         * NameNotFoundException, which is logged, and that package is skipped.
         */
        private List<ApplicationInfo> getApplicationInfos(Set<String> installedPackages) {
            List<ApplicationInfo> applications = new ArrayList<ApplicationInfo>();
            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                if (installedPackages.contains(packageInfo.packageName)) {
                    try {
                        applications.add(packageManager.getApplicationInfo(packageInfo.packageName, 0));
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtils.logw(LOG_TAG, "Failed to get application info for package: " + packageInfo.packageName, e);
                    }
                }
            }

            return applications;
        }

        @Override
        public List<AppEntry> loadInBackground() {
            // Retrieve applications that have a launcher activity.
            List<ApplicationInfo> applicationInfos = getApplicationInfos(PackageUtils.getPackagesWithLauncherActivity(getContext()));

            List<AppEntry> entries = new ArrayList<AppEntry>();
            for (ApplicationInfo applicationInfo : applicationInfos) {
                if (!filteredApps.contains(applicationInfo.packageName)) {
                    AppEntry entry = new AppEntry(getContext(), applicationInfo);
                    // Apps with no stored AppPrefs get the defaults: keep-screen-on false, no
                    // duration and no lock-level override.
                    AppPrefs appPrefs = AppPreferenceUtils.findByPackageName(entry.getPackageName());
                    entry.setKeepScreenOn(appPrefs != null && appPrefs.isKeepScreenOn());
                    entry.setKsoDuration(appPrefs != null ? appPrefs.getKsoDuration() : null);
                    entry.setLockLevel(appPrefs != null ? appPrefs.getLockLevel() : null);
                    entries.add(entry);
                }
            }

            // The result is sorted by label, so the adapter shows it in order without sorting
            // again.
            Collections.sort(entries, ALPHA_COMPARATOR);
            return entries;
        }

        @Override
        protected void onReset() {
            super.onReset();

            // Stop monitoring for changes.
            if (packageObserver != null) {
                getContext().unregisterReceiver(packageObserver);
                packageObserver = null;
            }
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();

            // Start watching for changes in installed applications.
            if (packageObserver == null) {
                packageObserver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // onContentChanged forces a new load while the loader is started.
                        // Otherwise it marks the content changed, and the next onStartLoading
                        // reloads.
                        onContentChanged();
                    }
                };
                IntentFilter filter = new IntentFilter();
                // These package broadcasts carry a package: data URI, and without this scheme the
                // filter would not match them.
                filter.addDataScheme("package");
                filter.addAction(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                getContext().registerReceiver(packageObserver, filter);

                // Register for events related to sdcard installation.
                IntentFilter sdFilter = new IntentFilter();
                // These broadcasts carry no data URI, so they need a filter without the package
                // scheme. The same receiver is registered twice, and the one unregisterReceiver in
                // onReset removes both registrations.
                sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
                sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
                getContext().registerReceiver(packageObserver, sdFilter);
            }

            // Computed before the check, so lastConfig is updated even when content also changed.
            // On the first start lastDensity is still 0, so this returns true and triggers the
            // initial load.
            boolean configChange = lastConfig.applyNewConfig(getContext().getResources());
            // Reload when the content or a relevant configuration has changed.
            if (takeContentChanged() || configChange) {
                forceLoad();
            }
        }
    }
}
