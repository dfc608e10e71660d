package com.dorlalor.http;

public class MissionDeleteRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/mission/delete";
	}
	
	/**
	 * Sends the id as a body parameter, using the EnigmaHttp default method.
	 */
	public void send(String id, EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addBodyParameter("id", id);
		
		send();
	}
}
