package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetCollectionListRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/collect/list";
    }

    /**
     * This is a GET, so paging values go in the query string.
     */
    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * Sent as decimal text, e.g. skip 40 with count 20 gives the third page of 20.
     */
    public void send( int skip, int count, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        send();
    }
}
