/*
 * Pages a list of fragments in a FragmentStatePagerAdapter, each with a title. addFragment appends
 * a fragment and its title together, so the two lists stay index-aligned, and getItem and
 * getPageTitle read the same position. Because getItemPosition always answers POSITION_NONE, pages
 * added after the pager is set up show once notifyDataSetChanged is called.
 */
package com.jalvivio.client.android.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PromotionalAdapter extends FragmentStatePagerAdapter
{
	Context mContext;
	LayoutInflater mLayoutInflater;

	private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
	private ArrayList<String> titleString = new ArrayList<>();

	public PromotionalAdapter (FragmentManager fm, Context mContext)
	{
		super (fm);
		this.mContext = mContext;
		this.mLayoutInflater = LayoutInflater.from (mContext);
	}

	public void addFragment(Fragment fragment, String title) {
		fragmentArrayList.add(fragment);
		titleString.add(title);
	}



	@Override
	public Fragment getItem (int position)
	{
		return fragmentArrayList.get (position);
	}

	@Override
	public int getItemPosition (Object object) {
		// Returning POSITION_NONE makes the pager treat every page as removed and rebuild it
		// on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle (int position)
	{
		return titleString.get (position);
	}

	@Override
	public int getCount ()
	{
		return fragmentArrayList.size ();
	}
	/**
	 * Returns the backing list itself, not a copy; adding to it directly bypasses titleString,
	 * which getPageTitle needs to stay aligned by index.
	 */
	public List<Fragment> getAllFragment(){
		return fragmentArrayList;
	}
}
