package com.dorlalor.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

public class CustomerServiceRequest extends EnigmaHttp {

    @Override
    protected String urlPath() {
        return "/service/info";
    }

    /**
     * This is a GET, so skip and count travel in the query string.
     */
    @Override
    protected HttpRequest.HttpMethod method() {
        return HttpRequest.HttpMethod.GET;
    }

    /**
     * Paging as decimal text, e.g. skip 10 and count 10 give the second page of ten.
     */
    public void send(int skip, int count, EnigmaHttpCallback callback) {
        this.callback = callback;
        params.addQueryStringParameter("skip", skip + "");
        params.addQueryStringParameter("count", count + "");
        send();
    }

    /**
     * Clears the static HttpUtils cache shared by all requests.
     */
    public void clearCache(){
        HttpUtils.sHttpCache.clear();
    }
}
