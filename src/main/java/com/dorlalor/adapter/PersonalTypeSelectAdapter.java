package com.dorlalor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the profile tabs (资料/秀技/悬赏/参与/收藏). Page i is the i-th fragment of the list.
 */
public class PersonalTypeSelectAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public PersonalTypeSelectAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
