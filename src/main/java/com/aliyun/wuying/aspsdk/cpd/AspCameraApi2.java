/*
 * Wraps one Camera2 device, chosen by id, as an IAspCamera that delivers preview frames as packed
 * planar YUV byte arrays. The constructor reads the device characteristics and derives the name,
 * pid, vid and mirror defaults. startPreview stores the size and format and opens the device on a
 * private HandlerThread; the state callback then builds an ImageReader and a repeating capture
 * session. Each image is copied plane by plane into Y, then V, then U, and can be rotated and
 * mirrored before it goes to the preview callback, either directly or through a processor run
 * inline or on a one-thread pool. mFrameLock orders setup, teardown and frame handling, and
 * mProcessLock guards the config and the processor.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.CameraParamDji;
import com.aliyun.wuying.aspsdk.aspengine.PixelFormatDji;
import com.aliyun.wuying.aspsdk.utils.FpsCounter;
import com.aliyun.wuying.aspsdk.utils.ImageUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 摄像头操作
 */
public class AspCameraApi2 implements IAspCamera {

    private static final String TAG = "AspCamera2";
    
    /** 异步线程池线程数（单线程顺序处理） */
    private static final int ASYNC_THREAD_POOL_SIZE = 1;

    /** 异步任务队列容量（满时丢弃最旧的帧） */
    private static final int ASYNC_QUEUE_CAPACITY = 2;

    /**
     * Receives finished frames. This happens on the handler thread, or on the pool thread when the
     * processor runs in ASYNC mode.
     */
    private IAspCameraPreviewCallback mAspPreviewCallback = null;

    /**
     * Looper thread for the device callbacks, the image listener and the repeating request;
     * startThread creates it and stopThread clears it, together with mHandler.
     */
    private HandlerThread mThread = null;

    private Handler mHandler;

    private CameraManager mCameraManager = null;

    private ImageReader mImageReader = null;

    /**
     * Set in onOpened, or in onError so that close() can release it; a null value makes
     * startPreview open the device instead of building a session.
     */
    private CameraDevice mCameraDevice = null;

    private CaptureRequest.Builder mCaptureRequestBuilder = null;

    private CameraCaptureSession mCameraCaptureSession = null;

    private Context mContext = null;

    /**
     * Preview width, height and format recorded by startPreview; createPreview reads them only
     * when it first builds the ImageReader.
     */
    private int mPreviewWidth;

    private int mPreviewHeight;

    private int mPreviewFormat;

    /**
     * Frames are dropped and createPreview does nothing while this is false; startPreview sets it
     * before opening, and stopPreview clears it before closing.
     */
    private boolean isStartPreview = false;
    /**
     * Fair lock held for all of close(), startPreview() and each onImageAvailable, so the reader,
     * session and device are not torn down while a frame is being copied.
     */
    private final ReentrantLock mFrameLock = new ReentrantLock(true);

    /**
     * True from onOpened until onDisconnected or onClosed; frame delivery, including delivery from
     * async tasks, checks it just before calling back.
     */
    private AtomicBoolean isOpened = new AtomicBoolean(false);
    /**
     * The left-right flag starts true only for lenses that are neither front nor back, and
     * setNeedLRMirror overrides it; the top-bottom flag is true only after
     * setScreenRotation(ROTATION_270).
     */
    private boolean mIsNeedLRMirror = false;
    private boolean mIsNeedTBMirror = false;


    /**
     * True only when the lens faces front.
     */
    private boolean mIsFacing = false;

    private String mCameraId;
    /**
     * Filled by initCameraInfo; they stay null or 0 when the characteristics could not be read.
     */
    private String mName;
    private int mPid;
    private int mVid;

    private IAspCameraOnAndOffListener mCameraListener;
    /**
     * Null when the lookup failed; getAllParameters tries the lookup again, while the rotation
     * math falls back to 0 degrees.
     */
    private CameraCharacteristics mCameraCharacteristics = null;

    /**
     * Records one tick per received frame and is reset by close().
     */
    private final FpsCounter mCaptureFpsCounter;
    
    /** Camera 配置 */
    private AspCameraConfig mCameraConfig = null;
    
    /** 异步处理线程池 */
    private ExecutorService mProcessExecutor = null;
    
    /** 同步/异步处理锁 */
    private final Object mProcessLock = new Object();

    /** 当前屏幕旋转角度 */
    private int mCurrentScreenRotation = 0;
    
    /** 缓存的旋转角度（避免每帧计算） */
    private int mCachedRotationDegree = 0;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param cameraId 摄像头id
     */
    public AspCameraApi2(Context context, String cameraId) {
        this.mCameraId = cameraId;
        // The application context is kept rather than the caller's context; it serves the system
        // service lookup and the resource reads.
        this.mContext = context.getApplicationContext();
        if (mCameraManager == null) {
            mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        }

        // If this lookup fails, the field stays null, initCameraInfo returns at once and name, pid
        // and vid keep their defaults.
        if (mCameraCharacteristics == null) {
            try {
                mCameraCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
            } catch (CameraAccessException e) {
                LogUtil.i(TAG, "getCameraCharacteristics CameraAccessException " +  e.toString());
            } catch (Exception e) {
                LogUtil.i(TAG, "getCameraCharacteristics Exception " +  e.toString());
            }
        }
        initCameraInfo();

        // 初始化捕获帧率统计器
        mCaptureFpsCounter = new FpsCounter("Camera[" + mCameraId + "] Capture");
    }

    /**
     * 初始化摄像头信息
     */
    private void initCameraInfo() {
        // Without characteristics, none of the identity fields are set.
        if (mContext == null || mCameraCharacteristics == null){
            return;
        }

        // The LENS_FACING value is unboxed to an int for the switch.
        int  lensFacing = mCameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        switch(lensFacing) {
            case CameraMetadata.LENS_FACING_FRONT:
                mIsNeedLRMirror = false;
                mName = mContext.getResources().getString(R.string.camera_front);
                mPid = mContext.getResources().getInteger(R.integer.camera_front_pid);
                mVid = mContext.getResources().getInteger(R.integer.camera_front_vid);
                mIsFacing = true;
                break;
            case CameraMetadata.LENS_FACING_BACK:
                mIsNeedLRMirror = false;
                mName = mContext.getResources().getString(R.string.camera_back);
                mPid = mContext.getResources().getInteger(R.integer.camera_back_pid);
                mVid = mContext.getResources().getInteger(R.integer.camera_back_vid);
                break;
            default:
                // Any lens facing that is neither front nor back takes this branch. It gets
                // left-right mirroring, a name suffixed with the camera id and a pid lowered by 0
                // to 9, because Math.random()*10 lies in [0, 10) and the int cast truncates it.
                mIsNeedLRMirror = true;
                mName = mContext.getResources().getString(R.string.camera_extend) + mCameraId;
                mPid = mContext.getResources().getInteger(R.integer.camera_extend_pid) - (int) (Math.random() * 10);
                mVid = mContext.getResources().getInteger(R.integer.camera_extend_vid);
                break;
        }
    }

    @Override
    public boolean isFacing() {
        return mIsFacing;
    }

    @Override
    public void setCameraOnAndOffListener(IAspCameraOnAndOffListener listener) {
        // This listener gets onOpenCamera from onOpened and onCloseCamera from close() when a
        // device was held.
        mCameraListener = listener;
    }
    
    @Override
    public void setCameraConfig(AspCameraConfig config) {
        // processYuvData takes the same lock, so a frame sees either the old config or the new
        // one, never a half-replaced one; replacing the config also waits for any processor call
        // in progress.
        synchronized (mProcessLock) {
            mCameraConfig = config;
            
            // 如果启用异步模式，初始化线程池
            if (config != null && config.getYuvDataProcessor() != null) {
                // A pool exists only for ASYNC mode with a processor. Any previous pool is shut
                // down first, which can wait up to 1000 ms while mProcessLock is held. When the
                // bounded queue is full, the policy drops the oldest waiting frame; after shutdown
                // it drops the new task.
                if (config.getProcessMode() == IYuvDataProcessor.ProcessMode.ASYNC) {
                    // 关闭旧线程池
                    shutdownProcessExecutor();
                    
                    // 创建新线程池（固定1线程）
                    mProcessExecutor = new ThreadPoolExecutor(
                        ASYNC_THREAD_POOL_SIZE,
                        ASYNC_THREAD_POOL_SIZE,
                        0L,
                        TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(ASYNC_QUEUE_CAPACITY),  // 有界任务队列
                        new ThreadFactory() {
                            // Thread names count up from 1, giving YuvProcessor-<id>-1 for the
                            // single core thread; a higher number appears only if a worker thread
                            // has to be replaced.
                            private final AtomicInteger threadNumber = new AtomicInteger(1);
                            @Override
                            public Thread newThread(Runnable r) {
                                Thread thread = new Thread(r,
                                    "YuvProcessor-" + mCameraId + "-" + threadNumber.getAndIncrement());
                                thread.setPriority(Thread.NORM_PRIORITY);
                                return thread;
                            }
                        },
                        new ThreadPoolExecutor.DiscardOldestPolicy()  // 任务被拒绝时丢弃最旧的任务
                    );
                }
            }
        }
    }
    
    @Override
    public void setScreenRotation(int rotation) {
        // The value is one of the Surface.ROTATION_* constants; unknown values count as 0 degrees
        // in the rotation math.
        mCurrentScreenRotation = rotation;
        mIsNeedTBMirror = rotation == Surface.ROTATION_270;
        // 缓存屏幕旋转后的旋转角度
        mCachedRotationDegree = calculateRotationDegree();
        LogUtil.i(TAG, "setScreenRotation: " + rotation + ", auto-set TB mirror: " + mIsNeedTBMirror +
                   ", cached rotation degree: " + mCachedRotationDegree + "°");
    }

    @Override
    public IAspCamera open() {
        // This only requests the open; frames start only after startPreview, because onOpened
        // calls createPreview, which returns while isStartPreview is false.
        openCamera();
        LogUtil.i(TAG, "open cameraId: " + mCameraId);
        return this;
    }

    @Override
    public IAspCamera close() {
        LogUtil.i(TAG, "close cameraId: " + mCameraId);
        
        // 关闭异步线程池
        shutdownProcessExecutor();
        
        mFrameLock.lock();
        try {
            // Zero marks that no frame has arrived yet, so the first interval log after a reopen
            // does not measure from an old frame.
            mLastFrameGetTime = 0;
            if (mCaptureFpsCounter != null) {
                mCaptureFpsCounter.reset();
            }

            if (mImageReader != null) {
                // The listener is detached first, so no new callback is posted for a reader that
                // is being closed.
                mImageReader.setOnImageAvailableListener(null, null);
                mImageReader.close();
                mImageReader = null;
            }

            // Release order is reader, then session, then device, then thread; each field is set
            // to null so that a later startPreview rebuilds it.
            if (mCameraCaptureSession != null) {
                mCameraCaptureSession.close();
                mCameraCaptureSession = null;
            }

            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
                LogUtil.i(TAG, "camera onClosed  ");

                // onCloseCamera() is reported only when a device was held, opened or failed.
                if (mCameraListener != null) {
                    mCameraListener.onCloseCamera();
                }
            }

            // Quitting the looper means the next openCamera starts a fresh HandlerThread.
            stopThread();
        } catch (Exception e) {
            LogUtil.e(TAG, "close camera error  " + e.toString());
        } finally {
            mFrameLock.unlock();
        }
        return this;
    }

    @Override
    public IAspCamera startPreview(int width, int height, int format) {
        LogUtil.i(TAG, "startPreview camera: " + mCameraId+ " width:" + width + " height:" + height);
        mFrameLock.lock();
        try{
            // The flag is set before the open request, so the asynchronous onOpened goes on to
            // createPreview.
            isStartPreview = true;
            mPreviewWidth = width;
            mPreviewHeight = height;
            mPreviewFormat = format;
            // close() shut the async pool down; the config builds it again for this preview.
            if (mProcessExecutor == null) {
                // In modes other than ASYNC with a processor, the pool stays null, so this
                // re-applies the config on every startPreview.
                setCameraConfig(mCameraConfig);
            }
            // With no device, the session is built later from onOpened; with a device, it is built
            // now, and createPreview reuses the existing reader if there is one.
            if (mCameraDevice == null) {
                openCamera();
            } else {
                createPreview();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "startPreview error " + e.toString());
        } finally {
            mFrameLock.unlock();
        }
        return this;
    }

    @Override
    public IAspCamera stopPreview() {
        LogUtil.i(TAG, "stopPreview camera: " + mCameraId);
        // Clearing the flag first makes frames that arrive before close() finishes return at the
        // listener's first check.
        isStartPreview = false;
        // Everything is released, so the next startPreview opens the device again.
        close();
        return this;
    }

    @Override
    public void setNeedLRMirror(boolean needMirror) {
        mIsNeedLRMirror = needMirror;
    }

    @Override
    public ArrayList<CameraParamDji> getParameters() {
        ArrayList<CameraParamDji> allParameters = getAllParameters();
        
        // 检查是否需要屏幕旋转适配
        if (mCameraConfig != null && mCameraConfig.isEnableScreenRotationAdaptation()) {
            ArrayList<CameraParamDji> filteredParameters = new ArrayList<>();
            
            // 过滤出正方形分辨率（宽高相等）
            for (CameraParamDji param : allParameters) {
                // With adaptation, a 90 or 270 degree rotation swaps the frame's width and height,
                // so only square sizes keep the advertised dimensions. Example: 640x480 would
                // arrive as 480x640.
                if (param.width == param.height) {
                    filteredParameters.add(param);
                }
            }
            
            LogUtil.i(TAG, "getParameters [Adaptation]: filtered " + 
                       filteredParameters.size() + "/" + allParameters.size() + 
                       " square resolutions");
            
            return filteredParameters;
        }
        
        LogUtil.i(TAG, "getParameters [Original]: returning all " + allParameters.size() + " parameters");
        return allParameters;
    }
    
    /**
     * 获取摄像头所有支持的参数列表
     *
     * @return 摄像头参数列表
     */
    private ArrayList<CameraParamDji> getAllParameters() {
        // Builds the cross product of output sizes and output formats, ordered by height. Example:
        // 2 sizes and 3 formats give 6 entries, and every format other than YUV_420_888 or YV12 is
        // reported as unknown.
        ArrayList<CameraParamDji> parameterList = new ArrayList<CameraParamDji>();
        if (mCameraManager != null){
            if (mCameraCharacteristics == null) {
                try {
                    // This retries the lookup that may have failed in the constructor; if it fails
                    // again, the result is an empty list.
                    mCameraCharacteristics = mCameraManager.getCameraCharacteristics(mCameraId);
                } catch (CameraAccessException e) {
                    LogUtil.i(TAG, "getParameters getCameraCharacteristics CameraAccessException " +  e.toString());
                } catch (Exception e) {
                    LogUtil.i(TAG, "getParameters getCameraCharacteristics Exception " +  e.toString());
                }
            }
            if (mCameraCharacteristics != null){
                StreamConfigurationMap configMap = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (configMap != null) {
                    // These are the sizes the device can stream into an ImageReader surface.
                    Size[] sizes = configMap.getOutputSizes(ImageReader.class);
                    int[] formats = configMap.getOutputFormats();
                    if (sizes != null && formats != null && sizes.length > 0) {
                        // Arrays.asList wraps the array, so the sort reorders the sizes in place;
                        // the list is only sorted, never resized.
                        List<Size> sizeList = Arrays.asList(sizes);
                        Collections.sort(sizeList, new Comparator<Size>() {
                            @Override
                            public int compare(Size size1, Size size2) {
                                // Heights are small positive ints, so the subtraction cannot
                                // overflow; Collections.sort is stable, so equal heights keep the
                                // device's order.
                                return size1.getHeight() - size2.getHeight();
                            }
                        });
                        for (Size size: sizeList) {

                            for (Integer format : formats) {
                                CameraParamDji paramDji = new CameraParamDji();
                                paramDji.width = size.getWidth();
                                paramDji.height = size.getHeight();
                                // Only YUV_420_888 and YV12 map to YUV420P; each other format maps
                                // to the unknown value.
                                paramDji.pixelFormat = getPixelFormat(format);
                                paramDji.reserved = 0;
                                parameterList.add(paramDji);
                            }
                        }
                    }
                }
            }
        }
        LogUtil.i(TAG, "getParameters list length: " + parameterList.size());
        return parameterList;
    }

    /**
     * 这里要注意一下，异步执行，和ImageReader回调这里的帧率无法做到统一
     * @param cameraPreviewCallback camera 回调
     */
    @Override
    public void setPreviewCallback(IAspCameraPreviewCallback cameraPreviewCallback) {
        this.mAspPreviewCallback = cameraPreviewCallback;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getPid() {
        return mPid;
    }

    @Override
    public int getVid() {
        return mVid;
    }

    /**
     * 打开摄像头
     */
    private void openCamera() {
        // The thread is started first, so mHandler exists for the open call. The "success" log
        // means only that the request was accepted; the outcome arrives in mStateCallback on that
        // thread.
        startThread();
        try {
            mCameraManager.openCamera(mCameraId, mStateCallback, mHandler);
            LogUtil.i(TAG, "openCamera success camera: " + mCameraId);
        } catch (CameraAccessException  e) {
            e.printStackTrace();
            LogUtil.e(TAG, "openCamera fail e: " + e.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "openCamera fail e: " + e.toString());
        }
    }

    /**
     * 最后一次回调时间
     */
    private long mLastFrameGetTime = 0;
    /**
     * Camera2 图片监听
     */
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // This is checked before the lock is taken, so frames after stopPreview or a
            // disconnect are skipped cheaply.
            if (!isStartPreview || !isOpened.get()) {
                return;
            }
            // The lock is held until the end of the frame, or released early on the async
            // hand-off.
            mFrameLock.lock();
            if (mCaptureFpsCounter != null) {
                mCaptureFpsCounter.recordFrame();
            }

            if (mLastFrameGetTime != 0){
                LogUtil.i(TAG, "onImageAvailable distance pre frame " + (SystemClock.uptimeMillis() - mLastFrameGetTime));
            }
            mLastFrameGetTime = SystemClock.uptimeMillis();
            Image image = null;
            try {
                // acquireLatestImage drops any older queued image, so with maxImages 2 only the
                // newest frame is converted.
                image = imageReader.acquireLatestImage();
                if (image != null) {
                    Image.Plane[] planes = image.getPlanes();
                    int width = image.getWidth();
                    int height = image.getHeight();
                    LogUtil.i(TAG, "onImageAvailable: YUV image size " + width + "x" + height + ", format: " + image.getFormat());

                    // Output sizes: Y is w*h and each chroma plane is w*h/4. YUV_420_888 reports
                    // 12 bits per pixel, so the array is 1.5*w*h. Example 640x480: 307200 +
                    // 2*76800 = 460800 bytes.
                    int ylen = width * height;
                    int vulen = width * height / 4;
                    byte[] yuv = new byte[ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) * ylen/8];
                    byte[] uLengthBytes = new byte[vulen];
					byte[] vLengthBytes = new byte[vulen];
					int yWrapper = 0;
					int uWrapper = 0;
					int vWrapper = 0;
                        for (int planesPosition = 0; planesPosition < planes.length; planesPosition++){

                            int pixelStride = planes[planesPosition].getPixelStride();
                            int rowStride = planes[planesPosition].getRowStride();
                            ByteBuffer buffer = planes[planesPosition].getBuffer();
                            int bufferPosition = 0;
                            int capacity = buffer.capacity();
                            // The plane's whole buffer is copied out, so the loops below can index
                            // it as a plain array with bufferPosition.
                            byte[] tmpByteArray = new byte[capacity];
                            buffer.get(tmpByteArray);

                            if (planesPosition == 0){
                                //如果是提取Y通道数据，则直接整合到最前面
                                for (int row = 0; row < height; row++) {
                                    // Each Y row copies width bytes and then steps rowStride,
                                    // which skips any padding at the end of the row.
                                    System.arraycopy(tmpByteArray, bufferPosition,yuv,yWrapper,width);
                                    bufferPosition += rowStride;
                                    yWrapper += width;
                                }
                            }else if (planesPosition == 1){
                                //如果是U通道数据，则存储起来，待会儿整合到V通道后面
                                for (int row = 0; row < height/2; row++) {
                                    // Chroma samples sit pixelStride bytes apart. After width/2
                                    // samples, the position has moved pixelStride*width/2, so
                                    // adding rowStride minus that reaches the next row. Example:
                                    // rowStride 704, width 640, stride 2 gives 640 + 64 = 704.
                                    for (int col = 0; col < width / 2;col++){
                                        uLengthBytes[uWrapper++] = tmpByteArray[bufferPosition];
                                        bufferPosition +=  pixelStride;
                                    }
                                    // 跳过行尾剩余的字节，移到下一行开头
                                    if (pixelStride == 2) {
                                        bufferPosition += rowStride - width;
                                    } else if (pixelStride == 1) {
                                        bufferPosition += rowStride - width / 2;
                                    }
                                }
                            } else if (planesPosition == 2) {
                                //提取V通道数据
                                for (int row = 0; row < height / 2; row++) {
                                    // Same walk as the U plane, filling the V buffer.
                                    for (int col = 0; col < width / 2; col++) {
                                        vLengthBytes[vWrapper++] = tmpByteArray[bufferPosition];
                                        bufferPosition += pixelStride;
                                    }
                                    // 跳过行尾剩余的字节，移到下一行开头
                                    if (pixelStride == 2) {
                                        bufferPosition += rowStride - width;
                                    } else if (pixelStride == 1) {
                                        bufferPosition += rowStride - width / 2;
                                    }
                                }
                            }
                        }
						// V is written straight after Y and U after V, so the array reads Y, then
						// V, then U; the rotate and mirror steps below treat it as three
						// consecutive planes.
						System.arraycopy(vLengthBytes,0,yuv,yWrapper,vulen);
						System.arraycopy(uLengthBytes,0,yuv,yWrapper +vulen ,vulen);
                        
                        // ===== 【Camera-Adaptation】屏幕旋转适配：根据屏幕方向旋转 YUV =====
                        if (mCameraConfig != null && 
                            mCameraConfig.isEnableScreenRotationAdaptation() &&
                            mCachedRotationDegree != 0) {
                            LogUtil.i(TAG, "onImageAvailable [Adaptation]: Rotating YUV by " + mCachedRotationDegree + "° (cached)");
                            
                            // Rotation uses the degree cached by setScreenRotation, and it runs
                            // only when adaptation is on and that degree is non-zero.
                            byte[] rotatedYuv = rotateYuv420(yuv, width, height, mCachedRotationDegree);
                            if (rotatedYuv != null) {
                                yuv = rotatedYuv;
                                // 根据旋转后的尺寸调整宽高
                                if (mCachedRotationDegree == 90 || mCachedRotationDegree == 270) {
                                    int temp = width;
                                    width = height;
                                    height = temp;
                                }
                                LogUtil.d(TAG, "onImageAvailable [Adaptation]: Rotated to " + width + "x" + height);
                            } else {
                                // The unrotated frame continues with its original width and
                                // height.
                                LogUtil.e(TAG, "onImageAvailable [Adaptation]: Rotation failed");
                            }
                        }
                        
                        if (mIsNeedTBMirror || mIsNeedLRMirror) {
                            // Mirroring works in place on the possibly rotated frame, using its
                            // current width and height.
                            ImageUtils.mirrorYuvImage(yuv, width, height, mIsNeedLRMirror, mIsNeedTBMirror);
                        }

                        // YUV处理：同步模式、异步模式、无处理模式
                        if (mCameraConfig != null && mCameraConfig.getYuvDataProcessor() != null) {
                            // In SYNC mode the processor runs on the handler thread with
                            // mFrameLock held; a null result leaves yuv null, so the delivery
                            // check below skips the frame.
                            if (mCameraConfig.getProcessMode() == IYuvDataProcessor.ProcessMode.SYNC) {
                                // 同步模式：回调线程执行
                                yuv = processYuvData(yuv, width, height);
                            } else if (mProcessExecutor != null && !mProcessExecutor.isShutdown()) {
                                // 异步模式：独立线程处理并回调，当前线程不回调
                                final byte[] dataToProcess = yuv.clone();
                                final int finalWidth = width;
                                final int finalHeight = height;
                                // One thread and a queue of 2 mean at most one frame is processed
                                // while two wait; a further frame makes DiscardOldestPolicy drop
                                // the oldest waiting one.
                                mProcessExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] processed = processYuvData(dataToProcess, finalWidth, finalHeight);
                                        // 处理结果回调
                                        if (processed != null && isOpened.get() && 
                                            mAspPreviewCallback != null && processed.length > 0) {
                                            mAspPreviewCallback.onPreviewFrame(processed, AspCameraApi2.this);
                                        }
                                    }
                                });
                                // The early return skips the unlock at the end of the method, so
                                // the lock is released here; the finally block still closes the
                                // Image.
                                mFrameLock.unlock();
                                return;  // 不再重复回调
                            }
                        }
                        
                        // This is reached with no processor, in SYNC mode, or in ASYNC mode when
                        // no live pool exists; in that last case the frame goes out unprocessed.
                        if (yuv != null && isOpened.get() && mAspPreviewCallback != null && yuv.length > 0) {
                            mAspPreviewCallback.onPreviewFrame(yuv, AspCameraApi2.this);
                        }
                    }
            } catch (Exception e){
                // A failing frame is only logged; the finally block still returns the Image to the
                // reader.
                e.printStackTrace();
                LogUtil.e(TAG, "onImageAvailable but data error " + e.toString());
            } finally {
                if (image != null) {
                    image.close();
                }
            }
            // This measures from the start of this frame's handling.
            LogUtil.i(TAG, "onImageAvailable proces durcation " + (SystemClock.uptimeMillis() - mLastFrameGetTime));
            mFrameLock.unlock();
        }
    };

    /**
     * CameraCaptureSession 监听
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {
        // These callbacks only call super; they are passed to setRepeatingRequest.
        @Override
        public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            super.onCaptureProgressed(session, request, partialResult);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
        }
    };

    /**
     * 摄像头状态监听
     */
    private CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            LogUtil.i(TAG, "camera onOpened  ");
            // The flag is set before createPreview, so the first frames pass the listener's check.
            // The listener is told after the session is requested, and the session configures
            // asynchronously.
            isOpened.set(true);
            mCameraDevice = camera;
            createPreview();

            if (mCameraListener != null) {
                mCameraListener.onOpenCamera();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            LogUtil.i(TAG, "camera onDisconnected  ");
            // The device object is kept here; only close() releases it.
            isOpened.set(false);
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            LogUtil.e(TAG, "camera onError  ");
            // The failed device is kept so that close() releases it and tells the listener.
            mCameraDevice = camera;
            close();
        }

        @Override
        public void onClosed(CameraDevice camera) {
            super.onClosed(camera);
            // This runs after the device is closed, including closes done through close().
            isOpened.set(false);
        }
    };

    /**
     * 创建预览
     */
    private void createPreview() {
        // Called from onOpened and from startPreview; it builds nothing until preview has been
        // requested.
        if (!isStartPreview) {
            return;
        }
        // The reader is built once and kept until close(), so a new size or format from a later
        // startPreview takes effect only after a close.
        if (mImageReader == null) {
            // 如果启用屏幕旋转适配，使用 ImageFormat.YUV_420_888
            if (mCameraConfig != null && mCameraConfig.isEnableScreenRotationAdaptation()) {
                // Adaptation forces YUV_420_888 whatever format was requested; both readers buffer
                // at most 2 images.
                mImageReader = ImageReader.newInstance(
                    mPreviewWidth,
                    mPreviewHeight,
                    ImageFormat.YUV_420_888,
                    2
                );
            } else {
                // 传统模式：使用原始格式配置
                mImageReader = ImageReader.newInstance(
                    mPreviewWidth,
                    mPreviewHeight,
                    getSysPixelFormat(mPreviewFormat),
                    2
                );
            }
            // Image callbacks run on the camera HandlerThread.
            mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mHandler);
        }
        try {
            // A record template with auto control, and auto-exposure asked to hold exactly 30 fps.
            mCaptureRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);//请求参数
            mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                new Range<Integer>(30, 30));
            mCaptureRequestBuilder.addTarget(mImageReader.getSurface());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On API 28 and later, session callbacks run on the main thread through the main executor;
        // on older versions they run on mHandler. The repeating request's callbacks use mHandler
        // in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            ArrayList<OutputConfiguration> outConfigureList = new ArrayList<>();
            try{
                outConfigureList.add(new OutputConfiguration(mImageReader.getSurface()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Executor mainExecutor = mContext.getMainExecutor();
            CameraCaptureSession.StateCallback stateCallback = new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    LogUtil.i(TAG, "onConfigured");
                    mCameraCaptureSession = session;
                    // The request is built only once the session exists, from the builder filled
                    // above.
                    CaptureRequest captureRequest = mCaptureRequestBuilder.build();
                    try {
                        mCameraCaptureSession.setRepeatingRequest(captureRequest, mCaptureCallback, mHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    LogUtil.e(TAG, "onConfigureFailed");
                }
            };
            SessionConfiguration sessionConfiguration = new SessionConfiguration(SessionConfiguration.SESSION_REGULAR, outConfigureList, mainExecutor, stateCallback);

            try {
                mCameraDevice.createCaptureSession(sessionConfiguration);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                LogUtil.e(TAG, "createCaptureSession fail");
            }
        }else{
            List<Surface> outputs = new ArrayList<>();
            outputs.add(mImageReader.getSurface());
            try {
                mCameraDevice.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(CameraCaptureSession session) {
                        LogUtil.i(TAG, "onConfigured");
                        mCameraCaptureSession = session;
                        // Continuous-picture autofocus is set only on this pre-API-28 path.
                        mCaptureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        CaptureRequest captureRequest = mCaptureRequestBuilder.build();
                        try {
                            mCameraCaptureSession.setRepeatingRequest(captureRequest, mCaptureCallback, mHandler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(TAG, "setRepeatingRequest Exception");
                        }
                    }

                    @Override
                    public void onConfigureFailed(CameraCaptureSession session) {
                        LogUtil.e(TAG, "onConfigureFailed");
                    }
                }, mHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启thread 拿到camera所在的线程的looper
     */
    private void startThread() {
        // Each part is created only if missing, so repeated calls reuse the running thread;
        // getLooper waits until the thread has started.
        if (mThread == null) {
            mThread = new HandlerThread("AspCamera " + mCameraId);
            mThread.start();
        }
        if (mHandler == null) {
            mHandler = new Handler(mThread.getLooper());
        }
    }

    /**
     * 停止当前thread
     */
    private void stopThread() {
        if (mHandler != null) {
            // A null token removes every pending callback and message before the looper quits.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mThread != null) {
            // quitSafely lets messages already due finish; after the removal above, nothing is
            // left to run.
            mThread.quitSafely();
            mThread = null;
        }
    }

    /**
     * 计算预览方向
     *
     * @return 预览的旋转方向
     */
    private int calculatePreviewOrientation() {
        // Uses the same per-facing formula as calculateRotationDegree but without the portrait 180
        // degree step. Example: a back sensor at 90 with ROTATION_270 gives (90-270+360)%360 =
        // 180.
        if (mCameraCharacteristics == null) {
            LogUtil.w(TAG, "calculatePreviewOrientation: mCameraCharacteristics is null");
            return 0;
        }
        
        Integer sensor = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensor == null) {
            LogUtil.w(TAG, "calculatePreviewOrientation: SENSOR_ORIENTATION is null");
            // Without a reported orientation, the sensor is assumed to be at 90 degrees.
            sensor = 90; // 默认值
        }
        
        int screenDegree = 0;
        switch (mCurrentScreenRotation) {
            case Surface.ROTATION_0: screenDegree = 0; break;
            case Surface.ROTATION_90: screenDegree = 90; break;
            case Surface.ROTATION_180: screenDegree = 180; break;
            case Surface.ROTATION_270: screenDegree = 270; break;
        }
        
        // 根据摄像头方向使用不同公式
        Integer facing = mCameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing == null) facing = CameraMetadata.LENS_FACING_BACK;
        
        int result;
        // Example for the front branch: sensor 270 with ROTATION_90 gives (270+90)%360 = 0, and
        // (360-0)%360 = 0.
        if (facing == CameraMetadata.LENS_FACING_FRONT) {
            result = (sensor + screenDegree) % 360;
            result = (360 - result) % 360;
        } else {
            result = (sensor - screenDegree + 360) % 360;
        }
        
        LogUtil.i(TAG, "calculatePreviewOrientation: sensorOrientation=" + sensor + ", screenRotation=" + mCurrentScreenRotation + "(" + screenDegree + "°), lensFacing=" + (facing == CameraMetadata.LENS_FACING_FRONT ? "FRONT" : "BACK") + ", result=" + result + "°");
        return result;
    }

    /**
     * 获取系统匹配的格式
     *
     * @param format 需要刷转的格式，
     * @return 系统格式
     */
    private int getSysPixelFormat(int format) {
        // Only MJPEG and YUV420P have a mapping; every other value becomes ImageFormat.UNKNOWN.
        if (format == PixelFormatDji.CAM_PIX_FMT_MJPEG.getValue()) {
            return ImageFormat.JPEG;
        } else if (format == PixelFormatDji.CAM_PIX_FMT_YUV420P.getValue()) {
            return ImageFormat.YUV_420_888;
        }
        return ImageFormat.UNKNOWN;
    }

    /**
     * 获取 PixelFormatDji 使用的格式
     *
     * @param format 系统使用的格式
     * @return PixelFormatDji 格式值
     */
    private int getPixelFormat(int format) {
        PixelFormatDji pixelFormatDji = PixelFormatDji.CAM_PIX_FMT_UNKNOW;
        // YUV_420_888 and YV12 both map to YUV420P; all other formats map to the unknown value.
        if ( format == ImageFormat.YUV_420_888 || format == ImageFormat.YV12) {
            pixelFormatDji = PixelFormatDji.CAM_PIX_FMT_YUV420P;
        }
       return pixelFormatDji.getValue();
    }
    /**
     * 处理YUV数据
     * @param yuvData 原始YUV数据
     * @param width 宽度
     * @param height 高度
     * @return 处理后的YUV数据，被处理器丢弃时为 null
     */
    private byte[] processYuvData(byte[] yuvData, int width, int height) {
        // The processor call runs inside this lock, so processor calls run one at a time, and a
        // config swap waits for the current one.
        synchronized (mProcessLock) {
            if (mCameraConfig == null || mCameraConfig.getYuvDataProcessor() == null) {
                return yuvData;
            }
            
        IYuvDataProcessor processor = mCameraConfig.getYuvDataProcessor();
        
        try {
            byte[] result = processor.onProcessYuv(yuvData, width, height, mCameraId);
            
            // 数据完整性校验
            if (result != null) {
                // A valid result must be exactly w*h*3/2 bytes. Example: 640x480 needs 460800; any
                // other length falls back to the input frame, while null drops the frame.
                int expectedSize = width * height * 3 / 2;
                if (result.length != expectedSize) {
                    LogUtil.e(TAG, "Invalid processed data length: " + result.length + ", expected: " + expectedSize);
                    return yuvData; // 降级返回原始数据
                }
                return result;
            } else {
                LogUtil.w(TAG, "Frame discarded by processor");
                return null;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "YUV processor error: " + e.getMessage());
            // A processor that throws does not drop the frame; the input is delivered unchanged.
            return yuvData; // 异常时返回原始数据
        }
        }
    }

    /**
     * 计算需要旋转的角度
     * <p>
     * 基于传感器方向、屏幕朝向和摄像头朝向，计算 YUV 数据需要旋转的角度
     * </p>
     * 
     * <p><b>计算公式：</b></p>
     * <ul>
     *   <li>前置摄像头（用户朝向）：rotation = (360 - (sensorOrientation + screenDegree) % 360) % 360</li>
     *   <li>后置摄像头（环境朝向）：rotation = (sensorOrientation - screenDegree + 360) % 360</li>
     *   <li>屏幕旋转为 0 时，再额外旋转 180°</li>
     * </ul>
     * 
     * @return YUV 数据需要旋转的角度（0-360度，0表示无需旋转）
     */
    private int calculateRotationDegree() {
        // Without characteristics, no rotation is applied.
        if (mCameraCharacteristics == null) {
            LogUtil.w(TAG, "calculateRotationDegree: mCameraCharacteristics is null");
            return 0;
        }
        
        // 获取传感器方向（摄像头相对于设备自然方向的角度）
        Integer sensorOrientation = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation == null) {
            LogUtil.w(TAG, "calculateRotationDegree: SENSOR_ORIENTATION is null");
            sensorOrientation = 90; // 默认值
        }
        
        // 将屏幕旋转值转换为角度
        int screenDegree = 0;
        switch (mCurrentScreenRotation) {
            case Surface.ROTATION_0: screenDegree = 0; break;
            case Surface.ROTATION_90: screenDegree = 90; break;
            case Surface.ROTATION_180: screenDegree = 180; break;
            case Surface.ROTATION_270: screenDegree = 270; break;
        }
        
        // 获取摄像头方向
        Integer facing = mCameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing == null) facing = CameraMetadata.LENS_FACING_BACK;
        
        int rotation;
        // 根据摄像头方向使用不同的计算公式
        if (facing == CameraMetadata.LENS_FACING_FRONT) {
            // 前置摄像头（用户朝向）
            // 公式：rotation = (360 - (sensorOrientation + screenDegree) % 360) % 360
            rotation = (sensorOrientation + screenDegree) % 360;
            // Example front camera, sensor 270, ROTATION_0: (270+0)%360 = 270, then (360-270)%360
            // = 90, and the portrait step below makes it 270.
            rotation = (360 - rotation) % 360;
        } else {
            // 后置摄像头（环境朝向）
            // 公式：rotation = (sensorOrientation - screenDegree + 360) % 360
            rotation = (sensorOrientation - screenDegree + 360) % 360;
        }
        
        // 当前屏幕是竖屏时，额外旋转 180°
        if (mCurrentScreenRotation == Surface.ROTATION_0) {
            // This step applies only for ROTATION_0. Example back camera, sensor 90: 90 becomes
            // 270.
            rotation = (rotation + 180) % 360;
        }
        
        LogUtil.i(TAG, "calculateRotationDegree: sensorOrientation=" + sensorOrientation + 
                   ", screenRotation=" + mCurrentScreenRotation + "(" + screenDegree + "°)" +
                   ", lensFacing=" + (facing == CameraMetadata.LENS_FACING_FRONT ? "FRONT" : "BACK") +
                   ", result=" + rotation + "°" +
                   (mCurrentScreenRotation == Surface.ROTATION_0 ? " (with 180° correction for portrait)" : ""));

        return rotation;
    }
    
    /**
     * YUV420 格式旋转
     * <p>
     * 支持 0/90/180/270 度旋转，带异常保护和性能日志
     * </p>
     * 
     * <p><b>YUV420 格式说明：</b></p>
     * <ul>
     *   <li>Y 平面：全分辨率，每个像素 1 字节</li>
     *   <li>U 平面：1/4 分辨率，每个像素 1 字节</li>
     *   <li>V 平面：1/4 分辨率，每个像素 1 字节</li>
     *   <li>总大小：width * height * 3 / 2</li>
     * </ul>
     * 
     * @param yuv 原始 YUV 数据
     * @param width 原始宽度
     * @param height 原始高度
     * @param degree 旋转角度（0/90/180/270）
     * @return 旋转后的 YUV 数据，出错时为 null
     */
    private byte[] rotateYuv420(byte[] yuv, int width, int height, int degree) {
        // 快速返回：无效输入或无需旋转
        if (yuv == null || degree == 0) {
            // Returns the same array when there is nothing to rotate; the frame path calls this
            // only with a non-zero degree.
            return yuv;
        }
        
        long startTime = SystemClock.uptimeMillis();
        byte[] rotated = null;
        
        try {
            // Only 90, 180 and 270 produce a new array; any other degree returns the input, and
            // the caller then keeps its original dimensions.
            switch (degree) {
                case 90:
                    rotated = rotateYuv420Degree90(yuv, width, height);
                    break;
                case 180:
                    rotated = rotateYuv420Degree180(yuv, width, height);
                    break;
                case 270:
                    rotated = rotateYuv420Degree270(yuv, width, height);
                    break;
                default:
                    LogUtil.w(TAG, "rotateYuv420: Unsupported rotation degree: " + degree);
                    return yuv;
            }
            
            long duration = SystemClock.uptimeMillis() - startTime;
            // The new dimensions are computed only for the log line.
            int newWidth = (degree == 90 || degree == 270) ? height : width;
            int newHeight = (degree == 90 || degree == 270) ? width : height;
            
            LogUtil.i(TAG, "rotateYuv420: Rotated " + degree + "° in " + duration + "ms, " +
                       "size changed from " + width + "x" + height + " to " + newWidth + "x" + newHeight);
            
        } catch (Exception e) {
            LogUtil.e(TAG, "rotateYuv420: Exception during rotation: " + e.toString());
            e.printStackTrace();
            // The caller treats null as a failed rotation and keeps the unrotated frame.
            return null;
        }
        
        return rotated;
    }
    
    /**
     * 顺时针旋转 90 度
     * 
     * 旋转后尺寸：newWidth = height, newHeight = width
     * 
     * YUV420 数据布局：
     * - Y 平面：width * height
     * - U 平面：(width/2) * (height/2)
     * - V 平面：(width/2) * (height/2)
     * 
     * @param data 原始 YUV 数据
     * @param width 原始宽度
     * @param height 原始高度
     * @return 旋转后的 YUV 数据（尺寸为 height x width）
     */
    private byte[] rotateYuv420Degree90(byte[] data, int width, int height) {
        // Same total size as the input, w*h + 2*(w*h/4). Example 640x480: 307200 + 153600 =
        // 460800.
        byte[] yuv = new byte[width * height + width * height / 4 * 2];
        int i = 0;
        
        // 旋转 Y 平面
        // 旋转后：newX = oldY, newY = width - 1 - oldX
        // 新尺寸：height x width
        for (int x = 0; x < width; x++) {
            // Each source column, read bottom to top, becomes one output row. Example: Y [a b; c
            // d] yields c a d b, which is [c a; d b], the clockwise turn.
            for (int y = height - 1; y >= 0; y--) {
                yuv[i++] = data[x + y * width];
            }
        }
        
        // 旋转 U 平面
        // U 平面尺寸：(width/2) x (height/2)
        // 旋转后：(height/2) x (width/2)
        int uvWidth = width / 2;
        int uvHeight = height / 2;
        int offset = width * height;
        
        for (int x = 0; x < uvWidth; x++) {
            for (int y = uvHeight - 1; y >= 0; y--) {
                // y * width / 2 is the start of chroma row y for even widths, since each chroma
                // row holds width/2 samples.
                yuv[i++] = data[offset + x + y * width / 2];
            }
        }
        
        // 旋转 V 平面
        offset = width * height + width * height / 4;
        for (int x = 0; x < uvWidth; x++) {
            for (int y = uvHeight - 1; y >= 0; y--) {
                yuv[i++] = data[offset + x + y * width / 2];
            }
        }
        
        return yuv;
    }
    
    /**
     * 旋转 180 度
     * 
     * 旋转后尺寸不变：newWidth = width, newHeight = height
     * 
     * @param data 原始 YUV 数据
     * @param width 原始宽度
     * @param height 原始高度
     * @return 旋转后的 YUV 数据
     */
    private byte[] rotateYuv420Degree180(byte[] data, int width, int height) {
        byte[] yuv = new byte[width * height + width * height / 4 * 2];
        int i = 0;
        
        // 旋转 Y 平面（逆序）
        for (int j = 0; j < width * height; j++) {
            // A half turn of a plane is its bytes in reverse order. Example: Y [a b; c d] becomes
            // d c b a.
            yuv[i++] = data[width * height - j - 1];
        }
        
        // 旋转 U 平面（逆序）
        int uvSize = width * height / 4;
        for (int j = 0; j < uvSize; j++) {
            // Each chroma plane is reversed within its own range, so the planes keep their order.
            yuv[i++] = data[width * height + uvSize - j - 1];
        }
        
        // 旋转 V 平面（逆序）
        for (int j = 0; j < uvSize; j++) {
            yuv[i++] = data[width * height + uvSize * 2 - j - 1];
        }
        
        return yuv;
    }
    
    /**
     * 逆时针旋转 90 度（顺时针旋转 270 度）
     * 
     * 旋转后尺寸：newWidth = height, newHeight = width
     * 
     * @param data 原始 YUV 数据
     * @param width 原始宽度
     * @param height 原始高度
     * @return 旋转后的 YUV 数据（尺寸为 height x width）
     */
    private byte[] rotateYuv420Degree270(byte[] data, int width, int height) {
        byte[] yuv = new byte[width * height + width * height / 4 * 2];
        int i = 0;
        
        // 旋转 Y 平面
        // 逆时针旋转：newX = width - 1 - oldY, newY = oldX
        // 新尺寸：height x width
        for (int x = width - 1; x >= 0; x--) {
            for (int y = 0; y < height; y++) {
                // Source columns are taken right to left and read top to bottom. Example: [a b; c
                // d] yields b d a c, which is [b d; a c], the counterclockwise turn.
                yuv[i++] = data[x + y * width];
            }
        }
        
        // 旋转 U 平面
        // U 平面尺寸：(width/2) x (height/2)
        // 旋转后：(height/2) x (width/2)
        int uvWidth = width / 2;
        int uvHeight = height / 2;
        int offset = width * height;
        
        for (int x = uvWidth - 1; x >= 0; x--) {
            for (int y = 0; y < uvHeight; y++) {
                // Same column walk on the chroma planes, using their half-size row length.
                yuv[i++] = data[offset + x + y * width / 2];
            }
        }
        
        // 旋转 V 平面
        offset = width * height + width * height / 4;
        for (int x = uvWidth - 1; x >= 0; x--) {
            for (int y = 0; y < uvHeight; y++) {
                yuv[i++] = data[offset + x + y * width / 2];
            }
        }
        
        return yuv;
    }
    
    /**
     * 关闭异步处理线程池（带超时保护）
     */
    private void shutdownProcessExecutor() {
        // The pool first stops taking tasks and gets up to 1000 ms to finish. If that times out,
        // or the wait is interrupted, shutdownNow interrupts the worker and removes waiting
        // frames.
        if (mProcessExecutor != null && !mProcessExecutor.isShutdown()) {
            try {
                mProcessExecutor.shutdown();
                // 等待最多1000ms让任务完成
                if (!mProcessExecutor.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                    mProcessExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                mProcessExecutor.shutdownNow();
            }
            // A null field lets startPreview rebuild the pool from the stored config.
            mProcessExecutor = null;
        }
    }
}
