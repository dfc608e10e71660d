/*
 * Holds a list of RewardListItemVo skills and two string lists, collect and partin, with the
 * BaseData result fields. size, get, clear, remove and addAll act on skills only.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class RewardListVo extends BaseData {
	
	private List<RewardListItemVo> skills;
	private List<String> collect;
	private List<String> partin;

	public List<String> getPartin() {
		return partin;
	}

	public void setPartin(List<String> partin) {
		this.partin = partin;
	}

	public List<String> getCollect() {
		return collect;
	}

	public void setCollect(List<String> collect) {
		this.collect = collect;
	}

	public List<RewardListItemVo> getSkills() {
		return skills;
	}

	public void setSkills(List<RewardListItemVo> skills) {
		this.skills = skills;
	}
	
	public int size() {
		return skills.size();
	}
	
	/**
	 * skills and collect are kept as passed, while partin always starts as a new empty list.
	 */
	public RewardListVo(int result, String errormsg, List<RewardListItemVo> skills, List<String> collect) {
		super(result, errormsg);
		this.skills = skills;
		this.collect = collect;
		this.partin = new ArrayList<String>();
	}
	
	public RewardListVo() {
		skills = new ArrayList<RewardListItemVo>();
		collect = new ArrayList<String>();
		partin = new ArrayList<String>();
	}
	
	public RewardListItemVo get(int pos){
		return skills.get(pos);
	}
	
	public Boolean addAll(RewardListVo items){
		Boolean result = true;
		
		// Merges only items.skills; the collect and partin lists of items are left out. Null or
		// empty input returns false.
		if(items == null || items.skills == null || items.size() < 1) {
			result = false;
		}
		else {
			skills.addAll(items.skills);
		}
		
		return result;
	}
	
	public Boolean addAll(List<RewardListItemVo> items){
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
	
	/**
	 * Because pos is an int, List.remove(int) removes by index, not by element, and later entries
	 * shift down one place. An index outside 0 to size() - 1 throws rather than returning false;
	 * otherwise the result is always true.
	 */
	public Boolean remove(int pos) {
		skills.remove(pos);
		return true;
	}

}
