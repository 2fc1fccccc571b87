/*
 * A process-wide singleton that tracks the most recently created, started or resumed activity
 * through application lifecycle callbacks, and uses it to check, request and report runtime
 * permissions. init must run before any request, because requestPermission needs a recorded
 * activity to show the prompt. Callbacks are stored by request code and looked up when the host
 * forwards onRequestPermissionsResult. The all-files access page is opened with
 * startActivityForResult, and its outcome returns through onActivityResult. The application, the
 * current activity and the callbacks are static and shared by every caller.
 */
package com.aliyun.wuying.aspsdk.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限管理器
 */

public class PermissionsManager {
    private static final String TAG = "AspPermissionsManager";
    /**
     * Request code 0 registers no callback, and results for it are ignored.
     */
    private static final int REQUEST_CODE_NORESULT = 0;//无须回调

    private static Application mApplication;
    /**
     * 弱引用应活动
     */
    private static volatile WeakReference<Activity> mCurrentActivity;
    /**
     * 权限请求回调
     */
    private static volatile SparseArray<PermissionResultCallback> mCallbacks;

    private static volatile boolean isInited = false;

    public static PermissionsManager getInstance() {
        return PermissionsManagerHolder.instance;
    }

    /**
     * Returns true for an existing readable directory. Otherwise it tries to set the read flag and
     * returns whether that succeeded, so a missing path yields false.
     */
    public boolean isDirectoryReadable(String path) {
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            // 目录已存在，可以检查其是否可以读取
            if (directory.canRead()) {
                return true;
            }
        }
        if (directory.setReadable(true)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isDirectoryReadable, applied to write access.
     */
    public boolean isDirectoryWriteable(String path) {
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            // 目录已存在，可以检查其是否可以写
            if (directory.canWrite()) {
                return true;
            }
        }
        if (directory.setWritable(true)) {
            return true;
        }
        return false;
    }

    /**
     * 检查权限
     */
    public boolean hasPermission(String... permissions) {
            // A null or empty list counts as granted. On Android R and later, a list starting with
            // MANAGE_EXTERNAL_STORAGE is decided by all-files access alone, and the other entries
            // are not checked. Without a recorded activity the application is asked, and without
            // either nothing counts as held.
            if (permissions != null && permissions.length > 0) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permissions[0])) {
                    return Environment.isExternalStorageManager();
                }
                Context context = getCurrentActivity();
                if (context == null) {
                    context = mApplication;
                }
                for (String permission : permissions) {
                    if (context == null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
    }

    /**
     * 申请权限
     *
     * @param requestCode 请求码
     * @param callback    指定Permission则按回调方式执行，指定为NULL则按照非回调方式执行
     * @see PermissionResultCallback
     */
    public void requestPermission(final int requestCode, PermissionResultCallback callback, final String... permissions) {
        // The callback is stored before the prompt so that the later result can find it.
        if (requestCode != REQUEST_CODE_NORESULT && callback != null) {
            getCallbacks().append(requestCode, callback);
        }
        // Without a recorded activity no prompt is shown, and the stored callback is not called.
        if (getCurrentActivity() != null) {
            ActivityCompat.requestPermissions(getCurrentActivity(), permissions, requestCode);
        } else {
            Log.e(TAG, "please init PermissionManager");
        }
    }

    /**
     * 处理请求结果返回并回调
     */
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        Log.e(TAG, "onRequestPermissionsResult requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_NORESULT) {
            return;
        }
        if (mCallbacks == null || mCallbacks.size() == 0) {
            return;
        }
        PermissionResultCallback callback = mCallbacks.get(requestCode);
        // Results are reported only when a callback is stored for the code and at least one
        // permission came back.
        if (callback == null || permissions.length <= 0) {
            // 回调不存在不作处理
            return;
        }
        if (grantResults == null) {
            Log.e(TAG, "用户拒绝过，需要提示用户手动开启");
            return;
        }
        //已授权的权限
        List<String> grantedPers = new ArrayList<>();
        //未授权的权限
        List<String> deniedPers = new ArrayList<>();
        //该权限未授权且勾选了不再提示
        List<String> needTipUserPers = new ArrayList<>();

        // Each permission is sorted by its matching grantResults entry. A denied permission for
        // which no rationale should be shown is also noted as needing the user to enable it in
        // settings.
        for (int i = 0; i < permissions.length; i++) {
            String per = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPers.add(per);
            } else {
                deniedPers.add(per);

                if (!shouldShowRequestPermissionRationale(per)) {
                    needTipUserPers.add(per);
                }
            }
        }
        if (!needTipUserPers.isEmpty()) {
            //用户拒绝过，需要提示用户手动开启
            Log.e(TAG, "用户拒绝过，需要提示用户手动开启");

        }
        // Denial is reported for any denied entry, but a grant only when every permission was
        // granted. Example: two permissions with results granted and denied give a denied list of
        // one and no grant call.
        if (!deniedPers.isEmpty()) {
            Log.e(TAG, "onPermissionDenied deniedPers " + deniedPers.size());
            // 权限请求被拒绝，回调
            callback.onPermissionDenied(requestCode, deniedPers);
        }
        if (!grantedPers.isEmpty() && grantedPers.size() == permissions.length) {
            Log.e(TAG, "onPermissionGranted ");
            // 权限请求被允许，回调
            callback.onPermissionGranted(requestCode);
        }
    }

    /**
     * The request whose all-files settings page is open; set by goToAllFileAccessPermissionPage
     * and read when the result returns.
     */
    private Permission mCurrentPermission;
    /**
     * The host must forward its activity result here. The stored request's permissions are checked
     * again, with resultCode and data unused, and if the check fails all of them are reported as
     * denied.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentPermission != null && mCurrentPermission.getResultCallback() != null && mCurrentPermission.getRequestCode() == requestCode ) {
            if (mCurrentPermission.hasPermission()) {
                mCurrentPermission.getResultCallback().onPermissionGranted(requestCode);
            } else {
                mCurrentPermission.getResultCallback().onPermissionDenied(requestCode, Arrays.asList(mCurrentPermission.getPermissions()));
            }
        }
    }

    /**
     * Only the first call takes effect. Activities are recorded only from lifecycle events after
     * registration, so the activity already showing is seen once it next starts or resumes.
     */
    public void init(Application application) {
        if (isInited) return;
        this.mApplication = application;
        isInited = true;
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                updateCurrentActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                updateCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                updateCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Lazy creation checked twice, the second time under the class lock; the volatile field lets
     * other threads see the finished array.
     */
    private static SparseArray<PermissionResultCallback> getCallbacks() {
        if (null == mCallbacks) {
            synchronized (PermissionsManager.class) {
                if (null == mCallbacks) {
                    mCallbacks = new SparseArray<>(1);
                }
            }
        }
        return mCallbacks;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation runs it only once.
     */
    private static class PermissionsManagerHolder {
        private static final PermissionsManager instance = new PermissionsManager();
    }

    private boolean shouldShowRequestPermissionRationale(String per) {
        // Reads the recorded current activity, which ActivityCompat needs in order to answer.
        return ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), per);
    }

    /**
     * 更新Activity对象
     */
    private void updateCurrentActivity(Activity activity) {
        mCurrentActivity = new WeakReference<Activity>(activity);
    }

    /**
     * 获取当前activity
     */
    public Activity getCurrentActivity() {
        if (mCurrentActivity != null && mCurrentActivity.get() != null) {
            return mCurrentActivity.get();
        }
        return null;
    }

    /**
     * 跳转到所有文件访问权限这个界面并配置了对应的包名
     */
    public void goToAllFileAccessPermissionPage(Permission permission) {
        // The Permission's own activity takes precedence over the recorded one, and the context is
        // cast to Activity to start the page for a result under the permission's request code. If
        // the settings page does not exist, a toast is shown only when the Permission has its own
        // activity.
        if (permission == null) return;
        mCurrentPermission = permission;
        try {
            Context context = null;
            if (permission.getActivity() != null) {
                context = permission.getActivity();
            } else if (getCurrentActivity() != null) {
                context = getCurrentActivity();
            }
            if (context != null) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package: URI points the settings page at this app's own entry.
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                ((Activity) context).startActivityForResult(intent, permission.getRequestCode());
            } else {
                LogUtil.i(TAG, "goToAllFileAccessPermissionPage but context is null");
            }
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            if (permission.getActivity() != null) {
                permission.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String string = permission.getActivity().getResources().getString(R.string.not_find_manage_all_file_access_perm_page);
                        Toast.makeText(permission.getActivity(), string, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

    }


}
