/*
 * Calls /invitation with no parameters, using the inherited default method.
 */
package com.dorlalor.http;

public class FriendInvitationRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/invitation";
    }

    public void send(EnigmaHttpCallback callback) {
        this.callback = callback;
        send();
    }

}
