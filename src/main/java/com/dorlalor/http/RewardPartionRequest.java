/*
 * Joins a task by posting its id, a content string and an optional image to /partin.
 */
package com.dorlalor.http;

import com.dorlalor.utils.CommonUtil;

import java.io.File;

public class RewardPartionRequest extends EnigmaHttp{

	protected String urlPath(){
		return "/partin";
	}
	
	/**
	 * 
	 * @param id 任务id
	 * @param content 内容
	 * @param image 图片
	 * @param callback
	 */
	public void send(String id, String content, File image, EnigmaHttpCallback callback){
		this.callback = callback;
		params.addBodyParameter("id", id);
		params.addBodyParameter("content", content);
		
		// With no image, no image part is sent; otherwise the file that CommonUtil.compressImage
		// returns for the image's path is uploaded in place of the original.
		if(null != image){
			File file = CommonUtil.compressImage(image.getPath());
			params.addBodyParameter("image", file);
		}
		
		send();
	}
}
