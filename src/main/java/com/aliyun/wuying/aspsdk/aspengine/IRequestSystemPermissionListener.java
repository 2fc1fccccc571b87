package com.aliyun.wuying.aspsdk.aspengine;

/**
 * The native engine asks the app for a system permission. No Java code implements it, so no callback
 * is declared.
 */
public interface IRequestSystemPermissionListener {
}
