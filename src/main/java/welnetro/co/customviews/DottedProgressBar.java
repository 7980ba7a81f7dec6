/*
 * Draws a row of five dots with a highlight that steps across them. Attaching the view starts an
 * endlessly repeating 100 ms animation. Each frame of that animation only calls invalidate, so
 * onDraw repaints continuously, and each repeat advances mDotPosition, wrapping it back to 0. The
 * highlighted dot gets its own colour, the other dots share one colour, and the dot sizes shrink
 * from the centre outward. onMeasure fixes the view's size to fit the row.
 */
package welnetro.co.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class DottedProgressBar extends View {

    /**
     * Serves as both the dots' vertical centre and the largest radius; the measured height is
     * three times this value.
     */
    private int mBounceDotRadius = 22;
    private int mDotAmount = 5;
    /**
     * Index of the highlighted dot, from 0 to mDotAmount - 1; only the animation listener changes
     * it.
     */
    private int mDotPosition;

    public DottedProgressBar(Context context) {
        super(context);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DottedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint middle = new Paint();
        middle.setColor(Color.parseColor("#0F67EA"));
        final Paint middleMost = new Paint();
        middleMost.setColor(Color.parseColor("#0F67EA"));
        final Paint bounced = new Paint();
        bounced.setColor(Color.parseColor("#294E61"));
        final Paint outer = new Paint();
        outer.setColor(Color.parseColor("#0F67EA"));

        createDot(canvas, outer, bounced, middle, middleMost);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    private void createDot(Canvas canvas, Paint outer, Paint bounced, Paint middle, Paint middleMost) {

        // Each dot is centred at x = index * 48 + 26, with radii 14, 18, 22, 18 and 14; for
        // example, index 3 is centred at 170 with radius 18. Only indices 0 to 4 have branches, so
        // a larger mDotAmount draws no extra dots but adds steps where no dot is lit.
        for(int index = 0; index<mDotAmount; index++) {

            if(index==mDotPosition) {

                // The highlighted centre dot uses an x offset of 24 instead of 26, which puts it 2
                // px left of its unhighlighted position.
                if(index==0)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 14, bounced);
                else if(index==1)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 18, bounced);
                else if(index==2)
                    canvas.drawCircle(index * 48 + 24, mBounceDotRadius, mBounceDotRadius, bounced);
                else if(index==3)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 18, bounced);
                else if(index==4)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 14, bounced);
            }
            else {
                if(index==0)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 14, outer);
                else if(index==1)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 18, middle);
                else if(index==2)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, mBounceDotRadius, middleMost);
                else if(index==3)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 18, middle);
                else if(index==4)
                    canvas.drawCircle(index * 48 + 26, mBounceDotRadius, 14, outer);
            }
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size is fixed and ignores the measure specs. The last dot ends at 4 * 48 + 26 + 14 =
        // 232, inside 234 px, and the height of 22 * 3 = 66 leaves space below the 44 px-tall
        // dots.
        int desiredWidth = 234;
        int desiredHeight = mBounceDotRadius*3;
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * Starts an endlessly repeating animation; each repeat moves the
     * highlighted dot one position forward.
     */
    private void startAnimation() {
        BounceAnimation anim = new BounceAnimation();
        anim.setDuration(100);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // At 100 ms per repeat, the highlight passes all five dots every 500 ms.
                mDotPosition++;
                if(mDotPosition==mDotAmount)
                    mDotPosition=0;
            }
        });
        startAnimation(anim);
    }

    private class BounceAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Forces a redraw on every frame; the base method leaves t untouched, so the animation
            // serves only as a frame clock.
            invalidate();
        }
    }
}
