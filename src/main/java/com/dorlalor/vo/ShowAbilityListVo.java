package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * skills is the list behind size, get, addAll, clear and remove. collect holds the ids that the
 * user has collected.
 */
public class ShowAbilityListVo extends BaseData {
	
	private List<ShowAbilityListItemVo> skills;
	private List<String> collect;

	public List<String> getCollect() {
		return collect;
	}

	public void setCollect(List<String> collect) {
		this.collect = collect;
	}

	public List<ShowAbilityListItemVo> getSkills() {
		return skills;
	}

	public void setSkills(List<ShowAbilityListItemVo> skills) {
		this.skills = skills;
	}
	
	public ShowAbilityListVo() {
		skills = new ArrayList<ShowAbilityListItemVo>();
		collect = new ArrayList<String>();
	}
	
	public int size() {
		return skills.size();
	}
	
	public ShowAbilityListItemVo get(int pos){
		return skills.get(pos);
	}
	
	/**
	 * Merges only skills. Null or empty input returns false with no change.
	 */
	public Boolean addAll(ShowAbilityListVo items){
		Boolean result = true;
		
		if(items == null || items.skills == null || items.size() < 1) {
			result = false;
		}
		else {
			skills.addAll(items.skills);
		}
		
		return result;
	}
	
	public void clear(){
		skills.clear();
	}
	
	public Boolean remove(int pos) {
		skills.remove(pos);
		return true;
	}

}
