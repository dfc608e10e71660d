/*
 * Publishes a reward either as cash or as red envelopes, and can require participants to attach a
 * photo. On start it loads the wallet balance and the remaining envelope count from the server. On
 * each resume it reloads the balance and picks up a photo chosen on another screen through
 * Bimp.tempSelectBitmap, saving it as a JPEG file. Input is checked when a field's focus changes
 * and checked again on commit. Commit then masks stored words in the description and sends the
 * publish request, opening a success screen when the result is 0. rewardType (1 cash, 0 envelope)
 * decides which fields show, which checks run and what is sent.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.GetOwnLessMoneyRequest;
import com.dorlalor.http.GetRedEnvelopeNumberRequest;
import com.dorlalor.http.PublishShowAbilityOrRewardRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.ChoosePay;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.DialogUtil;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.Util;
import com.dorlalor.vo.MissionIdVo;
import com.dorlalor.vo.RewardRemainsCash;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

/**
 * 发布悬赏
 */
public class RewardPublishActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{
	private LinearLayout mBackLinearLayout;// 返回
	private TextView mChongZhiTextView,mRemainsCashTextView,mRemainsHongBaoNumberTextView,mCommitTextView;// 充值 发布
	private LinearLayout mCashLinearLayout,mRedEnvelpoeLinearLayout;//现金红包
	private EditText mCashNumberEditText,mCashPeopleNumberEditText,mRedenvelpoeNumberEditText,mDescriptionEditText;;
	private FrameLayout mPhotoFrameLayout;
	private ImageView mPhotoImageView,mAddPhotoImageView,mDeleteImageView;
	private ToggleButton mSlideButtonOne;
	private ProgressBar mProgressBar;
	/**
	 * Mirrors bimage as a boolean; the toggle listener flips both together.
	 */
	private boolean requiresPhoto;
	private View view;
	private ImageView red_btn,money_btn;
	private RelativeLayout rl_money,rl_hongbao;
	/** 0-红包 1-现金 */
	private int rewardType;//用户想发布的类型 现金还是红包
	/**
	 * Number of people paid: the cash people field in cash mode, or the envelope count in envelope
	 * mode.
	 */
	private int rewardPeopleNumber;
	/** 0-不需要 1-需要*/
	private int bimage;
	/**
	 * Wallet balance from the last successful balance request; it stays 0 until one succeeds, so
	 * any cash amount counts as insufficient before then.
	 */
	private double money;
	/**
	 * Remaining envelopes, read from the same money field of the response type used for the
	 * balance; it stays 0 if the request fails, so every envelope count of 20 or more is refused.
	 */
	private double redEnvelopeNumber;
	/**
	 * Raw trimmed text of the cash amount or envelope count, shared by the focus checks, commit,
	 * the payment dialog and the publish request.
	 */
	private String moneyRemains;
	private InfoDao dao;
	/**
	 * Words loaded from the local database that are masked with "***" in the description on
	 * commit.
	 */
	private List<String>queryWords;
	/**
	 * JPEG written from the selected photo in onResume and sent with the publish request; it is
	 * null when no photo is chosen or after delete.
	 */
	private File img;
	private String mCurrentPosition,content,city,address,loc;
	private InputMethodManager manager;
	private int redEnvelpoeNumber;
	
	@Override
	protected void onLoadDatas() {
		initData();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_reward;
	}

	@Override
	protected void initViews() {
		//推送
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());  
		mPushAgent.onAppStart();
		initView();
	}
	
	/**
	 * Reads views that initView assigns, so it expects initViews to have run first.
	 */
	private void initData() {
		manager = ((InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE));
		// Starts in cash mode, matching the cash layout that initView selects.
		rewardType = 1;
		mCurrentPosition = DataConstant.MY_CURRENT_POSITION;
		// With limit 0, trailing empty parts are dropped: "X市" gives ["X"], so city is X and
		// address stays null, while "X市Y" gives city X and address Y. With three or more parts
		// neither branch below sets city or address.
		String [] split = mCurrentPosition.split("市",0);
		loc = DataConstant.MY_CURRENT_LOC;
		dao = new InfoDao(this);
		queryWords = dao.queryWords();
		if (split!=null&&split.length==1) {
			city = split[0];
		}
		if (split!=null&&split.length==2) {
			city = split[0];
			address = split[1];
		}
		money_btn.setImageResource(R.drawable.xianjin2x);
		red_btn.setImageResource(R.drawable.white_redenvelop2x);
		requiresPhoto = false;
		bimage=0;
		// Starts unchecked, matching requiresPhoto false and bimage 0.
		mSlideButtonOne.setChecked(requiresPhoto);
		// The two requests run independently, and each updates its own label in its callback.
		getRemainsCashRequest();
		getRedEnvelopeRequest();
	}
	
	/**触屏关闭键盘*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here; a press on empty space hides the
		// keyboard for the focused field.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	private void initView(){
		rl_money = (RelativeLayout) findViewById(R.id.redenvelope_rl_money);
		rl_hongbao = (RelativeLayout) findViewById(R.id.redenvelope_rl_hongbao);
		
		money_btn = (ImageView) findViewById(R.id.showskill_item_money);
		red_btn = (ImageView) findViewById(R.id.showskill_item_reward);
		
		mCashLinearLayout = (LinearLayout) findViewById(R.id.ll_cash_number);
		mRedEnvelpoeLinearLayout = (LinearLayout) findViewById(R.id.ll_redenvelpoe_number);
		mChongZhiTextView = (TextView) findViewById(R.id.tv_chongzhi);
		mRemainsCashTextView = (TextView) findViewById(R.id.tv_remains_cash);
		mCashNumberEditText = (EditText) findViewById(R.id.cash_et_number);
		mBackLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
		mCommitTextView = (TextView) findViewById(R.id.tv_commit);
		mCashPeopleNumberEditText = (EditText) findViewById(R.id.et_cash_people_number);
		mRedenvelpoeNumberEditText = (EditText) findViewById(R.id.redenvelpoe_et_number);
		mRemainsHongBaoNumberTextView = (TextView) findViewById(R.id.tv_remains_hongbao_number);
		mDescriptionEditText = (EditText) findViewById(R.id.et_description);
		
		mPhotoFrameLayout = (FrameLayout) findViewById(R.id.fl_photo);
		mAddPhotoImageView = (ImageView) findViewById(R.id.iv_add_photo);
		mPhotoImageView = (ImageView) findViewById(R.id.iv_photo);
		mDeleteImageView = (ImageView) findViewById(R.id.iv_delete);
		
		mProgressBar = (ProgressBar) findViewById(R.id.pb_small_bar);
		mSlideButtonOne = (ToggleButton) findViewById(R.id.tb_need_add_image);
		view = findViewById(R.id.v_background);
		// Stays hidden until onResume finds a selected photo.
		mPhotoFrameLayout.setVisibility(View.GONE);
		
		// Selects cash mode, which shows the cash fields and clears the people count.
		updateSelectState(R.id.redenvelope_rl_money);
		//设置按钮监听事件
		mSlideButtonOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Flips from the stored requiresPhoto rather than isChecked; bimage 1 means photos
				// are required and is sent with the publish request.
				if (!requiresPhoto) {
					Toast.makeText(RewardPublishActivity.this, "参与者必须添加图片", Toast.LENGTH_SHORT).show();
					requiresPhoto = true;
					bimage = 1;
				}else {
					Toast.makeText(RewardPublishActivity.this, "参与者可以不用添加图片", Toast.LENGTH_SHORT).show();
					requiresPhoto = false;
					bimage = 0;
				}
			}
		});
		//点击监听的实现
		mAddPhotoImageView.setOnClickListener(RewardPublishActivity.this);
		mChongZhiTextView.setOnClickListener(this);
		mBackLinearLayout.setOnClickListener(this);
		mCommitTextView.setOnClickListener(this);
		rl_hongbao.setOnClickListener(this);
		rl_money.setOnClickListener(this);
		mDeleteImageView.setOnClickListener(this);
		mCashNumberEditText.setOnFocusChangeListener(this);
		mCashPeopleNumberEditText.setOnFocusChangeListener(this);
		mRedenvelpoeNumberEditText.setOnFocusChangeListener(this);
		mDescriptionEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			//输入达到500字时提示用户
			@Override
			public void afterTextChanged(Editable s) {
				// Only warns, and only when an edit leaves exactly 500 characters; it does not
				// stop input.
				if (mDescriptionEditText.getText().length()==500) {
					new GetToast(RewardPublishActivity.this).showToast("悬赏发布内容字数不能超过500个字");
				}
			}
		});

	}
	//点击返回弹出对话框
	private void showCancellDialog(){
		// Only message 1 clears the shared photo list and closes the screen; any other message
		// keeps the user here.
		Util.showDialog(this, "提示", "去意已决", "继续发布", "确认取消发布悬赏，赏金将退还至余额账户", 2, new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Bimp.tempSelectBitmap.clear();
					finish();
					break;
				default:
					break;
				}
			}
		});
	}
	//预览红包数量 并显示到界面
	private void getRedEnvelopeRequest(){
		GetRedEnvelopeNumberRequest mRedEnvelopeNumberRequest = new GetRedEnvelopeNumberRequest();
		mRedEnvelopeNumberRequest.send(new EnigmaHttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				RewardRemainsCash mRemainsRedEnvelopeNumber = JSON.parseObject(result, RewardRemainsCash.class);
				// A result of 0 means success; other results and failures leave the label and
				// count unchanged.
				if (mRemainsRedEnvelopeNumber.getResult()==0) {
					redEnvelopeNumber =  mRemainsRedEnvelopeNumber.getMoney();
					// The count is a double, so its text is like "25.0"; splitting on the dot
					// keeps "25" for the label.
					if ((redEnvelopeNumber+"")!= null&&
							(redEnvelopeNumber+"").split("[.]").length>=1) {
						mRemainsHongBaoNumberTextView.setText("红包  ("+(redEnvelopeNumber+"").split("[.]")[0] +"个)");
					}
					
				}
			}
			
			@Override
			public void onFailure(String msg) {

			}
		});
	}
	//预览用户钱包余额 并显示到界面
	private void getRemainsCashRequest(){
		GetOwnLessMoneyRequest mOwnLessMoneyRequest = new GetOwnLessMoneyRequest();
		// Runs on every resume, so the balance shown and used in the checks updates after the user
		// pays elsewhere.
		mOwnLessMoneyRequest.clearCache();
		mOwnLessMoneyRequest.send(new EnigmaHttpCallback() {
			
			@Override
			public void onSuccess(String result) {
				RewardRemainsCash mRemainsCash = JSON.parseObject(result, RewardRemainsCash.class);
				if (mRemainsCash.getResult()==0) {
					money = mRemainsCash.getMoney();
					// Always shows two decimals, e.g. 5 becomes "5.00" and 0.5 becomes "0.50".
					DecimalFormat df = new DecimalFormat("######0.00");
					mRemainsCashTextView.setText("余额  (¥"+df.format(money) +")");
				}
			}
			
			@Override
			public void onFailure(String msg) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			//点击返回弹出对话框
			showCancellDialog();
			break;
		case R.id.tv_commit:
			//对悬赏模式条件进行判断
			if (rewardType==1) {
				if (mCashNumberEditText.getText().toString().trim().equals("")) {
					new GetToast(this).showToast("请输入悬赏金额");
					break;
				}else {
					if (mCashPeopleNumberEditText.getText().toString().trim().equals("")) {
						new GetToast(this).showToast("请输入打赏的人数");
						break;
					}else {
						if ((Integer.parseInt(mCashPeopleNumberEditText.getText().toString().trim())==0)) {
							new GetToast(this).showToast("打赏的人数不能为0");
							break;
						}else {
							if (!mCashNumberEditText.getText().toString().trim().equals("")) {
								moneyRemains = mCashNumberEditText.getText().toString().trim();
								if (Double.parseDouble(moneyRemains)<3) {
									new GetToast(this).showToast("土豪哥哥and姐姐,打赏金额不能少于3元喔");
									mCashNumberEditText.setText("");
									break;
								}else {
									// Opens the payment dialog and stops here, so nothing is
									// published until the amount fits the balance.
									if (Double.parseDouble(moneyRemains)>money) {
										new GetToast(this).showToast("余额不足...");
										sendMoneyRequest();
										break;
									}else {
										if (!mCashPeopleNumberEditText.getText().toString().trim().equals("")) {
											rewardPeopleNumber = Integer.parseInt(mCashPeopleNumberEditText.getText().toString().trim());
											// Each person must get at least 0.3.
											if ((Double.parseDouble(moneyRemains)/rewardPeopleNumber)<0.3) {
												new GetToast(this).showToast("每个人领赏的钱不能少于3毛喔");
												mCashNumberEditText.setText("");
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Envelope checks: the count must be at least 20 and no more than the remaining
			// envelopes.
			if (rewardType==0) {
				if (mRedenvelpoeNumberEditText.getText().toString().trim().equals("")) {
					new GetToast(this).showToast("请输入悬赏红包的个数");
					break;
				}else {
					if (!mRedenvelpoeNumberEditText.getText().toString().trim().equals("")) {
						moneyRemains = mRedenvelpoeNumberEditText.getText().toString().trim();
						if (Integer.parseInt(moneyRemains)<20) {
							new GetToast(this).showToast("悬赏红包个数不能少于20个");
							mRedenvelpoeNumberEditText.setText("");
							break;
						}else {
							if (Integer.parseInt(moneyRemains)>redEnvelopeNumber) {
								new GetToast(this).showToast("您剩余的红包不够这么多了");
								mRedenvelpoeNumberEditText.setText("");
								break;
							}
						}
					}
				}
			}
			//对moneyRemains赋值
			if (rewardType==0) {
				moneyRemains = mRedenvelpoeNumberEditText.getText().toString().trim();
			}else {
				if (mCashNumberEditText.getText().toString().trim().split("\\.").length==2) {
					moneyRemains = mCashNumberEditText.getText().toString().trim().split("\\.")[0];
				}else {
					moneyRemains = mCashNumberEditText.getText().toString().trim();
				}
			}
			//读取打赏人数
			if (rewardType==1) {
				// In envelope mode the people count is the envelope count itself.
				rewardPeopleNumber = Integer.parseInt(mCashPeopleNumberEditText.getText().toString().trim());
			}else {
				rewardPeopleNumber = Integer.parseInt(mRedenvelpoeNumberEditText.getText().toString().trim());
			}
			// Trimmed before masking, so the sent description has no outer spaces.
			content = mDescriptionEditText.getText().toString().trim();
			if (content.toString().trim().length()!=0) {
				// Each stored word is matched as plain text, and every match in the
				// description becomes "***". This runs only when the description is not empty.
				for(int i=0;i<queryWords.size();i++){
					content = content.replace(queryWords.get(i), "***");
				}
			}
			// Reached only after every check for the current mode has passed.
			sendRewardPublishRequest();
			break;
		case R.id.redenvelope_rl_money:
			//按钮状态的更新
			rewardType = 1;
			updateSelectState(v.getId());//跟新颜色
			break;
		case R.id.redenvelope_rl_hongbao:
			rewardType = 0;
			updateSelectState(v.getId());//更新颜色
			break;
		// Recharge only shows a toast here.
		case R.id.tv_chongzhi:
			new GetToast(this).showToast("充值");
			break;
		case R.id.iv_delete:
			//删除照片
			mPhotoFrameLayout.setVisibility(View.GONE);
			mAddPhotoImageView.setVisibility(View.VISIBLE);
			Bimp.tempSelectBitmap.clear();
			img = null;
			break;
		case R.id.iv_add_photo:
			//添加照片
			Intent intent1 = new Intent(RewardPublishActivity.this,RewardAndSetSelectPhotos.class);
			intent1.putExtra("isrpa", true);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	//请求网络 参数为构造好的
	protected void sendRewardPublishRequest() {
		// The progress bar and overlay block further input while the request runs. On success the
		// progress bar is hidden, and a refusal hides both and shows the server's message. On
		// failure only the overlay is hidden.
		mProgressBar.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
		PublishShowAbilityOrRewardRequest mAbilityOrRewardRequest = new PublishShowAbilityOrRewardRequest();
		if (rewardType==1) {
			// Reassigned from the field text, so the full amount is sent, e.g. "12.50".
			moneyRemains = mCashNumberEditText.getText().toString().trim();
		}
		if (rewardType==0) {
			moneyRemains = mRedenvelpoeNumberEditText.getText().toString().trim();
		}
		// city gets "市" back because the split removed it; rewardType, moneyRemains,
		// rewardPeopleNumber and bimage carry the form, and the other arguments are fixed for this
		// screen.
		mAbilityOrRewardRequest.send(1,0, content, img, null, null, null, null, null, null, null, null,
				null, 
				city+"市", address, loc, 0L, rewardType,moneyRemains , rewardPeopleNumber, bimage,
				-1, -1, null, null, null, new EnigmaHttpCallback() {
					
					@Override
					public void onSuccess(String result) {
						MissionIdVo baseData = JSON.parseObject(result, MissionIdVo.class);
						// On result 0 the mission id goes to the success screen with type 1 and
						// isme 5, then the shared photo list is cleared and this screen closes.
						if (baseData.getResult()==0) {
							mProgressBar.setVisibility(View.GONE);
							String id = baseData.getMissionid();
							Intent intent = new Intent(RewardPublishActivity.this,PublishSuccessActivity.class);
							intent.putExtra("type", 1);
							intent.putExtra("id", id);
							intent.putExtra("isme", 5);
							startActivity(intent);
							
							new GetToast(RewardPublishActivity.this).showToast("发布悬赏成功");
							Bimp.tempSelectBitmap.clear();
							finish();
						}else {
							mProgressBar.setVisibility(View.GONE);
							view.setVisibility(View.GONE);
							// Shows the server's error message and leaves the form as it was, so
							// the user can edit and commit again.
							toast(baseData.getErrormsg());
						}
					}
					
					@Override
					public void onFailure(String msg) {
						view.setVisibility(View.GONE);
					}
				});
	}
	//根据模式被选择的状态更新图标颜色
	private void updateSelectState(int id){

		//判断被选择类型 给予更新
		if (id==R.id.redenvelope_rl_money) {
			// Cash mode: the people field is editable and cleared, so a count mirrored from
			// envelope mode is not kept.
			money_btn.setImageResource(R.drawable.xianjin2x);
			red_btn.setImageResource(R.drawable.white_redenvelop2x);
			mCashLinearLayout.setVisibility(View.VISIBLE);
			mRedEnvelpoeLinearLayout.setVisibility(View.GONE);
			mCashPeopleNumberEditText.setEnabled(true);
			mCashPeopleNumberEditText.setHint("填写人数");
			mCashPeopleNumberEditText.setText("");//将人数清空
		}else if (id ==R.id.redenvelope_rl_hongbao) {
			money_btn.setImageResource(R.drawable.xianjin_white2x_80);
			red_btn.setImageResource(R.drawable.red_envelope2x);
			mCashLinearLayout.setVisibility(View.GONE);
			mRedEnvelpoeLinearLayout.setVisibility(View.VISIBLE);
			// Envelope mode: the people field is read-only and copies the envelope count, and the
			// watcher below keeps copying it on each change.
			mCashPeopleNumberEditText.setEnabled(false);//禁止编辑
			mCashPeopleNumberEditText.setHint("填写人数");
			mCashPeopleNumberEditText.setText(mRedenvelpoeNumberEditText.getText());//将人数与红包数同步
			mRedenvelpoeNumberEditText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mCashPeopleNumberEditText.setText(mRedenvelpoeNumberEditText.getText());
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
	}
	//bitmap对象进行圆角化处理
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// Returns null for a null input; otherwise returns a new ARGB_8888 copy with corners of
		// radius pixels.
		if (bitmap != null) {
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			if (null != output) {
				Canvas canvas = new Canvas(output);
				final int color = 0xff424242;
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(),
						bitmap.getHeight());
				final RectF rectF = new RectF(rect);
				final float roundPx = pixels;
				paint.setAntiAlias(true);
				// Starts fully transparent so the area outside the rounded rectangle stays clear.
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				// SRC_IN keeps the source pixels only where the opaque rounded rectangle was
				// drawn, so the corners become transparent; the mask colour matters only for its
				// alpha.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
				return output;
			}
			return null;
		}
		return null;
	}

	/**焦点变化时校验输入**/
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// hasFocus is not read, so these checks run both when a field gains focus and when it
		// loses it.
		switch (view.getId()) {
		case R.id.cash_et_number://现金
			if (!mCashNumberEditText.getText().toString().trim().equals("")) {
				moneyRemains = mCashNumberEditText.getText().toString().trim();
				// Allows at most two decimals: "3.45" passes and "3.456" has a three-digit
				// fraction and is cleared.
				if (mCashNumberEditText.getText().toString().trim().split("\\.").length==2) {
					String string = mCashNumberEditText.getText().toString().trim().split("\\.")[1];
					if (string.length()>2) {
						new GetToast(this).showToast("打赏金额最多有两位小数,请重新输入");
						mCashNumberEditText.setText("");
						break;
					}
				}
				if (Double.parseDouble(moneyRemains)<3) {
					new GetToast(this).showToast("土豪哥哥and姐姐,打赏金额不能少于3元喔");
					mCashNumberEditText.setText("");
				}else {
					// Opens the payment dialog but keeps the entered amount in the field.
					if (Double.parseDouble(moneyRemains)>money) {
						new GetToast(this).showToast("余额不足...");
						sendMoneyRequest();
					}else {
						if (!mCashPeopleNumberEditText.getText().toString().trim().equals("")) {
							rewardPeopleNumber = Integer.parseInt(mCashPeopleNumberEditText.getText().toString().trim());
							if ((Double.parseDouble(moneyRemains)/rewardPeopleNumber)<0.3) {
								new GetToast(this).showToast("每个人领赏的人不能少于3毛喔");
								mCashNumberEditText.setText("");
							}
						}
					}
				}
			}
			break;
		case R.id.redenvelpoe_et_number://红包
			if (!mRedenvelpoeNumberEditText.getText().toString().trim().equals("")) {
				moneyRemains = mRedenvelpoeNumberEditText.getText().toString().trim();
				if (Integer.parseInt(moneyRemains)<20) {
					new GetToast(this).showToast("悬赏红包个数不能少于20个");
					mRedenvelpoeNumberEditText.setText("");
				}else {
					if (Integer.parseInt(moneyRemains)>redEnvelopeNumber) {
						new GetToast(this).showToast("您剩余的红包不够这么多了");
						mRedenvelpoeNumberEditText.setText("");
					}
				}
			}
			break;
		case R.id.et_cash_people_number://总人数
			if (!mCashPeopleNumberEditText.getText().toString().trim().equals("")) {
				// Checks the share per person against the amount held in moneyRemains, e.g. 5 yuan
				// for 20 people gives 0.25 and clears the count.
				rewardPeopleNumber = Integer.parseInt(mCashPeopleNumberEditText.getText().toString().trim());
				//金额尚未输入时不校验
				if (moneyRemains!=null&&!moneyRemains.equals("")
						&&(Double.parseDouble(moneyRemains)/rewardPeopleNumber)<0.3) {
					new GetToast(this).showToast("每个人领赏的钱不能少于3毛喔");
					mCashPeopleNumberEditText.setText("");
				}
			}
			break;
		default:
			break;
		}
	}
	
	//余额不足时弹出支付对话框
	public void sendMoneyRequest(){
		// Passes the wanted amount and the current balance to the dialog. Each payment choice
		// writes moneyRemains back into the cash field, and wxpay also shows its result text.
		DialogUtil.showAbilitydialog(this, Double.parseDouble(moneyRemains), money, new ChoosePay() {
			
			@Override
			public void wxpay(String result) {
				GetToast.show(RewardPublishActivity.this, result);
				mCashNumberEditText.setText(moneyRemains+"");
			}
			
			@Override
			public void wallet() {
				mCashNumberEditText.setText(moneyRemains+"");
			}
			
			@Override
			public void alipay() {
				mCashNumberEditText.setText(moneyRemains+"");
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(RewardPublishActivity.this);
		getRemainsCashRequest();
		// Each resume while the list is not empty saves the first bitmap again under a new random
		// name and replaces img.
		if (Bimp.tempSelectBitmap.size()!=0) {
			mPhotoFrameLayout.setVisibility(View.VISIBLE);
			img = saveBitmapFile(Bimp.tempSelectBitmap.get(0).getBitmap());
			Bitmap bitmap = Bimp.tempSelectBitmap.get(0).getBitmap();
			mPhotoImageView.setImageBitmap(Bimp.tempSelectBitmap.get(0).getBitmap());
			// The rounded copy, with a corner radius of 15 pixels, replaces the bitmap set on the
			// line above.
			mPhotoImageView.setImageBitmap(toRoundCorner(bitmap, 15));
			mAddPhotoImageView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and opens the same confirmation dialog as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//返回
			showCancellDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public File saveBitmapFile(Bitmap bitmap){
		// Names the file with a random number from 0 to 99999 and places it in the root of
		// external storage.
		int randnum = new Random().nextInt(100000);
		File file=new File(Environment.getExternalStorageDirectory()+"/"+randnum+".JPEG");//将要保存图片的路径
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
        	e.printStackTrace();
		}
		return file;
   }
	
	private final int SELECTED_PHOTO=4;
	Bitmap bitmap;
	@Override
	public void onPause() {
		// Ends the analytics session that onResume started.
		super.onPause();
		MobclickAgent.onPause(RewardPublishActivity.this);
	}

}
