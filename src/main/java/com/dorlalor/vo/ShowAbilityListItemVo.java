package com.dorlalor.vo;

/**
 * One skill post (/showskill), with its time and video path (empty for a picture post).
 */
public class ShowAbilityListItemVo extends PartinItemVo {

	private long time;
	private String video;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
