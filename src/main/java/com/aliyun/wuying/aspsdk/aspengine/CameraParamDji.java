/*
 * Plain camera mode record; its fields are public and can be set directly, while the getters only
 * read them.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * One camera mode offered to the cloud side. pixelFormat holds a PixelFormatDji value.
 */
public class CameraParamDji {
    public int width;
    public int height;
    public int pixelFormat;
    public int reserved;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getReserved() {
        return reserved;
    }
}
