package com.dorlalor.http;

public class ForwardRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/forward";
    }

    /**
     * The id of the item to forward goes in the request body.
     */
    public void send(String id, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        send();
    }

}
