package com.aliyun.wuying.aspsdk.cpd;

/**
 * ASP相机实现的配置类
 */
public class AspCameraConfig {

    /**
     * With no processor set, frames pass through unchanged.
     */
    private IYuvDataProcessor yuvDataProcessor = null;
    /**
     * The default mode is SYNC, so processing runs on the camera callback thread.
     */
    private IYuvDataProcessor.ProcessMode processMode = IYuvDataProcessor.ProcessMode.SYNC;
    private boolean enableScreenRotationAdaptation = false;

    /**
     * 获取原始摄像头数据处理器
     * @return YuvDataProcessor扩展接口的实现类
     */
    public IYuvDataProcessor getYuvDataProcessor() {
        return yuvDataProcessor;
    }

    /**
     * 设置原始摄像头数据处理器
     * @param yuvDataProcessor YuvDataProcessor扩展接口的实现类
     * @return AspCameraConfig
     */
    public AspCameraConfig setYuvDataProcessor(IYuvDataProcessor yuvDataProcessor) {
        this.yuvDataProcessor = yuvDataProcessor;
        return this;
    }

    /**
     * 获取处理模式
     * @return 处理模式(同步/异步)
     */
    public IYuvDataProcessor.ProcessMode getProcessMode() {
        return processMode;
    }

    /**
     * 设置处理模式
     * <p>
     * 说明：
     * <ul>
     *   <li>SYNC - 在摄像头回调线程中直接处理，简单但可能阻塞</li>
     *   <li>ASYNC - 在独立线程中处理，避免阻塞但需要处理线程同步</li>
     * </ul>
     * 
     * 建议：
     * <ul>
     *   <li>如果处理逻辑简单且确定不会阻塞，可使用SYNC模式</li>
     *   <li>如果可能阻塞或处理耗时长，建议使用ASYNC模式</li>
     * </ul>
     * 
     * @param processMode 处理模式
     * @return AspCameraConfig
     */
    public AspCameraConfig setProcessMode(IYuvDataProcessor.ProcessMode processMode) {
        // AspCameraApi1 creates its worker thread only when the config is passed to
        // setCameraConfig. Switching to ASYNC after that call leaves frames delivered unprocessed.
        this.processMode = processMode;
        return this;
    }

    /**
     * @return 是否启用屏幕旋转适配
     */
    public boolean isEnableScreenRotationAdaptation() {
        return enableScreenRotationAdaptation;
    }

    /**
     * 设置是否启用屏幕旋转适配。
     * 默认关闭。
     * @param enableScreenRotationAdaptation 是否启用屏幕旋转适配
     * @return AspCameraConfig
     */
    public AspCameraConfig setEnableScreenRotationAdaptation(boolean enableScreenRotationAdaptation) {
        this.enableScreenRotationAdaptation = enableScreenRotationAdaptation;
        return this;
    }
}
