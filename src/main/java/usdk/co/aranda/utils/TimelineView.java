/*
 * A custom view that draws a vertical gray line through a centred marker, one column per timeline
 * row. initLine and setMarker store the line type and the marker and then invalidate, so onDraw
 * repaints with them. Which line segments are drawn depends on the stored LineType value.
 */
package usdk.co.aranda.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import usdk.co.aranda.R;
import usdk.co.aranda.constants.LineType;

/**
 * Timeline column of a row: the marker in the middle and the line above and below it. The line
 * type (LineType) drops the part above the first row and below the last one.
 */
public class TimelineView extends View {

    private Drawable mMarker;
    private int mLineType = LineType.NORMAL;
    private final int mMarkerSize;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMarkerSize = (int) (24 * density);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.gray));
        mLinePaint.setStrokeWidth(2 * density);
    }

    public void initLine(int viewType) {
        mLineType = viewType;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The marker shrinks to fit the padded area. A 40 px tall row at density 3 gets a 40 px
        // marker instead of 72 px, as long as it is at least 40 px wide.
        int size = Math.min(mMarkerSize, Math.min(width, height));
        int centerX = getPaddingLeft() + width / 2;
        int markerTop = getPaddingTop() + (height - size) / 2;
        int markerBottom = markerTop + size;

        // BEGIN and ONLY_ONE skip the segment above the marker, and END and ONLY_ONE the one
        // below. The segments run to the view's top and bottom edges, ignoring padding, so lines
        // in adjacent rows meet.
        if (mLineType != LineType.BEGIN && mLineType != LineType.ONLY_ONE) {
            canvas.drawLine(centerX, 0, centerX, markerTop, mLinePaint);
        }
        if (mLineType != LineType.END && mLineType != LineType.ONLY_ONE) {
            canvas.drawLine(centerX, markerBottom, centerX, getHeight(), mLinePaint);
        }
        if (mMarker != null) {
            // Bounds are set on every draw, so a new view size needs no extra call.
            mMarker.setBounds(centerX - size / 2, markerTop, centerX + size / 2, markerBottom);
            mMarker.draw(canvas);
        }
    }
}
