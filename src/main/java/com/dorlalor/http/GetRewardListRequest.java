/*
 * Fetches a page from /showreward with GET, sending skip, count, type and userid, plus kind unless
 * it is -1.
 */
package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class GetRewardListRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/showreward";
    }

    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    public void send(int skip, int count, int type,String userid,int kind, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        params.addQueryStringParameter("type", type + "");
        // userid is added exactly as given; unlike GetPersonalInfoRequest, there is no check for
        // null or empty.
        params.addQueryStringParameter("userid", userid);
        // With skip 0, count 10, type 1 and kind -1, four parameters are sent; kind 2 adds kind=2
        // as a fifth.
        if(kind != -1){
            params.addQueryStringParameter("kind",kind + "");
        }
        send();
    }

    public void clearCache() {
        HttpUtils.sHttpCache.clear();
    }

}
