/*
 * Lists connectable account types in a RecyclerView and, when a row is tapped, starts the connect
 * flow for that type. Binding sets each row's name, icon and background from the account bean and
 * AccountTypeDetails. A tap calls showAlert, which builds a dialog and hands off to
 * isDialogToBeShown. That method switches on the account type string and either builds a
 * ConnectAccountUtils wired to the fragment's callback manager, response handler, progress dialog
 * and web view, launches Google or VK sign-in on the host activity, asks for a username, or opens
 * a URL in a browser. changeList swaps the backing list and redraws all rows.
 */
package welnetro.co.accounts.view.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vk.sdk.VKSdk;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.ConnectAccountBean;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.presenter.AccountsPresenter;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.fragments.ConnectAccountFragment;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

public class ConnectAccountsAdapter extends RecyclerView.Adapter<ConnectAccountsAdapter.ViewHolder> {

    /**
     * Presenter used only by the username dialog, to send the connect request for TikTok and
     * Instagram accounts.
     */
    private final AccountsPresenter accountsPresenter;
    /**
     * Host fragment whose callbackManager, responseHandler, dialog, webView and googleSignInClient
     * are read at tap time and handed to each connect flow.
     */
    public final ConnectAccountFragment fragment;
    public List<ConnectAccountBean.Account> items;
    /**
     * Username field of the most recently opened input dialog; it is assigned after show()
     * returns, and the Submit handler reads it when pressed.
     */
    private EditText edtUsername;
    public Context context;
    /**
     * Request code passed to startActivityForResult for Google sign-in, so the sign-in result
     * comes back to the activity tagged with 52.
     */
    public int GOOGLE_SIGN_IN = 52;
    /**
     * Container inside the connect dialog's custom view that receives the header row built in
     * isDialogToBeShown.
     */
    private LinearLayout linr;
    /**
     * Dialog rebuilt on each tap; the Facebook branches dismiss it before starting their token
     * flow.
     */
    public MaterialDialog accounts_dialog;
    /**
     * Return value of isDialogToBeShown; it starts false and each loop pass sets it to false
     * again.
     */
    private boolean isDialogToBeShown = false;


    public ConnectAccountsAdapter(Context context, List<ConnectAccountBean.Account> items, ConnectAccountFragment fragment) {
        this.items = items;
        this.context = context;
        accountsPresenter = new AccountsPresenter();
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_connect_accounts, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final ConnectAccountBean.Account account = items.get(i);

        // When checkNullity reports the name missing, the text is cleared so a recycled row does
        // not keep the previous account's name.
        if (Utilities.getInstance().checkNullity(account.getAccountName())) {
            viewHolder.txtAcntTypeName.setText("");
        } else viewHolder.txtAcntTypeName.setText(account.getAccountName());


        // Rows without an account type get the generic groups icon; otherwise both the icon and
        // the background colour are looked up by account id, not by the type string.
        if (Utilities.getInstance().checkNullity(account.getAccountType()))
            viewHolder.imgAcntType.setImageResource(R.drawable.ic_groups);
        else {
            viewHolder.imgAcntType.setImageResource(new AccountTypeDetails().getAccountTypeResources(account.getAccountId()).getAccount_icon());
            Utilities.getInstance().changeBackGroundDrawableColor(viewHolder.linrAcnt, context.getResources().getColor(new AccountTypeDetails().getAccountTypeResources(Integer.valueOf(account.getAccountId())).getBackground_color()));

        }

        // getAdapterPosition returns -1 while a row is being removed, and showAlert indexes items
        // by that position, so such taps are ignored.
        viewHolder.linrAcnt.setOnClickListener(view -> {
            if (viewHolder.getAdapterPosition() != -1)
                showAlert(context, viewHolder);
        });

        Utilities.getInstance().setFont(context, viewHolder.txtAcntTypeName, "fonts/Roboto-Regular.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's name, icon and clickable container so binding does not repeat the
     * findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtAcntTypeName;
        private final ImageView imgAcntType;
        private final LinearLayout linrAcnt;

        public ViewHolder(View v) {
            super(v);
            txtAcntTypeName = v.findViewById(R.id.txtAcntTypeName);
            imgAcntType = v.findViewById(R.id.imgAcntType);
            linrAcnt = v.findViewById(R.id.linrAcnt);
        }
    }


    /**
     * Builds the connect dialog with its custom layout, then lets isDialogToBeShown start the flow
     * for the tapped row and add a header; the dialog is shown only if that method returns true.
     */
    private void showAlert(Context mContext, ViewHolder viewHolder) {
        accounts_dialog = new MaterialDialog.Builder(mContext)
                .title(R.string.txtCnctAcnts)
                .customView(R.layout.custom_dialog_connect_account, true)
                .build();

        if (accounts_dialog != null)
            linr = accounts_dialog.getCustomView().findViewById(R.id.linr);

        if (isDialogToBeShown(viewHolder, mContext))
            accounts_dialog.show();

    }

    /**
     * Runs the connect step for the tapped row's account type once per entry in its accountData
     * list and builds a header row titled with the first entry's dataTitle. Each case either hands
     * control to ConnectAccountUtils, starts an external sign-in on the host activity, opens the
     * username dialog or opens the entry's URL in a browser; results arrive later through the
     * fragment's handlers. accountData needs at least one entry, because get(0) is read before the
     * loop.
     */
    private boolean isDialogToBeShown(ViewHolder viewHolder, Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so its layout comes only from the params built after the
        // loop.
        View view = inflater.inflate(R.layout.row_item_dialog_cnct_acnt, null);
        final TextView txtCnctAcntHd = view.findViewById(R.id.txtCnctAcntHd);
        txtCnctAcntHd.setText(items.get(viewHolder.getAdapterPosition()).getAccountData().get(0).getDataTitle());

        // Starts the connect flow that matches the selected account type
        for (int j = 0; j < items.get(viewHolder.getAdapterPosition()).getAccountData().size(); j++) {
            switch (items.get(viewHolder.getAdapterPosition()).getAccountType()) {

                case "facebook-official":

                    // Facebook page and Facebook group differ only in the id constant passed in;
                    // both dismiss the connect dialog before updateWithToken runs.
                    ConnectAccountUtils connectAccountUtils = new ConnectAccountUtils(mContext, AppConstants.ID_FACEBOOK_PAGE, "", fragment.callbackManager, fragment.responseHandler, fragment.dialog,fragment);
                    Utilities.getInstance().dismissDialog(accounts_dialog, mContext);
                    connectAccountUtils.updateWithToken();
                    break;

                case "users":

                    ConnectAccountUtils connectFacebookGroupUtils = new ConnectAccountUtils(mContext, AppConstants.ID_FACEBOOK_GROUP, "", fragment.callbackManager, fragment.responseHandler, fragment.dialog, fragment);
                    Utilities.getInstance().dismissDialog(accounts_dialog, mContext);
                    connectFacebookGroupUtils.updateWithToken();
                    break;

                case "twitter":


                    // Twitter uses a constructor without an account id and connects through the
                    // fragment's web view.
                    ConnectAccountUtils connectTwitterAccountUtils = new ConnectAccountUtils(mContext, "", fragment.responseHandler, fragment.dialog, fragment, fragment.webView);

                    connectTwitterAccountUtils.connectTwitterAccount();

                    break;
                case "linkedin":

                    // LinkedIn profile and the "suitcase" type share connectLinkedInAccount and
                    // differ only in the id constant, ID_LINKEDIN versus ID_LINKEDIN_PAGE.
                    ConnectAccountUtils linkedInAccountUtils = new ConnectAccountUtils(mContext, AppConstants.ID_LINKEDIN, "", fragment.webView, fragment.responseHandler, fragment.dialog, fragment);
                    linkedInAccountUtils.connectLinkedInAccount();
                    break;

                case "suitcase":


                    ConnectAccountUtils connectLinkedInAccountUtils = new ConnectAccountUtils(mContext, AppConstants.ID_LINKEDIN_PAGE, "", fragment.webView, fragment.responseHandler, fragment.dialog, fragment);
                    connectLinkedInAccountUtils.connectLinkedInAccount();

                    break;


                case "briefcase":

                    // Sets the shared ACCOUNT_ID before leaving this method, so whatever handles
                    // the sign-in result later reads ID_BUSINESS.
                    AppConstants.ACCOUNT_ID = AppConstants.ID_BUSINESS;
                    // Casting to FragmentActivity requires the adapter's context to be an
                    // activity; the result returns under request code GOOGLE_SIGN_IN.
                    Intent googleSignIn = fragment.googleSignInClient.getSignInIntent();

                    ((FragmentActivity) (mContext)).startActivityForResult(googleSignIn, GOOGLE_SIGN_IN);

                    break;

                case "tik-tok":
                case "instagram":

                    // TikTok and Instagram skip login: the user types a username, which
                    // showUserInputDialog turns into a profile URL.
                    showUserInputDialog(mContext, items.get(viewHolder.getAdapterPosition()).getAccountType());
                    break;

                case "vk":

                    // Both VK cases make the same login call with the same scope; only the
                    // ACCOUNT_ID set just before tells a profile apart from a community.
                    AppConstants.ACCOUNT_ID = AppConstants.ID_VK;
                    VKSdk.login((FragmentActivity) (mContext), AppConstants.vk_scope);
                    break;

                case "vk-group":

                    AppConstants.ACCOUNT_ID = AppConstants.ID_VK_COMMUNITY;
                    VKSdk.login((FragmentActivity) (mContext), AppConstants.vk_scope);
                    break;

                case "pinterest-p":
                    // Pinterest boards connect through the web-view flow with ID_PINTEREST_BOARD.
                    ConnectAccountUtils connectpinterest_accountUtils = new ConnectAccountUtils(mContext, AppConstants.ID_PINTEREST_BOARD, "", fragment.webView, fragment.responseHandler, fragment.dialog, fragment);
                    connectpinterest_accountUtils.connectPinterest();
                    break;

                case "tumblr":

                    // On API 23 and newer the tumblr URL is fetched through getTumblrBlogs; older
                    // versions open the same URL in an external browser.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // The URL is the current entry's first dataField URL with the stored
                        // ACCESSTOKEN preference appended; the getPreferences default is used when
                        // none is stored.
                        ConnectAccountUtils tumblrAccountUtils = new ConnectAccountUtils(mContext, "", items.get(viewHolder.getAdapterPosition()).getAccountData().get(j).getDataField().get(0).getUrl() + "&access_token=" + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences), fragment.responseHandler, fragment.dialog, fragment);
                        tumblrAccountUtils.getTumblrBlogs();

                    } else {
                        Uri webUri = Uri.parse(items.get(viewHolder.getAdapterPosition()).getAccountData().get(j).getDataField().get(0).getUrl() + "&access_token=" + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webUri);
                        // When no app can handle the view intent, the exception is caught and
                        // nothing else happens.
                        try {
                            mContext.startActivity(myIntent);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                    break;


                default:
                    // Any other type opens the current entry's first dataField URL in a browser.
                    // The access token is added with "&", so the URL's existing query string gets
                    // one more parameter.
                    Uri uri1 = Uri.parse(items.get(viewHolder.getAdapterPosition()).getAccountData().get(j).getDataField().get(0).getUrl() + "&access_token=" + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri1);
                    try {
                        mContext.startActivity(intent1);
                    } catch (ActivityNotFoundException e) {

                    }
                    break;
            }
            isDialogToBeShown = false;
        }

        // The header is full width and as tall as its content; setMargins takes pixels, here 16 on
        // the left, top and right and 24 at the bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 16, 16, 24);
        Utilities.getInstance().setFont(mContext, txtCnctAcntHd, "fonts/Roboto-Medium.ttf");

        // linr stays null when the dialog has no linr view, and then the header row is not added.
        if (linr != null)
            linr.addView(view, params);

        return isDialogToBeShown;
    }

    /**
     * Asks for a username and, on Submit, builds a connect request for TikTok or Instagram and
     * sends it through the presenter, with the reply going to the fragment's responseHandler.
     */
    private void showUserInputDialog(Context context, String accountType) {

        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .title("User Name")
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .customView(R.layout.custom_dialog_insta_username, false)
                .positiveText("Submit")
                .onPositive((dialog, which) -> {

                    // An empty username only shows a toast, and no request is built.
                    if (Utilities.getInstance().checkNullity(edtUsername.getText().toString()))
                        Utilities.getInstance().showToast(context, "Username cannot be empty. ");
                    else {
                        dialog.dismiss();

                        List<ConnectAccountRequestBean.ConnectPageRequestBean> connectPageRequestBeans = new ArrayList<>();

                        String connectAccountId = edtUsername.getText().toString();
                        ConnectAccountRequestBean connectAccountRequestBean = new ConnectAccountRequestBean();

                        if (accountType.equals("tik-tok")) {

                            connectPageRequestBeans.add(new ConnectAccountRequestBean.ConnectPageRequestBean(connectAccountId, "https://www.tiktok.com/" + connectAccountId, connectAccountId, ""));
                            connectAccountRequestBean.setAccountId(AppConstants.ID_TIKTOK);

                        } else if (accountType.equals("instagram")) {
                            connectPageRequestBeans.add(new ConnectAccountRequestBean.ConnectPageRequestBean(connectAccountId, "https://www.instagram.com/" + connectAccountId, connectAccountId, ""));
                            connectAccountRequestBean.setAccountId(AppConstants.ID_INSTAGRAM);
                        }

                        // Username-only accounts have no token, expiry or profile id from a login,
                        // so those fields are set to a three-space string and onboarding is marked
                        // "Y".
                        connectAccountRequestBean.setAccessToken("   ");
                        connectAccountRequestBean.setExpiryHeader("   ");
                        connectAccountRequestBean.setProfileUniqueId("   ");
                        connectAccountRequestBean.setOnboardComplete("Y");

                        // When accountType matched neither branch the list is empty and account
                        // data is left unset.
                        if (connectPageRequestBeans.size() > 0)
                            connectAccountRequestBean.setAccountData(connectPageRequestBeans);

                        // The fragment's progress dialog is shown before the network call starts.
                        Utilities.getInstance().showDialog(fragment.dialog);
                        accountsPresenter.connectNewAccount(fragment.responseHandler, connectAccountRequestBean);

                    }

                })
                .show();

        // The Submit handler cannot run before this assignment, because it needs a tap on the
        // dialog that show() has just displayed.
        edtUsername = (EditText) materialDialog.getCustomView().findViewById(R.id.edtUsername);

    }

    /**
     * Offers to install an app by package name. Yes tries the Play Store app through a market URI
     * and then the web store page; No opens entry j's URL, with the access token appended, in a
     * browser.
     */
    private void showDownloadAlert(final Context mContext, final String appPackageName, final ViewHolder viewHolder, final int j) {

        new MaterialDialog.Builder(mContext)
                .title(R.string.alert_pintrst_app)
                .content(R.string.alert_instl_pintrst)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .positiveText(mContext.getString(R.string.btn_Yes))
                .negativeText(mContext.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {

                    try {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        try {
                            // Runs only when no app handles market URIs; a toast is shown if the
                            // web page cannot be opened either.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        } catch (Exception e) {
                            Utilities.getInstance().showToast(mContext, "Sorry, play store could not be found.");
                        }
                    }
                })
                .onNegative((dialog, which) -> {

                    Uri uri = Uri.parse(items.get(viewHolder.getAdapterPosition()).getAccountData().get(j).getDataField().get(0).getUrl() + "&access_token=" + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Replaces the list reference rather than copying entries into it, then redraws every row.
     */
    public void changeList(List<ConnectAccountBean.Account> accountList) {
        items = accountList;
        notifyDataSetChanged();
    }

}
