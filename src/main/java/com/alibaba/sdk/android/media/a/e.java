package com.alibaba.sdk.android.media.a;

import com.alibaba.sdk.android.media.utils.Process;

import java.io.File;

/**
 * Second scan, when the logs passed the size limit: deletes every finished file, drops it from
 * the upload list a.g and takes its size off a.i. Today's file stays.
 */
final class e implements Process<File> {
    private final b a;

    e(b owner) {
        this.a = owner;
    }

    @Override
    public final void perform(File file) {
        if (!file.isFile() || file.getName().equals(a.a.getName())) {
            return;
        }
        long length = file.length();
        if (file.delete()) {
            a.g.remove(file);
            a.i -= length;
        }
    }
}
