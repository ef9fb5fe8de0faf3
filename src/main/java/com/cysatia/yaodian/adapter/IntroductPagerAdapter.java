/*
 * Pages through a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * pager and returns that same view as the page key. isViewFromObject matches that key by identity,
 * and destroyItem removes the view. A null list yields no pages.
 */
package com.cysatia.yaodian.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class IntroductPagerAdapter extends PagerAdapter {

	private List<View> list;

	public IntroductPagerAdapter(List<View> list) {
		
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * The inherited behaviour reports every page as unchanged, so replacing views in the list does
	 * not refresh pages already shown.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list.get(position));
		return list.get(position);
	}
}
