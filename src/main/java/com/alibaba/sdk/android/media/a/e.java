package com.alibaba.sdk.android.media.a;

import com.alibaba.sdk.android.media.utils.Process;

import java.io.File;

/**
 * Second scan, when the logs passed the size limit: deletes every finished file, drops it from
 * uploadFiles and takes its size off totalSize. Today's file stays.
 */
final class e implements Process<File> {
    private final b owner;

    e(b owner) {
        this.owner = owner;
    }

    @Override
    public final void perform(File file) {
        if (!file.isFile() || file.getName().equals(owner.logFile.getName())) {
            return;
        }
        long length = file.length();
        if (file.delete()) {
            owner.uploadFiles.remove(file);
            owner.totalSize -= length;
        }
    }
}
