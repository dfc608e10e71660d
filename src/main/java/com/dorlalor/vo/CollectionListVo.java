/*
 * Holds a list of CollectionListItemVo skills with the BaseData result fields. addAll merges
 * further pages into it, while get, size and clear work on the same list.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class CollectionListVo extends BaseData {
	
	private List<CollectionListItemVo> skills;

	public List<CollectionListItemVo> getSkills() {
		return skills;
	}

	public void setSkills(List<CollectionListItemVo> skills) {
		this.skills = skills;
	}
	
	public int size() {
		return skills.size();
	}
	
	/**
	 * The list is kept as passed, so a null here leaves size, get, clear and addAll without a list
	 * until setSkills is called.
	 */
	public CollectionListVo(int result, String errormsg, List<CollectionListItemVo> skills) {
		super(result, errormsg);
		this.skills = skills;
	}
	
	public CollectionListVo() {
		skills = new ArrayList<CollectionListItemVo>();
	}
	
	public CollectionListItemVo get(int pos){
		return skills.get(pos);
	}
	
	public Boolean addAll(CollectionListVo items){
		Boolean result = true;
		
		// items.skills is checked for null before items.size() reads it; null or empty input
		// returns false.
		if(items == null || items.skills == null || items.size() < 1) {
			result = false;
		}
		else {
			skills.addAll(items.skills);
		}
		
		return result;
	}
	
	public Boolean addAll(List<CollectionListItemVo> items){
		Boolean result = true;
		
		if(items == null || items.size() < 1) {
			result = false;
		}
		else {
			skills.addAll(items);
		}
		
		return result;
	}
	
	public void clear(){
		skills.clear();
	}

}
