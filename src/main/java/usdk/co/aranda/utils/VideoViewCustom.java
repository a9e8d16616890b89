/*
 * A VideoView that reports the size passed to setDimensions as its measured size, ignoring the
 * parent's specs, once both values are positive.
 */
package usdk.co.aranda.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that takes the size given with setDimensions instead of the video's.
 */
public class VideoViewCustom extends VideoView {

    private int mWidth;
    private int mHeight;

    public VideoViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimensions(int width, int height) {
        mWidth = width;
        mHeight = height;
        // requestLayout makes the new size go through onMeasure on the next layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both sizes are set, or if either is zero or negative, VideoView's own measuring
        // applies.
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
