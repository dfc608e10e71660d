package com.dorlalor.http;

public class CommentRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/comment";
    }

    /**
     * The target id and the comment text both go in the request body.
     */
    public void send(String id, String content, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        params.addBodyParameter("content", content);
        send();
    }

}
