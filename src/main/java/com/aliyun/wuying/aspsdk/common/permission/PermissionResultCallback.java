/*
 * Base for permission results, with empty default handlers so subclasses override only the
 * outcomes they need. Permission.setResultCallback fills in the back reference to the request.
 */
package com.aliyun.wuying.aspsdk.common.permission;

import java.util.List;

public abstract class PermissionResultCallback {
    private Permission mPermission;

    public Permission getPermission() {
        return mPermission;
    }

    public void setPermission(Permission permission) {
        mPermission = permission;
    }

    /**
     * 已授权
     */
    public void onPermissionGranted(int requestCode) {
    }

    /**
     * 未授权
     */
    public void onPermissionDenied(int requestCode, List<String> deniedPermissions) {
    }
}
