/*
 * Holds one private letter with the id, nickname and avatar of both its sender and its recipient,
 * so either side can be shown from the record alone. It is filled either field by field through
 * the empty constructor and the setters, or at once through the nine-argument constructor.
 */
package com.dorlalor.vo;

/**
 * One private letter, from the server (/letter/news) or from the local tables; time in epoch ms.
 */
public class PersonalLetterSelfishItemVo {

	private String id;
	private String sendid;
	private String sendnickname;
	private String sendavatar;
	private String toid;
	private String tonickname;
	private String toavatar;
	private String content;
	private long time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}

	public String getSendnickname() {
		return sendnickname;
	}

	public void setSendnickname(String sendnickname) {
		this.sendnickname = sendnickname;
	}

	public String getSendavatar() {
		return sendavatar;
	}

	public void setSendavatar(String sendavatar) {
		this.sendavatar = sendavatar;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public String getTonickname() {
		return tonickname;
	}

	public void setTonickname(String tonickname) {
		this.tonickname = tonickname;
	}

	public String getToavatar() {
		return toavatar;
	}

	public void setToavatar(String toavatar) {
		this.toavatar = toavatar;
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

	/**
	 * Needed for setter-based filling: declaring the other constructor removes the default one
	 * Java would add. Every field starts null or 0.
	 */
	public PersonalLetterSelfishItemVo() {
	}

	/**
	 * Sender values come before recipient values; since all ids are Strings, swapping sendid and
	 * toid still compiles and reverses the letter.
	 */
	public PersonalLetterSelfishItemVo(String id, String sendid, String sendnickname, String sendavatar,
			String toid, String tonickname, String toavatar, String content, long time) {
		this.id = id;
		this.sendid = sendid;
		this.sendnickname = sendnickname;
		this.sendavatar = sendavatar;
		this.toid = toid;
		this.tonickname = tonickname;
		this.toavatar = toavatar;
		this.content = content;
		this.time = time;
	}
}
