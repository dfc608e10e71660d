/*
 * Fetches a page from /wealth/check with GET, sending type, an optional kind, skip and count as
 * query parameters.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetCheckMoneyDetailRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/wealth/check";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * A kind of -1 leaves out the kind parameter.
     */
    public void send(int type, int kind, int skip, int count, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("type", type + "");
        // Type 1, kind -1, skip 0 and count 20 send type=1, skip=0 and count=20; with kind 3,
        // kind=3 is sent as well.
        if (kind != -1) {
            params.addQueryStringParameter("kind", kind + "");
        }
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        send();
    }

}
