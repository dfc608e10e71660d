/*
 * Posts an order id, under the body key id, to /signPay.
 */
package com.dorlalor.http;

public class SignPayRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/signPay";
	}
	
	public void send(String orderid,  EnigmaHttpCallback callback){
		// The super prefix reaches the same inherited members that this would.
		super.callback = callback;
		super.params.addBodyParameter("id", orderid);
		super.send();
	}
}
