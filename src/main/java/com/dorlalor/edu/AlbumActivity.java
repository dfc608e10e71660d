package com.dorlalor.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlalor.utils.PublicWay;
import com.dorlalor.utils.Res;

/**
 * The album of a 秀技 post: the same screen as AlbumOnePicActivity. ShowAbilityActivity closes itself
 * when it opens this one, so "完成" goes on to ShowAbilityPublishActivity; with "back" (opened from
 * that screen) it only returns.
 */
public class AlbumActivity extends AlbumOnePicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A 秀技 post takes up to nine pictures; the one-picture album's limit comes back on leaving.
		PublicWay.numOne = 9;
		super.onCreate(savedInstanceState);
		if (!getIntent().getBooleanExtra("back", false)) {
			findViewById(Res.getWidgetID("ok_button")).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AlbumActivity.this, ShowAbilityPublishActivity.class));
					finish();
				}
			});
			// Setting a listener makes the button clickable; it stays so only while a picture is chosen.
			isShowOkBt();
		}
	}

	@Override
	protected void onDestroy() {
		PublicWay.numOne = 1;
		super.onDestroy();
	}
}
