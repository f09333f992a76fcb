/*
 * Maps each Tab to a page fragment by its title. Schedule, 掲示板 and 設定 each get a single cached
 * instance, and Schedule is also wired to a SchedulePresenter when first created. Any other title
 * gets a new WebFragment built from the tab's id, url, internal and noRedirect values, tracked in
 * mWebFragments until destroyItem. findFragmentByPosition goes through instantiateItem, so it
 * returns the fragment the pager already holds or creates one. setResource swaps the tab list that
 * positions and titles are read from.
 */
package com.example.dev.myhandi.ui.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.ui.board.BoardRootFragment;
import com.example.dev.myhandi.ui.schedule.ScheduleFragment;
import com.example.dev.myhandi.ui.schedule.SchedulePresenter;
import com.example.dev.myhandi.ui.setting.SettingFragment;
import com.example.dev.myhandi.ui.web.WebFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Replaced by setResource; every position and title lookup reads it.
     */
    private List<Tab> mTabs;
    private List<WebFragment> mWebFragments;
    private ScheduleFragment mScheduleFragment;
    private BoardRootFragment mBoardRootFragment;
    private SettingFragment mSettingFragment;

    public MainFragmentPagerAdapter(FragmentManager fm, List<Tab> tabs) {
        super(fm);
        mTabs = tabs;
        mWebFragments = new ArrayList<WebFragment>();
    }

    @Override
    public Fragment getItem(int position) {
        // Titles are compared exactly; a title matching none of the three becomes a WebFragment.
        if(mTabs.get(position).getTitle().equals("Schedule")) {
            // The same Schedule instance is returned for any position titled Schedule, and again
            // after the pager destroys it.
            if(mScheduleFragment == null) {
                mScheduleFragment = new ScheduleFragment();

            AuthCookieRepository authCookieRepository = AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance());
            // Created only with the fragment, so each cached Schedule fragment gets one presenter;
            // the adapter keeps no reference to it.
            new SchedulePresenter(authCookieRepository, null, mScheduleFragment);
            }
            return mScheduleFragment;
        }else if(mTabs.get(position).getTitle().equals("掲示板")) {
            if(mBoardRootFragment == null) {
                mBoardRootFragment = new BoardRootFragment();
            }
            return mBoardRootFragment;
        }else if(mTabs.get(position).getTitle().equals("設定")) {
            if(mSettingFragment == null) {
                mSettingFragment = new SettingFragment();
            }
            return mSettingFragment;
        } else {
            // A new WebFragment on every call; unlike the other three page types, it is not reused
            // after destroyItem.
            WebFragment webFragment = new WebFragment();
            webFragment.setTabId(mTabs.get(position).getId());
            webFragment.setUrl(mTabs.get(position).getUrl());
            webFragment.setInternal(mTabs.get(position).getInternal());
            webFragment.setNoRedirects(mTabs.get(position).getNoRedirect());
            // Every WebFragment created is appended to this list; destroyItem removes it again.
            mWebFragments.add(webFragment);
            return webFragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass removes the fragment and saves its state for when the position is created
        // again.
        super.destroyItem(container, position, object);
        // 破棄したページは保持しない
        mWebFragments.remove(object);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTitle();
    }


    public void setResource(List<Tab> tabs){
        mTabs = tabs;
    }

    public Fragment findFragmentByPosition(ViewPager viewPager, int position) {
        // Returns the fragment already held for that position, otherwise calls getItem to create
        // one.
        return (Fragment) instantiateItem(viewPager, position);
    }
}
