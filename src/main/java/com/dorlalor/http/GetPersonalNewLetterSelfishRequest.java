package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetPersonalNewLetterSelfishRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/letter/news";
    }

    /**
     * This is a GET with no parameters.
     */
    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * Only the callback is set before sending.
     */
    public void send(EnigmaHttpCallback callback) {
        this.callback = callback;
        send();
    }

}
