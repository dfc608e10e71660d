/*
 * Holds a list of ItemOfConcernsVo users with the BaseData result fields. The two shorter
 * constructors start the list empty, and the three-argument one keeps the list it is given.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class ListOfConcernsVo extends BaseData {

	 private List<ItemOfConcernsVo> user;

	public List<ItemOfConcernsVo> getUser() {
		return user;
	}

	public void setUser(List<ItemOfConcernsVo> user) {
		this.user = user;
	}
	
	
	public ListOfConcernsVo(int result, String errormsg, List<ItemOfConcernsVo> user) {
		super(result, errormsg);
		this.user = user;
	}
	
	public ListOfConcernsVo() {
		user = new ArrayList<ItemOfConcernsVo>();
	}
	
	
	public ListOfConcernsVo(int result, String errormsg) {
		super(result, errormsg);
		user = new ArrayList<ItemOfConcernsVo>();
	}
	/**
	 * Delegates to List.get, so pos must lie between 0 and size() - 1.
	 */
	public ItemOfConcernsVo get(int pos){
		return user.get(pos);
	}
	
	public Boolean addAll(ListOfConcernsVo items){
		Boolean result = true;
		
		// A null wrapper, null list or empty list yields false; otherwise all of its users are
		// appended after the current ones and true is returned.
		if(items == null || items.user == null || items.size() < 1) {
			result = false;
		}
		else {
			user.addAll(items.user);
		}
		
		return result;
	}
	
	public Boolean addAll(List<ItemOfConcernsVo> items){
		Boolean result = true;
		
		if(items == null || items.size() < 1) {
			result = false;
		}
		else {
			user.addAll(items);
		}
		
		return result;
	}
	
	public void clear(){
		user.clear();
	}
	public int size() {
		return user.size();
	}
}
