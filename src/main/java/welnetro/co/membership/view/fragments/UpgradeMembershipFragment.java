/*
 * Shows the user's current membership plan and the proposed monthly and yearly plans, lets the
 * user switch between the two lists, and opens a payment page in an embedded WebView. onCreateView
 * wires the views and adapters, then fetches plans through GetPlansPresenter. Every reply comes
 * back to onApiSuccess or onApiFailure, which dispatch on the response body type: a plans reply
 * fills the current-plan card, splits proposed plans into the two lists and starts a settings
 * fetch, and the settings reply updates the host HomeActivity's upgrade and trial bars.
 * SELECTED_PLAN_PERIOD and isPaymentScreenOpened are shared by the toggle buttons, the response
 * handler, the WebViewClient and onResume. onAttach must have set activity before onCreateView
 * runs, because almost every step dereferences it.
 */
package welnetro.co.membership.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.membership.model.PaymentUrlBean;
import welnetro.co.membership.model.PlansListResponseBean;
import welnetro.co.membership.presenter.GetPlansPresenter;
import welnetro.co.membership.view.adapters.MonthlyPlansListAdapter;
import welnetro.co.membership.view.adapters.PlanFeatureAdapter;
import welnetro.co.membership.view.adapters.YearlyPlansListAdapter;
import welnetro.co.settings.model.SettingsResponseBean;
import welnetro.co.settings.model.SettingsResponseBeanMongo;
import welnetro.co.settings.presenter.SettingsPresenter;

/**
 * A simple {@link Fragment} subclass.
 */
public class UpgradeMembershipFragment extends Fragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener, ApiResponseHandler {
    /**
     * Set only in onAttach, and only when the attaching context is an Activity; it is used for
     * resources, dialogs, toasts and the host views.
     */
    public Activity activity;
    /**
     * These toolbar views are looked up in the host activity's layout, not in this fragment's, so
     * changes to them stay visible after this screen is gone.
     */
    private ImageButton imgMenu, imgFilter;
    private TextView txtToolbar;

    private Button btnMonthly, btnYearly;
    /**
     * Containers for the yearly and monthly plan lists; at most one is made visible by the period
     * toggle methods.
     */
    private LinearLayout linrYear, linrMonths;
    private WebView webView;
    /**
     * Created once in onCreateView and handed to the adapters; replies clear and refill these same
     * list objects, then notify the adapters.
     */
    private List<PlansListResponseBean.M> praposedMonthlyPlanList;
    private List<PlansListResponseBean.Y> praposedYearlyPlanList;
    private RecyclerView recyclerViewMonthlyPlans, recyclerViewYearlyPlans;
    private YearlyPlansListAdapter yearlyPlansListAdapter;
    private MonthlyPlansListAdapter monthlyPlansListAdapter;
    /**
     * Holds this fragment so the anonymous WebViewClient can pass it to the presenter, where this
     * would mean the client itself.
     */
    private ApiResponseHandler responseHandler;
    private GetPlansPresenter getPlansPresenter;
    private SettingsPresenter settingsPresenter;
    /**
     * Main progress dialog, shown before a plan fetch; a plans reply leaves it open, and it closes
     * on the settings reply, on a non-successful reply or on a failure.
     */
    private MaterialDialog dialog;
    private NestedScrollView nestedScrollView;

    private RecyclerView recyclerView;

    /**
     * Hidden when the current plan type is "Y" or when there are no proposed plans, and shown when
     * the current plan type is "M".
     */
    private RelativeLayout reltvPeriods;

    /**
     * Created in onCreateView but attached to recyclerView only once a current plan with a
     * non-empty summary arrives.
     */
    private PlanFeatureAdapter planCurrentFeatureAdapter;

    private List<String> currentPlanFeaturesList;

    private TextView txtCurrentHd, txtCurrentPlanName, txtDollarCurrent, txtCurrentPrice, txtCurrentPer;

    /**
     * Card for the current plan; hidden when the plans reply has no current plan.
     */
    private CardView cardCurrent;

    /**
     * Same object as activity, cast so the host's upgrade and trial bars can be changed from the
     * reply handlers.
     */
    private HomeActivity homeActivity;


    public UpgradeMembershipFragment() {
        // Required empty public constructor
    }

    /**
     * Set by the WebViewClient when the thanks page finishes loading; onResume consumes it to
     * restore the plan list and fetch plans again.
     */
    private boolean isPaymentScreenOpened = false;

    /**
     * Either "MONTHLY" or "YEARLY"; written by the toggle methods and by the plans reply, and read
     * after the lists are rebuilt to reapply the matching toggle.
     */
    private String SELECTED_PLAN_PERIOD = "MONTHLY";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_upgrd_membrshp, container, false);

        Utilities.getInstance().firebaseScreenAnalytics(activity, "Upgrade Membership Screen");

        // initViews must run before initListeners and setFonts, since both dereference the views
        // it finds.
        initViews(view);

        initListeners();

        setFonts();

        // The three lists are created here, before the adapters below are constructed with them.
        currentPlanFeaturesList = new ArrayList<>();

        praposedMonthlyPlanList = new ArrayList<>();

        praposedYearlyPlanList = new ArrayList<>();

        // Assumes the host is a HomeActivity; the reply handlers use its linrUpgrd and linrTrial
        // views.
        homeActivity = (HomeActivity) activity;

        settingsPresenter = new SettingsPresenter();

        responseHandler = this;

        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));

        getPlansPresenter = new GetPlansPresenter();


        // Hides the host toolbar's menu and filter buttons and retitles it for this screen;
        // onResume repeats this when the screen comes back.
        if (imgMenu != null) {
            imgFilter.setVisibility(View.GONE);
            imgMenu.setVisibility(View.GONE);
            txtToolbar.setText(activity.getString(R.string.txtUpgrade));
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // A view holds one click listener, so this empty one replaces whatever the host set on the
        // toolbar title, and tapping the title does nothing here.
        txtToolbar.setOnClickListener(v -> {

        });

        // Removing the transformation method turns off the default all-caps display, so the button
        // labels show exactly as written.
        btnMonthly.setTransformationMethod(null);
        btnYearly.setTransformationMethod(null);

        // The feature list is laid out now, but its adapter is only attached in onApiSuccess.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        planCurrentFeatureAdapter = new PlanFeatureAdapter(activity, currentPlanFeaturesList);

        recyclerViewMonthlyPlans.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        recyclerViewYearlyPlans.setLayoutManager(new WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        monthlyPlansListAdapter = new MonthlyPlansListAdapter(activity, praposedMonthlyPlanList, this);

        yearlyPlansListAdapter = new YearlyPlansListAdapter(activity, praposedYearlyPlanList, this);

        recyclerViewMonthlyPlans.setAdapter(monthlyPlansListAdapter);

        recyclerViewYearlyPlans.setAdapter(yearlyPlansListAdapter);

        // Without a connection the dialog is not shown, a toast appears and the lists stay empty
        // until a later fetch.
        if (Utilities.getInstance().isInternetConnected(activity)) {
            Utilities.getInstance().showDialog(dialog);
            getPlansPresenter.getPlans(this);
        } else {
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
        }

        return view;
    }

    private void initListeners() {
        btnMonthly.setOnClickListener(this);
        btnYearly.setOnClickListener(this);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(activity, btnMonthly, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, btnYearly, "fonts/Roboto-Regular.ttf");

        Utilities.getInstance().setFont(activity, txtCurrentHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtCurrentPer, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtCurrentPlanName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtDollarCurrent, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtCurrentPrice, "fonts/Roboto-Regular.ttf");
    }

    private void initViews(View view) {

        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        btnMonthly = view.findViewById(R.id.btnMonthly);
        btnYearly = view.findViewById(R.id.btnYearly);
        linrYear = view.findViewById(R.id.linrYear);
        linrMonths = view.findViewById(R.id.linrMonths);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        webView = view.findViewById(R.id.webView);

        recyclerViewMonthlyPlans = view.findViewById(R.id.recyclerViewMonthlyPlans);
        recyclerViewYearlyPlans = view.findViewById(R.id.recyclerViewYearlyPlans);

        reltvPeriods = view.findViewById(R.id.reltvPeriods);

        recyclerView = view.findViewById(R.id.recyclerView);
        txtCurrentHd = view.findViewById(R.id.txtCurrentHd);
        txtDollarCurrent = view.findViewById(R.id.txtDollarCurrent);
        txtCurrentPlanName = view.findViewById(R.id.txtCurrentPlanName);
        txtCurrentPrice = view.findViewById(R.id.txtCurrentPrice);
        txtCurrentPer = view.findViewById(R.id.txtCurrentPer);
        cardCurrent = view.findViewById(R.id.cardCurrent);
    }

    /**
     * Only the two period buttons are registered with this listener, in initListeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMonthly:
                selectMonthLyPlan();
                break;
            case R.id.btnYearly:
                selectYearlyPlan();
                break;
        }
    }

    /**
     * Highlights the monthly button and shows the monthly list; both casts need the buttons'
     * backgrounds to be GradientDrawable shapes. Recording the period lets a later plans reply
     * reapply this choice.
     */
    private void selectMonthLyPlan() {
        GradientDrawable gdDrawable = (GradientDrawable) btnMonthly.getBackground();
        GradientDrawable gdDrawable2 = (GradientDrawable) btnYearly.getBackground();
        gdDrawable.setColor(activity.getResources().getColor(R.color.blue));
        gdDrawable2.setColor(activity.getResources().getColor(R.color.white_gray));
        btnMonthly.setTextColor(activity.getResources().getColor(R.color.white));
        btnYearly.setTextColor(activity.getResources().getColor(R.color.gray_disabled));
        linrMonths.setVisibility(View.VISIBLE);
        linrYear.setVisibility(View.GONE);
        SELECTED_PLAN_PERIOD = "MONTHLY";
    }

    /**
     * Mirror image of selectMonthLyPlan: the yearly button is highlighted, the yearly list shown
     * and the period stored as "YEARLY".
     */
    private void selectYearlyPlan() {
        GradientDrawable gdDrawable2 = (GradientDrawable) btnMonthly.getBackground();
        GradientDrawable gdDrawable = (GradientDrawable) btnYearly.getBackground();
        gdDrawable2.setColor(activity.getResources().getColor(R.color.white_gray));
        gdDrawable.setColor(activity.getResources().getColor(R.color.blue));
        btnYearly.setTextColor(activity.getResources().getColor(R.color.white));
        btnMonthly.setTextColor(activity.getResources().getColor(R.color.gray_disabled));
        linrMonths.setVisibility(View.GONE);
        linrYear.setVisibility(View.VISIBLE);
        SELECTED_PLAN_PERIOD = "YEARLY";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host toolbar is shared, so its buttons and title are reset each time this screen
        // resumes.
        if (imgFilter != null)
            imgFilter.setVisibility(View.GONE);
        if (imgMenu != null)
            imgMenu.setVisibility(View.GONE);
        if (txtToolbar != null) {
            txtToolbar.setText(R.string.txtUpgrade);
            txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The flag is cleared before anything else so each visit to the thanks page triggers at
        // most one refresh here; the list screen replaces the WebView and plans are fetched again
        // with the dialog.
        if (isPaymentScreenOpened) {
            isPaymentScreenOpened = false;

            webView.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
            /* Call API*/
            if (Utilities.getInstance().isInternetConnected(activity)) {
                Utilities.getInstance().showDialog(dialog);
                getPlansPresenter.getPlans(this);
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to the "LANGUAGE" key: the stored language becomes the new locale and the
        // activity is recreated so every string reloads in that language.
        if (key.equals("LANGUAGE")) {
            LocaleManager.setNewLocale(activity, SharedPreferencesHelper.getPreferences("LANGUAGE", "", MyApplication.sharedPreferences1));
            activity.recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens to the preference store that onSharedPreferenceChanged reads the language from.
        MyApplication.sharedPreferences1.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops listening for preference changes once the fragment is stopped.
        MyApplication.sharedPreferences1.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * One handler serves every request made with this fragment: the body type picks the branch,
     * checked in the order settings, settings from the other source, plans, common message,
     * payment URL.
     */
    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            // The settings reply ends the chain a plans reply starts. The bars follow stored
            // preferences, not the body: MEMBERSHIP_ID "13" with TRIAL_USED "N" shows both bars;
            // TRIAL_USED "P" shows upgrade only; "Y" with "13" shows upgrade only; neither "P" nor
            // "13" hides both. A case such as "13" with an empty TRIAL_USED matches no branch and
            // leaves the bars unchanged.
            if (response.body() instanceof SettingsResponseBean) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (homeActivity.linrUpgrd != null) {
                    if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13") &&
                            SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")) {
                        homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
                        homeActivity.linrTrial.setVisibility(View.VISIBLE);

                    } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P")) {
                        homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
                        homeActivity.linrTrial.setVisibility(View.GONE);
                    } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("Y") &&
                            SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")) {
                        homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
                        homeActivity.linrTrial.setVisibility(View.GONE);
                    } else if (!SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P") &&
                            !SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")) {
                        homeActivity.linrUpgrd.setVisibility(View.GONE);
                        homeActivity.linrTrial.setVisibility(View.GONE);
                    }
                }
                // Both plan lists are redrawn after the settings reply as well.
                if (monthlyPlansListAdapter != null)
                    monthlyPlansListAdapter.notifyDataSetChanged();

                if (yearlyPlansListAdapter != null)
                    yearlyPlansListAdapter.notifyDataSetChanged();
            } else if (response.body() instanceof SettingsResponseBeanMongo) {
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (homeActivity.linrUpgrd != null) {
                    if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13") &&
                            SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")) {
                        homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
                        homeActivity.linrTrial.setVisibility(View.VISIBLE);

                    } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P")) {
                        homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
                        homeActivity.linrTrial.setVisibility(View.GONE);
                    } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("Y") &&
                            SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")) {
                        homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
                        homeActivity.linrTrial.setVisibility(View.GONE);
                    } else if (!SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P") &&
                            !SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")) {
                        homeActivity.linrUpgrd.setVisibility(View.GONE);
                        homeActivity.linrTrial.setVisibility(View.GONE);
                    }
                }
                if (monthlyPlansListAdapter != null)
                    monthlyPlansListAdapter.notifyDataSetChanged();

                if (yearlyPlansListAdapter != null)
                    yearlyPlansListAdapter.notifyDataSetChanged();
            } else if (response.body() instanceof PlansListResponseBean) {
                if (((PlansListResponseBean) response.body()).getResponse().getCurrentPlan() != null) {
                    cardCurrent.setVisibility(View.VISIBLE);
                    // A current plan of type "Y" hides the period toggle, shows only the yearly
                    // list and forces the yearly period.
                    if (((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getPalnType().equals("Y")) {
                        reltvPeriods.setVisibility(View.GONE);
                        linrMonths.setVisibility(View.GONE);
                        linrYear.setVisibility(View.VISIBLE);
                        SELECTED_PLAN_PERIOD = "YEARLY";
                    } else if (((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getPalnType().equals("M")) {
                        reltvPeriods.setVisibility(View.VISIBLE);
                        linrMonths.setVisibility(View.VISIBLE);
                        linrYear.setVisibility(View.GONE);
                        if (((PlansListResponseBean) response.body()).getResponse().getPraposedPlans() != null && ((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().size() > 0) {
                            if (((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().size() - 1).getM() != null) {
                                if (((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().size() - 1).getM().getMembershipId()
                                        .equals(((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getMembershipId())) {
                                    SELECTED_PLAN_PERIOD = "YEARLY";
                                } else {
                                    SELECTED_PLAN_PERIOD = "MONTHLY";
                                }
                            } else {
                                SELECTED_PLAN_PERIOD = "YEARLY";
                            }
                        } else {
                            reltvPeriods.setVisibility(View.GONE);
                            linrMonths.setVisibility(View.GONE);
                            linrYear.setVisibility(View.GONE);
                        }
                    }
                    cardCurrent.setVisibility(View.VISIBLE);
                    // A name that checkNullity rejects is shown as an empty string.
                    if (!(Utilities.getInstance().checkNullity(((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getPlanName())))
                        txtCurrentPlanName.setText(((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getPlanName());
                    else
                        txtCurrentPlanName.setText("");

                    // Only types "Y" and "M" set the period label; any other type keeps the
                    // previous text.
                    if (activity != null) {
                        if (((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getPalnType().equals("Y")) {
                            txtCurrentPer.setText(activity.getString(R.string.txtYear));
                        } else if (((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getPalnType().equals("M")) {
                            txtCurrentPer.setText(activity.getString(R.string.txtMonth));
                        }
                    }

                    txtCurrentPrice.setText(String.valueOf(((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getPrice()));

                    // Features are replaced only when the summary is non-empty, and the adapter is
                    // set again rather than notified, which rebinds the whole list. An empty or
                    // missing summary keeps the previous features.
                    if (((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getSummary() != null && ((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getSummary().size() > 0) {
                        currentPlanFeaturesList.clear();
                        currentPlanFeaturesList.addAll(((PlansListResponseBean) response.body()).getResponse().getCurrentPlan().getSummary());
                        recyclerView.setAdapter(planCurrentFeatureAdapter);
                    }
                } else {
                    cardCurrent.setVisibility(View.GONE);
                }

                // Each proposed plan can add one yearly entry and one monthly entry, with the
                // parent plan's name copied onto each. Example: [A{Y,M}, B{M}] gives yearly [A.Y]
                // and monthly [A.M, B.M].
                if (((PlansListResponseBean) response.body()).getResponse().getPraposedPlans() != null && ((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().size() > 0) {
                    praposedYearlyPlanList.clear();
                    praposedMonthlyPlanList.clear();
                    for (int i = 0; i < ((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().size(); i++) {
                        if (((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getY() != null) {
                            ((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getY().setPlanName(((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getPlanName());
                            praposedYearlyPlanList.add(((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getY());
                        }
                        if (((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getM() != null) {
                            ((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getM().setPlanName(((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getPlanName());
                            praposedMonthlyPlanList.add(((PlansListResponseBean) response.body()).getResponse().getPraposedPlans().get(i).getM());
                        }
                    }
                    // Reapplying the toggle after the rebuild overrides the list visibility set
                    // above; the stored period is used as is when there is no current plan,
                    // starting from "MONTHLY".
                    if (SELECTED_PLAN_PERIOD.equals("YEARLY")) {
                        selectYearlyPlan();
                    } else if (SELECTED_PLAN_PERIOD.equals("MONTHLY")) {
                        selectMonthLyPlan();
                    }
                    monthlyPlansListAdapter.notifyDataSetChanged();
                    yearlyPlansListAdapter.notifyDataSetChanged();
                } else {
                    reltvPeriods.setVisibility(View.GONE);
                    linrMonths.setVisibility(View.GONE);
                    linrYear.setVisibility(View.GONE);
                }
                // Refresh settings
                settingsPresenter.getSettings(responseHandler);
            } else if (response.body() instanceof CommonResponseBean) {
                Utilities.getInstance().dismissDialog(monthlyPlansListAdapter.dialog, activity);
                Utilities.getInstance().dismissDialog(yearlyPlansListAdapter.dialog, activity);
                Utilities.getInstance().showToast(activity, ((CommonResponseBean) response.body()).getMessage());
                /* Call API*/
                Utilities.getInstance().showDialog(dialog);
                getPlansPresenter.getPlans(this);
            } else if (response.body() instanceof PaymentUrlBean) {
                Utilities.getInstance().dismissDialog(monthlyPlansListAdapter.dialog, activity);
                Utilities.getInstance().dismissDialog(yearlyPlansListAdapter.dialog, activity);
                webView.setVisibility(View.VISIBLE);
                // Form data is not saved, the cache is not used and is cleared, and forms are
                // cleared after the load starts, so each payment page comes from the network.
                webView.getSettings().setSaveFormData(false);
                nestedScrollView.setVisibility(View.GONE);
                final MaterialDialog webview_dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // Ends of page loads are compared with two server addresses; the payment load
                // itself happens after this client is installed.
                webView.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        Utilities.getInstance().dismissDialog(webview_dialog, activity);
                        // On the thanks page, the flag for onResume is set, the list returns and
                        // plans are fetched without showing the main dialog.
                        if (Utilities.serverUrl("https://app.planhub.example/membership/thanks").equals(url)) {
                            isPaymentScreenOpened = true;
                            webView.setVisibility(View.GONE);
                            nestedScrollView.setVisibility(View.VISIBLE);
                            if (Utilities.getInstance().isInternetConnected(activity)) {
                                getPlansPresenter.getPlans(responseHandler);
                            } else {
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                            }
                        } else if (Utilities.serverUrl("https://app.planhub.example/membership/payment").equals(url)) {
                            webView.setVisibility(View.GONE);
                            nestedScrollView.setVisibility(View.VISIBLE);
                        }
                        super.onPageFinished(view, url);
                    }


                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // A redirect can start a new page while the dialog is still open, so it is
                        // shown only when not already showing.
                        if (!webview_dialog.isShowing())
                            Utilities.getInstance().showDialog(webview_dialog);
                    }

                });
                webView.clearCache(true);
                System.out.println("Upgrade MemberShipFragment: https://app.planhub.example/oauth/payment?url=" + ((PaymentUrlBean) response.body()).getChargebeeUrl());
                // The payment page is loaded from the server's payment endpoint, with the stored
                // access token and the URL from the reply as query parameters.
                webView.loadUrl(Utilities.serverUrl("https://app.planhub.example/oauth/payment") + "?access_token=" + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences) + "&url=" + ((PaymentUrlBean) response.body()).getChargebeeUrl());
                webView.clearFormData();
            }
        } else {
            // Any non-successful HTTP reply closes all three dialogs and leaves the message to
            // handleApiFailureResponse; the host bars are not touched on this path.
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().dismissDialog(monthlyPlansListAdapter.dialog, activity);
            Utilities.getInstance().dismissDialog(yearlyPlansListAdapter.dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    /**
     * Runs when a request fails without an HTTP reply. It applies the same four-way bar rules as
     * the settings branch from stored preferences, then shows a failure toast and closes every
     * dialog.
     */
    @Override
    public void onApiFailure(Throwable t) {
        if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13") &&
                SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")) {
            homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
            homeActivity.linrTrial.setVisibility(View.VISIBLE);

        } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P")) {
            homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
            homeActivity.linrTrial.setVisibility(View.GONE);
        } else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("Y") &&
                SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")) {
            homeActivity.linrUpgrd.setVisibility(View.VISIBLE);
            homeActivity.linrTrial.setVisibility(View.GONE);
        } else if (!SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P") &&
                !SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")) {
            homeActivity.linrUpgrd.setVisibility(View.GONE);
            homeActivity.linrTrial.setVisibility(View.GONE);
        }
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().dismissDialog(monthlyPlansListAdapter.dialog, activity);
        Utilities.getInstance().dismissDialog(yearlyPlansListAdapter.dialog, activity);
    }

    /**
     * If the context is not an Activity, activity stays null and the first use in onCreateView
     * fails.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * activity is not cleared here, so the field still refers to the old activity after the
     * fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
