package com.alibaba.sdk.android.media.a;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Writes one report entry to today's log file, as one line of JSON.
 */
final class f implements Runnable {
    private final b owner;
    private final Map<String, String> params;

    f(b owner, Map<String, String> params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        String line = new JSONObject(params).toString();
        // b switches its writer under the same lock.
        synchronized (b.class) {
            if (owner.writer == null) {
                return;
            }
            try {
                owner.writer.write(line);
                owner.writer.write("\n");
                owner.writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
