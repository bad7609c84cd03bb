// Stand-in for XXPermissions (com.github.getActivity:XXPermissions), which no registry serves: only the members this app calls.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Result of a request: the granted ones (all = every asked permission), then the denied ones
 * (never = some of them were denied for good).
 */
public interface OnPermissionCallback {

    void onGranted(@NonNull List<String> permissions, boolean all);

    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
