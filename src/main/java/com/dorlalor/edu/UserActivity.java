/*
 * Shows either the built-in user agreement or, when started with a "url" extra, a web page titled
 * by the "name" extra. The choice is made once, in initViews. Without a url the layout's scroll
 * view stays as it is. With a url the scroll view is hidden and the WebView is shown and loaded.
 */
package com.dorlalor.edu;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

/**
 * 用户协议。从轮播图打开时带 url 和 name，在 WebView 中显示该网页，标题为 name。
 */
public class UserActivity extends BaseActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.screen_user;
	}

	@Override
	protected void initViews() {
		String url = getIntent().getStringExtra("url");
		// A null url leaves the agreement text from the layout shown unchanged.
		if (url == null) {
			setTopBarTitle("用户协议");
			return;
		}
		setTopBarTitle(getIntent().getStringExtra("name"));
		findViewById(R.id.screen_user_scroll).setVisibility(View.GONE);
		WebView web = (WebView) findViewById(R.id.screen_user_web);
		web.setVisibility(View.VISIBLE);
		// Links open inside this screen rather than in another browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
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
