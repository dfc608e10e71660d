/*
 * Calls /logout with GET and no parameters; only the callback is set before the inherited send().
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class LogOutRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/logout";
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
