/*
 * Holds a list of FriendsItemVo entries; phones stays null until setPhones is called, and size
 * needs it set.
 */
package com.dorlalor.vo;

import java.util.List;

public class FriendListVo extends BaseData {
	private List<FriendsItemVo> phones;

	public int size() {
		return phones.size();
	}

	public List<FriendsItemVo> getPhones() {
		return phones;
	}

	public void setPhones(List<FriendsItemVo> phones) {
		this.phones = phones;
	}
	
}
