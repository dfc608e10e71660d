/*
 * Requests a page from /message/list with GET, sending type, skip and count as query parameters.
 * clearCache empties the static xUtils cache, which every HttpUtils instance shares.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class ActivityMessageRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/message/list";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * Each int goes out as decimal text, so type 2, skip 20 and count 10 give
     * type=2&skip=20&count=10.
     */
    public void send(int type, int skip, int count, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("type", type + "");
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        send();
    }

    public void clearCache(){
        HttpUtils.sHttpCache.clear();
    }
}
