/*
 * Gives the full-screen editor for the text sticker currently selected in VisualComposerFragment.
 * It is prefilled from the "text" extra. The background copies the composer's look in one of three
 * ways: a blurred copy of the shared AppConstants.BMP_EFFETCS bitmap, a left-to-right gradient, or
 * a single colour resource. Done writes the edited text back into the fragment's static current
 * sticker, redraws its static frame and closes. Close discards the edit.
 */
package welnetro.co.visualcomposer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.BlurTransform;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class EditTextVisualComposerActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout reltvMain, reltvBlurBg1;
    EditText edtQuotes;
    ImageButton imgBtnClose, imgBtnDone;

    /**
     * To attach the locale language to the current activity context
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super so that every string and resource this activity
        // loads follows the app's chosen locale.
        newBase = LocaleManager.setLocale(newBase);
        super.attachBaseContext(newBase);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_visualcomposer);
        initViews();
        initListeners();
        edtQuotes.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setFonts();
        Utilities.getInstance().firebaseScreenAnalytics(this, "Visual Composer TextEditor Screen");
        if (getIntent() != null) {
            edtQuotes.setText(getIntent().getStringExtra("text"));
            // Posting runs this after the text has been applied to the view, so the cursor lands
            // at the end of the prefilled text.
            edtQuotes.post(() -> edtQuotes.setSelection(edtQuotes.getText().toString().length()));
            if (getIntent().getBooleanExtra("bitmap", false)) {
                // If no bitmap is shared, the background is left as the layout defines it and the
                // blur layer keeps its default visibility.
                if (AppConstants.BMP_EFFETCS != null) {
                    Bitmap blurImageBitmap = new BlurTransform().fastblur(AppConstants.BMP_EFFETCS, 0.50f, 10);
                    Drawable d = new BitmapDrawable(getResources(), blurImageBitmap);
                    reltvMain.setBackground(d);
                    // The blur overlay is hidden only in this branch, because the image itself is
                    // already blurred. The gradient and colour branches show it.
                    reltvBlurBg1.setVisibility(View.GONE);

                }
            } else if (AppConstants.IS_GRADIENT) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                // The same "color_gradient_obj" extra is read as an int array here, but as a
                // single int in the colour branch below. The sender must use the type that matches
                // AppConstants.IS_GRADIENT.
                gradientDrawable.setColors(getIntent().getIntArrayExtra("color_gradient_obj"));
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                reltvMain.setBackgroundDrawable(gradientDrawable);
                reltvBlurBg1.setVisibility(View.VISIBLE);

            } else {
                try {
                    // The extra is treated as a colour resource id. With the default of 0,
                    // getColor throws Resources.NotFoundException, which is caught and reported
                    // with a failure toast instead of crashing.
                    reltvMain.setBackgroundColor(getResources().getColor(getIntent().getIntExtra("color_gradient_obj", 0)));
                } catch (Exception ex) {
                    Utilities.getInstance().showToast(this, getString(R.string.toast_websrvc_fail));
                }
                reltvBlurBg1.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setFonts() {
        Utilities.getInstance().setFont(this, edtQuotes, "fonts/Roboto-Regular.ttf");
    }

    private void initListeners() {
        imgBtnClose.setOnClickListener(this);
        imgBtnDone.setOnClickListener(this);
    }

    private void initViews() {
        reltvMain = findViewById(R.id.reltvMain);
        reltvBlurBg1 = findViewById(R.id.reltvBlurBg1);
        imgBtnClose = findViewById(R.id.imgBtnClose);
        imgBtnDone = findViewById(R.id.imgBtnDone);
        edtQuotes = findViewById(R.id.edtQuotes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBtnClose:
                finish();
                break;

            case R.id.imgBtnDone:
                // Done does something only when the fragment's sticker list is non-empty and a
                // sticker is selected. Otherwise the tap is ignored and the editor stays open.
                if (VisualComposerFragment.stickerTextViewList != null && VisualComposerFragment.stickerTextViewList.size() > 0) {
                    if (VisualComposerFragment.getCurrentSticker() != null) {
                        // Empty input is replaced with the double-click-to-edit hint, so a sticker
                        // is never left blank.
                        if (!edtQuotes.getText().toString().equals("")) {
                            VisualComposerFragment.getCurrentSticker().setText(edtQuotes.getText().toString());
                        } else {
                            VisualComposerFragment.getCurrentSticker().setText(getString(R.string.txt_double_click_edit));
                        }
                        VisualComposerFragment.getCurrentSticker().setGravity(Gravity.CENTER);
                        // The sticker's text changed outside the frame, so the frame is
                        // invalidated to redraw it before returning to the composer.
                        VisualComposerFragment.frame.invalidate();
                        finish();
                    }
                }
                break;

            default:
                break;
        }
    }
}
