/*
 * Posts a letter with content and a numeric type to /letter/write, addressed to a user when a
 * userid is given.
 */
package com.dorlalor.http;

public class SendPersonalLetterSelfishRequest extends EnigmaHttp{
	
	protected String urlPath(){
		return "/letter/write";
	}
	
	/**
	 * 
	 * @param userid
	 * @param content
	 * @param type 1：v吧，2：我的展翅，3：我的悬赏，4：撕逼，5 @我的
	 * @param callback
	 */
	public void send(String userid, String content, int type, EnigmaHttpCallback callback){
		this.callback = callback;
		// A null userid leaves the field out, but an empty string is still sent.
		if(userid != null){
			params.addBodyParameter("userid", userid);
		}
		params.addBodyParameter("content", content);
		params.addBodyParameter("type", type + "");
		
		send();
	}
	
	/**
	 * Empties the shared response cache.
	 */
	public void clearCache(){
		http.sHttpCache.clear();
	}
}
