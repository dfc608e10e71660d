/*
 * Holds a list of MyPage banners with the BaseData result fields. Only the three-argument
 * constructor sets the list; the other two leave banners null.
 */
package com.dorlalor.vo;

import java.util.List;

public class MyPageListVo extends BaseData {
	private List<MyPage> banners;

	public List<MyPage> getBanners() {
		return banners;
	}

	public void setBanners(List<MyPage> banners) {
		this.banners = banners;
	}

	public MyPageListVo(int result, String errormsg, List<MyPage> banners) {
		super(result, errormsg);
		this.banners = banners;
	}

	public MyPageListVo() {
	}

	public MyPageListVo(int result, String errormsg) {
		super(result, errormsg);
	}

}
