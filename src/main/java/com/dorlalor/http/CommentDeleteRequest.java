/*
 * Posts one id to /comment/delete as a body parameter, using the inherited default method.
 */
package com.dorlalor.http;

public class CommentDeleteRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/comment/delete";
    }

    public void send(String id, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        send();
    }

}
