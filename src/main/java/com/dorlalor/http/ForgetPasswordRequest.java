package com.dorlalor.http;

public class ForgetPasswordRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/forgetpasswd";
	}
	
	/**
	 * 
	 * @param name 用户名
	 * @param password 新密码
	 * @param token 获取验证码时得到的token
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
