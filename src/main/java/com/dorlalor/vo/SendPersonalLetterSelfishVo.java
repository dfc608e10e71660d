/*
 * Holds the stored letter returned after writing, with the sender's id, nickname and avatar but,
 * unlike PersonalLetterSelfishItemVo, no recipient fields and no time, so code turning it into a
 * list entry has to supply those itself.
 */
package com.dorlalor.vo;

/**
 * Reply of /letter/write: the stored letter with its sender.
 */
public class SendPersonalLetterSelfishVo extends BaseData {

	private String id;
	private String userid;
	private String nickname;
	private String avatar;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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
