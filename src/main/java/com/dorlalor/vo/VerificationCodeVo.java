package com.dorlalor.vo;

/**
 * Reply of /mobilecode: the token to send back with the typed code.
 */
public class VerificationCodeVo extends BaseData {

	private String token;
	private String code;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
