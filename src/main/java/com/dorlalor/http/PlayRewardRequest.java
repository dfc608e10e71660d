package com.dorlalor.http;

public class PlayRewardRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/reward";
	}
	
	/**
	 * 
	 * @param id 赏金id
	 * @param type 赏金类型 1：橙币 2：现金
	 * @param payment 赏金数量
	 * @param content 留言
	 * @param callback
	 */
	public void send(String id, int type, double payment, String content,  EnigmaHttpCallback callback){
		this.callback = callback;
		params.addBodyParameter("id", id);
		params.addBodyParameter("payment", payment + "");
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("content", content);
		send();
	}
}
