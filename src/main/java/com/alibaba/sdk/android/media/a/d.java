package com.alibaba.sdk.android.media.a;

import com.alibaba.sdk.android.media.utils.Process;

import java.io.File;

/**
 * First scan of the log dir: deletes empty finished files, queues the other finished files in
 * uploadFiles for upload, and adds every kept file's size to totalSize.
 */
final class d implements Process<File> {
    private final b owner;

    d(b owner) {
        this.owner = owner;
    }

    @Override
    public final void perform(File file) {
        if (!file.isFile()) {
            return;
        }
        if (!file.getName().equals(owner.logFile.getName())) {
            if (file.length() == 0) {
                file.delete();// 删除空日志
                return;
            }
            owner.uploadFiles.add(file);
        }
        owner.totalSize += file.length();
    }
}
