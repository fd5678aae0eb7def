/*
 * Requests at runtime the permissions that the manifest declares but that are not yet granted, and
 * reports the outcome through a PermissionsResultAction. The request method answers at once if
 * nothing is missing or the package lookup fails. Otherwise it registers and queues the action,
 * then asks the system. The page must pass its onRequestPermissionsResult to
 * notifyPermissionsChange, which feeds each result to the queued actions.
 */
package com.prireren.ztgyclients.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限: 申请清单里声明而尚未授权的权限, 结果由页面的 onRequestPermissionsResult 交回
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 1;
    /**
     * A lazily created singleton; getInstance is synchronized, so concurrent first calls get one
     * instance.
     */
    private static PermissionsManager instance;
    /**
     * Actions still waiting for results, guarded by the instance lock that both methods hold.
     */
    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the action is denied with the package name in place of
            // a permission name.
            action.onDenied(activity.getPackageName());
            return;
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        String[] permissions = missing.toArray(new String[0]);
        // Registering before queueing lets onResult know when the last missing permission has
        // arrived.
        action.registerPermissions(permissions);
        pendingActions.add(action);
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    /** 权限申请的结果 */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Bounded by both arrays, so a length mismatch cannot overrun either one.
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
            // Walks backwards so that removing entry j does not shift entries still to be visited.
            for (int j = pendingActions.size() - 1; j >= 0; j--) {
                if (pendingActions.get(j).onResult(permissions[i], result)) {
                    pendingActions.remove(j);
                }
            }
        }
    }
}
