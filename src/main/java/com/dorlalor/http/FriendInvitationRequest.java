package com.dorlalor.http;

public class FriendInvitationRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/invitation";
    }

    /**
     * Sends with no parameters. Only the callback is set.
     */
    public void send(EnigmaHttpCallback callback) {
        this.callback = callback;
        send();
    }

}
