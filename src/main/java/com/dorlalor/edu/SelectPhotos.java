/*
 * Gets one picture for an avatar from the camera or the system gallery picker, both started for a
 * result. onActivityResult turns either answer into a Bitmap, writes it as a JPEG into the app
 * storage folder and returns that File to the caller under "output". A failure to read or save the
 * picture shows a toast and keeps the screen open.
 */
package com.dorlalor.edu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.dorlalor.utils.DataConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择头像：拍照或从相册选一张，保存为文件后以 "output"（File）返回给调用者。
 */
public class SelectPhotos extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that tell camera and album results apart in onActivityResult.
	 */
	private final int CAREMA_REQUEST = 1;
	private final int ALBUM_REQUEST = 2;

	@Override
	protected int getContentViewId() {
		return R.layout.screen_select_photos;
	}

	@Override
	protected void initViews() {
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
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM_REQUEST);
			break;
		case R.id.screen_select_photos_cancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album leaves the choice open.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == CAREMA_REQUEST) {
			// The camera result is read from the extras as a small bitmap, so avatars taken with
			// the camera come out small.
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == ALBUM_REQUEST) {
			try {
				// The picked content uri is decoded at full size. A missing file leaves bitmap
				// null, which falls through to the toast below.
				bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (bitmap == null) {
			toast("无法读取图片,请重新选择");
			return;
		}
		// The name is always the same, so each new avatar overwrites the previous file.
		File file = new File(DataConstant.getRootFile(), "avatar.JPEG");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			toast("图片保存失败");
			return;
		}
		// File is Serializable, so it can be carried as an intent extra.
		setResult(RESULT_OK, new Intent().putExtra("output", file));
		finish();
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
