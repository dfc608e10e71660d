package com.dorlalor.vo;

/**
 * One home banner: type 0 none, 1 skill, 2 reward, 3 web page, 4 letters; redirect is the target id or URL.
 */
public class MyPage {

	private String image;
	private int type;
	private String redirect;
	private String name;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
