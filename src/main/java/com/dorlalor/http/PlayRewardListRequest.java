/*
 * Lists the rewards for one id page by page with a GET on /reward/list, and clearCache drops
 * cached responses so a page can be fetched fresh.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class PlayRewardListRequest extends EnigmaHttp{
	
	protected String urlPath(){
		return "/reward/list";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	/**
	 * 
	 * @param id 雷锋id
	 * @param skip 跳过数量
	 * @param count 获取多少个
	 * @param callback
	 */
	public void send(String id, int skip, int count, EnigmaHttpCallback callback){
		this.callback = callback;
		
		// The id, skip and count are always sent, even when the id is empty.
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("skip", skip + "");
		params.addQueryStringParameter("count", count + "");
		
		send();
	}
	
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
