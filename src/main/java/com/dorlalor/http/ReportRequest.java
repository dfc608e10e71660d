/*
 * Reports an item by posting its id as a body parameter to /report.
 */
package com.dorlalor.http;

public class ReportRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/report";
	}
	
	public void send(String id, EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addBodyParameter("id", id);
		
		send();
	}
}
