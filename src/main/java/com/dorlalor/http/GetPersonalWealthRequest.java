/*
 * Fetches /wealth with GET and no parameters. clearCache empties the static xUtils cache so that
 * the next fetch is not answered from stored data.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class GetPersonalWealthRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/wealth";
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
