/*
 * A fragment that acts as the main screen's view, showing a tab pager. It is seeded with three
 * fixed tabs so the pager has pages before the presenter answers. Each onResume calls the
 * presenter's start, which runs the authentication check and then either calls showTabs with the
 * fetched list or calls showLogin, which closes the activity. The presenter has to be injected
 * through setPresenter before the first resume. Page selection uses the same title-based dispatch
 * as MainActivity2.
 */
package com.example.dev.myhandi.ui.main;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.ui.base.BaseFragment;
import com.example.dev.myhandi.ui.board.BoardRootFragment;
import com.example.dev.myhandi.ui.web.WebFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements MainContract.View {
    private ViewPager mViewPager;
    private MainFragmentPagerAdapter mAdapter;
    private MainContract.Presenter mPresenter;
    private ViewGroup mContainer;
    private LayoutInflater mInflater;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so tabs are fetched again each time the fragment returns;
        // mPresenter must already be set.
        mPresenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_frag, container, false);

        PagerTabStrip pagerTabStrip = (PagerTabStrip) view.findViewById(R.id.pager_tab_strip);
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        // The padding is in pixels, not dp.
        pagerTabStrip.setPadding(0, 50, 0, 0);

        // 初期表示用のタブ
        List<Tab> tabs = new ArrayList<Tab>();
        tabs.add(new Tab("1", "Schedule", "", "", "1", "", "", null, null, null));
        tabs.add(new Tab("2", "掲示板", "", "", "1", "", "", null, null, null));
        tabs.add(new Tab("news.campus.example", "NEWS", "https://campus.example/app-api/news/output", "https://campus.example/app-api/news/", "1", "", "", null, null, null));
        mAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), tabs);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // 掲示板 resets its back stack, Schedule and 設定 do nothing, and any other page is
                // cast to WebFragment and reloads its top page.
                String pageName = mAdapter.getPageTitle(i).toString();
                Fragment f = mAdapter.findFragmentByPosition(mViewPager,i);
                if(pageName.equals("掲示板")){
                    ((BoardRootFragment)f).backStackTop();
                }

                else {
                    if (pageName.equals("Schedule")||pageName.equals("掲示板")||pageName.equals("設定")) {
                        ;
                    } else {
                        ((WebFragment) f).loadTop();
                    }
                }

            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        mViewPager.removeOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager viewPager, PagerAdapter pagerAdapter, PagerAdapter t1) {

            }
        });

        return view;
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        // A null presenter throws NullPointerException here, not later in onResume.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void showTabs(List<Tab> tabs) {
      // Only the list reference changes; notifyDataSetChanged makes the pager read the count and
      // titles again. getItemPosition is not overridden, so fragments already made for existing
      // positions are kept.
      mAdapter.setResource(tabs);
      mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLogin() {
        // Not being authenticated closes the hosting activity rather than showing a login screen
        // from this fragment.
        getActivity().finish();
    }
}
