/*
 * Posts one id to /collect/add with the inherited default method. clearCache empties the static
 * xUtils response cache, which all requests share.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;

public class AddCollectionRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/collect/add";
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
