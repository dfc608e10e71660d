/*
 * Carries a variety value, a remark and a list of city names alongside the BaseData result fields,
 * each reached through plain accessors.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class CityInfoVo extends BaseData {

	private int variety;
	private String desc;// 备注
	private List<String> city;

	public int getVariety() {
		return variety;
	}

	public void setVariety(int variety) {
		this.variety = variety;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<String> getCity() {
		return city;
	}

	public void setCity(List<String> city) {
		this.city = city;
	}

	public CityInfoVo(int result, String errormsg, int variety, String desc,
			List<String> city) {
		super(result, errormsg);
		this.variety = variety;
		this.desc = desc;
		// Here, as in the other two constructors, city starts as a new empty list; use setCity or
		// getCity to fill it.
		this.city = new ArrayList<String>();
	}

	public CityInfoVo() {
		city = new ArrayList<String>();
	}

	public CityInfoVo(int result, String errormsg) {
		super(result, errormsg);
		city = new ArrayList<String>();
	}
}
