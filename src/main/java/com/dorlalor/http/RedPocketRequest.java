/*
 * Fetches red pocket data with a GET on /redpocket that takes no parameters, only the callback.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class RedPocketRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/redpocket";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	public void send(EnigmaHttpCallback callback){
		this.callback = callback;
		send();
	}
}
