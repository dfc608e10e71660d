package com.dorlalor.http;

public class CommentDeleteRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/comment/delete";
    }

    /**
     * The comment's id goes in the request body.
     */
    public void send(String id, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        send();
    }

}
