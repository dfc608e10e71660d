/*
 * Posts an id, under the body key id, to /pocket with the inherited method and hands the reply to
 * the callback.
 */
package com.dorlalor.http;

public class WalletRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/pocket";
	}
	
	/**
	 * 
	 * @param id 雷锋id
	 * @param callback
	 */
	public void send(String id, EnigmaHttpCallback callback){
		this.callback = callback;
		params.addBodyParameter("id", id);
		send();
	}
}
