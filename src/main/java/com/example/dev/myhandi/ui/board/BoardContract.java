/*
 * Pairs the board list's view and presenter interfaces; neither adds anything beyond setPresenter
 * and start.
 */
package com.example.dev.myhandi.ui.board;

import com.example.dev.myhandi.ui.base.BasePresenter;
import com.example.dev.myhandi.ui.base.BaseView;

public interface BoardContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
