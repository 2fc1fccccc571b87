/*
 * Declares flow types as an enum whose getValue returns each constant's int code, 0 for
 * FLOW_TYPE_UNSET.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Flow type for a custom picture setting. UNSET leaves the choice to the engine.
 */
public enum ASPFlowType {
    FLOW_TYPE_UNSET(0);

    private final int value;

    ASPFlowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
