/*
 * Pairs a View bound to its Presenter type; neither adds members beyond its base interface.
 */
package com.example.dev.myhandi.ui.web;

import com.example.dev.myhandi.ui.base.BasePresenter;
import com.example.dev.myhandi.ui.base.BaseView;

public interface WebContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
