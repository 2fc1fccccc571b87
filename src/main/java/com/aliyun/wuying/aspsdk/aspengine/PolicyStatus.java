/*
 * Policy states identified by fixed integers, looked up through a map filled once in the static
 * block. forValue(2) gives READWRITE, and any other integer outside 0 to 2 gives null.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum PolicyStatus {
    DISABLE(0),
    ENABLE(1),
    READWRITE(2);

    public static PolicyStatus forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private static final Map<Integer, PolicyStatus> sValueToEnumMap = new HashMap<>();

    static {
        for (PolicyStatus e : EnumSet.allOf(PolicyStatus.class)) {
            sValueToEnumMap.put(e.getValue(), e);
        }
    }

    private final int value;

    PolicyStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
