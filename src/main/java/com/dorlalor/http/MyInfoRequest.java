/*
 * Fetches a user's profile with a GET on /my/info, sending userid in the query string.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class MyInfoRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/my/info";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	public void send(String id, EnigmaHttpCallback callback){
		this.callback = callback;
		
		// An empty id sends no userid at all, and a null id throws NullPointerException here.
		if(id.length() != 0){
			params.addQueryStringParameter("userid", id);
		}
		send();
	}
	
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
