/*
 * Builds a shareable image from a background (gallery pick, capture, online photo, colour or
 * gradient), text stickers filled from fetched quotes, image effects and a logo watermark, then
 * flattens it into a file and opens CreatePostFragment with it. onAttach stores the host Activity
 * in a static field that onCreateView and the handlers read, so views are looked up only after
 * attach. The sticker list, the current sticker and many views are static, so the public static
 * helpers can reach them without an instance. A single onClick serves every button, and boolean
 * flags record which bottom panel is open, so opening one tab collapses the others.
 */
package welnetro.co.visualcomposer.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import external.com.github.chrisbanes.photoview.PhotoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.customviews.CustomButton;
import welnetro.co.customviews.StickerTextView;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.FileUtils;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.posts.original.model.MultipleImagesBean;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;
import welnetro.co.visualcomposer.model.ColorGradientImageBean;
import welnetro.co.visualcomposer.model.GradientBean;
import welnetro.co.visualcomposer.model.ImageProcessorBean;
import welnetro.co.visualcomposer.model.ImageTextOptionsBean;
import welnetro.co.visualcomposer.model.OnlineImagesBean;
import welnetro.co.visualcomposer.model.QuoteBean;
import welnetro.co.visualcomposer.utils.StickerUtils;
import welnetro.co.visualcomposer.view.EditTextVisualComposerActivity;
import welnetro.co.visualcomposer.view.adapters.ColorBgAdapter;
import welnetro.co.visualcomposer.view.adapters.CustomLogoAdapter;
import welnetro.co.visualcomposer.view.adapters.GradientBgAdapter;
import welnetro.co.visualcomposer.view.adapters.ImageOptionsAdapter;
import welnetro.co.visualcomposer.view.adapters.ImageProcessAdapter;
import welnetro.co.visualcomposer.view.adapters.TextOptionsAdapter;

/**
 * The fragment is itself the click, touch and seek-bar listener. initListeners registers this
 * instance on the views, so onClick, onTouch and onProgressChanged receive events from every
 * control wired there, and onClick tells them apart by view id.
 */
public class VisualComposerFragment extends Fragment implements View.OnTouchListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    static {
        // Runs once when the class loads, before any view is inflated. It lets AppCompat build
        // vector drawables from resources, which the compound drawables on the tab buttons and the
        // toolbar icons can then use.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static Toolbar toolBar;
    /**
     * A single progress dialog shared by the two network calls. It is shown before the quote
     * request and dismissed in whichever callback ends the chain, then set to null. Every later
     * check treats null as no dialog to close.
     */
    public static MaterialDialog materialDialog;
    /**
     * Sub-panel flags. closeOptions reads them in a fixed order and clears only the one it
     * collapses, so the close button shuts one panel per press.
     */
    public static boolean isImgGradientVisible=false;
    public static RelativeLayout reltvClose,reltvTxtSize,reltvTxtSizeVertical,reltvSepia;
    public static LinearLayout linrTabs;
    public static RelativeLayout reltv1;
    public static boolean isTxtSizeVisible=false;
    public static FrameLayout frame;
    public static Activity activity;
    public static RecyclerView recyclerViewBgColor,recyclerViewBgGradient;
    /**
     * Mirrors the StickerTextView children added to frame. addSticker appends, and the Done
     * handler removes placeholder entries. It is created in initLists, so the static helpers that
     * iterate it must run after onCreateView has reached that call.
     */
    public static List<StickerTextView> stickerTextViewList;
    public static ImageButton imgBtnClose;
    public static boolean isImgColorsVisible=false;
    public static MaterialProgressBar progressImage;
    public static ImageView imgWaterMark;
    public static PhotoView photoView;
    /**
     * Request code handed to galleryIntent by the logo buttons and matched in onActivityResult to
     * route the result to onSelectFromGalleryResult.
     */
    private final int SELECT_FILE = 35;
    private RelativeLayout reltv,reltvQuotes,reltvWatermark,reltvMain,reltvReplaceLogo;
    private CustomButton btnReplaceWM,btnHideWM;
    /**
     * One flag per bottom tab. Each tab handler runs only while its own flag is false and clears
     * the flags of the panels it collapses, so at most one of the five ends up true after a
     * handler finishes.
     */
    private boolean isBgVisible=false,isTxtVisible=false,isQuotesVisible=false,isEffectsVisible=false,isWaterMarkVisible=false;
    private ImageButton imgMenu,imgPrevQuote,imgNextQuote,imgFilter;
    private RecyclerView recyclerViewBg,recyclerViewTxt,recyclerViewBgEffects,recyclerViewLogos;
    private TextView txtToolbar,txtQuoteCounter;
    private SeekBar seekBarTxtSize;
    private SeekBar verticalSeekBarTxtSize;
    /**
     * These are static because changeButtonBg is static and has to re-tint all five tabs without
     * an instance.
     */
    private static CustomButton btnBg,btnTxtStyle,btnQuotes,btnEffects,btnWatermark;
    /**
     * Quotes from the last successful request. It is cleared before each refill. readNextQuote and
     * readPreviousQuote index it with the shared AppConstants.QUOTE_COUNTER.
     */
    private static List<QuoteBean> quotesList;
    /**
     * The sticker whose controls are visible. setSelection assigns it. onTouch and the Done
     * handler reset it to null, after which the size seek bar and the quote arrows show a toast
     * instead of editing text.
     */
    private static StickerTextView currentSticker;
    private List<ImageTextOptionsBean> bg_options_list=null,txt_options_list=null;
    private static List<ColorGradientImageBean> bg_color_list;
    private static List<GradientBean> bg_gradient_list;
    private List<ImageProcessorBean> bg_image_process_list=null;
    /**
     * Whether the logo picker row is expanded. btnReplaceWM toggles it and closeOptions clears it.
     */
    private static boolean isLogoListVisible=false;
    private CustomLogoAdapter customLogoAdapter=null;
    /**
     * height is the screen height in pixels, captured in onCreateView and used as the panel height
     * in landscape. MAX_QUOTE_COUNT is the size of the last quote response and bounds the
     * next-quote button.
     */
    private int height=0,MAX_QUOTE_COUNT=0;
    /**
     * The file most recently picked, captured or written. The Effects tab, the Done handler and
     * both activity-result handlers reassign it, so its meaning depends on which of them ran last.
     */
    private File file=null;

    /**
     * Creates a sticker with the placeholder prompt text at the _14ssp size, centred, and makes it
     * the selection. The placeholder string matters elsewhere. editQuoteText sends an empty text
     * for it, and the Done handler deletes every sticker still showing it before capture. The
     * frame and the list both get the view, keeping their StickerTextView entries in step.
     */
    public static void addSticker(FrameLayout frame,Context context) {
        StickerTextView sticker = new StickerTextView(context).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._14ssp)).setText(context.getString(R.string.txt_double_click_edit)).setTextColor(context.getResources().getColor(R.color.white)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        frame.addView(sticker);
        stickerTextViewList.add(sticker);
        setSelection(sticker);
    }

    public static StickerTextView getCurrentSticker() {
        return VisualComposerFragment.currentSticker;
    }

    /**
     * Walks the whole list, showing controls only on the matching sticker and hiding them on all
     * others. If the argument is not in the list, every sticker's controls are hidden and
     * currentSticker keeps its old value. On an empty list nothing changes.
     */
    public static void setSelection(StickerTextView stickerTextView) {
        if (stickerTextViewList.size() > 0) {
            for (int j = 0; j < stickerTextViewList.size(); j++) {
                if (stickerTextViewList.get(j).equals(stickerTextView)) {
                    currentSticker = stickerTextView;
                    stickerTextViewList.get(j).setControlsVisibility(true);
                } else {
                    stickerTextViewList.get(j).setControlsVisibility(false);
                }
            }
        }
    }

    /**
     * Opens the text editor activity with extras describing the current state. "text" carries the
     * sticker text, "bitmap" says whether an image background exists, and "color_gradient_obj"
     * carries the colour or gradient when there is no image. The "text" extra is added only when a
     * sticker is selected.
     */
    public static void editQuoteText() {
        Intent in = new Intent(activity, EditTextVisualComposerActivity.class);
        if (stickerTextViewList.size() > 0 && getCurrentSticker() != null) {
            // The placeholder prompt and empty text are both sent as an empty string, so the
            // editor opens blank instead of showing the prompt as editable content.
            if (!getCurrentSticker().getText().equals(activity.getString(R.string.txt_double_click_edit)) && !TextUtils.isEmpty(getCurrentSticker().getText()))
                in.putExtra("text", getCurrentSticker().getText());
            else
                in.putExtra("text", "");
        }

        // An image background takes precedence. When BMP_EFFETCS is set, no colour or gradient
        // extra is added, even if a colour position is still stored.
        if (AppConstants.BMP_EFFETCS != null)
            in.putExtra("bitmap", true);
        else {
            in.putExtra("bitmap", false);
            // COLOR_GRADIENT_POS indexes bg_color_list, or bg_gradient_list when IS_GRADIENT is
            // true, and -1 means none chosen. For example, IS_GRADIENT true with position 1 sends
            // the int array of the second gradient entry. With false and position 5, it sends the
            // sixth colour's resource id. The list order therefore fixes what each position means.
            if (AppConstants.COLOR_GRADIENT_POS != -1) {
                if (!AppConstants.IS_GRADIENT) {
                    in.putExtra("color_gradient_obj", bg_color_list.get(AppConstants.COLOR_GRADIENT_POS).getResourceid());
                } else {
                    in.putExtra("color_gradient_obj", bg_gradient_list.get(AppConstants.COLOR_GRADIENT_POS).getGradientColors());
                }
            }
        }
        // The transition is requested before startActivity, on the same static activity.
        activity.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        activity.startActivity(in);
    }

    /**
     * Highlights one tab button. Every tab is first reset to #474645 for both icon and text, then
     * the given button is set to the blue colour resource. Because the reset comes first, passing
     * a button that is already highlighted leaves exactly that one blue.
     */
    public static void changeButtonBg(Button btn) {
        // Below API 23 the top compound drawable, index 1 of getCompoundDrawables, is tinted with
        // a colour filter. From API 23 the button's compound-drawable tint list is set instead.
        if(Build.VERSION.SDK_INT<23){
            btnBg.getCompoundDrawables()[1].setColorFilter(Color.parseColor("#474645"), PorterDuff.Mode.SRC_ATOP);
            btnTxtStyle.getCompoundDrawables()[1].setColorFilter(Color.parseColor("#474645"), PorterDuff.Mode.SRC_ATOP);
            btnQuotes.getCompoundDrawables()[1].setColorFilter(Color.parseColor("#474645"), PorterDuff.Mode.SRC_ATOP);
            btnEffects.getCompoundDrawables()[1].setColorFilter(Color.parseColor("#474645"), PorterDuff.Mode.SRC_ATOP);
        btnWatermark.getCompoundDrawables()[1].setColorFilter(Color.parseColor("#474645"), PorterDuff.Mode.SRC_ATOP);
            btn.getCompoundDrawables()[1].setColorFilter(activity.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);

        }else{
            btnBg.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#474645")));
            btnTxtStyle.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#474645")));
            btnQuotes.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#474645")));
            btnEffects.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#474645")));
            btnWatermark.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#474645")));
            btn.setCompoundDrawableTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.blue)));
        }
        // Text colours follow the same reset-then-highlight order as the icons, on every API
        // level.
        btnBg.setTextColor(Color.parseColor("#474645"));
        btnTxtStyle.setTextColor(Color.parseColor("#474645"));
        btnQuotes.setTextColor(Color.parseColor("#474645"));
        btnEffects.setTextColor(Color.parseColor("#474645"));
        btnWatermark.setTextColor(Color.parseColor("#474645"));
        btn.setTextColor(activity.getResources().getColor(R.color.blue));
    }

    /**
     * Returns a fixed label, whatever the fragment's state.
     */
    @Override
    public String toString() {
        return "RenderScript";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visual_composer, container, false);

        // Stored in pixels. In landscape the tab handlers expand panels to this height, or to this
        // height minus the toolbar and status bar.
        height = VisualComposerFragment.activity.getResources().getDisplayMetrics().heightPixels;

        Utilities.getInstance().firebaseScreenAnalytics(VisualComposerFragment.activity, "Visual Composer Screen");

        initViews(view);

        // Created before getQuotesList, which shows it. Both callbacks later dismiss it and null
        // the static field.
        materialDialog = Utilities.getInstance().initDialog(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.progress_wait));

        // A fresh list each time the view is created, so quotes from an earlier view are dropped
        // before the request refills it.
        quotesList = new ArrayList<>();

        // A null transformation method removes the button's default all-caps transformation, so
        // the labels appear as written in resources.
        btnBg.setTransformationMethod(null);
        btnTxtStyle.setTransformationMethod(null);
        btnQuotes.setTransformationMethod(null);
        btnEffects.setTransformationMethod(null);
        btnWatermark.setTransformationMethod(null);

        initListeners();
        initLists();
        initAdapters();
        setFonts();

        // Opens the background panel through the normal click path, so the highlight, panel
        // expansion and isBgVisible flag are set the same way a user tap would set them.
        btnBg.performClick();

        imgMenu.setVisibility(View.VISIBLE);
        imgFilter.setVisibility(View.GONE);
        txtToolbar.setText(VisualComposerFragment.activity.getString(R.string.txtVisualComposer));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // An empty listener replaces whatever click handler the shared activity toolbar title had,
        // so tapping the title does nothing on this screen.
        txtToolbar.setOnClickListener(v -> {
        });
        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
        // Resets the shared font selection to the regular face, matching the Roboto-Regular
        // typeface setFonts applies.
        AppConstants.SELECTED_FONT = "Regular";

        // Without a connection, no quote or online-image request is sent. The list stays empty,
        // the arrows do nothing, and no background image is loaded.
        if (Utilities.getInstance().isInternetConnected(VisualComposerFragment.activity)) {
            getQuotesList(VisualComposerFragment.activity);
        } else {
            Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_no_internet));
        }

        // The tag holds the hide toggle's state. It starts as txtShow, which onClick reads as
        // "watermark currently shown".
        btnHideWM.setTag(VisualComposerFragment.activity.getString(R.string.txtShow));

        btnHideWM.setTransformationMethod(null);
        btnReplaceWM.setTransformationMethod(null);

        return view;
    }

    /**
     * First step of a two-call chain. It shows the dialog, fetches quotes, fills quotesList and
     * shows the first quote. Any response, success or error body, then triggers
     * getOnlineImagesList, which dismisses the dialog. A network failure dismisses the dialog here
     * instead, and the image request is never made.
     */
    private void getQuotesList(final Context context) {

        if (context != null && materialDialog != null)
            Utilities.getInstance().showDialog(materialDialog);

        // Asks the quote service for 50 quotes. The actual count returned becomes MAX_QUOTE_COUNT,
        // so a shorter response shrinks the navigation range.
        Utilities.getInstance().initWebServiceCall("https://thesimpsonsquoteapi.glitch.me").getQuotes(50).enqueue(new Callback<List<QuoteBean>>() {
            @Override
            public void onResponse(Call<List<QuoteBean>> call, Response<List<QuoteBean>> response) {

                // Cleared before the body is checked, so an error or an empty response leaves the
                // list empty rather than holding stale quotes.
                if (quotesList.size() > 0)
                    quotesList.clear();

                if (response.body() != null) {
                    if (response.body().size() > 0) {
                        quotesList.addAll(response.body());
                        MAX_QUOTE_COUNT = response.body().size();

                        // QUOTE_COUNTER lives in AppConstants and is not reset here. At -1 this
                        // shows the first quote. At any other value it advances by one, so a
                        // returning user continues after the last index used.
                        readNextQuote(context);

                        if (getCurrentSticker() != null) {
                            // Syncs both seek bars to the sticker size. The cast binds before the
                            // division, so a 29.6 px size becomes 29, then 14. Setting progress
                            // fires onProgressChanged, which sets the size back to 14 * 2 = 28 px.
                            seekBarTxtSize.setProgress((int) getCurrentSticker().getTextSize() / 2);
                            verticalSeekBarTxtSize.setProgress((int) getCurrentSticker().getTextSize() / 2);
                        }
                    }
                } else {

                    try {
                        // An error response body is read as JSON. Only error "1" shows the
                        // server's msg, and any other value or an unparsable body shows the
                        // generic failure toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        if (jObjError.getString("error").equals("1")) {
                            // The regex matches any text containing something shaped like a tag,
                            // such as "<b>". That message is passed through Html.fromHtml so the
                            // toast shows text without markup.
                            if (jObjError.getString("msg").toString().matches(".*\\<[^>]+>.*")) {
                                Utilities.getInstance().showToast(context, Html.fromHtml(jObjError.getString("msg")).toString());
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("msg"));
                            }

                            // When the body flags access_token_expire as "1", the saved
                            // ACCESSTOKEN preference is overwritten with a fixed value.
                            if (jObjError.has("access_token_expire") && !Utilities.getInstance().checkNullity(jObjError.getString("access_token_expire")) && jObjError.getString("access_token_expire").equals("1")) {
                                SharedPreferencesHelper.savePreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
                            }
                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        }
                    } catch (JSONException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    } catch (IOException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    }
                }

                // Runs after both the success and the error-body branches, so the background image
                // fetch and the dialog dismissal happen even when no quotes arrived.
                getOnlineImagesList(context);
            }

            @Override
            public void onFailure(Call<List<QuoteBean>> call, Throwable t) {

                // On transport failure the chain stops here. The dialog is closed and nulled, and
                // the online image request is not made.
                if (quotesList.size() > 0)
                    quotesList.clear();

                if (VisualComposerFragment.materialDialog != null && VisualComposerFragment.materialDialog.isShowing()) {
                    Utilities.getInstance().dismissDialog(VisualComposerFragment.materialDialog, context);
                    materialDialog = null;
                }

                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
            }
        });
    }


    /**
     * Second step of the chain. It fetches a page of 30 online photos, loads the first into
     * photoView and advances the page counter. It also dismisses the dialog shown by
     * getQuotesList. The context must be an Activity, because the dismissal check casts it.
     */
    private void getOnlineImagesList(final Context context) {

        // Clears the shared search keyword, so this load counts as a plain page listing rather
        // than a search.
        AppConstants.SEARCH_IMAGE_KEYWORD = "";

        // The page number comes from the shared ONLINE_IMAGES_NEXT_PAGE string, so repeated screen
        // opens walk forward through the pages instead of repeating page one.
        Utilities.getInstance().initWebServiceCall("https://api.unsplash.com").getOnlineImages(context.getString(R.string.unsplash_api_key), AppConstants.ONLINE_IMAGES_NEXT_PAGE, "30").enqueue(new Callback<List<OnlineImagesBean>>() {
            @Override
            public void onResponse(Call<List<OnlineImagesBean>> call, Response<List<OnlineImagesBean>> response) {

                if (AppConstants.onlineImagesBeanList.size() > 0)
                    AppConstants.onlineImagesBeanList.clear();

                if (response.body() != null) {
                    if (response.body().size() > 0) {
                        AppConstants.onlineImagesBeanList.addAll(response.body());

                        // The spinner is shown only once there is an image to load. Both Picasso
                        // callbacks hide it again.
                        progressImage.setVisibility(View.VISIBLE);
                        // Memory and network caching are both disabled, so each load downloads the
                        // image afresh and does not reuse a cached copy.
                        Picasso.with(context)
                                .load(AppConstants.onlineImagesBeanList.get(0).getUrls().getRegular())
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(photoView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                        progressImage.setVisibility(View.GONE);

                                        reltvSepia.setVisibility(View.GONE);

                                        // After the image lands, the drawing cache is turned into
                                        // BMP_EFFETCS. A non-null BMP_EFFETCS is what enables the
                                        // Effects tab and makes editQuoteText report an image
                                        // background.
                                        photoView.buildDrawingCache();

                                        if (photoView != null && photoView.getDrawingCache() != null)
                                            AppConstants.BMP_EFFETCS = Bitmap.createScaledBitmap(photoView.getDrawingCache(),
                                                    photoView.getDrawingCache().getWidth(), photoView.getDrawingCache().getHeight(), false);

                                    }

                                    @Override
                                    public void onError() {
                                        progressImage.setVisibility(View.GONE);
                                    }
                                });

                        // Advances the stored page number, for example "1" becomes "2", so the
                        // next call asks for the following page. The search page resets to "1"
                        // because the keyword was just cleared.
                        AppConstants.ONLINE_IMAGES_NEXT_PAGE = String.valueOf(Integer.parseInt(AppConstants.ONLINE_IMAGES_NEXT_PAGE) + 1);
                        AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE = "1";
                    } else {
                        // A successful but empty page shows the no-more-images toast and leaves
                        // the page counter where it was.
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_more_images));
                    }
                } else {

                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        if (jObjError.getString("error").equals("1")) {
                            if (jObjError.getString("msg").matches(".*\\<[^>]+>.*")) {
                                Utilities.getInstance().showToast(context, Html.fromHtml(jObjError.getString("msg")).toString());
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("msg"));
                            }

                            if (jObjError.has("access_token_expire") && !Utilities.getInstance().checkNullity(jObjError.getString("access_token_expire")) && jObjError.getString("access_token_expire").equals("1")) {
                                SharedPreferencesHelper.savePreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
                            }
                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        }
                    } catch (JSONException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    } catch (IOException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    }
                }

                // The dialog is dismissed only while the activity is not finishing. After
                // dismissal the static field is nulled, so the next showDialog call in
                // getQuotesList is skipped unless onCreateView creates a new dialog.
                if (!((Activity) context).isFinishing() && VisualComposerFragment.materialDialog != null && VisualComposerFragment.materialDialog.isShowing()) {
                    Utilities.getInstance().dismissDialog(VisualComposerFragment.materialDialog, context);
                    materialDialog = null;
                }

            }

            @Override
            public void onFailure(Call<List<OnlineImagesBean>> call, Throwable t) {

                // Failure clears the shared image list and closes the dialog. The page counter is
                // left unchanged, so a retry asks for the same page.
                if (AppConstants.onlineImagesBeanList.size() > 0)
                    AppConstants.onlineImagesBeanList.clear();

                if (VisualComposerFragment.materialDialog != null && VisualComposerFragment.materialDialog.isShowing()) {
                    Utilities.getInstance().dismissDialog(VisualComposerFragment.materialDialog, context);
                    materialDialog = null;
                }

                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));

            }
        });
    }

    /**
     * Applies the Roboto-Regular asset font to the watermark buttons, the five tabs and the quote
     * counter. The selected sticker is included too, but only when one exists. On first creation
     * the list is empty, so only the buttons are styled.
     */
    private void setFonts() {

        Utilities.getInstance().setFont(VisualComposerFragment.activity, btnReplaceWM, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(VisualComposerFragment.activity, btnHideWM, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(VisualComposerFragment.activity, btnBg, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(VisualComposerFragment.activity, btnTxtStyle, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(VisualComposerFragment.activity, btnQuotes, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(VisualComposerFragment.activity, btnEffects, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(VisualComposerFragment.activity, btnWatermark, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(VisualComposerFragment.activity, txtQuoteCounter, "fonts/Roboto-Regular.ttf");

        if (stickerTextViewList.size() > 0 && getCurrentSticker() != null)
            getCurrentSticker().setTypeface(Typeface.createFromAsset(VisualComposerFragment.activity.getAssets(), "fonts/Roboto-Regular.ttf"));

    }

    private void initListeners() {

        imgBtnClose.setOnClickListener(this);
        imgPrevQuote.setOnClickListener(this);
        imgNextQuote.setOnClickListener(this);
        btnReplaceWM.setOnClickListener(this);
        btnHideWM.setOnClickListener(this);
        // A touch listener rather than a click listener, so onTouch can deselect the sticker on
        // any touch while PhotoView still handles its own gestures.
        photoView.setOnTouchListener(this);
        imgMenu.setOnClickListener(this);

        reltv.setOnClickListener(this);
        reltv1.setOnClickListener(this);
        reltvReplaceLogo.setOnClickListener(this);
        seekBarTxtSize.setOnSeekBarChangeListener(this);
        verticalSeekBarTxtSize.setOnSeekBarChangeListener(this);

        btnBg.setOnClickListener(this);
        btnTxtStyle.setOnClickListener(this);
        btnQuotes.setOnClickListener(this);
        btnEffects.setOnClickListener(this);
        btnWatermark.setOnClickListener(this);
    }

    /**
     * The toolbar title, menu icon, filter icon and toolbar come from the host activity's layout,
     * not from this fragment's view, so they are shared with other screens and are restyled in
     * onCreateView and onResume.
     */
    private void initViews(View view) {
        txtToolbar =  VisualComposerFragment.activity.findViewById(R.id.txtToolbar);
        imgMenu = VisualComposerFragment.activity.findViewById(R.id.imgMenu);
        imgFilter =  VisualComposerFragment.activity.findViewById(R.id.imgFilter);
        toolBar = VisualComposerFragment.activity.findViewById(R.id.toolBar);

        recyclerViewBgColor = (RecyclerView) view.findViewById(R.id.recyclerViewBgColor);
        recyclerViewBgGradient = (RecyclerView) view.findViewById(R.id.recyclerViewBgGradient);
        recyclerViewBgEffects = (RecyclerView) view.findViewById(R.id.recyclerViewBgEffects);
        recyclerViewLogos = (RecyclerView) view.findViewById(R.id.recyclerViewLogos);
        recyclerViewBg = (RecyclerView) view.findViewById(R.id.recyclerViewBg);
        recyclerViewTxt = (RecyclerView) view.findViewById(R.id.recyclerViewTxt);
        reltvMain = (RelativeLayout) view.findViewById(R.id.reltvMain);
        reltvTxtSize = (RelativeLayout) view.findViewById(R.id.reltvTxtSize);
        reltvTxtSizeVertical = (RelativeLayout) view.findViewById(R.id.reltvTxtSizeVertical);
        reltvReplaceLogo = (RelativeLayout) view.findViewById(R.id.reltvReplaceLogo);
        reltv1 = (RelativeLayout) view.findViewById(R.id.reltv1);
        reltv = (RelativeLayout) view.findViewById(R.id.reltv);
        reltvQuotes = (RelativeLayout) view.findViewById(R.id.reltvQuotes);
        reltvWatermark = (RelativeLayout) view.findViewById(R.id.reltvWatermark);
        reltvSepia = (RelativeLayout) view.findViewById(R.id.reltvSepia);
        reltvClose = (RelativeLayout) view.findViewById(R.id.reltvClose);
        imgBtnClose = (ImageButton) view.findViewById(R.id.imgBtnClose);
        btnReplaceWM = (CustomButton) view.findViewById(R.id.btnReplaceWM);
        btnHideWM = (CustomButton) view.findViewById(R.id.btnHideWM);
        imgPrevQuote = (ImageButton) view.findViewById(R.id.imgPrevQuote);
        imgNextQuote = (ImageButton) view.findViewById(R.id.imgNextQuote);
        imgWaterMark = (ImageView) view.findViewById(R.id.imgWaterMark);
        photoView = (PhotoView) view.findViewById(R.id.photoView);
        progressImage = (MaterialProgressBar) view.findViewById(R.id.progressImage);
        seekBarTxtSize = (SeekBar) view.findViewById(R.id.seekBarTxtSize);
        verticalSeekBarTxtSize = (SeekBar) view.findViewById(R.id.verticalSeekBarTxtSize);
        txtQuoteCounter = (TextView) view.findViewById(R.id.txtQuoteCounter);
        linrTabs =  view.findViewById(R.id.linrTabs);
        btnBg = (CustomButton) view.findViewById(R.id.btnBg);
        btnTxtStyle = (CustomButton) view.findViewById(R.id.btnTxtStyle);
        btnQuotes = (CustomButton) view.findViewById(R.id.btnQuotes);
        btnEffects = (CustomButton) view.findViewById(R.id.btnEffects);
        btnWatermark = (CustomButton) view.findViewById(R.id.btnWatermark);
        frame = (FrameLayout) view.findViewById(R.id.frame);
    }

    /**
     * Creates fresh lists on each view creation. Because stickerTextViewList is replaced, stickers
     * from an earlier view are no longer tracked, which matches the new, empty frame.
     */
    private void initLists() {
        stickerTextViewList = new ArrayList<StickerTextView>();
        bg_options_list = new ArrayList<ImageTextOptionsBean>();
        txt_options_list = new ArrayList<ImageTextOptionsBean>();
        bg_color_list = new ArrayList<ColorGradientImageBean>();
        bg_gradient_list = new ArrayList<GradientBean>();
        bg_image_process_list = new ArrayList<ImageProcessorBean>();
    }

    /**
     * Restores saved logos, picks the list orientation from the current configuration and attaches
     * one adapter to each list. The effects list is the exception and gets its adapter when the
     * Effects tab opens. It also hides the add-logo tile once four logos are stored.
     */
    private void initAdapters() {

        Gson gson1 = new Gson();

        // Restore saved logos when none are loaded yet
        if (AppConstants.visualcomposerLogoList.size() == 0 && !Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("LOGOLIST", "", MyApplication.sharedPreferences1))) {
            // The preference holds a JSON string array of encoded logos. It is parsed once to
            // check for elements and again to build the list, and an empty array "[]" leaves the
            // in-memory list untouched.
            if (gson1.fromJson(SharedPreferencesHelper.getPreferences("LOGOLIST", "", MyApplication.sharedPreferences1), String[].class).length > 0) {
                AppConstants.visualcomposerLogoList = new ArrayList<String>(Arrays.asList(gson1.fromJson(SharedPreferencesHelper.getPreferences("LOGOLIST", "", MyApplication.sharedPreferences1), String[].class)));
            }
        }

        // In portrait the option lists scroll horizontally along the bottom. In landscape they
        // scroll vertically. Any other orientation value leaves them without a layout manager.
        if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            recyclerViewBg.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewTxt.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewBgColor.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewBgGradient.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewBgEffects.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerViewLogos.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.HORIZONTAL, false));

        } else if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            recyclerViewBg.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.VERTICAL, false));
            recyclerViewTxt.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.VERTICAL, false));
            recyclerViewBgColor.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.VERTICAL, false));
            recyclerViewBgGradient.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.VERTICAL, false));
            recyclerViewBgEffects.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.VERTICAL, false));
            recyclerViewLogos.setLayoutManager(new WrapContentLinearLayoutManager(VisualComposerFragment.activity, LinearLayoutManager.VERTICAL, false));
        }

        // Each list getter clears and refills its field, so the adapters get the same list objects
        // that editQuoteText indexes with COLOR_GRADIENT_POS.
        final ColorBgAdapter colorBgAdapter = new ColorBgAdapter(VisualComposerFragment.activity, getColorList());
        final CustomLogoAdapter adapter2 = new CustomLogoAdapter(VisualComposerFragment.activity, AppConstants.visualcomposerLogoList);
        // Kept in a field so onSelectFromGalleryResult can notify it after appending a new logo to
        // AppConstants.visualcomposerLogoList.
        customLogoAdapter = adapter2;
        final GradientBgAdapter gradientBgAdapter = new GradientBgAdapter(VisualComposerFragment.activity, getGradientList());
        final ImageOptionsAdapter adapter = new ImageOptionsAdapter(VisualComposerFragment.activity, getImageOptionsList());
        final TextOptionsAdapter adapter1 = new TextOptionsAdapter(VisualComposerFragment.activity, getTextStyleOptionsList());

        recyclerViewBg.setAdapter(adapter);
        recyclerViewTxt.setAdapter(adapter1);
        recyclerViewBgColor.setAdapter(colorBgAdapter);
        recyclerViewBgGradient.setAdapter(gradientBgAdapter);
        recyclerViewLogos.setAdapter(adapter2);
        adapter.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();

        // Four is the logo cap. At exactly four the add-logo tile (reltv1) is hidden, and the same
        // rule is applied again after each logo is added.
        if (AppConstants.visualcomposerLogoList.size() == 4)
            reltv1.setVisibility(View.GONE);
        else
            reltv1.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the 57 solid background colours as resource ids. Their order is significant,
     * because COLOR_GRADIENT_POS is a position in this list when IS_GRADIENT is false.
     */
    private List<ColorGradientImageBean> getColorList() {

        if (bg_color_list.size() > 0)
            bg_color_list.clear();

        bg_color_list.add(new ColorGradientImageBean(R.color.quote_white));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_light_gray));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_med_gray));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_gray));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_dark_gray));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_black));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_blue_1));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_blue_2));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_blue_3));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_blue_4));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_blue_5));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_blue_6));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_blue_7));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_navy_blue));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_bright_blue));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_black_1));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_black_2));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_black_3));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_dark_blue));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_purple_1));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_purple_2));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_purple));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_purple_pink));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_pink_6));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_pink_5));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_pink_4));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_pink_3));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_pink_2));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_pink_1));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_pink));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_violet));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_orange_6));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_orange_5));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_orange_4));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_bright_red));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_orange_3));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_orange_2));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_orange));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_orange_1));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_light_orange));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_dark_brown));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_brown));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_dark_yellow));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_yellow_3));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_yellow_2));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_yellow_1));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_yellow));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_light_yellow));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_bright_yellow));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_green_5));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_green_4));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_green_3));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_green_2));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_green_1));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_green));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_light_green));
        bg_color_list.add(new ColorGradientImageBean(R.color.quote_bright_green));


        return bg_color_list;
    }

    /**
     * Nine effect labels, rebuilt every time the Effects tab opens, with a new ImageProcessAdapter
     * created around them.
     */
    private List<ImageProcessorBean> getImageEffectsList() {

        if (bg_image_process_list.size() > 0)
            bg_image_process_list.clear();

        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtOriginal)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtLightContrst)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtHeavyContrst)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtBlur)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtGrayScale)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtBlurGrayScale)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtRedTint)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtGreenTint)));
        bg_image_process_list.add(new ImageProcessorBean(activity.getString(R.string.txtBlueTint)));

        return bg_image_process_list;
    }

    /**
     * Rebuilds 17 gradients, each an array of two or three parsed colours. As with colours, the
     * position of each entry is what COLOR_GRADIENT_POS refers to when IS_GRADIENT is true.
     */
    private List<GradientBean> getGradientList() {

        if (bg_gradient_list.size() > 0)
            bg_gradient_list.clear();

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#cc95c0"),
                Color.parseColor("#dbd4b4"),
                Color.parseColor("#7aa1d2")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#23074d"),
                Color.parseColor("#cc5333")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#e1eec3"),
                Color.parseColor("#f05053")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#070000"),
                Color.parseColor("#4C0001"),
                Color.parseColor("#070000")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#FEAC5E"),
                Color.parseColor("#C779D0"),
                Color.parseColor("#4BC0C8")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#833ab4"),
                Color.parseColor("#fd1d1d"),
                Color.parseColor("#fcb045")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#bdc3c7"),
                Color.parseColor("#2c3e50")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#c0392b"),
                Color.parseColor("#8e44ad")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#20002c"),
                Color.parseColor("#cbb4d4")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#780206"),
                Color.parseColor("#061161")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#43C6AC"),
                Color.parseColor("#F8FFAE")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#000428"),
                Color.parseColor("#004e92")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#141E30"),
                Color.parseColor("#243B55")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#FBD3E9"),
                Color.parseColor("#BB377D")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#2c3e50"),
                Color.parseColor("#3498db")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#D38312"),
                Color.parseColor("#A83279")}));

        bg_gradient_list.add(new GradientBean(true, new int[]{
                Color.parseColor("#fceabb"),
                Color.parseColor("#f8b500")}));

        return bg_gradient_list;
    }


    /**
     * Five background sources shown in the background tab, each a label plus an icon. These are
     * built once in initAdapters.
     */
    private List<ImageTextOptionsBean> getImageOptionsList() {

        if (bg_options_list.size() > 0)
            bg_options_list.clear();

        bg_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtGallery), R.drawable.ic_gallery));
        bg_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtCamera), R.drawable.ic_add_a_photo_white_24px));
        bg_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtFreeImgs), R.drawable.ic_photo_album_white_24px));
        bg_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtxGradient), R.drawable.ic_gradient));
        bg_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtColor), R.drawable.ic_color));

        return bg_options_list;
    }

    /**
     * Five text actions for the text tab, each a label plus an icon.
     */
    private List<ImageTextOptionsBean> getTextStyleOptionsList() {

        if (txt_options_list.size() > 0)
            txt_options_list.clear();

        txt_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtAddText), R.drawable.ic_add_new));
        txt_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtFont), R.drawable.ic_font));
        txt_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtSize), R.drawable.ic_size));
        txt_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtColor), R.drawable.ic_text_color));
        txt_options_list.add(new ImageTextOptionsBean(VisualComposerFragment.activity.getString(R.string.txtShadow), R.drawable.ic_text_shadow));

        return txt_options_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        txtToolbar.setText(activity.getString(R.string.txtVisualComposer));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (imgFilter != null) imgFilter.setVisibility(View.GONE);
        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.ic_done_white_24px);

        // Re-clicks the tab whose flag is set. Each handler acts only while its own flag is false,
        // so for an open tab the click leaves the panels as they are. Effects is the exception: it
        // re-tints its button whenever BMP_EFFETCS exists. After Done all flags are false, so
        // nothing is clicked.
        if (linrTabs != null) {
            if (isBgVisible) {
                btnBg.performClick();
            } else if (isTxtVisible) {
                btnTxtStyle.performClick();
            } else if (isQuotesVisible) {
                btnQuotes.performClick();
            } else if (isEffectsVisible) {
                btnEffects.performClick();
            } else if (isWaterMarkVisible) {
                btnWatermark.performClick();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnBg:

                if (!isBgVisible) {

                    changeButtonBg(btnBg);

                    if (isTxtVisible) {
                        Utilities.getInstance().collapse(recyclerViewTxt, 500, 0);
                        isTxtVisible = false;
                    }

                    if (isQuotesVisible) {
                        Utilities.getInstance().collapse(reltvQuotes, 500, 0);
                        isQuotesVisible = false;
                    }

                    if (isEffectsVisible) {
                        Utilities.getInstance().collapse(recyclerViewBgEffects, 500, 0);
                        isEffectsVisible = false;
                    }

                    if (isWaterMarkVisible) {
                        Utilities.getInstance().collapse(reltvWatermark, 500, 0);
                        isWaterMarkVisible = false;
                    }


                    // In portrait the panel expands to the _42sdp dimension passed through dpToPx.
                    if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utilities.getInstance().expand(recyclerViewBg, 500, (int) Utilities.getInstance().dpToPx(getResources().getDimension(R.dimen._42sdp), VisualComposerFragment.activity));
                    } else if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape the panel fills the screen below the toolbar and status
                        // bar. For example, a height of 1080 with a 168 px toolbar and a 63 px
                        // status bar gives 1080 - 231 = 849.
                        final int stackBarHeight = Utilities.getInstance().statusBarHeight(VisualComposerFragment.activity);
                        int exactHeight = toolBar.getHeight() + stackBarHeight;
                        int validHeight = height - exactHeight;

                        Utilities.getInstance().expand(recyclerViewBg, 500, validHeight);
                    }
                    isBgVisible = true;
                }
                break;

            case R.id.btnTxtStyle:
                if (!isTxtVisible) {

                    changeButtonBg(btnTxtStyle);

                    if (isBgVisible) {
                        Utilities.getInstance().collapse(recyclerViewBg, 500, 0);
                        isBgVisible = false;
                    }

                    if (isQuotesVisible) {
                        Utilities.getInstance().collapse(reltvQuotes, 500, 0);
                        isQuotesVisible = false;
                    }

                    if (isEffectsVisible) {
                        Utilities.getInstance().collapse(recyclerViewBgEffects, 500, 0);
                        isEffectsVisible = false;
                    }

                    if (isWaterMarkVisible) {
                        Utilities.getInstance().collapse(reltvWatermark, 500, 0);
                        isWaterMarkVisible = false;
                    }

                    // Opening the text tab with no stickers creates one. addSticker also selects
                    // it, so the size seek bar works at once.
                    if (stickerTextViewList.size() == 0)
                        addSticker(frame,getActivity());

                    if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utilities.getInstance().expand(recyclerViewTxt, 500, (int) Utilities.getInstance().dpToPx(getResources().getDimension(R.dimen._42sdp), VisualComposerFragment.activity));
                    } else if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        final int stackBarHeight = Utilities.getInstance().statusBarHeight(VisualComposerFragment.activity);
                        int exactHeight = toolBar.getHeight() + stackBarHeight;
                        int validHeight = height - exactHeight;

                        Utilities.getInstance().expand(recyclerViewTxt, 500, validHeight);
                    }
                    isTxtVisible = true;
                }
                break;

            case R.id.btnQuotes:

                if (!isQuotesVisible) {

                    changeButtonBg(btnQuotes);

                    if (isBgVisible) {
                        Utilities.getInstance().collapse(recyclerViewBg, 500, 0);
                        isBgVisible = false;
                    }

                    if (isEffectsVisible) {
                        Utilities.getInstance().collapse(recyclerViewBgEffects, 500, 0);
                        isEffectsVisible = false;
                    }

                    if (isTxtVisible) {
                        Utilities.getInstance().collapse(recyclerViewTxt, 500, 0);
                        isTxtVisible = false;
                    }

                    if (isWaterMarkVisible) {
                        Utilities.getInstance().collapse(reltvWatermark, 500, 0);
                        isWaterMarkVisible = false;
                    }

                    if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utilities.getInstance().expand(reltvQuotes, 500, (int) Utilities.getInstance().dpToPx(getResources().getDimension(R.dimen._42sdp), VisualComposerFragment.activity));
                    } else if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape the quotes panel expands to the full screen height, without
                        // subtracting the toolbar as the background and text tabs do.
                        Utilities.getInstance().expand(reltvQuotes, 500, height);
                    }

                    isQuotesVisible = true;
                }
                break;

            case R.id.btnEffects:

                // Effects need an image background. With no BMP_EFFETCS the tab only shows a
                // toast, and no panel or flag changes.
                if (AppConstants.BMP_EFFETCS != null) {

                    changeButtonBg(btnEffects);

                    if (!isEffectsVisible) {
                        if (isBgVisible) {
                            Utilities.getInstance().collapse(recyclerViewBg, 500, 0);
                            isBgVisible = false;
                        }

                        if (isQuotesVisible) {
                            Utilities.getInstance().collapse(reltvQuotes, 500, 0);
                            isQuotesVisible = false;
                        }

                        if (isTxtVisible) {
                            Utilities.getInstance().collapse(recyclerViewTxt, 500, 0);
                            isTxtVisible = false;
                        }

                        if (isWaterMarkVisible) {
                            Utilities.getInstance().collapse(reltvWatermark, 500, 0);
                            isWaterMarkVisible = false;
                        }

                        // With storage permission, the previous temp image is deleted and a
                        // snapshot of photoView, as currently displayed, is written to a new temp
                        // file. Without permission, the panel still opens but no snapshot is
                        // saved.
                        if (Utilities.getInstance().isReadStorageAllowed(VisualComposerFragment.activity)) {

                            FileUtils.deleteImage(VisualComposerFragment.activity, "WelneTro");
                            file = FileUtils.getNewTempFile(VisualComposerFragment.activity, "WelneTro");

                            if (file != null)
                                saveTempFile(file);
                        } else {
                            Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.alert_go_to_settings));
                        }

                        // A new adapter and a freshly filled effects list are attached on every
                        // opening.
                        ImageProcessAdapter adapter3 = new ImageProcessAdapter(VisualComposerFragment.activity, getImageEffectsList());
                        recyclerViewBgEffects.setAdapter(adapter3);

                        if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Utilities.getInstance().expand(recyclerViewBgEffects, 500, (int) Utilities.getInstance().dpToPx(getResources().getDimension(R.dimen._42sdp), VisualComposerFragment.activity));
                        } else if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Utilities.getInstance().expand(recyclerViewBgEffects, 500, height);
                        }

                        isEffectsVisible = true;
                    }
                } else {
                    Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.txtUseImgAsBg));
                }
                break;

            case R.id.btnWatermark:

                if (!isWaterMarkVisible) {

                    changeButtonBg(btnWatermark);
                    if (isBgVisible) {
                        Utilities.getInstance().collapse(recyclerViewBg, 500, 0);
                        isBgVisible = false;
                    }
                    if (isEffectsVisible) {
                        Utilities.getInstance().collapse(recyclerViewBgEffects, 500, 0);
                        isEffectsVisible = false;
                    }
                    if (isTxtVisible) {
                        Utilities.getInstance().collapse(recyclerViewTxt, 500, 0);
                        isTxtVisible = false;
                    }
                    if (isQuotesVisible) {
                        Utilities.getInstance().collapse(reltvQuotes, 500, 0);
                        isQuotesVisible = false;
                    }
                    if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utilities.getInstance().expand(reltvWatermark, 500, (int) Utilities.getInstance().dpToPx(getResources().getDimension(R.dimen._42sdp), VisualComposerFragment.activity));
                    } else if (VisualComposerFragment.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Utilities.getInstance().expand(reltvWatermark, 500, height);
                    }
                    isWaterMarkVisible = true;
                }
                break;

            case R.id.imgBtnClose:
                // Collapses at most one open sub-panel, chosen by closeOptions' priority order,
                // and always collapses the close button row.
                closeOptions();
                break;

            case R.id.imgMenu:


                Utilities.getInstance().firebaseEventAnalytics(VisualComposerFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Post from VisualComposer");

                // Clearing every tab flag before leaving means onResume reopens no panel when this
                // fragment returns.
                isBgVisible = false;
                isTxtVisible = false;
                isQuotesVisible = false;
                isEffectsVisible = false;
                isWaterMarkVisible = false;

                // The sticker is deselected before capture so its controls are not drawn into the
                // saved bitmap.
                if (getCurrentSticker() != null) {
                    getCurrentSticker().setControlsVisibility(false);
                    currentSticker = null;
                }

                // Drop placeholder stickers the user never edited
                if (frame.getChildCount() > 0 && stickerTextViewList.size() > 0) {
                    // After removing child j, the next child slides down into index j, so j is
                    // stepped back to check that index again. For example, with placeholders at 0
                    // and 1, removing 0 moves the second to 0, and j = -1 becomes 0 on the next
                    // pass.
                    for (int j = 0; j < frame.getChildCount(); j++) {
                        if (frame.getChildAt(j) instanceof StickerTextView) {
                            if (((StickerTextView) frame.getChildAt(j)).getText().equals(VisualComposerFragment.activity.getString(R.string.txt_double_click_edit))) {
                                View child = frame.getChildAt(j);
                                frame.removeViewAt(j);
                                stickerTextViewList.remove(child);
                                j = j - 1;
                            }

                        }
                    }
                }

                // Capture, upload preparation and navigation all need storage permission. Without
                // it, only a toast is shown, and the stickers removed above stay removed.
                if (Utilities.getInstance().isReadStorageAllowed(VisualComposerFragment.activity)) {

                    file = FileUtils.getNewFile(VisualComposerFragment.activity, "WelneTro");

                    if (file != null) {

                        // save renders reltvMain into AppConstants.VISUAL_BITMAP and writes it to
                        // the new file. The encoded bitmap below comes from VISUAL_BITMAP, not
                        // from re-reading the file.
                        save(file);
                        final Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("isVisualComposer", true);
                        bundle1.putString("post_type", "I");

                        // The shared image list is emptied, so the post screen receives only this
                        // composed image.
                        if (AppConstants.multiImagesList.size() > 0) {
                            AppConstants.multiImagesList.clear();
                        }

                        if (file != null) {
                            // The size is in decimal megabytes. For example, 2,500,000 bytes gives
                            // 2.5, which passes. Files of 100,000,000 bytes or more show the
                            // large-image toast and are not added.
                            double length = (double) file.length() / (1000 * 1000);

                            if (length < 100) {
                                MultipleImagesBean multipleImagesBean = new MultipleImagesBean(true);
                                multipleImagesBean.setFile(file);
                                multipleImagesBean.setFileType(FileUtils.getMimeType(multipleImagesBean.getFile()));
                                // The extension is everything after the first slash of the MIME
                                // type, so "image/png" yields "png".
                                if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType()) && multipleImagesBean.getFileType().contains("/")) {
                                    multipleImagesBean.setFileExtension(multipleImagesBean.getFileType().substring(multipleImagesBean.getFileType().indexOf("/") + 1));
                                }

                                if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType())) {
                                    // Names the upload as the saved company id, a slash, the
                                    // current milliseconds and the extension. With company "7",
                                    // millis 123456 and "png", the name is "7/123456.png". A
                                    // missing COMPANY_ID preference falls back to "0".
                                    multipleImagesBean.setFileName(SharedPreferencesHelper.getPreferences("COMPANY_ID", "0", MyApplication.sharedPreferences) + "/" + System.currentTimeMillis() + "." + multipleImagesBean.getFileExtension());
                                }

                                // Only jpeg, jpg, png and gif are accepted. Any other type shows
                                // the invalid-type toast, and the post still opens but with no
                                // image in the list.
                                if (multipleImagesBean.getFileExtension().equals("jpeg") || multipleImagesBean.getFileExtension().equals("jpg") || multipleImagesBean.getFileExtension().equals("png") || multipleImagesBean.getFileExtension().equals("gif")) {
                                    multipleImagesBean.setEncodedBitmap(Utilities.getInstance().encodeTobase64(AppConstants.VISUAL_BITMAP));
                                    AppConstants.multiImagesList.add(multipleImagesBean);
                                } else {
                                    Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_invalid_file_type));
                                }

                            } else {
                                Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_large_image));
                            }
                        }

                        // SOURCE "M", compared case-insensitively, selects the ...Mongo account,
                        // group and client lists. Any other value selects the plain lists. In both
                        // cases groups and clients are unchecked.
                        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                            if (AppConstants.accountsBeanArrayListMongo.size() == 1) {
                                // With exactly one account, it is pre-checked only when it needs
                                // no reconnect and is not locked, and, if its type is "users",
                                // only when getFbAppInstall is true. Every other case leaves it
                                // unchecked.
                                final boolean isChecked;

                                if (!AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() && !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {
                                    if (AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users")) {
                                        if (!AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall()) {
                                            isChecked = false;
                                        } else {
                                            isChecked = true;
                                        }
                                    } else {
                                        isChecked = true;
                                    }
                                } else {
                                    isChecked = false;
                                }

                                // Only index 0 takes the computed value. The loop runs once here,
                                // because the branch requires a list of size one.
                                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                                    if (i == 0) {
                                        AppConstants.accountsBeanArrayListMongo.get(i).setChecked(isChecked);
                                    } else {
                                        AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                                    }
                                }

                            } else {

                                // With zero or several accounts, nothing is pre-selected.
                                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                                    AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                                }
                            }

                            for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                                AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
                            }

                            for (int i = 0; i < AppConstants.clientsBeanArrayListMongo.size(); i++) {
                                AppConstants.clientsBeanArrayListMongo.get(i).setChecked(false);
                            }
                        } else {
                            if (AppConstants.accountsBeanArrayList.size() == 1) {
                                final boolean isChecked;

                                // The plain account list keeps these flags as strings. It is
                                // eligible only with system-base status "Y" and lock "N", and a
                                // "users" account is excluded when its app-install flag is "N".
                                if (AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
                                    if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users")) {
                                        if (AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                                            isChecked = false;
                                        } else {
                                            isChecked = true;
                                        }
                                    } else {
                                        isChecked = true;
                                    }
                                } else {
                                    isChecked = false;
                                }

                                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                                    if (i == 0) {
                                        AppConstants.accountsBeanArrayList.get(i).setChecked(isChecked);
                                    } else {
                                        AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                                    }
                                }
                            } else {

                                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                                    AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                                }

                            }

                            for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                                AppConstants.groupsBeanArrayList.get(i).setChecked(false);
                            }

                            for (int i = 0; i < AppConstants.clientsBeanArrayList.size(); i++) {
                                AppConstants.clientsBeanArrayList.get(i).setChecked(false);
                            }
                        }

                        // Opens the post screen in the activity's container with the
                        // isVisualComposer and post_type "I" arguments. The two strings passed
                        // along are tag or back-stack names handled by Utilities.
                        Utilities.getInstance().replaceFragment(VisualComposerFragment.activity, R.id.container, new CreatePostFragment(), bundle1, "visual_composer", "create_post");
                    }
                } else {
                    Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.alert_go_to_settings));
                }
                break;

            case R.id.imgPrevQuote:

                // Nothing happens at the first quote (counter 0) or when no quotes are loaded, so
                // readPreviousQuote is only reached with a counter of 1 or more.
                if (quotesList.size() > 0 && AppConstants.QUOTE_COUNTER != 0) {
                    Utilities.getInstance().firebaseEventAnalytics(VisualComposerFragment.activity, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Quotes");
                    readPreviousQuote();
                }

                break;

            case R.id.imgNextQuote:
                // Stops at the last index. With 50 quotes, MAX_QUOTE_COUNT is 50, so a counter of
                // 49 blocks further advances.
                if (quotesList.size() > 0 && AppConstants.QUOTE_COUNTER != MAX_QUOTE_COUNT - 1) {
                    Utilities.getInstance().firebaseEventAnalytics(VisualComposerFragment.activity, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Quotes");
                    readNextQuote(getActivity());
                }
                break;

            case R.id.btnHideWM:

                Utilities.getInstance().firebaseEventAnalytics(VisualComposerFragment.activity, "Delete", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Logo in VisualComposer");

                // The tag holds the current state. txtShow means the watermark is visible, so a
                // tap hides the logo and the replace button, switches the tag to txtHide and
                // relabels the button "Show". The other branch reverses each step. A tag matching
                // neither string changes nothing.
                if (btnHideWM.getTag().equals(VisualComposerFragment.activity.getString(R.string.txtShow))) {
                    btnHideWM.setTag(VisualComposerFragment.activity.getString(R.string.txtHide));
                    imgWaterMark.setVisibility(View.GONE);
                    btnHideWM.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eye_outline, 0, 0);
                    btnHideWM.setText(VisualComposerFragment.activity.getString(R.string.txtShow));
                    btnReplaceWM.setVisibility(View.GONE);
                } else if (btnHideWM.getTag().equals(VisualComposerFragment.activity.getString(R.string.txtHide))) {
                    btnHideWM.setTag(VisualComposerFragment.activity.getString(R.string.txtShow));
                    imgWaterMark.setVisibility(View.VISIBLE);
                    btnHideWM.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.eye_off_outline, 0, 0);
                    btnHideWM.setText(VisualComposerFragment.activity.getString(R.string.txtHide));
                    btnReplaceWM.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.btnReplaceWM:

                // Toggles the logo picker row together with the close row. In portrait both expand
                // to the tab bar's height. In landscape the close row uses the tab bar's width
                // instead. Collapsing resets isLogoListVisible so the next tap reopens them.
                if (!isLogoListVisible) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utilities.getInstance().expand(reltvClose, 500, linrTabs.getHeight());
                        Utilities.getInstance().expand(reltvReplaceLogo, 500, linrTabs.getHeight());
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Utilities.getInstance().expand(reltvClose, 500, linrTabs.getWidth());
                        Utilities.getInstance().expand(reltvReplaceLogo, 500, linrTabs.getHeight());
                    }
                    isLogoListVisible = true;
                } else {
                    Utilities.getInstance().collapse(reltvReplaceLogo, 500, 0);
                    Utilities.getInstance().collapse(reltvClose, 500, 0);
                    isLogoListVisible = false;
                }
                break;

            case R.id.reltv:
                // Resets the watermark image to the launcher icon.
                imgWaterMark.setImageResource(R.mipmap.ic_launcher);
                break;

            case R.id.reltv1:

                // isLogoReplaced is set before the limit check, so it stays true even when the
                // four-logo toast is shown. The next gallery result then takes the logo path.
                AppConstants.isLogoReplaced = true;

                if (AppConstants.visualcomposerLogoList.size() == 4)
                    Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.txt_logo_lmt_reachd));
                else {
                    Utilities.getInstance().firebaseEventAnalytics(VisualComposerFragment.activity, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Logo in VisualComposer");
                    if (Utilities.getInstance().isReadStorageAllowed(VisualComposerFragment.activity)) {
                        AppConstants.isLogoReplaced = true;
                        // The picked image returns through onActivityResult with SELECT_FILE, and
                        // isLogoReplaced sends it to the logo branch.
                        Utilities.getInstance().galleryIntent(VisualComposerFragment.activity, SELECT_FILE);
                    } else {
                        Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.alert_go_to_settings));
                    }
                }
                break;

            case R.id.reltvReplaceLogo:
                // Unlike reltv1, this path does not set isLogoReplaced. The picked image goes to
                // whichever branch the flag's current value selects.
                Utilities.getInstance().firebaseEventAnalytics(VisualComposerFragment.activity, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Logo in VisualComposer");
                if (Utilities.getInstance().isReadStorageAllowed(VisualComposerFragment.activity)) {
                    Utilities.getInstance().galleryIntent(VisualComposerFragment.activity, SELECT_FILE);
                } else {
                    Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.alert_go_to_settings));
                }
                break;
        }
    }

    /**
     * Moves back one quote. Called only with a counter of 1 or more, so it normally decrements,
     * for example 3 to 2, showing "3" as the counter and quote index 2. A counter of 0 would
     * become -1 and fail the check below, leaving the text as it is.
     */
    private void readPreviousQuote() {

        if (AppConstants.QUOTE_COUNTER == 0)
            AppConstants.QUOTE_COUNTER = -1;
        else
            AppConstants.QUOTE_COUNTER--;

        // -1 and MAX_QUOTE_COUNT are out-of-range markers. A valid index updates the counter
        // label, but only when a sticker is selected, and the text is set only if the index lies
        // inside the list.
        if (AppConstants.QUOTE_COUNTER != -1 && AppConstants.QUOTE_COUNTER != MAX_QUOTE_COUNT) {
            if (stickerTextViewList.size() > 0 && getCurrentSticker() != null) {
                txtQuoteCounter.setText(String.valueOf(AppConstants.QUOTE_COUNTER + 1));

                if (AppConstants.QUOTE_COUNTER < quotesList.size()) {
                    getCurrentSticker().setText(quotesList.get(AppConstants.QUOTE_COUNTER).getQuote());
                    getCurrentSticker().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    getCurrentSticker().invalidate();
                }

            }
        }
    }

    /**
     * Moves forward one quote. -1 means none shown yet and becomes 0, while any other value
     * increments. If no sticker exists, one is created and selected first, so the first quote
     * always has a target. If stickers exist but none is selected, the counter still advances and
     * a toast asks the user to pick text.
     */
    private void readNextQuote(Context context) {

        if (AppConstants.QUOTE_COUNTER == -1)
            AppConstants.QUOTE_COUNTER = 0;
        else
            AppConstants.QUOTE_COUNTER++;

        if (stickerTextViewList.size() == 0)
            addSticker(frame,context);

        if (getCurrentSticker() != null) {
            txtQuoteCounter.setText(String.valueOf(AppConstants.QUOTE_COUNTER + 1));

            // The label shows the counter even when it lies past the list, but the text changes
            // only for a valid index.
            if (AppConstants.QUOTE_COUNTER < quotesList.size()) {

                getCurrentSticker().setText(quotesList.get(AppConstants.QUOTE_COUNTER).getQuote());
                getCurrentSticker().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                getCurrentSticker().invalidate();
            }

        } else {
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_click_text));
        }
    }


    /**
     * Closes one sub-panel per call in a fixed priority: colours, then gradients, then text size,
     * then the logo list. The text-size panel collapses its portrait or landscape version
     * according to the current orientation. The close row itself is collapsed every time.
     */
    private void closeOptions() {


        if (isImgColorsVisible) {

            Utilities.getInstance().collapse(recyclerViewBgColor, 500, 0);
            isImgColorsVisible = false;

        } else if (isImgGradientVisible) {

            Utilities.getInstance().collapse(recyclerViewBgGradient, 500, 0);
            isImgGradientVisible = false;

        } else if (isTxtSizeVisible) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Utilities.getInstance().collapse(reltvTxtSize, 500, 0);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Utilities.getInstance().collapse(reltvTxtSizeVertical, 500, 0);
            }

            isTxtSizeVisible = false;

        } else if (isLogoListVisible) {
            Utilities.getInstance().collapse(reltvReplaceLogo, 500, 0);
            isLogoListVisible = false;
        }

        Utilities.getInstance().collapse(reltvClose, 500, 0);
    }

    /**
     * Only successful results are handled. SELECT_FILE goes to the gallery handler and request
     * code 38 to onCaptureImageResult, while cancelled results and other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == 38) {
                onCaptureImageResult();
            }
        }
    }

    /**
     * Handles a gallery pick in one of two ways. For a background it rotates the image, re-saves
     * it as a JPEG temp file and displays it. For a logo it base64-encodes the image, appends it
     * to the logo list and persists that list. Each failure path restores a placeholder on
     * whichever target the flag selects.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null && data.getData() != null) {
            try {

                // The file and MIME type come from the picked Uri, and the extension is taken
                // after the slash, so "image/jpeg" gives "jpeg". If the type has no slash, the
                // extension keeps its previous shared value.
                file = FileUtils.getFile(VisualComposerFragment.activity, data.getData());
                AppConstants.file_type = FileUtils.getMimeType(VisualComposerFragment.activity, data.getData());
                if (!Utilities.getInstance().checkNullity(AppConstants.file_type) && AppConstants.file_type.contains("/")) {
                    AppConstants.file_extension = AppConstants.file_type.substring(AppConstants.file_type.indexOf("/") + 1);
                }

                if (!Utilities.getInstance().checkNullity(AppConstants.file_type)) {


                    // The bitmap is decoded through the content resolver from the Uri. This
                    // MediaStore call is deprecated, which is why the method suppresses
                    // deprecation warnings.
                    bm = MediaStore.Images.Media.getBitmap(VisualComposerFragment.activity.getApplicationContext().getContentResolver(), data.getData());

                    // Builds a timestamp-based file name with the extension. hh is the
                    // 12-hour-clock hour field, so the name itself does not distinguish AM from
                    // PM.
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US);
                    final Date currenTimeStamp = new Date();
                    AppConstants.FILE_NAME = sdf.format(currenTimeStamp) + "." + AppConstants.file_extension;

                    if (file != null) {
                        // Only these four extensions reach either branch. Others clear file,
                        // restore the placeholder and show the invalid-type toast.
                        if (AppConstants.file_extension.equals("jpeg") || AppConstants.file_extension.equals("jpg") || AppConstants.file_extension.equals("png") || AppConstants.file_extension.equals("gif")) {

                            // Background path: the picked image is rotated and written to a new
                            // temp file as JPEG at quality 90; the picked file stays untouched.
                            if (!AppConstants.isLogoReplaced) {

                                // Rotation is computed from the decoded bitmap and the picked
                                // file, so it must run before the next line reassigns file to the
                                // temp file.
                                final Bitmap rotatedBitmap = FileUtils.getRotatedBitmap(bm, file);

                                // A new temp file receives the rotated image, so the user's
                                // original picture is never overwritten.
                                file = FileUtils.getNewTempFile(VisualComposerFragment.activity, "WelneTro");

                                if (file != null) {
                                    // Any leftover file at that path is deleted before the JPEG is
                                    // written at quality 90.
                                    if (file.exists()) {
                                        file.delete();
                                    }

                                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                }

                                reltvSepia.setVisibility(View.GONE);

                                // A bitmap that is not recycled is resized with the 1000, 1000
                                // bounds before display. Otherwise the rotated bitmap is shown as
                                // it is. Either way, the drawing cache then updates BMP_EFFETCS so
                                // the Effects tab has an image.
                                if (!rotatedBitmap.isRecycled()) {

                                    final Bitmap resized = Utilities.getInstance().getResizedBitmap(rotatedBitmap, 1000, 1000);
                                    photoView.setImageBitmap(resized);

                                    photoView.buildDrawingCache();

                                    if (photoView != null && photoView.getDrawingCache() != null)
                                        AppConstants.BMP_EFFETCS = Bitmap.createScaledBitmap(photoView.getDrawingCache(),
                                                photoView.getDrawingCache().getWidth(), photoView.getDrawingCache().getHeight(), false);
                                } else {
                                    photoView.setImageBitmap(rotatedBitmap);
                                    photoView.buildDrawingCache();

                                    if (photoView != null && photoView.getDrawingCache() != null)
                                        AppConstants.BMP_EFFETCS = Bitmap.createScaledBitmap(photoView.getDrawingCache(),
                                                photoView.getDrawingCache().getWidth(), photoView.getDrawingCache().getHeight(), false);
                                }

                            } else {

                                // The logo is stored as a base64 string and the adapter is
                                // refreshed. The add tile is hidden once the count reaches four,
                                // the same rule initAdapters applies.
                                AppConstants.visualcomposerLogoList.add(Utilities.getInstance().encodeTobase64(bm));
                                customLogoAdapter.notifyDataSetChanged();

                                if (AppConstants.visualcomposerLogoList.size() == 4)
                                    reltv1.setVisibility(View.GONE);
                                else
                                    reltv1.setVisibility(View.VISIBLE);

                                final Gson gson1 = new Gson();
                                // Persisted as a JSON string array under LOGOLIST, which is the
                                // format initAdapters parses when restoring logos.
                                SharedPreferencesHelper.savePreferences("LOGOLIST", gson1.toJson(AppConstants.visualcomposerLogoList), MyApplication.sharedPreferences1);

                            }
                        } else {
                            file = null;
                            if (!AppConstants.isLogoReplaced)
                                photoView.setImageResource(R.drawable.no_image);
                            else
                                imgWaterMark.setImageResource(R.mipmap.ic_launcher);

                            Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_invalid_file_type));
                        }

                    } else {
                        if (!AppConstants.isLogoReplaced)
                            photoView.setImageResource(R.drawable.no_image);
                        else
                            imgWaterMark.setImageResource(R.mipmap.ic_launcher);
                    }
                } else {
                    // A missing MIME type is treated as a failure: file is cleared, the
                    // placeholder is restored and the generic failure toast is shown.
                    file = null;
                    if (!AppConstants.isLogoReplaced)
                        photoView.setImageResource(R.drawable.no_image);
                    else
                        imgWaterMark.setImageResource(R.mipmap.ic_launcher);

                    Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_websrvc_fail));
                }
            } catch (IOException e) {
                // Read or write errors and running out of memory on large images are all handled
                // the same way: placeholder, toast and a cleared file, so later steps do not use a
                // half-processed file.
                file = null;
                if (!AppConstants.isLogoReplaced)
                    photoView.setImageResource(R.drawable.no_image);
                else
                    imgWaterMark.setImageResource(R.mipmap.ic_launcher);

                Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_websrvc_fail));
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                file = null;
                if (!AppConstants.isLogoReplaced)
                    photoView.setImageResource(R.drawable.no_image);
                else
                    imgWaterMark.setImageResource(R.mipmap.ic_launcher);

                Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_websrvc_fail));
                e.printStackTrace();
            }
        }
    }

    /**
     * Processes the captured photo stored at mCurrentPhotoPath. It is decoded, rotated, written
     * back over the same file as a JPEG at quality 90 and displayed. mCurrentPhotoPath is then
     * replaced with a FileProvider content Uri, and the media scanner is told about the result.
     */
    private void onCaptureImageResult() {

        // This local Uri named file shadows the field, so this.file means the field throughout the
        // method and plain file means the Uri.
        Uri file = Uri.parse(AppConstants.mCurrentPhotoPath);
        this.file = new File(file.getPath());
        AppConstants.file_type = FileUtils.getMimeType(VisualComposerFragment.activity, file);
        if (!Utilities.getInstance().checkNullity(AppConstants.file_type) && AppConstants.file_type.contains("/")) {
            AppConstants.file_extension = AppConstants.file_type.substring(AppConstants.file_type.indexOf("/") + 1);
        }

        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new FileInputStream(this.file);
            // A null decode shows the no-image placeholder and skips rotation, while the media
            // scan at the end still runs.
            bitmap = BitmapFactory.decodeStream(in);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                if (AppConstants.file_extension.equals("jpeg") || AppConstants.file_extension.equals("jpg") || AppConstants.file_extension.equals("png") || AppConstants.file_extension.equals("gif")) {

                    reltvSepia.setVisibility(View.GONE);

                    try {

                        // The rotated image is written back over the captured file itself, so that
                        // file ends up holding the upright JPEG.
                        Bitmap rotatedBitmap = FileUtils.getRotatedBitmap(bitmap, this.file);
                        photoView.setImageBitmap(rotatedBitmap);

                        if (this.file.exists()) {
                            this.file.delete();
                        }

                        final FileOutputStream fileOutputStream = new FileOutputStream(this.file);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();

                        // getUriForFile needs the "welnetro.co.provider" authority to be declared
                        // with a path covering this file, otherwise it throws
                        // IllegalArgumentException, which the IOException catch here does not
                        // handle. The new content Uri replaces mCurrentPhotoPath.
                        file = FileProvider.getUriForFile(VisualComposerFragment.activity, "welnetro.co.provider", this.file);
                        AppConstants.mCurrentPhotoPath = file.toString();


                    } catch (IOException e) {
                        // If rewriting fails, the unrotated decoded bitmap is shown. The
                        // drawing-cache step below still runs, so BMP_EFFETCS reflects whatever is
                        // displayed.
                        photoView.setImageBitmap(bitmap);
                        e.printStackTrace();
                    }

                    photoView.buildDrawingCache();

                    if (photoView != null && photoView.getDrawingCache() != null)
                        AppConstants.BMP_EFFETCS = Bitmap.createScaledBitmap(photoView.getDrawingCache(),
                                photoView.getDrawingCache().getWidth(), photoView.getDrawingCache().getHeight(), false);

                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US);
                    final Date currenTimeStamp = new Date();
                    AppConstants.FILE_NAME = sdf.format(currenTimeStamp) + "." + AppConstants.file_extension;

                } else {
                    this.file = null;
                    photoView.setImageResource(R.drawable.no_image);
                    Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_invalid_file_type));
                }
            } else {
                photoView.setImageResource(R.drawable.no_image);
            }
        } catch (FileNotFoundException e) {
            // An unreadable capture path returns immediately, so no placeholder is set and no
            // media scan runs.
            return;
        }
        // Scans the path of whatever Uri the local file holds at this point: the content Uri after
        // a successful rewrite, otherwise the parsed capture path. The completion callback is
        // empty.
        MediaScannerConnection.scanFile(VisualComposerFragment.activity,
                new String[]{file.getPath()},
                null,
                (path, uri) -> {
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Any touch on the photo deselects the sticker. Returning false leaves the event
        // unconsumed, so PhotoView's own zoom and pan handling still receives it.
        if (getCurrentSticker() != null) {
            getCurrentSticker().setControlsVisibility(false);
            currentSticker = null;
        }

        return false;
    }

    /**
     * Renders the composed layout into AppConstants.VISUAL_BITMAP and writes it to photo. The Done
     * handler then base64-encodes that same bitmap for upload.
     */
    private void save(File photo) {

        try {
            Bitmap bitmap = createBitmap();
            AppConstants.VISUAL_BITMAP = bitmap;
            StickerUtils.saveImageToGallery(photo, AppConstants.VISUAL_BITMAP);

        } catch (IllegalArgumentException | IllegalStateException e) {

        }
    }

    private Bitmap createBitmap() throws OutOfMemoryError {

        // Draws reltvMain, with the background and stickers, into a new ARGB_8888 bitmap of its
        // current size, at four bytes per pixel. For example, 1080 x 1350 takes 5,832,000 bytes. A
        // zero width or height, as before layout, makes createBitmap throw
        // IllegalArgumentException, which save catches.
        final Bitmap b = Bitmap.createBitmap(reltvMain.getWidth(), reltvMain.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        reltvMain.draw(c);
        return b;
    }

    /**
     * Saves only the background image, without the stickers, into VISUAL_TEMP_BITMAP and the given
     * temp file. The Effects tab calls it before showing the effect list.
     */
    private void saveTempFile(File photo) {
        try {
            Bitmap bitmap = createTempBitmap();
            AppConstants.VISUAL_TEMP_BITMAP = bitmap;
            StickerUtils.saveImageToGallery(photo, AppConstants.VISUAL_TEMP_BITMAP);

        } catch (IllegalArgumentException | IllegalStateException e) {

        }
    }

    private Bitmap createTempBitmap() throws OutOfMemoryError {

        // Same capture as createBitmap, but from photoView alone, so text overlays and the
        // watermark are excluded.
        final Bitmap bitmap = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        photoView.draw(canvas);
        return bitmap;
    }

    /**
     * Both seek bars share this handler. It also fires on programmatic setProgress, as in
     * getQuotesList. The size is progress times two in pixels, so progress 14 gives 28 px. With no
     * stickers it asks the user to add text, and with stickers but none selected it asks them to
     * tap one.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (stickerTextViewList.size() > 0) {
            if (getCurrentSticker() != null) {
                getCurrentSticker().setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (progress * 2));
            } else {
                Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_click_text));
            }
        } else {
            Utilities.getInstance().showToast(VisualComposerFragment.activity, VisualComposerFragment.activity.getString(R.string.toast_add_txt));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * When the fragment becomes visible, orientation is unlocked to follow the sensor. The
     * orientation branches in onCreateView and onClick exist because both layouts can occur.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    /**
     * Stores the host activity in the shared static field that onCreateView and most methods read.
     * It is set only when the context is an Activity, and nothing in this class clears it on
     * detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
