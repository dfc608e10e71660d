/*
 * Fetches a page from /collect/list with GET; the path and parameters are the same as in
 * CollectionListRequest.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetCollectionListRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/collect/list";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * Both ints go out as decimal text, so skip 10 and count 10 give skip=10&count=10.
     */
    public void send( int skip, int count, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        send();
    }
}
