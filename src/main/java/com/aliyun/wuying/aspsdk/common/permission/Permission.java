/*
 * A chained request object that bundles permissions, a request code, a result callback and an
 * optional activity, and hands checks and requests to the PermissionsManager singleton. Setters
 * return this, so calls can be chained after build(). requestPermission either reports an
 * immediate grant to the callback or asks the manager to prompt. goToAllFilePermissionSetting
 * opens the all-files settings page, whose result comes back through the manager's
 * onActivityResult.
 */
package com.aliyun.wuying.aspsdk.common.permission;

import android.app.Activity;

/**
 * 权限<br>
 */

public class Permission {
    private String[] mPermissionStrs;
    private int mRequestCode;
    private PermissionResultCallback mResultCallback = null;
    private Activity mActivity = null;

    public static Permission build() {
        return new Permission();
    }

    public Permission setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public Permission setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Permission setPermissions(String[] permissionStrs) {
        mPermissionStrs = permissionStrs;
        return this;
    }

    public String[] getPermissions() {
        return mPermissionStrs;
    }

    public PermissionResultCallback getResultCallback() {
        return mResultCallback;
    }

    /**
     * Also links the callback back to this request, so resultCallback must not be null here.
     */
    public Permission setResultCallback(PermissionResultCallback resultCallback) {
        mResultCallback = resultCallback;
        mResultCallback.setPermission(this);
        return this;
    }

    /**
     * 检查权限
     */
    public boolean hasPermission() {
        return PermissionsManager.getInstance().hasPermission(mPermissionStrs);
    }

    /**
     * 检查权限
     */
    public boolean hasPermission(String... permissions) {
        // Replaces the stored list, so a later no-argument hasPermission or requestPermission uses
        // these permissions.
        mPermissionStrs = permissions;
        return PermissionsManager.getInstance().hasPermission(mPermissionStrs);
    }

    /**
     * 申请权限
     */
    public Permission requestPermission(String... permissions) {
        mPermissionStrs = permissions;
        return requestPermission();
    }

    /**
     * 申请权限
     */
    public Permission requestPermission() {
        // With no permissions it does nothing. Permissions already granted reach the callback at
        // once, without a system prompt; otherwise the manager prompts and the callback runs later
        // from onRequestPermissionsResult. Without a callback, nothing is reported.
        if (mPermissionStrs == null || mPermissionStrs.length == 0) {
            return this;
        }
        if (mResultCallback != null) {
            if (hasPermission()) {
                mResultCallback.onPermissionGranted(mRequestCode);
            } else {
                PermissionsManager.getInstance().requestPermission(mRequestCode, mResultCallback, mPermissionStrs);
            }
        } else {
            if (!hasPermission()) {
                // With a null callback, the manager stores nothing for this request code.
                PermissionsManager.getInstance().requestPermission(mRequestCode, null, mPermissionStrs);
            }
        }
        return this;
    }

    /**
     * 跳转到全文件访问权限设置页
     */
    public Permission goToAllFilePermissionSetting() {
        PermissionsManager.getInstance().goToAllFileAccessPermissionPage(this);
        return this;
    }
}
