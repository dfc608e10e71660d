/*
 * Keeps a public list of activity messages alongside the BaseData result fields. Callers merge
 * further pages into it with addAll, read entries by index, count them and clear the list.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of activity messages: the two shorter constructors create it empty, the full one
 * keeps the list passed.
 */
public class ActivityMessagesVo  extends BaseData  {
	/**
	 * The field is public, so callers may replace it directly; size, get, clear and both addAll
	 * methods need it to be non-null.
	 */
	public List<ActivityMessageVo> message; 
	
	public int size() {
		return message.size();
	}
	
	public ActivityMessagesVo() {
		message = new ArrayList<ActivityMessageVo>();
	}
	
	public ActivityMessagesVo(int result, String errormsg) {
		super(result, errormsg);
		message = new ArrayList<ActivityMessageVo>();
	}
	
	public ActivityMessagesVo(int result, String errormsg, List<ActivityMessageVo> message) {
		super(result, errormsg);
		this.message = message;
	}
	
	public Boolean addAll(ActivityMessagesVo items){
		Boolean result = true;
		
		// The null list is tested before items.size(), so short-circuiting avoids calling size on
		// a null list. Null or empty input returns false and leaves this list unchanged.
		if(items == null || items.message == null || items.size() < 1) {
			result = false;
		}
		else {
			message.addAll(items.message);
		}
		
		return result;
	}

    public Boolean addAll(List<ActivityMessageVo> items){
		Boolean result = true;
		
		if(items == null || items.size() < 1) {
			result = false;
		}
		else {
			message.addAll(items);
		}
		
		return result;
	}
	
	public void clear(){
		message.clear();
	}
	
	public ActivityMessageVo get(int pos){
		return message.get(pos);
	}
}
