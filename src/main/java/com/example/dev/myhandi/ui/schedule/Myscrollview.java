package com.example.dev.myhandi.ui.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller that reports every horizontal scroll, so that the day header and the grid
 * can follow each other, flings included.
 */
public class Myscrollview extends HorizontalScrollView {

    public interface ScrollToBottomListener {
        void onScrollToBottom(Myscrollview scrollView);
    }

    private ScrollToBottomListener mScrollToBottomListener;

    public Myscrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollToBottomListener(ScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollToBottomListener != null && l != oldl) {
            mScrollToBottomListener.onScrollToBottom(this);
        }
    }
}
