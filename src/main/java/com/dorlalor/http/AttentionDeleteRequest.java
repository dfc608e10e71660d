/*
 * Posts a user id to /attention/delete as a body parameter. clearCache empties the static xUtils
 * cache, which every request shares, not only this one.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;

public class AttentionDeleteRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/attention/delete";
    }

    public void send(String userid, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("userid", userid);
        send();
    }

    public void clearCache(){
        HttpUtils.sHttpCache.clear();
    }
}
