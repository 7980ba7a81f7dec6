/*
 * Shows one connected account taken from the shared lists in AppConstants, and lets the user
 * rename it, pause or resume it, or reconnect or authorize it. When AppConstants.SOURCE is "M"
 * every step reads and writes the Mongo-suffixed lists, beans and endpoints; otherwise it uses
 * their plain counterparts. The lifecycle order matters: onAttach stores the activity,
 * onCreateView builds the sign-in clients and reads the arguments, onActivityCreated binds the
 * host toolbar, and onResume fills the status row and fetches the schedule into the shared per-day
 * slot lists. The switch's tag holds the account state that onClick dispatches on, and reconnect
 * flows report back through onActivityResult and onApiSuccess.
 */
package welnetro.co.accounts.view.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.material.tabs.TabLayout;
import com.pinterest.android.pdk.PDKClient;
import com.pinterest.android.pdk.Utils;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountDetailsResponseBean;
import welnetro.co.accounts.model.AccountDetailsResponseBeanMongo;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.model.ConnectAccountRequestBeanMongo;
import welnetro.co.accounts.model.ConnectAcntResponseBean;
import welnetro.co.accounts.model.ConnectAcntResponseBeanMongo;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.adapters.AccountsPagerAdapter;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandler;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccountDetailsFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApiResponseHandler {


    /**
     * Self reference, set in onCreateView, that is handed to ConnectAccountUtils both as the
     * calling fragment and as the place the reconnect flows report back to.
     */
    private AccountDetailsFragment fragment;
    /**
     * Set to this in onCreateView and passed to ConnectAccountUtils, so the reconnect results
     * arrive in onApiSuccess and onApiFailure below.
     */
    private ApiResponseHandler responseHandler;
    /**
     * Two-state flag for the host toolbar's menu button: false means the next tap opens the name
     * editor, true means the next tap submits it. Every path that leaves the editor sets it back
     * to false.
     */
    private boolean isEditClicked = false;
    private LinearLayout linrAcntStatus;
    private TextView txtAcntName, txtAcntType, txtAcntStatus, txtToolbar;
    private ImageView imgAcntType;
    private EditText edtAcntName;
    /**
     * The tag of swtch is the state that onClick dispatches on. onResume sets "Y" (running), "N"
     * (paused), "reconnect" or "authorize", and a successful status update flips "Y" and "N".
     */
    private ImageButton swtch, imgMenu, imgFilter;
    /**
     * Progress dialog built in onActivityCreated. onResume shows it before getAccountDetails, and
     * that method's callbacks dismiss it; the reconnect callbacks onApiSuccess and onApiFailure
     * dismiss it as well.
     */
    private MaterialDialog dialog;
    /**
     * progressBar1 shows while a rename is in flight. progressStatus takes the place of the switch
     * and the status text while a pause or resume request is in flight.
     */
    private MaterialProgressBar progressBar1, progressStatus;
    /**
     * Created in onCreateView and handed to the Facebook-based reconnect flows. onActivityResult
     * passes every result to it.
     */
    public CallbackManager callbackManager;
    public GoogleSignInClient googleSignInClient;
    /**
     * Request code used both to launch the Google sign-in intent and to recognise its result in
     * onActivityResult.
     */
    private int GOOGLE_SIGN_IN = 52;
    /**
     * Public so ConnectAccountUtils can load web-based login flows into the WebView embedded in
     * this fragment's layout.
     */
    public WebView webView;
    public LinearLayout linrParent;
    /**
     * Stored in onAttach. Almost every method here uses it for strings, toasts and system
     * services, so it must be set before onCreateView runs.
     */
    public Activity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Holds the fragment arguments. onResume reads "account_id" from it without a null check, so
     * this fragment must be created with arguments.
     */
    private Bundle bundle;
    /**
     * Index into the shared account list that the arguments supply. It stays -1 when there are no
     * arguments, and onResume then skips filling the per-account fields. Rename and toggle results
     * are written back to the cached entry at this index.
     */
    private int pos = -1;
    /**
     * Running or paused label shown in the status row. It starts from the "account_status"
     * argument and is replaced after each successful toggle, so the next onResume shows the new
     * state.
     */
    private String acnt_status = "";
    /**
     * Stays null when PDKClient.getInstance throws. onActivityResult only handles Pinterest
     * results when it is set.
     */
    private PDKClient pdkClient = null;

    public AccountDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Builds the sign-in clients, inflates the layout, applies the role rule to the status row,
     * reads the arguments and adds the two tabs. It relies on onAttach having already stored the
     * activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        callbackManager = CallbackManager.Factory.create();

        // Asks Google sign-in for a server auth code for the app's client id, with the flag that
        // forces a code that can be exchanged for a refresh token. It also requests the
        // business.manage scope and the email, which the "briefcase" reconnect case uses.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(activity.getString(R.string.gplus_client_id),true)
                .requestScopes(new Scope("https://www.googleapis.com/auth/business.manage"))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(activity, gso);

        View v = inflater.inflate(R.layout.fragment_account_details, container, false);

        // Any exception is swallowed and pdkClient stays null, so a failure here only disables the
        // Pinterest handling in onActivityResult.
        try {
            pdkClient = PDKClient.getInstance();
        } catch (Exception e) {
        }
        initViews(v);

        // Both are set before the fragment can receive any click, because the reconnect cases in
        // onClick pass them to ConnectAccountUtils.
        fragment = this;
        responseHandler = this;


        // The status row is hidden when the stored ROLE is "C" or the account's access type is
        // "C", and shown otherwise. The size checks keep ACCOUNT_POSITION inside the list. When
        // the access type is empty, the layout's default visibility stays. Example: ROLE "T" with
        // access type "A" makes the row visible.
        if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if(AppConstants.accountsBeanArrayListMongo.size()>0
                    && AppConstants.accountsBeanArrayListMongo.size() > AppConstants.ACCOUNT_POSITION){
                if (!AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                        equals("")) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C") || (AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                            equals("C")))
                        linrAcntStatus.setVisibility(View.GONE);
                    else
                        linrAcntStatus.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Same visibility rule as the "M" branch above, applied to the plain account list.
            if(AppConstants.accountsBeanArrayList.size()>0
                    && AppConstants.accountsBeanArrayList.size() > AppConstants.ACCOUNT_POSITION) {
                if (!AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType().equals("")) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                            .equals("C") || (AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                            equals("C")))
                        linrAcntStatus.setVisibility(View.GONE);
                    else
                        linrAcntStatus.setVisibility(View.VISIBLE);
                }
            }
        }

        // When arguments exist, a missing "position" key reads as 0 through Bundle.getInt, not -1.
        // Only an absent bundle leaves pos at -1 and acnt_status empty.
        bundle = this.getArguments();
    if(bundle!=null){
        pos = bundle.getInt("position");
        acnt_status = bundle.getString("account_status");
    }
        // The tabs are added here so that tabLayout.getTabCount() is already 2 when
        // onActivityCreated builds the pager adapter. Tab 0 is the account page and tab 1 is the
        // schedule page.
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.tab_acnt)));
        tabLayout.addTab(tabLayout.newTab().setText(activity.getString(R.string.tab_schd)));
        return v;
    }

    /**
     * Binds the host activity's toolbar views, which live in the activity layout rather than this
     * fragment's view, so they can only be looked up once the activity has been created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        txtToolbar = activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);

        initListeners();

        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));

        // The adapter gets the tab count (2) and child fragments. Taps on a tab reach the pager
        // through onTabSelected, and swipes reach the tabs through TabLayoutOnPageChangeListener,
        // which keeps both in step in each direction.
        AccountsPagerAdapter adapter = new AccountsPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The first tap swaps the name text for an editor prefilled with the current name and
        // turns the icon into a check mark. The second tap hides the keyboard and validates the
        // input before any request is sent.
        imgMenu.setOnClickListener(v -> {

            if(!isEditClicked) {
                txtAcntName.setVisibility(View.GONE);
                edtAcntName.setVisibility(View.VISIBLE);
                edtAcntName.setText(txtAcntName.getText().toString());
                edtAcntName.setFocusable(true);
                edtAcntName.requestFocus();
                isEditClicked = true;
                imgMenu.setImageResource(R.drawable.ic_done_white_24px);
            }else{
                InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        input.hideSoftInputFromWindow(edtAcntName.getWindowToken(), 0);

                // An empty name and a name shorter than 5 characters are both rejected with a
                // toast, and display mode is restored. Example: "Shop" (4 characters) is rejected,
                // while "Shops" passes and is sent only when the device is online. An accepted
                // name keeps the editor open until the request's callback closes it.
                if(!edtAcntName.getText().toString().equals("")){
                    if(edtAcntName.getText().toString().length()<5){
                        txtAcntName.setVisibility(View.VISIBLE);
                        edtAcntName.setVisibility(View.GONE);
                        isEditClicked = false;
                        imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.txt_invalid_acnt_name));

                    }else if(Utilities.getInstance().isInternetConnected(activity)){

                        // Logs an analytics event tagged with the stored COMPANY_ID before the
                        // rename request is sent.
                        Utilities.getInstance().firebaseEventAnalytics(activity,"Update",SharedPreferencesHelper.getPreferences("COMPANY_ID","",MyApplication.sharedPreferences),"Account Name");
                         updateThisAcntAccountUsername(edtAcntName.getText().toString());
                    }else{

                        // Offline path: the editor is discarded without a request, and the name
                        // text keeps its previous value.
                        txtAcntName.setVisibility(View.VISIBLE);
                        edtAcntName.setVisibility(View.GONE);
                        isEditClicked = false;

                        imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                    }
                }else {

                    txtAcntName.setVisibility(View.VISIBLE);
                    edtAcntName.setVisibility(View.GONE);
                    isEditClicked = false;
                    imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.txt_invalid_account_name));
                }

            }
        });

        // Replaces the host toolbar title and clears any compound drawables on it, which the host
        // toolbar may be carrying over from another screen.
        txtToolbar.setText(activity.getString(R.string.txt_updt_acnt));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Same role rule as the status row, applied here to the rename button: it is hidden for
        // ROLE "C" or access type "C". Unlike onCreateView, this check does not skip accounts
        // whose access type is empty.
        if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if(AppConstants.accountsBeanArrayListMongo.size()>0
                    && AppConstants.ACCOUNT_POSITION<AppConstants.accountsBeanArrayListMongo.size()){
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                        .equals("C")|| (AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                        equals("C")))
                    imgMenu.setVisibility(View.GONE);
                else
                    imgMenu.setVisibility(View.VISIBLE);
            }
        }else{
            if(AppConstants.accountsBeanArrayList.size()>0
                    && AppConstants.ACCOUNT_POSITION<AppConstants.accountsBeanArrayList.size()){
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                        .equals("C") || (AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                        equals("C")))
                    imgMenu.setVisibility(View.GONE);
                else
                    imgMenu.setVisibility(View.VISIBLE);
            }
        }
        // The shared toolbar button always starts as the edit pencil on this screen, whatever icon
        // it had before, because isEditClicked starts false.
        imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);


        // Opens the soft keyboard whenever the name editor gains focus. The requestFocus call in
        // the menu click handler triggers this.
        edtAcntName.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                input.showSoftInput(edtAcntName, InputMethodManager.SHOW_IMPLICIT);
            }
        });


    }

    /**
     * Binds every view held in a field from this fragment's own layout. It must run before
     * initListeners and the lifecycle methods that read those fields.
     */
    private void initViews(View v) {

        linrAcntStatus = v.findViewById(R.id.linrAcntStatus);
        txtAcntName = v.findViewById(R.id.txtAcntName);
        txtAcntStatus = v.findViewById(R.id.txtAcntStatus);
        txtAcntType = v.findViewById(R.id.txtAcntType);
        edtAcntName = v.findViewById(R.id.edtAcntName);
        imgAcntType = v.findViewById(R.id.imgAcntType);
        swtch = v.findViewById(R.id.swtch);
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.viewPager);
        progressBar1 = v.findViewById(R.id.progressBar1);
        progressStatus = v.findViewById(R.id.progressStatus);
        webView = v.findViewById(R.id.webView);
        linrParent = v.findViewById(R.id.linrParent);

    }

    /**
     * Routes tab selection and switch taps to this fragment's onTabSelected and onClick. It runs
     * from onActivityCreated, after initViews has filled both fields.
     */
    private void initListeners(){
        tabLayout.setOnTabSelectedListener(this);
        swtch.setOnClickListener(this);
    }

    /**
     * Called from onResume, which runs after onActivityCreated has bound txtToolbar, so every view
     * passed here is already bound.
     */
    private void setFonts(){

        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtAcntType, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtAcntName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtAcntStatus, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(activity, edtAcntName, "fonts/Roboto-Regular.ttf");
    }

    /**
     * The parent pager may call this before onActivityCreated has bound the host toolbar views,
     * hence the null checks. When the page becomes visible, it reapplies the rename-button role
     * rule for the account at ACCOUNT_POSITION, hides the filter button and restores the toolbar
     * title.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser){
            if(imgMenu!=null){
                if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                        && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (!AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                            equals("")) {
                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                                .equals("C") || (AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                                equals("C")))
                            imgMenu.setVisibility(View.GONE);
                        else
                            imgMenu.setVisibility(View.VISIBLE);
                    }
                }else{
                    if (!AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                            equals("")) {
                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                                .equals("C") || (AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType().
                                equals("C")))
                            imgMenu.setVisibility(View.GONE);
                        else
                            imgMenu.setVisibility(View.VISIBLE);
                    }
                }
                imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
            }
            if(imgFilter!=null)
                imgFilter.setVisibility(View.GONE);
            if(txtToolbar!=null) {
                txtToolbar.setText(activity.getString(R.string.txt_updt_acnt));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Moves the pager to the tapped tab's index, so the tab order from onCreateView decides which
     * page appears.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    /**
     * Shows progressBar1 and sends the new name for the login id of the entry at ACCOUNT_POSITION.
     * On success, it writes the name into the cached entry at pos and shows it, so other screens
     * reading the shared list see it. Both response paths close the editor. A network failure only
     * hides the progress bar and leaves the editor open.
     */
    private void updateThisAcntAccountUsername(String accntName) {

        progressBar1.setVisibility(View.VISIBLE);

        Map<String, String> header = new HashMap<>();
        // Bearer header built from the stored ACCESSTOKEN preference. When none is stored, the
        // fixed default string is sent instead. The same header is built the same way in
        // getAccountDetails and updateAcntStatus.
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            ConnectAccountRequestBeanMongo bean = new ConnectAccountRequestBeanMongo();
            bean.setAccountUsername(accntName);

            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateAccountMongo(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId(), header, bean)
                    .enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            // The toast shows the server's message. The cached account entry is
                            // updated before the text view reads it back, so the view and the
                            // shared list agree.
                            if (response.isSuccessful()) {
                                txtAcntName.setVisibility(View.VISIBLE);
                                edtAcntName.setVisibility(View.GONE);
                                isEditClicked = false;
                                imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
                                Utilities.getInstance().showToast(activity, response.body().getMessage());
                                AppConstants.accountsBeanArrayListMongo.get(pos).setAccountUsername(accntName);
                                txtAcntName.setText(AppConstants.accountsBeanArrayListMongo.get(pos).getAccountUsername());
                            } else {
                                txtAcntName.setVisibility(View.VISIBLE);
                                edtAcntName.setVisibility(View.GONE);
                                isEditClicked = false;
                                imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
                                // Error bodies are parsed as JSON. A 401 logs out. A "reasons"
                                // array with exactly one entry shows that entry's "message", and a
                                // longer array, or none, shows the top-level "message". Any parse
                                // failure, such as a non-JSON body or a missing key, falls back to
                                // the generic failure toast. Example:
                                // {"message":"A","reasons":[{"message":"B"}]} shows "B", and with
                                // two reasons it shows "A".
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                        if (jsonObject.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }

                            }

                            // Hidden after both the success and the error branch.
                            progressBar1.setVisibility(View.GONE);
                        }

                        // A transport failure shows only the generic toast. isEditClicked and the
                        // editor keep whatever state they had.
                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                            progressBar1.setVisibility(View.GONE);
                        }
                    });
        }else{
            // Same rename flow for the plain backend, using ConnectAccountRequestBean and
            // updateAccount. The response handling matches the branch above.
            ConnectAccountRequestBean bean = new ConnectAccountRequestBean();
            bean.setAccountUsername(accntName);

            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateAccount(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId(), header, bean)
                    .enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            if (response.isSuccessful()) {
                                txtAcntName.setVisibility(View.VISIBLE);
                                edtAcntName.setVisibility(View.GONE);
                                isEditClicked = false;
                                imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
                                Utilities.getInstance().showToast(activity, response.body().getMessage());
                                AppConstants.accountsBeanArrayList.get(pos).setAccountUsername(accntName);
                                txtAcntName.setText(AppConstants.accountsBeanArrayList.get(pos).getAccountUsername());
                            } else {
                                txtAcntName.setVisibility(View.VISIBLE);
                                edtAcntName.setVisibility(View.GONE);
                                isEditClicked = false;
                                imgMenu.setImageResource(R.drawable.ic_mode_edit_white_24px);
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                        if (jsonObject.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }

                            }

                            progressBar1.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                            progressBar1.setVisibility(View.GONE);
                        }
                    });
        }

    }

    /**
     * Fetches the current account's details and rebuilds the seven shared per-day slot lists from
     * the schedule. The caller shows the dialog first, and every callback path here dismisses it.
     * Error bodies are handled as in the rename request.
     */
    private void getAccountDetails() {

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getAccountsDetailsMongo(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId(), header)
                    .enqueue(new Callback<AccountDetailsResponseBeanMongo>() {
                        @Override
                        public void onResponse(Call<AccountDetailsResponseBeanMongo> call, Response<AccountDetailsResponseBeanMongo> response) {

                            if (response.isSuccessful()) {

                                // All seven day lists are cleared before filling. onResume calls
                                // this on every resume, so without clearing, each visit would
                                // append the same slots again.
                                if (AppConstants.slotBeanArrayListSunMongo.size() > 0)
                                    AppConstants.slotBeanArrayListSunMongo.clear();
                                if (AppConstants.slotBeanArrayListMonMongo.size() > 0)
                                    AppConstants.slotBeanArrayListMonMongo.clear();
                                if (AppConstants.slotBeanArrayListTueMongo.size() > 0)
                                    AppConstants.slotBeanArrayListTueMongo.clear();
                                if (AppConstants.slotBeanArrayListWedMongo.size() > 0)
                                    AppConstants.slotBeanArrayListWedMongo.clear();
                                if (AppConstants.slotBeanArrayListThuMongo.size() > 0)
                                    AppConstants.slotBeanArrayListThuMongo.clear();
                                if (AppConstants.slotBeanArrayListFriMongo.size() > 0)
                                    AppConstants.slotBeanArrayListFriMongo.clear();
                                if (AppConstants.slotBeanArrayListSatMongo.size() > 0)
                                    AppConstants.slotBeanArrayListSatMongo.clear();

                                // The Mongo response keeps one list per weekday under
                                // scheduleSlots. A null scheduleSlots leaves every day empty,
                                // while each day getter is read without a null check and is
                                // expected to return a list.
                                if(response.body().getResponse().getScheduleSlots()!=null) {
                                    if (!response.body().getResponse().getScheduleSlots().getMon().isEmpty()) {
                                        AppConstants.slotBeanArrayListMonMongo.addAll(response.body().getResponse().getScheduleSlots().getMon());
                                    }
                                    if (!response.body().getResponse().getScheduleSlots().getTue().isEmpty()) {
                                        AppConstants.slotBeanArrayListTueMongo.addAll(response.body().getResponse().getScheduleSlots().getTue());
                                    }
                                    if (!response.body().getResponse().getScheduleSlots().getWed().isEmpty()) {
                                        AppConstants.slotBeanArrayListWedMongo.addAll(response.body().getResponse().getScheduleSlots().getWed());
                                    }
                                    if (!response.body().getResponse().getScheduleSlots().getThu().isEmpty()) {
                                        AppConstants.slotBeanArrayListThuMongo.addAll(response.body().getResponse().getScheduleSlots().getThu());
                                    }
                                    if (!response.body().getResponse().getScheduleSlots().getFri().isEmpty()) {
                                        AppConstants.slotBeanArrayListFriMongo.addAll(response.body().getResponse().getScheduleSlots().getFri());
                                    }
                                    if (!response.body().getResponse().getScheduleSlots().getSat().isEmpty()) {
                                        AppConstants.slotBeanArrayListSatMongo.addAll(response.body().getResponse().getScheduleSlots().getSat());
                                    }
                                    if (!response.body().getResponse().getScheduleSlots().getSun().isEmpty()) {
                                        AppConstants.slotBeanArrayListSunMongo.addAll(response.body().getResponse().getScheduleSlots().getSun());
                                    }
                                }


                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                        if (jsonObject.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }
                            }

                            // The dialog is dismissed after both the success and the error branch
                            // of this callback.
                            Utilities.getInstance().dismissDialog(dialog, activity);
                        }

                        @Override
                        public void onFailure(Call<AccountDetailsResponseBeanMongo> call, Throwable t) {
                            // String.valueOf turns a null message into the text "null", so Log.e
                            // always gets a string.
                            Log.e("AccountDetails.java", String.valueOf(t.getMessage()));
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                            Utilities.getInstance().dismissDialog(dialog, activity);


                        }
                    });
        }else{
            // The plain backend returns schedule entries that each carry a dayName and a slot
            // list. Each entry is matched case-insensitively against "Mon" to "Sun". Entries with
            // other day names are dropped, and repeated days append. Example: entries ("mon", [a,
            // b]) and ("MON", [c]) leave the Monday list as [a, b, c].
            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).getAccountsDetails(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId(), header)
                    .enqueue(new Callback<AccountDetailsResponseBean>() {
                        @Override
                        public void onResponse(Call<AccountDetailsResponseBean> call, Response<AccountDetailsResponseBean> response) {

                            if (response.isSuccessful()) {

                                if (AppConstants.slotBeanArrayListSun.size() > 0)
                                    AppConstants.slotBeanArrayListSun.clear();
                                if (AppConstants.slotBeanArrayListMon.size() > 0)
                                    AppConstants.slotBeanArrayListMon.clear();
                                if (AppConstants.slotBeanArrayListTue.size() > 0)
                                    AppConstants.slotBeanArrayListTue.clear();
                                if (AppConstants.slotBeanArrayListWed.size() > 0)
                                    AppConstants.slotBeanArrayListWed.clear();
                                if (AppConstants.slotBeanArrayListThu.size() > 0)
                                    AppConstants.slotBeanArrayListThu.clear();
                                if (AppConstants.slotBeanArrayListFri.size() > 0)
                                    AppConstants.slotBeanArrayListFri.clear();
                                if (AppConstants.slotBeanArrayListSat.size() > 0)
                                    AppConstants.slotBeanArrayListSat.clear();

                                if (response.body().getResponse().getScheduleSlots().size() > 0) {
                                    for (int i = 0; i < response.body().getResponse().getScheduleSlots().size(); i++) {
                                        if (response.body().getResponse().getScheduleSlots().get(i).getDayName().equalsIgnoreCase("Mon"))
                                            AppConstants.slotBeanArrayListMon.addAll(response.body().getResponse().getScheduleSlots().get(i).getSlot());
                                        if (response.body().getResponse().getScheduleSlots().get(i).getDayName().equalsIgnoreCase("Tue"))
                                            AppConstants.slotBeanArrayListTue.addAll(response.body().getResponse().getScheduleSlots().get(i).getSlot());
                                        if (response.body().getResponse().getScheduleSlots().get(i).getDayName().equalsIgnoreCase("Wed"))
                                            AppConstants.slotBeanArrayListWed.addAll(response.body().getResponse().getScheduleSlots().get(i).getSlot());
                                        if (response.body().getResponse().getScheduleSlots().get(i).getDayName().equalsIgnoreCase("Thu"))
                                            AppConstants.slotBeanArrayListThu.addAll(response.body().getResponse().getScheduleSlots().get(i).getSlot());
                                        if (response.body().getResponse().getScheduleSlots().get(i).getDayName().equalsIgnoreCase("Fri"))
                                            AppConstants.slotBeanArrayListFri.addAll(response.body().getResponse().getScheduleSlots().get(i).getSlot());
                                        if (response.body().getResponse().getScheduleSlots().get(i).getDayName().equalsIgnoreCase("Sat"))
                                            AppConstants.slotBeanArrayListSat.addAll(response.body().getResponse().getScheduleSlots().get(i).getSlot());
                                        if (response.body().getResponse().getScheduleSlots().get(i).getDayName().equalsIgnoreCase("Sun"))
                                            AppConstants.slotBeanArrayListSun.addAll(response.body().getResponse().getScheduleSlots().get(i).getSlot());
                                    }
                                }

                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                        if (jsonObject.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }
                            }

                            Utilities.getInstance().dismissDialog(dialog, activity);
                        }

                        @Override
                        public void onFailure(Call<AccountDetailsResponseBean> call, Throwable t) {
                            Log.e("AccountDetails.java", String.valueOf(t.getMessage()));
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                            Utilities.getInstance().dismissDialog(dialog, activity);


                        }
                    });
        }
    }

    /**
     * Toggles pause or resume for the current account; onClick calls it only when the switch tag
     * is non-null and not a reconnect or authorize state. Tag "Y" (running) asks the server to
     * pause and tag "N" asks it to resume. While the request runs, progressStatus replaces the
     * switch and the status text, and every callback path restores them.
     */
    private void updateAcntStatus() {

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));


        if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            ConnectAccountRequestBeanMongo bean = new ConnectAccountRequestBeanMongo();
            // Mongo requests carry a boolean: tag "Y" sends isPaused true and any other tag sends
            // false.
            if(swtch.getTag().toString().equalsIgnoreCase("Y")){ // running
                bean.setIsPaused(true);
            }else{
                bean.setIsPaused(false);
            }


            progressStatus.setVisibility(View.VISIBLE);
            swtch.setVisibility(View.GONE);
            txtAcntStatus.setVisibility(View.GONE);

            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateAccountMongo(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId(), header, bean)
                    .enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            if (response.isSuccessful()) {


                                // The cached entry is updated from the tag before the tag is
                                // flipped below. At this point the tag still holds the state
                                // before the toggle, so "Y" (was running) records paused.
                                if(swtch.getTag().toString().equalsIgnoreCase("Y")){ // running
                                    AppConstants.accountsBeanArrayListMongo.get(pos).setPaused(true);
                                }else{
                                    AppConstants.accountsBeanArrayListMongo.get(pos).setPaused(false);
                                }

                                // Flips the tag, the icon and the label together. acnt_status
                                // keeps the new label so that a later onResume shows it. When the
                                // activity is gone, none of this runs, and the spinner stays in
                                // place of the switch.
                                if (activity != null) {
                                    if (swtch.getTag() != null && swtch.getTag().equals("N")) {
                                        swtch.setTag("Y");
                                        swtch.setImageResource(R.drawable.ic_on_switch);
                                        txtAcntStatus.setText(activity.getString(R.string.txtRunning));

                                        acnt_status = activity.getString(R.string.txtRunning);

                                    } else if (swtch.getTag() != null && swtch.getTag().equals("Y")) {
                                        swtch.setTag("N");
                                        swtch.setImageResource(R.drawable.ic_off_switch);
                                        txtAcntStatus.setText(activity.getString(R.string.txtPaused));

                                        acnt_status = activity.getString(R.string.txtPaused);
                                    }
                                    Utilities.getInstance().showToast(activity, response.body().getMessage());

                                    progressStatus.setVisibility(View.GONE);
                                    swtch.setVisibility(View.VISIBLE);
                                    txtAcntStatus.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Error handling matches the rename request. The tag is left
                                // unchanged, so the switch still shows the state before the tap
                                // and the user can tap again.
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                        if (jsonObject.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }

                                progressStatus.setVisibility(View.GONE);
                                swtch.setVisibility(View.VISIBLE);
                                txtAcntStatus.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                            progressStatus.setVisibility(View.GONE);
                            swtch.setVisibility(View.VISIBLE);
                            txtAcntStatus.setVisibility(View.VISIBLE);
                        }
                    });
        }else{
            // The plain backend receives the tag string itself as isPaused. Tapping a running
            // switch (tag "Y") sends "Y", a pause request, and "N" sends a resume request.
            ConnectAccountRequestBean bean = new ConnectAccountRequestBean();
            bean.setIsPaused(swtch.getTag().toString());


            progressStatus.setVisibility(View.VISIBLE);
            swtch.setVisibility(View.GONE);
            txtAcntStatus.setVisibility(View.GONE);

            Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateAccount(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId(), header, bean)
                    .enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            if (response.isSuccessful()) {

                                // Stores the same string in the cached entry, so onResume later
                                // maps isPaused "Y" to the off icon with tag "N" and "N" to the on
                                // icon with tag "Y".
                                AppConstants.accountsBeanArrayList.get(pos).setIsPaused(swtch.getTag().toString());

                                if (activity != null) {
                                    if (swtch.getTag() != null && swtch.getTag().equals("N")) {
                                        swtch.setTag("Y");
                                        swtch.setImageResource(R.drawable.ic_on_switch);
                                        txtAcntStatus.setText(activity.getString(R.string.txtRunning));

                                        acnt_status = activity.getString(R.string.txtRunning);

                                    } else if (swtch.getTag() != null && swtch.getTag().equals("Y")) {
                                        swtch.setTag("N");
                                        swtch.setImageResource(R.drawable.ic_off_switch);
                                        txtAcntStatus.setText(activity.getString(R.string.txtPaused));

                                        acnt_status = activity.getString(R.string.txtPaused);

                                    }
                                    Utilities.getInstance().showToast(activity, response.body().getMessage());

                                    progressStatus.setVisibility(View.GONE);
                                    swtch.setVisibility(View.VISIBLE);
                                    txtAcntStatus.setVisibility(View.VISIBLE);
                                }
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                    if (response.code() == 401) {
                                        Utilities.getInstance().logout(activity);
                                    } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                        if (jsonObject.getJSONArray("reasons").length() == 1)
                                            Utilities.getInstance().showToast(activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                        else
                                            Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    } else {
                                        Utilities.getInstance().showToast(activity, jsonObject.getString("message"));
                                    }

                                } catch (Exception e) {
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                }

                                progressStatus.setVisibility(View.GONE);
                                swtch.setVisibility(View.VISIBLE);
                                txtAcntStatus.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                            progressStatus.setVisibility(View.GONE);
                            swtch.setVisibility(View.VISIBLE);
                            txtAcntStatus.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Runs after onActivityCreated on each resume. It sets fonts, derives the switch state and
     * visibility from the cached entry at pos, shows the account type icon and name from the
     * "account_id" argument, then shows the dialog and fetches details when online and the list is
     * not empty.
     */
    @Override
    public void onResume() {
        super.onResume();

        setFonts();

        if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                && AppConstants.SOURCE.equalsIgnoreCase("M")) {

            // Per-account fields are only filled when pos indexes the Mongo list. Otherwise the
            // previous switch state and texts stay.
            if(pos<AppConstants.accountsBeanArrayListMongo.size() && pos!=-1) {
                // Mongo state selection, in order: a "users" account whose app-install flag is
                // false gets "authorize"; an account not flagged for reconnect gets running or
                // paused; a reconnect-flagged account that is not "instagram" gets "reconnect";
                // and a reconnect-flagged "instagram" account still gets running or paused.
                // Example: "instagram", reconnect true, paused false gives tag "Y".
                if (AppConstants.accountsBeanArrayListMongo.get(pos).getAccountType().equals("users")
                         && !AppConstants.accountsBeanArrayListMongo.get(pos).getFbAppInstall()) {
                    txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.red_upgrd));
                    txtAcntStatus.setText(activity.getResources().getString(R.string.txtAuthorize));
                    swtch.setImageResource(R.drawable.ic_authorize);
                    swtch.setTag("authorize");
                } else if (!AppConstants.accountsBeanArrayListMongo.get(pos).isReconnect()) {
                    txtAcntStatus.setText(acnt_status);
                    txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.gray_hint));

                    // A paused account shows the off icon with tag "N", so the next tap sends a
                    // resume request. A running account shows the on icon with tag "Y".
                    if (AppConstants.accountsBeanArrayListMongo.get(pos).isPaused()) { // if paused

                        swtch.setImageResource(R.drawable.ic_off_switch);
                        swtch.setTag("N");

                    } else if (AppConstants.accountsBeanArrayListMongo.get(pos).isPaused()==false) {
                        swtch.setImageResource(R.drawable.ic_on_switch);
                        swtch.setTag("Y");
                    }
                } else if (!AppConstants.accountsBeanArrayListMongo.get(pos).getAccountType().equals("instagram")) {
                    txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.red_upgrd));
                    txtAcntStatus.setText(activity.getResources().getString(R.string.txtRecnct));
                    swtch.setImageResource(R.drawable.ic_reconnect);

                    swtch.setTag("reconnect");
                } else {
                    txtAcntStatus.setText(acnt_status);
                    txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.gray_hint));

                    if (AppConstants.accountsBeanArrayListMongo.get(pos).isPaused()) { // if paused

                        swtch.setImageResource(R.drawable.ic_off_switch);
                        swtch.setTag("N");

                    } else if (AppConstants.accountsBeanArrayListMongo.get(pos).isPaused()==false) {
                        swtch.setImageResource(R.drawable.ic_on_switch);
                        swtch.setTag("Y");
                    }
                }

                txtAcntName.setText(AppConstants.accountsBeanArrayListMongo.get(pos).getAccountUsername());


                // The status row uses the role rule without the empty-access check. The rename
                // button below applies it only when the access type is non-empty, and otherwise
                // keeps the visibility that onActivityCreated gave it.
                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") || (AppConstants.accountsBeanArrayListMongo.get(pos).getAccessType().equals("C")))
                    linrAcntStatus.setVisibility(View.GONE);
                else
                    linrAcntStatus.setVisibility(View.VISIBLE);

                if (!AppConstants.accountsBeanArrayListMongo.get(pos).getAccessType().
                        equals("")) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") || (AppConstants.accountsBeanArrayListMongo.get(pos).getAccessType().
                            equals("C")))
                        imgMenu.setVisibility(View.GONE);
                    else
                        imgMenu.setVisibility(View.VISIBLE);
                }
            }
            // "account_id" from the arguments picks the icon and type label through
            // AccountTypeDetails. getString resolves the label's string resource id.
            imgAcntType.setImageResource(new AccountTypeDetails().getAccountTypeResources(bundle.getInt("account_id")).getAccount_icon());
            txtAcntType.setText(getString(new AccountTypeDetails().getAccountTypeResources(Integer.valueOf(bundle.getInt("account_id"))).getType()));

            // The dialog is shown only when a fetch actually starts, because getAccountDetails's
            // callbacks are what dismiss it. With an empty list, neither happens.
            if (Utilities.getInstance().isInternetConnected(activity)) {
                if(AppConstants.accountsBeanArrayListMongo.size()>0) {
                    Utilities.getInstance().showDialog(dialog);
                    getAccountDetails();
                }
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }

            if(imgFilter!=null)
                imgFilter.setVisibility(View.GONE);
        }else {
            // Plain-backend state selection: a "users" account with fbAppInstall "N" gets
            // "authorize"; systemBaseStatus "Y" gets running or paused from isPaused "Y" or "N";
            // systemBaseStatus "N" gets "reconnect" unless the type is "instagram", which keeps
            // running or paused. A null or other systemBaseStatus leaves the switch's icon and tag
            // as they were.
            if(pos<AppConstants.accountsBeanArrayList.size() && pos!=-1) {
                if (AppConstants.accountsBeanArrayList.get(pos).getAccountType().equals("users")
                        && AppConstants.accountsBeanArrayList.get(pos).getFbAppInstall().equals("N")) {
                    txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.red_upgrd));
                    txtAcntStatus.setText(activity.getResources().getString(R.string.txtAuthorize));
                    swtch.setImageResource(R.drawable.ic_authorize);
                    swtch.setTag("authorize");
                } else if (!Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(pos).getSystemBaseStatus()) && AppConstants.accountsBeanArrayList.get(pos).getSystemBaseStatus().equals("Y")) {
                    txtAcntStatus.setText(acnt_status);
                    txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.gray_hint));

                    if (AppConstants.accountsBeanArrayList.get(pos).getIsPaused().equals("Y")) { // if paused

                        swtch.setImageResource(R.drawable.ic_off_switch);
                        swtch.setTag("N");

                    } else if (AppConstants.accountsBeanArrayList.get(pos).getIsPaused().equals("N")) {
                        swtch.setImageResource(R.drawable.ic_on_switch);
                        swtch.setTag("Y");
                    }
                } else if ("N".equals(AppConstants.accountsBeanArrayList.get(pos).getSystemBaseStatus())) {
                    if (!AppConstants.accountsBeanArrayList.get(pos).getAccountType().equals("instagram")) {
                        txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.red_upgrd));
                        txtAcntStatus.setText(activity.getResources().getString(R.string.txtRecnct));
                        swtch.setImageResource(R.drawable.ic_reconnect);

                        swtch.setTag("reconnect");
                    } else {
                        txtAcntStatus.setText(acnt_status);
                        txtAcntStatus.setTextColor(activity.getResources().getColor(R.color.gray_hint));

                        if (AppConstants.accountsBeanArrayList.get(pos).getIsPaused().equals("Y")) { // if paused

                            swtch.setImageResource(R.drawable.ic_off_switch);
                            swtch.setTag("N");

                        } else if (AppConstants.accountsBeanArrayList.get(pos).getIsPaused().equals("N")) {
                            swtch.setImageResource(R.drawable.ic_on_switch);
                            swtch.setTag("Y");
                        }
                    }
                }

                txtAcntName.setText(AppConstants.accountsBeanArrayList.get(pos).getAccountUsername());


                if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") || (AppConstants.accountsBeanArrayList.get(pos).getAccessType().equals("C")))
                    linrAcntStatus.setVisibility(View.GONE);
                else
                    linrAcntStatus.setVisibility(View.VISIBLE);

                if (!AppConstants.accountsBeanArrayList.get(pos).getAccessType().
                        equals("")) {
                    if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") || (AppConstants.accountsBeanArrayList.get(pos).getAccessType().
                            equals("C")))
                        imgMenu.setVisibility(View.GONE);
                    else
                        imgMenu.setVisibility(View.VISIBLE);
                }
            }
            imgAcntType.setImageResource(new AccountTypeDetails().getAccountTypeResources(bundle.getInt("account_id")).getAccount_icon());
            txtAcntType.setText(getString(new AccountTypeDetails().getAccountTypeResources(Integer.valueOf(bundle.getInt("account_id"))).getType()));

            if (Utilities.getInstance().isInternetConnected(activity)) {
                if(AppConstants.accountsBeanArrayList.size()>0) {
                    Utilities.getInstance().showDialog(dialog);
                    getAccountDetails();
                }
            } else {
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
            }

            if(imgFilter!=null)
                imgFilter.setVisibility(View.GONE);

        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Only the switch is handled, and only when online. Tag "reconnect" starts a per-type login
     * flow, "authorize" shows the group authorization dialog, and any other non-null tag toggles
     * the status.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.swtch:
                if (Utilities.getInstance().isInternetConnected(activity)) {
                    if (swtch.getTag() != null && swtch.getTag().equals("reconnect")) {

                        // Reconnect
                    if((!Utilities.getInstance().checkNullity(AppConstants.SOURCE))
                            && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                        // Users whose ROLE is "T" may reconnect only when PERM_CONNECT_ACNT is
                        // "Y"; every other role is allowed. Example: ROLE "T" with the permission
                        // "N" gets the not-allowed toast and no flow starts.
                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).
                                equals("T") && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                        } else {
                            // ACCOUNT_ID is stored globally because the VK callback in
                            // onActivityResult reads it later to choose the profile fetch.
                            AppConstants.ACCOUNT_ID = AppConstants.accountsBeanArrayListMongo.get(pos).getAccountId();
                            // Dispatches on the account type string, and unknown types do nothing.
                            // "suitcase" and "linkedin" use the same web login with the account
                            // and unique ids. "facebook-official" and "users" use the token update
                            // with the page or group id and the callback manager. "pinterest-p"
                            // starts the board login with no unique id.
                            switch (AppConstants.accountsBeanArrayListMongo.get(pos).getAccountType()) {

                                case "suitcase":
                                    new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayListMongo.get(pos).getAccountId(), AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId(), webView, responseHandler, dialog, fragment).connectLinkedInAccount();
                                    break;

                                case "facebook-official":
                                    new ConnectAccountUtils(activity, AppConstants.ID_FACEBOOK_PAGE, AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId(), callbackManager, fragment, dialog, fragment).updateWithToken();
                                    break;

                                case "pinterest-p":
                                    new ConnectAccountUtils(activity, AppConstants.ID_PINTEREST_BOARD, "", webView, responseHandler, dialog, fragment).connectPinterest();
                                    break;

                                case "twitter":
                                    new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId(), responseHandler, dialog, fragment, webView).connectTwitterAccount();
                                    break;

                                case "tumblr":
                                    // From API 23, the "tumblr" reconnect runs in app through
                                    // getTumblrBlogs. Older versions open the login address in a
                                    // browser, and a device without a browser ignores the tap.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId(), "https://app.scheduler.example/account-login/tumblrauth?from=reconnect", responseHandler, dialog, fragment).getTumblrBlogs();
                                    } else {
                                        String tumblr_oauth = "https://app.scheduler.example/account-login/tumblrauth?from=reconnect";

                                        Uri uri = Uri.parse(tumblr_oauth);
                                        Intent startTumblrBrowser = new Intent(Intent.ACTION_VIEW, uri);

                                        try {

                                            activity.startActivity(startTumblrBrowser);
                                        } catch (ActivityNotFoundException e) {
                                            // Do nothing

                                        }

                                    }
                                    break;

                                // The unique id is kept in a static field because the VK login
                                // result arrives later in onActivityResult, where the VK callback
                                // passes it to getVkProfile. "vk-group" below follows the same
                                // path.
                                case "vk":
                                    AppConstants.VK_UNIQUE_ID = AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId();
                                    VKSdk.login(activity, AppConstants.vk_scope);
                                    break;

                                case "users":
                                    new ConnectAccountUtils(activity, AppConstants.ID_FACEBOOK_GROUP, AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId(), callbackManager, fragment, dialog, fragment).updateWithToken();
                                    break;

                                case "linkedin":
                                    new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayListMongo.get(pos).getAccountId(), AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId(), webView, responseHandler, dialog, fragment).connectLinkedInAccount();
                                    break;

                                case "vk-group":
                                    AppConstants.VK_UNIQUE_ID = AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId();
                                    VKSdk.login(activity, AppConstants.vk_scope);
                                    break;

                                // The unique and page ids are stored statically for
                                // onActivityResult, which passes them to getGooglePlusProfile. The
                                // intent is launched from the activity with request code
                                // GOOGLE_SIGN_IN, so the result reaches this fragment only if the
                                // host forwards it.
                                case "briefcase":

                                    AppConstants.GPLUS_UNIQUE_ID = AppConstants.accountsBeanArrayListMongo.get(pos).getUniqueId();
                                    AppConstants.GPLUS_PAGE_ID = AppConstants.accountsBeanArrayListMongo.get(pos).getPageId();

                                    Intent signInIntent = googleSignInClient.getSignInIntent();
                                    activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);

                                    break;


                            }
                        }

                        }else{
                        // Same permission rule and per-type dispatch as the "M" branch, reading
                        // ids from the plain account list.
                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).
                                equals("T") && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.txtRecnctNtAllowed));
                        } else {
                            AppConstants.ACCOUNT_ID = AppConstants.accountsBeanArrayList.get(pos).getAccountId();
                            switch (AppConstants.accountsBeanArrayList.get(pos).getAccountType()) {

                                case "suitcase":
                                    new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayList.get(pos).getAccountId(), AppConstants.accountsBeanArrayList.get(pos).getUniqueId(), webView, responseHandler, dialog, fragment).connectLinkedInAccount();
                                    break;

                                case "facebook-official":
                                    new ConnectAccountUtils(activity, AppConstants.ID_FACEBOOK_PAGE, AppConstants.accountsBeanArrayList.get(pos).getUniqueId(), callbackManager, fragment, dialog, fragment).updateWithToken();
                                    break;

                                case "pinterest-p":
                                    new ConnectAccountUtils(activity, AppConstants.ID_PINTEREST_BOARD, "", webView, responseHandler, dialog, fragment).connectPinterest();
                                    break;

                                case "twitter":
                                    new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayList.get(pos).getUniqueId(), responseHandler, dialog, fragment, webView).connectTwitterAccount();
                                    break;

                                case "tumblr":
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayList.get(pos).getUniqueId(), "https://app.scheduler.example/account-login/tumblrauth?from=reconnect", responseHandler, dialog, fragment).getTumblrBlogs();
                                    } else {
                                        String tumblr_oauth = "https://app.scheduler.example/account-login/tumblrauth?from=reconnect";

                                        Uri uri = Uri.parse(tumblr_oauth);
                                        Intent startTumblrBrowser = new Intent(Intent.ACTION_VIEW, uri);

                                        try {

                                            activity.startActivity(startTumblrBrowser);
                                        } catch (ActivityNotFoundException e) {
                                            // Do nothing

                                        }

                                    }
                                    break;

                                case "vk":
                                    AppConstants.VK_UNIQUE_ID = AppConstants.accountsBeanArrayList.get(pos).getUniqueId();
                                    VKSdk.login(activity, AppConstants.vk_scope);
                                    break;

                                case "users":
                                    new ConnectAccountUtils(activity, AppConstants.ID_FACEBOOK_GROUP, AppConstants.accountsBeanArrayList.get(pos).getUniqueId(), callbackManager, fragment, dialog, fragment).updateWithToken();
                                    break;

                                case "linkedin":
                                    new ConnectAccountUtils(activity, AppConstants.accountsBeanArrayList.get(pos).getAccountId(), AppConstants.accountsBeanArrayList.get(pos).getUniqueId(), webView, responseHandler, dialog, fragment).connectLinkedInAccount();
                                    break;

                                case "vk-group":
                                    AppConstants.VK_UNIQUE_ID = AppConstants.accountsBeanArrayList.get(pos).getUniqueId();
                                    VKSdk.login(activity, AppConstants.vk_scope);
                                    break;

                                case "briefcase":

                                    AppConstants.GPLUS_UNIQUE_ID = AppConstants.accountsBeanArrayList.get(pos).getUniqueId();
                                    AppConstants.GPLUS_PAGE_ID = AppConstants.accountsBeanArrayList.get(pos).getPageId();

                                    Intent signInIntent = googleSignInClient.getSignInIntent();
                                    activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN);

                                    break;


                            }
                        }
                    }
                    } else if (swtch.getTag() != null && swtch.getTag().equals("authorize")) {

                        // Show alert dialog for authorize fb group
                        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).
                                equals("T") && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {

                            Utilities.getInstance().showToast(activity, activity.getString(R.string.txtAuthNtAllowed));
                        } else {

                            showFbGroupAuthorizeAlert();
                        }
                    } else if (swtch.getTag() != null) {
                        // Functionality for Active and Paused status

                        Utilities.getInstance().firebaseEventAnalytics(activity,"Update",SharedPreferencesHelper.getPreferences("COMPANY_ID","",MyApplication.sharedPreferences),"AccountStatus");

                        updateAcntStatus();

                    }
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                }
                break;

        }

    }

    /**
     * Every result is offered to each handler in turn rather than to one: the Facebook callback
     * manager, then Pinterest when the result carries its extra, then VK, then Google sign-in by
     * request code. super only runs for results the VK SDK did not handle.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {



        if (callbackManager != null) {

            callbackManager.onActivityResult(requestCode, resultCode, data);

        }

        // The Pinterest access_token query value is URL-decoded into the global token, e.g.
        // "a%20b" becomes "a b". An undecodable value, or any "error" parameter even alongside a
        // token, leaves the token empty. The PDK client is notified either way.
        if (pdkClient != null && data != null
                && data.hasExtra("PDKCLIENT_EXTRA_RESULT")) {

            Uri uri = Uri.parse(data.getStringExtra("PDKCLIENT_EXTRA_RESULT"));

            if (uri != null) {

                if (uri.getQueryParameter("access_token") != null) {

                    String accessToken = uri.getQueryParameter("access_token");
                    try {
                        AppConstants.PINTEREST_ACCESSTOKEN = URLDecoder.decode(accessToken, "UTF-8");
                    } catch (UnsupportedEncodingException exception) {
                        Utils.loge(exception.getLocalizedMessage());
                        AppConstants.PINTEREST_ACCESSTOKEN = "";
                    }
                }

                if (uri.getQueryParameter("error") != null) {
                    AppConstants.PINTEREST_ACCESSTOKEN = "";
                }
            }
            pdkClient.onOauthResponse(requestCode, resultCode, data);

        }
        // VKSdk.onActivityResult returns true when it consumed the result. A successful login
        // fetches the VK profile for either VK account id using the stored unique id, and errors
        // are ignored.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {

                if (AppConstants.ACCOUNT_ID.equals(AppConstants.ID_VK)) {
                    new ConnectAccountUtils(activity, res, AppConstants.ACCOUNT_ID, AppConstants.VK_UNIQUE_ID, responseHandler, dialog, fragment).getVkProfile();
                } else if (AppConstants.ACCOUNT_ID.equals(AppConstants.ID_VK_COMMUNITY)) {
                    new ConnectAccountUtils(activity, res, AppConstants.ACCOUNT_ID, AppConstants.VK_UNIQUE_ID, responseHandler, dialog, fragment).getVkProfile();
                }
            }


            @Override
            public void onError(VKError error) {

            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Runs whenever the request code matches, whatever the result code, and passes the stored
        // unique and page ids to the profile fetch.
        if (requestCode == GOOGLE_SIGN_IN){
            new ConnectAccountUtils(activity, data, this, dialog, this, AppConstants.GPLUS_UNIQUE_ID,AppConstants.GPLUS_PAGE_ID)
                    .getGooglePlusProfile();
        }
    }

    /**
     * Called by ConnectAccountUtils when a reconnect request finishes. The body's class picks the
     * plain or Mongo path. Both collect failed and reconnected usernames, toast a summary, dismiss
     * the dialog, empty the shared account list and replace the container with
     * ManageAccountsFragment. A non-successful response goes to the shared failure handler.
     */
    @Override
    public void onApiSuccess(Response response) {


        if (response.isSuccessful()) {

            // Becomes false when any reconnected entry reports the app-install flag "N" (or false
            // for Mongo). It is passed inverted as showFbGroupAlert to the next screen.
            boolean isFbGroupAccntSuccess = true;

            if(response.body() instanceof ConnectAcntResponseBean) {

                List<String> failedAccounts = new ArrayList<>();
                List<String> successAccounts = new ArrayList<>();

                if (((ConnectAcntResponseBean) response.body()).getResponse() != null
                        && ((ConnectAcntResponseBean) response.body()).getResponse().size() > 0) {
                    for (int i = 0; i < ((ConnectAcntResponseBean) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBean) response.body()).getResponse().get(i).getSuccess()) {
                            failedAccounts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        } else {
                            if ((!Utilities.getInstance().checkNullity(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getFbAppInstall()))
                                    && ((ConnectAcntResponseBean) response.body()).getResponse().get(i).getFbAppInstall().equals("N")) {
                                isFbGroupAccntSuccess = false;
                            }

                            successAccounts.add(((ConnectAcntResponseBean) response.body()).getResponse().get(i).getAccountUsername());
                        }

                    }
                }

                // Any failure wins: the toast lists only the failed names, and otherwise it lists
                // the reconnected ones. Stripping the first and last characters removes the list
                // brackets, e.g. "[alice, bob]" becomes "alice, bob", and "[]" becomes an empty
                // string.
                if (failedAccounts.size() > 0) {
                    String str = failedAccounts.toString();
                    str = str.substring(1, str.length() - 1);

                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + str + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String str = successAccounts.toString();
                    str = str.substring(1, str.length() - 1);

                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + str + " " + activity.getString(R.string.toast_sucsfly));
                }

                Utilities.getInstance().dismissDialog(dialog, activity);

                // The shared list is emptied before leaving, so pos and ACCOUNT_POSITION no longer
                // index anything once this screen is replaced.
                if (AppConstants.accountsBeanArrayList.size() > 0)
                    AppConstants.accountsBeanArrayList.clear();

                Fragment fragment = new ManageAccountsFragment();
                FragmentTransaction fragmentTransaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showFbGroupAlert", !isFbGroupAccntSuccess);
                fragment.setArguments(bundle);
                // commitAllowingStateLoss lets the replacement go through even if the network
                // callback arrives after the activity has saved its state, where commit would
                // throw.
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            else if(response.body() instanceof ConnectAcntResponseBeanMongo){

                List<String> failedAccounts = new ArrayList<>();
                List<String> successAccounts = new ArrayList<>();

                if (((ConnectAcntResponseBeanMongo) response.body()).getResponse() != null
                        && ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size() > 0) {
                    for (int i = 0; i < ((ConnectAcntResponseBeanMongo) response.body()).getResponse().size(); i++) {
                        if (!((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getSuccess()) {
                            failedAccounts.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getAccountUsername());
                        } else {
                            // The Mongo flag is a Boolean object: null counts as installed, and
                            // only an explicit false clears isFbGroupAccntSuccess.
                            if ((((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getFbAppInstall()!=null)
                                    && !((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getFbAppInstall()) {
                                isFbGroupAccntSuccess = false;
                            }

                            successAccounts.add(((ConnectAcntResponseBeanMongo) response.body()).getResponse().get(i).getAccountUsername());
                        }

                    }
                }

                if (failedAccounts.size() > 0) {
                    String str = failedAccounts.toString();
                    str = str.substring(1, str.length() - 1);

                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_sorry) + " " + str + " " + activity.getString(R.string.toast_nt_cnctd));
                } else {
                    String str = successAccounts.toString();
                    str = str.substring(1, str.length() - 1);

                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_recnctd) + " " + str + " " + activity.getString(R.string.toast_sucsfly));
                }
                Utilities.getInstance().dismissDialog(dialog, activity);

                if (AppConstants.accountsBeanArrayListMongo.size() > 0)
                    AppConstants.accountsBeanArrayListMongo.clear();

                Fragment fragment = new ManageAccountsFragment();
                FragmentTransaction fragmentTransaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showFbGroupAlert", !isFbGroupAccntSuccess);
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, fragment);
                fragmentTransaction.commitAllowingStateLoss();

            }
        } else {
            // A non-2xx response to a reconnect dismisses the dialog and leaves the message to the
            // shared failure handler in Utilities.
            Utilities.getInstance().dismissDialog(dialog, activity);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }

    }

    @Override
    public void onApiFailure(Throwable t) {
        // A transport failure in a reconnect dismisses the dialog and shows the generic failure
        // toast, and the screen stays as it is.
        Utilities.getInstance().dismissDialog(dialog, activity);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored only when the context is an Activity. Every other method reads
        // this field rather than calling getActivity().
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Explains that the group needs authorization. The positive button opens the web accounts page
     * in a browser, and the negative button only closes the dialog.
     */
    private void showFbGroupAuthorizeAlert(){
        new MaterialDialog.Builder(activity)
                .content(R.string.txtAuthFbGroup)
                .positiveText(R.string.txtAuthorize)
                .positiveColorRes(R.color.blue)
                .negativeText(R.string.btn_Ok)
                .onPositive((dialog, which) -> {
                    Uri uri = Uri.parse("https://app.scheduler.example/accounts");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(browserIntent);
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();

    }

}
