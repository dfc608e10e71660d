/*
 * Fetches one item's content by id with a GET on /showskill/info, and clearCache lets the next
 * send bypass any cached response.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ShowSkillDetailsContentRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/showskill/info";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	public void send(String id,  EnigmaHttpCallback callback){
		this.callback = callback;
		params.addQueryStringParameter("id", id);
		send();
	}

	public void clearCache(){
		http.sHttpCache.clear();
	}
}
