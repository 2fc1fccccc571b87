/*
 * A single-method hook that returns the AspDisk list an app wants redirected.
 */
package com.aliyun.wuying.aspsdk.cpd;

import java.util.List;

/**
 * App-supplied storage list; when set, CpdHelper redirects these disks instead of the volumes it
 * finds itself.
 */
public interface IAspDiskProvider {
    List<AspDisk> getDisks();
}
