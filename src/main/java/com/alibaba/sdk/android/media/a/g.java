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
 * Sends every file in uploadFiles as one multipart POST, with one part per file named by its file
 * name.
 */
final class g implements Runnable {
    final b owner;

    g(b owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            MultipartBuilder multipartBuilder = new MultipartBuilder();
            for (File file : owner.uploadFiles) {
                multipartBuilder.addPart(file.getName(), file);
            }

            NetworkResponse response = HttpUtils.post(Config.BI_HOST_LOGPUSH, null, multipartBuilder.build(null));

            if (response != null) {
                Log.w("MediaReport", "uploadLogFiles  " + response.getStrBody());
            }

            // 服务器表示日志收集成功 删除文件
            if (response != null && response.isOk() && new JSONObject(response.getStrBody()).optBoolean("success")) {
                for (File file : owner.uploadFiles) {
                    file.delete();
                }
                owner.uploadFiles.clear();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (!owner.uploadFiles.isEmpty() && owner.retriesLeft > 0) {
                owner.retriesLeft--;
                // 仍有文件未上传时，延迟1小时投递
                MainThreadDelivery.MAIN_HANDLER.postDelayed(new h(this), 60 * 60 * 1000L);
            }
            // Cleared last, even after an exception, so startUpload() can start a new upload.
            owner.inUpload.set(false);
        }
    }
}
