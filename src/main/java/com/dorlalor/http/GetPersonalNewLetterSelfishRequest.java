/*
 * Fetches /letter/news with GET and no parameters. It has no clearCache of its own.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetPersonalNewLetterSelfishRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/letter/news";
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
