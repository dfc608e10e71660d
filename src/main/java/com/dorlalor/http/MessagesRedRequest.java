/*
 * Looks up one message by id with a GET on /message/info, sending the id in the query string.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class MessagesRedRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/message/info";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	public void send(String id, EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addQueryStringParameter("id", id);
		send();
	}
	
	/**
	 * Empties the response cache reached through http, so the next identical GET is fetched again.
	 */
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
