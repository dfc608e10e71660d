/*
 * Fetches the money for one task id with a GET on /reward/money, and clearCache lets a caller
 * force a fresh read instead of a cached response.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class RewardMoneyRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/reward/money";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	/**
	 * 
	 * @param id 任务id
	 * @param callback
	 */
	public void send(String id,  EnigmaHttpCallback callback){
		this.callback = callback;
		params.addQueryStringParameter("id", id);
		send();
	}
	
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
