/*
 * Uploads one file to /changeavatar as the avatar body parameter, using the inherited default
 * method.
 */
package com.dorlalor.http;

import java.io.File;

public class ChangeAvatarRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/changeavatar";
    }

    public void send(File file, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("avatar", file);
        send();
    }

}
