/*
 * Lets the user pick pictures from every album on the device into one of two shared selection
 * lists in Bimp, capped at PublicWay.numOne. The issapa extra picks tempSelectBitmapRewardSee,
 * otherwise tempSelectBitmap, and onCreate reads the extras before init so the adapter is bound to
 * the right list. Taps on grid items go through the adapter's item listener, which adds or removes
 * the item and then calls isShowOkBt to redraw the counter and enable or disable the preview and
 * finish buttons. Finishing only closes the screen, leaving the chosen items in the shared Bimp
 * list.
 */
package com.dorlalor.edu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorlalor.adapter.AlbumGridViewAdapter;
import com.dorlalor.utils.AlbumHelper;
import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.ImageBucket;
import com.dorlalor.utils.ImageItem;
import com.dorlalor.utils.PublicWay;
import com.dorlalor.utils.Res;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示手机里所有图片，供用户选择
 * 
 */
public class AlbumOnePicActivity extends Activity {
	/**
	 * Placeholder image decoded from the no-pictures drawable in onCreate; it is static, so it is
	 * shared and replaced each time this screen is created.
	 */
	public static Bitmap bitmap = null;
	/**
	 * Read from the participate extra and consulted only when issapa is false, to choose which
	 * shared list the grid adapter treats as selected.
	 */
	public boolean participate;

	// 显示手机里的所有图片的列表控件
	private GridView gridView;
	// 当手机里没有图片时，提示用户没有图片的控件
	private TextView tv;
	// 预览按钮和完成按钮控件
	private TextView preview;
	private TextView okButton;
	// 返回按钮
	private ImageView back;
	// 退出按钮
	private ImageView cancel;
	// 显示手机里所有图片的集合
	private ArrayList<ImageItem> dataList;
	// 获取手机里所有图片的文件夹s
	public static List<ImageBucket> contentList;
	// 当前类句柄
	static Activity aopa;
	private AlbumGridViewAdapter gridImageAdapter;
	private AlbumHelper helper;
	private Intent intent;
	private Context mContext;

	/**
	 * True when the launching intent carried issapa; the click, remove, button-state and preview
	 * code then use tempSelectBitmapRewardSee instead of tempSelectBitmap.
	 */
	private boolean issapa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static handle, overwritten by each new instance.
		aopa = this;

		setContentView(Res.getLayoutID("plugin_camera_album"));
		// Added here and removed in onDestroy, so the shared list holds this screen only while it
		// exists.
		PublicWay.activityList.add(this);
		PushAgent.getInstance(getApplicationContext()).onAppStart();
		mContext = this;
		issapa = getIntent().getBooleanExtra("issapa", false);
		participate = getIntent().getBooleanExtra("participate", false);
		bitmap =BitmapFactory.decodeResource(getResources(), Res.getDrawableID("plugin_camera_no_pictures")); 
		// init must run first: initListener attaches to the adapter that init creates, and
		// isShowOkBt needs the okButton and preview views that init finds.
		init();
		initListener();
		isShowOkBt();
	}

	/**
	 * 初始化数据
	 */
	private void init() {

		// The shared helper is initialised with the application context before any bucket query.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// 获取所有相册
		contentList = helper.getImagesBucketList(false);
		// Flattens every bucket's images into one list in bucket order, and grid positions index
		// into this list. With buckets of 3 and 2 images, positions 0 to 2 are the first bucket
		// and 3 to 4 the second.
		dataList = new ArrayList<ImageItem>();

		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		// 返回键控件
		back = (ImageView) findViewById(Res.getWidgetID("back"));
		// 取消图片选择操作，返回上一个activity
		cancel = (ImageView) findViewById(Res.getWidgetID("cancel"));
		cancel.setOnClickListener(new CancelListener());
		back.setOnClickListener(new BackListener());
		preview = (TextView) findViewById(Res.getWidgetID("preview"));
		tv = (TextView) findViewById(Res.getWidgetID("myText"));

		okButton = (TextView) findViewById(Res.getWidgetID("ok_button"));
		preview.setOnClickListener(new PreviewListener());
		// The launching intent is kept and reused by PreviewListener, so its original extras
		// travel on to GalleryActivity.
		intent = getIntent();
		intent.getExtras();
		
		
		// This first choice goes by issapa alone. The block below replaces it when issapa is false
		// and lets participate decide: true binds tempSelectBitmapRewardSee, false binds
		// tempSelectBitmap.
		if(issapa){
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmapRewardSee);
		}else{
			gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
					Bimp.tempSelectBitmap);
		}
		if(!issapa){
			if(participate){
				gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
								Bimp.tempSelectBitmapRewardSee);
			}else{
				gridImageAdapter = new AlbumGridViewAdapter(this, dataList,
						Bimp.tempSelectBitmap);
			}
		}
		
		
		gridView = (GridView) findViewById(Res.getWidgetID("myGrid"));
		gridView.setAdapter(gridImageAdapter);
		// tv is shown in place of the grid while dataList is empty.
		gridView.setEmptyView(tv);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		gridImageAdapter
				.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(final ToggleButton toggleButton,
							int positionParam, boolean isChecked, Button button) {

						final int position = positionParam;
						
						// 已选数量达到上限时走这儿
						if (issapa) {
							// At the limit a tap never adds. The toggle is forced off, and an
							// already selected item is removed instead. Otherwise a toast names
							// the limit.
							if (Bimp.tempSelectBitmapRewardSee.size() >= PublicWay.numOne) {
								toggleButton.setChecked(false);
								button.setVisibility(View.GONE);
								if (!removeOneData(dataList.get(position))) {
									Toast.makeText(AlbumOnePicActivity.this,
											Res.getString("only_choose_num"),
											Toast.LENGTH_LONG).show();
								}

								isShowOkBt();
								return;
							}
						} else {
							// Same limit rule for tempSelectBitmap. For example, with a limit of 1
							// and one picture chosen, tapping another picture unchecks it and
							// shows the toast, while tapping the chosen one removes it.
							if (Bimp.tempSelectBitmap.size() >= PublicWay.numOne) {
								toggleButton.setChecked(false);
								button.setVisibility(View.GONE);
								if (!removeOneData(dataList.get(position))) {
									Toast.makeText(AlbumOnePicActivity.this,
											Res.getString("only_choose_num"),
											Toast.LENGTH_LONG).show();
								}
								return;
							}
						}
						
						
						// 选中或取消选中一张图片
						if (isChecked) {
							button.setVisibility(View.VISIBLE);
							if(issapa){
								Bimp.tempSelectBitmapRewardSee
										.add(dataList.get(position));
								okButton.setText("(" + Bimp.tempSelectBitmapRewardSee.size()
										+ "/" + PublicWay.numOne + ")"
										+ Res.getString("finish"));
							}else{
								Bimp.tempSelectBitmap
										.add(dataList.get(position));
								okButton.setText("(" + Bimp.tempSelectBitmap.size()
										+ "/" + PublicWay.numOne + ")"
										+ Res.getString("finish"));
							}
						} else {
							if(issapa){
								Bimp.tempSelectBitmapRewardSee
										.remove(dataList.get(position));
								button.setVisibility(View.GONE);
								okButton.setText("(" + Bimp.tempSelectBitmapRewardSee.size()
										+ "/" + PublicWay.numOne + ")"
										+ Res.getString("finish"));
							}else{
								Bimp.tempSelectBitmap
										.remove(dataList.get(position));
								button.setVisibility(View.GONE);
								okButton.setText("(" + Bimp.tempSelectBitmap.size()
										+ "/" + PublicWay.numOne + ")"
										+ Res.getString("finish"));
							}
						}
						isShowOkBt();
					}
				});

		okButton.setOnClickListener(new AlbumSendListener());
	}

	/**
	 * Removes the item from the active list only if it is present, then updates the counter. It
	 * returns false when the item was not selected, and the limit branches use that to decide on
	 * the toast.
	 */
	private boolean removeOneData(ImageItem imageItem) {
		if (issapa) {
			if (Bimp.tempSelectBitmapRewardSee.contains(imageItem)) {
				Bimp.tempSelectBitmapRewardSee.remove(imageItem);
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmapRewardSee.size() + "/"
						+ PublicWay.numOne + ")");
				return true;
			}
		}else{
			if (Bimp.tempSelectBitmap.contains(imageItem)) {
				Bimp.tempSelectBitmap.remove(imageItem);
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap.size() + "/"
						+ PublicWay.numOne + ")");
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Redraws the finish counter and enables preview and finish only while the active list is
	 * non-empty. With nothing selected both turn grey and unclickable, so taps on them are
	 * ignored.
	 */
	public void isShowOkBt() {
		if(issapa){
			if (Bimp.tempSelectBitmapRewardSee.size() > 0) {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmapRewardSee.size() + "/"
						+ PublicWay.numOne + ")");
				preview.setPressed(true);
				okButton.setPressed(true);
				preview.setClickable(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.parseColor("#f87e1b"));
				preview.setTextColor(Color.parseColor("#646464"));
			} else {
				okButton.setText(Res.getString("finish"));
				preview.setPressed(false);
				preview.setClickable(false);
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#d3d3d3"));
				preview.setTextColor(Color.parseColor("#d3d3d3"));
			}
		}else{
			if (Bimp.tempSelectBitmap.size() > 0) {
				okButton.setText(Res.getString("finish") + "("
						+ Bimp.tempSelectBitmap.size() + "/"
						+ PublicWay.numOne + ")");
				preview.setPressed(true);
				okButton.setPressed(true);
				preview.setClickable(true);
				okButton.setClickable(true);
				okButton.setTextColor(Color.parseColor("#f87e1b"));
				preview.setTextColor(Color.parseColor("#646464"));
			} else {
				okButton.setText(Res.getString("finish"));
				preview.setPressed(false);
				preview.setClickable(false);
				okButton.setPressed(false);
				okButton.setClickable(false);
				okButton.setTextColor(Color.parseColor("#d3d3d3"));
				preview.setTextColor(Color.parseColor("#d3d3d3"));
			}
		}
		
	}

	/**
	 * Confirming only finishes the screen, because the choices already sit in the shared Bimp
	 * list.
	 */
	private class AlbumSendListener implements View.OnClickListener {
		public void onClick(View v) {
			
			finish();
		}
	}

	private class CancelListener implements View.OnClickListener {// 取消按钮的监听
		public void onClick(View v) {
			finish();
		}

	}

	private class BackListener implements View.OnClickListener {// 返回按钮监听
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Reuses the launch intent, sets position to "1" and, when issapa is set, passes that flag on
	 * before opening GalleryActivity. An empty selection does nothing.
	 */
	private class PreviewListener implements View.OnClickListener {
		public void onClick(View v) {
			if(issapa){
				if (Bimp.tempSelectBitmapRewardSee.size() > 0) {
					intent.putExtra("position", "1");
					intent.putExtra("issapa",issapa);
					intent.setClass(AlbumOnePicActivity.this,
							GalleryActivity.class);
					startActivity(intent);
				}
			}else{
				if (Bimp.tempSelectBitmap.size() > 0) {
					intent.putExtra("position", "1");
					intent.setClass(AlbumOnePicActivity.this,
							GalleryActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Refreshes the grid when a broadcast arrives and then unregisters itself, so each
	 * registration handles one broadcast.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
			context.unregisterReceiver(this);
		}
	};

	/**
	 * Back finishes the screen, but false is returned for every key, so the event is not reported
	 * as consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;

	}

	/**
	 * Runs when the screen returns from being stopped, such as after GalleryActivity, and redraws
	 * the buttons from the shared list first.
	 */
	protected void onRestart() {
		isShowOkBt();
		super.onRestart();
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
	    // Drops this screen from PublicWay.activityList, matching the add in onCreate.
	    PublicWay.activityList.remove(this);
	    super.onDestroy();
	}
}
