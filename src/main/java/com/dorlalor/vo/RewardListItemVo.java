package com.dorlalor.vo;

/**
 * One reward in the home and mine lists (/showreward), with its deadline and whether
 * participants must add a photo (bimage 1).
 */
public class RewardListItemVo extends PartinItemVo {

	private long finishtime;
	private int bimage;

	public long getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(long finishtime) {
		this.finishtime = finishtime;
	}

	public int getBimage() {
		return bimage;
	}

	public void setBimage(int bimage) {
		this.bimage = bimage;
	}
}
