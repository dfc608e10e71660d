package com.dorlalor.view;

/**
 * 分享框的回调
 */
public interface FenXiangInf {
	/** 分享给微信好友 */
	void weixin();

	/** 分享到微信朋友圈 */
	void penyouquan();
}
