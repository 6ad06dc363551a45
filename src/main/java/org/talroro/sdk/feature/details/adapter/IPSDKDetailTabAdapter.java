/*
 * Pager adapter for the detail tabs, backed by two parallel lists that addFragment keeps in step,
 * so position i maps to the i-th title and the i-th fragment. clearList empties both lists
 * together.
 */
package org.talroro.sdk.feature.details.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab adapter for the placing the Pager Adapter into the tab layout
 */

public class IPSDKDetailTabAdapter extends FragmentPagerAdapter {

    public List<Fragment> mFragmentCollection = new ArrayList<>();
    public List<String> mTitleCollection = new ArrayList<>();

    public IPSDKDetailTabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clearing does not notify the pager. The detail fragment sets the adapter on its ViewPager
     * again after refilling it.
     */
    public void clearList() {
        mFragmentCollection.clear();
        mTitleCollection.clear();
    }

    public void addFragment(String title,Fragment fragment){
        mTitleCollection.add(title);
        mFragmentCollection.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleCollection.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentCollection.get(position);
    }

    /**
     * The count comes only from the fragment list, so getPageTitle works only while the title list
     * is the same length.
     */
    @Override
    public int getCount() {
        return mFragmentCollection.size();
    }
}
