package com.alibaba.sdk.android.media.a;

/**
 * Delayed follow-up of an upload that left files behind: starts another upload.
 */
final class h implements Runnable {
    private final g a;

    h(g owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        a.a.c();
    }
}
