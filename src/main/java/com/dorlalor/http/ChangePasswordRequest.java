/*
 * Posts the old and the new password to /changepasswd as body parameters, using the inherited
 * default method.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;

public class ChangePasswordRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/changepasswd";
    }

    public void send(String oldpasswd, String newpasswd, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("oldpasswd", oldpasswd);
        params.addBodyParameter("newpasswd", newpasswd);
        send();
    }

    /**
     * sHttpCache is static, so this clears cached responses for every request, not just this one.
     */
    public void clearCache() {
        HttpUtils.sHttpCache.clear();
    }

}
