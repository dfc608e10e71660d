/*
 * Posts one id to /forward as a body parameter, using the inherited default method.
 */
package com.dorlalor.http;

public class ForwardRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/forward";
    }

    public void send(String id, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        send();
    }

}
