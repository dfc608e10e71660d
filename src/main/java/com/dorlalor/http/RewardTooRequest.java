package com.dorlalor.http;

public class RewardTooRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/bounty";
	}
	
	/**
	 * 
	 * @param userid 用户id
	 * @param id 任务id
	 * @param type 赏金类型 0：橙币，1：支付宝
	 * @param payment 赏金数量
	 * @param content 鼓励留言
	 * @param callback
	 */
	public void send(String id, String userid, int type, String payment, String content,  EnigmaHttpCallback callback){
			// The parameter order is id then userid, though the Javadoc lists userid first. For a
			// null payment, + "" sends "null".
			this.callback = callback;
			
			params.addBodyParameter("id", id);
			params.addBodyParameter("userid", userid);
			params.addBodyParameter("type", type + "");
			params.addBodyParameter("payment", payment + "");
			params.addBodyParameter("content", content);
			send();
	}
}
