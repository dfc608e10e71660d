/*
 * Posts one name to /check; the body key sent is username, not name.
 */
package com.dorlalor.http;

public class CheckRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/check";
    }

    public void send(String name, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("username", name);
        send();
    }

}
