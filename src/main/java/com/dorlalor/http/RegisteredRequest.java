package com.dorlalor.http;

public class RegisteredRequest extends EnigmaHttp{

	/**
	 * Like login, signup starts a new session, so the constructor turns setCookie on before any send.
	 */
	public RegisteredRequest(){
		setCookie = true;
	}
	
	protected String urlPath(){
		return "/signup";
	}
	
	/**
	 * 
	 * @param name 用户名
	 * @param password 密码
	 * @param token 
	 * @param code 验证码
	 * @param callback
	 */
	public void send(String name, String password, String token, String code, EnigmaHttpCallback callback){
		this.callback = callback;
		params.addBodyParameter("username", name);
		params.addBodyParameter("password", password);
		params.addBodyParameter("token", token);
		params.addBodyParameter("code", code);
		
		send();
	}
}
