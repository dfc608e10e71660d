/*
 * Carries a completestate value and a userid string alongside the BaseData result fields, both
 * read and written through plain accessors.
 */
package com.dorlalor.vo;

public class LoginVo extends BaseData{


	private int completestate;
	private String userid;
	public int getCompletestate() {
		return completestate;
	}
	public void setCompletestate(int completestate) {
		this.completestate = completestate;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
}
