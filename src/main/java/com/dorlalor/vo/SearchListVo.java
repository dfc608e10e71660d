/*
 * Holds a list of SearchVo users, which stays null until setUser is called.
 */
package com.dorlalor.vo;

import java.util.List;

public class SearchListVo extends BaseData {
	
	 private List<SearchVo> user;

	public List<SearchVo> getUser() {
		return user;
	}

	public void setUser(List<SearchVo> user) {
		this.user = user;
	}
}
