/*
 * Hosts a full-screen remote session in a StreamView. onCreate reads the launch extras, registers
 * the engine and file-transfer listeners on the view's engine delegate, starts the stream with the
 * whole extras bundle, adds a data channel and puts the shared DialogHelper into its connecting
 * state. Engine callbacks then move that same DialogHelper instance through connected, error,
 * reconnecting and disconnected states, and a disconnect also finishes the activity. When the
 * result for MenuBar's file-picker request code arrives, the picked document is copied into the
 * cache directory by copyUriToCache, which uses getFileName and getExtension to build the temp
 * name, and the copy is uploaded to the remote user's Download folder. onDestroy resets the dialog
 * state, unregisters the file-transfer listener and disposes the view.
 */
package com.wx.wxzs.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aliyun.wuying.aspsdk.aspengine.ASPIMEType;
import com.aliyun.wuying.aspsdk.aspengine.DataChannel;
import com.aliyun.wuying.aspsdk.aspengine.DataChannelConnectState;
import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener;
import com.aliyun.wuying.aspsdk.aspengine.IFileTransferListener;
import com.aliyun.wuying.aspsdk.aspengine.XferErrorCode;
import com.aliyun.wuying.aspsdk.aspengine.ui.StreamView;
import com.wx.wxzs.R;
import com.wx.wxzs.support.DialogHelper;
import com.wx.wxzs.support.DialogHelper.State;
import com.wx.wxzs.widget.MenuBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class StreamViewActivity extends Activity {

    private static final String TAG = "StreamViewActivity";

    //指定选择图片请求码
    private static final int WRITE_REQUEST_CODE = 1;

    private StreamView mStreamView = null;

    private TextView mStatisticInfoView;

    private MenuBar mMenuBar = null;

    /**
     * Launch extras: besides supplying OSType and USER_NAME, the whole bundle is handed to
     * StreamView.start as the session configuration.
     */
    private Bundle mConfigs = null;

    private String mOSType = null;

    /**
     * Remote account name used to build the upload target C:\Users\<name>\Download and the toast
     * that reports it.
     */
    private String userName = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题-full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the no-title request above, which Android accepts only before
        // setContentView, this makes the stream occupy the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 加载布局.
        setContentView(R.layout.activity_stream_view);
        //底部统靓黑
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.app_020c1c));
        // The light-navigation-bar flag exists from API 26 onward, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        // isExternalStorageManager exists only from API 30, and the short-circuit keeps it from
        // being called earlier; the dialog does not block onCreate, so the stream starts whether
        // or not access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !android.os.Environment.isExternalStorageManager()) {
            // 还没有全部文件访问权限，弹窗提示用户跳转授权 弹窗
            showManageStoragePermissionDialog();
        }

        // The launching intent must carry extras, because the bundle is dereferenced directly here
        // and later passed to start.
        mConfigs = getIntent().getExtras();
        mOSType = mConfigs.getString("OSType");
        userName = mConfigs.getString("USER_NAME");
        // 获取StreamView对象.
        mMenuBar = (MenuBar) findViewById(R.id.menu_bar);
        mStreamView = (StreamView) findViewById(R.id.streamView);
        mStreamView.enableDesktopMode(false);
        mStreamView.enableDesktopGesture(true);
        // Listeners, scaling options and the guest OS type are all set before start(mConfigs), so
        // they are in place when the session begins.
        mStreamView.getASPEngineDelegate().registerFileTransferListener(mFileTransferListener);
        mStreamView.scaleStreamVideo(StreamView.ScaleType.FIT_STREAM_CONTENT);
        mStreamView.getASPEngineDelegate().setAlignStreamResolutionWithSurfaceSize(false);
        mStreamView.getASPEngineDelegate().registerASPEngineListener(mListener);
        mStreamView.getASPEngineDelegate().setGuestOSType(mOSType);
        mMenuBar.setStreamView(mStreamView);
        mStreamView.start(mConfigs);
        // Data channel named test1 that sends a greeting, encoded with the platform default
        // charset, once its state reaches OPEN; otherwise it only logs state changes and received
        // byte counts.
        mStreamView.getASPEngineDelegate().addDataChannel(new DataChannel("test1") {
            @Override
            public void onConnectStateChanged(DataChannelConnectState state) {
                Log.i("ASPEngineJ", "Test1 dc connection state changed to " + state);
                if (state == DataChannelConnectState.OPEN) {
                    this.send("Test 1 is opened!".getBytes());
                }
            }

            @Override
            public void onReceiveData(byte[] data) {
                Log.i("ASPEngineJ", "Test1 dc received " + data.length + " bytes data");
            }
        });
        //显示连接中dialog
        DialogHelper.getInstance().initialize(this);
        // DialogHelper must be initialized with this activity before setState; the connecting
        // state stays until an engine callback changes it.
        DialogHelper.getInstance().setState(State.STATE_CONNECTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The document selected by the user won't be returned in the intent.
            // Instead, a URI to that document will be contained in the return intent
            // provided to this method as a parameter.
            // Pull that URI using resultData.getData().
            if (resultData != null) {
                Uri uri = resultData.getData();
                Log.i(TAG, "Select image " + uri);
            }
        } else if(requestCode == MenuBar.OPEN_FILE_PICKER && resultCode == Activity.RESULT_OK && resultData != null) {
            // uploadFiles takes file path strings, so the content URI is first copied into the
            // cache and its absolute path used; copyUriToCache returns an empty string, never
            // null, on any failure.
            Uri uri = resultData.getData();
            String filePath = copyUriToCache(StreamViewActivity.this, uri);
            Log.i(TAG, "Selected file uri: " + uri + " filePath: " + filePath);
            // A document that could not be copied to the cache is not uploaded.
            if (filePath.isEmpty()) {
                return;
            }

            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(filePath);
            mStreamView.getASPEngineDelegate().uploadFiles(arrayList, "C:\\Users\\" + userName + "\\Download");

            // The toast only reports that the upload was started; progress, completion and errors
            // arrive in mFileTransferListener, which only logs them.
            Toast.makeText(StreamViewActivity.this, "文件上传中，请在'C:\\Users\\" + userName + "\\Download'目录下查看", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every file-transfer callback only logs; the fileId each one carries is logged under the
     * label taskId.
     */
    private IFileTransferListener mFileTransferListener = new IFileTransferListener() {
        @Override
        public void onServerSupportOSSFileTransfer() {
            Log.i(TAG, "onServerSupportOSSFileTransfer");
        }

        @Override
        public void onProgress(int fileId, int progressInPercentage, int speedKBS) {
            Log.i(TAG, "onProgress taskId=" + fileId + " progress=" + progressInPercentage +
                    " speed=" + speedKBS);
        }

        @Override
        public void onComplete(int fileId) {
            Log.i(TAG, "onComplete taskId=" + fileId);
        }

        @Override
        public void onError(int fileId, XferErrorCode errorCode) {
            Log.i(TAG, "onError taskId=" + fileId + " errorCode=" + errorCode);
        }
    };

    // 引擎回调接口
    private IASPEngineListener mListener = new IASPEngineListener() {
        // Maps engine connection events onto the shared DialogHelper state; after a successful
        // connection the IME type is also set to ASP_IME_TYPE_LOCAL.
        @Override
        public void onConnectionSuccess(int code) {
            Log.i(TAG, "onConnectionSuccess");
            DialogHelper dialogHelper = DialogHelper.getInstance();
            dialogHelper.setState(State.STATE_CONNECTED);
            mStreamView.getASPEngineDelegate().setImeType(ASPIMEType.ASP_IME_TYPE_LOCAL);
        }

        @Override
        public void onConnectionFailure(int errorCode, String errorMsg) {
            Log.i(TAG, "onConnectionFailure errorCode:" + errorCode + " errorMsg:" + errorMsg);
            //显示连接失败弹框
            DialogHelper dialogHelper = DialogHelper.getInstance();
            // The numeric code is passed as a string alongside the message; unlike a disconnect,
            // this error leaves the activity open.
            dialogHelper.setState(State.STATE_CONNECTION_ERROR, String.valueOf(errorCode), errorMsg);
        }

        @Override
        public void onSessionSuccess() {

        }

        @Override
        public void onEngineError(int errorCode, String errorMsg) {
            Log.i(TAG, "onEngineError errorCode:" + errorCode + " errorMsg:" + errorMsg);
            DialogHelper dialogHelper = DialogHelper.getInstance();
            dialogHelper.setState(State.STATE_ENGINE_ERROR, String.valueOf(errorCode), errorMsg);
        }

        @Override
        public void onDisconnected(int type) {
            Log.i(TAG, "onDisconnected reason=" + type);
            //显示断开连接弹框
            DialogHelper dialogHelper = DialogHelper.getInstance();
            // The dialog state is set before finish, and the onDestroy that follows resets the
            // same DialogHelper instance.
            dialogHelper.setState(State.STATE_DISCONNECTED);
            //退出stream_activity
            finish();
        }

        @Override
        public void onReconnect(int reason) {
            // A reconnect reuses the connecting state shown at startup, so a later
            // onConnectionSuccess returns the dialog to connected.
            DialogHelper dialogHelper = DialogHelper.getInstance();
            Log.i(TAG, "onReconnect");
            dialogHelper.setState(State.STATE_CONNECTING);
        }

        @Override
        public void onFirstFrameRendered(long timestamp) {
            Log.i(TAG, "onFirstFrameRendered");
        }

        @Override
        public void onPolicyUpdate(String policy) {
            Log.i(TAG, "policy=" + policy);
        }

        @Override
        public void onDisposed() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // reset流状态
        DialogHelper dialogHelper = DialogHelper.getInstance();
        // The dialog state is reset first, then the transfer listener is removed before dispose,
        // and the field is cleared last.
        dialogHelper.reset();
        // 释放streamView资源.
        mStreamView.getASPEngineDelegate().unregisterFileTransferListener(mFileTransferListener);
        mStreamView.dispose();
        mStreamView = null;
    }

    /**
     * Copies the URI's content into cacheDir/tempfile_<millis> in 4 KB chunks and returns that
     * absolute path, or an empty string if any step throws; unlike copyUriToCache it keeps neither
     * the original name nor its extension.
     */
    public String getFilePathFromUri(Context context, Uri uri) {
        String filePath = "";
        try {
            // 通过 ContentResolver 获取文件输入流
            ContentResolver contentResolver = context.getContentResolver();
            InputStream inputStream = contentResolver.openInputStream(uri);

            // 创建临时文件
            File tempFile = new File(context.getCacheDir(), "tempfile_" + System.currentTimeMillis());
            OutputStream outputStream = new FileOutputStream(tempFile);

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();

            // 关闭流
            inputStream.close();
            outputStream.close();

            // 获取文件路径并返回
            return tempFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
    }

    public String copyUriToCache(Context context, Uri uri) {
        // A null context or URI gives the same empty-string result as a failed copy, which
        // onActivityResult treats as nothing to upload.
        if (context == null || uri == null) {
            return "";
        }

        ContentResolver resolver = context.getContentResolver();
        String displayName = getFileName(resolver, uri);
        String extension = getExtension(resolver, uri, displayName);

        // 生成临时文件名（去掉后缀，后面由 createTempFile 自动拼接 extension）
        String baseName;
        // The base name drops the text from the last dot on: report.pdf gives base report and
        // extension pdf. A name like .bashrc has its dot at index 0, so the whole name stays as
        // the base while getExtension still returns bashrc.
        if (displayName != null && !displayName.trim().isEmpty()) {
            int lastDot = displayName.lastIndexOf(".");
            baseName = (lastDot > 0) ? displayName.substring(0, lastDot) : displayName;
        } else {
            baseName = "tempfile_" + System.currentTimeMillis();
        }

        File tempFile;
        try {
            // createTempFile 会自动加随机串，防止覆盖相同文件名
            tempFile = File.createTempFile(baseName + "_", extension.isEmpty() ? null : "." + extension, context.getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        // try-with-resources closes both streams on every exit, including the early return when
        // the resolver yields no stream.
        try (InputStream is = resolver.openInputStream(uri);
             OutputStream os = new FileOutputStream(tempFile)) {
            if (is == null) {
                return "";
            }
            // Copies in 8 KB chunks until read returns -1, writing only the bytesRead valid bytes
            // of each chunk.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();
            return tempFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // 获取文件名
    private String getFileName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            // A null projection queries all columns; only DISPLAY_NAME of the first row is read,
            // and a missing column, an empty cursor or an exception all yield null. The finally
            // block closes the cursor on every path, including the early return.
            cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    // 获取扩展名
    private String getExtension(ContentResolver resolver, Uri uri, String displayName) {
        // Takes the text after the last dot only when a dot exists and is not the final character:
        // archive.tar.gz gives gz, while a name ending in a dot falls through to the MIME lookup.
        if (displayName != null) {
            int lastDot = displayName.lastIndexOf(".");
            if (lastDot >= 0 && lastDot < displayName.length() - 1) {
                return displayName.substring(lastDot + 1);
            }
        }

        // fallback: 根据 MIME 类型获取
        String mimeType = resolver.getType(uri);
        if (mimeType != null) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                return extension;
            }
        }

        return "";
    }

    /**
     * 获取所有文件访问权限
     */
    private void showManageStoragePermissionDialog() {
        // 使用 Dialog 构造
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_manage_storage_permission);
        // Neither back press nor an outside touch closes it, so it can be dismissed only through
        // one of its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // 取消与确认按钮
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvConfirm = dialog.findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // 用户取消
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goToManageExternalStoragePermissionPage(); // 跳转授权页
            }
        });

        // 设置圆角背景
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.shape_oval20_white);

            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 设置宽度为屏幕的86%，高度为 WRAP_CONTENT
            lp.width = (int) (dm.widthPixels * 0.86f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        dialog.show();
    }

    /**
     * 跳转到“所有文件访问权限”授权页
     */
    private void goToManageExternalStoragePermissionPage() {
        // The settings actions exist only from API 30. The app-specific page is tried first, and
        // if starting it throws, the general all-files-access settings page is opened instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            } catch (Exception e) {
                // 兜底跳转
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivity(intent);
            }
        }
    }
}
