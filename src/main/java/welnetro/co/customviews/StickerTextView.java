/*
 * A sticker whose content is a centred TextView. getMainView builds that view lazily and returns
 * it to the StickerView base, and the other methods read or change it. The setters return this, so
 * calls can be chained.
 */
package welnetro.co.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StickerTextView extends StickerView {


    /**
     * Assigned only inside getMainView, so getText, getTextSize and every setter depend on
     * getMainView having run first.
     */
    private TextView tv_main;
    Context context;

    public StickerTextView(Context context) {
        super(context);
        this.context = context;
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public View getMainView() {
        // Later calls return the cached view, so the base class gets the same instance each time
        // and any styling applied to it is kept.
        if (tv_main != null) {
            return tv_main;
        }
        tv_main = new TextView(getContext());
        tv_main.setTextColor(Color.BLUE);
        // With no unit given, this size is in scaled pixels (sp).
        tv_main.setTextSize(24);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        tv_main.setGravity(Gravity.CENTER);
        tv_main.setLayoutParams(params);
        return tv_main;
    }

    @Override
    protected void onScaling(boolean release) {
        super.onScaling(release);
    }

    public String getText() {
        return tv_main.getText().toString();
    }

    public StickerTextView setText(String text) {
        tv_main.setText(text);
        return this;
    }

    public StickerTextView setTypeface(Typeface font) {
        tv_main.setTypeface(font);
        return this;
    }

    public StickerTextView setTextColor(int textColor) {
        tv_main.setTextColor(textColor);
        return this;
    }

    public StickerTextView setTextSize(int unit, float size) {
        tv_main.setTextSize(unit, size);
        return this;
    }


    public StickerTextView setShadowLayer(float radius, float dx, float dy, int color) {
        tv_main.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    public StickerTextView setGravity(int gravity) {
        tv_main.setGravity(gravity);
        return this;
    }

    /**
     * Returns pixels, while setTextSize(float) takes sp, so passing this value back changes the
     * size wherever the scale factor is not 1.
     */
    public float getTextSize() {
        return tv_main.getTextSize();
    }

    public StickerTextView setTextSize(float size) {
        tv_main.setTextSize(size);
        return this;
    }
}
