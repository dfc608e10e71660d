/*
 * Fetches a page from /attention/list with GET, using skip and count. clearCache empties the
 * static xUtils cache so that a later fetch reaches the server.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class GetListOfConcernsRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/attention/list";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * The values are sent as decimal text, so skip 20 and count 10 give skip=20&count=10.
     */
    public void send(int skip, int count, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        send();
    }

    public void clearCache() {
        HttpUtils.sHttpCache.clear();
    }
}
