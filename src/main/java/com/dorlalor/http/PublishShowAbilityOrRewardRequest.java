package com.dorlalor.http;

import android.text.TextUtils;

import java.io.File;

public class PublishShowAbilityOrRewardRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/publish";
	}
	
	/**
	 * 
	 * @param missiontype 1：悬赏 0：展翅
	 * @param kind 36个二级子分类id
	 * @param content 文字描述
	 * @param image0 图片1
	 * @param image1 图片2
	 * @param image2 图片3
	 * @param video 视频
	 * @param city 
	 * @param address
	 * @param loc
	 * @param endtime 任务截至时间
	 * @param rewardtype 赏金类型
	 * @param money 赏金数量
	 * @param total 参与人数
	 * @param bimage 一图可见，是否需要打赏 1：是 0：否
	 * @param breward 赏金是否能被查看 1：是 0：否
	 * @param viewtype 图片展示方式 1-左右展示 0-上下展示 暂时为1
	 * @param desc 图片的描述 暂时为PS成果图
	 * @param viewpic 模板图片
	 * @param viewvideo 视频
	 * @param callback
	 */
	public void send(int missiontype, int kind, 
			String content,  
			File image0, File image1, File image2, File image3, File image4, File image5, File image6, File image7, File image8,
			File video,  
			String city, String address, String loc, 
			long endtime, 
			int rewardtype, String money, int total,  
			int bimage, int breward, int viewtype, String desc, File viewpic, File viewvideo, 
			EnigmaHttpCallback callback){
		// missiontype, kind, endtime, rewardtype, money, total and bimage are always sent. A value
		// of -1, null or an empty file leaves out each of the others.
		this.callback = callback;
		
		params.addBodyParameter("missiontype", missiontype + "");
		
		params.addBodyParameter("kind", kind + "");
		
		// -1 marks breward as unset, and viewtype below uses the same sentinel.
		if (breward != -1) {
			params.addBodyParameter("breward", breward + "");
		}
		
		if (viewtype != -1) {
			params.addBodyParameter("viewtype", viewtype + "");
		}
		
		if (desc != null) {
			params.addBodyParameter("desc", desc);
		}
		
		// File.length() is 0 for a missing or empty file, so such a file is never uploaded. The
		// same holds for every image and video below.
		if(viewpic != null  && viewpic.length() > 0){
			params.addBodyParameter("viewpic", viewpic);
		}
		
		if(viewvideo != null  && viewvideo.length() > 0){
			params.addBodyParameter("viewvideo", viewvideo);
		}
		
		// Null or empty content is left out.
		if(content != null && !TextUtils.isEmpty(content)){
			params.addBodyParameter("content", content);
		}
		
		if(image0 != null  && image0.length() > 0){
			params.addBodyParameter("image0", image0);
		}
		
		if(image1 != null  && image1.length() > 0){
			params.addBodyParameter("image1", image1);
		}
		
		if(image2 != null  && image2.length() > 0){
			params.addBodyParameter("image2", image2);
		}
		
		if(image3 != null  && image3.length() > 0){
			params.addBodyParameter("image3", image3);
		}
		if(image4 != null  && image4.length() > 0){
			params.addBodyParameter("image4", image4);
		}
		if(image5 != null  && image5.length() > 0){
			params.addBodyParameter("image5", image5);
		}
		if(image6 != null  && image6.length() > 0){
			params.addBodyParameter("image6", image6);
		}
		if(image7 != null  && image7.length() > 0){
			params.addBodyParameter("image7", image7);
		}
		if(image8 != null  && image8.length() > 0){
			params.addBodyParameter("image8", image8);
		}
		
		if(video != null  && video.length() > 0){
			params.addBodyParameter("video", video);
		}
		
		// city, address and loc are sent even when empty. Only null leaves them out.
		if(city != null){
			params.addBodyParameter("city", city);
		}
		
		if(address != null){
			params.addBodyParameter("address", address);
		}
		
		if(loc != null){
			params.addBodyParameter("loc", loc);
		}
		
		params.addBodyParameter("endtime", endtime + "");
		
		params.addBodyParameter("rewardtype", rewardtype + "");
		
		// money is already a String, so a null money is sent as the text "null".
		params.addBodyParameter("money", money + "");
		
		params.addBodyParameter("total", total + "");
		
		
		params.addBodyParameter("bimage", bimage + "");
		
		send();
	}
}
