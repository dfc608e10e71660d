/*
 * Holds the detail of one skill post, its author, text, images and video, together with the part
 * held back until a tip. That part is described by breward, viewtype and viewpath, which are
 * stored independently, so breward must be checked before viewtype is acted on.
 */
package com.dorlalor.vo;

import java.util.List;

/**
 * A skill's detail (/showskill/info): breward 1 when part of it is shown only after a tip,
 * viewtype 0 text, 1 picture, 2 video for that part, viewpath its text or path.
 */
public class ShowSkillDetailsContentVo extends BaseData {

	private String userid;
	private String nickname;
	private String avatar;
	private String content;
	private long createtime;
	/**
	 * The image list is kept by reference and is null when the reply has none, so callers must
	 * check it before iterating.
	 */
	private List<String> image;
	private String video;
	private int breward;
	/**
	 * When breward is 0, viewtype still reads 0, the text value, so viewtype alone cannot tell
	 * whether a hidden part exists.
	 */
	private int viewtype;
	private String viewpath;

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

	public int getBreward() {
		return breward;
	}

	public void setBreward(int breward) {
		this.breward = breward;
	}

	public int getViewtype() {
		return viewtype;
	}

	public void setViewtype(int viewtype) {
		this.viewtype = viewtype;
	}

	public String getViewpath() {
		return viewpath;
	}

	public void setViewpath(String viewpath) {
		this.viewpath = viewpath;
	}
}
