/*
 * Pairs the main screen's presenter, which runs the authentication check, with its view, which
 * shows either the fetched tabs or the login outcome.
 */
package com.example.dev.myhandi.ui.main;

import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.ui.base.BasePresenter;
import com.example.dev.myhandi.ui.base.BaseView;

import java.util.List;

public interface MainContract {
    interface Presenter extends BasePresenter {
        void getAuth();
    }

    interface View extends BaseView<Presenter> {
        void showTabs(List<Tab> tabs);
        void showLogin();
    }
}
