/*
 * Plain data holder for one phone contact: five String fields with getters and setters and no
 * logic.
 */
package com.dorlalor.vo;

/**
 * One phone contact with its state: "0" not registered, "1" registered, "2" followed.
 */
public class FriendsConfirmListVo {

	private String id;
	private String name;
	private String phone;
	private String avatar;
	/**
	 * The state is a String, so it must be compared with equals("1") and not against an int; a
	 * null state matches none of the three values.
	 */
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
