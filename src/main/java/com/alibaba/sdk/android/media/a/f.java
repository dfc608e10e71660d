package com.alibaba.sdk.android.media.a;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Writes one report entry to today's log file, as one line of JSON.
 */
final class f implements Runnable {
    private final b a;
    private final Map<String, String> params;

    f(b owner, Map<String, String> params) {
        this.a = owner;
        this.params = params;
    }

    @Override
    public final void run() {
        String line = new JSONObject(params).toString();
        // b switches its writer under the same lock.
        synchronized (b.class) {
            if (a.b == null) {
                return;
            }
            try {
                a.b.write(line);
                a.b.write("\n");
                a.b.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
