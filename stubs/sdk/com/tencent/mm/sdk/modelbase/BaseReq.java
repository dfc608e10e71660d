// Stand-in for the WeChat SDK BaseReq: a request that the app hands to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
}
