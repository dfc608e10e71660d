/*
 * Loads one person's profile and shows its signature, sex, constellation and hometown.
 * onActivityCreated binds the views and then sends the first request. onResume sends the request
 * again each time the fragment returns to the foreground, so the views follow the latest server
 * data. A successful reply replaces mPersonalInfoVos, and when its result is 0, setText copies the
 * fields into the views.
 */
package com.dorlalor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetPersonalInfoRequest;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.ConstellationUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.TimeUtils;
import com.dorlalor.vo.PersonalInfoVo;

import java.text.ParseException;

public class ZiLiaoFragment extends Fragment{
	private TextView mNameTextView,mSexTextView,mXinZuoTextView,mLocationTextView;
	ImageView mXinZuoImageView;
	private PersonalInfoVo mPersonalInfoVos;
	/**
	 * Arguments holding the id of the profile to load; without them an empty id is sent.
	 */
	private Bundle data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ziliao, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The views must be bound before the request goes out, since its success callback writes
		// to them.
		initData();
	}

	private void initView() {
		data=getArguments();
		mNameTextView=(TextView) getView().findViewById(R.id.tv_name);
		mSexTextView=(TextView) getView().findViewById(R.id.tv_sex);
		mXinZuoTextView =(TextView) getView().findViewById(R.id.tv_xinzuo);
		mLocationTextView =(TextView) getView().findViewById(R.id.tv_location);
		mXinZuoImageView=(ImageView) getView().findViewById(R.id.mInfoConstellationIv);
	}
	
	private void initData() {
		mPersonalInfoVos=new PersonalInfoVo();
		sendGetPersonalRequest();
	}
	
	/**
	 * 获取个人信息
	 */
	private void sendGetPersonalRequest() {
		if(CommonUtil.isNetworkAvailable(getActivity())!=0){
			GetPersonalInfoRequest mGetPersonalInfoRequest=new GetPersonalInfoRequest();
			mGetPersonalInfoRequest.clearCache();
			mGetPersonalInfoRequest.send(data==null?"":data.getString("id"), new EnigmaHttpCallback(){

				@Override
				public void onSuccess(String result) {
					// The parsed reply replaces the stored object even when result is not 0, but
					// the views are refreshed only for result 0.
					mPersonalInfoVos=JSON.parseObject(result, PersonalInfoVo.class);
					if(mPersonalInfoVos.getResult()==0){
						setText();
					}
				}

				@Override
				public void onFailure(String msg) {
					
					
				}
				
			});
		}else{
			new GetToast(getActivity()).showToast("无法连接网络请稍后重试");
		}
		
	}
	/**
	 * Fills the views from mPersonalInfoVos; the name view shows the signature field.
	 */
	protected void setText() {
		mNameTextView.setText(mPersonalInfoVos.getSignature());
		// Sex 0 shows the male text with the boy icon; every other value shows the female text
		// with the girl icon.
		if(mPersonalInfoVos.getSex()==0)
		{
			mSexTextView.setText("男");
			mSexTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.boy, 0);
		}
		else
		{
			mSexTextView.setText("女");
			mSexTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.girl, 0);
		}
		try {
			// The birthday long is first formatted as a yyyy-MM-dd string, because the
			// constellation helper takes a date string. A ParseException skips the rest of this
			// block and leaves both constellation views as they were, while the hometown is still
			// set.
			String birthday=TimeUtils.longToString(mPersonalInfoVos.getBirthday(), "yyyy-MM-dd");
			String xinzuo = ConstellationUtil.calculateConstellation(birthday);
			if(xinzuo!=null)
			{
				// Each of the twelve constellation names picks its own icon; a name that matches
				// none of them leaves the icon background unchanged.
				if(xinzuo.equals("摩羯座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.mo_jie);
				}
				else if(xinzuo.equals("水瓶座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.shui_ping);
				}
				else if(xinzuo.equals("双鱼座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.shuang_yu);
				}
				else if(xinzuo.equals("白羊座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.mu_yang);
				}
				else if(xinzuo.equals("金牛座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.jin_niu);
				}
				else if(xinzuo.equals("双子座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.shuang_zi);
				}
				else if(xinzuo.equals("巨蟹座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.ju_xie);
				}
				else if(xinzuo.equals("狮子座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.shi_zi);
				}
				else if(xinzuo.equals("处女座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.chu_nv);
				}
				else if(xinzuo.equals("天秤座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.tian_ping);
				}
				else if(xinzuo.equals("天蝎座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.tian_xie);
				}
				else if(xinzuo.equals("射手座"))
				{
					mXinZuoImageView.setBackgroundResource(R.drawable.she_shou);
				}
			}
			mXinZuoTextView.setText(xinzuo);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		mLocationTextView.setText(mPersonalInfoVos.getHometown());
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs after onActivityCreated on first display, so the profile is requested
		// here as well as in initData.
		sendGetPersonalRequest();
	}
}
