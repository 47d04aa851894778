/*
 * Lists the launchable installed apps as cards, each with a keep-screen-on switch, an optional
 * keep-screen-on duration and a lock level. Every change is written both to the stored per-app
 * prefs and to the adapter's entry. loadData builds AppEntry objects from the package manager and
 * the stored AppPrefs through setStoredPrefs, and ApplicationAdapter sorts them by label and binds
 * them, passing switch taps and popup menu choices back to the fragment. Duration and lock-level
 * edits open dialogs that target this fragment; the row's adapter position travels in the dialog's
 * additional data and comes back in onButtonClicked. A PackageObserver registered in
 * onActivityCreated adds, updates or removes single rows as packages change, and reloads the whole
 * list when external-storage apps become available or unavailable.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;

import com.elrinia.android.commons.billing.DefaultRestrictedAction;
import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.dialogs.SingleChoiceListDialogFragment;
import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.lang.collections.CollectionUtils;
import com.elrinia.android.commons.lang.collections.Iterables;
import com.elrinia.android.commons.lang.collections.Lists;
import com.elrinia.android.commons.lang.function.Function;
import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.billing.RestrictedExecutorFactory;
import com.elrinia.android.screenmanager.billing.UpgradeRequestHandler;
import com.elrinia.android.screenmanager.di.component.AppsListFragmentComponent;
import com.elrinia.android.screenmanager.di.component.DaggerAppsListFragmentComponent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.model.AppPrefs;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.common.BaseListFragment;
import com.elrinia.android.screenmanager.presentation.common.DurationPickerFragment;
import com.elrinia.android.screenmanager.presentation.common.RecyclerViewHolder;
import com.elrinia.android.screenmanager.presentation.common.RecyclerViewModelArrayAdapter;
import com.elrinia.android.screenmanager.presentation.model.ModelObject;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.elrinia.android.screenmanager.utils.DateTimeUtils;
import com.elrinia.android.screenmanager.utils.PackageUtils;
import com.elrinia.android.screenmanager.utils.StringUtils;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class AppsListFragment
        extends BaseListFragment<AppsListFragment.AppEntry,
        AppsListFragment.ApplicationViewHolder,
        AppsListFragment.ApplicationAdapter>
        implements DialogFragment.DialogFragmentListener {
    private static final String LOG_TAG = "AppsListFragment";

    /**
     * Package names that are never listed. loadData skips them, and PackageObserver ignores
     * broadcasts for them; the static block fills the set.
     */
    private static final Set<String> FILTERED_APPS = new HashSet<>();

    /**
     * Key for the adapter position of the edited row, stored in each dialog's additional data and
     * read back in onButtonClicked.
     */
    private static final String SELECTED_ITEM_POSITION_KEY = "SELECTED_ITEM_POSITION";

    /**
     * The two request codes tell onButtonClicked which dialog answered, so they must differ from
     * each other.
     */
    private static final int SET_KSO_DURATION_RQ = 10;

    private static final int SET_LOCK_LEVEL_RQ = 20;

    @Inject
    LicenseManager licenseManager;

    @Inject
    PreferenceManager preferenceManager;

    private RestrictedExecutor restrictedExecutor;

    private BroadcastReceiver packageObserver;

    /**
     * Lock levels in the order of R.array.lock_level_codes. The lock-level dialog shows
     * lock_level_names after a leading global item, so dialog item i+1 means lockLevels[i], and
     * both arrays must stay in the same order.
     */
    private LockLevel[] lockLevels;

    static {
        FILTERED_APPS.add("com.android.phone");
        FILTERED_APPS.add("com.google.android.dialer");
        FILTERED_APPS.add("com.android.providers.telephony");
    }

    public static AppsListFragment newInstance() {
        return new AppsListFragment();
    }

    /**
     * Sets up the package receiver, lockLevels and restrictedExecutor. The row actions rely on the
     * last two: changeLockLevel and onButtonClicked index lockLevels, and
     * changeKeepingScreenOnDuration runs through restrictedExecutor.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Register for broadcasts when a package is added, removed or changed
        packageObserver = new PackageObserver();
        IntentFilter filter = new IntentFilter();
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would
        // match none of them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);

        getActivity().registerReceiver(packageObserver, filter);

        // Register for events related to sdcard installation.
        IntentFilter sdFilter = new IntentFilter();
        // The external-applications broadcasts carry no package URI, so they need their own filter
        // without the scheme; the same receiver handles both filters.
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        getActivity().registerReceiver(packageObserver, sdFilter);

        // Each code string is converted with LockLevel.valueOf, so every code in the array must be
        // a name that valueOf accepts.
        List<String> codes = Arrays.asList(getResources().getStringArray(R.array.lock_level_codes));
        List<LockLevel> levelList = Lists.newArrayList(Iterables.transform(codes, new Function<String, LockLevel>() {
            @Override
            public LockLevel apply(String input) {
                return LockLevel.valueOf(input);
            }
        }));

        lockLevels = levelList.toArray(new LockLevel[levelList.size()]);

        // Built from the injected licenseManager, with this fragment as the listener argument;
        // changeKeepingScreenOnDuration opens its picker through it.
        restrictedExecutor =
                RestrictedExecutorFactory.defaultIfPossible(licenseManager, getActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running without onActivityCreated having run. A single
        // unregisterReceiver call removes the receiver from both filters it was registered with.
        if (packageObserver != null) {
            getActivity().unregisterReceiver(packageObserver);
        }
    }

    @Override
    public void onButtonClicked(DialogFragment fragment, int requestCode, int which) {
        // UpgradeRequestHandler gets the first look at every answer. This fragment's request codes
        // are only examined when it returns false.
        if (!UpgradeRequestHandler.handle(getActivity(), requestCode, which)) {
            if (SET_KSO_DURATION_RQ == requestCode) {
                DurationPickerFragment durationPickerFragment = (DurationPickerFragment) fragment;
                int position =
                        (Integer) fragment.getSerializable(SELECTED_ITEM_POSITION_KEY);
                // Positive stores the picked duration and neutral (Reset) clears it to null; any
                // other button changes nothing.
                if (DialogFragment.isPositiveButton(which)) {
                    setKsoDuration(durationPickerFragment.getDurationMillis(), Collections.singletonList(position));
                } else if (DialogFragment.isNeutralButton(which)) {
                    resetKsoDuration(Collections.singletonList(position));
                }
            } else if (SET_LOCK_LEVEL_RQ == requestCode) {
                if (which >= 0) { // Only list item clicks, not button clicks
                    int position =
                            (Integer) fragment.getSerializable(SELECTED_ITEM_POSITION_KEY);

                    // Item 0 is the global lock level; the rest are offset by one
                    setLockLevel(which == 0 ? null : lockLevels[which - 1], Collections.singletonList(position));
                }
            }
        }
    }

    /**
     * Opens the duration picker preset to the entry's current duration (null when none is set),
     * with Reset as the neutral button. The answer arrives in onButtonClicked under
     * SET_KSO_DURATION_RQ, with itemPosition carried in the dialog's data.
     */
    public void changeKeepingScreenOnDuration(final AppEntry item, final int itemPosition) {
        restrictedExecutor.execute(new DefaultRestrictedAction() {
            @Override public void run(Context context) {
                DurationPickerFragment.builder(getActivity(), getFragmentManager())
                        .setPositiveButtonText(android.R.string.ok)
                        .setNegativeButtonText(android.R.string.cancel)
                        .setNeutralButtonText(R.string.reset)
                        .setTitle(R.string.kso_duration_picker_dialog_title)
                        .setInitialDurationMillis(item.getKsoDuration())
                        .setAdditionalData(SELECTED_ITEM_POSITION_KEY,
                                itemPosition)
                        .setTargetFragment(AppsListFragment.this, SET_KSO_DURATION_RQ).show();
            }
        });
    }

    /**
     * The work runs only when the Observable is subscribed to. It emits one unsorted list and
     * completes; ordering comes from the adapter's label comparator.
     */
    @Override
    protected Observable<List<AppEntry>> loadData() {
        return Observable.create(new Observable.OnSubscribe<List<AppEntry>>() {
            @Override public void call(Subscriber<? super List<AppEntry>> subscriber) {
                // Fetch the list of applications
                Set<String> packageNames = PackageUtils.getPackagesWithLauncherActivity(getActivity());
                // Only packages that have a launcher activity are candidates, and
                // getApplicationInfos keeps just those that are installed and resolvable.
                List<ApplicationInfo> installedApps = getApplicationInfos(packageNames);

                List<AppEntry> entries = new ArrayList<>();
                for (ApplicationInfo applicationInfo : installedApps) {
                    // Don't display filtered apps
                    if (FILTERED_APPS.contains(applicationInfo.packageName)) {
                        continue;
                    }

                    // The AppEntry constructor loads the label from the package manager, so this
                    // loop makes one label lookup per listed app.
                    AppEntry appEntry = new AppEntry(getActivity(), applicationInfo);

                    AppPrefs appPrefs =
                            AppPreferenceUtils.findByPackageName(appEntry.getPackageName());

                    setStoredPrefs(appEntry, appPrefs);
                    entries.add(appEntry);
                }
                subscriber.onNext(entries);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A null appPrefs means nothing is stored for the package: keep-screen-on off, no duration,
     * and the lock level chosen by getLockLevel.
     */
    private void setStoredPrefs(AppEntry appEntry, AppPrefs appPrefs) {
        appEntry.setLockLevel(getLockLevel(appPrefs));
        appEntry.setLockLevelOverridden(isLockLevelOverridden(appPrefs));
        appEntry.setKeepScreenOn(appPrefs != null && appPrefs.isKeepScreenOn());
        appEntry.setKsoDuration(appPrefs != null ? appPrefs.getKsoDuration() : null);
    }

    private LockLevel getLockLevel(AppPrefs appPrefs) {
        // When the strategy allows lock-level changes, the stored per-app level is used if prefs
        // exist, and it may itself be null, which the adapter shows as the global level. Without
        // prefs the global level is used. When changes are not allowed, the strategy's default for
        // SELECTED_APP_IS_IN_THE_FOREGROUND is used and stored prefs are ignored.
        return preferenceManager.getKSOStrategy().isCanChangeLockLevel() ? (appPrefs != null ? appPrefs.getLockLevel()
                : preferenceManager.getLockLevel()) : preferenceManager.getKSOStrategy()
                .getDefaultLockLevel(CommonConstants.KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND);
    }

    private boolean isLockLevelOverridden(AppPrefs appPrefs) {
        // True only when changes are allowed and a non-null level is stored. The flag drives the
        // highlight colour and the checked item in the lock-level dialog.
        return preferenceManager.getKSOStrategy().isCanChangeLockLevel() && appPrefs != null &&
                appPrefs.getLockLevel() != null;
    }

    @Override
    protected void initDiComponent() {
        AppsListFragmentComponent component =
                DaggerAppsListFragmentComponent.builder()
                        .appsListFragmentDependencies(getActComponent(AppsListFragmentComponent.AppsListFragmentDependencies.class))
                        .build();
        // Fills licenseManager and preferenceManager, which createDataAdapter and the
        // onActivityCreated executor setup both read.
        component.inject(this);
    }

    @Override
    protected ApplicationAdapter createDataAdapter() {
        return new ApplicationAdapter(getActivity(), this, licenseManager, preferenceManager);
    }

    /*
     * Displays a dialog for choosing the app's lock level
     */
    private void changeLockLevel(final AppEntry item, int itemPosition) {
        // The list is the global entry followed by lock_level_names, so dialog item i+1 names
        // lockLevels[i].
        List<String> items = new ArrayList<>();

        items.add(getString(R.string.global_lock_level));
        items.addAll(Arrays.asList(getResources().getStringArray(R.array.lock_level_names)));

        // For example, an entry overridden to lockLevels[2] opens with item 3 checked, while an
        // entry without an override opens with item 0 checked.
        SingleChoiceListDialogFragment
                .builder(getActivity(), getFragmentManager())
                .setTitle(R.string.lock_level_selection_dialog_title)
                .setAdditionalData(SELECTED_ITEM_POSITION_KEY, itemPosition)
                .setTargetFragment(this, SET_LOCK_LEVEL_RQ)
                .setItems(items.toArray(new String[items.size()]))
                .setCheckedItem(item.lockLevelOverridden ? CollectionUtils
                        .find(lockLevels, item.getLockLevel()) + 1 : 0) // First item is "Global Lock Level"
                .setNegativeButtonText(android.R.string.cancel).show();
    }

    /**
     * Binds AppEntry rows and passes switch and menu actions back to appsListFragment, which
     * persists them and pushes the updated entries back through set.
     */
    public static class ApplicationAdapter extends RecyclerViewModelArrayAdapter<AppEntry, ApplicationViewHolder> {
        /**
         * Sorts entries by label using the Collator of the current default locale, so letter case
         * and accents order the way users expect rather than by raw char codes.
         */
        private static final Comparator<AppEntry> ALPHA_COMPARATOR = new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry object1, AppEntry object2) {
                return Collator.getInstance().compare(object1.getLabel(), object2.getLabel());
            }
        };

        private final Context context;
        private final AppsListFragment appsListFragment;

        private final LicenseManager licenseManager;

        private final PreferenceManager preferenceManager;

        ApplicationAdapter(Context context, AppsListFragment appsListFragment, LicenseManager licenseManager, PreferenceManager preferenceManager) {
            super(AppEntry.class, ALPHA_COMPARATOR);
            this.context = context;
            this.licenseManager = licenseManager;
            this.appsListFragment = appsListFragment;
            this.preferenceManager = preferenceManager;
        }

        @Override public ApplicationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.app_entry_card, parent, false);
            return new ApplicationViewHolder(view);
        }

        @Override public void onBindViewHolder(ApplicationViewHolder viewHolder, int position) {
            final AppEntry item = getItem(position);

            viewHolder.appLabel.setText(item.getLabel());
            viewHolder.appIcon.setImageDrawable(item.getIcon());

            // Keep screen option
            viewHolder.ksoStatusIcon.setTag(position);
            // Holders are reused for other rows, so the position is taken from the tag set on this
            // bind. The new state is the negation of the item captured at bind time.
            viewHolder.ksoStatusIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Integer position = (Integer) v.getTag();
                    appsListFragment.setKeepScreenOn(!item.isKeepScreenOn(), Collections.singletonList(position));
                }
            });
            // setChecked does not fire the click listener, so restoring the state here writes no
            // prefs.
            viewHolder.ksoStatusIcon.setChecked(item.isKeepScreenOn());

            // Edit menu
            viewHolder.overflowMenu.setTag(position);
            viewHolder.overflowMenu.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.app_entry_context_menu);

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The position is read from the tag when the menu item is chosen, and
                            // the entry is fetched again then, so the dialog gets the current
                            // entry for that row.
                            int position = (Integer) v.getTag();
                            AppEntry appEntry = getItem(position);
                            if (R.id.action_edit_kso_duration == item.getItemId()) {
                                appsListFragment.changeKeepingScreenOnDuration(appEntry,
                                        position);
                            } else if (R.id.action_edit_lock_level == item.getItemId()) {
                                appsListFragment.changeLockLevel(appEntry, position);
                            }
                            return true;
                        }
                    });

                    // Disabled when the strategy forbids lock-level changes, matching
                    // getLockLevel, which then ignores stored levels.
                    popup.getMenu().findItem(R.id.action_edit_lock_level)
                            .setEnabled(preferenceManager.getKSOStrategy().isCanChangeLockLevel());

                    popup.show(); //showing popup menu
                }
            });

            viewHolder.ksoDurationLabel.setText(getKsoDurationLabel(item));

            // Shown only for the full version or trial and when a duration is set; otherwise it is
            // GONE and takes no space. The label text is set either way.
            viewHolder.ksoDurationPanel.setVisibility(licenseManager.isFullVersionOrInTrial() && item.isKsoDurationSet() ? View.VISIBLE : View.GONE);

            viewHolder.lockLevelLabel.setText(getLockLevelAbbreviation(item));
            viewHolder.lockLevelLabel.setTextColor(getLockLevelAbbreviationTextColor(item));
        }

        /**
         * Linear scan that returns the first entry with that package name, or null when none
         * matches.
         */
        AppEntry findItemByPackageName(String packageName) {
            for (int i = 0; i < getItemCount(); i++) {
                AppEntry item = getItem(i);
                if (item.getPackageName().equals(packageName)) {
                    return item;
                }
            }
            return null;
        }

        private String getLockLevelAbbreviation(AppEntry item) {
            // An entry with no level of its own shows the global level from preferenceManager.
            LockLevel level = item.getLockLevel() != null ? item.getLockLevel() : preferenceManager
                    .getLockLevel();
            return StringUtils.getLockLevelAbbreviation(context, level);
        }

        private int getLockLevelAbbreviationTextColor(AppEntry item) {
            // Overridden entries use the lock_level_overridden colour so they stand out from those
            // following the global level.
            return context.getResources()
                    .getColor(item.lockLevelOverridden ? R.color.lock_level_overridden
                            : R.color.lock_level);
        }

        private String getKsoDurationLabel(AppEntry item) {
            // With no duration the label is empty. The panel is hidden in that case anyway.
            if (item.isKsoDurationSet()) {
                int hours = DateTimeUtils.getDurationHoursPart(item.getKsoDuration());
                int minutes = DateTimeUtils.getDurationMinutesPart(item.getKsoDuration());
                int seconds = DateTimeUtils.getDurationSecondsPart(item.getKsoDuration());
                return StringUtils.getDurationLabel(context, hours, minutes, seconds);
            } else {
                return "";
            }
        }
    }

    public static class ApplicationViewHolder extends RecyclerViewHolder {
        @Bind(R.id.appIcon)
        ImageView appIcon;

        @Bind(R.id.appLabel)
        TextView appLabel;

        @Bind(R.id.ksoStatusIcon)
        Switch ksoStatusIcon;

        @Bind(R.id.overflowMenu)
        ImageView overflowMenu;

        @Bind(R.id.ksoDurationPanel)
        View ksoDurationPanel;

        @Bind(R.id.ksoDurationLabel)
        TextView ksoDurationLabel;

        @Bind(R.id.lockLevelLabel)
        TextView lockLevelLabel;

        ApplicationViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * equals and hashCode use only the package name, so an entry rebuilt for the same package
     * equals the existing one. equalsByContent compares the shown state (label, switch, lock
     * level, duration, APK path) to tell whether anything visible changed.
     */
    public static class AppEntry implements ModelObject {
        private final Context context;
        private final ApplicationInfo appInfo;

        /**
         * Checked before loading the label or icon, so a missing APK falls back to the package
         * name and the default icon.
         */
        private final File apkFile;
        private String label;
        private LockLevel lockLevel;
        private boolean lockLevelOverridden;
        private boolean keepScreenOn;

        /**
         * Null means no duration is set; isKsoDurationSet and the adapter's label and panel depend
         * on this.
         */
        private Long ksoDuration;

        AppEntry(Context context, ApplicationInfo info) {
            this.context = context;
            this.appInfo = info;
            this.apkFile = new File(info.sourceDir);
            // The label is loaded once here, so a renamed app needs a new entry to show its new
            // label.
            this.label = loadLabel();
        }

        /*
         * Gets application's icon
         */
        public Drawable getIcon() {
            // Called on every bind, so the icon is loaded from the package manager each time a row
            // is shown.
            return apkFile.exists() ? appInfo.loadIcon(context.getPackageManager())
                    : context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        }

        /*
         * Gets application's package name
         */
        public String getPackageName() {
            return appInfo.packageName;
        }

        /*
         * Gets application's name
         */
        public String getLabel() {
            return label;
        }

        public LockLevel getLockLevel() {
            return lockLevel;
        }

        public void setLockLevel(LockLevel lockLevel) {
            this.lockLevel = lockLevel;
        }

        @Override public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            AppEntry appEntry = (AppEntry) o;

            return getPackageName().equals(appEntry.getPackageName());
        }

        @Override public int hashCode() {
            return getPackageName().hashCode();
        }

        @Override public boolean equalsByContent(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            AppEntry appEntry = (AppEntry) obj;

            // label is never null, since loadLabel falls back to the package name, so calling
            // equals on it directly is valid.
            return label.equals(appEntry.label)
                    && keepScreenOn == appEntry.keepScreenOn
                    && (lockLevel != null ? lockLevel.equals(appEntry.lockLevel)
                    : appEntry.lockLevel == null)
                    && (ksoDuration != null ? ksoDuration.equals(appEntry.ksoDuration)
                    : appEntry.ksoDuration == null)
                    && apkFile.equals(appEntry.apkFile);
        }

        boolean isKsoDurationSet() {
            return ksoDuration != null;
        }

        Long getKsoDuration() {
            return ksoDuration;
        }

        void setKsoDuration(Long ksoDuration) {
            this.ksoDuration = ksoDuration;
        }

        void setLockLevelOverridden(boolean lockLevelOverridden) {
            this.lockLevelOverridden = lockLevelOverridden;
        }

        boolean isKeepScreenOn() {
            return keepScreenOn;
        }

        void setKeepScreenOn(boolean keepScreenOn) {
            this.keepScreenOn = keepScreenOn;
        }

        /**
         * Returns the package name when the APK file is gone or the package manager gives no
         * label.
         */
        private String loadLabel() {
            if (!apkFile.exists()) {
                return appInfo.packageName;
            } else {
                CharSequence label = appInfo.loadLabel(context.getPackageManager());
                return label != null ? label.toString() : appInfo.packageName;
            }
        }
    }

    /**
     * Keeps the list in step with installs, removals and changes one package at a time, using the
     * same filtering rules as loadData. External-storage events trigger a full reload.
     */
    private class PackageObserver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            LogUtils.logd(LOG_TAG, "Received package intent, reloading...");

            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                    || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                    || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                Uri data = intent.getData();
                if (data != null) {
                    // For a package: URI, the scheme-specific part is the package name.
                    String packageName = data.getSchemeSpecificPart();
                    if (!FILTERED_APPS.contains(packageName)) {
                        // A removed package can no longer be queried, so its row is found by
                        // package name in the adapter and removed if present.
                        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                            AppEntry appEntry = getDisplayAdapter().findItemByPackageName(packageName);
                            if (appEntry != null) {
                                getDisplayAdapter().remove(appEntry);
                            }
                        } else {
                            // For an added or changed package the entry is rebuilt with its stored
                            // AppPrefs; as in loadData, only a package with a launcher activity
                            // is listed.
                            ApplicationInfo applicationInfo =
                                    getApplicationInfo(getActivity().getPackageManager(), packageName);
                            // getApplicationInfo returns null for a package that cannot be found,
                            // and then no row is added or updated.
                            if (applicationInfo != null
                                    && PackageUtils.getPackagesWithLauncherActivity(getActivity()).contains(packageName)) {
                                AppEntry appEntry = new AppEntry(getActivity(), applicationInfo);
                                setStoredPrefs(appEntry, AppPreferenceUtils.findByPackageName(packageName));
                                if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                                    getDisplayAdapter().addItem(appEntry);
                                } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                                    getDisplayAdapter().updateItem(appEntry);
                                }
                            }
                        }
                    }
                }
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                    || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                // These broadcasts can cover several packages at once, so the whole list is
                // rebuilt.
                reload();
            }
        }
    }

    /*
     * Gets application info for the package, or null if it is not found
     */
    @Nullable
    private ApplicationInfo getApplicationInfo(PackageManager packageManager, String packageName) {
        // NameNotFoundException is logged and swallowed, so callers see null and must check for
        // it.
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logw(LOG_TAG, "Failed to get application info for package: " + packageName, e);
        }
        return applicationInfo;
    }

    /**
     * Walks the installed packages and keeps those whose names are in packageNames. Names that are
     * not installed, or whose info cannot be fetched, are dropped, and the order follows
     * getInstalledPackages.
     */
    private List<ApplicationInfo> getApplicationInfos(Set<String> packageNames) {
        List<ApplicationInfo> applications = new ArrayList<>();
        PackageManager packageManager = getActivity().getPackageManager();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            if (packageNames.contains(packageInfo.packageName)) {
                ApplicationInfo applicationInfo = getApplicationInfo(packageManager, packageInfo.packageName);
                if (applicationInfo != null) {
                    applications.add(applicationInfo);
                }
            }
        }
        return applications;
    }

    /**
     * For each position, writes the flag to the stored prefs and to the entry, then hands all
     * changed entries back to the adapter. A null or empty list does nothing and returns false;
     * otherwise it returns true.
     */
    private boolean setKeepScreenOn(boolean keepScreenOn, List<Integer> itemPositions) {
        boolean dirty = false;
        if (CollectionUtils.isNotEmpty(itemPositions)) {
            List<AppEntry> appEntries = new ArrayList<>();
            for (int itemPosition : itemPositions) {
                AppEntry appEntry = getDisplayAdapter().getItem(itemPosition);
                AppPreferenceUtils.setKeepScreenOn(keepScreenOn, appEntry.getPackageName());
                appEntry.setKeepScreenOn(keepScreenOn);
                appEntries.add(appEntry);
            }
            // Positions and entries are parallel lists, so index i of itemPositions is where
            // appEntries[i] belongs.
            getDisplayAdapter().set(itemPositions, appEntries);
            dirty = true;
        }
        return dirty;
    }

    private void resetKsoDuration(List<Integer> itemPositions) {
        setKsoDuration(null, itemPositions);
    }

    /**
     * A null millis clears the stored duration, which is how resetKsoDuration works. Each position
     * is persisted and updated in turn, then the entries are pushed back to the adapter in one
     * call.
     */
    private void setKsoDuration(Long millis, List<Integer> itemPositions) {
        if (CollectionUtils.isNotEmpty(itemPositions)) {
            List<AppEntry> appEntries = new ArrayList<>();
            for (int itemPosition : itemPositions) {
                AppEntry appEntry = getDisplayAdapter().getItem(itemPosition);
                AppPreferenceUtils.setKsoDuration(getActivity(), millis, appEntry.getPackageName());
                appEntry.setKsoDuration(millis);
                appEntries.add(appEntry);
            }
            getDisplayAdapter().set(itemPositions, appEntries);
        }
    }

    /**
     * A null lockLevel removes the app's override, so the global level applies, and
     * lockLevelOverridden is set to match so the label colour and the dialog's checked item
     * follow.
     */
    private void setLockLevel(LockLevel lockLevel, List<Integer> itemPositions) {
        if (CollectionUtils.isNotEmpty(itemPositions)) {
            List<AppEntry> appEntries = new ArrayList<>();
            for (int itemPosition : itemPositions) {
                AppEntry appEntry = getDisplayAdapter().getItem(itemPosition);
                AppPreferenceUtils.setLockLevel(lockLevel, appEntry.getPackageName());
                appEntry.setLockLevel(lockLevel);
                appEntry.setLockLevelOverridden(lockLevel != null);
                appEntries.add(appEntry);
            }
            getDisplayAdapter().set(itemPositions, appEntries);
        }
    }
}
