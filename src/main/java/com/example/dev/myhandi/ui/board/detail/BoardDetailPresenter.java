/*
 * Class with no members that does not implement BoardDetailContract.Presenter.
 */
package com.example.dev.myhandi.ui.board.detail;

public class BoardDetailPresenter {
}
