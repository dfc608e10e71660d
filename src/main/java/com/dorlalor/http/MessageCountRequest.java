/*
 * Fetches /message/count with GET and no parameters. clearCache empties the static xUtils cache
 * that all requests share, so a fresh count can be fetched.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 消息数量
 */
public class MessageCountRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/message/count";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(EnigmaHttpCallback callback) {
        this.callback = callback;
        send();
    }

    public void clearCache() {
        HttpUtils.sHttpCache.clear();
    }
}
