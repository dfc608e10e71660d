/*
 * Fetches /redpocket with GET and no parameters, storing the callback before the inherited send()
 * runs.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetRedEnvelopeNumberRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/redpocket";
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
