package com.dorlalor.vo;

/**
 * Reply of /changeavatar: the new avatar path under basePicUrl.
 */
public class ChangeAvatarVo extends BaseData {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
