/*
 * Pixel formats identified by fixed integers. forValue maps an integer back to its constant
 * through a map built once in the static block, for example forValue(3) gives CAM_PIX_FMT_MJPEG.
 * Integers without a constant yield null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PixelFormatDji {
    CAM_PIX_FMT_UNKNOW(0),
    CAM_PIX_FMT_YUV420P(1),
    CAM_PIX_FMT_YUYV(2),
    CAM_PIX_FMT_MJPEG(3),
    CAM_PIX_FMT_ARGB32(4);

    public static PixelFormatDji forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private static final Map<Integer, PixelFormatDji> sValueToEnumMap = new HashMap<>();

    static {
        for (PixelFormatDji e : EnumSet.allOf(PixelFormatDji.class)) {
            sValueToEnumMap.put(e.getValue(), e);
        }
    }

    private final int value;

    PixelFormatDji(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
