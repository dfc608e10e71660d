/*
 * Fetches /sensitive/words with GET, with a version query parameter when one is given.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetSensitiveWordsRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/sensitive/words";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * A version of -1 leaves out the version parameter.
     */
    public void send(int version, EnigmaHttpCallback callback) {
        this.callback = callback;
        if(version != -1)
            params.addQueryStringParameter("version",""+version);
        send();
    }
}
