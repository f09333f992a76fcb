/*
 * Presenter contract with a single start() hook that implementing presenters must provide.
 */
package com.example.dev.myhandi.ui.base;

public interface BasePresenter {
    void start();
}
