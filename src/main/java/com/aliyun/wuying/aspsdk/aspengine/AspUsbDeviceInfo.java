/*
 * Plain record of public fields with no constructor or checks.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * A local USB device to redirect: its name, ids and the opened file descriptor.
 */
public class AspUsbDeviceInfo {
    public String name;
    /**
     * Java short is signed, so an id at or above 0x8000 reads back negative, e.g. 0x9000 gives
     * -28672; Short.toUnsignedInt recovers it.
     */
    public short pid;
    public short vid;
    public int devFd;
}
