/*
 * A FrameLayout that stacks four children, in order: a dashed border, the subclass's view, a
 * delete image and a scale image. Because later children are drawn on top and get touches first,
 * the two corner images sit above the content. Touches on the content go to a GestureDetector and
 * to move logic that shifts the whole view with setX and setY. Touches on the scale image resize
 * the layout params and rotate the view around its centre. Selection and deletion also change
 * static state in VisualComposerFragment (its sticker list and current selection), which every
 * instance shares.
 */
package welnetro.co.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import welnetro.co.R;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

/**
 * A movable sticker: the subclass's main view inside a dashed border, with a delete control at
 * the top-left corner and a scale/rotate handle at the bottom-right corner.
 * Drag the main view to move, drag the handle to resize and turn around the centre, tap to
 * select, double tap to edit the text (visual composer).
 */
public abstract class StickerView extends FrameLayout {

    /**
     * These sizes are in dp; init turns them into pixels with the screen density.
     */
    private static final int HANDLE_SIZE_DP = 24;
    private static final int DEFAULT_WIDTH_DP = 220;
    private static final int DEFAULT_HEIGHT_DP = 110;

    private View borderView;
    private ImageView imgDelete;
    private ImageView imgScale;
    private int handleSize;
    /**
     * Three handle widths; scaling never makes either side smaller than this.
     */
    private int minSize;

    // Move state, in raw screen coordinates.
    private float moveStartRawX, moveStartRawY, moveStartX, moveStartY;

    // Scale/rotate state, in raw screen coordinates.
    private float centerX, centerY, scaleStartDistance, scaleStartAngle, scaleStartRotation;
    /**
     * Size at touch-down. The scale ratio is applied to these values, not to the current size, so
     * many move events do not compound.
     */
    private int scaleStartWidth, scaleStartHeight;

    public StickerView(Context context) {
        super(context);
        // init runs inside the superclass-chain constructor and calls the abstract getMainView, so
        // a subclass's own field initialisers and constructor body have not run yet when
        // getMainView is called.
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The content of the sticker; called once while the sticker is built.
     */
    public abstract View getMainView();

    /**
     * Called while the handle resizes the sticker (release false) and once when it is let go
     * (release true).
     */
    protected void onScaling(boolean release) {
    }

    /**
     * Shows or hides the border, the delete control and the scale handle.
     */
    public void setControlsVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        borderView.setVisibility(visibility);
        imgDelete.setVisibility(visibility);
        imgScale.setVisibility(visibility);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, at density 2.0, handleSize is 48px, margin is 24px and minSize is 144px.
        handleSize = Math.round(HANDLE_SIZE_DP * density);
        int margin = handleSize / 2;
        minSize = handleSize * 3;

        // The default is 220x110 dp centred in the parent, which is 440x220 px at density 2.
        FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(
                Math.round(DEFAULT_WIDTH_DP * density), Math.round(DEFAULT_HEIGHT_DP * density), Gravity.CENTER);
        setLayoutParams(stickerParams);

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        // The stroke is at least 1px wide, with 6dp dashes and 4dp gaps.
        border.setStroke(Math.max(1, Math.round(density)), Color.WHITE, 6 * density, 4 * density);
        borderView = new View(context);
        borderView.setBackground(border);
        FrameLayout.LayoutParams borderParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The border and the content are inset by half a handle, so each 48px corner image is
        // centred on a corner of the border.
        borderParams.setMargins(margin, margin, margin, margin);
        addView(borderView, borderParams);

        View mainView = getMainView();
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainParams.setMargins(margin, margin, margin, margin);
        addView(mainView, mainParams);

        imgDelete = new ImageView(context);
        imgDelete.setImageResource(R.drawable.ic_sticker_delete);
        imgDelete.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imgDelete, new FrameLayout.LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.START));

        imgScale = new ImageView(context);
        imgScale.setImageResource(R.drawable.ic_sticker_scale);
        imgScale.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imgScale, new FrameLayout.LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.END));

        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap opens the text editor only for StickerTextView instances, and only
                // while the composer's static activity is set; other stickers ignore it.
                if (StickerView.this instanceof StickerTextView && VisualComposerFragment.activity != null) {
                    VisualComposerFragment.editQuoteText();
                }
                return true;
            }
        });

        // Returning true consumes ACTION_DOWN, which is needed to receive the later ACTION_MOVE
        // events both the detector and the move logic use.
        mainView.setOnTouchListener((view, event) -> {
            gestureDetector.onTouchEvent(event);
            onMoveTouch(event);
            return true;
        });
        // The scale image consumes its own events, so dragging it never reaches the content's move
        // listener.
        imgScale.setOnTouchListener((view, event) -> {
            onScaleTouch(event);
            return true;
        });
        imgDelete.setOnClickListener(view -> deleteSticker());
    }

    private void onMoveTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is asked not to intercept, so a scrolling ancestor cannot take over
                // the gesture halfway.
                requestParentKeepTouch();
                select();
                // Raw screen coordinates are used because the view moves under the finger. For
                // example, a start at raw (100,200) with the view at (50,80), followed by a finger
                // at (130,190), places the view at (80,70).
                moveStartRawX = event.getRawX();
                moveStartRawY = event.getRawY();
                moveStartX = getX();
                moveStartY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(moveStartX + event.getRawX() - moveStartRawX);
                setY(moveStartY + event.getRawY() - moveStartRawY);
                break;
            default:
                break;
        }
    }

    private void onScaleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requestParentKeepTouch();
                select();
                int[] parentLocation = new int[2];
                // getX and getY are relative to the parent, so the parent's screen position is
                // added to match the raw touch points.
                if (getParent() instanceof View) {
                    ((View) getParent()).getLocationOnScreen(parentLocation);
                }
                centerX = parentLocation[0] + getX() + getWidth() / 2f;
                centerY = parentLocation[1] + getY() + getHeight() / 2f;
                scaleStartDistance = distanceToCenter(event);
                scaleStartAngle = angleToCenter(event);
                scaleStartRotation = getRotation();
                ViewGroup.LayoutParams params = getLayoutParams();
                // Explicit positive params are preferred; MATCH_PARENT and WRAP_CONTENT are
                // negative constants, so the measured size is used instead.
                scaleStartWidth = params != null && params.width > 0 ? params.width : getWidth();
                scaleStartHeight = params != null && params.height > 0 ? params.height : getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // This guards the division when the touch began exactly on the centre; rotation
                // still updates.
                if (scaleStartDistance > 0) {
                    // For example, a start distance of 100 and a current one of 150 give a ratio
                    // of 1.5, so 440x220 becomes 660x330. A ratio of 0.2 gives 88x44, and both are
                    // raised to 144, so the aspect ratio is not kept at the floor.
                    float ratio = distanceToCenter(event) / scaleStartDistance;
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = Math.max(minSize, Math.round(scaleStartWidth * ratio));
                        layoutParams.height = Math.max(minSize, Math.round(scaleStartHeight * ratio));
                        setLayoutParams(layoutParams);
                    }
                }
                // The new rotation is the start rotation plus the angle the finger has swept
                // around the centre. Screen y grows downward, so a clockwise drag raises atan2's
                // angle, just as setRotation turns clockwise for positive degrees. A jump across
                // ±180 adds a multiple of 360, which looks the same.
                setRotation(scaleStartRotation + angleToCenter(event) - scaleStartAngle);
                onScaling(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The final callback also fires on cancel, so subclasses always see an end to the
                // gesture.
                onScaling(true);
                break;
            default:
                break;
        }
    }

    private float distanceToCenter(MotionEvent event) {
        return (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
    }

    private float angleToCenter(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
    }

    private void requestParentKeepTouch() {
        // The parent is null when the sticker is detached; the request is then skipped.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Makes this the composer's current sticker, showing its controls only.
     */
    private void select() {
        // The composer's setSelection is used only while its list exists; otherwise this sticker
        // shows its own controls without hiding any others.
        if (this instanceof StickerTextView && VisualComposerFragment.stickerTextViewList != null) {
            VisualComposerFragment.setSelection((StickerTextView) this);
        } else {
            setControlsVisibility(true);
        }
    }

    /**
     * Removes the sticker from its parent and from the composer's list; the last remaining
     * sticker, if any, becomes the current one.
     */
    private void deleteSticker() {
        // Removal happens only when the parent is a ViewGroup; a detached sticker skips this step.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (VisualComposerFragment.stickerTextViewList != null) {
            // A sticker that is not in the list leaves it unchanged; an empty list after removal
            // leaves nothing selected.
            VisualComposerFragment.stickerTextViewList.remove(this);
            int size = VisualComposerFragment.stickerTextViewList.size();
            if (size > 0) {
                VisualComposerFragment.setSelection(VisualComposerFragment.stickerTextViewList.get(size - 1));
            }
        }
    }
}
