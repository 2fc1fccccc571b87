package com.aliyun.wuying.aspsdk.cpd;

import android.content.Context;

import com.aliyun.wuying.aspsdk.aspengine.CpdDji;

/**
 * CpdDji能力的使用的对外接口
 */
public interface ICpdEngine {
    /**
     * 启动Cpd
     *
     * @param context   APP上下文
     * @param appId     ASP AppId
     */
    void start(Context context, CpdDji cpdDji, final String appId);

    /**
     * 停止Cpd,释放所占用的资源
     */
    void stop();

    /**
     * 设置是否全部自动连接
     * @param isEnable 是否自动全部连接
     */
    void setAutoConnectAllCpd(boolean isEnable);

    /**
     * 设置是否自动连接
     * @param isEnable 是否自动连接相机
     */
    void setAutoConnectCamera(boolean isEnable);

    /**
     * 设置是否自动连接
     * @param isEnable 是否自动连接U盘
     */
    void setAutoConnectUDisk(boolean isEnable);

    /**
     * 设置是否自动连接
     * @param isEnable 是否自动连接USB设备
     */
    void setAutoConnectUsbDevice(boolean isEnable);

    /**
     * 注册链路跟踪日志的监听器
     * @param listener 监听器
     */
    void registerCpdTraceListener(ICpdTraceListener listener);

    /**
     * Counterpart of registerCpdTraceListener. Unlike unregisterExtDeviceListener, it takes no
     * listener argument.
     */
    void unregisterCpdTraceListener();

    /**
     * 注册拍照端设备的监听器
     *
     * @param listener 设备状态监听器
     */
    void registerExtDeviceListener(IExtDeviceListener listener);

    /**
     * 取消注册
     * @param listener 设备状态监听器
     */
    void unregisterExtDeviceListener(IExtDeviceListener listener);

    /**
     * 提交相机当前屏幕的方向，参考{@link  android.view.Surface#ROTATION_0} .
     *
     * @param surfaceRotation 方向值
     */
    void onScreenRotationChange(int surfaceRotation);

    /**
     * 开启或关闭相机跟随屏幕角度的自动调整
     * 开启后需要通过 {@link #onScreenRotationChange} 提交角度变化
     *
     * @param isEnable 是否开启
     */
    void enableCameraScreenRotationAdaptation(boolean isEnable);


    /**
     * 关闭所有摄像头
     */
    void closeCamera();

    /**
     * 设置是否连接所有的相机设备
     * @param isConnect 是否连接
     */
    void connectCameras(boolean isConnect);

    /**
     * 设置是否连接所有的U盘设备
     *
     * @param isConnect 是否连接
     */
    void connectUDisks(boolean isConnect);

    /***
     * 设置是否允许弹出授权对话框来获取PadFS文件系统权限
     *
     * @param isRequest 是否允许拿
     */
    void setTakePermissionReq(boolean isRequest);

    /**
     * 设置相机YUV数据处理器
     * @param mode 相机处理的模式
     * @param processor 相机YUV数据分发器
     */
    void setYuvDataProcessor(IYuvDataProcessor.ProcessMode mode, IYuvDataProcessor processor);

    /**
     * 设置拍照端相机的YUV数据流回调函数
     * @param cameraStream IOnCameraStream回调
     */
    void setOnCameraStream(CameraItem.IOnCameraStream cameraStream);

    /**
     * 添加网络打印机
     * @param printerName 打印机名字
     * @param printerUrl 打印机路径
     * @param isAutoConnect 自动链接
     */
    void addPrinterDevice(String printerName, String printerUrl, boolean isAutoConnect);

    /**
     * 删除网络打印机
     * @param printerName 打印机名字
     */
    void removePrinterDevice(String printerName);

    /**
     * 连接打印机
     * @param printerName 打印机名字
     */
    void connectPrinterDevice(String printerName);

    /**
     * 取消连接打印机
     * @param printerName 打印机名字
     */
    void disconnectPrinterDevice(String printerName);

    /***
     * 设置是否拿取cpd 的所有外部存储设备
     * <P>如果使用这个方法请配套使用{@link #setDiskProvider(IAspDiskProvider)}
     *
     * @param allowed 是否拿取外设
     */
    void setAllExternalStorageEnabled(boolean allowed);

    /***
     * 接入  PadFs （内置存储）
     * <P>请先调用 {@link #setAllExternalStorageEnabled(boolean)} 来确定是否需要拿取外部设备
     *
     * @param aspDiskProvider 内置存储的接入transformer
     */
    void setDiskProvider(IAspDiskProvider aspDiskProvider);

    /**
     * 移除PadFs
     *
     * @param aspDiskProvider 内置存储的接入transformer
     */
    void removeDiskProvider(IAspDiskProvider aspDiskProvider);
}
