/*
 * View contract through which a presenter of type T is handed to its view.
 */
package com.example.dev.myhandi.ui.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
