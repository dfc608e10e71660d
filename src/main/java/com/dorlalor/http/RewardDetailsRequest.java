/*
 * Reads one reward's details, along with a page of related entries, with a GET on /reward/info
 * that sends id, skip and count.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class RewardDetailsRequest extends EnigmaHttp{
	
	protected String urlPath(){
		return "/reward/info";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	public void send(String id, int skip, int count, EnigmaHttpCallback callback){
		this.callback = callback;
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("skip", skip + "");
		params.addQueryStringParameter("count", count + "");
		send();
	}
	
	/**
	 * Clears the cached GET responses, so asking again for the same id and page goes back to the
	 * server.
	 */
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
