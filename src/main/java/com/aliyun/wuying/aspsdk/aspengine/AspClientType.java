/*
 * Maps client kinds to int codes and back: getValue gives a constant's code, and forValue looks
 * the code up in a map built once at class initialization.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Kind of client that connects. StreamView maps its "clientType" int (default 0) through forValue.
 */
public enum AspClientType {
    ASP_ENGINE_CLIENT_DESKTOP(0);

    /**
     * Returns null for any value without a constant, e.g. forValue(0) gives
     * ASP_ENGINE_CLIENT_DESKTOP and forValue(1) gives null.
     */
    public static AspClientType forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    /**
     * Declared after the constants because enum constants initialize first; the static block fills
     * it, and two constants sharing a value would leave only the last one.
     */
    private static final Map<Integer, AspClientType> sValueToEnumMap = new HashMap<>();

    static {
        for (AspClientType e : EnumSet.allOf(AspClientType.class)) {
            sValueToEnumMap.put(e.getValue(), e);
        }
    }

    private final int value;

    AspClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
