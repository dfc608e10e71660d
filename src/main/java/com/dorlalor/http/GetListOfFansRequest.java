package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class GetListOfFansRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/fans/list";
    }

    /**
     * This is a GET, so skip and count travel in the query string.
     */
    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * Paging as decimal text, e.g. skip 30 and count 15 give the third page of fifteen.
     */
    public void send(int skip, int count, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        send();
    }

    /**
     * Clears the static HttpUtils cache shared by every request.
     */
    public void clearCache() {
        HttpUtils.sHttpCache.clear();
    }
}
