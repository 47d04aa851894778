/*
 * Lists four keep-screen-on conditions as cards: charging, looking at the screen, physical
 * activity detected, and selected app in the foreground. Each card has an on/off switch, a status
 * label, a lock-level label and an overflow menu. loadData builds the entries from
 * PreferenceManager and PluginsManager. KSOConditionAdapter binds the entries and sends switch and
 * menu actions back to setTurnedOn, openSettings and changeLockLevel. Results return through
 * onActivityResult, which recounts selected apps or activities, and onButtonClicked, which handles
 * the lock level choice or opens plugins; each change replaces the entry in the display adapter.
 * All Rx work goes into one CompositeSubscription that onDestroy unsubscribes, and package
 * broadcasts and the two event handlers reload the whole list.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;

import com.elrinia.android.commons.dialogs.AlertDialogFragment;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.dialogs.SingleChoiceListDialogFragment;
import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.lang.BooleanUtils;
import com.elrinia.android.commons.lang.ObjectUtils;
import com.elrinia.android.commons.lang.collections.CollectionUtils;
import com.elrinia.android.commons.lang.collections.Iterables;
import com.elrinia.android.commons.lang.collections.Lists;
import com.elrinia.android.commons.lang.function.Function;
import com.elrinia.android.commons.ui.utils.UIUtils;
import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.IntentFilters;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.di.component.DaggerKeepingScreenOnConditionsFragmentComponent;
import com.elrinia.android.screenmanager.di.component.KeepingScreenOnConditionsFragmentComponent;
import com.elrinia.android.screenmanager.event.PluginsEnabledStateChangedEvent;
import com.elrinia.android.screenmanager.event.TrialPeriodStateChangedEvent;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.common.BaseListFragment;
import com.elrinia.android.screenmanager.presentation.common.RecyclerViewHolder;
import com.elrinia.android.screenmanager.presentation.common.RecyclerViewModelArrayAdapter;
import com.elrinia.android.screenmanager.presentation.model.ModelObject;
import com.elrinia.android.screenmanager.presentation.utils.Toasts;
import com.elrinia.android.screenmanager.system.PluginsAndGooglePlayServicesPackageListener;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.elrinia.android.screenmanager.utils.Comparators;
import com.elrinia.android.screenmanager.utils.Pair;
import com.elrinia.android.screenmanager.utils.StringUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class KeepingScreenOnConditionsFragment extends BaseListFragment<KeepingScreenOnConditionsFragment.KSOConditionEntry, KeepingScreenOnConditionsFragment.KSOConditionViewHolder, KeepingScreenOnConditionsFragment.KSOConditionAdapter> implements DialogFragment.DialogFragmentListener {

    /**
     * The dialog codes (SET_LOCK_LEVEL_RQ, OPEN_PLUGINS_ACTIVITY_RQ) come back in onButtonClicked.
     * The activity codes (apps, activities) come back in onActivityResult.
     */
    private static final int SET_LOCK_LEVEL_RQ = 10;
    private static final int SELECT_APPS_TO_KSO_RQ = 20;
    private static final int SELECT_ACTIVITIES_TO_KSO_RQ = 30;
    private static final int OPEN_PLUGINS_ACTIVITY_RQ = 40;

    /**
     * Key under which changeLockLevel stores the item position as dialog extra data;
     * onButtonClicked reads the position back with it.
     */
    private static final String SELECTED_ITEM_POSITION_KEY = "SELECTED_ITEM_POSITION";

    private static final String LOG_TAG = "KSOConditionsFragment";

    @Inject
    PreferenceManager preferenceManager;
    @Inject
    PluginsManager pluginsManager;

    /**
     * Set and registered in onCreate, unregistered and cleared in onDestroy; non-null means a
     * receiver is registered.
     */
    private BroadcastReceiver packageObserver;

    /**
     * Holds every Rx subscription this fragment starts. onDestroy unsubscribes it and sets it to
     * null, so nothing may add to it after onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The running counts are tracked so a new count can first remove the previous one of the same
     * kind.
     */
    private Subscription ksoAppsCounterSubscription;
    private Subscription physicalActivitiesToKSOCounterSubscription;

    /**
     * Built from R.array.lock_level_codes in its order. onButtonClicked uses the dialog index
     * directly as lockLevels[which], so this array must line up with R.array.lock_level_names.
     */
    private LockLevel[] lockLevels;

    public static KeepingScreenOnConditionsFragment newInstance() {
        return new KeepingScreenOnConditionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each code must be the exact name of a LockLevel constant; otherwise valueOf throws and
        // onCreate fails.
        List<String> codes = Arrays.asList(getResources().getStringArray(R.array.lock_level_codes));
        List<LockLevel> levelList = Lists.newArrayList(Iterables.transform(codes, new Function<String, LockLevel>() {
            @Override
            public LockLevel apply(String input) {
                return LockLevel.valueOf(input);
            }
        }));

        lockLevels = levelList.toArray(new LockLevel[levelList.size()]);

        // The guard keeps a second onCreate on the same instance from registering a second
        // receiver.
        if (packageObserver == null) {
            getActivity().registerReceiver(packageObserver = new PackageReceiver(), IntentFilters.packageAddedRemovedChanged());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops any pending toggle or count callbacks.
        subscriptions.unsubscribe();
        subscriptions = null;
        ksoAppsCounterSubscription = null;
        physicalActivitiesToKSOCounterSubscription = null;

        if (packageObserver != null) {
            getActivity().unregisterReceiver(packageObserver);
            packageObserver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two counting request codes are handled here, and resultCode is not checked. The
        // count is redone after any return from the apps or activities screen.
        if (SELECT_APPS_TO_KSO_RQ == requestCode) {
            // Drops an unfinished earlier count, so at most one app count is tracked at a time.
            stopCountingKsoApps();

            // subscribeOn(Schedulers.io()) runs AppPreferenceUtils.countKeepingScreenOn off the
            // calling thread; the result only patches the matching entry.
            subscriptions.add(ksoAppsCounterSubscription = AppObservable.bindFragment(this, countKsoApps())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long numberOfApps) {
                            setNumberOfAppsSelected(numberOfApps);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // -1 marks a failed count; getStatusLabel shows the failure string for
                            // any negative number.
                            setNumberOfAppsSelected(-1);
                        }
                    }));
        }
        else if (SELECT_ACTIVITIES_TO_KSO_RQ == requestCode) {
            stopCountingPhysicalActivitiesToKSO();

            // Same pattern as the app count, but the value comes from
            // preferenceManager.getNumberOfPhysicalActivitiesToKSO.
            subscriptions.add(physicalActivitiesToKSOCounterSubscription = AppObservable.bindFragment(this, preferenceManager.getNumberOfPhysicalActivitiesToKSO())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Integer>() {
                        @Override
                        public void call(Integer number) {
                            setNumberOfPhysicalActivitiesToKSO(number);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            setNumberOfPhysicalActivitiesToKSO(-1);
                        }
                    }));
        }
    }

    @Override
    public void onButtonClicked(DialogFragment fragment, int requestCode, int which) {
        if (SET_LOCK_LEVEL_RQ == requestCode) {
            // Only a non-negative which is used, as an index into lockLevels; other values leave
            // the level unchanged.
            if (which >= 0) {
                // This is the adapter position recorded when the dialog opened, so it is only
                // valid if the list has not changed since then.
                int position = (int) fragment.getSerializable(SELECTED_ITEM_POSITION_KEY);
                setLockLevel(position, lockLevels[which]);
            }
        }
        else if (OPEN_PLUGINS_ACTIVITY_RQ == requestCode) {
            if (DialogFragment.isPositiveButton(which)) {
                startActivity(Intents.pluginsActivity(getActivity()));
            }
        }
    }

    @Subscribe
    public void trialPeriodStateChanged(TrialPeriodStateChangedEvent event) {
        // Trial state can change the strategy and so the lock levels and switch states; a full
        // reload rebuilds every entry.
        reload();
    }

    @Subscribe
    public void pluginsEnabledStateChanged(PluginsEnabledStateChangedEvent event) {
        LogUtils.logd(LOG_TAG, "Received " + event);
        reload();
    }

    @Override
    protected void initDiComponent() {
        // Must run before preferenceManager or pluginsManager is used. The dependencies come from
        // the hosting activity's component.
        DaggerKeepingScreenOnConditionsFragmentComponent.builder()
                                                        .keepingScreenOnConditionsFragmentDependencies(getActComponent(KeepingScreenOnConditionsFragmentComponent.KeepingScreenOnConditionsFragmentDependencies.class))
                                                        .build()
                                                        .inject(this);
    }

    @Override
    protected KSOConditionAdapter createDataAdapter() {
        return new KSOConditionAdapter(this, preferenceManager);
    }

    @Override
    protected Observable<List<KSOConditionEntry>> loadData() {
        // Emits one list of four entries when subscribed, then completes. Which thread runs it is
        // decided by the subscriber in BaseListFragment.
        return Observable.create(new Observable.OnSubscribe<List<KSOConditionEntry>>() {
            @Override
            public void call(final Subscriber<? super List<KSOConditionEntry>> subscriber) {
                final Fragment fragment = KeepingScreenOnConditionsFragment.this;

                List<KSOConditionEntry> entries = new ArrayList<KSOConditionEntry>();
                entries.add(init(createDeviceIsChargingKSOConditionEntry(fragment)));
                entries.add(init(createLookingAtTheScreenKSOConditionEntry(fragment)));
                entries.add(init(createPhysicalActivityIsDetectedKSOConditionEntry(fragment)));
                entries.add(init(createSelectedAppIsInTheForegroundKSOConditionEntry(fragment)));

                subscriber.onNext(entries);
                subscriber.onCompleted();
            }

            // Fills the state shared by all entries, the lock level and the on/off flag, from
            // preferences. The create methods set the fields specific to each type.
            private KSOConditionEntry init(KSOConditionEntry entry) {
                entry.lockLevel = getLockLevel(entry.ksoCondition);
                entry.turnedOn = preferenceManager.isKSOFor(entry.ksoCondition);

                return entry;
            }

            // If the strategy does not allow changing lock levels, the strategy's default level is
            // shown instead of the stored one.
            private LockLevel getLockLevel(CommonConstants.KSOCondition ksoCondition) {
                return preferenceManager.getKSOStrategy()
                                        .isCanChangeLockLevel() ? preferenceManager.getLockLevel(ksoCondition) : preferenceManager.getKSOStrategy()
                                                                                                                                  .getDefaultLockLevel(ksoCondition);
            }

            private KSOConditionEntry createLookingAtTheScreenKSOConditionEntry(Fragment fragment) {
                LookingAtTheScreenKSOConditionEntry entry = new LookingAtTheScreenKSOConditionEntry(fragment);
                // The entry's enabled flag follows plugin availability. A disabled entry cannot be
                // switched on; see the switch listener in onBindViewHolder.
                entry.enabled = pluginsManager.isFaceDetectionPluginAvailable();
                return entry;
            }

            private KSOConditionEntry createPhysicalActivityIsDetectedKSOConditionEntry(Fragment fragment) {
                PhysicalActivityIsDetectedKSOConditionEntry entry = new PhysicalActivityIsDetectedKSOConditionEntry(fragment);
                entry.enabled = pluginsManager.isActivityRecognitionPluginAvailable();
                // The size of the stored list; 0 makes needToOpenSettingsOnceTurnedOn true.
                entry.numberOfSelectedActivities = preferenceManager.getPhysicalActivitiesToKSO()
                                                                    .size();
                return entry;
            }

            private KSOConditionEntry createDeviceIsChargingKSOConditionEntry(Fragment fragment) {
                DeviceIsChargingKSOConditionEntry entry = new DeviceIsChargingKSOConditionEntry(fragment);
                entry.enabled = true;
                return entry;
            }

            private KSOConditionEntry createSelectedAppIsInTheForegroundKSOConditionEntry(Fragment fragment) {
                SelectedAppIsInTheForegroundKSOConditionEntry entry = new SelectedAppIsInTheForegroundKSOConditionEntry(fragment);
                entry.enabled = true;
                // Read synchronously while loading, whereas onActivityResult recounts
                // asynchronously.
                entry.numberOfAppsSelected = AppPreferenceUtils.getNumberOfKeepingScreenOn();
                return entry;
            }
        });
    }

    /**
     * In RxJava, removing from a CompositeSubscription also unsubscribes the removed subscription,
     * so the old count's callback no longer runs.
     */
    private void stopCountingKsoApps() {
        if (ksoAppsCounterSubscription != null) {
            subscriptions.remove(ksoAppsCounterSubscription);
            ksoAppsCounterSubscription = null;
        }
    }

    private void stopCountingPhysicalActivitiesToKSO() {
        if (physicalActivitiesToKSOCounterSubscription != null) {
            subscriptions.remove(physicalActivitiesToKSOCounterSubscription);
            physicalActivitiesToKSOCounterSubscription = null;
        }
    }


    private Observable<Long> countKsoApps() {
        return AppPreferenceUtils.countKeepingScreenOn();
    }

    /**
     * Replaces the entry at its own position so the adapter rebinds it. If no entry of that type
     * is in the list, for example before loading, the number is dropped.
     */
    private void setNumberOfAppsSelected(long number) {
        Pair<Integer, SelectedAppIsInTheForegroundKSOConditionEntry> pair = findKSOConditionEntry(SelectedAppIsInTheForegroundKSOConditionEntry.class);
        if (pair != null) {
            pair.second.numberOfAppsSelected = number;
            getDisplayAdapter().set(pair.first, pair.second);
        }
    }

    private void setNumberOfPhysicalActivitiesToKSO(int number) {
        Pair<Integer, PhysicalActivityIsDetectedKSOConditionEntry> pair = findKSOConditionEntry(PhysicalActivityIsDetectedKSOConditionEntry.class);
        if (pair != null) {
            pair.second.numberOfSelectedActivities = number;
            getDisplayAdapter().set(pair.first, pair.second);
        }
    }

    /**
     * Entries without settings make this a no-op through KSOConditionEntry.openSettings.
     */
    private void openSettings(KSOConditionEntry item) {
        item.openSettings();
    }

    /**
     * A tap on the positive button comes back to onButtonClicked as OPEN_PLUGINS_ACTIVITY_RQ,
     * which starts the plugins activity.
     */
    private void showPluginIsNotAvailableNotification() {
        AlertDialogFragment.builder(getActivity(), getFragmentManager())
                .setTitle(R.string.app_name)
                .setMessage(R.string.plugins_are_not_available_alert)
                .setPositiveButtonText(R.string.plugins)
                .setNegativeButtonText(android.R.string.cancel)
                .setTargetFragment(this, OPEN_PLUGINS_ACTIVITY_RQ)
                .show();
    }

    /**
     * Does nothing when the entry already has the requested state. The entry and row change only
     * when setKSOFor returns true; an error shows a toast that depends on the direction.
     */
    private void setTurnedOn(final int itemPosition, final boolean turnedOn) {
        final KSOConditionEntry item = getDisplayAdapter().getItem(itemPosition);

        if (turnedOn != item.turnedOn) {
            subscriptions.add(AppObservable.bindFragment(this, setKso(item.ksoCondition, turnedOn))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            if (BooleanUtils.toBoolean(success)) {
                                item.turnedOn = turnedOn;
                                getDisplayAdapter().set(itemPosition, item);

                                if (turnedOn) {
                                    // Turning on a condition that has nothing selected yet opens
                                    // its settings. For example, the app condition with 0 apps
                                    // opens the app list.
                                    if (item.needToOpenSettingsOnceTurnedOn()) {
                                        openSettings(item);
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toasts.showText(getActivity(), turnedOn ? R.string.error_switching_on_kso_condition : R.string.error_switching_off_kso_condition);
                        }
                    }));
        }
    }

    /**
     * The position travels in the dialog's extra data. The checked item is the current level's
     * index in lockLevels, found with CollectionUtils.find, or 0 if the entry has no level.
     */
    private void changeLockLevel(int itemPosition) {
        KSOConditionEntry item = getDisplayAdapter().getItem(itemPosition);
        SingleChoiceListDialogFragment.builder(getActivity(), getFragmentManager())
                .setTargetFragment(this, SET_LOCK_LEVEL_RQ)
                .setTitle(R.string.lock_level_selection_dialog_title)
                .setAdditionalData(SELECTED_ITEM_POSITION_KEY, itemPosition)
                .setItems(getResources().getStringArray(R.array.lock_level_names))
                .setCheckedItem(item.lockLevel != null ? CollectionUtils.find(lockLevels, item.lockLevel) : 0)
                .setNegativeButtonText(android.R.string.cancel)
                .show();
    }

    /**
     * Persists the level first, then updates the in-memory entry and rebinds its row.
     */
    private void setLockLevel(int itemPosition, LockLevel lockLevel) {
        KSOConditionEntry item = getDisplayAdapter().getItem(itemPosition);

        preferenceManager.setLockLevel(item.ksoCondition, lockLevel);
        item.lockLevel = lockLevel;

        getDisplayAdapter().set(itemPosition, item);
    }

    @NonNull
    private Observable<Boolean> setKso(final CommonConstants.KSOCondition ksoCondition, final boolean turnedOn) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(preferenceManager.setKSOFor(ksoCondition, turnedOn));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Scans the display adapter in order and returns the first entry of the given type with its
     * position, or null if there is none.
     */
    private <T extends KSOConditionEntry> Pair<Integer, T> findKSOConditionEntry(Class<T> entryType) {
        for (int i = 0; i < getDisplayAdapter().getItemCount(); i++) {
            KSOConditionEntry item = getDisplayAdapter().getItem(i);
            if (entryType.isInstance(item)) {
                return Pair.create(i, entryType.cast(item));
            }
        }

        return null;
    }

    /**
     * Holds the entries in a RecyclerViewModelArrayAdapter built with KSOConditionsComparator.
     * Listeners read the current position from view tags, so each holder creates its listeners
     * once.
     */
    public static class KSOConditionAdapter extends RecyclerViewModelArrayAdapter<KSOConditionEntry, KSOConditionViewHolder> {

        private final KeepingScreenOnConditionsFragment fragment;
        private final PreferenceManager preferenceManager;

        KSOConditionAdapter(KeepingScreenOnConditionsFragment fragment, PreferenceManager preferenceManager) {
            super(KSOConditionEntry.class, new KSOConditionsComparator());
            this.fragment = fragment;
            this.preferenceManager = preferenceManager;
        }

        @Override
        public KSOConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            KSOConditionViewHolder viewHolder = new KSOConditionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.kso_condition_entry_card, parent, false));

            // The click listener is attached once per holder. It reads the position from the tag
            // set in onBindViewHolder, so a recycled holder acts on the item it currently shows.
            viewHolder.overflowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (int) v.getTag();
                    final KSOConditionEntry item = getItem(position);

                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.inflate(R.menu.kso_condition_context_menu);

                    // The settings item is hidden for entries without settings, and the lock level
                    // item is disabled when the strategy forbids changes.
                    popup.getMenu().findItem(R.id.action_open_kso_condition_settings).setVisible(item.hasSettings());
                    popup.getMenu().findItem(R.id.action_edit_lock_level).setEnabled(preferenceManager.getKSOStrategy().isCanChangeLockLevel());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (R.id.action_open_kso_condition_settings == menuItem.getItemId()) {
                                fragment.openSettings(item);
                            }
                            else if (R.id.action_edit_lock_level == menuItem.getItemId()) {
                                fragment.changeLockLevel(position);
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(KSOConditionViewHolder viewHolder, final int position) {
            final KSOConditionEntry item = getItem(position);

            viewHolder.ksoConditionName.setText(item.getName());
            viewHolder.ksoConditionName.setEnabled(item.enabled);

            viewHolder.ksoConditionSwitch.setTag(position);
            // The listener is removed before setChecked so that binding a row does not call
            // setTurnedOn for it.
            viewHolder.ksoConditionSwitch.setOnCheckedChangeListener(null);
            viewHolder.ksoConditionSwitch.setChecked(item.turnedOn);
            viewHolder.ksoConditionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (int) buttonView.getTag();
                    final KSOConditionEntry item = getItem(position);

                    // Switching on a disabled condition is undone and the plugins alert shown. The
                    // setChecked(false) call runs this listener again with false, which calls
                    // setTurnedOn(position, false); that is a no-op when the item is already off.
                    if (!item.enabled && isChecked) {
                        buttonView.setChecked(false);
                        fragment.showPluginIsNotAvailableNotification();
                    }
                    else {
                        fragment.setTurnedOn(position, isChecked);
                    }
                }
            });

            viewHolder.overflowMenu.setTag(position);
            // The overflow menu works only when the condition is both enabled and turned on.
            viewHolder.overflowMenu.setEnabled(item.enabled && item.turnedOn);

            UIUtils.setEnabled(viewHolder.statusBar, item.enabled);

            viewHolder.statusLabel.setText(item.getStatusLabel());
            viewHolder.lockLevelLabel.setText(StringUtils.getLockLevelAbbreviation(fragment.getActivity(), item.lockLevel));
        }
    }

    public static class KSOConditionViewHolder extends RecyclerViewHolder {
        @Bind(R.id.ksoConditionName)
        TextView ksoConditionName;
        @Bind(R.id.ksoConditionSwitch)
        Switch ksoConditionSwitch;
        @Bind(R.id.overflowMenu)
        ImageView overflowMenu;
        @Bind(R.id.statusLabel)
        TextView statusLabel;
        @Bind(R.id.lockLevelLabel)
        TextView lockLevelLabel;
        @Bind(R.id.statusBar)
        View statusBar;

        KSOConditionViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Orders entries only by their KSOCondition, using Comparators.ksoConditionsComparator.
     */
    private static class KSOConditionsComparator implements Comparator<KSOConditionEntry> {
        private static final Comparator<CommonConstants.KSOCondition> ksoConditionsComparator = Comparators.ksoConditionsComparator();

        @Override
        public int compare(KSOConditionEntry lhs, KSOConditionEntry rhs) {
            return ksoConditionsComparator.compare(lhs.ksoCondition, rhs.ksoCondition);
        }
    }

    private static class PhysicalActivityIsDetectedKSOConditionEntry extends KSOConditionEntry {

        /**
         * 0 means none selected; a negative value means the last count failed, as set to -1 by
         * onActivityResult.
         */
        private int numberOfSelectedActivities;

        PhysicalActivityIsDetectedKSOConditionEntry(Fragment fragment) {
            super(fragment, CommonConstants.KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED, R.string.physical_activity_is_detected);
        }

        /**
         * Adds the activity count to the base comparison, so a changed count makes two entries
         * differ by content.
         */
        @Override
        public boolean equalsByContent(Object obj) {
            boolean result = false;

            if (obj instanceof PhysicalActivityIsDetectedKSOConditionEntry) {
                PhysicalActivityIsDetectedKSOConditionEntry other = (PhysicalActivityIsDetectedKSOConditionEntry) obj;
                if (super.equalsByContent(obj)
                        && numberOfSelectedActivities == other.numberOfSelectedActivities) {
                    result = true;
                }
            }

            return result;
        }

        @Override
        boolean hasSettings() {
            return true;
        }

        /**
         * Examples: 3 gives the plural string for 3, 0 gives the nothing-selected string, and -1
         * gives the count-failed string.
         */
        @Override
        String getStatusLabel() {
            return numberOfSelectedActivities > 0 ? fragment.getResources().
                    getQuantityString(R.plurals.number_of_activities_selected, numberOfSelectedActivities, numberOfSelectedActivities) : numberOfSelectedActivities == 0 ? fragment.getString(R.string.no_activities_to_kso_selected) : fragment.getString(R.string.failed_to_count_activities_to_kso);
        }

        @Override
        void doOpenSettings() {
            // The screen's result returns with SELECT_ACTIVITIES_TO_KSO_RQ, and onActivityResult
            // then recounts the activities.
            fragment.startActivityForResult(Intents.activityRecognitionPreferences(fragment.getActivity(), noOneActivitySelected()), SELECT_ACTIVITIES_TO_KSO_RQ);
        }

        @Override
        boolean needToOpenSettingsOnceTurnedOn() {
            return noOneActivitySelected();
        }

        /**
         * A failed count (-1) also counts as none selected, so settings also open after a failed
         * count.
         */
        private boolean noOneActivitySelected() {
            return numberOfSelectedActivities <= 0;
        }
    }

    private static class LookingAtTheScreenKSOConditionEntry extends KSOConditionEntry {
        LookingAtTheScreenKSOConditionEntry(Fragment fragment) {
            super(fragment, CommonConstants.KSOCondition.LOOKING_AT_THE_SCREEN, R.string.looking_at_the_screen);
        }

        @Override
        boolean hasSettings() {
            return true;
        }

        @Override
        void doOpenSettings() {
            fragment.startActivity(Intents.faceDetectionPreferences(fragment.getActivity()));
        }
    }

    private static class SelectedAppIsInTheForegroundKSOConditionEntry extends KSOConditionEntry {

        /**
         * A long because countKeepingScreenOn emits Long values. It uses the same scheme: 0 means
         * none selected, negative means the count failed.
         */
        private long numberOfAppsSelected;

        SelectedAppIsInTheForegroundKSOConditionEntry(Fragment fragment) {
            super(fragment, CommonConstants.KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, R.string.selected_app_is_in_the_foreground);
        }

        @Override
        public boolean equalsByContent(Object obj) {
            boolean result = false;

            if (obj instanceof SelectedAppIsInTheForegroundKSOConditionEntry) {
                SelectedAppIsInTheForegroundKSOConditionEntry other = (SelectedAppIsInTheForegroundKSOConditionEntry) obj;
                if (super.equalsByContent(obj)
                        && numberOfAppsSelected == other.numberOfAppsSelected) {
                    result = true;
                }
            }

            return result;
        }

        @Override
        boolean hasSettings() {
            return true;
        }

        @Override
        String getStatusLabel() {
            // The count is cast to int only to pick the plural form; the long value is the format
            // argument. For example, 1 selects the singular form.
            return numberOfAppsSelected > 0 ? fragment.getResources().
                    getQuantityString(R.plurals.number_of_apps_selected, (int) numberOfAppsSelected, numberOfAppsSelected) : numberOfAppsSelected == 0 ? fragment.getString(R.string.no_apps_to_kso_selected) : fragment.getString(R.string.failed_to_count_apps_to_kso);
        }

        @Override
        void doOpenSettings() {
            // Returning with SELECT_APPS_TO_KSO_RQ makes onActivityResult recount the apps
            // asynchronously.
            fragment.startActivityForResult(Intents.appsListActivity(fragment.getActivity()), SELECT_APPS_TO_KSO_RQ);
        }

        @Override
        boolean needToOpenSettingsOnceTurnedOn() {
            // Only exactly 0 opens settings; a failed count of -1 does not.
            return numberOfAppsSelected == 0;
        }
    }

    /**
     * Has no settings and no status label, so the overflow settings item is hidden and
     * openSettings does nothing.
     */
    private static class DeviceIsChargingKSOConditionEntry extends KSOConditionEntry {
        DeviceIsChargingKSOConditionEntry(Fragment fragment) {
            super(fragment, CommonConstants.KSOCondition.CHARGING, R.string.charging);
        }

        @Override
        boolean hasSettings() {
            return false;
        }
    }

    /**
     * One card's model. ksoCondition identifies the condition, and fragment supplies resources and
     * starts settings screens. enabled, turnedOn and lockLevel are mutable state set by loadData
     * and later by the fragment's update methods.
     */
    public static abstract class KSOConditionEntry implements ModelObject {
        final Fragment fragment;
        final CommonConstants.KSOCondition ksoCondition;
        @StringRes
        final int nameResId;

        boolean enabled;
        boolean turnedOn;
        LockLevel lockLevel;

        KSOConditionEntry(Fragment fragment, CommonConstants.KSOCondition ksoCondition, @StringRes int nameResId) {
            this.fragment = fragment;
            this.nameResId = nameResId;
            this.ksoCondition = ksoCondition;
        }

        /**
         * Compares the condition, turnedOn and lockLevel; enabled is not compared. Subclasses add
         * their counts to this check.
         */
        @Override
        public boolean equalsByContent(Object obj) {
            boolean result = false;

            if (obj instanceof KSOConditionEntry) {
                KSOConditionEntry other = (KSOConditionEntry) obj;

                if (ksoCondition == other.ksoCondition
                        && (ObjectUtils.equals(turnedOn, other.turnedOn))
                        && ObjectUtils.equals(lockLevel, other.lockLevel)
                        ) {
                    result = true;
                }
            }

            return result;
        }

        abstract boolean hasSettings();

        String getName() {
            return fragment.getString(nameResId);
        }

        /**
         * Subclasses override doOpenSettings. The hasSettings guard keeps entries without settings
         * from starting anything even if called.
         */
        void openSettings() {
            if (hasSettings()) {
                doOpenSettings();
            }
        }

        void doOpenSettings() {

        }

        /**
         * The default is an empty status label; only the two counting subclasses supply text.
         */
        String getStatusLabel() {
            return "";
        }

        boolean needToOpenSettingsOnceTurnedOn() {
            return false;
        }
    }

    /**
     * Any package action that reaches this listener reloads the list, so plugin availability is
     * checked again through pluginsManager.
     */
    private class PackageReceiver extends PluginsAndGooglePlayServicesPackageListener {
        @Override
        protected void handlePackageAction(Context context, Intent intent) {
            reload();
        }
    }

}
