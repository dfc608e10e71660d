package com.dorlalor.vo;

/**
 * One customer-service or system message; a null userid means the service side wrote it.
 */
public class ServiceInfoListItemVo {

	private String userid;
	private String avatar;
	private String content;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
