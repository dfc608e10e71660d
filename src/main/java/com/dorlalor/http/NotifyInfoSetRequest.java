/*
 * Posts one notification setting string, under the key info, to /notify/set.
 */
package com.dorlalor.http;

public class NotifyInfoSetRequest extends EnigmaHttp{
	
	protected String urlPath(){
		return "/notify/set";
	}
	
	public void send(String info, EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addBodyParameter("info", info);
		
		send();
	}
}
