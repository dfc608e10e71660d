/*
 * Fetches /banner/customer/list with GET, passing one type value as a query parameter, so type 1
 * gives type=1.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetBannerListRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/banner/customer/list";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(int type, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("type", type + "");
        send();
    }
}
