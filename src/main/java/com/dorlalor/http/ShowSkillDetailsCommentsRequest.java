/*
 * Pages through the comments on one item with a GET on /comment/list that sends id, skip and
 * count, and clearCache lets a reload skip cached responses.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ShowSkillDetailsCommentsRequest extends EnigmaHttp{
	
	protected String urlPath(){
		return "/comment/list";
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
	
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
