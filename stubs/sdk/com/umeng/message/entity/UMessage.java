// Stand-in for umeng push UMessage: a pushed message with its custom JSON payload.
package com.umeng.message.entity;

public class UMessage {

	public String custom;
}
