/*
 * Activity superclass that adds no members of its own to AppCompatActivity.
 */
package com.example.dev.myhandi.ui.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
