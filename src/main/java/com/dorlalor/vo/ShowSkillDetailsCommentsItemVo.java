/*
 * Holds one comment as bean properties; ShowSkillDetailsCommentsListVo keeps these in its comment
 * list, whose addAll appends each new page after the comments already held.
 */
package com.dorlalor.vo;

/**
 * One comment under a skill (/comment/list).
 */
public class ShowSkillDetailsCommentsItemVo {

	private String id;
	private String userid;
	private String avatar;
	private String content;
	/**
	 * time reads 0 when the reply omits it.
	 */
	private long time;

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

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
