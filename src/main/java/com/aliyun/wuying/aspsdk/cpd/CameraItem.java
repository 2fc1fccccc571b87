/*
 * Exposes one local Android camera to a remote desktop through CpdDji. connectImpl registers
 * mCameraFunsDji, and CpdDji then drives the camera through its open, setParam, streamOn,
 * streamOff and close callbacks. The camera object is built lazily as an API1 or API2
 * implementation, and opening it runs on a short-lived HandlerThread while the caller waits. While
 * streaming, the preview callback pushes frames into a queue, and a ProcessStreamQueue thread
 * hands them to the IOnCameraStream callback. The volatile isWriteStream flag gates both producer
 * and consumer, and closeCamera clears it before tearing down the camera, thread and queue.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.wuying.aspsdk.aspengine.CameraFunsDji;
import com.aliyun.wuying.aspsdk.aspengine.CameraParamDji;
import com.aliyun.wuying.aspsdk.aspengine.CpdDji;
import com.aliyun.wuying.aspsdk.utils.ImageUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 安卓拍照端设备管理对象
 */
public final class CameraItem extends BaseDeviceItem {
    private static final String TAG = "CameraItem";
    /**
     * Return codes handed back to CpdDji from the CameraFunsDji callbacks; connectImpl and
     * disConnectImpl also treat a CpdDji result of 0 as success.
     */
    private static final int RESULT_CODE_SUCCESS = 0;
    private static final int RESULT_CODE_ERROR = -1;
    // 相机实例对象
    private IAspCamera mCamera;
    // 相机连接回调
    private ICameraListener mCameraListener;
    private IOnCameraStream mOnCameraStream;
    /**
     * Picks the implementation only when initCameraByApiVersion first builds mCamera; later
     * changes do not affect an existing camera.
     */
    private int mApiVersion = ASP_CAMERA_API1;
    private boolean isNeedMirror = false;
    /**
     * Volatile because it is written by the CpdDji callbacks and closeCamera but read on the
     * preview callback thread and the consumer thread; true only from streamOn until the next
     * close, streamOff or closeCamera.
     */
    private volatile boolean isWriteStream = false;
    private CpdDji mCpdDji;
    private String mDesktopId;
    /**
     * Preview size and pixel format from CpdDji's setParam; startPreview reads it, so setParam
     * must come before streamOn.
     */
    private CameraParamDji mCameraParam;
    /**
     * When set through setParamsList, getParamList returns this list instead of querying the
     * camera.
     */
    private ArrayList<CameraParamDji> mCameraParamList;

    /**
     * Frame dump state: while enabled, the first 120 frames are copied into mYuvBytes and then
     * written to a file.
     */
    private boolean isDumpFrameEnable = false;
    private byte[] mYuvBytes = null;
    private int mFrameNum = 0;
    private static final String DUMP_FILE_NAME = "origin.yuv";
    private static final int MAX_DUMP_FRAME_COUNT = 120;

    // 当前屏幕的角度
    private int mCurrentScreenRotation = Surface.ROTATION_90;

    public static final int ASP_CAMERA_API1 = 1;
    public static final int ASP_CAMERA_API2 = 2;
    /**
     * Created fresh on each startPreview and set to null by closeCamera; the preview callback
     * fills it and mFrameQueueProcessor drains it.
     */
    private LinkedBlockingQueue<byte[]> mFrameQueue;
    private ProcessStreamQueue mFrameQueueProcessor;
    /**
     * Uptime of the previous processFrame call, used only for the interval log.
     */
    private long mLastWriteTime;
    private AspCameraConfig mCameraConfig;
    private String mId;

    // 相机的代理对象，交给CpdDji进行回调
    private final CameraFunsDji mCameraFunsDji = new CameraFunsDji() {
        // Returns the preset list if there is one; otherwise builds the camera object if needed
        // and asks it for its supported parameters.
        @Override
        public ArrayList<CameraParamDji> getParamList() {
            LogUtil.i(TAG, "CameraFunsDji getParamList cameraId " + mId);
            if (mCameraParamList != null) {
                return mCameraParamList;
            }
            initCameraByApiVersion();
            return mCamera.getParameters();
        }

        @Override
        public int open(String cameraId) {
            LogUtil.i(TAG, "CameraFunsDji open cameraId: " + cameraId + " mId: " + mId);
            return openCamera();
        }

        @Override
        public int close(String cameraId) {
            LogUtil.i(TAG, "CameraFunsDji close cameraId: " + cameraId + " mId: " + mId);
            // Stops frame delivery before closeCamera so neither the preview callback nor the
            // consumer keeps handling frames during teardown.
            isWriteStream = false;
            return closeCamera();
        }

        @Override
        public int setParam(CameraParamDji camParam) {
            LogUtil.i(TAG, "CameraFunsDji setParam pixelFormat:"
                    + camParam.pixelFormat + " width:" + camParam.width + " height:" + camParam.height);
            // Only stores the parameters; they take effect at the next streamOn through
            // startPreview.
            mCameraParam = camParam;
            return RESULT_CODE_SUCCESS;
        }

        @Override
        public int streamOn() {
            LogUtil.i(TAG, "CameraFunsDji streamOn mId: " + mId);
            // The flag must be true before startPreview starts the consumer thread, because
            // ProcessStreamQueue.run loops only while isWriteStream holds and would otherwise exit
            // at once.
            isWriteStream = true;
            return startPreview();
        }

        @Override
        public int streamOff() {
            LogUtil.i(TAG, "CameraFunsDji StreamOff mId: " + mId);
            isWriteStream = false;
            // streamOff closes the camera fully, the same as close, not just the preview.
            return closeCamera();
        }
    };

    /**
     * Single-use HandlerThread that opens the camera on its own looper while the calling thread
     * blocks until the open finishes.
     */
    private class CameraHandlerThread extends HandlerThread {
        Handler mHandler;

        public CameraHandlerThread(String name) {
            super(name);
            start();
            // The thread is started first because getLooper blocks until the looper exists.
            mHandler = new Handler(getLooper());
        }

        /**
         * 唤醒等待相机打开的线程
         */
        synchronized void notifyCameraOpened() {
            // notify needs this object's monitor, so it can only run once the waiting caller has
            // released it inside wait.
            notify();
        }

        /**
         * The caller must hold this object's monitor, since wait requires it; holding it also
         * means the posted runnable cannot notify before the caller is waiting.
         */
        void openCamera() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    openCameraReal();
                    // 通知打开完毕
                    notifyCameraOpened();
                }
            });
            // 等待打开完毕
            try {
                // An interrupt ends the wait early; the open may then still be running on the
                // camera thread.
                wait();
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "wait was interrupted");
            }
        }
    }

    /**
     * The first time, opens the camera on a new camera thread and blocks until the open returns;
     * when mCamera already exists it is returned as is, with no new open.
     */
    public IAspCamera getRealCamera() {
        if (mCamera == null) {
            // 开启相机线程
            CameraHandlerThread cameraHandlerThread = new CameraHandlerThread("camera thread " + mId);
            cameraHandlerThread.setPriority(Thread.MAX_PRIORITY - 1);
            // 同步打开
            synchronized (cameraHandlerThread) {
                // 执行openCamera方法
                cameraHandlerThread.openCamera();
                // Stops the looper once the open task has run; the thread is not reused.
                cameraHandlerThread.quit();
            }
        }
        return mCamera;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setCpdDji(CpdDji cpdDji) {
        this.mCpdDji = cpdDji;
    }

    public void setDesktopId(String desktopId) {
        this.mDesktopId = desktopId;
    }

    /**
     * Stores the rotation so a camera created later gets it in initCameraByApiVersion, and
     * forwards it to an existing camera now.
     */
    public void setScreenRotation(int surfaceRotation) {
        this.mCurrentScreenRotation = surfaceRotation;
        if (mCamera != null) {
            mCamera.setScreenRotation(surfaceRotation);
        }
    }

    public void setStreamCallBack(IOnCameraStream callBack) {
        this.mOnCameraStream = callBack;
    }

    public void setCameraListener(ICameraListener cameraListener) {
        this.mCameraListener = cameraListener;
    }

    void setCameraConfig(AspCameraConfig cameraConfig) {
        this.mCameraConfig = cameraConfig;
        if (mCamera != null) {
            mCamera.setCameraConfig(cameraConfig);
        }
    }

    public interface ICameraListener {
        void onStatusChange(ConnectStatus status);

        void onOpenCamera();

        void onCloseCamera();
    }

    public interface IOnCameraStream {
        void onStreamUpdate(String cameraName, final byte[] stream);
    }

    /**
     * Builds the camera object and copies its name, pid and vid into this item; connectImpl
     * refuses to connect while the name is empty.
     */
    public void init() {
        initCameraByApiVersion();

        setName(mCamera.getName());
        setPid(mCamera.getPid());
        setVid(mCamera.getVid());
        LogUtil.i(TAG, "caemra name: " + getName() + " pid: " + getPid() + " vid: " + getVid());
    }

    public boolean isFacing() {
        if (mCamera != null) {
            return mCamera.isFacing();
        }
        return false;
    }

    @Override
    protected void onStatusChange() {
        if (mCameraListener != null) {
            mCameraListener.onStatusChange(mStatus);
        }
    }

    @Override
    protected void connectImpl() {
        // do-while(false) acts as a block that break can leave early when the desktop id or name
        // is missing.
        do {
            if (TextUtils.isEmpty(mDesktopId) || TextUtils.isEmpty(mName)) {
                LogUtil.e(TAG, "connectIml param error mDesktopId=" + mDesktopId + " mName=" + mName);
                break;
            }

            // Ensures mCamera exists before CpdDji can start calling back through mCameraFunsDji.
            initCameraByApiVersion();

            if (mCpdDji != null) {
                LogUtil.i(TAG, " connectCamera start  " + mCameraFunsDji.toString());
                int err = mCpdDji.connectCamera(mDesktopId, mName, mPid, mVid, mCameraFunsDji);
                // Result 0 gives CONNECTED and any other result gives DISCONNECTED; the listener
                // is told in both cases.
                if (err == RESULT_CODE_SUCCESS) {
                    mStatus = ConnectStatus.CONNECTED;
                } else {
                    mStatus = ConnectStatus.DISCONNECTED;
                }
                onStatusChange();
            } else {
                // Without a CpdDji the status stays as it was and no listener is called.
                LogUtil.i(TAG, " connectCamera start  but cpddji is null ");
            }
        } while (false);
    }

    @Override
    protected void autoConnectImpl() {
        this.connectImpl();
    }

    @Override
    protected void autoDisConnectImpl() {
        this.disConnectImpl();
    }

    @Override
    protected void disConnectImpl() {
        // Reads the fields into locals once, so the checks and the call use the same values.
        String desktopId = mDesktopId;
        String cameraName = mName;
        do {
            if (TextUtils.isEmpty(desktopId) || TextUtils.isEmpty(cameraName)) {
                LogUtil.e(TAG, "disConnectIml param error desktopId=" + desktopId + " name=" + cameraName);
                break;
            }

            if (mCpdDji != null) {
                try {
                    int err = mCpdDji.disconnectCamera(desktopId, cameraName);
                    // Only a result of 0 changes the status and notifies; a failed or throwing
                    // call leaves the status as it was.
                    if (err == RESULT_CODE_SUCCESS) {
                        mStatus = ConnectStatus.DISCONNECTED;
                        onStatusChange();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, " disconnectCamera  exception ");
                }
            }
        } while (false);
    }

    public void setParamsList(ArrayList<CameraParamDji> list) {
        mCameraParamList = list;
    }

    /**
     * Any value other than ASP_CAMERA_API2, for example 0 or 3, selects API1.
     */
    public void setApiVersion(int version) {
        if (version == ASP_CAMERA_API2) {
            mApiVersion = ASP_CAMERA_API2;
        } else {
            mApiVersion = ASP_CAMERA_API1;
        }
    }

    /**
     * Succeeds whenever getRealCamera leaves a camera object in place.
     */
    private int openCamera() {
        mCamera = getRealCamera();
        LogUtil.i(TAG, "======= Camera Open "
                + "isUIThread " + (Looper.getMainLooper() == Looper.myLooper()));
        if (mCamera != null) {
            return RESULT_CODE_SUCCESS;
        }
        return RESULT_CODE_ERROR;
    }

    private void openCameraReal() {
        initCameraByApiVersion();
        mCamera.open();
    }

    /**
     * Builds the camera object once and applies the stored mirror flag, config, frame callback,
     * rotation and on/off listener, so settings made before creation still take effect.
     */
    private void initCameraByApiVersion() {
        if (mCamera == null) {
            if (mApiVersion == ASP_CAMERA_API2) {
                mCamera = new AspCameraApi2(mContext, mId);
            } else {
                mCamera = new AspCameraApi1(mContext, mId);
            }
            mCamera.setNeedLRMirror(isNeedMirror);
            mCamera.setCameraConfig(mCameraConfig);
            LogUtil.e(TAG, "initCameraByApiVersion mApiVersion  " + mApiVersion);
            mCamera.setPreviewCallback(new IAspCameraPreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, IAspCamera camera) {
                    // closeCamera may clear the queue field meanwhile, so it is read once.
                    LinkedBlockingQueue<byte[]> frameQueue = mFrameQueue;
                    // Frames are queued only while streaming, with a CpdDji set and a queue
                    // present; the queue is unbounded, so put does not wait for space.
                    if (isWriteStream && mCpdDji != null && frameQueue != null) {
                        try {
                            frameQueue.put(data);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            LogUtil.d(TAG, "onPreviewFrame InterruptedException  " + e.toString());
                        }
                    }
                }
            });
            // mCamera is non-null here, so this also forwards the stored rotation to the new
            // camera.
            setScreenRotation(mCurrentScreenRotation);
            mCamera.setCameraOnAndOffListener(new IAspCameraOnAndOffListener() {
                @Override
                public void onOpenCamera() {
                    LogUtil.i(TAG, "onOpenCamera");
                    if (mCameraListener != null) {
                        mCameraListener.onOpenCamera();
                    }
                }

                @Override
                public void onCloseCamera() {
                    LogUtil.i(TAG, "onCloseCamera");
                    if (mCameraListener != null) {
                        mCameraListener.onCloseCamera();
                    }
                }
            });
        }
    }

    /**
     * Clears isWriteStream first so the producer stops queuing and the consumer loop can end, then
     * stops the preview, ignoring any Throwable, and closes the camera.
     */
    public int closeCamera() {
        isWriteStream = false;
        if (mCamera != null) {
            try {
                stopPreview();
            } catch (Throwable e) {

            }
            mCamera.close();
        }
        // Empties the queue, interrupts the consumer so a blocked take wakes up, and drops the
        // reference; the next startPreview creates a new one.
        if (mFrameQueueProcessor != null) {
            try {
                mFrameQueueProcessor.clear();
                mFrameQueueProcessor.interrupt();
                mFrameQueueProcessor = null;
            } catch (Exception e) {
                LogUtil.e(TAG, "frame process thread interrupt fail");
            }
        }
        // With the field null, the preview callback skips any frames still arriving.
        if (mFrameQueue != null) {
            mFrameQueue.clear();
            mFrameQueue = null;
        }
        return RESULT_CODE_SUCCESS;
    }

    public boolean isPreviewMirror() {
        return isNeedMirror;
    }

    public void setPreviewMirror(boolean isMirror) {
        isNeedMirror = isMirror;
        if (mCamera != null) {
            mCamera.setNeedLRMirror(isMirror);
        }
    }

    /**
     * Opens the camera if none exists. The queue and consumer thread are created before the
     * camera's preview starts, so the first frames already have somewhere to go.
     */
    private int startPreview() {
        LogUtil.i(TAG, "startPreview mCamera  " + mCamera + " isUIThread " + (Looper.myLooper() == Looper.getMainLooper()));
        if (mCamera == null) {
            openCamera();
        }
        if (mCamera != null) {
            mFrameQueue = new LinkedBlockingQueue<>();
            mFrameQueueProcessor = new ProcessStreamQueue(mFrameQueue);
            mCamera.startPreview(mCameraParam.width, mCameraParam.height, mCameraParam.pixelFormat);

            return RESULT_CODE_SUCCESS;
        }
        return RESULT_CODE_ERROR;
    }

    private void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }


    /**
     * Consumer thread that starts itself on construction and feeds its queue into processFrame
     * while isWriteStream is true.
     */
    class ProcessStreamQueue extends Thread {

        private final LinkedBlockingQueue<byte[]> mStreamQueue;

        public ProcessStreamQueue(LinkedBlockingQueue<byte[]> frameQueue) {
            mStreamQueue = frameQueue;
            this.start();
        }

        /**
         * Drops frames still waiting; closeCamera calls this before the interrupt.
         */
        public void clear() {
            if (mStreamQueue != null) {
                if (mStreamQueue.size() > 0) {
                    mStreamQueue.clear();
                }
            }
        }

        @Override
        public void run() {
            // The flag is checked on each pass, so clearing it ends the thread after the current
            // frame.
            while (isWriteStream) {
                if (mStreamQueue != null) {
                    if (mStreamQueue.size() > 0) {
                        byte[] data = null;
                        // On interrupt, data stays null, the remaining frames are dropped, and the
                        // loop checks the flag again.
                        try {
                            data = mStreamQueue.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            mStreamQueue.clear();
                            LogUtil.d(TAG, "ProcessStreamQueue " + e.toString());
                        }
                        if (data != null && data.length > 0) {
                            processFrame(data);
                        }
                    }
                }
            }
        }

        /**
         * Logs the time since the previous frame, passes the frame to the stream callback under
         * this camera's name while streaming, then logs how long that took.
         */
        private void processFrame(byte[] frameData) {
            LogUtil.d(TAG, "processFrame "
                    + "distance "
                    + "pre write " + (SystemClock.uptimeMillis() - mLastWriteTime)
                    + " cameraI: " + mId);
            mLastWriteTime = SystemClock.uptimeMillis();
            if (mCpdDji != null && frameData != null && frameData.length > 0) {
                if (isDumpFrameEnable) {
                    if (mYuvBytes == null) {
                        // Sized from the first frame for 120 frames, so a 460800-byte frame gives
                        // a 55296000-byte buffer; later frames must be the same size to fit.
                        mYuvBytes = new byte[MAX_DUMP_FRAME_COUNT * frameData.length];
                    }
                    if (mFrameNum < MAX_DUMP_FRAME_COUNT) {
                        System.arraycopy(frameData, 0, mYuvBytes, mFrameNum * frameData.length, frameData.length);
                        mFrameNum = mFrameNum + 1;
                    } else {
                        ImageUtils.createFileWithByte(mYuvBytes, mContext, DUMP_FILE_NAME);
                    }
                }

                if (isWriteStream && mOnCameraStream != null) {
                    mOnCameraStream.onStreamUpdate(mName, frameData);
                }
            }
            LogUtil.d(TAG, "processFrame "
                    + "durtion " + (SystemClock.uptimeMillis() - mLastWriteTime));
        }

    }

}
