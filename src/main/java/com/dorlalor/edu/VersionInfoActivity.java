/*
 * Shows the installed versionName, inserted into a formatted string resource, on the shared text
 * screen.
 */
package com.dorlalor.edu;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

/**
 * 版本信息：显示当前安装的版本号
 */
public class VersionInfoActivity extends BaseActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.screen_text;
	}

	@Override
	protected void initViews() {
		setTopBarTitle("版本信息");
		// The version stays empty if the package lookup fails, so the text is still formatted,
		// with an empty version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.screen_text_content)).setText(getString(R.string.screen_version_text, version));
	}

	@Override
	protected void onLoadDatas() {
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
