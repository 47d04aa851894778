/*
 * Turns the permission names carried by its launching intent into requests and stays open until
 * every request it started has been answered. Camera and activity recognition are requested by
 * starting an external activity for a result, while all other permissions are batched into one
 * runtime request. The pendingRequests counter tracks how many answers are still due; both result
 * callbacks decrement it and call finishIfAnswered. Every grant is reported to the notification
 * manager, which removes that permission from the missing-permissions notification.
 */
package com.elrinia.android.screenmanager.presentation.auxiliary;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.common.utils.Permissions.Permission;
import com.elrinia.android.screenmanager.di.component.DaggerRequestPermissionsActivityComponent;
import com.elrinia.android.screenmanager.di.component.RequestPermissionsActivityComponent;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.notification.NotificationManager.MissingPermissionsTreatmentMode;
import com.elrinia.android.screenmanager.presentation.common.BaseActivity;
import com.elrinia.android.screenmanager.utils.CollectionUtils;
import com.elrinia.android.screenmanager.utils.Permissions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Runs from the missing-permissions notification: asks for the permissions it carries. The app's own go
 * through the runtime request, a plugin's through the plugin's own request action; each granted one leaves
 * the notification.
 */
public class RequestPermissionsActivity extends BaseActivity<RequestPermissionsActivityComponent> {

    /**
     * Request codes: onActivityResult tells camera from activity recognition by them, while the
     * runtime-request code is passed but not checked in its callback.
     */
    private static final int REQUEST_APP_PERMISSIONS_RQ = 1;
    private static final int REQUEST_CAMERA_PERMISSION_RQ = 100;
    private static final int REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ = 200;

    @Inject
    NotificationManager notificationManager;

    /**
     * Number of requests started and not yet answered, held only in memory.
     */
    private int pendingRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the requests from the first creation are still in flight, so none are
        // sent again.
        if (savedInstanceState != null) {
            return;
        }
        List<String> appPermissions = new ArrayList<>();
        for (Permission permission : CollectionUtils.fromStringArrayList(Permission.class,
                getIntent().getStringArrayListExtra(Intents.EXTRA_PERMISSIONS))) {
            if (Permission.CAMERA == permission) {
                request(Intents.requestCameraPermission(), REQUEST_CAMERA_PERMISSION_RQ);
            } else if (Permission.ACTIVITY_RECOGNITION == permission) {
                request(Intents.requestActivityRecognitionPermission(), REQUEST_ACTIVITY_RECOGNITION_PERMISSION_RQ);
            } else {
                appPermissions.add(permission.getCode());
            }
        }
        // All app permissions share one runtime request and so count as a single pending answer.
        // Example: CAMERA plus two app permissions, with a camera intent that resolves, gives
        // pendingRequests of 2.
        if (!appPermissions.isEmpty()) {
            pendingRequests++;
            Permissions.requestPermissions(this, appPermissions.toArray(new String[appPermissions.size()]),
                    REQUEST_APP_PERMISSIONS_RQ);
        }
        // With nothing requested, the counter is 0 and the activity finishes immediately.
        finishIfAnswered();
    }

    private void request(Intent intent, int requestCode) {
        // An intent that no activity can handle is skipped without being counted, so it never
        // holds the activity open.
        if (intent.resolveActivity(getPackageManager()) != null) {
            pendingRequests++;
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only granted entries are removed from the notification, so denied ones stay listed.
        // permissionOf throws for a code that no Permission matches.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted(permissionOf(permissions[i]));
            }
        }
        pendingRequests--;
        finishIfAnswered();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than the camera one is taken to be activity recognition. After a
        // grant, plugins are asked to reload through a local broadcast.
        if (resultCode == RESULT_OK) {
            granted(REQUEST_CAMERA_PERMISSION_RQ == requestCode ? Permission.CAMERA : Permission.ACTIVITY_RECOGNITION);
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intents.reloadPlugins());
        }
        pendingRequests--;
        finishIfAnswered();
    }

    private void granted(Permission permission) {
        notificationManager.updateMissingPermissionsNotification(MissingPermissionsTreatmentMode.REMOVE, permission);
    }

    private static Permission permissionOf(String code) {
        for (Permission permission : Permission.values()) {
            if (permission.getCode().equals(code)) {
                return permission;
            }
        }
        throw new IllegalArgumentException(code);
    }

    private void finishIfAnswered() {
        if (pendingRequests == 0) {
            finish();
        }
    }

    @Override
    protected RequestPermissionsActivityComponent onCreateComponent() {
        return DaggerRequestPermissionsActivityComponent.builder()
                .applicationComponent(ScreenManagerApplication.getAppComponent(this))
                .build();
    }

    @Override
    protected void injectMembers(RequestPermissionsActivityComponent component) {
        component.inject(this);
    }
}
