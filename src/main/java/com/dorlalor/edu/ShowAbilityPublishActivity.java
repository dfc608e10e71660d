/*
 * Builds the screen for composing and publishing a skill post: a description, a category, either
 * up to nine photos or one recorded video, and optionally paid-to-see content of text, one picture
 * or one video. Selected photos live in the static Bimp lists and video paths in static
 * DataConstant fields, so the picker, gallery and recorder screens share them with this activity;
 * cancelling, the back key and a successful publish clear both. The commit click validates the
 * input, then sendShowAbilityPublishRequest writes bitmaps to JPEG files and passes them, with the
 * video files, to one PublishShowAbilityOrRewardRequest. Both TextureViews report to this activity
 * as listener, and prepare binds the two MediaPlayers to their views. onActivityResult routes a
 * recorder result to the main or the paid slot according to isSee.
 */
package com.dorlalor.edu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.dorlalor.adapter.AddShowAbilityPhotoAdapter;
import com.dorlalor.http.EnigmaHttpCallback;
import com.dorlalor.http.PublishShowAbilityOrRewardRequest;
import com.dorlalor.sqlite.InfoDao;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.GetToast;
import com.dorlalor.utils.PublicWay;
import com.dorlalor.utils.RecordResult;
import com.dorlalor.utils.Res;
import com.dorlalor.utils.Util;
import com.dorlalor.view.MyGridView;
import com.dorlalor.view.ReRecordedDialog;
import com.dorlalor.vo.MissionIdVo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * 发表才艺页面
 */
public class ShowAbilityPublishActivity extends Activity implements TextureView.SurfaceTextureListener, View.OnClickListener, MediaPlayer.OnCompletionListener {
	/**
	 * Static handle to the latest created instance, assigned in onCreate so it can be reached
	 * without an instance reference.
	 */
	static Activity activityBSSA;

	private final int SELECTED_PHOTO =4 ;
	/**
	 * Chooses where onActivityResult stores a recording: true for the paid-to-see video, false for
	 * the main post video. The add-video, paid re-record and main re-record clicks set it.
	 */
	boolean isSee = false;
	private RelativeLayout contentSelectRelativeLayout;
	private EditText rewardSeeEditText,mDescriptionEditText;
	/**
	 * 1 when the post is paid-to-see, else 0; computed from payToSee just before sending.
	 */
	private int breward;
	private MyGridView mAddPhotoGridView;
	private TextView mCommitTextView,mRecordTextView;
	private LinearLayout mBackLinearLayout,rspLinearLayout,rsvLinearLayout;
	private TextView mLocationTextView,mCuiLaTextView, mChiHeTextView, mYouMoTextView, mZhuanYeTextView,mMaiMengTextView,mRecordedTextView;
	private RelativeLayout mLocationRelativeLayout, mRewardSeePlayRelativeLayout;
	private AddShowAbilityPhotoAdapter mShowAbilityPhotoAdapter;
	private ProgressBar mProgressBar;
	/**
	 * path and imagePath are the main video and its thumbnail, and rewardSeePath and
	 * rewardSeeImagePath are the paid video and its thumbnail; all four mirror static DataConstant
	 * fields. desc is the paid text, and city and address come from splitting the current
	 * position.
	 */
	private String path ,contentDescribe, loc, imagePath, city, address,rewardSeePath,rewardSeeImagePath,desc;
	private TextureView surfaceView,mSeeVideoTextureView ;
	private FrameLayout mPhotoFrameLayout;
	private ImageView mPhotoImageView,mDeleteImageView,addPhotoImageView;
	private ScrollView mShowAbilityPublishScrollView;
	private ImageView imagePlay,textImageView,pictureImageView,videoImageView,mAddVideoImageView,mRewardSeePlayImageView;
	private MediaPlayer mediaPlayer,mediaPlayerRewardSee;
	/**
	 * Whether the paid-to-see section is on; seeded from the "a" intent extra and flipped by the
	 * toggle.
	 */
	private boolean payToSee;
	/**
	 * type is 0 for a photo post and 1 for a video post. viewtype is the paid content kind (0
	 * text, 1 picture, 2 video). currentIndex is the highlighted category view, and selectClasses
	 * is the category index that gets sent.
	 */
	private int type,viewtype, currentIndex,size, selectClasses;
	private ToggleButton mSlideButtonOne;
	private LinearLayout mVideoLinearLayout, mPhotoLinearLayout,mShowSkillPublishLl;
	/**
	 * Category views in the index order used by selectTab: mYouMoTextView 0, mMaiMengTextView 1,
	 * mCuiLaTextView 2, mChiHeTextView 3, mZhuanYeTextView 4.
	 */
	private TextView[] textViews;
	private InfoDao dao;
	private List<String> queryWords;
	private String mCurrentPosition;
	/**
	 * Public static bitmap, decoded from the add-picture drawable on each onCreate.
	 */
	public static Bitmap bimap;
	private File rewardSeePathVideo;
	/**
	 * Files handed to the request. image0 to image8 are the post photos; in video mode image0 is
	 * the video thumbnail instead. image9 is the paid picture or the paid video thumbnail, and
	 * video is the main video file.
	 */
	File image0,image1,image2,image3,image4,image5,image6,image7,image8,image9,video,video1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityBSSA=this;
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registered in the shared activity list; onDestroy removes it again.
		PublicWay.activityList.add(this);
		setContentView(R.layout.activity_showability_publish);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		// type defaults to 0, a photo post, when the extra is missing.
		type = getIntent().getIntExtra("type", 0);
		contentDescribe=getIntent().getStringExtra("contentDescribe");
		path = DataConstant.PATH;
		rewardSeePath = DataConstant.REWARDSEEPATH;
		// video is only created for a non-empty path; otherwise it stays null and is passed to the
		// request as null.
		if(!"".equals(path)&&path!=null){
			 video=new File(path);
		}
		imagePath = DataConstant.IMAGEPATH;
		rewardSeeImagePath = DataConstant.REWARDSEEIMAGEPATH;
		dao = new InfoDao(this);
		queryWords = dao.queryWords();
		mCurrentPosition = DataConstant.MY_CURRENT_POSITION;

		// Splits at the city character, and only a result with exactly two parts sets city and
		// address. Example: a position "A市B" gives city "A" and address "B", and the request later
		// sends city + "市". A position with none or two of these characters leaves both fields
		// null.
		String[] split = mCurrentPosition.split("市", 0);
		loc = DataConstant.MY_CURRENT_LOC;
		if (split.length == 2) {
			city = split[0];
			address = split[1];
		}
		mShowSkillPublishLl=(LinearLayout) findViewById(R.id.mShowSkillPublishLl);
		mShowSkillPublishLl.setOnClickListener(this);
		mShowAbilityPublishScrollView = (ScrollView) findViewById(R.id.mShowAbilityPublishScrollView);
		mShowAbilityPhotoAdapter = new AddShowAbilityPhotoAdapter(this);
		contentSelectRelativeLayout = (RelativeLayout) findViewById(R.id.rl_content_select);
		mDescriptionEditText =(EditText)findViewById(R.id.et_description);
		mAddPhotoGridView = (MyGridView) findViewById(R.id.gv_add_photo);
		mMaiMengTextView=(TextView) findViewById(R.id.tv_maimeng);
		mCuiLaTextView = (TextView) findViewById(R.id.tv_cuila);
		mChiHeTextView = (TextView) findViewById(R.id.tv_chihe);
		mYouMoTextView = (TextView) findViewById(R.id.tv_youmo);
		mZhuanYeTextView = (TextView) findViewById(R.id.tv_zhuanye);
		mLocationRelativeLayout = (RelativeLayout) findViewById(R.id.ll_location);
		mLocationTextView = (TextView) findViewById(R.id.tv_location);
		mBackLinearLayout = (LinearLayout) findViewById(R.id.iv_back);
		mCommitTextView = (TextView) findViewById(R.id.tv_commit);
		mPhotoLinearLayout = (LinearLayout) findViewById(R.id.ll_take_photo_publish);
		mVideoLinearLayout = (LinearLayout) findViewById(R.id.ll_video);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_small_bar);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		surfaceView = (TextureView) findViewById(R.id.preview_video);
		mRecordedTextView=(TextView) findViewById(R.id.tv_re_recorded);

		RelativeLayout preview_video_parent = (RelativeLayout) findViewById(R.id.preview_video_parent);
		mSlideButtonOne = (ToggleButton) findViewById(R.id.tb_pay_to_see);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) preview_video_parent.getLayoutParams();
		// The preview is a square two-thirds of the screen width.
		layoutParams.width = displaymetrics.widthPixels * 2 / 3;
		layoutParams.height = displaymetrics.widthPixels * 2 / 3;
		preview_video_parent.setLayoutParams(layoutParams);
		// Both TextureViews use this activity as listener, so prepare runs each time either of
		// them gets its texture.
		surfaceView.setSurfaceTextureListener(this);
		surfaceView.setOnClickListener(this);
		imagePlay = (ImageView) findViewById(R.id.previre_play);
		imagePlay.setOnClickListener(this);
		// 是否打赏可见
		payToSee = getIntent().getBooleanExtra("a", false);
		if (payToSee) {
			contentSelectRelativeLayout.setVisibility(View.VISIBLE);
		} else {
			contentSelectRelativeLayout.setVisibility(View.GONE);
		}

		mSlideButtonOne.setChecked(payToSee);
		mSlideButtonOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// The branch follows payToSee rather than isChecked, so the field and the
				// section's visibility flip together on every change.
				if (!payToSee) {
					payToSee = true;
					contentSelectRelativeLayout.setVisibility(View.VISIBLE);
					// The scroll is posted so it runs after the current pass, once the section
					// just made visible has been laid out.
					new Handler().post(new Runnable() {
						public void run() {
							mShowAbilityPublishScrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				} else {
					payToSee = false;
					contentSelectRelativeLayout.setVisibility(View.GONE);
				}
			}
		});
		textImageView = (ImageView) findViewById(R.id.iv_text);
		pictureImageView = (ImageView) findViewById(R.id.iv_picture);
		videoImageView = (ImageView) findViewById(R.id.iv_video);
		rewardSeeEditText = (EditText) findViewById(R.id.et_reward_see);
		rspLinearLayout = (LinearLayout) findViewById(R.id.ll_reward_see_picture);
		rsvLinearLayout = (LinearLayout) findViewById(R.id.ll_reward_see_video);
		addPhotoImageView  = (ImageView) findViewById(R.id.iv_add_photo);
		mPhotoFrameLayout = (FrameLayout) findViewById(R.id.fl_photo);
		mDeleteImageView = (ImageView) findViewById(R.id.iv_delete);
		mAddVideoImageView = (ImageView) findViewById(R.id.iv_add_video);
		mSeeVideoTextureView =  (TextureView) findViewById(R.id.tv_reward_see_video);
		mRecordTextView =  (TextView)findViewById(R.id.tv_reward_see_re_record);
		mRewardSeePlayImageView = (ImageView) findViewById(R.id.iv_reward_see_play_video);
		mRewardSeePlayRelativeLayout = (RelativeLayout) findViewById(R.id.rl_reward_see_video);
		mRecordTextView.setOnClickListener(this);
		// When the extra is absent, contentDescribe is null, which is not equal to "", so setText
		// receives null and the field shows empty text.
		if(!"".equals(contentDescribe)){
			mDescriptionEditText.setText(contentDescribe);
		}
		// 赏见后视频路径
		if(!"".equals(rewardSeePath)&&rewardSeePath!=null){
			rewardSeePathVideo=new File(rewardSeePath);
			// 已有打赏可见视频时选中视频类型
			selectRewardSeeKind();
		}
		mRecordedTextView.setOnClickListener(this);

		mRewardSeePlayImageView.setOnClickListener(this);
		mAddVideoImageView.setOnClickListener(this);
		mDeleteImageView.setOnClickListener(this);
		mPhotoImageView=(ImageView) findViewById(R.id.iv_photo);
		addPhotoImageView.setOnClickListener(this);
		textImageView.setOnClickListener(this);
		pictureImageView.setOnClickListener(this);
		mSeeVideoTextureView.setSurfaceTextureListener(this);
		mSeeVideoTextureView.setOnClickListener(this);
		videoImageView.setOnClickListener(this);
		// 视频任务只显示视频
		if (type == 1 || (DataConstant.PATH!=null&&!"".equals(DataConstant.PATH))) {
			mPhotoLinearLayout.setVisibility(View.GONE);
			// In video mode image0 holds the thumbnail file. It is sent as the first image unless
			// photos are later selected.
			if(imagePath!=null){
				image0=new File(imagePath);
			}
			type = 1;
		} else {
			mVideoLinearLayout.setVisibility(View.GONE);
		}
		// 打赏可见视频缩略图不为空的情况下
		if(rewardSeeImagePath!=null&&!"".equals(rewardSeeImagePath)){
			mAddVideoImageView.setVisibility(View.GONE);
			mRewardSeePlayRelativeLayout.setVisibility(View.VISIBLE);
		}

		textViews = new TextView[] {mYouMoTextView, mMaiMengTextView, mCuiLaTextView, mChiHeTextView, mZhuanYeTextView };

		mRecordedTextView.setOnClickListener(this);
		mBackLinearLayout.setOnClickListener(this);
		mCommitTextView.setOnClickListener(this);
		mMaiMengTextView.setOnClickListener(this);
		mCuiLaTextView.setOnClickListener(this);
		mChiHeTextView.setOnClickListener(this);
		mYouMoTextView.setOnClickListener(this);
		mZhuanYeTextView.setOnClickListener(this);
		mLocationRelativeLayout.setOnClickListener(this);
		mLocationTextView.setText(mCurrentPosition);
		mAddPhotoGridView.setAdapter(mShowAbilityPhotoAdapter);
		mAddPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				// 点击添加按钮或已选图片
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					// Nine is the cap: at nine photos the add slot shows a toast instead of
					// opening the picker.
					if (Bimp.tempSelectBitmap.size() == 9) {
						Toast.makeText(ShowAbilityPublishActivity.this,"最多添加9张图片", Toast.LENGTH_SHORT).show();
					} else {
						// 打开相册选择
						Intent intent = new Intent(ShowAbilityPublishActivity.this, RewardAndSetSelectPhotos.class);
						intent.putExtra("issa", true);
						intent.putExtra("back", true);
						startActivity(intent);
					}
				} else {
					// 进入图片详情
					Intent intent = new Intent(ShowAbilityPublishActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", arg2);
					startActivity(intent);
				}
			}
		});

		// Both start at category 0, so committing without tapping a category sends 0.
		currentIndex = 0;
		selectClasses = 0;
		// Two players, one for the main preview and one for the paid video. Both report completion
		// to this activity.
		mediaPlayer = new MediaPlayer();
		mediaPlayerRewardSee = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayerRewardSee.setOnCompletionListener(this);


		mDescriptionEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
										  int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Warns only when the length is exactly 500; the commit click rejects a trimmed
				// length of 500 or more.
				if(mDescriptionEditText.getText().length()==500){
					new GetToast(ShowAbilityPublishActivity.this).showToast("秀技发布内容字数不能超过500个字");
				}
			}
		});
	}

	/**
	 * 选中打赏可见类型为视频
	 */
	private void selectRewardSeeKind() {
		// Mirrors the iv_video click, so a paid video restored from the static path opens with the
		// video kind selected.
		textImageView.setBackgroundResource(R.drawable.text_no_selected);
		pictureImageView.setBackgroundResource(R.drawable.picture_no_selected);
		videoImageView.setBackgroundResource(R.drawable.video_selected);

		rewardSeeEditText.setVisibility(View.GONE);
		rspLinearLayout.setVisibility(View.GONE);
		rsvLinearLayout.setVisibility(View.VISIBLE);
		// 标记打赏可见类型为视频
		viewtype = 2;
	}

	/**
	 * 取消发布
	 */
	View.OnClickListener leftOnclickListener = new View.OnClickListener() {
		public void onClick(View view) {
			showCancellDialog();
		}
	};

	View.OnClickListener rightOnclickListener = new View.OnClickListener() {
		public void onClick(View view) {
		}
	};

	/**
	 * The handler treats what == 1 as confirmation. It clears the static photo lists and video
	 * paths before finishing, so the next publish screen starts empty; any other what leaves the
	 * screen open.
	 */
	private void showCancellDialog() {
		Util.showDialog(ShowAbilityPublishActivity.this, "提示", "确定", "取消", "确定要取消发布此次任务吗？",
				2, new Handler() {
					@Override
					public void dispatchMessage(Message msg) {
						if (msg.what == 1) {
							Bimp.tempSelectBitmap.clear();
							Bimp.tempSelectBitmapRewardSee.clear();
							clearPath();
							finish();
						}

					}

				});
	}


	/**
	 * 发表秀技
	 */
	private void sendShowAbilityPublishRequest() {
		// Writes each selected bitmap to its own JPEG file in slot order. With three photos,
		// image0 to image2 get new files and the later slots keep what they held. Only indices 0
		// to 8 map to a slot.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (i == 0) {
				image0 =saveBitmapFile(Bimp.tempSelectBitmap.get(0).getBitmap());
			}
			if (i == 1) {
				image1 = saveBitmapFile(Bimp.tempSelectBitmap.get(1).getBitmap());
			}
			if (i == 2) {
				image2 = saveBitmapFile(Bimp.tempSelectBitmap.get(2).getBitmap());
			}
			if (i == 3) {
				image3 = saveBitmapFile(Bimp.tempSelectBitmap.get(3).getBitmap());
			}
			if (i == 4) {
				image4 = saveBitmapFile(Bimp.tempSelectBitmap.get(4).getBitmap());
			}
			if (i == 5) {
				image5 = saveBitmapFile(Bimp.tempSelectBitmap.get(5).getBitmap());
			}
			if (i == 6) {
				image6 = saveBitmapFile(Bimp.tempSelectBitmap.get(6).getBitmap());
			}
			if (i == 7) {
				image7 =saveBitmapFile(Bimp.tempSelectBitmap.get(7).getBitmap());
			}
			if (i == 8) {
				image8 =saveBitmapFile(Bimp.tempSelectBitmap.get(8).getBitmap());
			}
		}

		// 用来标记是否是打赏
		if (payToSee) {
			// 标记是打赏任务
			breward=1;
		} else {
			breward=0;
		}
		// breward == 1 打赏任务
		if (payToSee) {
			// For the text kind, the paid text is filtered first and checked for emptiness
			// afterwards, so text made only of masked words still passes as "***".
			if(viewtype==0){
				image9=null;
				desc = rewardSeeEditText.getText().toString().trim();
				// 整句替换敏感字符
				if (desc.toString().trim().length() != 0) {
					for (int i = 0; i < queryWords.size(); i++) {
						// Each stored word is matched as plain text. Each
						// match becomes "***".
						desc = desc.replace(queryWords.get(i), "***");
					}
				}
				if(TextUtils.isEmpty(desc)){
					new GetToast(this).showToast("达赏可见后的内容不能为空");
					return;
				}
			}
			// 打赏可见类型0：文字,1:图片,2:视频
			if(viewtype==1){
				desc=null;
				// The picture kind requires one picked picture; only the first one is written to a
				// fresh file for image9.
				if(Bimp.tempSelectBitmapRewardSee.size()==0){
					new GetToast(this).showToast("请添加打赏可见后的图片");
					return;
				}
				image9=saveBitmapFile(Bimp.tempSelectBitmapRewardSee.get(0).getBitmap());
			}
			// The video kind sends the stored thumbnail as image9 and rewardSeePathVideo as the
			// video. It clears the paid picture list so onResume stops restoring a picture.
			if(viewtype==2){
				desc=null;
				if(rewardSeeImagePath==null||rewardSeePathVideo==null||"".equals(rewardSeeImagePath)||"".equals(rewardSeePathVideo)){
					new GetToast(this).showToast("请添加打赏可见后的视频");
					return;
				}
				Bimp.tempSelectBitmapRewardSee.clear();
				image9= new File(rewardSeeImagePath);
			}
		}
		mProgressBar.setVisibility(View.VISIBLE);
		// Commit and back stay disabled until the callback. onFailure and a nonzero result
		// re-enable them, and success finishes the activity.
		mCommitTextView.setClickable(false);
		mBackLinearLayout.setClickable(false);
		// 发布才艺请求
		PublishShowAbilityOrRewardRequest publishShowAbilityRequest = new PublishShowAbilityOrRewardRequest();
		// One call carries the category, filtered description, photo files, main video, location
		// fields, paid flag, paid kind, paid text, paid attachment and paid video. The callback
		// decides how the screen continues.
		publishShowAbilityRequest.send(0, selectClasses, contentDescribe, image0,image1, image2, image3,image4, image5, image6,image7, image8,video,city + "市", address, loc, 0L, 0, "0", 0, 5, breward,viewtype,desc,image9,rewardSeePathVideo,new EnigmaHttpCallback() {
			// 请求调通只是说明本次请求成功,具体的错误类型要通过baseData中的result来定
			@Override
			public void onSuccess(String result) {
				// A transport-level success can still carry a nonzero result. In that case commit
				// and back are enabled again and the server's message is shown.
				MissionIdVo baseData = JSON.parseObject(result, MissionIdVo.class);
				if (baseData.getResult() == 0) {
					// 发布成功
					mProgressBar.setVisibility(View.GONE);
					// On success the new mission id goes to the success screen, then the shared
					// lists and static paths are cleared and this screen finishes.
					String id = baseData.getMissionid();
					Intent intent = new Intent(ShowAbilityPublishActivity.this, PublishSuccessActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("id", id);
					startActivity(intent);
					Bimp.tempSelectBitmap.clear();
					Bimp.tempSelectBitmapRewardSee.clear();
					clearPath();
					finish();
				} else {
					mCommitTextView.setClickable(true);
					mBackLinearLayout.setClickable(true);
					mProgressBar.setVisibility(View.GONE);
					new GetToast(ShowAbilityPublishActivity.this).showToast(baseData.getErrormsg());
				}
			}
			@Override
			public void onFailure(String msg) {
				mCommitTextView.setClickable(true);
				mBackLinearLayout.setClickable(true);
				mProgressBar.setVisibility(View.GONE);
				new GetToast(ShowAbilityPublishActivity.this).showToast("发布失败请稍后再试");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				showCancellDialog();
				break;

			case R.id.tv_commit:
				// Pauses any playing preview and shows its play icon again before validation
				// starts.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					imagePlay.setVisibility(View.VISIBLE);
				}
				if (mediaPlayerRewardSee.isPlaying()) {
					mediaPlayerRewardSee.pause();
					mRewardSeePlayImageView.setVisibility(View.VISIBLE);
				}
				// Trimmed text is validated. Empty text is rejected, and so is a trimmed length of
				// 500 or more: 499 characters pass and 500 fail. Each check stops the commit with
				// a toast.
				contentDescribe = mDescriptionEditText.getText().toString().trim();
				if (TextUtils.isEmpty(contentDescribe)){
					new GetToast(ShowAbilityPublishActivity.this).showToast("描述内容不能为空,请输入描述");
					break;
				}else if(mDescriptionEditText.getText().toString().trim().length()>=500){
					new GetToast(this).showToast("您输入的字数为" + mDescriptionEditText.getText().toString().length() + ",已超过了最大发送字数500字,请减去 一部分");
					break;
				}
				// 整句替换敏感字符
				if (contentDescribe.toString().trim().length() != 0) {
					for (int i = 0; i < queryWords.size(); i++) {
						contentDescribe = contentDescribe.replace(queryWords.get(i), "***");
					}
				}
				// 图文类型
				if (type == 0 && Bimp.tempSelectBitmap.size() == 0) {
					new GetToast(ShowAbilityPublishActivity.this).showToast("至少添加一张图片,请添加图片");
					break;
				}
				if (selectClasses == -1) {
					new GetToast(ShowAbilityPublishActivity.this).showToast("请选择秀技类别");
					break;
				}
				sendShowAbilityPublishRequest();
				break;
			// Tapping the main preview pauses it, and the play icon starts it again.
			case R.id.preview_video:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					imagePlay.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.previre_play:
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
				imagePlay.setVisibility(View.GONE);
				break;

			// Removing the paid picture empties its list and image9. onResume then no longer
			// restores it, and a commit in picture mode asks for a picture.
			case R.id.iv_delete:
				mPhotoFrameLayout.setVisibility(View.GONE);
				addPhotoImageView.setVisibility(View.VISIBLE);
				Bimp.tempSelectBitmapRewardSee.clear();
				image9=null;
				break;

			case R.id.iv_add_photo:
				// 进入图片选中界面
				Intent intent = new Intent(this, RewardAndSetSelectPhotos.class);
				// 用来区分是否是打赏后可见添加图片
				intent.putExtra("issapa", true);
				startActivity(intent);
				break;

			// isSee false routes a later recording result to the main video slot.
			case R.id.tv_re_recorded:
				isSee=false;
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					imagePlay.setVisibility(View.VISIBLE);
				}
				if (mediaPlayerRewardSee.isPlaying()) {
					mediaPlayerRewardSee.pause();
					mRewardSeePlayImageView.setVisibility(View.VISIBLE);
				}
				ReRecordedDialog dialog = new ReRecordedDialog(this);
				dialog.show();
				break;

			// Category views map to indices 0 to 4, in the same order as textViews.
			case R.id.tv_youmo:
				selectTab(0);
				break;
			case R.id.tv_maimeng:
				selectTab(1);
				break;

			case R.id.tv_cuila:
				selectTab(2);
				break;
			case R.id.tv_chihe:
				selectTab(3);
				break;
			case R.id.tv_zhuanye:
				selectTab(4);
				break;
			case R.id.iv_text:
				textImageView.setBackgroundResource(R.drawable.text_selected);
				pictureImageView.setBackgroundResource(R.drawable.picture_no_selected);
				videoImageView.setBackgroundResource(R.drawable.video_no_selected);
				rewardSeeEditText.setVisibility(View.VISIBLE);
				rspLinearLayout.setVisibility(View.GONE);
				rsvLinearLayout.setVisibility(View.GONE);
				// 文本
				viewtype = 0;
				break;
			// 打赏可见类型0：文字,1:图片,2:视频
			case R.id.iv_picture:
				textImageView.setBackgroundResource(R.drawable.text_no_selected);
				pictureImageView.setBackgroundResource(R.drawable.picture_selected);
				videoImageView.setBackgroundResource(R.drawable.video_no_selected);
				rewardSeeEditText.setVisibility(View.GONE);
				rspLinearLayout.setVisibility(View.VISIBLE);
				rsvLinearLayout.setVisibility(View.GONE);
				// 选择图片
				viewtype = 1;
				break;

			case R.id.iv_video:
				textImageView.setBackgroundResource(R.drawable.text_no_selected);
				pictureImageView.setBackgroundResource(R.drawable.picture_no_selected);
				videoImageView.setBackgroundResource(R.drawable.video_selected);
				rewardSeeEditText.setVisibility(View.GONE);
				rspLinearLayout.setVisibility(View.GONE);
				rsvLinearLayout.setVisibility(View.VISIBLE);
				// 选择视频
				viewtype = 2;
				break;
			// Tapping the paid video pauses it and brings back its play icon.
			case R.id.tv_reward_see_video:
				if (mediaPlayerRewardSee.isPlaying()) {
					mediaPlayerRewardSee.pause();
					mRewardSeePlayImageView.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.iv_reward_see_play_video:
				if (!mediaPlayerRewardSee.isPlaying()) {
					mediaPlayerRewardSee.start();
				}
				mRewardSeePlayImageView.setVisibility(View.GONE);
				break;

			// Works like the main re-record, but isSee true sends the result to the paid slot.
			case R.id.tv_reward_see_re_record:
				isSee=true;
				if (mediaPlayerRewardSee.isPlaying()) {
					mediaPlayerRewardSee.pause();
					mRewardSeePlayImageView.setVisibility(View.VISIBLE);
				}
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					imagePlay.setVisibility(View.VISIBLE);
				}
				ReRecordedDialog seeDialog = new ReRecordedDialog(this);
				seeDialog.show();
				break;

			// Starts the recorder for the paid video. Both previews pause, isSee marks the paid
			// slot, and the result returns through onActivityResult.
			case R.id.iv_add_video:
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					imagePlay.setVisibility(View.VISIBLE);
				}
				if (mediaPlayerRewardSee.isPlaying()) {
					mediaPlayerRewardSee.pause();
					mRewardSeePlayImageView.setVisibility(View.VISIBLE);
				}
				isSee=true;
				QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
				// Build the movie export options
				MovieExportOptions movie_options = new MovieExportOptions.Builder().configureMuxer("movflags", "+faststart").configureMuxer("An invalid option", "generates a warning and is ignored.").build();
				// build a record info
				VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
						// Set the maximum duration of the video recording
						.setOutputDurationLimit(DataConstant.DEFAULT_DURATION_LIMIT)
						// Set the minimum duration of the video recording
						.setOutputDurationMin(DataConstant.DEFAULT_DURATION_MIN)
						// Output video bitrate
						.setOutputVideoBitrate(DataConstant.DEFAULT_BITRATE)
						// Enable the importer
						.setHasImporter(true)
						// Watermark of the path
						.setWaterMarkPath(DataConstant.WATER_MARK_PATH)
						// Set up the watermark position
						.setWaterMarkPosition(-1)
						// If you don't open editorpage set false
						.setHasEditorPage(true)
						// Initial camera facing
						.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
						// Skin smoothing level
						.setBeautyProgress(60)
						//  open beauty skin, true for open, false is closed
						.setBeautySkinOn(true)
						//  show the beauty skin button while recording
						.setBeautySkinViewOn(true)
						//  muxer export options
						.setMovieExportOptions(movie_options).build();
				qupaiService.initRecord(info);
				// The global flag is read with a default of true and then saved as false, so only
				// the first opening through this path passes true.
				AppGlobalSetting sp = new AppGlobalSetting(getApplicationContext());
				// Record request code
				qupaiService.showRecordPage(ShowAbilityPublishActivity.this, 1512154, sp.getBooleanGlobalItem("Dashang_has_video_exist_in_user_list_pref", true), new FailureCallback() {
					// Called when recording fails
					@Override
					public void onFailure(int type, String msg) {
						Toast.makeText(ShowAbilityPublishActivity.this, "onFailure:" + msg + "CODE" + type, Toast.LENGTH_LONG).show();
					}
				});
				sp.saveGlobalConfigItem("Dashang_has_video_exist_in_user_list_pref", false);
				break;
		}
	}

	/**
	 * Always stores the index; the background swap runs only when a different category is picked.
	 * Example: going from 0 to 3 gives view 0 the pressed drawable, sets currentIndex to 3 and
	 * gives view 3 the rounded square.
	 */
	private void selectTab(int i) {
		selectClasses = i;
		if (currentIndex != i) {
			textViews[currentIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_style_alert_dialog_button_pressed));
			currentIndex = i;
			textViews[currentIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.round_corner_square));
		}
	}

	@Override
	protected void onStop() {
		// Pauses any playing video when the screen leaves view and hides its play icon.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			imagePlay.setVisibility(View.GONE);
		}
		if (mediaPlayerRewardSee.isPlaying()) {
			mediaPlayerRewardSee.pause();
			mRewardSeePlayImageView.setVisibility(View.GONE);
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Both players hold native decoders, so they are released with the screen.
		mediaPlayer.release();
		mediaPlayerRewardSee.release();
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, hides the keyboard if the focused view is an EditText and the press lands
		// outside it, then dispatches as usual. Other actions go to the window first and fall back
		// to onTouchEvent when nothing consumed them.
		boolean ret = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here, because isShouldHideInput returns true only for a
					// non-null EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			ret = getWindow().superDispatchTouchEvent(ev);
			ret = ret ? true : onTouchEvent(ev);
		}
		return ret;
	}

	public  boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares the press with the field's rectangle in window coordinates, using strict
		// bounds. Example: a field at (40, 300) sized 200 by 50 spans x 40 to 240 and y 300 to
		// 350. A press at (100, 320) returns false and keeps the keyboard; one at (100, 400)
		// returns true, and one exactly on an edge also returns true.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}


	/**
	 * Each player is bound to a Surface built from its own view's texture. reset() comes first so
	 * the setup can run again when the second texture becomes available. Each player loops and is
	 * seeked to the start but not started; the play icons start them.
	 */
	private void prepare(Surface s) {
		try {
			// The reward-see player is set up first, in its own try, so an exception here (its
			// view has no texture yet, or a bad path) does not skip the main preview's setup. Each
			// empty catch swallows its exception.
			if(rewardSeePath!=null&&!"".equals(rewardSeePath)){
				mediaPlayerRewardSee.reset();
				mediaPlayerRewardSee.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayerRewardSee.setDataSource(rewardSeePath);
				mediaPlayerRewardSee.setSurface(new Surface(mSeeVideoTextureView.getSurfaceTexture()));
				mediaPlayerRewardSee.setLooping(true);
				mediaPlayerRewardSee.prepare();
				mediaPlayerRewardSee.seekTo(0);
			}
		} catch (Exception e) {
		}
		try {
			if (path!=null&&!"".equals(path)) {
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// 指定视频文件的路径
				mediaPlayer.setDataSource(path);
				// 让mediaplayer和surface进行绑定
				mediaPlayer.setSurface(new Surface(surfaceView.getSurfaceTexture()));
				// 当播放完毕后，重新播放，相当于循环播放
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				mediaPlayer.seekTo(0);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any request code with RESULT_OK is read as a recorder result, and only the first
		// thumbnail is used.
		if(resultCode==RESULT_OK) {
			RecordResult result = new RecordResult(intent);
			String videoPath = result.getPath();
			String[] thum = result.getThumbnail();
			// The paid slot updates the static paid paths, the fields, the player layout,
			// rewardSeePathVideo and image9. Otherwise the main video path, its thumbnail, video
			// and image0 are updated.
			if(isSee){
				// Static fields are written too, so clearPath and a recreated screen see the new
				// paths.
				DataConstant.REWARDSEEPATH=videoPath;
				DataConstant.REWARDSEEIMAGEPATH=thum[0];
				rewardSeePath=videoPath;
				rewardSeeImagePath = DataConstant.REWARDSEEIMAGEPATH;
				mAddVideoImageView.setVisibility(View.GONE);
				mRewardSeePlayRelativeLayout.setVisibility(View.VISIBLE);
				if(!"".equals(rewardSeePath)&&rewardSeePath!=null){
					rewardSeePathVideo =new File(rewardSeePath);
				}
				if(rewardSeeImagePath!=null){
					image9= new File(rewardSeeImagePath);
				}
			}else{
				DataConstant.PATH = videoPath;
				DataConstant.IMAGEPATH=thum[0];
				path=videoPath;
				imagePath = DataConstant.IMAGEPATH;
				if(!"".equals(path)&&path!=null){
					video=new File(path);
				}
				if(imagePath!=null){
					image0=new File(imagePath);
				}
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		Surface s = new Surface(surfaceTexture);
		prepare(s);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning false leaves releasing the SurfaceTexture to this code rather than to the
		// view.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

	}

	/**
	 * Called from onRestart; refreshes the photo grid through loading.
	 */
	public void update() {
		loading();
	}

	public void loading() {
		// The background thread only adjusts Bimp.max and posts messages; the grid refresh itself
		// runs in handler on the main thread. Example: max 0 with three photos raises max to 1, 2
		// and 3 and posts four refreshes in all.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 通知刷新图片列表
				while (true) {
					// Each pass either raises Bimp.max by one or stops once it reaches the
					// selection size, and every pass posts a refresh. A max left above a
					// smaller selection (the lists are cleared, max is not) stops at once.
					if (Bimp.max >= Bimp.tempSelectBitmap.size()) {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
						break;
					} else {
						Bimp.max += 1;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key skips the confirm dialog: it clears the shared lists and paths and
		// finishes. Every key returns true, so no key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmapRewardSee.clear();
			Bimp.tempSelectBitmap.clear();
			clearPath();
			finish();
		}
		return true;
	}

	/**
	 * 清除静态保存的路径
	 */
	public void clearPath(){
		// Set to empty strings rather than null; initView treats an empty path the same as an
		// unset one.
		DataConstant.PATH="";
		DataConstant.REWARDSEEPATH="";
		DataConstant.IMAGEPATH="";
		DataConstant.REWARDSEEIMAGEPATH="";
	}

	/**
	 * Created with the activity on the main thread, so messages from the loading thread are
	 * handled on the main thread; what == 1 refreshes the photo grid.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					mShowAbilityPhotoAdapter.notifyDataSetChanged();
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onRestart() {
		// Returning to this screen after it was stopped refreshes the grid from the shared list.
		update();
		super.onRestart();
	}

	/**
	 * 统计时长
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// On each resume with a paid picture, writes that picture to a new JPEG file for image9.
		// It then shows the picture with 15-pixel rounded corners in place of the add button.
		if(Bimp.tempSelectBitmapRewardSee.size()!=0){
			mPhotoFrameLayout.setVisibility(View.VISIBLE);
			image9=saveBitmapFile(Bimp.tempSelectBitmapRewardSee.get(0).getBitmap());

			Bitmap  bitmap =Bimp.tempSelectBitmapRewardSee.get(0).getBitmap();
			mPhotoImageView.setImageBitmap(Bimp.tempSelectBitmapRewardSee.get(0).getBitmap());

			mPhotoImageView.setImageBitmap(toRoundCorner(bitmap, 15));
			addPhotoImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * 将bitmap转换为圆角的bitmap
	 *
	 * @param bitmap
	 * @param pixels
	 * @return Bitmap
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		// Draws an opaque rounded rectangle of the bitmap's size, then draws the bitmap with
		// SRC_IN, which keeps the bitmap only where the rectangle was drawn. The four corners
		// within the given radius become transparent. A null bitmap returns null.
		Bitmap output = null;
		if (bitmap != null) {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Bitmap.Config.ARGB_8888);
			if (output != null) {
				Canvas canvas = new Canvas(output);
				final int color = 0xff424242;
				final Paint paint = new Paint();
				final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
				final RectF rectF = new RectF(rect);
				final float roundPx = pixels;
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(color);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, rect, rect, paint);
			}
		}
		return output;
	}
	/**
	 * bitmap生成文件
	 */
	public File saveBitmapFile(Bitmap bitmap) {
		// Names the file with a random number from 0 to 99999 in the external storage root and
		// writes it as JPEG at quality 100. On an IOException the stack trace is printed and the
		// File is still returned.
		Random random = new Random();
		int randNum = random.nextInt(100000);
		File file = new File(Environment.getExternalStorageDirectory() + "/" + randNum + ".JPEG");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 统计时长
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
