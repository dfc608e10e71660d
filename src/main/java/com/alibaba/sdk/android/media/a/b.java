package com.alibaba.sdk.android.media.a;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.media.utils.NetUtils;
import com.alibaba.sdk.android.media.utils.ThreadDispatcher;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes report entries to one log file per day under the cache dir, and uploads finished days'
 * files.
 */
public final class b implements i {
    final AtomicBoolean inUpload = new AtomicBoolean(false);
    private final BlockingQueue<Runnable> writeQueue = new LinkedBlockingQueue<Runnable>();
    File logFile;
    private final File logDir;
    final ArrayList<File> uploadFiles = new ArrayList<File>();
    private final SimpleDateFormat fileNameFormat = new SimpleDateFormat(
            "'log'_yyyyMMdd", Locale.getDefault());
    /**
     * Retry budget. g lowers it each time files remain after an upload, and posts a delayed
     * follow-up only while it is above zero.
     */
    int retriesLeft = 2;
    int totalSize = 0;
    FileWriter writer;// 日志输出流

    public b(final Context context) {
        logDir = new File(context.getCacheDir(), "log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // Opening today's writer first creates the file, so the scans below see it too.
        switchLogFile();

        forEachFile(logDir, new d(this));
        if (totalSize > 18 * 1048576) {
            // 日志总大小超过18M时再清理一次
            forEachFile(logDir, new e(this));
        }

        new ThreadDispatcher(writeQueue).start();
        startUpload();

        // 注册网络监听
        NetUtils.getInstance(context).register(new c(this));
    }

    // 切换日志文件
    private void switchLogFile() {
        // The name is "log_" plus year, month and day, so the file changes once per calendar day.
        logFile = new File(logDir, todayFileName());
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        writer = openWriter(logFile);
    }

    /**
     * Only reached from the constructor or under the class lock. This matters because
     * SimpleDateFormat is not thread-safe.
     */
    private String todayFileName() {
        Date date = new Date(System.currentTimeMillis());
        return fileNameFormat.format(date);
    }

    /**
     * Returns null if the file can't be opened, which is why switchLogFile() checks writer for null
     * before closing.
     */
    private static FileWriter openWriter(File file) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);// append模式
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer;
    }

    private static void forEachFile(File dir, com.alibaba.sdk.android.media.utils.Process<File> op) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null) {
                op.perform(file);
            }
        }
    }

    @Override
    public void a(Map<String, String> params) {
        synchronized (b.class) {
            // 切换日志文件
            boolean isSame = todayFileName().equals(logFile.getName());
            // A finished non-empty file joins uploadFiles only while no upload runs, because the
            // upload thread iterates uploadFiles. Otherwise the file just stays on disk.
            if (!isSame) {
                if (logFile.length() == 0) {
                    logFile.delete();// 删除空日志
                } else if (!inUpload.get()) {
                    uploadFiles.add(logFile);
                }

                switchLogFile();
            }
        }

        this.writeQueue.add(new f(this, params));
    }

    final void startUpload() {
        Log.i("MediaReport", "inUpload:" + inUpload.get() + " uploadFiles.size:"
                + uploadFiles.size() + " Net.isConnection: " + NetUtils.isConnection());
        // compareAndSet lets only one upload thread start at a time. g clears inUpload in its
        // finally block. The class lock keeps a(Map) from adding to uploadFiles between this check
        // and the start.
        synchronized (b.class) {
            if (uploadFiles.size() == 0 || !NetUtils.isConnection() || !inUpload.compareAndSet(false, true)) {
                return;
            }
        }

        new Thread(new g(this)).start();
    }
}
