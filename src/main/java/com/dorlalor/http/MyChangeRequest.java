package com.dorlalor.http;

public class MyChangeRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/my/change";
	}
	
	/**
	 * 
	 * @param nickname
	 * @param sex 1：男 0：女
	 * @param birthday yyyy-MM-dd HH:mm
	 * @param address 地址
	 * @param signature 个性签名
	 * @param callback
	 */
	public void send(String nickname, String sex, String birthday, String address,  String signature, EnigmaHttpCallback callback){
		this.callback = callback;
			
		// Empty strings are skipped, so only filled-in fields are sent. A null nickname, birthday,
		// address or sex throws NullPointerException.
		if(nickname.length() != 0){
			params.addBodyParameter("nickname", nickname);
		}
		
		if(birthday.length() != 0){
			params.addBodyParameter("birthday", birthday);
		}
		
		if(address.length() != 0){
				params.addBodyParameter("address", address);
		}
		
		// Unlike the other fields, an empty signature is still sent. Only null leaves it out.
		if(signature != null && (signature.length() != 0 || signature.equals(""))){
			params.addBodyParameter("signature", signature);
		}
		
		if(sex.length() != 0){
			params.addBodyParameter("sex", sex);
		}
		
		send();
	}
}
