/*
 * Supplies the four pages of the main pager: positions 0 to 3 map to the index, style picture,
 * decoration live and self fragments. A new fragment instance is created on each getItem call.
 */
package com.jalrarix.decoration.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrarix.decoration.fragment.DecorationLiveFragment;
import com.jalrarix.decoration.fragment.IndexFragment;
import com.jalrarix.decoration.fragment.SelfFragment;
import com.jalrarix.decoration.fragment.StylePictureFragment;

public class MainPagerAdapter extends FragmentPagerAdapter{
	private static int TCOUNT = 4;
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	@Override
	public int getCount() {
		return TCOUNT;
	}
	@Override
	public Fragment getItem(int position) {
		// Any position outside 0 to 3 yields null, but getCount keeps the pager within four pages.
		return position==0 ? new IndexFragment():
				position==1 ? new StylePictureFragment():
					position==2 ? new DecorationLiveFragment():
						position==3 ?new SelfFragment():
						null;
	}
}
