package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ServiceInfoRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/sys/info";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	/**
	 * Paged GET of /sys/info. Skip 0 with count 15 sends skip=0&count=15.
	 */
	public void send(int skip, int count, EnigmaHttpCallback callback){
		this.callback = callback;
		params.addQueryStringParameter("skip", skip + "");
		params.addQueryStringParameter("count", count + "");
		send();
	}
}
