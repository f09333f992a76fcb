/*
 * An EditText that passes each key event to a listener set through setOnKeyPreImeListener before
 * the input method handles it. When the listener returns true the event is consumed; otherwise the
 * normal pre-IME handling runs.
 */
package com.example.dev.myhandi.ui.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * キーボードとのインタラクションを検出できるEditText
 */
public class ImeInterceptEditText extends EditText {

    private View.OnKeyListener preImeListener;

    public ImeInterceptEditText(Context context) {
        super(context);
    }

    public ImeInterceptEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * キーが入力される前にキー操作をリスナーに通知
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // With no listener set, result is false and the event goes to super unchanged.
        boolean result = preImeListener != null && preImeListener.onKey(this, keyCode, event);
        if (result) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * onKeyPreIme()で呼ばれるリスナーの設定
     */
    public void setOnKeyPreImeListener(View.OnKeyListener listener) {
        // Passing null removes the listener.
        preImeListener = listener;
    }

}
