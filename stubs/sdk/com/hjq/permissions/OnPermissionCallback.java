/* Small working replacement for XXPermissions (com.hjq.permissions), which no reachable registry serves: asks the platform for the permissions and reports the outcome. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
