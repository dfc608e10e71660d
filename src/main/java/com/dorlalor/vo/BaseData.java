package com.dorlalor.vo;

/**
 * Reply envelope of every request: result 0 is success, otherwise errormsg says why.
 */
public class BaseData {

	private int result;
	private String errormsg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public BaseData() {
	}

	public BaseData(int result, String errormsg) {
		this.result = result;
		this.errormsg = errormsg;
	}
}
