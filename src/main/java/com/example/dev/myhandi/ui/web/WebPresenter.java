/*
 * Declares an empty class with no members and no implemented interface.
 */
package com.example.dev.myhandi.ui.web;

public class WebPresenter {
}
