/*
 * Declares a capability enum whose constants would each carry an int code read by getValue.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * A capability of the engine, checked by IASPEngine.checkCapability. This app checks none, so no
 * constant is defined.
 */
public enum ASPCapability {
    /**
     * The lone semicolon lets an enum with no constants still declare its field and constructor.
     */
    ;

    private final int value;

    ASPCapability(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
