/*
 * Holds one participation or collection entry as bean properties and turns itself into JSON
 * through fastjson's toJSONString, which reads the getters that the setters fill. RewardListItemVo
 * and ShowAbilityListItemVo extend it, and because toString serializes the runtime object, their
 * extra fields appear in their output as well.
 */
package com.dorlalor.vo;

import com.alibaba.fastjson.JSON;
import java.util.List;

/**
 * One skill or reward in the participation and collection lists (/partin/list, /collect/list):
 * missiontype 0 skill, 1 reward; type 1 cash, 0 red packets. commentcount stays null when the server
 * sends none, and toString() then leaves it out.
 */
public class PartinItemVo {

	private String id;
	private String userid;
	private String nickname;
	private String avatar;
	private String content;
	private long createtime;
	private int missiontype;
	private int type;
	private double money;
	/**
	 * total and leftcount are set independently; nothing here keeps leftcount between 0 and total.
	 */
	private int total;
	private int leftcount;
	/**
	 * An Integer, not an int, so a missing count stays apart from 0; unboxing getCommentcount()
	 * into an int while it is null throws NullPointerException.
	 */
	private Integer commentcount;
	/**
	 * photo and member are kept by reference, so later changes to the list passed to a setter show
	 * in this item.
	 */
	private List<String> photo;
	private List<String> member;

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

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public int getMissiontype() {
		return missiontype;
	}

	public void setMissiontype(int missiontype) {
		this.missiontype = missiontype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getLeftcount() {
		return leftcount;
	}

	public void setLeftcount(int leftcount) {
		this.leftcount = leftcount;
	}

	public Integer getCommentcount() {
		return commentcount;
	}

	public void setCommentcount(Integer commentcount) {
		this.commentcount = commentcount;
	}

	public List<String> getPhoto() {
		return photo;
	}

	public void setPhoto(List<String> photo) {
		this.photo = photo;
	}

	public List<String> getMember() {
		return member;
	}

	public void setMember(List<String> member) {
		this.member = member;
	}

	/**
	 * Null lists are left out just like commentcount, while primitives such as missiontype are
	 * written even when they are 0.
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
