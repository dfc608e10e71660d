/*
 * Lists the members who answered a reward post, with avatar, name, description, time, an optional
 * image and a tip button. The button can be clicked only when mine is 1 and xuanshangid is null. A
 * tap then sends a RewardTooRequest for that member with either an even share of the post's money
 * or a fixed "1", depending on moneytype. leftcount starts from the post's value and is shared by
 * all rows: taps are blocked at 0, and it drops by one after each tip the server accepts. Attached
 * images load through image(), which stretches them to the screen width once they have loaded.
 */
package com.dorlalor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.edu.LoginActivity;
import com.dorlalor.edu.MineActivity;
import com.dorlalor.edu.R;
import com.dorlalor.http.EnigmaHttp;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.RewardTooRequest;
import com.dorlalor.utils.CommonUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.vo.BaseData;
import com.dorlalor.vo.RewarDetailsListVo;
import com.dorlalor.vo.RewardDetailsVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RewardDetailAdapter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the activity's application object, which answers isLogin for
	 * avatar taps.
	 */
	DaShangApplication application = new DaShangApplication();
	private RewardDetailsVo list;
	private Activity context;
	/**
	 * Post id, sent as the first argument of every tip request.
	 */
	private String id;
	private int mine;
	private boolean flag;
	private int index;
	private String xuanshangid;
	/**
	 * Remaining number of tips allowed for the whole post, not for a single row.
	 */
	private int leftcount;
	/**
	 * Refilled with the window's display metrics before each resize.
	 */
	private DisplayMetrics displaymetrics;
	private Button btn;
	private String pingjun;

	public RewardDetailAdapter(Activity context, RewardDetailsVo list,
			String id, int mine, String xuanshangid) {
		application = (DaShangApplication) context.getApplicationContext();
		this.context = context;
		this.list = list;
		this.id = id;
		this.mine = mine;
		this.xuanshangid = xuanshangid;
		leftcount = list.getLeftcount();
	}

	@Override
	public int getCount() {
		return list.size()==0 ?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		index = position;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			flag = false;
			convertView = View.inflate(context, R.layout.activity_reward_details_item, null);
			holder.iv_item_icon = (ImageView) convertView.findViewById(R.id.rewarddetails_item_iv_icon);
			holder.tv_item_name = (TextView) convertView.findViewById(R.id.rewarddetails_item_tv_name);
			holder.iv_item_img = (ImageView) convertView.findViewById(R.id.rewarddetails_item_iv_img);
			holder.tv_item_data = (TextView) convertView.findViewById(R.id.rewarddetails_item_tv_data);
			holder.btn_item_dashang = (Button) convertView.findViewById(R.id.rewarddetails_item_iv_dashang);
			holder.tv_item_content = (TextView) convertView.findViewById(R.id.rewarddetails_item_tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An avatar tap opens that member's profile in MineActivity with their userid, or opens
		// the login screen when nobody is logged in.
		holder.iv_item_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(application.isLogin() == false){
					new GetToast(context).showToast("请先登录");
					context.startActivity(new Intent(context, LoginActivity.class));
				}else{
					context.startActivity(new Intent(context, MineActivity.class).putExtra("id", list.getMember().get(position).getUserid()));
				}
			}
		});
		holder.tv_item_name.setText(list.getMember().get(position).getNickname());
		holder.tv_item_content.setText(list.getMember().get(position).getDesc());
		holder.tv_item_data.setText(CommonUtil.getStandardDate(list.getMember().get(position).getTime()));
		// The post owner's view (mine 1, no xuanshangid) gets a clickable button labeled by member
		// state; every other view shows "未打赏" or "已打赏" as plain status.
		if (mine == 1 && xuanshangid == null) {
			holder.btn_item_dashang.setText(list.getMember().get(position).getState()==0?"打赏":"已打赏");
			holder.btn_item_dashang.setClickable(true);
			// The listener is rebuilt on every bind, so it refers to this row's position and
			// button.
			holder.btn_item_dashang.setOnClickListener(onclick(holder.btn_item_dashang, position));
		} else {
			holder.btn_item_dashang.setText(list.getMember().get(position).getState()==0?"未打赏":"已打赏");
			holder.btn_item_dashang.setClickable(false);
		}
		if (flag) {
			holder.btn_item_dashang.setText("已打赏");
			holder.btn_item_dashang.setClickable(false);
		}
		ImageLoader.getInstance().displayImage(EnigmaHttp.basePicUrl + "/" + list.getMember().get(position).getAvatar(),
				holder.iv_item_icon);
		// Rows without an image hide the view, so an image from a recycled row does not show.
		if (list.getMember().get(position).getImage() == null) {
			holder.iv_item_img.setVisibility(View.GONE);
		} else {
			holder.iv_item_img.setAdjustViewBounds(true);
			holder.iv_item_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					EnigmaHttp.basePicUrl + "/" + list.getMember().get(position).getImage(), holder.iv_item_img,
					image(holder.iv_item_img));

		}
		return convertView;
	}

	/**
	 * After the bitmap loads, resizes the view to the screen width while keeping its measured
	 * aspect ratio.
	 */
	public ImageLoadingListener image(final ImageView image) {
		return new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				displaymetrics = new DisplayMetrics();
				context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				ViewTreeObserver vto = image.getViewTreeObserver();
				// Removed after its first resize, since each setLayoutParams asks for another layout.
				// Returning true lets the draw proceed.
				vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						int height = image.getMeasuredHeight();
						int width = image.getMeasuredWidth();
						// Integer math multiplies before dividing, so the height does not collapse
						// to a whole ratio first.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displaymetrics.widthPixels,
								displaymetrics.widthPixels * height / width);
						image.setLayoutParams(params);
						image.getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};

	}

	/**
	 * Applies the same screen-width resize to a view that is already showing, without waiting for
	 * an image load.
	 */
	public void image2(final Activity content, final ImageView image) {
		displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		ViewTreeObserver vto = image.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				int height = image.getMeasuredHeight();
				int width = image.getMeasuredWidth();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(displaymetrics.widthPixels,
						displaymetrics.widthPixels * height / width);
				image.setLayoutParams(params);
				image.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});
	}

	public View.OnClickListener onclick(final Button btn, final int position) {
		return new View.OnClickListener() {
			// Kept per listener, so each row's button holds its own last computed amount.
			private Double tingjun;
			private String money;
			@Override
			public void onClick(View v) {
				// The shared leftcount is checked first, so no request is sent once the limit is
				// reached.
				if (leftcount == 0) {
					new GetToast(context).showToast("已到达打赏人数上限");
				} else {
					
					// Stops a second tip to a member already marked state 1.
					if (mine == 1 && xuanshangid == null && list.getMember().get(position).getState() == 1) {
						new GetToast(context).showToast("已打赏");
					} else {
						if (list.getMoneytype() == 1) {
							// Even share is the total money over totalcount. Example: money "10"
							// and totalcount 3 give 3.3333333333333335.
							tingjun = Double.valueOf(list.getMoney()) / list.getTotalcount();
							money = String.valueOf(tingjun);
							// keep at most two decimal places, truncating the rest
							if (tingjun.toString().contains(".")) {
								if (tingjun.toString().split("\\.")[1].length() > 2) {
									// Continuing the example, "3.3333333333333335" becomes
									// "3.333333333333333500" and is cut three characters past the
									// dot to "3.33". The amount is truncated, never rounded up.
									String jingdedouble=tingjun.toString()+"00";
									int jingdeshu=jingdedouble.indexOf(".");
									String jingdestringshu=jingdedouble.substring(0, jingdeshu+3);
									double jingde=Double.valueOf(jingdestringshu);
									money = ""+jingde;
									
								}
							}
						}else{
							// Any moneytype other than 1 sends a fixed amount of "1".
							money ="1";
						}
						RewardTooRequest rt = new RewardTooRequest();
						// Sends the post id, the member's userid, moneytype, the amount string and
						// the post content.
						rt.send(id, list.getMember().get(position).getUserid(), list.getMoneytype(), money, list.getContent(),
								new EnigmaHttpCallback() {
									@Override
									public void onSuccess(String result) {
										// Result 0 is success, and only then is the member marked
										// tipped, this button relabeled and disabled, and leftcount
										// decremented. Any other result shows the server's errormsg.
										BaseData res= JSONObject.parseObject(result, BaseData.class);
										if(res.getResult()==0){
											new GetToast(context).showToast("打赏成功");
											list.getMember().get(position).setState(1);
											btn.setText("已打赏");
											btn.setClickable(false);
											leftcount--;
										}else{
											new GetToast(context).showToast(res.getErrormsg());
										}
										
									}

									@Override
									public void onFailure(String msg) {
										// A request failure leaves the member state, the button
										// and leftcount unchanged.
										new GetToast(context).showToast("打赏失败,请稍后再试");
									}
								});
					}
				}
			}
		};
	}

	class ViewHolder {
		ImageView iv_item_icon, iv_item_img;
		TextView tv_item_name, tv_item_data, tv_item_content;
		Button btn_item_dashang;
	}
}
