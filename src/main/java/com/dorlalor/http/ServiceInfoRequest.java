/*
 * Pages through system info with a GET on /sys/info. For example, skip 0 and count 20 become
 * skip=0&count=20.
 */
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
	
	public void send(int skip, int count, EnigmaHttpCallback callback){
		this.callback = callback;
		params.addQueryStringParameter("skip", skip + "");
		params.addQueryStringParameter("count", count + "");
		send();
	}
}
