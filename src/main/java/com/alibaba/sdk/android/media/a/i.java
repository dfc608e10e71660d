package com.alibaba.sdk.android.media.a;

import java.util.Map;

/**
 * Takes report entries, one key/value map each.
 */
interface i {
    void a(Map<String, String> params);
}
