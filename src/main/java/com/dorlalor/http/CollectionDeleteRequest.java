/*
 * Posts one id to /collect/delete as a body parameter. clearCache empties the static xUtils cache
 * that every request shares.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;

public class CollectionDeleteRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/collect/delete";
    }

    public void send(String id, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addBodyParameter("id", id);
        send();
    }

    public void clearCache(){
        HttpUtils.sHttpCache.clear();
    }

}
