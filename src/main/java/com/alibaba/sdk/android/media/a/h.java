package com.alibaba.sdk.android.media.a;

/**
 * Delayed follow-up of an upload that left files behind: starts another upload.
 */
final class h implements Runnable {
    private final g upload;

    h(g upload) {
        this.upload = upload;
    }

    @Override
    public final void run() {
        upload.owner.startUpload();
    }
}
