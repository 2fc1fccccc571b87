/*
 * Forwards each change of the system primary clip to the stream view, which then runs its own
 * clipboard sync. The listener keeps no state apart from that view.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

import android.content.ClipboardManager;

import com.aliyun.wuying.aspsdk.utils.LogUtil;

class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
    final StreamView streamView;

    ClipboardChangeListener(StreamView streamView) {
        this.streamView = streamView;
    }

    @Override
    public void onPrimaryClipChanged() {
        LogUtil.i("StreamView","onPrimaryClipChanged");
        streamView.syncClipboard();
    }
}
