package com.dorlalor.vo;

/**
 * Custom payload of a push: kind picks the screen, content is the mission id or URL.
 */
public class PushMessageVo {

	private int kind;
	private String content;

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
