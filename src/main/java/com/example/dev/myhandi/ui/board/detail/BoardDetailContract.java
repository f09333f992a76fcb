/*
 * View and presenter interfaces for the post detail screen; both add nothing beyond setPresenter
 * and start.
 */
package com.example.dev.myhandi.ui.board.detail;

import com.example.dev.myhandi.ui.base.BasePresenter;
import com.example.dev.myhandi.ui.base.BaseView;

public interface BoardDetailContract {
    interface View extends BaseView<BoardDetailContract.Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
