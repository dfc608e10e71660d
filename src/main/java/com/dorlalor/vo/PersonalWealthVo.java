/*
 * Carries a double money value, two int values redpocket and recvpocket, and a list of RecordVo
 * entries with the BaseData result fields. size, get, clear and both addAll methods act on record
 * only.
 */
package com.dorlalor.vo;

import java.util.ArrayList;
import java.util.List;

public class PersonalWealthVo extends BaseData {

	private double money;
	private int redpocket;
	private int recvpocket;
	private List<RecordVo> record;

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getRedpocket() {
		return redpocket;
	}

	public void setRedpocket(int redpocket) {
		this.redpocket = redpocket;
	}

	public int getRecvpocket() {
		return recvpocket;
	}

	public void setRecvpocket(int recvpocket) {
		this.recvpocket = recvpocket;
	}

	public List<RecordVo> getRecord() {
		return record;
	}

	public void setRecord(List<RecordVo> record) {
		this.record = record;
	}

	/**
	 * Needs record to be non-null; the no-arg constructor ensures this, but the full constructor
	 * keeps whatever list it is given.
	 */
	public int size() {
		return record.size();
	}

	public RecordVo get(int pos) {
		return record.get(pos);
	}

	public Boolean addAll(PersonalWealthVo items) {
		Boolean result = true;

		// Returns false for a null wrapper, null record list or empty list. Only record entries
		// are merged, so the money, redpocket and recvpocket of items are ignored.
		if (items == null || items.record == null || items.size() < 1) {
			result = false;
		} else {
			record.addAll(items.record);
		}

		return result;
	}

	public Boolean addAll(List<RecordVo> items) {
		Boolean result = true;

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

	/**
	 * The three amounts and the record list are kept as passed.
	 */
	public PersonalWealthVo(int result, String errormsg, double money,
			int redpocket, int recvpocket, List<RecordVo> record) {
		super(result, errormsg);
		this.money = money;
		this.redpocket = redpocket;
		this.recvpocket = recvpocket;
		this.record = record;
	}

	/**
	 * Starts with an empty record list; money, redpocket and recvpocket keep their default value
	 * of zero.
	 */
	public PersonalWealthVo() {
		record = new ArrayList<RecordVo>();
	}

}
