package com.alibaba.sdk.android.media.a;

import com.alibaba.sdk.android.media.utils.Process;

import java.io.File;

/**
 * First scan of the log dir: deletes empty finished files, queues the other finished files in
 * a.g for upload, and adds every kept file's size to a.i.
 */
final class d implements Process<File> {
    private final b a;

    d(b owner) {
        this.a = owner;
    }

    @Override
    public final void perform(File file) {
        if (!file.isFile()) {
            return;
        }
        if (!file.getName().equals(a.a.getName())) {
            if (file.length() == 0) {
                file.delete();// 删除空日志
                return;
            }
            a.g.add(file);
        }
        a.i += file.length();
    }
}
