/*
 * Fetches /my/info with GET and adds a userid query parameter only when one is given. clearCache
 * empties the shared static cache.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class GetPersonalInfoRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/my/info";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(String user, EnigmaHttpCallback callback) {
        this.callback = callback;
        // Null or "" leaves userid out, so the request has no parameters; "42" sends userid=42.
        if (user != null && !user.equals("")) {
            params.addQueryStringParameter("userid", user);
        }
        send();
    }

    public void clearCache(){
        HttpUtils.sHttpCache.clear();
    }
}
