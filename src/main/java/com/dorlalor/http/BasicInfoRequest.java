/*
 * Posts a nickname to /edituser, and an avatar file as well when one is given.
 */
package com.dorlalor.http;

import java.io.File;

public class BasicInfoRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/edituser";
    }

    public void send(File avatar,String nickname, EnigmaHttpCallback callback) {
        this.callback = callback;
        // A null avatar is left out, so only the nickname is sent; the nickname line has no such
        // check.
        if(avatar != null)
        	params.addBodyParameter("avatar", avatar);
        params.addBodyParameter("nickname", nickname);
        send();
    }
}
