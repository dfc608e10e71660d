/*
 * Fetches /city with GET and no parameters. It has no clearCache of its own, but any sibling's
 * clearCache empties the same static cache.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetCityInfoRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/city";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(EnigmaHttpCallback callback) {
        this.callback = callback;
        send();
    }
}
