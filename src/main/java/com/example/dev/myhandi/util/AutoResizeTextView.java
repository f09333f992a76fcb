package com.example.dev.myhandi.util;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {

    // 최대, 최소 텍스트 크기를 결정함
    private final float MIN_TEXT_SIZE = 5.0f;
    private final float MAX_TEXT_SIZE = 35.0f;

    /**
     * Fallback size used only while the view reports zero width or height, such as before the
     * first layout; stays 0 unless the size-taking constructor set it.
     */
    private int width = 0;
    private int height = 0;

    /**
     * A null wid or hei throws NullPointerException when unboxed.
     */
    public AutoResizeTextView(Context context, Integer wid, Integer hei) {
        super(context);
        width = wid;
        height = hei;
    }

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        resize();
    }

    /**
     * Size is only known after layout, so the fit is recomputed here as well as on text change.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resize();
    }

    /**
     * Steps the text size down 1px at a time from 35 until the text fits, stopping at 5; at most
     * 30 steps.
     */
    private void resize() {
        float maxTextSize = MAX_TEXT_SIZE;
        Paint textPaint = new Paint();   // 텍스트 사이즈를 계산하는데 사용할 도구 생성
        int viewWidth = this.getWidth(); // View 너비 (텍스트 최대 범위)
        int viewHeight = this.getHeight(); // View 높이 (텍스트 최대 범위)
        if(viewWidth == 0)
            viewWidth = width;
        if(viewHeight == 0)
            viewHeight = height;
        textPaint.setTextSize(maxTextSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // top is negative, so abs gives the full height from the top of the tallest glyph to the
        // descent line.
        float textHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.descent); // 텍스트 높이
        float textWidth = textPaint.measureText(this.getText().toString()); // 텍스트 너비
        // 텍스트가 View 안에 들어갈 때까지 계속 실행
        while (viewWidth < textWidth | viewHeight < textHeight ) {
            // 최소 크기에 도달했다면 그 이하로 줄이는 걸 막음
            if (maxTextSize <= MIN_TEXT_SIZE) {
                // Text that still overflows at 5px is left at the minimum rather than shrunk
                // further.
                maxTextSize = MIN_TEXT_SIZE;
                break;
            }
            maxTextSize--;
            // 텍스트 사이즈 설정
            textPaint.setTextSize(maxTextSize);
            // 텍스트 높이 구하는 과정
            Paint.FontMetrics newFontMetrics = textPaint.getFontMetrics();
            textHeight = Math.abs(newFontMetrics.top) + Math.abs(newFontMetrics.descent); // 텍스트 높이
            textWidth = textPaint.measureText(this.getText().toString()); // 텍스트 너비
        }
        // The result is applied 2px smaller: a fit at 20 gives 18px, and the 5px floor gives 3px.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize - 2);
    }
}
