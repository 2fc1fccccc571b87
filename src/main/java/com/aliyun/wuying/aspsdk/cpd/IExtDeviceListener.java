package com.aliyun.wuying.aspsdk.cpd;

import java.util.List;

/**
 * cpd统一设备管理器的观察者，包括相机，打印机等
 */
public interface IExtDeviceListener {

    /**
     * 相机更新
     *
     * @param cameraItemList 更新后的相机集合
     */
    void onCamerasUpdate(final List<CameraItem> cameraItemList);

    /**
     * 相机的打开与关闭
     *
     * @param isEnable 相机开关状态
     */
    void onCameraOnAndOff(boolean isEnable);

    /**
     * 网络打印机更新
     *
     * @param printerList 更新后的网络打印机集合
     */
    void onPrinterDeviceUpdate(final List<PrinterDevice> printerList);

    /**
     * U盘更新
     *
     * @param uDiskItemList 更新后的U盘集合
     */
    void onUDisksUpdate(final List<UDiskItem> uDiskItemList);

    /**
     * USB设备更新
     *
     * @param usbDeviceItemList 更新后的USB设备集合
     */
    void onUsbDeviceUpdate(final List<UsbDeviceItem> usbDeviceItemList);

}
