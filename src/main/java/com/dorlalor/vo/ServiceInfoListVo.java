/*
 * Holds a list of ServiceInfoListItemVo entries and an id. Callers append single items or whole
 * pages, reverse the order in place, count entries and clear the list.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 增加服务器交互的公共VO
 * 
 */
public class ServiceInfoListVo  extends BaseData{
	/*
	 * 信息列表
	 */
	private List<ServiceInfoListItemVo> info;
	/*
	 * ID
	 */
	private String id;
	
	public int size() {
		return info.size();
	}
	
	public void clear(){
		info.clear();
	}
	
	/**
	 * Reverses info in place, so a list a, b, c becomes c, b, a for every later read through
	 * getInfo.
	 */
	public void reverse(){
		Collections.reverse(info);
	}
	
	
	public Boolean addAll(ServiceInfoListVo items){
		Boolean result = true;
		// items.info is checked for null before items.size() reads it; null or empty input returns
		// false and leaves info unchanged.
		if(items == null || items.info == null || items.size() < 1) {
			result = false;
		}else {
			info.addAll(items.info);
		}
		return result;
	}
	
	/**
	 * A null item is refused with false; any other item is appended to the end and true is
	 * returned.
	 */
	public Boolean add(ServiceInfoListItemVo vo){
		Boolean result = true;
		if(vo != null) {
			info.add(vo);
		}else {
			result = false;
		}
		return result;
	}
	
	
	public Boolean addAll(List<ServiceInfoListItemVo> items){
		Boolean result = true;
		if(items == null|| items.size() < 1) {
			result = false;
		}else {
			info.addAll(items);
		}
		return result;
	}
	
	
	public List<ServiceInfoListItemVo> getInfo() {
		return info;
	}

	public void setInfo(List<ServiceInfoListItemVo> info) {
		this.info = info;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ServiceInfoListVo(){
		info = new ArrayList<ServiceInfoListItemVo>();
	}	
	
	/**
	 * Unlike the no-arg constructor, this one leaves info null, so setInfo must be called before
	 * size, clear, reverse or any add.
	 */
	public ServiceInfoListVo(int result, String errormsg)
	{	super(result, errormsg);	}
}
