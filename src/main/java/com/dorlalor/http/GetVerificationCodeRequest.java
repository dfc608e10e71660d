/*
 * Fetches /mobilecode with GET and sends the phone argument under the query key mobile, so the
 * number goes into the URL query string.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest;

public class GetVerificationCodeRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/mobilecode";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(String phone, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("mobile", phone);
        send();
    }

}
