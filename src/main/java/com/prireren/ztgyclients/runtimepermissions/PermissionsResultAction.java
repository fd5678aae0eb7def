/*
 * Tracks the permissions of one request that still await an answer, and reports a single outcome.
 * The first denial calls onDenied, and when the set empties after grants, onGranted is called.
 */
package com.prireren.ztgyclients.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 权限请求的结果: 全部授权时 onGranted, 有一个被拒绝时 onDenied
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    synchronized final void registerPermissions(String[] permissions) {
        Collections.addAll(mPermissions, permissions);
    }

    /**
     * 一个权限有了结果
     *
     * @return 这次请求是否已有结论
     */
    synchronized final boolean onResult(String permission, Permissions result) {
        // Returns true once a conclusion is reached, so the manager drops this action and later
        // results cannot call it again.
        mPermissions.remove(permission);
        if (result == Permissions.DENIED) {
            onDenied(permission);
            return true;
        }
        if (mPermissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
