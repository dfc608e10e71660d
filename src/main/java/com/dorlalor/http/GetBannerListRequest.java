package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetBannerListRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/banner/customer/list";
    }

    /**
     * This is a GET, so type travels in the query string.
     */
    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * The type is sent as decimal text, e.g. type 2 gives type=2.
     */
    public void send(int type, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("type", type + "");
        send();
    }
}
