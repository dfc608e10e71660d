/*
 * initViews picks one of two shared static lists, builds a pager whose pages are ImageViews made
 * from that list's bitmaps, opens at the index given as ID and keeps the title as position/count.
 * The delete button in the top bar removes the current entry from the shared list itself, so the
 * screens that read it see the removal. After a delete every page is rebuilt, and the screen
 * closes when the list is empty.
 */
package com.dorlalor.edu;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlalor.utils.Bimp;
import com.dorlalor.utils.ImageItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 浏览已选的图片，可删除当前一张。issapa 时浏览打赏可见的图片，否则浏览 Bimp.tempSelectBitmap，
 * 从 ID 指定的那张开始。
 */
public class GalleryActivity extends BaseActivity {

	private ArrayList<ImageItem> list;
	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected int getContentViewId() {
		return R.layout.screen_gallery;
	}

	@Override
	protected void initViews() {
		// The field refers to the Bimp list itself, so removals here change it for every reader.
		list = getIntent().getBooleanExtra("issapa", false) ? Bimp.tempSelectBitmapRewardSee : Bimp.tempSelectBitmap;
		pager = (ViewPager) findViewById(R.id.screen_gallery_pager);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(mActivity);
				image.setImageBitmap(list.get(position).getBitmap());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Pages are rebuilt after a delete, so every page moves to its new position.
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		// Without an ID the first picture is shown; this runs before showTitle so the title starts
		// at the chosen page.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		getTopBarRightViewText().setText(R.string.screen_delete);
		getTopBarRightViewText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
		showTitle();
	}

	@Override
	protected void onLoadDatas() {
	}

	private void showTitle() {
		// Shown from 1, e.g. the third of five pictures reads 3/5.
		setTopBarTitle((pager.getCurrentItem() + 1) + "/" + list.size());
	}

	/**
	 * Removes the picture shown; the screen closes when none is left.
	 */
	private void delete() {
		// The int argument removes by position, the page now shown.
		list.remove(pager.getCurrentItem());
		// The publish grid counts Bimp.max up to the number of pictures, so it must not stay above it.
		if (Bimp.max > Bimp.tempSelectBitmap.size()) {
			Bimp.max = Bimp.tempSelectBitmap.size();
		}
		if (list.isEmpty()) {
			finish();
			return;
		}
		// The title is refreshed after the notify, so it uses the new size and the pager's new
		// page, e.g. deleting 5 of 5 then reads 4/4.
		adapter.notifyDataSetChanged();
		showTitle();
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
