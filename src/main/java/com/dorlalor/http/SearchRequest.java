/*
 * Searches friends by nickname with a GET on /friend/search, sending the name as given, even when
 * it is empty.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class SearchRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/friend/search";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	public void send(String name, EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addQueryStringParameter("nickname", name);
		
		send();
	}
}
