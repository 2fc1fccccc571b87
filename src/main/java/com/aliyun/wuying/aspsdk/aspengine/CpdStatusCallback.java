/*
 * A one-method callback the engine calls with an int status; implementations may return any value.
 */
package com.aliyun.wuying.aspsdk.aspengine;

/**
 * CPD init status of a desktop; 0 means ready. The return value is ignored.
 */
public interface CpdStatusCallback {
    int callback(int status);
}
