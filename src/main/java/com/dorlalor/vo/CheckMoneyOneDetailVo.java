/*
 * Has the same shape as the detail list but holds CheckMoneyOneDetaiItemlVo records: one list plus
 * the BaseData result fields, grown by addAll and read by size and get.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class CheckMoneyOneDetailVo extends BaseData {

	/**
	 * The list is created at declaration, so it starts empty whichever constructor is used.
	 */
	private List<CheckMoneyOneDetaiItemlVo> record = new ArrayList<CheckMoneyOneDetaiItemlVo>();

	public List<CheckMoneyOneDetaiItemlVo> getRecord() {
		return record;
	}

	public void setRecord(List<CheckMoneyOneDetaiItemlVo> record) {
		this.record = record;
	}

	public CheckMoneyOneDetailVo() {
	}

	public CheckMoneyOneDetailVo(int result, String errormsg) {
		super(result, errormsg);
	}

	public int size() {
		return record.size();
	}

	public CheckMoneyOneDetaiItemlVo get(int pos) {
		return record.get(pos);
	}

	public Boolean addAll(CheckMoneyOneDetailVo items) {
		Boolean result = true;

		if (items == null || items.record == null || items.size() < 1) {
			result = false;
		} else {
			record.addAll(items.record);
		}

		return result;
	}

	public Boolean addAll(List<CheckMoneyOneDetaiItemlVo> items) {
		Boolean result = true;

		// A null or empty list returns false and appends nothing; otherwise its elements are
		// appended in order after the existing ones and true is returned.
		if (items == null || items.size() < 1) {
			result = false;
		} else {
			record.addAll(items);
		}

		return result;
	}

	public void clear() {
		record.clear();
	}

}
