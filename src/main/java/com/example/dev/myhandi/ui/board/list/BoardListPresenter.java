/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.example.dev.myhandi.ui.board.list;

public class BoardListPresenter {
}
