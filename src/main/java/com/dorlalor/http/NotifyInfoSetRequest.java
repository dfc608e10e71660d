package com.dorlalor.http;

public class NotifyInfoSetRequest extends EnigmaHttp{
	
	protected String urlPath(){
		return "/notify/set";
	}
	
	/**
	 * Sends info as one body parameter, with no empty or null check.
	 */
	public void send(String info, EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addBodyParameter("info", info);
		
		send();
	}
}
