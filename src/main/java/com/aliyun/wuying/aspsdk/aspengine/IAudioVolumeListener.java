package com.aliyun.wuying.aspsdk.aspengine;

/**
 * Audio volume changes. The engine ignores its registration, so no callback is declared.
 */
public interface IAudioVolumeListener {
}
