/*
 * Describes one reward: its poster, content, media, time fields, money and counts, plus a member
 * list that addAll can grow page by page. Apart from member, every field is a plain value read and
 * written through accessors. size, clear and both addAll methods act on member only.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class RewardDetailsVo extends BaseData {

	private String userid;// 用户id
	private String content; // 内容
	private String nickname;// 用户昵称
	private String avatar;// 头像路径
	private List<String> image;
	private String video;
	/**
	 * createtime and finishtime are longs that are stored and returned unchanged; this class
	 * applies no unit or conversion to them.
	 */
	private long createtime;
	private long finishtime;
	private int moneytype;
	/**
	 * money is held as a String while moneytype is an int; nothing here converts or checks either
	 * one.
	 */
	private String money;
	private int totalcount;
	/**
	 * totalcount and leftcount are stored independently; no method in this class ties leftcount to
	 * totalcount.
	 */
	private int leftcount;
	private int bimage;
	private int participated;
	private List<RewarDetailsListVo> member;

	public int getParticipated() {
		return participated;
	}

	public void setParticipated(int participated) {
		this.participated = participated;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getBimage() {
		return bimage;
	}

	public void setBimage(int bimage) {
		this.bimage = bimage;
	}

	public int getLeftcount() {
		return leftcount;
	}

	public void setLeftcount(int leftcount) {
		this.leftcount = leftcount;
	}

	/**
	 * Counts member entries only. It needs member to be non-null, which the no-arg constructor
	 * ensures but the full constructor leaves to its caller.
	 */
	public int size() {
		return member.size();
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

	public List<String> getImage() {
		return image;
	}

	public void setImage(List<String> image) {
		this.image = image;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(long finishtime) {
		this.finishtime = finishtime;
	}

	public int getMoneytype() {
		return moneytype;
	}

	public void setMoneytype(int moneytype) {
		this.moneytype = moneytype;
	}

	public List<RewarDetailsListVo> getMember() {
		return member;
	}

	public void setMember(List<RewarDetailsListVo> member) {
		this.member = member;
	}

	public void clear() {
		member.clear();
	}

	public Boolean addAll(RewardDetailsVo items) {
		Boolean result = true;

		// Only the member list of items is appended; its other fields are ignored. A null wrapper,
		// null member list or empty member list returns false.
		if (items == null || items.member == null || items.size() < 1) {
			result = false;
		} else {
			member.addAll(items.member);
		}

		return result;
	}

	public Boolean addAll(List<RewarDetailsListVo> items) {
		Boolean result = true;

		if (items == null || items.size() < 1) {
			result = false;
		} else {
			member.addAll(items);
		}

		return result;
	}

	/**
	 * Starts member empty and gives content a default text. The full constructor does not run this
	 * one, so the default text never reaches it.
	 */
	public RewardDetailsVo() {
		member = new ArrayList<RewarDetailsListVo>();
		content = "该土豪太任性,无要求就悬赏";
	}

	/**
	 * Arguments are positional and do not follow field order: nickname, avatar and content come
	 * first, and member sits before bimage and participated. userid is not a parameter, so it
	 * stays null until setUserid is called.
	 */
	public RewardDetailsVo(int result, String errormsg, String nickname,
			String avatar, String content, List<String> image, String video,
			long createtime, long finishtime, int moneytype, String money,
			int totalcount, int leftcount, List<RewarDetailsListVo> member, int bimage,int participated) {
		super(result, errormsg);
		this.nickname = nickname;
		this.avatar = avatar;
		this.content = content;
		this.image = image;
		this.video = video;
		this.createtime = createtime;
		this.finishtime = finishtime;
		this.moneytype = moneytype;
		this.money = money;
		this.totalcount = totalcount;
		this.leftcount = leftcount;
		this.member = member;
		this.bimage = bimage;
		this.participated=participated;
	}

}
