/*
 * Fetches /change with GET and no parameters. GetOwnLessMoneyRequest uses the same path and also
 * offers clearCache.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetChangeRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/change";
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
