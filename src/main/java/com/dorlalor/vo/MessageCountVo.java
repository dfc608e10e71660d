/*
 * Holds the three unread counts as strings, so a caller must parse each before comparing or adding
 * them, and must allow for null when a count was never set.
 */
package com.dorlalor.vo;

/**
 * Unread counts of /message/count, each as decimal text.
 */
public class MessageCountVo extends BaseData {

	private String activity;
	private String comment;
	private String letter;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
