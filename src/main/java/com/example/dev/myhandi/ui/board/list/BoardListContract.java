/*
 * Declares the board list's view/presenter pair; both interfaces add nothing to their base types.
 */
package com.example.dev.myhandi.ui.board.list;

import com.example.dev.myhandi.ui.base.BasePresenter;
import com.example.dev.myhandi.ui.base.BaseView;

public interface BoardListContract {

    interface View extends BaseView<BoardListContract.Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
