/*
 * Posts one id to /mission/delete as a body parameter, using the inherited default method.
 */
package com.dorlalor.http;

public class DeleteMissionRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/mission/delete";
    }

    public void send(String id, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        send();
    }

}
