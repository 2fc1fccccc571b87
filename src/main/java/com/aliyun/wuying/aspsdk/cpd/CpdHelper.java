/*
 * Tracks local peripherals (storage volumes, cameras, generic USB devices and caller-registered
 * printers) and redirects them to a remote desktop through a CpdDji connector. start() stores the
 * connector and context, then runs asyncStart on a new thread. asyncStart reads the device policy
 * and USB vid:pid lists, registers hot-plug and media receivers, and checks runtime permissions.
 * It then builds the device lists and auto-connects them through startConnectDevices. Broadcast
 * receivers and a main-thread Handler poll keep the lists in step with attach and detach events,
 * and item listeners forward each list to the registered IExtDeviceListener. stop() clears
 * isEnabled, disconnects every item and unregisters the receivers.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.Surface;

import com.aliyun.wuying.aspsdk.aspengine.CameraParamDji;
import com.aliyun.wuying.aspsdk.aspengine.CommonDevicePolicy;
import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.aspengine.PixelFormatDji;
import com.aliyun.wuying.aspsdk.aspengine.PolicyStatus;
import com.aliyun.wuying.aspsdk.common.permission.Permission;
import com.aliyun.wuying.aspsdk.common.permission.PermissionResultCallback;
import com.aliyun.wuying.aspsdk.common.permission.PermissionsManager;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现Desk在Cloud电脑上的本地外设。
 * 目前可以透传的本地外设：UDisk、USB Camera、Printer、Usb Device。
 */
public class CpdHelper implements ICpdEngine {
    /**
     * Rebuilt from scratch by each connectCameras call, with items whose isFacing() is true placed
     * first. The field is final, so onCamerasUpdate always hands listeners the same list object.
     */
    private final List<CameraItem> mCameraList = new ArrayList<>();
    /**
     * Holds only devices that passed isRequiredClassType. Items are later found again by pid/vid
     * in getUsbDeviceItemByDevice, or by display name in disconnectUsbDevice.
     */
    private final List<UsbDeviceItem> mUsbDeviceList = new ArrayList<>();
    /**
     * Filled only by addPrinterDevice. startConnectDevices starts these printers, and
     * disconnectPrinterDevices empties the list on stop, so printers must be added again before
     * the next start.
     */
    private final List<PrinterDevice> mPrinterDeviceList = new ArrayList<>();
    /**
     * Stays null until the first connectUDisks call. Null and empty mean different things:
     * hasDiffUdisks reports a difference whenever this is null, but compares entries when it is an
     * empty list.
     */
    private List<UDiskItem> mCurrentUDiskList;
    private String mDesktopId;
    private CpdDji mCpdDji;
    private Context mContext;
    private IExtDeviceListener mExtDeviceListener;
    private PendingIntent mPendingIntent;
    private CameraItem.IOnCameraStream mOnCameraStream;
    /**
     * Scratch list that startConnectDevices refills on each call with disks, then cameras, then
     * USB items, so it can walk them in one loop.
     */
    private List<BaseDeviceItem> mAllDeviceList = null;

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully built object.
     */
    private volatile static CpdHelper instance;
    private static final int PERMISSION_REQUEST_CODE = 1000;
    private static final int ALL_FILE_PERMISSION_REQUEST_CODE = 1001;
    /**
     * onUDiskUpdate re-polls once a second, so a detection window stops after about 60 checks,
     * roughly one minute, when no disk change is seen.
     */
    private static final int MAX_TRY_COUNT = 60;
    /**
     * Set by the USB and media receivers to open a polling window, and cleared once a change is
     * found or the instance is stopped.
     */
    private boolean isUDiskDeviceNeedCheck = false;
    private int mTryCheckUDiskCount = 0;
    private boolean isAutoConnectUDisk = true;
    private boolean isAutoConnectCamera = true;
    private boolean isAutoConnectUsbDevice = true;
    private static final String TAG = "CpdHelper";
    /**
     * Static arrays, but filled by the private constructor on the first getInstance call; which
     * permissions they hold depends on Whitelist.match() at that moment.
     */
    private static String[] permissions;
    private static String[] permissionsNoUdisk;
    private CommonDevicePolicy mDevicePolicy = null;
    /**
     * Stored lower-cased and matched by substring against a "vvvv:pppp" id made from lower-case
     * hex, so a list entry written as "1A2B:3C4D" still matches vendor 0x1a2b, product 0x3c4d.
     */
    private String mUsbDeviceBlackList = null;
    private String mUsbDeviceWhiteList = null;
    /**
     * An extra interface class, beside the UsbConstants classes, that makes isRequiredClassType
     * reject a device.
     */
    private static final int LIBUSB_BILLBOARD_CLASS = 0x11;
    /**
     * The same string is used for the PendingIntent in connectUsbDevice and for the filter in
     * initUsbDevices; the two must match for the permission result to be received.
     */
    private final static String ACTION_USB_PERMISSION = "ACTION_USB_PERMISSION";
    /**
     * When false, no permission dialog or settings screen is opened, and only permissions already
     * granted decide whether disks and cameras are set up.
     */
    private boolean mTakePermissionReq = true;
    /**
     * Set true by start and false by disConnectDevices. asyncStart, initCameras, initUDisk and
     * startConnectDevices return early when it is false, so a stop that lands before the start
     * thread runs skips the set-up.
     */
    private boolean isEnabled = false;
    /**
     * Kept so cameras created after a rotation event start with the current rotation; it stays
     * ROTATION_90 until onScreenRotationChange is called.
     */
    private int mCurrentScreenRotation = Surface.ROTATION_90;
    /**
     * Shared-preferences file that caches per-camera parameter JSON in connectCameraByApi1, under
     * keys such as "camera0" built from SP_NAME_CAMERA and the index.
     */
    private static final String SP_NAME_CPD = "asp_cpd";
    /**
     * Prefix joined with a disk name to form the key for that disk's stored auto-connect choice.
     */
    private static final String SP_NAME_UDISK = "asp_udisk";
    private static final String SP_NAME_CAMERA = "camera";

    /**
     * Bound to the main looper, so the delayed U-disk polls in mUDiskUpdateTask run on the main
     * thread, the same thread that delivers the receivers' broadcasts.
     */
    private final Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * Fetched lazily from the application context in initUsbDevices and then reused by the
     * permission, open and filtering paths.
     */
    private UsbManager mUsbManager = null;
    private InputManager mInputManager = null;

    /**
     * Created lazily by enableCameraScreenRotationAdaptation or setYuvDataProcessor, and shared by
     * reference with every camera item. Until then, new items receive null.
     */
    private AspCameraConfig mCameraConfig = null;
    /**
     * When set, getUDisk returns this provider's disks and skips the StorageManager scan.
     */
    private IAspDiskProvider mDiskProvider = null;
    private ICpdTraceListener mCpdTraceListener = null;

    private CpdHelper() {
        // Chooses the permission sets once. When Whitelist.match() is false, only RECORD_AUDIO is
        // ever requested, and camera and disk set-up are refused later in initCameras and
        // initUDisk.
        if(Whitelist.match()) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
            permissionsNoUdisk = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        } else {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            permissionsNoUdisk = new String[]{Manifest.permission.RECORD_AUDIO};
        }
    }

    public static ICpdEngine getInstance() {
        // Double-checked locking: the unsynchronized first test avoids taking the class lock once
        // the instance exists, and the second test inside the lock stops two racing threads from
        // each building one.
        if (instance == null) {
            synchronized (CpdHelper.class) {
                if (instance == null) {
                    instance = new CpdHelper();
                }
            }
        }
        return instance;
    }

    /** {@inheritDoc}. */
    @Override
    public void setTakePermissionReq(boolean takePermissionReq) {
        LogUtil.i(TAG, "CpdHelper setTakePermissionReq: " + takePermissionReq);
        mTakePermissionReq = takePermissionReq;
    }


    /**
     * The auto-connect flags are read only when items are started: in startConnectDevices,
     * connectUDisks, the camera builders and connectUsbDevice. Changing a flag neither starts nor
     * stops items that already exist.
     */
    @Override
    public void setAutoConnectUDisk(boolean isAutoConnect) {
        isAutoConnectUDisk = isAutoConnect;
    }

    @Override
    public void setAutoConnectCamera(boolean isAutoConnect) {
        isAutoConnectCamera = isAutoConnect;
    }

    @Override
    public void setAutoConnectUsbDevice(boolean isAutoConnect) {
        isAutoConnectUsbDevice = isAutoConnect;
    }

    @Override
    public void setAllExternalStorageEnabled(boolean enabled) {
        Whitelist.setAllExternalStorageEnabled(enabled);
    }

    /**
     * Covers disks, cameras and generic USB devices only; printers keep the autoConnect value
     * passed to addPrinterDevice.
     */
    @Override
    public void setAutoConnectAllCpd(boolean isAutoConnect) {
        isAutoConnectUDisk = isAutoConnect;
        isAutoConnectCamera = isAutoConnect;
        isAutoConnectUsbDevice = isAutoConnect;
    }

    @Override
    public void registerCpdTraceListener(ICpdTraceListener listener) {
        mCpdTraceListener = listener;
    }

    @Override
    public void unregisterCpdTraceListener() {
        mCpdTraceListener = null;
    }

    private void sendCameraTrace(String action) {
        sendCameraTrace(action, null);
    }

    /**
     * Forwards camera and start-up trace events; with no registered trace listener the event is
     * dropped.
     */
    private void sendCameraTrace(String action, String extra) {
        if (mCpdTraceListener != null) {
            mCpdTraceListener.onSendTrace(action, extra);
        }
    }

    /** {@inheritDoc}. */
    @Override
    public void registerExtDeviceListener(IExtDeviceListener extDeviceListener) {
        mExtDeviceListener = extDeviceListener;
    }

    /** {@inheritDoc}. */
    @Override
    public void unregisterExtDeviceListener(IExtDeviceListener extDeviceListener) {
        // Ignores its argument and clears whatever listener is registered. unRegisterReceiver
        // calls it during stop, so no updates reach the caller afterwards.
        mExtDeviceListener = null;
    }

    /**
     * Returns at once. Context, connector and desktop id are stored before the thread starts so
     * asyncStart sees them. The permission paths cast the context to Activity inside try blocks,
     * so a non-Activity context makes the request throw there and only be logged.
     */
    @Override
    public void start(Context context, CpdDji connector, String desktopId) {
        LogUtil.i(TAG, "CpdHelper start");
        isEnabled = true;
        mCpdDji = connector;
        mContext = context;
        mDesktopId = desktopId;

        // asyncStart is synchronized on this instance, so the new thread waits for any
        // disConnectDevices still running from an earlier stop.
        new Thread(this::asyncStart).start();

    }

    /**
     * Synchronized on this instance, like asyncStart, disConnectDevices, onUDiskUpdate,
     * connectUDisks and connectCameras.
     */
    @Override
    public synchronized void onScreenRotationChange(int rotation) {
        // Rotation is also stored so cameras built later by connectCameras receive it through
        // setScreenRotation.
        mCurrentScreenRotation = rotation;
        for (CameraItem cameraItem : mCameraList) {
            cameraItem.setScreenRotation(rotation);
        }
    }

    @Override
    public void enableCameraScreenRotationAdaptation(boolean enable){
        // The same config object is passed again to each existing camera after the flag changes;
        // cameras created later get it in connectCameraByApi1 or connectCameraByApi2.
        LogUtil.i(TAG,"enableCameraScreenRotationAdaptation: "+ enable);
        if(mCameraConfig==null){
            mCameraConfig = new AspCameraConfig();
        }
        mCameraConfig.setEnableScreenRotationAdaptation(enable);
        for (CameraItem cameraItem : mCameraList) {
            cameraItem.setCameraConfig(mCameraConfig);
        }
    }

    /**
     * 在start()开启的线程中执行初始化工作。
     */
    private synchronized void asyncStart() {
        // stop() may already have run disConnectDevices before this thread was scheduled; in that
        // case nothing is registered or requested.
        if (!isEnabled) {
            return;
        }
        sendCameraTrace("asyncStart");
        if (Whitelist.match()) {
            if (mCpdDji != null) {
                // The policy returned here drives the whole session: isRequiredClassType filters
                // USB devices by its redirect policy, and disk and camera items take their policy
                // from it.
                mDevicePolicy = mCpdDji.getDevicePolicyList(mDesktopId);
                LogUtil.i(TAG, "LocalDriverPolicy: " + mDevicePolicy.getLocalDriverPolicy()
                    + " UsbRedirectPolicy: " + mDevicePolicy.getUsbRedirectPolicy()
                    + " PrinterRedirectPolicy: " + mDevicePolicy.getPrinterRedirectPolicy()
                    + " CameraRedirectPolicy: " + mDevicePolicy.getCameraRedirectPolicy());

                // Both lists are lower-cased because inUsbBlackList and isUsbWhiteList build ids
                // with lower-case "%04x". For example, "1A2B:3C4D" becomes "1a2b:3c4d".
                String blackList = mCpdDji.getUsbDeviceBlackList(mDesktopId);
                if (blackList != null) {
                    mUsbDeviceBlackList = blackList.toLowerCase();
                }
                LogUtil.i(TAG, "UsbDeviceBlackList: " + mUsbDeviceBlackList);

                String whitelist = mCpdDji.getUsbDeviceWhiteList(mDesktopId);
                if (whitelist != null) {
                    mUsbDeviceWhiteList = whitelist.toLowerCase();
                }
                LogUtil.i(TAG, "UsbDeviceWhiteList: " + mUsbDeviceWhiteList);
            }

            // A failed registration is only logged, so permission checks and device set-up below
            // still run without hot-plug events.
            try {
                registerReceiver();
            } catch (Exception e) {
                LogUtil.e(TAG,"register receiver exception: " + e.toString());
            }
        }

        try {
            // Exceptions from the permission helpers are caught here so asyncStart always finishes
            // and releases the instance lock.
            checkAllPermissions(mContext);
        } catch (Exception e) {
            LogUtil.e(TAG,"check permissions exception: " + e.toString());
        }

    }

    private void checkAllPermissions(final Context context) {
        // From Android 11 (R), broad disk access needs all-files access (MANAGE_EXTERNAL_STORAGE)
        // rather than the read/write storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtil.i(TAG, "isExternalStorageManager " + Environment.isExternalStorageManager());
            // With all-files access already granted, disks are set up at once and only the
            // non-storage permissions are checked.
            if (Environment.isExternalStorageManager()) {
                initUDisk();
                checkPermissionsNoUdisk(context);
            } else {
                // The settings screen is opened through the Permission helper; granting leads to
                // disk set-up, and denial falls back to the ordinary permission set, which
                // includes the read/write storage permissions.
                if (mTakePermissionReq) {
                    try {
                        Permission permission = Permission.build();
                        // The Activity is optional on this path, unlike the casts in
                        // checkPermissionsNoUdisk and checkPermissionsNormal.
                        if (context instanceof Activity) {
                            permission.setActivity((Activity) context);
                        }
                        permission.setRequestCode(ALL_FILE_PERMISSION_REQUEST_CODE)
                            .setPermissions(new String[]{Manifest.permission.MANAGE_EXTERNAL_STORAGE})
                            .setResultCallback(new PermissionResultCallback() {
                                @Override
                                public void onPermissionGranted(int requestCode) {
                                    initUDisk();
                                    checkPermissionsNoUdisk(context);
                                }

                                @Override
                                public void onPermissionDenied(int requestCode,
                                                               List<String> deniedPermissions) {
                                    checkPermissionsNormal(context);
                                }
                            })
                            .goToAllFilePermissionSetting();
                    } catch (Exception e) {
                        LogUtil.i(TAG, "checkAllPermissions but request permisson error "
                            + e.toString());
                    }
                } else {
                    // Not allowed to ask: checkPermissionsNormal then takes its no-request branch
                    // and uses only the permissions already granted.
                    checkPermissionsNormal(context);
                }
            }
        } else {
            checkPermissionsNormal(context);
        }

        // These run as soon as the checks above return, whether or not a request is still pending.
        // initUDisk and initCameras pass directlyConnect false, so disks and cameras are started
        // only when they are already in the lists at the moment startConnectDevices runs.
        initUsbDevices();
        startConnectDevices();
    }

    /**
     * Called when disks are already set up. Cameras start only when CAMERA is granted, even if the
     * rest of permissionsNoUdisk was denied.
     */
    private void checkPermissionsNoUdisk(final Context context) {
        // When Whitelist.match() was false in the constructor, this set holds only RECORD_AUDIO,
        // so passing here does not mean CAMERA is granted; initCameras then refuses on its own
        // Whitelist test.
        if (PermissionsManager.getInstance().hasPermission(permissionsNoUdisk)) {
            initCameras();
        } else {
            if (mTakePermissionReq) {
                try {
                    Permission.build().setRequestCode(PERMISSION_REQUEST_CODE)
                        .setActivity((Activity) context)
                        .setResultCallback(new PermissionResultCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                LogUtil.i(TAG, "Permissons has granted");

                                if (PermissionsManager.getInstance().hasPermission(Manifest
                                    .permission.CAMERA)) {
                                    initCameras();
                                }

                            }

                            @Override
                            public void onPermissionDenied(int requestCode,
                                                           List<String> deniedPermissions) {
                                LogUtil.i(TAG, "Permissons Denied");

                                if (PermissionsManager.getInstance().hasPermission(Manifest
                                    .permission.CAMERA)) {
                                    initCameras();
                                }
                            }
                        })
                        .requestPermission(permissionsNoUdisk);

                } catch (Exception e) {
                    LogUtil.i(TAG, "request permisson error " + e.toString());
                }
            } else {
                // Disks were already set up by the caller, so this initUDisk call adds nothing
                // new: getNeedConnectUdisks skips every disk whose name and path are already in
                // mCurrentUDiskList.
                if (PermissionsManager.getInstance().hasPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    initUDisk();
                } else {
                    LogUtil.i(TAG, "has no udisk permission");
                }
                if (PermissionsManager.getInstance().hasPermission(Manifest.permission.CAMERA)) {
                    initCameras();
                } else {
                    LogUtil.i(TAG, "has no camera permission");
                }
            }
        }
    }

    private void checkPermissionsNormal(final Context context) {
        // Every permission in the array must be granted to take this branch; otherwise disks and
        // cameras are judged one by one below or in the callback.
        if (PermissionsManager.getInstance().hasPermission(permissions)) {
            initUDisk();
            initCameras();
        } else {
            if (mTakePermissionReq) {
                try {
                    Permission.build().setRequestCode(PERMISSION_REQUEST_CODE)
                        .setActivity((Activity) context)
                        .setResultCallback(new PermissionResultCallback() {
                            @Override
                            public void onPermissionGranted(int requestCode) {
                                LogUtil.i(TAG, "Permissons has granted");

                                initUDisk();
                                initCameras();
                            }

                            @Override
                            public void onPermissionDenied(int requestCode,
                                                           List<String> deniedPermissions) {
                                // A partial grant still enables what it covers: storage read and
                                // write are enough for disks, and CAMERA alone is enough for
                                // cameras.
                                LogUtil.i(TAG, "Permissons Denied");
                                if (PermissionsManager.getInstance().hasPermission(Manifest
                                    .permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    initUDisk();
                                }

                                if (PermissionsManager.getInstance().hasPermission(
                                    Manifest.permission.CAMERA)) {
                                    initCameras();
                                }
                            }
                        })
                        .requestPermission(permissions);

                } catch (Exception e) {
                    LogUtil.i(TAG, "request Permissons error " + e.toString());
                }
            } else {
                if (PermissionsManager.getInstance().hasPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    initUDisk();
                } else {
                    LogUtil.i(TAG, "has no udisk permission");
                }
                if (PermissionsManager.getInstance().hasPermission(Manifest.permission.CAMERA)) {
                    initCameras();
                } else {
                    LogUtil.i(TAG, "has no camera permission");
                }
            }
        }
    }


    private void initUsbDevices() {
        // Cleared first so a second start does not list the same devices twice.
        mUsbDeviceList.clear();
        if (mUsbManager == null && mContext != null) {
            mUsbManager = (UsbManager) mContext.getApplicationContext().getSystemService(
                Context.USB_SERVICE);
        }
        if (mInputManager == null && mContext != null) {
            mInputManager = (InputManager) mContext.getApplicationContext().getSystemService(
                Context.INPUT_SERVICE);
        }

        if (mUsbManager != null) {
            // Snapshot of devices attached at this moment; devices plugged in later arrive through
            // mUsbDeviceReceiver and connectUsbDevice(UsbDevice).
            Collection<UsbDevice> deviceList = mUsbManager.getDeviceList().values();
            for (UsbDevice device : deviceList) {
                // isRequiredClassType returns false while mDevicePolicy is null, which is the case
                // when Whitelist.match() is false or there is no connector; the list then stays
                // empty.
                if (device != null && isRequiredClassType(device)) {
                    UsbDeviceItem deviceItem = createUsbDeviceItem(device);
                    mUsbDeviceList.add(deviceItem);
                }
            }
        }

        // This receiver handles only ACTION_USB_PERMISSION results. It is unregistered separately
        // in disConnectDevices, because unRegisterReceiver covers only the hot-plug and media
        // receivers.
        IntentFilter permissionFilter = new IntentFilter(ACTION_USB_PERMISSION);
        innerRegisterReceiver(mContext.getApplicationContext(), mUsbDeviceBroadcastReceiver, permissionFilter);
    }

    private UsbDeviceItem createUsbDeviceItem(UsbDevice usbDevice) {
        UsbDeviceItem item = new UsbDeviceItem();
        item.setDesktopId(mDesktopId);
        item.setCpdDji(mCpdDji);
        item.setContext(mContext.getApplicationContext());
        // A device with no product name gets a name of upper-case hex product id then vendor id.
        // For example, pid 0x00ab and vid 0x1234 give "USB-00AB-1234". disconnectUsbDevice
        // rebuilds the same string to find the item.
        item.setName(TextUtils.isEmpty(usbDevice.getProductName())
            ? "USB-" + String.format("%04X", usbDevice.getProductId()) + "-" + String.format("%04X", usbDevice.getVendorId())
            : usbDevice.getProductName());

        item.setPid(usbDevice.getProductId());
        item.setVid(usbDevice.getVendorId());
        item.setUsbDevice(usbDevice);
        item.setDeviceListener(mUsbDeviceListener);

        LogUtil.i(TAG, " checkUsbDevice getDeviceName "
            + usbDevice.getProductName() + " getProductId " + usbDevice.getProductId()
            + " getVendorId " + usbDevice.getVendorId() + " getUsbRedirectPolicy "
            + mDevicePolicy.getUsbRedirectPolicy());
        // The item is marked ENABLE whatever the USB redirect policy says, because
        // isRequiredClassType has already applied that policy: under DISABLE only white-listed
        // devices reach this point.
        if (mDevicePolicy != null) {
            item.setPolicy(PolicyStatus.ENABLE);
        }
        return item;
    }

    private UsbDeviceItem getUsbDeviceItemByDevice(UsbDevice device) {
        // Matches on product and vendor id only, so two attached units of the same model resolve
        // to the first item in the list.
        if (mUsbDeviceList != null && mUsbDeviceList.size() != 0) {
            for (UsbDeviceItem deviceItem : mUsbDeviceList) {
                if (deviceItem.getPid() == device.getProductId()
                        && deviceItem.getVid() == device.getVendorId()) {
                    return deviceItem;
                }
            }
        }
        return null;
    }

    /**
     * Two-step flow. Without permission it requests one, and the result arrives in
     * UsbDeviceBroadcastReceiver, which calls this method again. With permission it opens the
     * device and hands its file descriptor to the item before openAndConnect.
     */
    private void connectUsbDevice(UsbDeviceItem usbDeviceItem, UsbDevice usbDevice) {
        if (usbDeviceItem == null || usbDevice == null) {
            LogUtil.i(TAG, "connectUsbDevice but the device is invaild ");
            return;
        }
        // mUsbManager is set in initUsbDevices, which runs during asyncStart.
        if (mUsbManager.hasPermission(usbDevice)) {
            UsbDeviceConnection deviceConnection = mUsbManager.openDevice(usbDevice);
            if (deviceConnection != null) {
                int fd = deviceConnection.getFileDescriptor();
                LogUtil.i(TAG, "openDevice fd: " + fd);
                usbDeviceItem.setDevFd(fd);
                usbDeviceItem.openAndConnect();
            } else {
                LogUtil.e(TAG, "connectUsbDevice: " + usbDeviceItem.getName() + " fail, can not open device.");
            }
        } else {
            LogUtil.i(TAG, "connectUsbDevice but no permission, will  requestPermission");
            PendingIntent pendingIntent;
            // PendingIntent needs an explicit mutability flag from Android 12 (S) onward. It must be
            // FLAG_MUTABLE, so UsbManager can add the device and granted extras, and a mutable one
            // must name its package from Android 14; 0 is used below S. Request code 0 and an
            // identical intent mean every device request shares one PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, new Intent(
                    ACTION_USB_PERMISSION).setPackage(mContext.getPackageName()), PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0, new Intent(
                    ACTION_USB_PERMISSION), 0);
            }

            // Asynchronous: the result comes back as an ACTION_USB_PERMISSION broadcast carrying
            // the device and EXTRA_PERMISSION_GRANTED.
            mUsbManager.requestPermission(usbDevice, pendingIntent);
        }
    }

    private boolean inUsbBlackList(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return false;
        }

        // Without a context the device is never treated as black-listed. The match is a substring
        // test, so with list "1a2b:3c4d,5e6f:0001" the id "5e6f:0001" is found.
        if (mContext != null) {
            String currentDeviceId = String.format("%04x", usbDevice.getVendorId())
                + ":" + String.format("%04x", usbDevice.getProductId());
            if (mUsbDeviceBlackList != null && mUsbDeviceBlackList.contains(currentDeviceId)) {
                LogUtil.i(TAG, "the device is in black list: " + currentDeviceId + ", black list: "
                    + mUsbDeviceBlackList);
                return true;
            }
            LogUtil.i(TAG, "the device is not in black list: " + currentDeviceId + ", black list: "
                + mUsbDeviceBlackList);
        }
        return false;
    }

    private boolean isUsbWhiteList(UsbDevice usbDevice) {
        if (usbDevice == null) {
            LogUtil.i(TAG, "isUsbWhiteList but usbDevice is null ");
            return false;
        }

        // Same "vvvv:pppp" form as the black list; unlike inUsbBlackList, this check does not
        // depend on mContext.
        String currentDeviceId = String.format("%04x", usbDevice.getVendorId()) + ":"
            + String.format("%04x", usbDevice.getProductId());

        LogUtil.i(TAG, "check the device vid:pid " + currentDeviceId);
        if (mUsbDeviceWhiteList != null && mUsbDeviceWhiteList.contains(currentDeviceId)) {
            LogUtil.i(TAG, "the device is in white list: " + currentDeviceId + ", white list: "
                + mUsbDeviceWhiteList);
            return true;
        }
        LogUtil.i(TAG, "the device is not in white list: " + currentDeviceId + ", white list: "
            + mUsbDeviceWhiteList);
        return false;
    }

    /**
     * Decides whether a generic USB device is redirected. It rejects a null device or null policy.
     * Under DISABLE only white-listed devices pass. Otherwise the black list rejects, then the
     * white list accepts, then input devices are rejected, then any interface in the listed
     * classes rejects. A device listed on both lists is rejected, because the black list is
     * checked first.
     */
    private boolean isRequiredClassType(UsbDevice usbDevice) {
        if (usbDevice == null) {
            LogUtil.i(TAG, "the usb device is null.");
            return false;
        }
        if (mDevicePolicy == null) {
            LogUtil.i(TAG, "the usb device policy is null.");
            return false;
        }

        if (mDevicePolicy.usbRedirectPolicy == PolicyStatus.DISABLE) {
            return isUsbWhiteList(usbDevice);
        }

        if (inUsbBlackList(usbDevice)) {
            LogUtil.i(TAG, "the usb device in black list.");
            return false;
        }

        if (isUsbWhiteList(usbDevice)) {
            LogUtil.i(TAG, "the usb device is white device");
            return true;
        }

        if (isInputDevice(usbDevice)) {
            LogUtil.i(TAG, "the usb device is input device");
            return false;
        }

        // One matching interface is enough to reject the device. For example, a device with a
        // vendor-specific interface (0xFF) and an AUDIO interface is rejected, while one with only
        // the 0xFF interface is accepted.
        int usbInterfaceCount = usbDevice.getInterfaceCount();
        for (int i = 0; i < usbInterfaceCount; i++) {
            final UsbInterface usbInterface = usbDevice.getInterface(i);
            LogUtil.i(TAG, "isRequiredClassType getDeviceName()："
                + usbDevice.getProductName()
                + " getDeviceSubclass: " + usbDevice.getDeviceSubclass()
                + " getDeviceClass: " + usbDevice.getDeviceClass()
                + " getDeviceProtocol: " + usbDevice.getDeviceProtocol()
                + " getInterfaceClass: " + usbInterface.getInterfaceClass() + "  i :"
                + i);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO
                    || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HUB
                    || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA
                    || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE
                    || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_STILL_IMAGE
                    || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO
                    || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID
                    || usbInterface.getInterfaceClass() == LIBUSB_BILLBOARD_CLASS
                    || usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_WIRELESS_CONTROLLER) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches any InputDevice with the same vendor and product ids. With no InputManager the
     * answer is false, so the device is not excluded on this ground.
     */
    private boolean isInputDevice(UsbDevice usbDevice) {
        if (mInputManager == null) {
            LogUtil.i(TAG, "input manager is null, so can not check the device is input device");
            return false;
        }
        int[] inputDeviceIds = mInputManager.getInputDeviceIds();
        for (int i = 0; i < inputDeviceIds.length; i++) {
            InputDevice inputDevice = mInputManager.getInputDevice(inputDeviceIds[i]);
            if (usbDevice != null && inputDevice != null
                    && inputDevice.getProductId() == usbDevice.getProductId()
                    && inputDevice.getVendorId() == usbDevice.getVendorId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts each listed disk, camera and USB item whose type flag allows auto-connect, unless the
     * item forbids it. Items that are skipped still get onStatusChange, so listeners receive their
     * current state. Printers are handled in their own loop, which applies the printer policy and
     * listener before starting each one.
     */
    private void startConnectDevices() {
        if (!isEnabled) {
            return;
        }

        if (mAllDeviceList == null) {
            mAllDeviceList = new ArrayList<>();
        }

        mAllDeviceList.clear();

        if (mCurrentUDiskList != null) {
            mAllDeviceList.addAll(mCurrentUDiskList);
        }
        mAllDeviceList.addAll(mCameraList);
        mAllDeviceList.addAll(mUsbDeviceList);

        LogUtil.i(TAG, "total size of connect devices: "  + mAllDeviceList.size());

        for (BaseDeviceItem item : mAllDeviceList) {
            // && binds tighter than ||, so each instanceof test pairs only with its own flag, and
            // the leading !isForbidAutoConnect() guards the whole group. For example, a UDiskItem
            // that is not forbidden, with isAutoConnectUDisk true, gets needConnect true.
            boolean needConnect = !item.isForbidAutoConnect() &&
                    (item instanceof CameraItem && isAutoConnectCamera
                    || item instanceof UDiskItem && isAutoConnectUDisk
                    || item instanceof UsbDeviceItem && isAutoConnectUsbDevice
                    || (item instanceof PrinterDevice && ((PrinterDevice)item).isAutoConnect()));

            LogUtil.i(TAG, " **** need connect device: " + item.getName() + ", " + needConnect);

            // isEnabled is read again for each item, so the loop starts nothing once the instance
            // has been disabled.
            if (needConnect && isEnabled) {
                LogUtil.i(TAG, "auto connect device name: " + item.getName());
                item.start();
            } else {
                item.onStatusChange();
                LogUtil.i(TAG, "skip auto connect device name: " + item.getName());
            }
        }


        LogUtil.i(TAG, "total size of connect printer devices: " +mPrinterDeviceList.size());
        for (PrinterDevice item : mPrinterDeviceList) {
            LogUtil.i(TAG, " **** start printer: " + item.getName() + ", policy: "
                        + mDevicePolicy.getPrinterRedirectPolicy());
            // Each printer receives the connector, desktop id, listener and policy here, just
            // before start, because addPrinterDevice may have run before start() supplied the
            // connector.
            item.setPolicy(mDevicePolicy.getPrinterRedirectPolicy());
            item.setPrinterListener(mPrinterListener);
            item.setCpdDji(mCpdDji);
            item.setDesktopId(mDesktopId);
            item.start();
        }
    }

    @Override
    public void setOnCameraStream(CameraItem.IOnCameraStream onCameraStream) {
        mOnCameraStream = onCameraStream;
    }

    @Override
    public void closeCamera() {
        // Closes each camera without disconnecting it from the desktop and without clearing
        // mCameraList. Any exception from an item is logged and stops the loop.
        try {
            if (mCameraList != null && mCameraList.size() > 0) {
                for (CameraItem cameraItem : mCameraList) {
                    cameraItem.closeCamera();
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "CpdHelper closeCamera " + e.toString());
        }
    }

    @Override
    public void stop() {
        LogUtil.d(TAG, "CpdHelper stop");
        // On the main thread, teardown moves to a new thread because disConnectDevices is
        // synchronized and can wait while asyncStart holds the instance lock during permission
        // checks.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    disConnectDevices();
                    // mContext is cleared only after disConnectDevices, which still needs it to
                    // unregister the receivers.
                    mContext = null;
                    if (mCpdDji != null) {
                        mCpdDji.setEnginePointer(0L);
                    }
                }
            }).start();
        } else {
            disConnectDevices();
            mContext = null;
            if (mCpdDji != null) {
                mCpdDji.setEnginePointer(0L);
            }
        }
    }

    private synchronized void disConnectDevices() {
        // Cleared first so any init or connect step that runs later returns early. Polling is
        // reset, and any queued disk poll is removed from the Handler.
        isEnabled = false;
        sendCameraTrace("disConnectDevices");
        mTryCheckUDiskCount = 0;
        isUDiskDeviceNeedCheck = false;
        if (Whitelist.match()) {
            if (mHandle != null) {
                mHandle.removeCallbacks(mUDiskUpdateTask);
            }
            // false marks disks and cameras DISCONNECTED locally without calling stop() or
            // disConnect() on them, while USB and printer items below are each disconnected.
            disconnectUDisks(false);
            disConnectCameras(false);
            disconnectUsbDevices();
            disconnectPrinterDevices();
            unRegisterReceiver();
            if (mAllDeviceList != null) {
                mAllDeviceList.clear();
            }
        }

        if (mContext != null) {
            LogUtil.i(TAG, "unregisterReceiver mUsbDeviceBroadcastReceiver.");
            // A stop that comes before the start thread registered the receiver finds it absent.
            try {
                mContext.getApplicationContext().unregisterReceiver(mUsbDeviceBroadcastReceiver);
            } catch (Exception e) {
                LogUtil.e(TAG, "unregisterReceiver mUsbDeviceBroadcastReceiver error ："+ e.toString());
            }
        }
    }

    private void initCameras() {
        // Cameras are built with directlyConnect false, so none is started here;
        // startConnectDevices starts them later.
        if (!isEnabled) {
            return;
        }

        sendCameraTrace("initCameras");
        if (Whitelist.match()) {
            connectCameras(false);
        } else {
            sendCameraTrace("Camera_unavailable");
            LogUtil.i(TAG, "Device not in WhiteList, So Camera unavailable");
        }
    }

    private void initUDisk() {
        if (!isEnabled) {
            return;
        }

        // Like initCameras, this builds disk items without starting them; startConnectDevices
        // decides which to start.
        if (Whitelist.match()) {
            connectUDisks(false);
        } else {
            LogUtil.i(TAG, "Device not in WhiteList, So UDisk unavailable");
        }
    }

    private void registerReceiver() {
        if (mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            // Attach and detach events route to mUsbDeviceReceiver, which sends each device to the
            // camera, disk or generic USB path.
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            innerRegisterReceiver(mContext.getApplicationContext(), mUsbDeviceReceiver, intentFilter);

            IntentFilter mountFilter = new IntentFilter();
            mountFilter.setPriority(1000);
            mountFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            mountFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            mountFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            mountFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            // Media broadcasts carry file: URIs in their data, so the filter must name the "file"
            // scheme or these actions would never match.
            mountFilter.addDataScheme("file");
            innerRegisterReceiver(mContext.getApplicationContext(), mUsbDiskReceiver, mountFilter);
        }
    }


    /**
     * RECEIVER_NOT_EXPORTED exists from API 33 (TIRAMISU). System broadcasts still reach a
     * non-exported receiver, and the USB permission result comes through this app's own
     * PendingIntent.
     */
    private void innerRegisterReceiver(final Context context, final BroadcastReceiver receiver, final IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }


    private void unRegisterReceiver() {
        if (mContext != null) {
            try {
                mContext.getApplicationContext().unregisterReceiver(mUsbDeviceReceiver);
                mContext.getApplicationContext().unregisterReceiver(mUsbDiskReceiver);
                // Clearing the listener here means no status updates reach the caller after stop.
                unregisterExtDeviceListener(mExtDeviceListener);
            } catch (Exception e) {
                LogUtil.e(TAG, "unRegisterReceiver error ："+ e.toString());
            }
        }
    }

    private UsbDeviceBroadcastReceiver mUsbDeviceBroadcastReceiver = new UsbDeviceBroadcastReceiver();

    /**
     * Handles only USB permission results. A granted result looks up the item by pid/vid and
     * reconnects it through connectUsbDevice(item, device); a denied result is only logged.
     * synchronized (this) locks this receiver object, not the CpdHelper instance.
     */
    private class UsbDeviceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive " + intent.getAction());
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    LogUtil.i(TAG, "onReceive getBooleanExtra "
                        + intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        UsbDeviceItem usbDeviceItem = getUsbDeviceItemByDevice(usbDevice);
                        connectUsbDevice(usbDeviceItem, usbDevice);
                    }
                }
            }
        }
    }


    /**
     * Sorts each attach or detach event by interface class: video goes to the camera path, mass
     * storage to the disk poll, and anything else to the generic USB path. Because the video test
     * comes first, a device with both video and mass storage interfaces is handled as a camera.
     */
    private BroadcastReceiver mUsbDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "mUsbDeviceReceiver " + intent.getAction());
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                if (checkUsbCamera(usbDevice)) {
                    LogUtil.d(TAG, "camera " + intent.getAction());
                    // A camera detach disconnects and drops every camera in the list, not only the
                    // one removed.
                    disConnectCameras();
                } else if (checkUsbDisk(usbDevice)) {
                    LogUtil.d(TAG, "udisk " + intent.getAction());
                    // The volume usually mounts some time after the USB event, so instead of
                    // connecting at once a polling window of up to MAX_TRY_COUNT checks is opened.
                    isUDiskDeviceNeedCheck = true;
                    mTryCheckUDiskCount = 0;
                    onUDiskUpdate();
                } else {
                    disconnectUsbDevice(usbDevice);
                }
            } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                if (checkUsbCamera(usbDevice)) {
                    LogUtil.d(TAG, "camera " + intent.getAction());
                    // Rebuilds the whole camera list with directlyConnect true, so every camera is
                    // started when isAutoConnectCamera is set.
                    connectCameras(true);
                } else if (checkUsbDisk(usbDevice)) {
                    LogUtil.d(TAG, "udisk " + intent.getAction());
                    isUDiskDeviceNeedCheck = true;
                    mTryCheckUDiskCount = 0;
                    onUDiskUpdate();
                } else {
                    connectUsbDevice(usbDevice);
                }
            }
        }
    };

    private UsbDiskDeviceReceiver mUsbDiskReceiver = new UsbDiskDeviceReceiver();

    /**
     * Any media mount, unmount or removal starts a fresh window of U-disk polling.
     */
    private class UsbDiskDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "mUsbDiskReceiver " + intent.getAction());
            isUDiskDeviceNeedCheck = true;
            mTryCheckUDiskCount = 0;
            onUDiskUpdate();
        }
    }

    /**
     * Each call makes one check: it reads the disks and compares them with mCurrentUDiskList. If
     * nothing changed, it posts itself one second later; if something changed, it closes the
     * window and calls connectUDisks(true). For example, if a volume appears at the third check,
     * checks 1 and 2 reschedule and check 3 connects it, about two seconds after the broadcast.
     * After 60 checks with no change, polling stops with nothing logged.
     */
    private synchronized void onUDiskUpdate() {
        if (isUDiskDeviceNeedCheck) {
            if (mTryCheckUDiskCount < MAX_TRY_COUNT) {
                mTryCheckUDiskCount++;
                List<AspDisk> aspDiskList = getUDisk();
                LogUtil.d(TAG, "onUDiskUpdate try check UDisk count："
                    + mTryCheckUDiskCount);
                if (!hasDiffUdisks(aspDiskList, mCurrentUDiskList)) {
                    mHandle.postDelayed(mUDiskUpdateTask, 1000);
                } else {
                    isUDiskDeviceNeedCheck = false;
                    connectUDisks(true);
                }
            }
        }
    }
    private Runnable mUDiskUpdateTask = new Runnable() {
        @Override
        public void run() {
            onUDiskUpdate();
        }
    };

    /**
     * Returns true when either list is null, when the sizes differ, or when any disk is added or
     * removed by name and path. For example, current [A at /p1] and new [A at /p2] have equal
     * sizes, but A at /p2 counts as new, so the result is true.
     */
    private boolean hasDiffUdisks(List<AspDisk> aspDiskList, List<UDiskItem> currentUDiskList) {
        boolean isDiff = true;
        if (aspDiskList != null && currentUDiskList != null) {
            if (aspDiskList.size() != currentUDiskList.size()) {
                return true;
            }
            List<UDiskItem> addItem = getNeedConnectUdisks(aspDiskList);
            List<UDiskItem> removeItem = getNeedDisConnectUdisks(aspDiskList);
            if (addItem.size() == 0 && removeItem.size() == 0) {
                isDiff = false;
            }
        }
        return isDiff;
    }


    /**
     * Brings mCurrentUDiskList in line with the disks found now. It stops and drops disks that
     * have gone, and appends new ones, starting them only when directlyConnect and
     * isAutoConnectUDisk are both true. It then sends the resulting list to the listener. Disks
     * with an empty name or path never enter the list.
     */
    @Override
    public synchronized void connectUDisks(boolean directlyConnect) {
        if (!Whitelist.matchUsingExternalStorage()) {
            LogUtil.i(TAG, "connectUDisks but device is not in whitelist ");
            return;
        }

        List<AspDisk> aspDiskList = getUDisk();
        LogUtil.i(TAG, "connectUDisk get udisk list size "
            + aspDiskList.size());

        List<UDiskItem> needDisConnectUdisks = null;
        List<UDiskItem> needConnectUdisks = null;
        if (mCurrentUDiskList != null) {
            needDisConnectUdisks = getNeedDisConnectUdisks(aspDiskList);
            needConnectUdisks = getNeedConnectUdisks(aspDiskList);
        } else {
            // First call: there is nothing to disconnect yet, so every disk found is new.
            mCurrentUDiskList = new ArrayList<>();
            needConnectUdisks = getNeedConnectUdisks(aspDiskList);
        }

        if (needDisConnectUdisks != null) {
            LogUtil.i(TAG, "connectUDisk need disconnectUdisk size "
                + needDisConnectUdisks.size());
            for (UDiskItem item : needDisConnectUdisks) {
                // Only disks that are CONNECTED are stopped; others are just dropped from the
                // list.
                if (item.getStatus() == ConnectStatus.CONNECTED) {
                    item.stop();
                }
            }
            mCurrentUDiskList.removeAll(needDisConnectUdisks);
        }

        LogUtil.i(TAG, "connectUDisk need connectUdisk size "
            + needConnectUdisks.size());
        for (UDiskItem item : needConnectUdisks) {
            if (item != null) {
                LogUtil.i(TAG, "connectUDisk  name "
                    + item.getName() + " path " + item.getPath());
                if (directlyConnect) {
                    LogUtil.i(TAG, "isAutoConnectUDisk: " + isAutoConnectUDisk);
                    if (isAutoConnectUDisk) {
                        item.start();
                    }
                }
            }
        }
        // New items are appended only after their start() calls. A status report made during
        // start() would show the list without them, and the listener call below then sends the
        // complete list.
        mCurrentUDiskList.addAll(needConnectUdisks);

        if (mExtDeviceListener != null) {
            mExtDeviceListener.onUDisksUpdate(mCurrentUDiskList);
        }
    }

    private boolean getAutoConnectByUDiskItem(BaseDeviceItem item) {
        // Stored as the string "true" or "false" under SP_NAME_UDISK plus the disk name; a missing
        // key reads as "true", and a null context gives false.
        return mContext == null ? false : Boolean.parseBoolean(AspEngineUtils.getDataFromLocal(mContext, SP_NAME_UDISK + item.getName(), "true"));
    }

    private void saveAutoConnectByUDiskItem(String diskName, boolean isAutoConnect) {
        if (mContext != null) {
            AspEngineUtils.saveDataToLocal(mContext,SP_NAME_UDISK + diskName, String.valueOf(isAutoConnect));
        }
    }

    /**
     * A disk counts as already present only when its name and path are both non-empty and both
     * equal an existing item. A disk with an empty name or path is never turned into an item.
     */
    private List<UDiskItem> getNeedConnectUdisks(List<AspDisk> aspDiskList) {
        List<UDiskItem> needConnectUdisks = new ArrayList<>();
        if (aspDiskList != null && aspDiskList.size() != 0) {
            for (AspDisk aspDisk : aspDiskList) {
                boolean isNeedConnect = true;
                String diskName = aspDisk.getName();
                String diskPath = aspDisk.getPath();
                if (mCurrentUDiskList != null && mCurrentUDiskList.size() > 0) {
                    for (UDiskItem udiskItem : mCurrentUDiskList) {
                        if (!TextUtils.isEmpty(diskName) && diskName.equals(udiskItem.getName())
                            && !TextUtils.isEmpty(diskPath)
                                && diskPath.equals(udiskItem.getPath())) {
                            isNeedConnect = false;
                            break;
                        }
                    }
                }
                if (isNeedConnect) {
                    if (!TextUtils.isEmpty(diskName) && !TextUtils.isEmpty(diskPath)) {
                        LogUtil.i(TAG, "new disk name: " + diskName + " path: " + diskPath + ", is internal: " + aspDisk.isInternal());

                        UDiskItem udiskItem = new UDiskItem(diskName, diskPath, aspDisk.isInternal());
                        if (mDevicePolicy != null) {
                            udiskItem.setPolicy(mDevicePolicy.getLocalDriverPolicy());
                        }
                        udiskItem.setUDiskListener(mUDiskListener);
                        needConnectUdisks.add(udiskItem);
                    }
                }
            }
        }
        return needConnectUdisks;
    }

    /**
     * Every current item with no exact name-and-path match in the new list is returned. With a
     * null or empty new list, every current item is returned.
     */
    private List<UDiskItem> getNeedDisConnectUdisks(List<AspDisk> aspDiskList) {
        List<UDiskItem> needDisConnectUdisks = new ArrayList<>();
        if (mCurrentUDiskList != null && mCurrentUDiskList.size() != 0) {
            for (UDiskItem udiskItem : mCurrentUDiskList) {
                boolean isNeedDisconnect = true;
                if (aspDiskList != null && aspDiskList.size() > 0) {
                    for (AspDisk aspDisk : aspDiskList) {
                        String diskName = aspDisk.getName();
                        String diskPath = aspDisk.getPath();
                        if (!TextUtils.isEmpty(diskName) && diskName.equals(udiskItem.getName())
                            && !TextUtils.isEmpty(diskPath)
                                && diskPath.equals(udiskItem.getPath())) {
                            isNeedDisconnect = false;
                            break;
                        }
                    }
                }
                if (isNeedDisconnect) {
                    needDisConnectUdisks.add(udiskItem);
                }
            }
        }
        return needDisConnectUdisks;
    }

    private UDiskItem.IUDiskListener mUDiskListener = new UDiskItem.IUDiskListener() {
        @Override
        public int connect(String diskName, String diskPath, boolean isAutoConnect) {
            // isAutoConnect false marks a user action; the choice is then stored per disk name:
            // true on connect and false on disconnect.
            if(!isAutoConnect) {
                saveAutoConnectByUDiskItem(diskName, true);
            }
            if (mCpdDji != null) {
                // Returns the connector's result code, or -1 when there is no connector.
                // Disconnect identifies the disk by name only.
                return mCpdDji.connectUdisk(mDesktopId, diskName, diskPath);
            } else {
                LogUtil.i(TAG, "UDisks connect but cpddji is null");
                return -1;
            }
        }

        @Override
        public int disconnect(String diskName, String diskPath, boolean isAutoConnect) {
            if(!isAutoConnect) {
                saveAutoConnectByUDiskItem(diskName, false);
            }
            if (mCpdDji != null) {
                return mCpdDji.disconnectUdisk(mDesktopId, diskName);
            } else {
                return -1;
            }
        }

        @Override
        public void onStatusChange(ConnectStatus status) {
            LogUtil.i(TAG, "UDisks onStatusChange " + status);
            if (mExtDeviceListener != null) {
                mExtDeviceListener.onUDisksUpdate(mCurrentUDiskList);
            }
        }
    };


    /**
     * true calls stop() on each disk, while false only marks it DISCONNECTED. Either way the list
     * is emptied but left non-null, so the next connectUDisks treats every disk as new.
     */
    private void disconnectUDisks(boolean removeFromDesktop) {
        if (mCurrentUDiskList != null && mCurrentUDiskList.size() > 0) {
            for (UDiskItem udiskItem : mCurrentUDiskList) {
                if (removeFromDesktop) {
                    udiskItem.stop();
                } else {
                    udiskItem.setStatus(ConnectStatus.DISCONNECTED);
                }
            }
            mCurrentUDiskList.clear();
        }
    }

    private void disconnectUDisks() {
        disconnectUDisks(true);
    }

    private String getStorageVolumeName(StorageVolume storageVolume, Context context) {
        if (storageVolume != null) {
            return storageVolume.getDescription(context);
        }
        // A null volume gives the fixed name "unkown".
        return "unkown";
    }

    /**
     * Always disconnects and discards the current cameras before rebuilding the list. API 1 is
     * used only when AspEngineUtils.isHarmony() is true and the SDK is below Q (Android 10);
     * otherwise API 2 is used, with API 1 as fallback on CameraAccessException.
     */
    @Override
    public synchronized void connectCameras(boolean directlyConnect) {
        disConnectCameras();
        sendCameraTrace("connectCameras");
        mCameraList.clear();

        if (AspEngineUtils.isHarmony()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectCameraByApi2(directlyConnect);
            } else {
                connectCameraByApi1(directlyConnect);
            }
        } else {
            connectCameraByApi2(directlyConnect);
        }
    }

    /**
     * Camera parameters are cached in shared preferences per camera index, so a camera is opened
     * only when it has no cached entry. An item is still built when opening fails; its parameter
     * list is then empty.
     */
    @SuppressWarnings("deprecation")
    private void connectCameraByApi1(boolean directlyConnect) {
        LogUtil.i(TAG, "connectCameraByApi1  ");
        int cameraNum = Camera.getNumberOfCameras();
        LogUtil.i(TAG, "connectCameras get Cameras num "
            + cameraNum);
        if (mContext == null || mContext.getApplicationContext() == null) {
            LogUtil.e(TAG, "connectCameraByApi1 error, context is null.");
            return;
        }

        SharedPreferences cameraSP = mContext.getApplicationContext().getSharedPreferences(SP_NAME_CPD, Context.MODE_PRIVATE);
        for (int cameraIndex = 0; cameraIndex < cameraNum; cameraIndex++) {
            String cpdKey = SP_NAME_CAMERA + cameraIndex;
            String cameraParams = "";
            if (cameraSP != null) {
                cameraParams = cameraSP.getString(cpdKey, "");
                LogUtil.i(TAG, "connectCameraByApi1 getCameraParam for sp: " + cameraParams);
            }
            // An empty string means there is no cache entry; the camera is opened once to read its
            // preview sizes and formats, released, and the JSON is stored for later calls.
            if (TextUtils.isEmpty(cameraParams)) {
                Camera camera = null;
                try {
                    camera = Camera.open(cameraIndex);
                    sendCameraTrace("api1_open_camera_" + cameraNum);
                } catch (Exception e) {
                    LogUtil.e(TAG, "connectCameraByApi1 " + e.toString());
                    LogUtil.e(TAG, "connectCameras ing but open camera error cameraId:  "
                        + cameraIndex);
                    sendCameraTrace("api1_open_camera_" + cameraNum + "_error");
                }
                if (camera != null) {
                    Camera.Parameters cParam = camera.getParameters();
                    ArrayList<CameraParamDji> params = getCameraParam(cParam);

                    cameraParams = convertCameraParamsToString(params);

                    LogUtil.i(TAG, "connectCameraByApi1 getCameraParam for camera: " + cameraParams);
                    camera.release();
                    if (cameraSP != null) {
                        try {
                            SharedPreferences.Editor edit = cameraSP.edit();
                            edit.putString(cpdKey, cameraParams);
                            edit.apply();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "connectCameraByApi1 setCameraParam error ");
                        }
                    }
                }
            } else {
                sendCameraTrace("api1_camera_" + cameraNum + "_param_null");
            }

            CameraItem cameraItem = new CameraItem();
            cameraItem.setId(String.valueOf(cameraIndex));
            cameraItem.setDesktopId(mDesktopId);
            cameraItem.setCpdDji(mCpdDji);
            cameraItem.setContext(mContext.getApplicationContext());
            cameraItem.setStreamCallBack(mOnCameraStream);
            cameraItem.setCameraListener(mCameraListener);
            cameraItem.setScreenRotation(mCurrentScreenRotation);
            cameraItem.setCameraConfig(mCameraConfig);
            if (mDevicePolicy != null) {
                cameraItem.setPolicy(mDevicePolicy.getCameraRedirectPolicy());
            }

            // Both paths end here, so freshly queried and cached parameters are parsed the same
            // way. For example, a cache of
            // [{"width":640,"height":480,"pixelFormat":N,"reserved":0}] yields one entry of
            // 640x480 with format N.
            ArrayList<CameraParamDji> cameraParamList = getCameraParam(cameraParams);
            cameraItem.setParamsList(cameraParamList);
            cameraItem.init();
            // Items whose isFacing() is true go to the front of the list that listeners receive.
            if(cameraItem.isFacing()) {
                mCameraList.add(0, cameraItem);
            } else {
                mCameraList.add(cameraItem);
            }
            sendCameraTrace("api1_camera_" + cameraNum + "_start_" + directlyConnect + "_policy_" + cameraItem.getPolicy());
            // Cameras are started only for hot-plug rebuilds (directlyConnect true); during set-up
            // startConnectDevices starts them.
            if (isAutoConnectCamera && directlyConnect) {
                cameraItem.start();
            }
            LogUtil.i(TAG, "connectCameras camera start  "
                + cameraIndex);
        }
    }

    /**
     * Keeps at most one back-facing and one front-facing camera, taking the first id of each
     * facing in getCameraIdList order, while cameras of any other facing are all kept. For
     * example, ids "0" back, "1" front, "2" back give items for "0" and "1".
     */
    private void connectCameraByApi2(boolean directlyConnect) {
        LogUtil.i(TAG, "connectCameraByApi2  ");
        try {
            String[] cameraList;
            if (mContext == null || mContext.getApplicationContext() == null) {
                LogUtil.e(TAG, "connectCameraByApi2 error, context is null.");
                return;
            }

            CameraManager cameraManager = (CameraManager) mContext.getApplicationContext().getSystemService(
                Context.CAMERA_SERVICE);
            cameraList = cameraManager.getCameraIdList();
            LogUtil.i(TAG, "cameraList size  " + cameraList.length);
            boolean bFindBackCamera = false;
            boolean bFindFrontCamera = false;
            for (String cameraId : cameraList) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                // LENS_FACING is unboxed into an int, so a camera that reports no value throws
                // here and the scan ends in the generic catch below.
                int lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                LogUtil.i(TAG, "scan camera " + cameraId + ", lens facing: " + lensFacing);
                if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    if (bFindBackCamera) {
                        continue;
                    }
                    bFindBackCamera = true;
                } else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                    if (bFindFrontCamera) {
                        continue;
                    }
                    bFindFrontCamera = true;
                }
                CameraItem cameraItem = new CameraItem();
                cameraItem.setId(cameraId);
                cameraItem.setName(cameraId);
                cameraItem.setDesktopId(mDesktopId);
                cameraItem.setCpdDji(mCpdDji);
                cameraItem.setContext(mContext.getApplicationContext());
                cameraItem.setApiVersion(CameraItem.ASP_CAMERA_API2);
                cameraItem.setStreamCallBack(mOnCameraStream);
                cameraItem.setCameraListener(mCameraListener);
                cameraItem.setScreenRotation(mCurrentScreenRotation);
                cameraItem.setCameraConfig(mCameraConfig);
                if (mDevicePolicy != null) {
                    cameraItem.setPolicy(mDevicePolicy.getCameraRedirectPolicy());
                }
                cameraItem.init();
                if(cameraItem.isFacing()) {
                    mCameraList.add(0, cameraItem);
                    sendCameraTrace("api2_add_front_camera");
                } else {
                    mCameraList.add(cameraItem);
                    sendCameraTrace("api2_add_back_camera");
                }
                sendCameraTrace("api2_camera_" + cameraItem.isFacing() + "_start_" + directlyConnect + "_policy_" + cameraItem.getPolicy());
                if (isAutoConnectCamera && directlyConnect) {
                    cameraItem.start();
                }
                LogUtil.i(TAG, "connectCameras camera start  "
                    + cameraId);
            }
        } catch (CameraAccessException e) {
            sendCameraTrace("api2_connect_camera_error1");
            LogUtil.e(TAG, "connectCameraByApi2" + e.toString());
            connectCameraByApi1(directlyConnect);
        } catch (Exception e) {
            sendCameraTrace("api2_connect_camera_error2");
            LogUtil.e(TAG, "connectCameraByApi2 fail: " + e.toString());
        }
    }

    /**
     * true calls disConnect() on each camera, while false only marks it DISCONNECTED. Both close
     * the camera first and leave the list empty.
     */
    private void disConnectCameras(boolean connectToDesktop) {
        for (CameraItem cameraItem : mCameraList) {
            cameraItem.closeCamera();
            if (connectToDesktop) {
                cameraItem.disConnect();
            } else {
                cameraItem.setStatus(ConnectStatus.DISCONNECTED);
            }
        }
        mCameraList.clear();
    }

    private void disConnectCameras() {
        disConnectCameras(true);
    }

    /**
     * Hot-plug path for generic USB devices: it applies the same filter as initUsbDevices and
     * starts the item at once when auto-connect allows. An item's onOpenDevice request then leads
     * to connectUsbDevice(item, device) and its permission flow.
     */
    private void connectUsbDevice(UsbDevice usbDevice) {
        LogUtil.i(TAG, "connectUsbDevice start: " + usbDevice);
        if (usbDevice != null && isRequiredClassType(usbDevice)) {
            UsbDeviceItem item = createUsbDeviceItem(usbDevice);
            mUsbDeviceList.add(item);
            if (!item.isForbidAutoConnect() && isAutoConnectUsbDevice && isEnabled) {
                LogUtil.i(TAG, "auto connect device name: " + item.getName());
                item.start();
            } else {
                LogUtil.i(TAG, "skip auto connect device name: " + item.getName());
            }
        }
        LogUtil.i(TAG, "connectUsbDevice end: " + usbDevice);
    }

    /**
     * Matches by the name createUsbDeviceItem gave: the product name, or "USB-pppp-vvvv" when there
     * is none. Only the first match is removed, and the break right after remove stops iteration
     * over the changed list.
     */
    private void disconnectUsbDevice(UsbDevice usbDevice) {
        LogUtil.i(TAG, "disconnectUsbDevice start: " + usbDevice);
        if (mUsbDeviceList != null && mUsbDeviceList.size() > 0) {
            for (UsbDeviceItem item : mUsbDeviceList) {
                String name = TextUtils.isEmpty(usbDevice.getProductName())
                    ? "USB-" + String.format("%04X", usbDevice.getProductId()) + "-" + String.format("%04X", usbDevice.getVendorId())
                    : usbDevice.getProductName();
                if (item.getName().equals(name)) {
                    item.disConnect();
                    mUsbDeviceList.remove(item);
                    break;
                }
            }
        }
        LogUtil.i(TAG, "disconnectUsbDevice end: " + usbDevice);
    }

    /**
     * Every item is disconnected before the list is cleared, so a device attached again after the
     * next start gets a fresh item.
     */
    private void disconnectUsbDevices() {
        LogUtil.i(TAG, "disconnectUsbDevices start ");
        if (mUsbDeviceList != null && mUsbDeviceList.size() > 0) {
            for (UsbDeviceItem item : mUsbDeviceList) {
                item.disConnect();
            }
            mUsbDeviceList.clear();
        }
        LogUtil.i(TAG, "disconnectUsbDevices end ");
    }

    private void disconnectPrinterDevices() {
        LogUtil.i(TAG, "disconnectPrinterDevices start ");
        // Printers are disconnected and removed, so they must be registered again through
        // addPrinterDevice before the next start.
        for (PrinterDevice item : mPrinterDeviceList) {
            item.disConnect();
        }
        mPrinterDeviceList.clear();
    }

    private UsbDeviceItem.IUsbDeviceListener mUsbDeviceListener = new UsbDeviceItem.IUsbDeviceListener() {
        @Override
        public void onStatusChange(ConnectStatus status) {
            LogUtil.d(TAG, "UsbDevices onStatusChange " + status);
            if (mExtDeviceListener != null) {
                mExtDeviceListener.onUsbDeviceUpdate(mUsbDeviceList);
            }
        }

        @Override
        public void onOpenDevice(UsbDeviceItem deviceItem) {
            LogUtil.d(TAG, "UsbDevices onOpenDevice: " + deviceItem.getName());
            connectUsbDevice(deviceItem, deviceItem.getUsbDevice());
        }
    };

    private PrinterDevice.IPrinterListener mPrinterListener = new PrinterDevice.IPrinterListener() {
        @Override
        public void onStatusChange(ConnectStatus status) {
            LogUtil.d(TAG, "printer onStatusChange " + status);
            if (mExtDeviceListener != null) {
                LogUtil.d(TAG, "invoke onPrinterDeviceUpdate " + mPrinterDeviceList.size());
                mExtDeviceListener.onPrinterDeviceUpdate(mPrinterDeviceList);
            }
        }
    };

    private CameraItem.ICameraListener mCameraListener = new CameraItem.ICameraListener() {
        @Override
        public void onStatusChange(ConnectStatus status) {
            LogUtil.d(TAG, "Cameras onStatusChange " + status);
            if (mExtDeviceListener != null) {
                mExtDeviceListener.onCamerasUpdate(mCameraList);
            }
        }

        @Override
        public void onOpenCamera() {
            LogUtil.d(TAG, "Cameras onOpenCamera");
            if (mExtDeviceListener != null) {
                mExtDeviceListener.onCameraOnAndOff(true);
            }
        }

        @Override
        public void onCloseCamera() {
            LogUtil.d(TAG, "Cameras onCloseCamera");
            if (mExtDeviceListener != null) {
                mExtDeviceListener.onCameraOnAndOff(false);
            }
        }
    };

    /**
     * Builds a JSON array of objects holding width, height, pixelFormat and reserved, skipping
     * null entries. A JSON error is logged and the array built so far is returned.
     */
    private String convertCameraParamsToString(ArrayList<CameraParamDji> params) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (CameraParamDji djiParam : params) {
                if (djiParam != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("width", djiParam.getWidth());
                    jsonObject.put("height", djiParam.getHeight());
                    jsonObject.put("pixelFormat", djiParam.getPixelFormat());
                    jsonObject.put("reserved", djiParam.getReserved());
                    jsonArray.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "converCameraParamsToString error");
        }
        return jsonArray.toString();
    }

    /**
     * Reverses convertCameraParamsToString but reads only width, height and pixelFormat. An empty
     * string gives an empty list; a parse error keeps the entries read before it.
     */
    private ArrayList<CameraParamDji> getCameraParam(String cameraParam) {
        if (!TextUtils.isEmpty(cameraParam)) {
            ArrayList<CameraParamDji> djiList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(cameraParam);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        CameraParamDji djiParam = new CameraParamDji();
                        djiParam.width = jsonObject.getInt("width");
                        djiParam.height = jsonObject.getInt("height");
                        djiParam.pixelFormat = jsonObject.getInt("pixelFormat");
                        djiList.add(djiParam);
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "getCameraParam parse JSON error");
            }
            return djiList;
        }
        return new ArrayList<CameraParamDji>();
    }

    /**
     * Makes one entry for each pair of preview size and preview format, with sizes in ascending
     * height. For example, sizes 1280x720 and 640x480 with formats NV21 and YV12 give four
     * entries: 640x480 first, each size with an unknown format for NV21 and YUV420P for YV12.
     */
    @SuppressWarnings("deprecation")
    private ArrayList<CameraParamDji> getCameraParam(Camera.Parameters parameters) {
        ArrayList<CameraParamDji> cameraParamDjis = new ArrayList<>();
        List<Integer> cameraFormats = parameters.getSupportedPreviewFormats();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        if (supportedPreviewSizes != null && supportedPreviewSizes.size() > 0) {
            Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size size1, Camera.Size size2) {
                    // Height subtraction suffices because sizes are positive. Collections.sort is
                    // stable, so sizes of equal height keep the camera's order.
                    return size1.height - size2.height;
                }
            });
            for (Camera.Size s : supportedPreviewSizes) {
                // When isHarmony() is true, the 720x720, 960x720 and 1600x720 sizes are left out
                // of the list.
                if (AspEngineUtils.isHarmony() && ((s.width == 720 && s.height == 720) || (s.width == 960 && s.height == 720) || (s.width == 1600 && s.height == 720))) {
                    continue;
                }
                for (Integer cameraFormat : cameraFormats) {
                    CameraParamDji param = new CameraParamDji();
                    param.width = s.width;
                    param.height = s.height;
                    param.pixelFormat = getPixelFormat(cameraFormat);
                    param.reserved = 0;
                    cameraParamDjis.add(param);
                }
            }
        }
        LogUtil.d(TAG, "getCameraParam List size "
            + cameraParamDjis.size());
        return cameraParamDjis;
    }

    private int getPixelFormat(int cameraFormat) {
        PixelFormatDji pixFormatDji;
        // Only JPEG and YV12 have direct counterparts; every other preview format, NV21 for
        // example, maps to CAM_PIX_FMT_UNKNOW.
        switch (cameraFormat) {
            case ImageFormat.JPEG:
                pixFormatDji = PixelFormatDji.CAM_PIX_FMT_MJPEG;
                break;
            case ImageFormat.YV12:
                pixFormatDji = PixelFormatDji.CAM_PIX_FMT_YUV420P;
                break;
            default:
                pixFormatDji = PixelFormatDji.CAM_PIX_FMT_UNKNOW;
                break;
        }
        return pixFormatDji.getValue();
    }

    /**
     * Without a provider, it takes the primary volume plus removable, non-emulated volumes that
     * are mounted, and keeps only those whose path is readable. An empty list is returned when
     * mContext is null.
     */
    private List<AspDisk> getUDisk() {
        if (mDiskProvider != null) {
            return mDiskProvider.getDisks();
        }
        List<AspDisk> aspDiskList = new ArrayList<AspDisk>();
        if (mContext != null) {
            StorageManager storageManager = (StorageManager) mContext.getApplicationContext().getSystemService(
                Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            LogUtil.i(TAG, "getStorageVolumes size " + storageVolumes.size());
            for (StorageVolume storageVolume : storageVolumes) {
                LogUtil.i(TAG, "volume isPrimary: " + storageVolume.isPrimary() + " isRemovable: " + storageVolume.isRemovable()
                    + " isEmulated: " + storageVolume.isEmulated() + " state: " + storageVolume.getState());
                if (storageVolume.isPrimary()
                        || (storageVolume.isRemovable() && !storageVolume.isEmulated() && storageVolume.getState().equals(Environment.MEDIA_MOUNTED))) {
                    // A volume is internal when it is not removable or is emulated. For example,
                    // an emulated primary volume is internal, while a mounted removable,
                    // non-emulated card is not.
                    boolean isInternal = !storageVolume.isRemovable() || storageVolume.isEmulated();
                    String diskName = getStorageVolumeName(storageVolume, mContext);
                    String diskPath = getUPath(storageVolume);
                    boolean readable = PermissionsManager.getInstance().isDirectoryReadable(diskPath);
                    boolean writeable = PermissionsManager.getInstance().isDirectoryWriteable(diskPath);
                    LogUtil.i(TAG, "path: " + diskPath + ", readable: " + readable + ", writeable: " + writeable);
                    if (readable) {
                        aspDiskList.add(new AspDisk(diskName, diskPath, isInternal));
                    } else {
                        LogUtil.i(TAG, "path: " + diskPath + " is not readable.");
                    }
                }
            }
        } else if (mContext != null ) {
            String oPath = System.getenv("EXTERNAL_STORAGE");
            String inPath = System.getenv("SECONDARY_STORAGE");
            LogUtil.i(TAG, "oPath " + oPath);
            LogUtil.i(TAG, "inPath " + inPath);
        }
        return aspDiskList;
    }

    /**
     * Reads the mount path by reflection: getDirectory() from Android 11 (R), the getPath() method
     * on earlier versions. A reflection failure returns "", and a disk with that path is then
     * never listed by getNeedConnectUdisks.
     */
    private String getUPath(StorageVolume storageVolume) {
        String mountPath = "";
        try {
            Class<?> volumeClass = Class.forName(storageVolume.getClass().getName());
            Method[] method = volumeClass.getMethods();
            Method getPathMethod = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getPathMethod = volumeClass.getMethod("getDirectory");
                getPathMethod.setAccessible(true);
                File rawVolume = (File) getPathMethod.invoke(storageVolume);
                if (rawVolume != null) {
                    mountPath = rawVolume.getAbsolutePath();
                }
            } else {
                try {
                    getPathMethod = volumeClass.getMethod("getPath");
                } catch (NoSuchMethodException ex) {
                }
                if (getPathMethod == null) {
                    try {
                        getPathMethod = volumeClass.getDeclaredMethod("getPath");
                    } catch (NoSuchMethodException ex) {
                    }
                }
                getPathMethod.setAccessible(true);
                mountPath = (String) getPathMethod.invoke(storageVolume);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mountPath;
    }

    private boolean checkUsbCamera(UsbDevice usbDevice) {
        if (usbDevice != null) {
            // True when any interface has the video class. mUsbDeviceReceiver tests this before
            // checkUsbDisk, so a mixed device is treated as a camera.
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                final UsbInterface anInterface = usbDevice.getInterface(i);
                if (anInterface != null && anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkUsbDisk(UsbDevice usbDevice) {
        if (usbDevice != null) {
            // True when any interface has the mass storage class; such events open the disk poll
            // rather than the generic USB path.
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                final UsbInterface anInterface = usbDevice.getInterface(i);
                if (anInterface != null && anInterface.getInterfaceClass() == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setDiskProvider(IAspDiskProvider diskProvider) {
        mDiskProvider = diskProvider;
    }

    @Override
    public void removeDiskProvider(IAspDiskProvider diskProvider) {
        // Reference comparison, so removing a provider that has already been replaced leaves the
        // newer provider in place.
        if (diskProvider == mDiskProvider) {
            mDiskProvider = null;
        }
    }

    @Override
    public void setYuvDataProcessor(IYuvDataProcessor.ProcessMode processMode, IYuvDataProcessor yuvDataProcessor) {
        // The processor and mode are set on the shared config, then reapplied to existing cameras;
        // cameras built later get the same object.
        if (mCameraConfig == null) {
            mCameraConfig = new AspCameraConfig();
        }
        mCameraConfig.setYuvDataProcessor(yuvDataProcessor).setProcessMode(processMode);

        for (CameraItem cameraItem : mCameraList) {
            cameraItem.setCameraConfig(mCameraConfig);
        }
    }

    @Override
    public void addPrinterDevice(String name, String url, boolean autoConnect) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "remove printer device name or url is null.");
            return;
        }
        // No check for duplicates, so the same name can be added twice. The printer receives its
        // connector and policy only when startConnectDevices runs.
        mPrinterDeviceList.add(new PrinterDevice(name, url, autoConnect));
    }

    @Override
    public void removePrinterDevice(String name) {
        if (TextUtils.isEmpty(name)) {
            LogUtil.e(TAG, "remove printer device name is null.");
            return;
        }
        // iterator.remove avoids ConcurrentModificationException. Every printer with this name is
        // removed, and only those CONNECTED are disconnected first.
        Iterator<PrinterDevice> iterator = mPrinterDeviceList.iterator();
        while (iterator.hasNext()) {
            PrinterDevice item = iterator.next();
            if (item.getName().equals(name)) {
                if (item.getStatus() == ConnectStatus.CONNECTED) {
                    item.disConnect();
                }
                iterator.remove();
            }
        }
    }

    @Override
    public void connectPrinterDevice(String name) {
        if (TextUtils.isEmpty(name)) {
            LogUtil.e(TAG, "connect printer device name is null.");
            return;
        }
        // Acts on every printer with this name, not only the first.
        for (PrinterDevice printer : mPrinterDeviceList) {
            if (printer.getName().equals(name)) {
                printer.connect();
            }
        }
    }

    @Override
    public void disconnectPrinterDevice(String name) {
        if (TextUtils.isEmpty(name)) {
            LogUtil.e(TAG, "disconnect printer device name is null.");
            return;
        }
        for (PrinterDevice printer : mPrinterDeviceList) {
            if (printer.getName().equals(name)) {
                printer.disConnect();
            }
        }
    }
}
