/*
 * Shows a list of feed posts inside a parent CreatePostFragment, whose activity supplies the
 * context for the dialogs, toasts and strings here. onCreateView binds views, picks one of two
 * adapter-and-list sets from AppConstants.SOURCE, sets panel visibility from stored membership and
 * trial preferences, and, when visible and allowed, asks the presenter for categories. Each
 * category response rebuilds the parallel label and filter lists and then requests the posts; the
 * post response refills the adapter's list in place and switches between the filled and empty
 * layouts. The category dialog, pull-to-refresh and visibility changes all reenter the same
 * presenter chain, whose results come back through onApiSuccess or onApiFailure.
 */
package welnetro.co.posts.feedcontent.view.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.membership.view.fragments.UpgradeMembershipFragment;
import welnetro.co.posts.feedcontent.model.FeedContentResponseBean;
import welnetro.co.posts.feedcontent.model.FeedContentResponseBeanMongo;
import welnetro.co.posts.feedcontent.model.FeedsFilterResponseBean;
import welnetro.co.posts.feedcontent.model.FeedsFilterResponseBeanMongo;
import welnetro.co.posts.feedcontent.presenter.FeedContentPresenter;
import welnetro.co.posts.feedcontent.view.adapters.FeedsAdapter;
import welnetro.co.posts.feedcontent.view.adapters.FeedsAdapterMongo;
import welnetro.co.posts.original.view.fragments.CreatePostFragment;

/**
 * Acts as its own click, refresh and API response listener, so the presenter reports every request
 * back through onApiSuccess, whichever response bean type it produced.
 */
public class FeedContentFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ApiResponseHandler {

    /**
     * Parent fragment, reread in onCreateView and onResume; its activity field is used throughout,
     * so this fragment must be hosted as a child of a CreatePostFragment.
     */
    private CreatePostFragment createPostFragment;

    public RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefrshLayout;
    private LinearLayout linrCategory;

    private TextView txtCategory;
    private TextView txtUpgrade, txtUpgrdInfo, txtTrial;
    private FloatingActionButton fabCreateFeed;
    private LinearLayout linrCreateFeed, linrWithFeeds, linrEmptyFeeds, linrParent, linrUpgrade;

    /**
     * Dialog labels; index 0 holds the all-feeds label and every later index matches the same
     * index in whichever filter list is active, because both lists are filled together in one
     * loop.
     */
    private List<String> categoryList = null;
    private FeedsAdapter feedsAdapter;
    private FeedsAdapterMongo feedsAdapterMongo;
    private FeedContentPresenter feedContentPresenter;
    private MaterialDialog dialog;

    /**
     * Filter entries for the default source; entry 0 is a synthetic all-feeds entry with id 0.
     */
    private List<FeedsFilterResponseBean.FeedList> feedsFilterArrayList;
    /**
     * Filter entries for the M source; entry 0 is a synthetic all-feeds entry with an empty id.
     */
    private List<FeedsFilterResponseBeanMongo.FeedList> feedsFilterArrayListMongo;
    /**
     * Backing list handed to feedsAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list object.
     */
    private List<FeedContentResponseBean.FeedList> feedBeanList;
    /**
     * Backing list handed to feedsAdapterMongo, kept in place for the same reason.
     */
    private List<FeedContentResponseBeanMongo.FeedList> feedBeanListMongo;
    /**
     * Row last tapped in the category dialog; it keeps its value between dialog openings and
     * starts at 0, the all-feeds row.
     */
    private int temp = 0;
    /**
     * Selected category id for the default source; 0 and -1 both mean all feeds when the dialog
     * routes the post request.
     */
    private Integer FEED_CATEGORY_ID = 0;
    /**
     * Selected category id for the M source; an empty string or "-1" means all feeds.
     */
    private String FEED_CATEGORY_ID_MONGO = "";

    public FeedContentFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_feed_list, container, false);

        // The cast fails with ClassCastException for any other parent type, and a null parent
        // fails on the next line when its activity is read.
        createPostFragment = (CreatePostFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(createPostFragment.activity, "Feed Content Screen");

        // Views must be bound before listeners and fonts are set, since both read the fields that
        // initViews fills.
        initViews(view);
        initListeners();
        setFonts();

        // The progress dialog is built once and reused for each load; onRefresh never shows it and
        // relies on the swipe spinner instead.
        dialog = Utilities.getInstance().initDialog(createPostFragment.activity, createPostFragment.activity.getString(R.string.progress_wait));
        swipeRefrshLayout.setColorSchemeResources(R.color.blue);

        feedsFilterArrayList = new ArrayList<>();
        feedsFilterArrayListMongo = new ArrayList<>();
        feedContentPresenter = new FeedContentPresenter();

        categoryList = new ArrayList<>();

        feedBeanList = new ArrayList<>();
        feedBeanListMongo = new ArrayList<>();

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(createPostFragment.activity, RecyclerView.VERTICAL, false));
        // SOURCE equal to M, in any letter case, selects the M adapter and lists; any other value,
        // or one that checkNullity rejects, falls back to the default set. Only one of the two
        // adapters is ever created here.
        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")){
            feedsAdapterMongo = new FeedsAdapterMongo(createPostFragment.activity, feedBeanListMongo, createPostFragment);
            recyclerView.setAdapter(feedsAdapterMongo);
        }
        else{
            feedsAdapter = new FeedsAdapter(createPostFragment.activity, feedBeanList,createPostFragment);
            recyclerView.setAdapter(feedsAdapter);
            FEED_CATEGORY_ID = 0;
        }

        FEED_CATEGORY_ID_MONGO = "";
        // The label starts at all feeds; a later category response may replace it with a category
        // name.
        txtCategory.setText(createPostFragment.activity.getString(R.string.txtAllFeeds));


        // Membership 13 with trial N hides the feed area and the FAB. The later branches cover
        // trial P, trial Y with membership 13, and any remaining pair that is neither trial P nor
        // membership 13. A membership of 13 with a trial value outside N, Y and P matches no
        // branch and keeps the layout defaults.
        if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13") && SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N"))
        {
            linrParent.setVisibility(View.GONE);
            // The upgrade panel appears only when TEAMPANELID is "0", which is also the value used
            // when the key is unset.
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0"))
                linrUpgrade.setVisibility(View.VISIBLE);
            else
                linrUpgrade.setVisibility(View.GONE);
            fabCreateFeed.hide();

            // Chooses between the upgrade-only text and the trial-or-upgrade text; the trial link
            // shows only when TRIAL_USED is neither Y nor P.
            if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("Y") ||
                    SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P"))
            {
                txtTrial.setVisibility(View.GONE);
                txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtUpgrdMmbrshp));
            }
            else
            {
                txtTrial.setVisibility(View.VISIBLE);
                txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtTrialOrUpgrd));
            }
        }
        else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P"))
        {
            linrParent.setVisibility(View.VISIBLE);
            // FAB rule repeated throughout this class: shown for TEAMPANELID "0" or ROLE "A",
            // otherwise only when PERM_ADD_FEED is true, which defaults to false.
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                fabCreateFeed.show();
            else
            {
                if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                    fabCreateFeed.show();
                else
                    fabCreateFeed.hide();
            }
            linrUpgrade.setVisibility(View.GONE);
        }
        else if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("Y") && SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13"))
        {
            linrParent.setVisibility(View.GONE);
            fabCreateFeed.hide();
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0"))
                linrUpgrade.setVisibility(View.VISIBLE);
            else
                linrUpgrade.setVisibility(View.GONE);

            if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("Y") ||
                    SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P"))
            {
                txtTrial.setVisibility(View.GONE);
                txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtUpgrdMmbrshp));
            }
            else
            {
                txtTrial.setVisibility(View.VISIBLE);
                txtUpgrdInfo.setText(createPostFragment.activity.getString(R.string.txtTrialOrUpgrd));
            }
        }
        else if ((!SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P")) && (!SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13")))
        {
            linrParent.setVisibility(View.VISIBLE);
            if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                fabCreateFeed.show();
            else
            {
                if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                    fabCreateFeed.show();
                else
                    fabCreateFeed.hide();
            }
            linrUpgrade.setVisibility(View.GONE);
        }

        // The first load happens here only when the user-visible hint is set; later loads come
        // from setUserVisibleHint, which also requires the fragment to be resumed. The outer test
        // lets through every pair except membership 13 with trial N.
        if (getUserVisibleHint() && (!SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13") ||
                !SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")))
        {
            // Example: membership 13 with trial Y passes the outer test but neither inner test, so
            // no request is made; any membership other than 13 with trial N fails the first inner
            // test and passes the second, so it loads.
            if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P"))
            {
                // The spinner is shown before the chain starts and stays up through the category
                // response; it closes only when the posts arrive or an error comes back.
                Utilities.getInstance().showDialog(dialog);
                feedContentPresenter.getFeedCategories(this);
            }
            else if (!SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P") && !SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13"))
            {
                Utilities.getInstance().showDialog(dialog);
                feedContentPresenter.getFeedCategories(this);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Parent reread here as well, since onCreateView may not have run for this instance of the
        // view.
        createPostFragment = (CreatePostFragment) getParentFragment();
        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M"))
        {
            // Resets the label only when no category is selected, so a chosen category name
            // survives a pause and resume.
            if (FEED_CATEGORY_ID_MONGO.equals(""))
                txtCategory.setText(createPostFragment.activity.getString(R.string.txtAllFeeds));

            // Rebuilds visibility from the list already loaded, without a new request; the FAB's
            // translationY is animated back to 0 so any vertical offset is cleared.
            if(feedBeanListMongo.size()>0)
            {
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                {
                    fabCreateFeed.show();
                    fabCreateFeed.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                }
                else
                {
                    if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                    {
                        fabCreateFeed.show();
                        fabCreateFeed.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                    }
                    else
                        fabCreateFeed.hide();
                }
                linrWithFeeds.setVisibility(View.VISIBLE);
                linrEmptyFeeds.setVisibility(View.GONE);
            }
            else
            {
                // With no posts the FAB hides, and the empty layout's own create button takes its
                // place under the same permission rule.
                linrWithFeeds.setVisibility(View.GONE);
                fabCreateFeed.hide();
                linrEmptyFeeds.setVisibility(View.VISIBLE);
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                    linrCreateFeed.setVisibility(View.VISIBLE);
                else
                {
                    if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                        linrCreateFeed.setVisibility(View.VISIBLE);
                    else
                        linrCreateFeed.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // Mirror of the M branch for the default source, using FEED_CATEGORY_ID 0 as the
            // no-selection test for the label.
            if (FEED_CATEGORY_ID.equals(0))
                txtCategory.setText(createPostFragment.activity.getString(R.string.txtAllFeeds));

            if(feedBeanList.size()>0)
            {
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                {
                    fabCreateFeed.show();
                    fabCreateFeed.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                }
                else
                {
                    if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                    {
                        fabCreateFeed.show();
                        fabCreateFeed.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
                    }
                    else
                        fabCreateFeed.hide();
                }
                linrWithFeeds.setVisibility(View.VISIBLE);
                linrEmptyFeeds.setVisibility(View.GONE);
            }
            else
            {
                linrWithFeeds.setVisibility(View.GONE);
                fabCreateFeed.hide();
                linrEmptyFeeds.setVisibility(View.VISIBLE);
                if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                    linrCreateFeed.setVisibility(View.VISIBLE);
                else
                {
                    if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                        linrCreateFeed.setVisibility(View.VISIBLE);
                    else
                        linrCreateFeed.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initListeners()
    {
        // Every clickable view routes to onClick, which switches on the view id.
        linrCategory.setOnClickListener(this);
        swipeRefrshLayout.setOnRefreshListener(this);
        fabCreateFeed.setOnClickListener(this);
        linrCreateFeed.setOnClickListener(this);
        txtUpgrade.setOnClickListener(this);
        txtTrial.setOnClickListener(this);
    }

    private void initViews(View rootView)
    {
        // Each id must exist in fragment_feed_list; a missing one leaves its field null and fails
        // where that field is first used.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        linrCategory = (LinearLayout) rootView.findViewById(R.id.linrCategory);
        txtCategory = (TextView) rootView.findViewById(R.id.txtCategory);
        swipeRefrshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefrshLayout);
        fabCreateFeed = (FloatingActionButton) rootView.findViewById(R.id.fabCreateFeed);
        linrCreateFeed = (LinearLayout) rootView.findViewById(R.id.linrCreateFeed);
        linrWithFeeds = (LinearLayout) rootView.findViewById(R.id.linrWithFeeds);
        linrEmptyFeeds = (LinearLayout) rootView.findViewById(R.id.linrEmptyFeeds);
        txtUpgrade = (TextView) rootView.findViewById(R.id.txtUpgrade);
        txtUpgrdInfo = (TextView) rootView.findViewById(R.id.txtUpgrdInfo);
        txtTrial = (TextView) rootView.findViewById(R.id.txtTrial);
        linrParent = (LinearLayout) rootView.findViewById(R.id.linrParent);
        linrUpgrade = (LinearLayout) rootView.findViewById(R.id.linrUpgrade);
    }

    private void setFonts()
    {
        // Applies the same regular font to the four text views, so this must run after initViews
        // has bound them.
        Utilities.getInstance().setFont(createPostFragment.activity, txtCategory, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtUpgrade, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtUpgrdInfo, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtTrial, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.linrCategory:
                // Requires more than one label because index 0 is the all-feeds placeholder. With
                // one real category the list has 2 entries and the dialog opens; with none the
                // list is empty and a toast shows instead.
                if (categoryList.size() > 1)
                    openCategorySelectionDialog();
                else
                    Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.txtNoFeedsDesc));
                break;

            case R.id.fabCreateFeed:
            case R.id.linrCreateFeed:
                // Logs an analytics event tagged with the stored company id, then sends feed
                // creation to a web page opened by an external viewer instead of an in-app screen.
                Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "New Feed");
                String url = "https://app.postplanner.example/feeds/create";
                Uri uriUrl = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                break;

            case R.id.txtUpgrade:
            case R.id.txtTrial:
                // Both the upgrade link and the trial link open the same upgrade screen in the
                // activity's container.
                Utilities.getInstance().replaceFragment(createPostFragment.activity, R.id.container, new UpgradeMembershipFragment(), null, "feed_content", "upgrade");
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clears the shared category ids that the category response compares against when it
        // restores the label; the local FEED_CATEGORY_ID fields are left unchanged.
        AppConstants.CATEGORY_ID = 0;
        AppConstants.CATEGORY_ID_MONGO = "";
        // Only the category request starts here; the post request follows from its response, and
        // that same response stops the swipe spinner.
        if (Utilities.getInstance().isInternetConnected(createPostFragment.activity))
            feedContentPresenter.getFeedCategories(this);
        else {
            swipeRefrshLayout.setRefreshing(false);
            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
        }
    }

    private void openCategorySelectionDialog()
    {
        // -1 opens the dialog with no row checked, which happens when the current id matches no
        // filter entry.
        int preSelected = -1;
        if(!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            // Finds the current id's index in the filter list; because categoryList shares that
            // order, the same index marks the right label. An empty id matches the synthetic
            // all-feeds entry at index 0.
            for (int i = 0; i < feedsFilterArrayListMongo.size(); i++) {
                if (feedsFilterArrayListMongo.get(i).getFeedId().equals(FEED_CATEGORY_ID_MONGO)) {
                    preSelected = i;
                    break;
                }
            }
            new MaterialDialog.Builder(createPostFragment.activity)
                    .title(R.string.txtSlctCat)
                    .items(categoryList)
                    .itemsCallbackSingleChoice(preSelected, (dialog1, view, i, charSequence) -> {
                        temp = i;
                        return true;
                    })
                    .positiveText(createPostFragment.activity.getString(R.string.txtDone))
                    .alwaysCallSingleChoiceCallback()
                    .onPositive((dialog1, which) -> {
                        for (int i = 0; i < feedsFilterArrayListMongo.size(); i++) {
                            // Maps the chosen label back to an entry by name and stops at the
                            // first match, so two categories with the same name resolve to the
                            // earlier one.
                            if (feedsFilterArrayListMongo.get(i).getFeedName().equals(categoryList.get(temp))) {
                                txtCategory.setText(feedsFilterArrayListMongo.get(i).getFeedName());
                                FEED_CATEGORY_ID_MONGO = feedsFilterArrayListMongo.get(i).getFeedId();


                                Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Filter", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Categorized Feed Content");
                                if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                                    Utilities.getInstance().showDialog(dialog);
                                    // Example: choosing the all-feeds row sets the id to entry 0's
                                    // empty id, so the unfiltered post request runs instead of the
                                    // filtered one.
                                    if (!FEED_CATEGORY_ID_MONGO.equals("") && !FEED_CATEGORY_ID_MONGO.equals("-1"))
                                        feedContentPresenter.getFilteredFeedPostsMongo(this, FEED_CATEGORY_ID_MONGO);
                                    else
                                        feedContentPresenter.getFeedPosts(this);
                                } else
                                    Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));

                                break;
                            }
                        }
                    })
                    .show();
        }
        else {
            // Same flow as the M branch with Integer ids compared through equals, so a selected id
            // of 0 checks the all-feeds row.
            for (int i = 0; i < feedsFilterArrayList.size(); i++) {
                if (feedsFilterArrayList.get(i).getFeedId().equals(FEED_CATEGORY_ID)) {
                    preSelected = i;
                    break;
                }
            }
            new MaterialDialog.Builder(createPostFragment.activity)
                    .title(R.string.txtSlctCat)
                    .items(categoryList)
                    .itemsCallbackSingleChoice(preSelected, (dialog1, view, i, charSequence) -> {
                        temp = i;
                        return true;
                    })
                    .positiveText(createPostFragment.activity.getString(R.string.txtDone))
                    .alwaysCallSingleChoiceCallback()
                    .onPositive((dialog1, which) -> {
                        for (int i = 0; i < feedsFilterArrayList.size(); i++) {
                            if (feedsFilterArrayList.get(i).getFeedName().equals(categoryList.get(temp))) {
                                txtCategory.setText(feedsFilterArrayList.get(i).getFeedName());
                                FEED_CATEGORY_ID = feedsFilterArrayList.get(i).getFeedId();

                                Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Filter", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Categorized Feed Content");
                                if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                                    Utilities.getInstance().showDialog(dialog);
                                    // Example: the all-feeds row carries id 0, which fails the
                                    // first test and sends the unfiltered request; an id of -1 is
                                    // routed the same way.
                                    if (!FEED_CATEGORY_ID.equals(0) && !FEED_CATEGORY_ID.equals(-1))
                                        feedContentPresenter.getFilteredFeedPosts(this, FEED_CATEGORY_ID);
                                    else
                                        feedContentPresenter.getFeedPosts(this);
                                } else
                                    Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
                                break;
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        // Reloads when the fragment becomes visible after it has resumed; before that point
        // onCreateView handles the first load through getUserVisibleHint.
        super.setUserVisibleHint(isVisibleToUser);

        // Same gate as in onCreateView: every pair except membership 13 with trial N passes, and
        // the inner tests then load only for trial P or for a membership other than 13.
        if (isVisibleToUser && isResumed() && (!SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13") ||
                !SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")))
        {
            if (SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P"))
            {
                Utilities.getInstance().showDialog(dialog);
                feedContentPresenter.getFeedCategories(this);
            }
            else if (!SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("P") && !SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("13"))
            {
                Utilities.getInstance().showDialog(dialog);
                feedContentPresenter.getFeedCategories(this);
            }
        }
    }

    /**
     *
     * CALLBACKS
     */
    @Override
    public void onApiSuccess(Response response) {

        // Dispatches on the body's runtime type, so each load arrives here twice in order: first a
        // category bean, then a post bean.
        if (response.isSuccessful())
        {
            if (response.body() instanceof FeedsFilterResponseBean)
            {
                // Stops the swipe spinner as soon as categories arrive; the progress dialog stays
                // up until the posts arrive.
                swipeRefrshLayout.setRefreshing(false);

                // Both lists are cleared together and refilled in the same order so their indexes
                // stay aligned for the dialog.
                if (feedsFilterArrayList.size() > 0)
                    feedsFilterArrayList.clear();
                if (categoryList.size() > 0)
                    categoryList.clear();

                // With no categories both lists stay empty, and a later tap on the category bar
                // shows a toast instead of the dialog.
                if (((FeedsFilterResponseBean) response.body()).getResponse().getFeedList().size() > 0)
                {
                    categoryList.add(createPostFragment.activity.getString(R.string.txtAllFeeds));
                    // Synthetic all-feeds entry with id 0 at index 0, matching the label added
                    // just above it.
                    feedsFilterArrayList.add(new FeedsFilterResponseBean.FeedList(0, createPostFragment.activity.getString(R.string.txtAllFeeds)));
                    for (int i = 0; i < ((FeedsFilterResponseBean) response.body()).getResponse().getFeedList().size(); i++)
                    {
                        // When a category is selected, a server entry whose id equals the shared
                        // AppConstants.CATEGORY_ID renames the label to that entry's name.
                        if (!FEED_CATEGORY_ID.equals(0) && !FEED_CATEGORY_ID.equals(-1))
                        {
                            if (((FeedsFilterResponseBean) response.body()).getResponse().getFeedList().get(i).getFeedId().equals(AppConstants.CATEGORY_ID))
                                txtCategory.setText(((FeedsFilterResponseBean) response.body()).getResponse().getFeedList().get(i).getFeedName());
                        }
                        categoryList.add(((FeedsFilterResponseBean) response.body()).getResponse().getFeedList().get(i).getFeedName());
                        feedsFilterArrayList.add(((FeedsFilterResponseBean) response.body()).getResponse().getFeedList().get(i));
                    }
                }

                // This step always requests the unfiltered posts, whichever category is currently
                // selected.
                feedContentPresenter.getFeedPosts(this);
            }
            else if (response.body() instanceof FeedsFilterResponseBeanMongo)
            {
                swipeRefrshLayout.setRefreshing(false);

                if (feedsFilterArrayListMongo.size() > 0)
                    feedsFilterArrayListMongo.clear();
                if (categoryList.size() > 0)
                    categoryList.clear();

                if (((FeedsFilterResponseBeanMongo) response.body()).getResponse().getFeedList().size() > 0)
                {
                    categoryList.add(createPostFragment.activity.getString(R.string.txtAllFeeds));
                    // The M variant gives its all-feeds entry an empty id instead of 0.
                    feedsFilterArrayListMongo.add(new FeedsFilterResponseBeanMongo.FeedList("", createPostFragment.activity.getString(R.string.txtAllFeeds)));
                    for (int i = 0; i < ((FeedsFilterResponseBeanMongo) response.body()).getResponse().getFeedList().size(); i++)
                    {
                        if (!FEED_CATEGORY_ID.equals(0) && !FEED_CATEGORY_ID.equals(-1))
                        {
                            if (((FeedsFilterResponseBeanMongo) response.body()).getResponse().getFeedList().get(i).getFeedId().equals(AppConstants.CATEGORY_ID_MONGO))
                                txtCategory.setText(((FeedsFilterResponseBeanMongo) response.body()).getResponse().getFeedList().get(i).getFeedName());
                        }
                        categoryList.add(((FeedsFilterResponseBeanMongo) response.body()).getResponse().getFeedList().get(i).getFeedName());
                        feedsFilterArrayListMongo.add(((FeedsFilterResponseBeanMongo) response.body()).getResponse().getFeedList().get(i));
                    }
                }

                feedContentPresenter.getFeedPosts(this);
            }
            else if (response.body() instanceof FeedContentResponseBean)
            {
                // Cleared in place rather than replaced, since the adapter holds this same list
                // object.
                if (feedBeanList.size() > 0)
                    feedBeanList.clear();

                // A null list and an empty list both lead to the empty layout.
                if (((FeedContentResponseBean) response.body()).getResponse().getList()!=null && ((FeedContentResponseBean) response.body()).getResponse().getList().size()> 0)
                {
                    linrEmptyFeeds.setVisibility(View.GONE);
                    linrWithFeeds.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                        fabCreateFeed.show();
                    else
                    {
                        if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                            fabCreateFeed.show();
                        else
                            fabCreateFeed.hide();
                    }

                    feedBeanList.addAll(((FeedContentResponseBean) response.body()).getResponse().getList());
                }
                else
                {
                    linrWithFeeds.setVisibility(View.GONE);
                    fabCreateFeed.hide();
                    linrEmptyFeeds.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                        linrCreateFeed.setVisibility(View.VISIBLE);
                    else
                    {
                        if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                            linrCreateFeed.setVisibility(View.VISIBLE);
                        else
                            linrCreateFeed.setVisibility(View.GONE);
                    }
                }

                // feedsAdapter is created only for a non-M source, so this branch relies on that
                // source being the one that produces this response type.
                feedsAdapter.notifyDataSetChanged();

                // The progress dialog shown at the start of the load closes here, or in the error
                // paths below.
                Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
            }
            else if (response.body() instanceof FeedContentResponseBeanMongo)
            {
                // M mirror of the branch above, filling the list held by feedsAdapterMongo.
                if (feedBeanListMongo.size() > 0)
                    feedBeanListMongo.clear();

                if (((FeedContentResponseBeanMongo) response.body()).getResponse().getList()!=null && ((FeedContentResponseBeanMongo) response.body()).getResponse().getList().size()> 0)
                {
                    linrEmptyFeeds.setVisibility(View.GONE);
                    linrWithFeeds.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                        fabCreateFeed.show();
                    else
                    {
                        if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                            fabCreateFeed.show();
                        else
                            fabCreateFeed.hide();
                    }

                    feedBeanListMongo.addAll(((FeedContentResponseBeanMongo) response.body()).getResponse().getList());
                }
                else
                {
                    linrWithFeeds.setVisibility(View.GONE);
                    fabCreateFeed.hide();
                    linrEmptyFeeds.setVisibility(View.VISIBLE);
                    if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "0", MyApplication.sharedPreferences).equals("0") || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("A"))
                        linrCreateFeed.setVisibility(View.VISIBLE);
                    else
                    {
                        if (SharedPreferencesHelper.getPreferences("PERM_ADD_FEED", false, MyApplication.sharedPreferences))
                            linrCreateFeed.setVisibility(View.VISIBLE);
                        else
                            linrCreateFeed.setVisibility(View.GONE);
                    }
                }

                // feedsAdapterMongo exists only when SOURCE is M, the source this response type is
                // expected from.
                feedsAdapterMongo.notifyDataSetChanged();

                Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
            }
        }
        else
        {
            // A non-2xx response stops both loading indicators before the error body is read.
            Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
            swipeRefrshLayout.setRefreshing(false);

            try {
                // The body is parsed before the 401 test, so a 401 whose body is not JSON reaches
                // the catch and shows the generic toast without logging out.
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                // A 401 logs the user out whatever the body holds.
                if(response.code() == 401)
                    Utilities.getInstance().logout(createPostFragment.activity);
                else if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0)
                {
                    // A single reason shows that reason's own message, while several reasons fall
                    // back to the top-level message. Example: a body whose reasons array holds one
                    // object with message X shows X.
                    if (jObjError.getJSONArray("reasons").length() == 1)
                        Utilities.getInstance().showToast(createPostFragment.activity, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                    else
                        Utilities.getInstance().showToast(createPostFragment.activity, jObjError.getString("message"));
                }
                else
                    Utilities.getInstance().showToast(createPostFragment.activity, jObjError.getString("message"));
            }
            catch (Exception e)
            {
                // Any parse failure, a null error body or a missing message key ends here with the
                // generic failure toast.
                Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_websrvc_fail));
            }
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // Transport failures get the same cleanup as an HTTP error, without any body to read.
        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_websrvc_fail));
        Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
        swipeRefrshLayout.setRefreshing(false);
    }
}
