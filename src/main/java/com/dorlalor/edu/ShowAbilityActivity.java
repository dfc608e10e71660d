/*
 * Offers three ways to add content: a photo from the system camera, a pick from the in-app album,
 * or a video from the Qupai recorder. Each result is handed on to ShowAbilityPublishActivity.
 * onClick starts one flow and sets video so that onActivityResult knows which kind of result to
 * expect; that field is saved and restored across recreation. Camera photos go into the shared
 * Bimp.tempSelectBitmap list, while a recorded video's path and thumbnail go into the static
 * DataConstant.PATH and IMAGEPATH fields. The activity sits in PublicWay.activityList from
 * onCreate until onDestroy.
 */
package com.dorlalor.edu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.duanqu.qupai.utils.AppGlobalSetting;
import com.dorlalor.application.DaShangApplication;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.DataConstant;
import com.dorlalor.utils.FileUtils;
import com.dorlalor.utils.ImageItem;
import com.dorlalor.utils.PublicWay;
import com.dorlalor.utils.RecordResult;
import com.dorlalor.utils.Res;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * 展示本领界面
 */
public class ShowAbilityActivity extends Activity implements View.OnClickListener {

	/**拍视频**/
	private Button mTakeMovieButton;
	/**拍照片**/
	private Button mTakePhotoButton;
	/**相册**/
	private Button mPhotoAlbumButton;
	private LinearLayout mCancelLinearLayout;
	/**
	 * Shared static bitmap, reset to the launcher icon each time onCreate runs.
	 */
	public static Bitmap bimap ;

	private final String cameraCach = "carema_caches";
	private final int REQUEST_CUT = 2;
	private final int CAREMA_REQUEST = 3;

	/**
	 * Name of the file under DataConstant.getRootFile() that the REQUEST_CUT branch passes on as
	 * the "output" extra.
	 */
	private final String outputFileName = "cropToo" + ".png";

	/**
	 * Set to 0 by both photo buttons and forwarded as the "missiontype" extra in the REQUEST_CUT
	 * branch.
	 */
	private int missiontype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores video before any result is delivered, so a result arriving after the activity
		// was recreated still reaches the branch that matches the flow the user started.
		if (savedInstanceState != null) {
			video = savedInstanceState.getInt("video", -1);
		}
		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.ic_launcher);
		// Paired with the removal in onDestroy, so the shared list holds this activity only while
		// it exists.
		PublicWay.activityList.add(this);
		setContentView(R.layout.activity_showability);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		initView();
	}

	private void initView() {
		application = (DaShangApplication) getApplication();
		mTakePhotoButton = (Button) findViewById(R.id.bt_take_photo);
		mPhotoAlbumButton = (Button) findViewById(R.id.bt_photo_album);
		mTakeMovieButton = (Button) findViewById(R.id.bt_take_movie);
		mCancelLinearLayout = (LinearLayout) findViewById(R.id.ll_showability_cancel);
		mTakePhotoButton.setOnClickListener(this);
		mPhotoAlbumButton.setOnClickListener(this);
		mTakeMovieButton.setOnClickListener(this);
		mCancelLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_take_photo:
			missiontype = 0;
			openCamera();
			// Resetting video after the launch still takes effect in time, because
			// startActivityForResult returns at once and the result arrives in a later callback.
			video = -1;
			break;
		case R.id.bt_photo_album:
			missiontype = 0;
			// gallery finishes this activity, so no result comes back here; the album screen takes
			// over.
			gallery();
			video = -1;
			break;
		case R.id.bt_take_movie:
			// Any value other than -1 routes the next result to the recorder branch of
			// onActivityResult.
			video = 0;
			QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);

			// The "+faststart" muxer flag moves the MP4 index to the front of the file, so
			// playback can start before the whole file is downloaded.
			MovieExportOptions movie_options = new MovieExportOptions.Builder()
					.configureMuxer("movflags", "+faststart")
					.configureMuxer("An invalid option","generates a warning and is ignored.")
					.build();
			// 创建录制信息
			VideoSessionCreateInfo info = new VideoSessionCreateInfo.Builder()
					.setOutputDurationLimit(DataConstant.DEFAULT_DURATION_LIMIT)
					.setOutputDurationMin(DataConstant.DEFAULT_DURATION_MIN)
					.setOutputVideoBitrate(DataConstant.DEFAULT_BITRATE)
					.setHasImporter(true)
					.setWaterMarkPath(DataConstant.WATER_MARK_PATH)
					.setWaterMarkPosition(-1)
					.setHasEditorPage(true)
					.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
					.setBeautyProgress(60)
					.setBeautySkinOn(true)
					.setBeautySkinViewOn(true)
					.setMovieExportOptions(movie_options)
					.build();

			qupaiService.initRecord(info);
			// The third argument reads a global boolean preference and uses true when it is unset.
			// If the recorder fails to open, the only effect is a toast showing the message and
			// code.
			qupaiService.showRecordPage(ShowAbilityActivity.this,
					1512154,
					new AppGlobalSetting(getApplicationContext()).getBooleanGlobalItem(
							"Dashang_has_video_exist_in_user_list_pref",true),
					new FailureCallback() {
						@Override
						public void onFailure(int code, String msg) {
							Toast.makeText(ShowAbilityActivity.this,"onFailure:"+msg+"CODE"+code,Toast.LENGTH_LONG).show();
						}
					});

			break;
		case R.id.ll_showability_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 打开照相机
	 */
	private void openCamera() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intentFromCapture, CAREMA_REQUEST);
	}

	/**
	 * 选择本地图片;
	 */
	private void gallery() {
		Intent intent = new Intent(this, AlbumActivity.class);
		intent.putExtra("page", 0);
		intent.putExtra("issa", true);
		startActivity(intent);
		// 界面切换动画
		overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
		finish();
	}

	DaShangApplication application = new DaShangApplication();
	int count = 0;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 means photo flow (crop or camera); any other value means the recorder result.
		if (video == -1){
			// In the photo branch, request codes other than REQUEST_CUT and CAREMA_REQUEST fall
			// through and are ignored.
			switch (requestCode) {
				case REQUEST_CUT:
					if (resultCode == RESULT_OK) {
					try {
						File pic = new File(DataConstant.getRootFile(), outputFileName);
						Intent intent=new Intent(ShowAbilityActivity.this, ShowAbilityPublishActivity.class);
						intent.putExtra("output", pic);
						intent.putExtra("missiontype", missiontype);
						startActivity(intent);
						finish();
					} catch (Exception e) {
						Log.e("", (e != null ? e.getMessage() : "has a error but e is null"));
					}
				}
					break;
				// 拍照返回
				case CAREMA_REQUEST:
					// Photos are accepted only while fewer than 9 are selected. At 9, the result
					// is dropped and this screen stays open.
					if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
						String fileName = String.valueOf(System.currentTimeMillis());
						// The capture intent carried no output URI, so the image arrives as the
						// small bitmap in the "data" extra.
						Bitmap bm = (Bitmap) data.getExtras().get("data");
						// A millisecond timestamp gives each saved file its own name.
						FileUtils.saveBitmap(bm, fileName);

						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap(bm);
						Bimp.tempSelectBitmap.add(takePhoto);
						// No extras are attached; the new photo is left in the shared
						// Bimp.tempSelectBitmap list.
						Intent intent = new Intent(ShowAbilityActivity.this, ShowAbilityPublishActivity.class);
						startActivity(intent);
						finish();
					}
					break;
			}
		}else {
			// A cancelled or failed recording (any result other than RESULT_OK) leaves this screen
			// open.
			if (resultCode == RESULT_OK) {

				RecordResult result = new RecordResult(data);
				String videoPath = result.getPath();
				String[] thum = result.getThumbnail();

				DataConstant.PATH = videoPath;
				// Only the first thumbnail is kept. The path and thumbnail travel in static
				// fields, and the intent itself carries only "type" set to 1.
				DataConstant.IMAGEPATH = thum[0];

				Intent intent=new Intent(ShowAbilityActivity.this, ShowAbilityPublishActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * Starts at -1, so results count as photo results unless recording was chosen. It is kept
	 * across a recreation in onSaveInstanceState.
	 */
	int video = -1;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate.
		outState.putInt("video", video);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		PublicWay.activityList.remove(this);
		super.onDestroy();
	}

}
