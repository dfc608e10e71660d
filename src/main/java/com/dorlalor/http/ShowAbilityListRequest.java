/*
 * Fetches a filtered, paged list from /showskill with a GET that carries the filters in its query
 * string. Sentinel values drop a filter, and the constructor shortens the cache lifetime so that
 * repeated list loads soon reach the server again.
 */
package com.dorlalor.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class ShowAbilityListRequest extends EnigmaHttp{	
	
	public ShowAbilityListRequest(){
		http.configCurrentHttpCacheExpiry(500); // 半秒的缓存
	}
	
	protected String urlPath(){
		return "/showskill";
	}
	
	@Override
	protected HttpMethod method() {
		return HttpMethod.GET;
	}
	
	public void send(int label, int kind, String loc, 
			int skip, int count, int type, String userid, int sex, 
			EnigmaHttpCallback callback){
		this.callback = callback;
		// label 5 sends no label and kind 10 sends no kind (all kinds).
		if(label != 5){
			params.addQueryStringParameter("label", label + "");
		}
		if(kind != 10){
			params.addQueryStringParameter("kind", kind + "");
		}
		
		// The loc, skip, count and type values are always sent, even when loc is null.
		params.addQueryStringParameter("loc", loc);
		params.addQueryStringParameter("skip", skip + "");
		params.addQueryStringParameter("count", count + "");
		params.addQueryStringParameter("type", type + "");
		// Only an empty userid is left out, so a null one is still passed on. For example, label
		// 5, kind 10 and sex -1 send just loc, skip, count, type and userid.
		if(!"".equals(userid)){
			params.addQueryStringParameter("userid", userid);
		}
		if(sex != -1){
			params.addQueryStringParameter("sex", sex + "");
		}
		
		send();
	}
	
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
