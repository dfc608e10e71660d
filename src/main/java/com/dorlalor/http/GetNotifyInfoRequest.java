/*
 * Fetches /notify/info with GET and no parameters. clearCache empties the cache that every
 * HttpUtils instance shares, not only this one.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class GetNotifyInfoRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/notify/info";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(EnigmaHttpCallback callback) {
        this.callback = callback;
        send();
    }

    public void clearCache(){
        HttpUtils.sHttpCache.clear();
    }
}
