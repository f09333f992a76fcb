/*
 * Checks authentication each time start runs. On success it hands the tab list from TabsRepository
 * to the view; otherwise it asks the view to show login. The constructor rejects null
 * collaborators with NullPointerException and registers itself with the view, so the view holds
 * its presenter as soon as this object exists.
 */
package com.example.dev.myhandi.ui.main;

import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.google.common.base.Preconditions;

import java.util.List;

public class MainPresenter implements MainContract.Presenter {
    private final AuthCookieRepository mAuthCookieRepository;
    private final TabsRepository mTabsRepository;
    private final MainContract.View mMainView;

    public MainPresenter(AuthCookieRepository authCookieRepository,
                                    TabsRepository tabsRepository,
                                    MainContract.View mainView) {
        mAuthCookieRepository = Preconditions.checkNotNull(authCookieRepository, "AuthCookieRepository cannot be null!");
        mTabsRepository = Preconditions.checkNotNull(tabsRepository, "TabsRepository cannot be null!");
        mMainView = Preconditions.checkNotNull(mainView, "MainView cannot be null!");

        // Registration happens inside the constructor, so callers only need to create the
        // presenter.
        mMainView.setPresenter(this);
    }

    @Override
    public void start() {
        getAuth();
    }

    @Override
    public void getAuth() {
        mAuthCookieRepository.getAuth(new AuthCookieDataSource.GetAuthCallback() {
            @Override
            public void onAuth() {
                // Tabs are read only after authentication succeeds.
                List<Tab> tabs = mTabsRepository.getTabs();
                mMainView.showTabs(tabs);
            }

            @Override
            public void onNotAuth() {
                mMainView.showLogin();
            }
        });
    }
}
