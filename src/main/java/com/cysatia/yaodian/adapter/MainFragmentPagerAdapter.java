/*
 * Serves fragments from a caller-supplied list to a ViewPager and logs each instantiateItem call.
 * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
 * position, so later list changes do not replace fragments already created. The list must not be
 * null, since getCount reads its size.
 */
package com.cysatia.yaodian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cysatia.yaodian.utils.LogUtils;

import java.util.List;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {
	private final String TAG = "MainFragmentPagerAdapter";
	private List<Fragment> list = null;

	public MainFragmentPagerAdapter(FragmentManager fm, List<Fragment> listFragment) {
		super(fm);
		list = listFragment;
	}

	@Override
	public Fragment getItem(int position) {

		return list.get(position);
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LogUtils.i(TAG, "==instantiateItem()");
		return super.instantiateItem(container, position);
	}
	@Override
	public int getCount() {
		
		return list.size();
	}
}
