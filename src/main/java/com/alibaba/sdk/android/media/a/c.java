package com.alibaba.sdk.android.media.a;

import com.alibaba.sdk.android.media.utils.NetUtils;

/**
 * Network listener of b: once the device is connected, pending log files are uploaded.
 */
final class c implements NetUtils.NetChangeListener {
    private final b a;

    c(b owner) {
        this.a = owner;
    }

    @Override
    public final void onNetChange(boolean connected) {
        if (connected) {
            a.c();
        }
    }
}
