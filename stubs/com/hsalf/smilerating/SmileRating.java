/*
 * Stand-in for the smiley rating bar (com.hsalf.smilerating.SmileRating), which no registry
 * serves: five faces from sad to happy; a tap selects one, getRating() gives 1..5 (0 = none)
 * and the listener hears the selected face index 0..4.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws five static faces and picks one by the fifth of the width a finger lifts in, whereas the
 * library's view animates its faces as the selection changes.
 */
public class SmileRating extends View {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private static final int COUNT = 5;
    private static final String[] LABELS = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mouth = new Path();
    private int selected = -1;
    private OnSmileySelectionListener listener;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    public int getRating() {
        return selected + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (COUNT * 56 * density), widthMeasureSpec);
        int height = resolveSize((int) (72 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) COUNT;
        float textHeight = textPaint.getTextSize() * 1.5f;
        float radius = Math.max(0f, Math.min(cell, getHeight() - textHeight) * 0.4f);
        float cy = radius + getPaddingTop() + 2;
        for (int i = 0; i < COUNT; i++) {
            float cx = cell * (i + 0.5f);
            facePaint.setColor(i == selected ? Color.rgb(255, 193, 7) : Color.rgb(224, 224, 224));
            canvas.drawCircle(cx, cy, radius, facePaint);
            canvas.drawCircle(cx - radius * 0.35f, cy - radius * 0.25f, radius * 0.1f, linePaint);
            canvas.drawCircle(cx + radius * 0.35f, cy - radius * 0.25f, radius * 0.1f, linePaint);
            // mouth curves down for the first faces and up for the last ones
            float mouthY = cy + radius * 0.35f;
            float bend = (i - 2) * radius * 0.2f;
            mouth.reset();
            mouth.moveTo(cx - radius * 0.45f, mouthY - bend / 2);
            mouth.quadTo(cx, mouthY + bend, cx + radius * 0.45f, mouthY - bend / 2);
            canvas.drawPath(mouth, linePaint);
            canvas.drawText(LABELS[i], cx, cy + radius + textHeight, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            int index = (int) (event.getX() / (getWidth() / (float) COUNT));
            index = Math.max(0, Math.min(COUNT - 1, index));
            boolean reselected = index == selected;
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onSmileySelected(index, reselected);
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
