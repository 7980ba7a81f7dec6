/*
 * Lists posts of one status, or drafts, with a popup to switch list, a filter sheet,
 * pull-to-refresh, paged loading and an occasional app-rating prompt. Shared state lives in static
 * AppConstants fields. TYPE_OF_POST picks the list, POST_PAGE_NO and DRAFT_PAGE_NO hold the next
 * page, FILTER_ID and FILTER_NAME hold the filter, and the bean lists feed the adapters. When
 * AppConstants.SOURCE equals "M" ignoring case, the Mongo beans and adapters replace the plain
 * ones. callPostAPI sends requests through PostPresenter, and replies return to onApiSuccess or
 * onApiFailure, which branch on body type and update the lists, page numbers and toolbar. onAttach
 * must run first, since it sets activity.
 */
package welnetro.co.posts.original.view.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.hsalf.smilerating.SmileRating;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.presenter.LogLoginPresenter;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.posts.original.model.DraftListResponseBean;
import welnetro.co.posts.original.model.DraftListResponseBeanMongo;
import welnetro.co.posts.original.model.PostCountResponseBean;
import welnetro.co.posts.original.model.PostListResponseBean;
import welnetro.co.posts.original.model.PostListResponseBeanMongo;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.view.adapters.CustomPopupAdapter;
import welnetro.co.posts.original.view.adapters.DraftsAdapter;
import welnetro.co.posts.original.view.adapters.DraftsAdapterMongo;
import welnetro.co.posts.original.view.adapters.PostsAdapter;
import welnetro.co.posts.original.view.adapters.PostsAdapterMongo;
import welnetro.co.settings.model.RateReviewRequestBean;

public class ManagePostsFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ApiResponseHandlerWithRequest {
    /**
     * Host activity, set only in onAttach when the context is an Activity. onCreateView, onResume
     * and onApiFailure skip their work while it is null, and the toolbar views are found through
     * it.
     */
    private Activity activity;
    /**
     * Progress dialog built in onCreateView. It is shown before each full-page load and each
     * feedback submit. It is dismissed by onApiSuccess on a fresh list reply or a feedback log
     * reply, by onApiFailure, by any unsuccessful reply, or by showUpgradeDialog when no request
     * is sent.
     */
    public MaterialDialog dialog;
    private PostPresenter postPresenter;
    private FloatingActionButton fabCreatePost;
    private LogLoginPresenter logLoginPresenter;
    private SwipeRefreshLayout swipeRefrshLayout;
    private RecyclerView recyclerView, recyclerViewDrafts;
    public ApiResponseHandlerWithRequest responseHandlerWithRequest;
    private PostsAdapter postsAdapter;
    private DraftsAdapter draftsAdapter;
    public LinearLayout linrCreatePost, linrEmptyPosts;
    private CustomPopupAdapter customPopupAdapter;
    public TextView txtToolbar, txtCreatePost, txtNoPostsDesc, txtPostCount;
    private ImageButton imgMenu, imgFilter;
    /**
     * Popup for picking the list, rebuilt on every showPopup call. isPopupVisible becomes true
     * after it is shown and false again in its dismiss listener. That lets the menu button toggle
     * it and lets onConfigurationChanged know whether to close it.
     */
    private PopupWindow popUp;
    private boolean isPopupVisible = false;
    private PostsAdapterMongo postsAdapterMongo;
    private DraftsAdapterMongo draftsAdapterMongo;
    public ImageView imgUser;
    private EditText edtFeedBack;
    private SmileRating smileRating;
    /**
     * Mirrors the checkbox in the smiley dialog. When it is true, choosing a smiley or declining
     * stores "0" in SHOW_IN_SESSIONS, which the gate in onCreateView treats as a reason never to
     * prompt again.
     */
    private boolean ischecked = false;
    /**
     * Review client and the ReviewInfo it returned. Both are set only when the in-app review flow
     * starts, and launchReviewFlow needs that ReviewInfo.
     */
    ReviewManager manager;
    ReviewInfo reviewInfo;

    /**
     * Builds the screen once the host activity is known. It wires views and listeners, picks the
     * plain or Mongo popup entries and adapters, loads the first page if AppConstants.refreshPage
     * asks for it, installs load-more handlers and may start the rating prompt. Without an
     * attached activity it returns the bare inflated layout, and no field below is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_manageposts, container, false);
        if (activity != null) {
            Utilities.getInstance().firebaseScreenAnalytics(activity, "Manage Posts Screen");
            initViews(rootView);
            initListeners();
            setFonts();
            // The progress dialog and both presenters are created here, so callPostAPI, the rating
            // dialogs and the click handlers depend on this method having run with a non-null
            // activity.
            dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
            postPresenter = new PostPresenter();
            logLoginPresenter = new LogLoginPresenter();
            responseHandlerWithRequest = this;
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtToolbar.setOnClickListener(view -> {

            });
            // The empty-state layout gets a minimum height of screen height minus action bar
            // height, so it fills the area under the bar. A 1920 px screen with a 56 dp bar at
            // density 3 (168 px) gives a minimum of 1752 px.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // If the theme does not resolve actionBarSize, actionBarHeight stays 0 and the full
            // screen height is used.
            if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            linrEmptyPosts.setMinimumHeight(height - actionBarHeight);
            // customPopupAdapter must exist before onResume, which calls setSelection on it right
            // after this method. Its entries and their order depend on role and permissions and on
            // the source.
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M"))
                preparePostTypePopupListMongo();
            else
                preparePostTypePopupList();
            // Both page numbers restart at 1, so whichever list loads first begins from its first
            // page.
            AppConstants.POST_PAGE_NO = 1;
            AppConstants.DRAFT_PAGE_NO = 1;
            swipeRefrshLayout.setColorSchemeResources(R.color.blue);
            imgMenu.setVisibility(View.VISIBLE);
            imgFilter.setVisibility(View.VISIBLE);
            // The default filter is FILTER_NAME "accounts" with FILTER_ID "0", the pair that
            // onRefresh restores. Any other pair shows the applied-filter icon. The same check
            // recurs wherever the toolbar is refreshed.
            if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                imgFilter.setImageResource(R.drawable.ic_filter);
            else
                imgFilter.setImageResource(R.drawable.ic_filter_applied);

            // Each list gets its own layout manager, because a LayoutManager can be attached to
            // only one RecyclerView at a time.
            RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The adapters receive the static bean lists. onApiSuccess later clears, trims and
            // appends to those same lists, then notifies the adapters or calls changeList.
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                postsAdapterMongo = new PostsAdapterMongo(activity, AppConstants.postBeanArrayListMongo, recyclerView, this);
                recyclerView.setAdapter(postsAdapterMongo);
            } else {
                postsAdapter = new PostsAdapter(activity, AppConstants.postBeanArrayList, recyclerView, this);
                recyclerView.setAdapter(postsAdapter);
            }
            RecyclerView.LayoutManager layoutManagerDrafts = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerViewDrafts.setLayoutManager(layoutManagerDrafts);
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                draftsAdapterMongo = new DraftsAdapterMongo(activity, AppConstants.draftBeanArrayListMongo, recyclerViewDrafts, this);
                recyclerViewDrafts.setAdapter(draftsAdapterMongo);
            } else {
                draftsAdapter = new DraftsAdapter(activity, AppConstants.draftBeanArrayList, recyclerViewDrafts, this);
                recyclerViewDrafts.setAdapter(draftsAdapter);
            }

            // The first load runs only when AppConstants.refreshPage is set. The flag is cleared
            // here, so onResume, which follows onCreateView, does not load again through
            // onRefresh. When offline the flag stays set, so onResume calls onRefresh, which
            // checks the connection once more.
            if (Utilities.getInstance().isInternetConnected(activity)) {
                if (AppConstants.refreshPage) {

                    Utilities.getInstance().showDialog(dialog);
                    callPostAPI(false);
                    AppConstants.refreshPage = false;
                }
            } else
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            // Load-more for posts appends a null entry as a placeholder row and pushes the list
            // with changeList. After 1000 ms it requests the next page with isLoadMore true.
            // onApiSuccess removes that last entry before it appends the new page.
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                postsAdapterMongo.setOnLoadMoreListener(() -> {
                    AppConstants.postBeanArrayListMongo.add(null);
                    postsAdapterMongo.changeList(AppConstants.postBeanArrayListMongo);
                    // new Handler() binds to the calling thread's looper, so callPostAPI runs
                    // there 1000 ms after the placeholder is added.
                    new Handler().postDelayed(() -> {
                        // load more data here
                        callPostAPI(true);
                    }, 1000);
                });
            } else {
                postsAdapter.setOnLoadMoreListener(() -> {
                    AppConstants.postBeanArrayList.add(null);
                    postsAdapter.changeList(AppConstants.postBeanArrayList);
                    new Handler().postDelayed(() -> {
                        // load more data here
                        callPostAPI(true);
                    }, 1000);
                });
            }
            // Draft load-more follows the same steps but signals the placeholder with
            // notifyItemInserted at the last index. callPostAPI(true) chooses its request by
            // TYPE_OF_POST, so it fetches drafts only while that is "DRAFTS".
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                draftsAdapterMongo.setOnLoadMoreListener(() -> {
                    AppConstants.draftBeanArrayListMongo.add(null);
                    draftsAdapterMongo.notifyItemInserted(AppConstants.draftBeanArrayListMongo.size() - 1);
                    new Handler().postDelayed(() -> {
                        // load more data here
                        callPostAPI(true);
                    }, 1000);
                });
            } else {
                draftsAdapter.setOnLoadMoreListener(() -> {
                    AppConstants.draftBeanArrayList.add(null);
                    draftsAdapter.notifyItemInserted(AppConstants.draftBeanArrayList.size() - 1);
                    new Handler().postDelayed(() -> {
                        // load more data here
                        callPostAPI(true);
                    }, 1000);
                });
            }
            // Rating prompt gate. Nothing happens when checkNullity flags either stored value,
            // when SHOW_IN_SESSIONS is "0", or when SHOW_RATEDIALOG_COUNTER differs from
            // SHOW_IN_SESSIONS; only equal values start the prompt. With SHOW_IN_SESSIONS "7" and
            // the counter at "7" it starts, while a counter of "3" skips it. Both values go
            // through Integer.parseInt, which throws on non-numeric text.
            if (Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_IN_SESSIONS", "", MyApplication.sharedPreferences1)) ||
                    Utilities.getInstance().checkNullity(SharedPreferencesHelper.getPreferences("SHOW_RATEDIALOG_COUNTER", "", MyApplication.sharedPreferences1)) ||
                    SharedPreferencesHelper.getPreferences("SHOW_IN_SESSIONS", "", MyApplication.sharedPreferences1).equals("0") ||
                    Integer.parseInt(SharedPreferencesHelper.getPreferences("SHOW_RATEDIALOG_COUNTER", "0", MyApplication.sharedPreferences1)) !=
                            Integer.parseInt(SharedPreferencesHelper.getPreferences("SHOW_IN_SESSIONS", "0", MyApplication.sharedPreferences1))) {
            } else {
                // Asks the Play review API for a ReviewInfo. If that request fails, the custom
                // smiley dialog is shown instead. A failure of the launched flow itself is only
                // logged, and no stored preference changes on this path.
                manager = ReviewManagerFactory.create(activity);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {

                        reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                String errorMessage = e.getMessage();
                                Log.e("Message", errorMessage);
                            }
                        });
                    } else {
                        showSmileyRateDialog();
                    }
                });
            }
        }
        return rootView;
    }

    /**
     * Custom rating dialog used when the Play review request fails. Back and outside touches
     * cannot cancel it, so it closes only through "No thanks" or a smiley choice. Declining, or
     * choosing a smiley while online, rewrites SHOW_IN_SESSIONS, which sets when the gate in
     * onCreateView next opens. A smiley chosen offline only shows a toast.
     */
    private void showSmileyRateDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(R.string.txtRateApp)
                .customView(R.layout.custom_dialog_rating, false)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .negativeText(R.string.txtNoThanks)
                .onNegative((dialog1, which) -> {
                    // When declining, a ticked box stores "0" (never again). Otherwise the prompt
                    // is rescheduled by setting the threshold to "7" and the counter to "0". The
                    // second check reads the value just written, so a ticked box skips the
                    // rescheduling.
                    if (ischecked)
                        SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "0", MyApplication.sharedPreferences1);
                    if (!SharedPreferencesHelper.getPreferences("SHOW_IN_SESSIONS", "", MyApplication.sharedPreferences1)
                            .equals("0")) {
                        SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "7", MyApplication.sharedPreferences1);
                        SharedPreferencesHelper.savePreferences("SHOW_RATEDIALOG_COUNTER", "0", MyApplication.sharedPreferences1);
                    }


                    dialog1.dismiss();
                })
                .show();

        // The custom view exists only after show(), so its children are looked up afterwards.
        View view = dialog.getCustomView();
        smileRating = view.findViewById(R.id.smileyRating);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        Typeface type = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf");
        smileRating.setTypeface(type);
        // With the box ticked, choosing a smiley stores "0" and sends nothing. Otherwise, when
        // online, a rating of 4 or more is logged with an empty review and dialogShown false, the
        // threshold becomes "30" and the store page opens; a lower rating opens the feedback
        // dialog instead. The smiley dialog closes in every case.
        smileRating.setOnSmileySelectionListener((selectedSmile, reselected) -> {
            if (ischecked) {
                SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "0", MyApplication.sharedPreferences1);
            }
            if (!SharedPreferencesHelper.getPreferences("SHOW_IN_SESSIONS", "", MyApplication.sharedPreferences1)
                    .equals("0")) {

                int rating = smileRating.getRating();
                if (Utilities.getInstance().isInternetConnected(activity)) {
                    if (rating >= 4) {
                        RateReviewRequestBean rateReviewRequestBean = new RateReviewRequestBean();
                        RateReviewRequestBean.Data eventsBean = new RateReviewRequestBean.Data();
                        eventsBean.setRate(rating);
                        eventsBean.setReview("");
                        eventsBean.setDialogShown(false);
                        rateReviewRequestBean.setData(eventsBean);
                        rateReviewRequestBean.setEn("App Review");
                        // Inside the lambda, this is the fragment, so onApiSuccess handles the
                        // reply. Its CommonResponseBean branch dismisses the progress dialog only
                        // when dialogShown is true, and this path never shows that dialog.
                        logLoginPresenter.logAppReview(this, rateReviewRequestBean);
                        SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "30", MyApplication.sharedPreferences1);
                        SharedPreferencesHelper.savePreferences("SHOW_RATEDIALOG_COUNTER", "0", MyApplication.sharedPreferences1);
                        String appPackageName = activity.getPackageName();
                        // The market: URI opens the Play Store app. If no activity handles it, the
                        // https page is tried, and if that also fails a toast is shown.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                startActivity(intent);
                            } catch (Exception e) {
                                Utilities.getInstance().showToast(activity, "Sorry, play store could not be found.");
                            }
                        }
                    } else
                        showFeedBackDialog(rating);
                } else
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
            // Here dialog is the local MaterialDialog, which shadows the progress dialog field of
            // the same name.
            dialog.dismiss();
        });
        // Only records the tick. Its effect comes when a button or a smiley is chosen.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ischecked = isChecked;
        });
    }

    /**
     * Feedback dialog for ratings below 4. Submit needs text: it closes the dialog, shows the
     * progress dialog, logs the rating and text with dialogShown true and sets the threshold to
     * "60". Cancel sets the threshold to "7". Both reset the counter to "0". Empty text leaves the
     * dialog open and shows a toast.
     */
    private void showFeedBackDialog(int rating) {
        MaterialDialog dialog1 = new MaterialDialog.Builder(activity)
                .title(R.string.txtFeedbck)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .customView(R.layout.custom_dialog_feedback, false)
                .positiveText(activity.getString(R.string.btnSubmit))
                .onPositive((dialog, which) -> {
                    if (!Utilities.getInstance().checkNullity(edtFeedBack.getText().toString())) {
                        dialog.dismiss();
                        // this.dialog is the progress dialog field. The lambda parameter named
                        // dialog is the feedback dialog closed on the line above.
                        Utilities.getInstance().showDialog(this.dialog);
                        RateReviewRequestBean rateReviewRequestBean = new RateReviewRequestBean();
                        RateReviewRequestBean.Data eventsBean = new RateReviewRequestBean.Data();
                        eventsBean.setRate(rating);
                        eventsBean.setReview(edtFeedBack.getText().toString());
                        eventsBean.setDialogShown(true);
                        rateReviewRequestBean.setData(eventsBean);
                        rateReviewRequestBean.setEn("App Review");
                        logLoginPresenter.logAppReview(this, rateReviewRequestBean);
                        SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "60", MyApplication.sharedPreferences1);
                        SharedPreferencesHelper.savePreferences("SHOW_RATEDIALOG_COUNTER", "0", MyApplication.sharedPreferences1);
                    } else
                        Utilities.getInstance().showToast(activity, "Please add some feedback. ");
                })
                .negativeText(activity.getString(R.string.txt_cancel))
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    SharedPreferencesHelper.savePreferences("SHOW_IN_SESSIONS", "7", MyApplication.sharedPreferences1);
                    SharedPreferencesHelper.savePreferences("SHOW_RATEDIALOG_COUNTER", "0", MyApplication.sharedPreferences1);
                })
                .show();
        View view1 = dialog1.getCustomView();
        // Assigned after show(). The Submit handler reads this field when pressed, so it refers to
        // the most recently built feedback dialog.
        edtFeedBack = view1.findViewById(R.id.edtFeedBack);
    }

    /**
     * Fonts come from the app's assets folder, with the medium weight only for the create-post
     * label.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtCreatePost, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, txtNoPostsDesc, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPostCount, "fonts/Roboto-Regular.ttf");
    }

    private void initListeners() {
        swipeRefrshLayout.setOnRefreshListener(this);
        fabCreatePost.setOnClickListener(this);
        linrCreatePost.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
    }

    /**
     * The lists, empty-state views and create link come from this fragment's layout. The toolbar
     * title, post count, menu and filter buttons are found in the activity instead, so they are
     * shared with the host, and onResume and onApiSuccess re-apply their state.
     */
    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerViewDrafts = rootView.findViewById(R.id.recyclerViewDrafts);
        fabCreatePost = rootView.findViewById(R.id.fabCreatePost);
        swipeRefrshLayout = rootView.findViewById(R.id.swipeRefrshLayout);
        linrCreatePost = rootView.findViewById(R.id.linrCreatePost);
        linrEmptyPosts = rootView.findViewById(R.id.linrEmptyPosts);
        txtCreatePost = rootView.findViewById(R.id.txtCreatePost);
        txtNoPostsDesc = rootView.findViewById(R.id.txtNoPostsDesc);
        imgUser = rootView.findViewById(R.id.imgUser);
        txtToolbar = activity.findViewById(R.id.txtToolbar);
        txtPostCount = activity.findViewById(R.id.txtPostCount);

        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
    }

    /**
     * On return to the screen, if refreshPage is set, onRefresh reloads page 1 with the default
     * filter. Otherwise nothing is fetched and the UI is rebuilt from static state. That means the
     * empty view for an empty list, the toolbar title, FAB and visible list for TYPE_OF_POST, and
     * the marked popup entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // refreshPage is cleared before onRefresh, so a later resume does not reload again
            // unless something sets it anew.
            if (AppConstants.refreshPage) {
                AppConstants.refreshPage = false;
                onRefresh();
            } else {
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    // An empty post list shows the empty view without the create link for the four
                    // listed types. "UNSCHEDULED" and "DRAFTS" fall outside that switch but still
                    // get the no-records text and a hidden FAB.
                    if (AppConstants.postBeanArrayListMongo.size() == 0) {
                        switch (AppConstants.TYPE_OF_POST) {
                            case "QUEUED":
                            case "ERRORS":
                            case "DELIVERED":
                            case "CONTRIBUTED":
                                linrEmptyPosts.setVisibility(View.VISIBLE);
                                txtNoPostsDesc.setVisibility(View.VISIBLE);
                                linrCreatePost.setVisibility(View.GONE);
                                imgUser.setVisibility(View.GONE);
                                break;
                        }
                        // For every type, an empty post list ends with the no-records text and the
                        // FAB hidden, though the per-type switch below may show the FAB again, as
                        // "QUEUED" and "DRAFTS" do.
                        txtNoPostsDesc.setText(activity.getString(R.string.txtNoRecords));
                        fabCreatePost.hide();
                    }
                } else {
                    if (AppConstants.postBeanArrayList.size() == 0) {
                        switch (AppConstants.TYPE_OF_POST) {
                            case "QUEUED":
                            case "ERRORS":
                            case "DELIVERED":
                            case "CONTRIBUTED":
                                linrEmptyPosts.setVisibility(View.VISIBLE);
                                txtNoPostsDesc.setVisibility(View.VISIBLE);
                                linrCreatePost.setVisibility(View.GONE);
                                imgUser.setVisibility(View.GONE);
                                break;
                        }
                        txtNoPostsDesc.setText(activity.getString(R.string.txtNoRecords));
                        fabCreatePost.hide();
                    }
                }
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Marks the current entry in the popup by type name through the String overload,
                // unlike showPopup, which marks it by position.
                customPopupAdapter.setSelection(AppConstants.TYPE_OF_POST);
                // Per-type toolbar state. For "QUEUED", a user whose stored ROLE is "C" sees the
                // FAB only with PERM_CREATE_POST, and other roles always see it, with translationY
                // animated back to 0. "DELIVERED" sets only the title and FAB, leaving list
                // visibility as it was.
                switch (AppConstants.TYPE_OF_POST) {
                    case "QUEUED":
                        txtToolbar.setText(activity.getString(R.string.txt_Queued));
                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                                fabCreatePost.show();
                                fabCreatePost.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                            } else
                                fabCreatePost.hide();
                        } else {
                            fabCreatePost.show();
                            fabCreatePost.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        break;
                    case "UNSCHEDULED":
                        txtToolbar.setText(activity.getString(R.string.txt_Unschld));
                        fabCreatePost.hide();
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        break;
                    case "ERRORS":
                        txtToolbar.setText(activity.getString(R.string.txt_Error));
                        fabCreatePost.hide();
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        break;
                    case "DELIVERED":
                        txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                        fabCreatePost.hide();
                        break;
                    case "DRAFTS":
                        txtToolbar.setText(activity.getString(R.string.txtDraftList));
                        fabCreatePost.show();
                        recyclerView.setVisibility(View.GONE);
                        recyclerViewDrafts.setVisibility(View.VISIBLE);
                        // The draft list shows in place of the post list. If it is empty, it is
                        // hidden again and the empty view shows the no-drafts text.
                        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                            if (AppConstants.draftBeanArrayListMongo.size() == 0) {
                                linrEmptyPosts.setVisibility(View.VISIBLE);
                                txtNoPostsDesc.setVisibility(View.VISIBLE);
                                linrCreatePost.setVisibility(View.GONE);
                                imgUser.setVisibility(View.GONE);
                                recyclerViewDrafts.setVisibility(View.GONE);
                                txtNoPostsDesc.setText(activity.getString(R.string.txtNoDrafts));
                            }
                        } else {
                            if (AppConstants.draftBeanArrayList.size() == 0) {
                                linrEmptyPosts.setVisibility(View.VISIBLE);
                                txtNoPostsDesc.setVisibility(View.VISIBLE);
                                linrCreatePost.setVisibility(View.GONE);
                                imgUser.setVisibility(View.GONE);
                                recyclerViewDrafts.setVisibility(View.GONE);
                                txtNoPostsDesc.setText(activity.getString(R.string.txtNoDrafts));
                            }
                        }
                        break;
                    case "CONTRIBUTED":
                        txtToolbar.setText(activity.getString(R.string.txt_Contributed));
                        fabCreatePost.hide();
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        break;
                }
                // The menu and filter buttons belong to the activity toolbar, so their visibility
                // and icons are re-applied on each resume.
                imgMenu.setVisibility(View.VISIBLE);
                imgFilter.setVisibility(View.VISIBLE);
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                    imgFilter.setImageResource(R.drawable.ic_filter);
                else
                    imgFilter.setImageResource(R.drawable.ic_filter_applied);
                imgMenu.setImageResource(R.drawable.ic_dott_white);
            }
        }
    }

    /**
     * Popup entries for the plain source, whose order matters because showPopup maps the clicked
     * position to a type. Role "C" with PERM_VIEW_POST gets QUEUED, then DRAFTS if
     * PERM_CREATE_POST, then DELIVERED. Role "C" without that permission gets DRAFTS only with
     * PERM_CREATE_POST, otherwise an empty list. Other roles get QUEUED, DRAFTS, UNSCHEDULED,
     * ERRORS, DELIVERED.
     */
    private void preparePostTypePopupList() {
        ArrayList<PopupBean> postTypeList = new ArrayList<>();
        // The permission flags default to false, so a missing stored value hides the entries it
        // guards.
        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
            if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                postTypeList.add(new PopupBean(activity.getString(R.string.txt_Queued), R.drawable.ic_unscheduled, "QUEUED"));
                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                    postTypeList.add(new PopupBean(activity.getString(R.string.txtDraftList), R.drawable.ic_create_draft_grey, "DRAFTS"));
                postTypeList.add(new PopupBean(activity.getString(R.string.txt_Dlvrd), R.drawable.ic_done_white_24px, "DELIVERED"));
            } else {
                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                    postTypeList.add(new PopupBean(activity.getString(R.string.txtDraftList), R.drawable.ic_create_draft_grey, "DRAFTS"));
            }
        } else {
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Queued), R.drawable.ic_unscheduled, "QUEUED"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txtDraftList), R.drawable.ic_create_draft_grey, "DRAFTS"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Unschld), R.drawable.ic_clock, "UNSCHEDULED"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Error), R.drawable.ic_errors, "ERRORS"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Dlvrd), R.drawable.ic_done_white_24px, "DELIVERED"));
        }
        customPopupAdapter = new CustomPopupAdapter(activity, postTypeList);
    }

    /**
     * Matches the plain list, except that role "C" with both permissions also gets UNSCHEDULED and
     * ERRORS. The order is then QUEUED, DRAFTS, UNSCHEDULED, ERRORS, DELIVERED, the same
     * five-entry order other roles see.
     */
    private void preparePostTypePopupListMongo() {
        ArrayList<PopupBean> postTypeList = new ArrayList<>();
        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
            if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                postTypeList.add(new PopupBean(activity.getString(R.string.txt_Queued), R.drawable.ic_unscheduled, "QUEUED"));
                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                    postTypeList.add(new PopupBean(activity.getString(R.string.txtDraftList), R.drawable.ic_create_draft_grey, "DRAFTS"));
                    postTypeList.add(new PopupBean(activity.getString(R.string.txt_Unschld), R.drawable.ic_clock, "UNSCHEDULED"));
                    postTypeList.add(new PopupBean(activity.getString(R.string.txt_Error), R.drawable.ic_errors, "ERRORS"));
                }
                postTypeList.add(new PopupBean(activity.getString(R.string.txt_Dlvrd), R.drawable.ic_done_white_24px, "DELIVERED"));
            } else {
                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                    postTypeList.add(new PopupBean(activity.getString(R.string.txtDraftList), R.drawable.ic_create_draft_grey, "DRAFTS"));
            }
        } else {
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Queued), R.drawable.ic_unscheduled, "QUEUED"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txtDraftList), R.drawable.ic_create_draft_grey, "DRAFTS"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Unschld), R.drawable.ic_clock, "UNSCHEDULED"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Error), R.drawable.ic_errors, "ERRORS"));
            postTypeList.add(new PopupBean(activity.getString(R.string.txt_Dlvrd), R.drawable.ic_done_white_24px, "DELIVERED"));
        }
        customPopupAdapter = new CustomPopupAdapter(activity, postTypeList);
    }

    /**
     * The FAB and the empty-state create link both clear the shared image lists, set up account
     * selection and open CreatePostFragment with post_type "T" and isVisualComposer false. The
     * menu button toggles the popup, and the filter button opens
     * FilterPostsBottomSheetDialogFragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabCreatePost:
                // Images left in the shared lists from an earlier composition are cleared, so the
                // new post starts without them.
                if (AppConstants.multiImagesList.size() > 0)
                    AppConstants.multiImagesList.clear();
                if (AppConstants.previewImagesList.size() > 0)
                    AppConstants.previewImagesList.clear();

                // The FAB path posts its work to the Handler, so the account setup and fragment
                // replacement run after the current click returns. The create-link path below does
                // the same work inline.
                new Handler().post(() -> {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isVisualComposer", false);
                    bundle1.putString("post_type", "T");
                    if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                        // With exactly one account that is neither marked for reconnect nor
                        // locked, that account is preselected, unless it is a "users" account
                        // whose getFbAppInstall is false. With any other account count, every
                        // account is unticked. Groups and clients are always unticked.
                        if (AppConstants.accountsBeanArrayListMongo.size() == 1 && !AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() && !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {
                            if (AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users") && !AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall())
                                AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
                            else
                                AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
                        } else {
                            for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++)
                                AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                        }
                        for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++)
                            AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
                        for (int i = 0; i < AppConstants.clientsBeanArrayListMongo.size(); i++)
                            AppConstants.clientsBeanArrayListMongo.get(i).setChecked(false);
                    } else {
                        // Plain-source form of the same rule using string flags. The single
                        // account needs getSystemBaseStatus "Y" and getIsLocked "N", and a "users"
                        // account with getFbAppInstall "N" stays unticked.
                        if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
                            if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N"))
                                AppConstants.accountsBeanArrayList.get(0).setChecked(false);
                            else
                                AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                        } else {
                            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++)
                                AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                        }
                        for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++)
                            AppConstants.groupsBeanArrayList.get(i).setChecked(false);
                        for (int i = 0; i < AppConstants.clientsBeanArrayList.size(); i++)
                            AppConstants.clientsBeanArrayList.get(i).setChecked(false);
                    }
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new CreatePostFragment(), bundle1, "manage_posts", "create_post");
                });

                break;
            case R.id.linrCreatePost:
                if (AppConstants.multiImagesList.size() > 0)
                    AppConstants.multiImagesList.clear();
                if (AppConstants.previewImagesList.size() > 0)
                    AppConstants.previewImagesList.clear();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isVisualComposer", false);
                bundle.putString("post_type", "T");
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (AppConstants.accountsBeanArrayListMongo.size() == 1 && !AppConstants.accountsBeanArrayListMongo.get(0).isReconnect() && !AppConstants.accountsBeanArrayListMongo.get(0).getIsLocked()) {
                        if (AppConstants.accountsBeanArrayListMongo.get(0).getAccountType().equals("users") && !AppConstants.accountsBeanArrayListMongo.get(0).getFbAppInstall())
                            AppConstants.accountsBeanArrayListMongo.get(0).setChecked(false);
                        else
                            AppConstants.accountsBeanArrayListMongo.get(0).setChecked(true);
                    } else {
                        for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++)
                            AppConstants.accountsBeanArrayListMongo.get(i).setChecked(false);
                    }
                    for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++)
                        AppConstants.groupsBeanArrayListMongo.get(i).setChecked(false);
                    for (int i = 0; i < AppConstants.clientsBeanArrayListMongo.size(); i++)
                        AppConstants.clientsBeanArrayListMongo.get(i).setChecked(false);
                } else {
                    if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
                        if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N"))
                            AppConstants.accountsBeanArrayList.get(0).setChecked(false);
                        else
                            AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                    } else {
                        for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++)
                            AppConstants.accountsBeanArrayList.get(i).setChecked(false);
                    }
                    for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++)
                        AppConstants.groupsBeanArrayList.get(i).setChecked(false);
                    for (int i = 0; i < AppConstants.clientsBeanArrayList.size(); i++)
                        AppConstants.clientsBeanArrayList.get(i).setChecked(false);
                }
                Utilities.getInstance().replaceFragment(activity, R.id.container, new CreatePostFragment(), bundle, "manage_posts", "create_post");
                break;
            case R.id.imgMenu:
                // A second tap closes the popup, and its dismiss listener then clears
                // isPopupVisible.
                if (isPopupVisible)
                    popUp.dismiss();
                else {
                    if (activity != null) {
                        showPopup();
                        isPopupVisible = true;
                    }
                }
                break;
            case R.id.imgFilter:
                if (activity != null) {
                    FilterPostsBottomSheetDialogFragment bottomSheetDialogFragment =
                            new FilterPostsBottomSheetDialogFragment();
                    // The child fragment manager ties the sheet to this fragment rather than to
                    // the activity.
                    bottomSheetDialogFragment.show(getChildFragmentManager(), bottomSheetDialogFragment.getTag());
                }
                break;
        }
    }

    /**
     * Builds a new popup each time around customPopupAdapter. A click maps the position to
     * TYPE_OF_POST with the same role and permission rules the list builders used, resets both
     * page numbers, updates the title and the visible list, loads page 1 and closes the popup.
     */
    private void showPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int[] xyLocation = new int[2];
        imgMenu.getLocationOnScreen(xyLocation);
        // A null parent is passed because the PopupWindow supplies the container, and the lint
        // warning is suppressed.
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.custom_popup_list, null);
        ListView listView = popupView.findViewById(R.id.listPopup);
        listView.setAdapter(customPopupAdapter);

        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Marks the clicked position. Other callers re-mark it by type name through the String
            // overload.
            customPopupAdapter.setSelection(i);
            // Switching lists always restarts both lists from page 1. The DRAFT_PAGE_NO resets in
            // the branches below repeat this.
            AppConstants.POST_PAGE_NO = 1;
            AppConstants.DRAFT_PAGE_NO = 1;
            // The progress dialog is shown before the connection check. The reply or failure
            // callback dismisses it.
            Utilities.getInstance().showDialog(dialog);
            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                // Position-to-type mapping for the Mongo entries. For role "C" with both
                // permissions, positions 0 to 4 give QUEUED, DRAFTS, UNSCHEDULED, ERRORS and
                // DELIVERED. Position 2 gives UNSCHEDULED because the !PERM_CREATE_POST test
                // fails. With view permission only, the list is QUEUED, DELIVERED, and position 1
                // gives DELIVERED.
                if (i == 0) {
                    // Position 0 is QUEUED unless role "C" lacks PERM_VIEW_POST, in which case the
                    // only entry is DRAFTS. With neither permission, TYPE_OF_POST keeps its
                    // previous value.
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C")) {
                        if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerViewDrafts.setVisibility(View.GONE);
                            AppConstants.TYPE_OF_POST = "QUEUED";
                            txtToolbar.setText(activity.getString(R.string.txt_Queued));
                        } else {
                            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                                AppConstants.TYPE_OF_POST = "DRAFTS";
                                txtToolbar.setText(activity.getString(R.string.txtDraftList));
                                recyclerView.setVisibility(View.GONE);
                                recyclerViewDrafts.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        AppConstants.TYPE_OF_POST = "QUEUED";
                        txtToolbar.setText(activity.getString(R.string.txt_Queued));
                    }
                } else if (i == 1) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C") && SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                            AppConstants.TYPE_OF_POST = "DRAFTS";
                            txtToolbar.setText(activity.getString(R.string.txtDraftList));
                            recyclerView.setVisibility(View.GONE);
                            recyclerViewDrafts.setVisibility(View.VISIBLE);
                            AppConstants.DRAFT_PAGE_NO = 1;
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerViewDrafts.setVisibility(View.GONE);
                            AppConstants.TYPE_OF_POST = "DELIVERED";
                            txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                        }
                    } else {
                        AppConstants.TYPE_OF_POST = "DRAFTS";
                        txtToolbar.setText(activity.getString(R.string.txtDraftList));
                        recyclerView.setVisibility(View.GONE);
                        recyclerViewDrafts.setVisibility(View.VISIBLE);
                        AppConstants.DRAFT_PAGE_NO = 1;
                    }
                } else if (i == 2) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C") && SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)
                            && !SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        AppConstants.TYPE_OF_POST = "DELIVERED";
                        txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        AppConstants.TYPE_OF_POST = "UNSCHEDULED";
                        txtToolbar.setText(activity.getString(R.string.txt_Unschld));
                    }
                } else if (i == 3) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewDrafts.setVisibility(View.GONE);
                    AppConstants.TYPE_OF_POST = "ERRORS";
                    txtToolbar.setText(activity.getString(R.string.txt_Error));
                } else if (i == 4) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewDrafts.setVisibility(View.GONE);
                    AppConstants.TYPE_OF_POST = "DELIVERED";
                    txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                } else if (i == 5) {
                    AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                    txtToolbar.setText(activity.getString(R.string.txt_Contributed));
                }
            } else {
                // Position-to-type mapping for the plain entries. Role "C" with both permissions
                // sees QUEUED, DRAFTS, DELIVERED, so position 2 gives DELIVERED here. For other
                // roles, position 2 gives UNSCHEDULED.
                if (i == 0) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C")) {
                        if (SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerViewDrafts.setVisibility(View.GONE);
                            AppConstants.TYPE_OF_POST = "QUEUED";
                            txtToolbar.setText(activity.getString(R.string.txt_Queued));
                        } else {
                            if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                                AppConstants.TYPE_OF_POST = "DRAFTS";
                                txtToolbar.setText(activity.getString(R.string.txtDraftList));
                                recyclerView.setVisibility(View.GONE);
                                recyclerViewDrafts.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        AppConstants.TYPE_OF_POST = "QUEUED";
                        txtToolbar.setText(activity.getString(R.string.txt_Queued));
                    }
                } else if (i == 1) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C") && SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                        if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences)) {
                            AppConstants.TYPE_OF_POST = "DRAFTS";
                            txtToolbar.setText(activity.getString(R.string.txtDraftList));
                            recyclerView.setVisibility(View.GONE);
                            recyclerViewDrafts.setVisibility(View.VISIBLE);
                            AppConstants.DRAFT_PAGE_NO = 1;
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerViewDrafts.setVisibility(View.GONE);
                            AppConstants.TYPE_OF_POST = "DELIVERED";
                            txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                        }
                    } else {
                        AppConstants.TYPE_OF_POST = "DRAFTS";
                        txtToolbar.setText(activity.getString(R.string.txtDraftList));
                        recyclerView.setVisibility(View.GONE);
                        recyclerViewDrafts.setVisibility(View.VISIBLE);
                        AppConstants.DRAFT_PAGE_NO = 1;
                    }
                } else if (i == 2) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C") && SharedPreferencesHelper.getPreferences("PERM_VIEW_POST", false, MyApplication.sharedPreferences)) {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        AppConstants.TYPE_OF_POST = "DELIVERED";
                        txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerViewDrafts.setVisibility(View.GONE);
                        AppConstants.TYPE_OF_POST = "UNSCHEDULED";
                        txtToolbar.setText(activity.getString(R.string.txt_Unschld));
                    }
                } else if (i == 3) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewDrafts.setVisibility(View.GONE);
                    AppConstants.TYPE_OF_POST = "ERRORS";
                    txtToolbar.setText(activity.getString(R.string.txt_Error));
                } else if (i == 4) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewDrafts.setVisibility(View.GONE);
                    AppConstants.TYPE_OF_POST = "DELIVERED";
                    txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));

                } else if (i == 5) {
                    AppConstants.TYPE_OF_POST = "CONTRIBUTED";
                    txtToolbar.setText(activity.getString(R.string.txt_Contributed));
                }
            }
            // The request goes out only when online, and callPostAPI picks the endpoint from the
            // TYPE_OF_POST just set.
            if (Utilities.getInstance().isInternetConnected(activity))
                callPostAPI(false);
            else
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            // Dismissing fires the listener set below, which clears isPopupVisible.
            popUp.dismiss();
        });

        // A focusable popup with a transparent background and outside touches enabled, so a touch
        // outside closes it and fires the dismiss listener. It opens at the menu button's screen x
        // and half its height below its top. A 48 px button at (980, 60) places it at (980, 84).
        popUp = new PopupWindow(popupView, AppConstants.POPUP_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popUp.setOnDismissListener(() -> isPopupVisible = false);
        popUp.setTouchable(true);
        popUp.setFocusable(true);
        popUp.setOutsideTouchable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, android.R.color.transparent)));
        popUp.showAtLocation(popupView, Gravity.NO_GRAVITY, xyLocation[0], xyLocation[1] + imgMenu.getHeight() / 2);
    }

    /**
     * Shown by callPostAPI for the MEMBERSHIP_ID and TRIAL_USED combinations that block the
     * contributed list. No request is sent, so the progress dialog shown earlier is dismissed
     * here. "Upgrade now" replaces the screen with UpgradeMembershipFragment.
     */
    private void showUpgradeDialog() {
        Utilities.getInstance().dismissDialog(dialog, activity);
        new MaterialDialog.Builder(activity)
                .content(R.string.txtUpgrdMmbrshp)
                .positiveText(R.string.txtUpgrdNw)
                .positiveColorRes(R.color.red_upgrd)
                .negativeText(R.string.txtNotNw)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                    Utilities.getInstance().replaceFragment(activity, R.id.container, new UpgradeMembershipFragment(), null, "manage_posts", "upgrade");
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Pull-to-refresh and onResume both reach this method. The filter returns to the default pair
     * and the swipe spinner stops at once, since the progress dialog takes its place. Both page
     * numbers restart at 1 before a fresh load.
     */
    @Override
    public void onRefresh() {
        // "accounts" with "0" is the default filter pair that the rest of the class tests for.
        AppConstants.FILTER_ID = "0";
        AppConstants.FILTER_NAME = "accounts";
        if (swipeRefrshLayout != null)
            swipeRefrshLayout.setRefreshing(false);
        AppConstants.DRAFT_PAGE_NO = 1;
        AppConstants.POST_PAGE_NO = 1;
        if (Utilities.getInstance().isInternetConnected(activity)) {
            Utilities.getInstance().showDialog(dialog);
            callPostAPI(false);
        } else
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
    }

    /**
     * Request code 25 covers the camera and both storage permissions. Each starts in the map at 0,
     * which equals PERMISSION_GRANTED, so one absent from the results counts as granted. If any
     * was denied, a rationale dialog is shown when the system allows one, otherwise a toast points
     * to settings. An empty grantResults array, as on a cancelled request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 25:
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, 0);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                if (grantResults.length > 0) {
                    // Results pair with permissions by index. Permissions outside the three
                    // prefilled keys are stored but never checked.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // shouldShowRequestPermissionRationale is false once the user has chosen
                        // not to be asked again, so that case falls through to the settings toast.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // The OK action does nothing beyond closing, so the dialog only
                            // explains the request and does not re-ask.
                            showDialogOK((dialog, which) -> {

                            });
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
        }
    }

    private void showDialogOK(DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.alert_storage_permission)
                .setPositiveButton(R.string.btn_Ok, okListener)
                .create()
                .show();
    }

    /**
     * When this page becomes visible to the user, the activity may rotate freely with the sensor.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    /**
     * The popup's position came from the menu button's old screen location, so a configuration
     * change such as rotation closes it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isPopupVisible)
            popUp.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A single callback serves every request this fragment sends, and the body type tells them
     * apart. For post and draft lists, status must be the Boolean isLoadMore, since it is cast
     * here. For a review log it is checked against RateReviewRequestBean. Any unsuccessful
     * response dismisses the progress dialog and goes to handleApiFailureResponse.
     */
    @Override
    public void onApiSuccess(Response response, Object status) {
        if (response.isSuccessful()) {
            if (response.body() instanceof PostListResponseBean) {
                Boolean isLoadMore = (Boolean) status;
                // A fresh load dismisses the progress dialog and empties the list. A load-more
                // keeps the list, whose last entry is the null placeholder and whose load never
                // showed the dialog.
                if (!isLoadMore) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    if (AppConstants.postBeanArrayList.size() > 0)
                        AppConstants.postBeanArrayList.clear();
                }
                // TOTAL_POST_COUNT is taken from every list reply, even an empty one.
                AppConstants.TOTAL_POST_COUNT = ((PostListResponseBean) response.body()).getResponse().getTotalRecords();
                if (((PostListResponseBean) response.body()).getResponse().getList().size() > 0) {
                    // POST_PAGE_NO still holds the page just fetched. If that page times pageLimit
                    // is below totalRecords, it advances, otherwise it wraps to 1. With a limit of
                    // 100 and 250 posts, pages 1 and 2 advance to 2 and 3, and after page 3 (300
                    // is not below 250) it resets to 1.
                    if (AppConstants.POST_PAGE_NO * ((PostListResponseBean) response.body()).getResponse().getPageLimit() < ((PostListResponseBean) response.body()).getResponse().getTotalRecords()) {
                        AppConstants.POST_PAGE_NO += 1;
                    } else {
                        AppConstants.POST_PAGE_NO = 1;
                    }
                    linrEmptyPosts.setVisibility(View.GONE);
                    switch (AppConstants.TYPE_OF_POST) {
                        case "QUEUED":
                            txtToolbar.setText(activity.getString(R.string.txt_Queued));
                            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                                    fabCreatePost.show();
                                else
                                    fabCreatePost.hide();
                            } else
                                fabCreatePost.show();
                            break;
                        case "UNSCHEDULED":
                            txtToolbar.setText(activity.getString(R.string.txt_Unschld));
                            fabCreatePost.show();
                            break;
                        case "ERRORS":
                            txtToolbar.setText(activity.getString(R.string.txt_Error));
                            fabCreatePost.hide();
                            break;
                        case "DELIVERED":
                            txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                            fabCreatePost.hide();
                            break;
                        case "CONTRIBUTED":
                            txtToolbar.setText(activity.getString(R.string.txt_Contributed));
                            fabCreatePost.hide();
                            break;
                    }
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                    // The placeholder is removed first, and notifyItemRemoved gets the new size,
                    // which equals the removed index. With 100 posts plus the placeholder, the
                    // size drops from 101 to 100 and position 100 is reported.
                    if (isLoadMore) {
                        AppConstants.postBeanArrayList
                                .remove(AppConstants.postBeanArrayList.size() - 1);
                        postsAdapter.notifyItemRemoved(AppConstants.postBeanArrayList.size());
                    }
                    // Queued posts are grouped by date. An entry gets a date header when its
                    // getPostDateFormat differs from that of the entry before it in this page. The
                    // first entry of each page, load-more pages included, always gets one, and a
                    // null or dateless predecessor gives none. Other types never get headers, and
                    // null entries are still added.
                    for (int i = 0; i < ((PostListResponseBean) response.body()).getResponse().getList().size(); i++) {
                        PostListResponseBean.List pb = ((PostListResponseBean) response.body()).getResponse().getList().get(i);
                        if (pb != null) {
                            if (AppConstants.TYPE_OF_POST.equals("QUEUED")) {
                                if (i == 0)
                                    pb.setNewDate(true);
                                else {
                                    if (((PostListResponseBean) response.body()).getResponse().getList().get(i - 1) != null && ((PostListResponseBean) response.body()).getResponse().getList().get(i - 1).getPostDateFormat() != null) {
                                        if (!pb.getPostDateFormat().equals(((PostListResponseBean) response.body()).getResponse().getList().get(i - 1).getPostDateFormat()))
                                            pb.setNewDate(true);
                                        else
                                            pb.setNewDate(false);
                                    } else {
                                        pb.setNewDate(false);
                                    }
                                }
                            } else
                                pb.setNewDate(false);
                        }
                        AppConstants.postBeanArrayList.add(pb);
                    }
                    // changeList hands the grown list to the adapter, and setLoaded lets it fire
                    // the load-more listener again.
                    postsAdapter.changeList(AppConstants.postBeanArrayList);
                    if (isLoadMore)
                        postsAdapter.setLoaded();
                } else {
                    // For an empty page, a load-more removes the placeholder and keeps the
                    // existing list shown. A fresh load shows the empty view.
                    if (isLoadMore) {
                        AppConstants.postBeanArrayList
                                .remove(AppConstants.postBeanArrayList.size() - 1);
                        postsAdapter.notifyItemRemoved(AppConstants.postBeanArrayList.size());
                        postsAdapter.changeList(AppConstants.postBeanArrayList);
                        postsAdapter.setLoaded();
                        linrEmptyPosts.setVisibility(View.GONE);
                        txtNoPostsDesc.setVisibility(View.GONE);
                        // This FAB show is overridden at the end of the branch, which hides it.
                        fabCreatePost.show();
                    } else {
                        fabCreatePost.hide();
                        linrEmptyPosts.setVisibility(View.VISIBLE);
                        txtNoPostsDesc.setVisibility(View.VISIBLE);
                    }
                    // The empty view offers the create link and image only for "QUEUED", and a
                    // role "C" user also needs PERM_CREATE_POST to see the link.
                    switch (AppConstants.TYPE_OF_POST) {
                        case "QUEUED":
                            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                                    linrCreatePost.setVisibility(View.VISIBLE);
                                else
                                    linrCreatePost.setVisibility(View.GONE);
                            } else
                                linrCreatePost.setVisibility(View.VISIBLE);
                            imgUser.setVisibility(View.VISIBLE);
                            txtToolbar.setText(activity.getString(R.string.txt_Queued));
                            break;
                        case "UNSCHEDULED":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Unschld));
                            break;
                        case "ERRORS":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Error));
                            break;
                        case "DELIVERED":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                            break;
                        case "CONTRIBUTED":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Contributed));
                            break;
                    }
                    // Whatever the branch above did, an empty page ends with the no-records text
                    // and the FAB hidden.
                    txtNoPostsDesc.setText(activity.getString(R.string.txtNoRecords));
                    fabCreatePost.hide();
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                }
                // Per-status counts are refreshed only after a fresh, unfiltered post-list load.
                // Filtered loads, load-more and draft loads leave them as they were.
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0") && !isLoadMore) {
                    postPresenter.getPostCount(this);
                }
            } else if (response.body() instanceof PostListResponseBeanMongo) {
                Boolean isLoadMore = (Boolean) status;
                if (!isLoadMore) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    if (AppConstants.postBeanArrayListMongo.size() > 0)
                        AppConstants.postBeanArrayListMongo.clear();
                }
                AppConstants.TOTAL_POST_COUNT = ((PostListResponseBeanMongo) response.body()).getResponse().getTotalRecords();
                if (((PostListResponseBeanMongo) response.body()).getResponse().getList().size() > 0) {
                    if (AppConstants.POST_PAGE_NO * ((PostListResponseBeanMongo) response.body()).getResponse().getPageLimit() < ((PostListResponseBeanMongo) response.body()).getResponse().getTotalRecords()) {
                        AppConstants.POST_PAGE_NO += 1;
                    } else {
                        AppConstants.POST_PAGE_NO = 1;
                    }
                    linrEmptyPosts.setVisibility(View.GONE);
                    switch (AppConstants.TYPE_OF_POST) {
                        case "QUEUED":
                            txtToolbar.setText(activity.getString(R.string.txt_Queued));
                            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                                    fabCreatePost.show();
                                else
                                    fabCreatePost.hide();
                            } else
                                fabCreatePost.show();
                            break;
                        case "UNSCHEDULED":
                            txtToolbar.setText(activity.getString(R.string.txt_Unschld));
                            fabCreatePost.show();
                            break;
                        case "ERRORS":
                            txtToolbar.setText(activity.getString(R.string.txt_Error));
                            fabCreatePost.hide();
                            break;
                        case "DELIVERED":
                            txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                            fabCreatePost.hide();
                            break;
                        case "CONTRIBUTED":
                            txtToolbar.setText(activity.getString(R.string.txt_Contributed));
                            fabCreatePost.hide();
                            break;
                    }
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                    if (isLoadMore) {
                        AppConstants.postBeanArrayListMongo
                                .remove(AppConstants.postBeanArrayListMongo.size() - 1);
                        postsAdapterMongo.notifyItemRemoved(AppConstants.postBeanArrayListMongo.size());
                    }
                    for (int i = 0; i < ((PostListResponseBeanMongo) response.body()).getResponse().getList().size(); i++) {
                        PostListResponseBeanMongo.List pb = ((PostListResponseBeanMongo) response.body()).getResponse().getList().get(i);
                        if (pb != null) {
                            if (AppConstants.TYPE_OF_POST.equals("QUEUED")) {
                                if (i == 0)
                                    pb.setNewDate(true);
                                else {
                                    if (((PostListResponseBeanMongo) response.body()).getResponse().getList().get(i - 1) != null && ((PostListResponseBeanMongo) response.body()).getResponse().getList().get(i - 1).getPostDateFormat() != null) {
                                        if (!pb.getPostDateFormat().equals(((PostListResponseBeanMongo) response.body()).getResponse().getList().get(i - 1).getPostDateFormat()))
                                            pb.setNewDate(true);
                                        else
                                            pb.setNewDate(false);
                                    } else {
                                        pb.setNewDate(false);
                                    }
                                }
                            } else
                                pb.setNewDate(false);
                        }
                        AppConstants.postBeanArrayListMongo.add(pb);
                    }
                    postsAdapterMongo.changeList(AppConstants.postBeanArrayListMongo);
                    if (isLoadMore)
                        postsAdapterMongo.setLoaded();
                } else {
                    if (isLoadMore) {
                        AppConstants.postBeanArrayListMongo
                                .remove(AppConstants.postBeanArrayListMongo.size() - 1);
                        postsAdapterMongo.notifyItemRemoved(AppConstants.postBeanArrayListMongo.size());
                        postsAdapterMongo.changeList(AppConstants.postBeanArrayListMongo);
                        postsAdapterMongo.setLoaded();
                        linrEmptyPosts.setVisibility(View.GONE);
                        txtNoPostsDesc.setVisibility(View.GONE);
                        fabCreatePost.show();
                    } else {
                        fabCreatePost.hide();
                        linrEmptyPosts.setVisibility(View.VISIBLE);
                        txtNoPostsDesc.setVisibility(View.VISIBLE);
                    }
                    switch (AppConstants.TYPE_OF_POST) {
                        case "QUEUED":
                            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
                                if (SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", false, MyApplication.sharedPreferences))
                                    linrCreatePost.setVisibility(View.VISIBLE);
                                else
                                    linrCreatePost.setVisibility(View.GONE);
                            } else
                                linrCreatePost.setVisibility(View.VISIBLE);
                            imgUser.setVisibility(View.VISIBLE);
                            txtToolbar.setText(activity.getString(R.string.txt_Queued));
                            break;
                        case "UNSCHEDULED":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Unschld));
                            break;
                        case "ERRORS":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Error));
                            break;
                        case "DELIVERED":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Dlvrd));
                            break;
                        case "CONTRIBUTED":
                            linrCreatePost.setVisibility(View.GONE);
                            imgUser.setVisibility(View.GONE);
                            txtToolbar.setText(activity.getString(R.string.txt_Contributed));
                            break;
                    }
                    txtNoPostsDesc.setText(activity.getString(R.string.txtNoRecords));
                    fabCreatePost.hide();
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                }
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0") && !isLoadMore) {
                    postPresenter.getPostCount(this);
                }
            } else if (response.body() instanceof DraftListResponseBean) {
                Boolean isLoadMore = (Boolean) status;
                if (!isLoadMore) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    if (AppConstants.draftBeanArrayList.size() > 0)
                        AppConstants.draftBeanArrayList.clear();
                }
                // The draft total is the server's total for this list; the count response later
                // sets it from getTotalDraftsCount as well.
                AppConstants.TOTAL_DRAFT_COUNT = ((DraftListResponseBean) response.body()).getResponse().getTotalRecords();
                // For a non-empty draft page, the draft list and FAB are shown and
                // DRAFT_COMPANY_NAME is taken from the reply. DRAFT_PAGE_NO follows the same
                // advance-or-reset rule as posts.
                if (((DraftListResponseBean) response.body()).getResponse().getDraftDetails().size() > 0) {
                    linrEmptyPosts.setVisibility(View.GONE);
                    fabCreatePost.show();
                    recyclerViewDrafts.setVisibility(View.VISIBLE);
                    AppConstants.DRAFT_COMPANY_NAME = ((DraftListResponseBean) response.body()).getResponse().getCompanyName();
                    if (AppConstants.DRAFT_PAGE_NO * ((DraftListResponseBean) response.body()).getResponse().getPageLimit() < ((DraftListResponseBean) response.body()).getResponse().getTotalRecords()) {
                        AppConstants.DRAFT_PAGE_NO += 1;
                    } else {
                        AppConstants.DRAFT_PAGE_NO = 1;
                    }
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                    if (isLoadMore) {
                        AppConstants.draftBeanArrayList
                                .remove(AppConstants.draftBeanArrayList.size() - 1);
                        draftsAdapter.notifyItemRemoved(AppConstants.draftBeanArrayList.size());
                    }
                    // Drafts are appended whole with addAll and get no date headers.
                    // notifyDataSetChanged then redraws the entire list.
                    AppConstants.draftBeanArrayList.addAll(((DraftListResponseBean) response.body()).getResponse().getDraftDetails());
                    draftsAdapter.notifyDataSetChanged();
                    if (isLoadMore)
                        draftsAdapter.setLoaded();
                } else {
                    // For an empty draft page, a load-more only drops the placeholder, while a
                    // fresh load shows the empty view. Either way the title becomes the draft list
                    // name and the FAB is hidden.
                    if (isLoadMore) {
                        AppConstants.draftBeanArrayList
                                .remove(AppConstants.draftBeanArrayList.size() - 1);
                        draftsAdapter.notifyItemRemoved(AppConstants.draftBeanArrayList.size());
                        draftsAdapter.notifyDataSetChanged();
                        draftsAdapter.setLoaded();
                    } else {
                        linrEmptyPosts.setVisibility(View.VISIBLE);
                        txtNoPostsDesc.setVisibility(View.VISIBLE);
                        // Unlike the post lists, a fresh empty draft list shows the create link
                        // and image for every role.
                        linrCreatePost.setVisibility(View.VISIBLE);
                        imgUser.setVisibility(View.VISIBLE);
                        txtNoPostsDesc.setText(activity.getString(R.string.txtNoRecords));
                    }
                    txtToolbar.setText(activity.getString(R.string.txtDraftList));
                    fabCreatePost.hide();
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                }
            } else if (response.body() instanceof DraftListResponseBeanMongo) {
                Boolean isLoadMore = (Boolean) status;
                if (!isLoadMore) {
                    Utilities.getInstance().dismissDialog(dialog, activity);
                    if (AppConstants.draftBeanArrayListMongo.size() > 0)
                        AppConstants.draftBeanArrayListMongo.clear();
                }
                AppConstants.TOTAL_DRAFT_COUNT = ((DraftListResponseBeanMongo) response.body()).getResponse().getTotalRecords();
                if (((DraftListResponseBeanMongo) response.body()).getResponse().getDraftDetails().size() > 0) {
                    linrEmptyPosts.setVisibility(View.GONE);
                    fabCreatePost.show();
                    recyclerViewDrafts.setVisibility(View.VISIBLE);
                    AppConstants.DRAFT_COMPANY_NAME = ((DraftListResponseBeanMongo) response.body()).getResponse().getCompanyName();
                    if (AppConstants.DRAFT_PAGE_NO * ((DraftListResponseBeanMongo) response.body()).getResponse().getPageLimit() < ((DraftListResponseBeanMongo) response.body()).getResponse().getTotalRecords()) {
                        AppConstants.DRAFT_PAGE_NO += 1;
                    } else {
                        AppConstants.DRAFT_PAGE_NO = 1;
                    }
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                    if (isLoadMore) {
                        AppConstants.draftBeanArrayListMongo
                                .remove(AppConstants.draftBeanArrayListMongo.size() - 1);
                        draftsAdapterMongo.notifyItemRemoved(AppConstants.draftBeanArrayListMongo.size());
                    }
                    AppConstants.draftBeanArrayListMongo.addAll(((DraftListResponseBeanMongo) response.body()).getResponse().getDraftDetails());
                    draftsAdapterMongo.notifyDataSetChanged();
                    if (isLoadMore)
                        draftsAdapterMongo.setLoaded();
                } else {
                    if (isLoadMore) {
                        AppConstants.draftBeanArrayListMongo
                                .remove(AppConstants.draftBeanArrayListMongo.size() - 1);
                        draftsAdapterMongo.notifyItemRemoved(AppConstants.draftBeanArrayListMongo.size());
                        draftsAdapterMongo.notifyDataSetChanged();
                        draftsAdapterMongo.setLoaded();
                    } else {
                        linrEmptyPosts.setVisibility(View.VISIBLE);
                        txtNoPostsDesc.setVisibility(View.VISIBLE);
                        linrCreatePost.setVisibility(View.VISIBLE);
                        imgUser.setVisibility(View.VISIBLE);
                        txtNoPostsDesc.setText(activity.getString(R.string.txtNoRecords));
                    }
                    txtToolbar.setText(activity.getString(R.string.txtDraftList));
                    fabCreatePost.hide();
                    imgMenu.setVisibility(View.VISIBLE);
                    imgFilter.setVisibility(View.VISIBLE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        imgFilter.setImageResource(R.drawable.ic_filter);
                    else
                        imgFilter.setImageResource(R.drawable.ic_filter_applied);
                    imgMenu.setImageResource(R.drawable.ic_dott_white);
                }
            } else if (response.body() instanceof CommonResponseBean) {
                if (status instanceof RateReviewRequestBean && ((RateReviewRequestBean) status).getData().isDialogShown())
                    Utilities.getInstance().dismissDialog(dialog, activity);
            } else if (response.body() instanceof PostCountResponseBean) {
                if (!Utilities.getInstance().checkNullity(String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalErrorCount())))
                    AppConstants.ERR_COUNT = String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalErrorCount());
                else
                    AppConstants.ERR_COUNT = "0";
                if (!Utilities.getInstance().checkNullity(String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalUnscheduledCount())))
                    AppConstants.UNSCHD_COUNT = String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalUnscheduledCount());
                else
                    AppConstants.UNSCHD_COUNT = "0";
                if (!Utilities.getInstance().checkNullity(String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalQueuedCount())))
                    AppConstants.Q_COUNT = String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalQueuedCount());
                else
                    AppConstants.Q_COUNT = "0";
                if (!Utilities.getInstance().checkNullity(String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalContributedCount())))
                    AppConstants.CONTRI_COUNT = String.valueOf(((PostCountResponseBean) response.body()).getResponse().getTotalContributedCount());
                else
                    AppConstants.CONTRI_COUNT = "0";
                // This overrides the TOTAL_DRAFT_COUNT set by the most recent draft-list reply.
                AppConstants.TOTAL_DRAFT_COUNT = ((PostCountResponseBean) response.body()).getResponse().getTotalDraftsCount();
                if (txtPostCount != null)
                    txtPostCount.setText(String.valueOf(Integer.parseInt(AppConstants.UNSCHD_COUNT) + Integer.parseInt(AppConstants.Q_COUNT) + Integer.parseInt(AppConstants.ERR_COUNT)));
                if (customPopupAdapter != null)
                    customPopupAdapter.setSelection(AppConstants.TYPE_OF_POST);
            }
        } else {
            // An unsuccessful reply with a null status resets every count and the badge to 0.
            // Every unsuccessful reply then dismisses the progress dialog and is handed to
            // handleApiFailureResponse.
            if (status == null) {
                if (txtPostCount != null)
                    txtPostCount.setText("0");
                AppConstants.ERR_COUNT = "0";
                AppConstants.UNSCHD_COUNT = "0";
                AppConstants.Q_COUNT = "0";
                AppConstants.CONTRI_COUNT = "0";
                AppConstants.TOTAL_DRAFT_COUNT = 0;
                if (customPopupAdapter != null)
                    customPopupAdapter.setSelection(AppConstants.TYPE_OF_POST);
            }
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    /**
     * Transport failure of any request. Counts and the badge go to 0 whichever call failed, a
     * failure toast is shown and the progress dialog is dismissed.
     */
    @Override
    public void onApiFailure(Throwable t) {
        if (activity != null) {
            AppConstants.ERR_COUNT = "0";
            AppConstants.UNSCHD_COUNT = "0";
            AppConstants.Q_COUNT = "0";
            AppConstants.CONTRI_COUNT = "0";
            AppConstants.TOTAL_DRAFT_COUNT = 0;

            if (customPopupAdapter != null)
                customPopupAdapter.setSelection(AppConstants.TYPE_OF_POST);
            if (txtPostCount != null)
                txtPostCount.setText("0");
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
            Utilities.getInstance().dismissDialog(dialog, activity);
        }
    }

    /**
     * Sends the request for TYPE_OF_POST and sets which list is visible. The types map to the list
     * names "queued", "unscheduled", "error", "delivered" and "contribution", while drafts use
     * getDraftsList with DRAFT_PAGE_NO. The page size is always 100, and isLoadMore is passed on
     * to the presenter. A type matching no case sends nothing.
     */
    public void callPostAPI(boolean isLoadMore) {
        switch (AppConstants.TYPE_OF_POST) {
            case "QUEUED":
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewDrafts.setVisibility(View.GONE);
                // With the default filter pair, null filter id and name are sent, so the list is
                // unfiltered. Any other pair is sent as is.
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                    postPresenter.getPostsList(this, "queued", AppConstants.POST_PAGE_NO, 100, null, null, isLoadMore);
                else
                    postPresenter.getPostsList(this, "queued", AppConstants.POST_PAGE_NO, 100, AppConstants.FILTER_ID, AppConstants.FILTER_NAME, isLoadMore);
                break;
            case "UNSCHEDULED":
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewDrafts.setVisibility(View.GONE);
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                    postPresenter.getPostsList(this, "unscheduled", AppConstants.POST_PAGE_NO, 100, null, null, isLoadMore);
                else
                    postPresenter.getPostsList(this, "unscheduled", AppConstants.POST_PAGE_NO, 100, AppConstants.FILTER_ID, AppConstants.FILTER_NAME, isLoadMore);
                break;
            case "ERRORS":
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewDrafts.setVisibility(View.GONE);
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                    postPresenter.getPostsList(this, "error", AppConstants.POST_PAGE_NO, 100, null, null, isLoadMore);
                else
                    postPresenter.getPostsList(this, "error", AppConstants.POST_PAGE_NO, 100, AppConstants.FILTER_ID, AppConstants.FILTER_NAME, isLoadMore);
                break;
            case "DELIVERED":
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewDrafts.setVisibility(View.GONE);
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                    postPresenter.getPostsList(this, "delivered", AppConstants.POST_PAGE_NO, 100, null, null, isLoadMore);
                else
                    postPresenter.getPostsList(this, "delivered", AppConstants.POST_PAGE_NO, 100, AppConstants.FILTER_ID, AppConstants.FILTER_NAME, isLoadMore);
                break;
            case "DRAFTS":
                recyclerView.setVisibility(View.GONE);
                recyclerViewDrafts.setVisibility(View.VISIBLE);
                if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                    postPresenter.getDraftsList(this, AppConstants.DRAFT_PAGE_NO, 100, null, null, isLoadMore);
                else
                    postPresenter.getDraftsList(this, AppConstants.DRAFT_PAGE_NO, 100, AppConstants.FILTER_ID, AppConstants.FILTER_NAME, isLoadMore);
                break;
            case "CONTRIBUTED":
                // Contributed posts depend on the stored MEMBERSHIP_ID and TRIAL_USED.
                // MEMBERSHIP_ID "13" with TRIAL_USED "N" or "Y" shows the upgrade dialog.
                // TRIAL_USED "P" loads the list, and so does any other TRIAL_USED with a
                // MEMBERSHIP_ID other than "13". MEMBERSHIP_ID "13" with any other TRIAL_USED,
                // such as empty, sends no request.
                if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13") && SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N"))
                    showUpgradeDialog();
                else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewDrafts.setVisibility(View.GONE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        postPresenter.getPostsList(this, "contribution", AppConstants.POST_PAGE_NO, 100, null, null, isLoadMore);
                    else
                        postPresenter.getPostsList(this, "contribution", AppConstants.POST_PAGE_NO, 100, AppConstants.FILTER_ID, AppConstants.FILTER_NAME, isLoadMore);
                } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("Y") && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13"))
                    showUpgradeDialog();
                else if (!SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P") && !SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerViewDrafts.setVisibility(View.GONE);
                    if (AppConstants.FILTER_NAME.equals("accounts") && AppConstants.FILTER_ID.equals("0"))
                        postPresenter.getPostsList(this, "contribution", AppConstants.POST_PAGE_NO, 100, null, null, isLoadMore);
                    else
                        postPresenter.getPostsList(this, "contribution", AppConstants.POST_PAGE_NO, 100, AppConstants.FILTER_ID, AppConstants.FILTER_NAME, isLoadMore);
                }
                break;

        }

    }
}
