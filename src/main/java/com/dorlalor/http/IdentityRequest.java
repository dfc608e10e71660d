/*
 * Posts the IDcard argument to /authentication under the body key IDCard, with a capital C.
 */
package com.dorlalor.http;

public class IdentityRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/authentication";
    }

    public void send(String IDcard, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("IDCard", IDcard);
        send();
    }
}
