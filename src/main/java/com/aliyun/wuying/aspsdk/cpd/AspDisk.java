/*
 * An immutable description of one storage volume: a display name, its filesystem path and whether
 * it is internal, all fixed at construction with no null checks.
 */
package com.aliyun.wuying.aspsdk.cpd;

/**
 * A storage volume to redirect as a U-disk. isInternal is true for built-in or emulated storage.
 */
public class AspDisk {
    private final String name;
    private final String path;
    private final boolean isInternal;

    public AspDisk(String name, String path, boolean isInternal) {
        this.name = name;
        this.path = path;
        this.isInternal = isInternal;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isInternal() {
        return isInternal;
    }
}
