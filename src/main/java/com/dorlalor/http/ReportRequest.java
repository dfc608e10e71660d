package com.dorlalor.http;

public class ReportRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/report";
	}
	
	/**
	 * Sends the reported id as a body parameter, with no checks.
	 */
	public void send(String id, EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addBodyParameter("id", id);
		
		send();
	}
}
