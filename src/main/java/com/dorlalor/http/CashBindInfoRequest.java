/*
 * Fetches /cash/bind/info with GET and no parameters, and sets a short cache expiry on its own
 * HttpUtils instance.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class CashBindInfoRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/cash/bind/info";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(EnigmaHttpCallback callback) {
        this.callback = callback;
        send();
    }

    public CashBindInfoRequest(){
        // xUtils takes this expiry in milliseconds, so a cached GET result here is reused for at
        // most half a second.
        http.configCurrentHttpCacheExpiry(500);
    }
}
