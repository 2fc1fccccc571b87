/*
 * Wraps one Android Camera API1 device as an IAspCamera. The constructor reads the camera's facing
 * to fill in the name, PID and VID. open() acquires the camera, and startPreview() applies the
 * parameters, registers one callback buffer and starts frames flowing into mPreviewCallback. Each
 * frame may be mirrored in place and may be passed through the configured IYuvDataProcessor,
 * either inline or on a one-thread pool; it is then delivered to the IAspCameraPreviewCallback and
 * its buffer is handed back to the camera. mProcessLock guards the config and every processor
 * call, so setCameraConfig waits for a frame in progress. close() shuts the pool and releases the
 * camera, and a later startPreview() rebuilds the pool from the stored config and reopens the
 * camera.
 */
package com.aliyun.wuying.aspsdk.cpd;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.aliyun.wuying.aspsdk.R;
import com.aliyun.wuying.aspsdk.aspengine.CameraParamDji;
import com.aliyun.wuying.aspsdk.aspengine.PixelFormatDji;
import com.aliyun.wuying.aspsdk.utils.AspEngineUtils;
import com.aliyun.wuying.aspsdk.utils.FpsCounter;
import com.aliyun.wuying.aspsdk.utils.ImageUtils;
import com.aliyun.wuying.aspsdk.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ASP Camera 实现(Camera API1)
 */
public class AspCameraApi1 implements IAspCamera {

    private static final String TAG = "AspCamera";

    private Camera mCamera = null;
    private IAspCameraOnAndOffListener mCameraListener;
    private IAspCameraPreviewCallback mAspPreviewCallback = null;
    /**
     * Reallocated on each setPreviewParams call, so its size follows the latest preview size and
     * the format the camera reports.
     */
    private byte[] gBuffer;
    private SurfaceTexture mSurfaceTexture = null;
    private Context mContext = null;
    private String mName;
    private int mPid;
    private int mVid;
    /**
     * open() overwrites this from the facing, so a setNeedLRMirror call made before open() is
     * replaced.
     */
    private boolean mIsNeedLRMirror = false;
    /**
     * Set only by setScreenRotation, and true only for ROTATION_270.
     */
    private boolean mIsNeedTBMirror = false;
    private String mCameraId;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Holds a PixelFormatDji value, not an ImageFormat constant; getSysPixelFormat converts it
     * when the parameters are applied.
     */
    private int mPreviewFormat;
    private boolean mIsFacing = false;
    /**
     * Uptime in ms of the previous frame, where 0 means there is none yet; close() resets it so
     * the first frame after reopening logs no gap.
     */
    private long mLastTime;
    private FpsCounter mCaptureFpsCounter;
    
    // YUV数据处理相关
    private AspCameraConfig mCameraConfig = null;
    /**
     * Built by setCameraConfig for ASYNC mode and set to null by shutdownProcessExecutor;
     * startPreview treats null as the cue to rebuild it.
     */
    private ExecutorService mProcessExecutor = null;
    /**
     * Guards mCameraConfig and each processor call, so the config cannot change while a frame is
     * being processed.
     */
    private final Object mProcessLock = new Object();
    private static final int ASYNC_THREAD_POOL_SIZE = 1;
    /**
     * One running task plus two queued slots means at most three frames wait on the processor at
     * once.
     */
    private static final int ASYNC_QUEUE_CAPACITY = 2;

    /**
     * initCameraInfo needs mCameraId and mContext set first; if it fails, the name stays null and
     * the PID and VID stay 0.
     */
    public AspCameraApi1(Context context, String cameraId) {
        mCameraId = cameraId;
        mContext = context;
        initCameraInfo();
        mCaptureFpsCounter = new FpsCounter("Camera[" + mCameraId + "] Capture");
    }

    /**
      * 初始化摄像头设备信息
      */
    private void initCameraInfo() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        try{
            // A non-numeric id throws NumberFormatException here, which the catch below logs
            // before returning.
            Camera.getCameraInfo(Integer.parseInt(mCameraId), cameraInfo);
        }
        catch (Exception e){
            LogUtil.e(TAG,"open camera fail: "+e.getMessage());
            return;
        }
        // Without a context, no name or IDs are set even though the facing was read.
        if (mContext != null) {
            switch (cameraInfo.facing){
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    mIsNeedLRMirror = false;
                    mName = mContext.getResources().getString(R.string.camera_back);
                    mPid =  mContext.getResources().getInteger(R.integer.camera_back_pid);
                    mVid =  mContext.getResources().getInteger(R.integer.camera_back_vid);
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    mIsNeedLRMirror = false;
                    mName = mContext.getResources().getString(R.string.camera_front);
                    mPid =  mContext.getResources().getInteger(R.integer.camera_front_pid);
                    mVid =  mContext.getResources().getInteger(R.integer.camera_front_vid);
                    mIsFacing = true;
                    break;
                default:
                    mIsNeedLRMirror = true;
                    // Cameras that are neither back nor front get left-right mirroring and a name
                    // with the id appended; the PID set next is the resource value minus a random
                    // whole number from 0 to 9.
                    mName = mContext.getResources().getString(R.string.camera_extend)+ mCameraId;
                    // 默认PID
                    mPid =  mContext.getResources().getInteger(R.integer.camera_extend_pid) - (int)(Math.random() * 10);
                    mVid =  mContext.getResources().getInteger(R.integer.camera_extend_vid);
                    break;
            }
        }
    }

    @Override
    public boolean isFacing() {
        return mIsFacing;
    }

    /**
     * 打开监听接口
     */
    @Override
    public void setCameraOnAndOffListener(IAspCameraOnAndOffListener listener) {
        mCameraListener = listener;
    }

    @Override
    public void setCameraConfig(AspCameraConfig config) {
        // Taking mProcessLock makes the swap wait for any processYuvData call in progress.
        synchronized (mProcessLock) {
            mCameraConfig = config;
            // Only a non-null processor in ASYNC mode gets a new pool; for other configs an
            // existing pool is kept, but the frame callback does not use it because it takes the
            // SYNC or no-processor path first.
            if (config != null && config.getYuvDataProcessor() != null && 
                config.getProcessMode() == IYuvDataProcessor.ProcessMode.ASYNC) {
                // 如果已有线程池，先关闭
                shutdownProcessExecutor();
                
                // 创建新的线程池
                LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(ASYNC_QUEUE_CAPACITY);
                // There is one worker, so frames are processed in order. When the queue is full,
                // the discard policy drops the oldest waiting frame for the new one. After
                // shutdown, it drops new tasks without throwing.
                mProcessExecutor = new ThreadPoolExecutor(
                    ASYNC_THREAD_POOL_SIZE, ASYNC_THREAD_POOL_SIZE, 0L, TimeUnit.MILLISECONDS,
                    queue,
                    new ThreadFactory() {
                        private final AtomicInteger threadNumber = new AtomicInteger(1);
                        @Override
                        public Thread newThread(Runnable r) {
                            // Names the worker after the camera id and a counter that rises each
                            // time the pool creates a thread.
                            Thread t = new Thread(r, "YuvProcessor-" + mCameraId + "-" + threadNumber.getAndIncrement());
                            t.setPriority(Thread.NORM_PRIORITY);
                            return t;
                        }
                    },
                    new ThreadPoolExecutor.DiscardOldestPolicy()
                );
            }
        }
    }

    @Override
    public void setScreenRotation(int orientation){
        // Every rotation other than ROTATION_270 clears top-bottom mirroring.
        if(orientation == Surface.ROTATION_270) {
            mIsNeedTBMirror = true;
        } else {
            mIsNeedTBMirror = false;
        }
    }

    @Override
    public IAspCamera open() {
        try
        {
            try{
                // A numeric id opens that camera and sets mirroring from its facing: none for
                // front, left-right for back and extension cameras.
                mCamera = Camera.open(Integer.parseInt(mCameraId));
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(Integer.parseInt(mCameraId), cameraInfo);
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // 前置
                    mIsNeedLRMirror = false;
                } else {
                    // 后置、扩展
                    mIsNeedLRMirror = true;
                }
            }catch (NumberFormatException ex){
                // A non-numeric id falls back to the default camera and keeps the current mirror
                // flags.
                mCamera = Camera.open();
            }
            if(mCamera != null & mCameraListener != null)
            {
                mCameraListener.onOpenCamera();
            }
            LogUtil.i(TAG, "open camera success cameraId: "+ mCameraId);
            LogUtil.d(TAG, "open camera isUIThread "+(Looper.myLooper() == Looper.getMainLooper()));
        }
        catch(Exception ex)
        {
            // Failures are only logged and this is returned either way, so mCamera may still be
            // null after this call.
            LogUtil.e(TAG, "open camera fail , may be camera permission denied");
        }
        return this;
    }

    @Override
    public IAspCamera close() {
        LogUtil.i(TAG, "Close camera " + mCameraId);
        
        // 关闭线程池
        shutdownProcessExecutor();
        
        // The pool is shut first, and shutdown() lets queued frames run, so one may still reach
        // the callback during the wait; the camera is then released under this object's monitor.
        synchronized(this){
            mLastTime = 0;
            if (mCaptureFpsCounter != null) {
                mCaptureFpsCounter.reset();
            }
            if(mCamera != null)
            {
                try
                {
                    // Errors from stopping the preview are swallowed so that the release below
                    // still happens.
                    stopPreview();
                }
                catch(Throwable e)
                {
                }
                Camera camera = mCamera;
                // mCamera is cleared before the callbacks are removed, so a frame callback that
                // runs now skips re-adding its buffer.
                mCamera = null;
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                try
                {
                    camera.setPreviewTexture(null);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                if(mCameraListener != null)
                {
                    // The listener is told about the close while the camera is still unreleased.
                    mCameraListener.onCloseCamera();
                }
                camera.release();
            }
        }
        return this;
    }

    @Override
    public IAspCamera startPreview(int width, int height, int format) {
        // Stored first because setPreviewParams and the frame callback read them.
        mPreviewWidth = width;
        mPreviewHeight = height;
        mPreviewFormat = format;
        // close() shut the async pool down; the config builds it again for this preview.
        if (mProcessExecutor == null) {
            setCameraConfig(mCameraConfig);
        }
        // If open() fails here, mCamera stays null, nothing below runs, and the caller gets no
        // error.
        if(mCamera == null) {
            open();
        } else {
            try
            {
                // An already open camera is reconnected; an IOException is printed and the preview
                // still goes ahead.
                mCamera.reconnect();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        if(mCamera != null) {
            // Parameters and the callback buffer are set before startPreview, so the first frames
            // already reach mPreviewCallback.
            setPreviewParams();
            mCamera.setErrorCallback(new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    LogUtil.e(TAG, "onCameraError " + error);
                }
            });
            mCamera.startPreview();
        }
        return this;
    }

    @Override
    public IAspCamera stopPreview() {
        if(null != mCamera) {
            mCamera.stopPreview();
        }
        return this;
    }

    @Override
    public void setNeedLRMirror(boolean isNeed) {
        mIsNeedLRMirror = isNeed;
    }

    @Override
    public ArrayList<CameraParamDji> getParameters() {
        ArrayList<CameraParamDji> params = new ArrayList<>();
        // Without an open camera, the list comes back empty.
        if(null != mCamera) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<Integer> formats = parameters.getSupportedPreviewFormats();
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            if (previewSizes != null && previewSizes.size() > 0) {
                // 按照height大小排序
                Collections.sort(previewSizes, new Comparator<Camera.Size>() {
                    @Override
                    public int compare(Camera.Size size1, Camera.Size size2) {
                        // Sorts by height only, ascending; sizes of equal height keep the camera's
                        // order because Collections.sort is stable.
                        return size1.height - size2.height;
                    }
                });
                for (Camera.Size size : previewSizes) {
                    // 鸿蒙系统跳过部分分辨率
                    if(AspEngineUtils.isHarmony()) {
                        // On Harmony, these three sizes are dropped before the format loop.
                        if((size.width == 720 && size.height == 720)
                                || (size.width == 960 && size.height == 720)
                                || (size.width == 1600 && size.height == 720)){
                            continue;
                        }
                    }
                    // 每个分辨率遍历所有支持的格式
                    for (Integer format : formats) {
                        // One entry per size and format pair, so 4 sizes and 2 formats give 8
                        // entries; formats other than YV12 and JPEG come out as
                        // CAM_PIX_FMT_UNKNOW's value.
                        CameraParamDji paramDji = new CameraParamDji();
                        paramDji.width = size.width;
                        paramDji.height = size.height;
                        paramDji.pixelFormat = getPixelFormat(format);
                        paramDji.reserved = 0;
                        params.add(paramDji);
                    }
                }
            }
        }
        LogUtil.d(TAG,"getCameraParam List size "+params.size());
        return params;
    }

    @Override
    public void setPreviewCallback(IAspCameraPreviewCallback cameraPreviewCallback) {
        mAspPreviewCallback = cameraPreviewCallback;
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

    private void setPreviewParams() {
        // Created once and reused across previews; it only gives the camera a preview target,
        // since this class reads frames through the buffer callback.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        }
        try{
            mCamera.setPreviewTexture(mSurfaceTexture);
            Camera.Parameters parameters= mCamera.getParameters();
            // A format of 0 or below, or one that the camera does not list, keeps the camera's
            // current preview format, as an unlisted one makes setParameters throw.
            if(mPreviewFormat > 0 && parameters.getSupportedPreviewFormats().contains(getSysPixelFormat(mPreviewFormat))) {
                parameters.setPreviewFormat(getSysPixelFormat(mPreviewFormat));
            }
            // Unlike the format and picture size, the preview size is applied without checking the
            // supported list.
            parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
            // Likewise an unsupported picture size or antibanding value would skip the callback
            // buffer below, so each is set only when the camera lists it.
            if (parameters.getSupportedPictureSizes().contains(mCamera.new Size(mPreviewWidth, mPreviewHeight))) {
                parameters.setPictureSize(mPreviewWidth, mPreviewHeight);
            }
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            if (null != fpsRanges && fpsRanges.size() > 0) {
                // Starts from the first listed range, so a camera with one range gets that one.
                int[] finalRange = fpsRanges.get(0);
                for(int [] range:fpsRanges){
                    // The range with the largest min×max product wins. For example, [30000,30000]
                    // gives 900000000 and beats [15000,30000], which gives 450000000. The products
                    // are long, as [60000,60000] gives 3600000000.
                    if((long) finalRange[0]*finalRange[1] < (long) range[0]* range[1]){
                        finalRange = range;
                    }
                }
                parameters.setPreviewFpsRange(finalRange[0], finalRange[1]);
            }
            parameters.setPreviewFrameRate(30);
            parameters.setRecordingHint(true);
            List<String> supportedAntibanding = parameters.getSupportedAntibanding();
            if (supportedAntibanding != null && supportedAntibanding.contains("60hz")) {
                parameters.setAntibanding("60hz");
            }
            if (parameters.isSmoothZoomSupported()) {
                // Zoom 0 is the widest view, so the streamed preview keeps the full field of view.
                mCamera.startSmoothZoom(0);
            }
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            for (String mode:supportedFocusModes) {
                LogUtil.i(TAG, "getSupportedFocusModes mode" + mode);
            }
            if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            parameters.setJpegQuality(99);
            // All settings go through this single call; if it throws, the buffer and callback
            // below are never registered and no frames arrive.
            mCamera.setParameters(parameters);

            // For a 12-bit format such as YV12 at 640x480, this is 640*480*12/8 = 460800 bytes.
            // JPEG has no fixed bits per pixel (-1), so a compressed frame gets a 16-bit frame's room.
            // Only one buffer exists, so the next frame waits until this one is returned.
            int bitsPerPixel = ImageFormat.getBitsPerPixel(parameters.getPreviewFormat());
            gBuffer = new byte[mPreviewWidth * mPreviewHeight * (bitsPerPixel > 0 ? bitsPerPixel : 16) / 8];
            mCamera.addCallbackBuffer(gBuffer);
            mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
            LogUtil.i(TAG, "setPreviewParams success");
        }
        catch (Exception e) {
            LogUtil.e(TAG, "setPreviewParams fail "+e.toString());
        }
    }

    /***
      * PixelFormatDji图像格式转系统格式
      * @param: PixelFormatDji图像格式
      * @return: 系统格式
      */
    private int getSysPixelFormat(int format){
        // Maps the PixelFormatDji value used by callers to an ImageFormat; anything other than
        // MJPEG and YUV420P returns 0.
        if(format == PixelFormatDji.CAM_PIX_FMT_MJPEG.getValue()){
            return ImageFormat.JPEG;
        }
        else if(format == PixelFormatDji.CAM_PIX_FMT_YUV420P.getValue()){
            return ImageFormat.YV12;
        }
        else{
            return 0;
        }
    }

    /**
     * Every path that finishes normally hands data back to the camera unless close() has cleared
     * mCamera; an exception from mirroring or delivery would skip that step.
     */
    private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // 记录帧数
            if (mCaptureFpsCounter != null) {
                mCaptureFpsCounter.recordFrame();
            }
            // The gap to the previous frame is logged only once a previous frame exists.
            if (mLastTime != 0) {
                LogUtil.i(TAG, "onPreviewFrame  distance pre frame  " +(SystemClock.uptimeMillis()- mLastTime));
            }
            mLastTime = SystemClock.uptimeMillis();
            // The MJPEG test uses the requested mPreviewFormat, not the format the camera actually
            // applied.
            if ((mIsNeedTBMirror || mIsNeedLRMirror) && mPreviewFormat != PixelFormatDji.CAM_PIX_FMT_MJPEG.getValue()) {
                // Mirroring happens in place on the camera's buffer, before any processing. It moves
                // YUV planes, so compressed MJPEG frames are handed on as they came.
                ImageUtils.mirrorYuvImage(data, mPreviewWidth, mPreviewHeight, mIsNeedLRMirror, mIsNeedTBMirror);
            }
            
            byte[] processedData = data;
            // With no config or no processor, data goes to the callback unchanged.
            if (mCameraConfig != null && mCameraConfig.getYuvDataProcessor() != null) {
                // SYNC processing runs on the camera callback thread; a null result means the
                // frame is not delivered, though its buffer is still re-added.
                if (mCameraConfig.getProcessMode() == IYuvDataProcessor.ProcessMode.SYNC) {
                    // 同步处理
                    processedData = processYuvData(data);
                } else if (mProcessExecutor != null && !mProcessExecutor.isShutdown()) {
                    // 异步处理
                    final byte[] dataToProcess = data.clone();
                    // The clone lets the buffer go back to the camera at once, and the worker
                    // processes and delivers the copy later on its own thread.
                    mProcessExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            byte[] processed = processYuvData(dataToProcess);
                            if (processed != null && mAspPreviewCallback != null) {
                                mAspPreviewCallback.onPreviewFrame(processed, AspCameraApi1.this);
                            }
                        }
                    });
                    // 立即将原始buffer加回去
                    if (mCamera != null) {
                        mCamera.addCallbackBuffer(data);
                    }
                    return;
                }
            }
            
            // Reached for SYNC, for no processor, and for ASYNC when the pool is null or shut
            // down; in that last case the frame is delivered unprocessed.
            if (processedData != null && mAspPreviewCallback != null) {
                mAspPreviewCallback.onPreviewFrame(processedData, AspCameraApi1.this);
            }
            if(mCamera != null) {
                mCamera.addCallbackBuffer(data);
            }
            // Covers mirroring, processing and delivery; the ASYNC path returned earlier, so it
            // logs no duration.
            LogUtil.i(TAG, "onPreviewFrame dur  " +(SystemClock.uptimeMillis()- mLastTime));
        }
    };

    /***
      * 系统格式转PixelFormatDji图像格式
      * @param: 系统格式
      * @return: PixelFormatDji图像格式
      */
    private int getPixelFormat(int format){
        // Inverse of getSysPixelFormat for YV12 and JPEG; other system formats map to
        // CAM_PIX_FMT_UNKNOW's value.
        PixelFormatDji pixelFormatDji = PixelFormatDji.CAM_PIX_FMT_UNKNOW;
        switch (format){
            case ImageFormat.YV12:
                pixelFormatDji = PixelFormatDji.CAM_PIX_FMT_YUV420P;
                break;
            case ImageFormat.JPEG:
                pixelFormatDji = PixelFormatDji.CAM_PIX_FMT_MJPEG;
                break;
            default:
                break;
        }
        return pixelFormatDji.getValue();
    }

    /**
     * 处理YUV数据
     * @param originalData 原始YUV数据
     * @return 处理后的YUV数据
     */
    private byte[] processYuvData(byte[] originalData) {
        // Sync and async calls take turns with setCameraConfig here, and the config is re-read so
        // that a processor removed in the meantime yields the frame as it came.
        synchronized (mProcessLock) {
            if (mCameraConfig == null || mCameraConfig.getYuvDataProcessor() == null) {
                return originalData;
            }
            
            IYuvDataProcessor processor = mCameraConfig.getYuvDataProcessor();
            try {
                byte[] processedData = processor.onProcessYuv(originalData, mPreviewWidth, mPreviewHeight, mCameraId);
                // A null result means drop, and both callers then deliver nothing for this frame.
                if (processedData == null) {
                    LogUtil.w(TAG, "Frame discarded by processor");
                    return null;
                }
                
                // 验证返回的数据长度
                int expectedLength = mPreviewWidth * mPreviewHeight * 3 / 2;
                // Expects 12 bits per pixel whatever the preview format, e.g. 640x480 gives
                // 640*480*3/2 = 460800 bytes; any other length falls back to the original frame.
                if (processedData.length != expectedLength) {
                    LogUtil.e(TAG, "Invalid processed data length: " + processedData.length + ", expected: " + expectedLength);
                    return originalData;
                }
                
                return processedData;
            } catch (Exception e) {
                LogUtil.e(TAG, "YUV processor error: " + e.getMessage());
                // A thrown exception also falls back to the original frame, so a failing processor
                // does not stop the stream.
                return originalData;
            }
        }
    }

    /**
     * 关闭线程池
     */
    private void shutdownProcessExecutor() {
        // Does nothing when there is no pool or the pool is already shut down.
        if (mProcessExecutor != null && !mProcessExecutor.isShutdown()) {
            try {
                mProcessExecutor.shutdown();
                // Queued frames may run during the wait of up to 1000 ms; after it, shutdownNow
                // interrupts the worker and drops whatever is still queued.
                if (!mProcessExecutor.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
                    mProcessExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                mProcessExecutor.shutdownNow();
            }
            // Clearing the field is what makes startPreview rebuild the pool.
            mProcessExecutor = null;
        }
    }

}
