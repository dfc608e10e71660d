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
    final AtomicBoolean f = new AtomicBoolean(false);
    private final BlockingQueue<Runnable> h = new LinkedBlockingQueue<Runnable>();
    File a;
    private final File d;
    final ArrayList<File> g = new ArrayList<File>();
    private final SimpleDateFormat e = new SimpleDateFormat(
            "'log'_yyyyMMdd", Locale.getDefault());
    /**
     * Retry budget. g lowers it each time files remain after an upload, and posts a delayed
     * follow-up only while it is above zero.
     */
    int c = 2;
    int i = 0;
    FileWriter b;// 日志输出流

    public b(final Context context) {
        d = new File(context.getCacheDir(), "log");
        if (!d.exists()) {
            d.mkdirs();
        }

        // Opening today's writer first creates the file, so the scans below see it too.
        a();

        a(d, new d(this));
        // The threshold is 18 * 1048576 = 18,874,368.
        if (i > 18 * 1048576) {
            // 日志总大小超过18M时再清理一次
            a(d, new e(this));
        }

        new ThreadDispatcher(h).start();
        c();

        // 注册网络监听
        NetUtils.getInstance(context).register(new c(this));
    }

    // 切换日志文件
    private void a() {
        // The name is "log_" plus year, month and day, so the file changes once per calendar day.
        a = new File(d, b());
        if (b != null) {
            try {
                b.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        b = a(a);
    }

    /**
     * Only reached from the constructor or under the class lock. This matters because
     * SimpleDateFormat is not thread-safe.
     */
    private String b() {
        Date date = new Date(System.currentTimeMillis());
        return e.format(date);
    }

    /**
     * Returns null if the file can't be opened, which is why a() checks b for null before closing.
     */
    private static FileWriter a(File file) {
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);// append模式
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer;
    }

    private static void a(File dir, com.alibaba.sdk.android.media.utils.Process<File> op) {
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
            boolean isSame = b().equals(a.getName());
            // A finished non-empty file joins g only while no upload runs, because the upload
            // thread iterates g. Otherwise the file just stays on disk.
            if (!isSame) {
                if (a.length() == 0) {
                    a.delete();// 删除空日志
                } else if (!f.get()) {
                    g.add(a);
                }

                a();
            }
        }

        this.h.add(new f(this, params));
    }

    final void c() {
        Log.i("MediaReport", "inUpload:" + f.get() + " uploadFiles.size:"
                + g.size() + " Net.isConnection: " + NetUtils.isConnection());
        // compareAndSet lets only one upload thread start at a time. g clears f in its finally
        // block. The class lock keeps a(Map) from adding to g between this check and the start.
        synchronized (b.class) {
            if (g.size() == 0 || !NetUtils.isConnection() || !f.compareAndSet(false, true)) {
                return;
            }
        }

        new Thread(new g(this)).start();
    }
}
