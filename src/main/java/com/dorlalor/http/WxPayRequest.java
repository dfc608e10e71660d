/*
 * Posts an order id, under the body key id rather than orderid, to /wxpay/reward.
 */
package com.dorlalor.http;

public class WxPayRequest extends EnigmaHttp{
	
	protected String urlPath(){
		return "/wxpay/reward";
	}
	
	/**
	 * 
	 * @param orderid 赏金id
	 * @param callback
	 */
	public void send(String orderid,  EnigmaHttpCallback callback){
		this.callback = callback;
		
		params.addBodyParameter("id", orderid);
		
		send();
	}
}
