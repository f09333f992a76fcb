/*
 * Implements the board presenter contract with a start() that does nothing.
 */
package com.example.dev.myhandi.ui.board;

public class BoardPresenter implements BoardContract.Presenter {
    @Override
    public void start() {

    }
}
