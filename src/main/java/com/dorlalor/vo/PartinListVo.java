/*
 * Holds a list of PartinItemVo skills plus a list of partin strings. size, get, clear and addAll
 * work on skills only, while partin is reached only through its getter and setter.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class PartinListVo extends BaseData {
	
	private List<PartinItemVo> skills;
	private List<String> partin;

	public List<String> getPartin() {
		return partin;
	}

	public void setPartin(List<String> partin) {
		this.partin = partin;
	}

	public List<PartinItemVo> getSkills() {
		return skills;
	}

	public void setSkills(List<PartinItemVo> skills) {
		this.skills = skills;
	}
	
	public int size() {
		return skills.size();
	}
	
	/**
	 * skills is kept as passed, while partin always starts as a new empty list.
	 */
	public PartinListVo(int result, String errormsg, List<PartinItemVo> skills) {
		super(result, errormsg);
		this.skills = skills;
		this.partin = new ArrayList<String>();
	}
	
	public PartinListVo() {
		skills = new ArrayList<PartinItemVo>();
		partin = new ArrayList<String>();
	}
	
	public PartinItemVo get(int pos){
		return skills.get(pos);
	}
	
	public Boolean addAll(PartinListVo items){
		Boolean result = true;
		
		// Only items.skills is merged; the partin strings of items are not copied. Null or empty
		// input returns false.
		if(items == null || items.skills == null || items.size() < 1) {
			result = false;
		}
		else {
			skills.addAll(items.skills);
		}
		
		return result;
	}
	
	public Boolean addAll(List<PartinItemVo> items){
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
