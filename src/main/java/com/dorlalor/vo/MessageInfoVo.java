/*
 * Holds a list of MessageInfosVo records, which stays null until setRecord is called.
 */
package com.dorlalor.vo;

import java.util.List;

public class MessageInfoVo extends BaseData {

	private List<MessageInfosVo> record;

	public List<MessageInfosVo> getRecord() {
		return record;
	}

	public void setRecord(List<MessageInfosVo> record) {
		this.record = record;
	}

}
