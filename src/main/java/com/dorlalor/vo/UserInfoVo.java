package com.dorlalor.vo;

/**
 * One row of the local user_info table, used for the automatic login: completestate 1 when the
 * profile is complete.
 */
public class UserInfoVo {

	private String username;
	private String password;
	private int completestate;

	public UserInfoVo(String username, String password, int completestate) {
		this.username = username;
		this.password = password;
		this.completestate = completestate;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getCompletestate() {
		return completestate;
	}
}
