package com.alibaba.sdk.android.media.a;

import android.util.Log;

import com.alibaba.sdk.android.media.Config;
import com.alibaba.sdk.android.media.utils.HttpUtils;
import com.alibaba.sdk.android.media.utils.MainThreadDelivery;
import com.alibaba.sdk.android.media.utils.MultipartBuilder;
import com.alibaba.sdk.android.media.utils.NetworkResponse;

import java.io.File;

import org.json.JSONObject;

/**
 * Sends every file in a.g as one multipart POST, with one part per file named by its file name.
 */
final class g implements Runnable {
    final b a;

    g(b owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        try {
            MultipartBuilder multipartBuilder = new MultipartBuilder();
            for (File file : a.g) {
                multipartBuilder.addPart(file.getName(), file);
            }

            NetworkResponse response = HttpUtils.post(Config.BI_HOST_LOGPUSH, null, multipartBuilder.build(null));

            if (response != null) {
                Log.w("MediaReport", "uploadLogFiles  " + response.getStrBody());
            }

            // 服务器表示日志收集成功 删除文件
            if (response != null && response.isOk() && new JSONObject(response.getStrBody()).optBoolean("success")) {
                for (File file : a.g) {
                    file.delete();
                }
                a.g.clear();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // With c starting at 2, at most two delayed follow-ups are posted. The delay is
            // 3,600,000 ms.
            if (!a.g.isEmpty() && a.c > 0) {
                a.c--;
                // 仍有文件未上传时，延迟1小时投递
                MainThreadDelivery.MAIN_HANDLER.postDelayed(new h(this), 60 * 60 * 1000L);
            }
            // Cleared last, even after an exception, so c() can start a new upload.
            a.f.set(false);
        }
    }
}
