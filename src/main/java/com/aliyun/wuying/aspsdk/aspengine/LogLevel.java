/*
 * Maps each log level to a fixed integer, from 0 for debug up to 4 for fatal, and back again.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LogLevel {
    LOG_LEVEL_DEBUG(0), LOG_LEVEL_INFO(1), LOG_LEVEL_WARNING(2), LOG_LEVEL_ERROR(3), LOG_LEVEL_FATAL(4);

    private static final Map<Integer, LogLevel> sValueToEnumMap;

    static {
        sValueToEnumMap = new HashMap<Integer, LogLevel>();
        for (LogLevel en : EnumSet.allOf(LogLevel.class)) {
            sValueToEnumMap.put(en.getValue(), en);
        }
    }

    /**
     * Looks the value up in the map built once by the static block, so an unmatched value such as
     * 5 or -1 yields null.
     */
    public static LogLevel forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
