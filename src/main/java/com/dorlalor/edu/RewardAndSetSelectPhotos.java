/*
 * Offers camera, album and cancel buttons. A camera shot returns to onActivityResult, is wrapped
 * in a new ImageItem and appended to one of two static Bimp lists, and then the screen closes. The
 * album button replaces this screen with an album screen, which does the picking itself.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.ImageItem;
import com.dorlalor.utils.Res;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加图片：拍照或从相册选择。所选图片放入 Bimp（issapa 时放入打赏可见的图片），调用者在返回后读取。
 * 秀技（issa）用多选相册 AlbumActivity，其余用单张相册 AlbumOnePicActivity；收到的标志原样转交给相册。
 */
public class RewardAndSetSelectPhotos extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code checked in onActivityResult. Only camera results are handled, because the album
	 * is started without asking for a result.
	 */
	private final int CAREMA_REQUEST = 3;

	@Override
	protected int getContentViewId() {
		return R.layout.screen_select_photos;
	}

	@Override
	protected void initViews() {
		// The album screens look their views up by name; callers other than the 秀技 screens never set that up.
		Res.init(getApplicationContext());
		findViewById(R.id.screen_select_photos_camera).setOnClickListener(this);
		findViewById(R.id.screen_select_photos_album).setOnClickListener(this);
		findViewById(R.id.screen_select_photos_cancel).setOnClickListener(this);
	}

	@Override
	protected void onLoadDatas() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.screen_select_photos_camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAREMA_REQUEST);
			break;
		case R.id.screen_select_photos_album:
			Intent intent = new Intent(getIntent());
			intent.setClass(mActivity, getIntent().getBooleanExtra("issa", false) ? AlbumActivity.class : AlbumOnePicActivity.class);
			startActivity(intent);
			// Finishing right after starting the album means the album screen, not this one, is
			// what the user returns from.
			finish();
			break;
		case R.id.screen_select_photos_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without an output uri the camera returns only a small bitmap in the "data" extra.
		if (requestCode == CAREMA_REQUEST && resultCode == RESULT_OK && data != null) {
			ImageItem takePhoto = new ImageItem();
			// With no imagePath set, ImageItem.getBitmap returns this bitmap as it is instead of
			// decoding from a file.
			takePhoto.setBitmap((Bitmap) data.getExtras().get("data"));
			if (getIntent().getBooleanExtra("issapa", false)) {
				Bimp.tempSelectBitmapRewardSee.add(takePhoto);
			} else {
				Bimp.tempSelectBitmap.add(takePhoto);
			}
			// This screen closes only on a usable result. A cancelled or empty camera result
			// leaves the three buttons on screen so the user can choose again.
			finish();
		}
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
}
