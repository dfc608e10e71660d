/*
 * Posts an id and the comment content to /comment as two body parameters, using the inherited
 * default method.
 */
package com.dorlalor.http;

public class CommentRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/comment";
    }

    public void send(String id, String content, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        params.addBodyParameter("content", content);
        send();
    }

}
