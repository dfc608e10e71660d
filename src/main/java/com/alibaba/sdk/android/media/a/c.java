package com.alibaba.sdk.android.media.a;

import com.alibaba.sdk.android.media.utils.NetUtils;

/**
 * Network listener of b: once the device is connected, pending log files are uploaded.
 */
final class c implements NetUtils.NetChangeListener {
    private final b owner;

    c(b owner) {
        this.owner = owner;
    }

    @Override
    public final void onNetChange(boolean connected) {
        if (connected) {
            owner.startUpload();
        }
    }
}
