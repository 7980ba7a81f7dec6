/*
 * Lists the user's connected social accounts in a RecyclerView, one row per account, each with a
 * status icon whose view tag decides what a tap on it does. onBindViewHolder picks the icon and
 * tag from the account's flags and the stored IS_ACTIVE preference, and the holder's click handler
 * reads that tag back, so a tap acts on whatever the last bind chose. Tapping the row opens
 * AccountDetailsFragment with the account's fields. Tapping the icon starts a per-platform
 * reconnect, shows the owning fragment's authorize alert, or un-pauses the account through
 * updateAcntStatus. Several flows share data through static AppConstants fields and through the
 * fragment's dialog, web view, response handler, callback manager and Google sign-in client.
 */
package welnetro.co.accounts.view.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.sdk.VKSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.fragments.AccountDetailsFragment;
import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

/**
 * Holds the bound list, the context and the owning fragment; the fragment supplies the dialog, web
 * view, handler and clients that the reconnect and status calls need.
 */
public class ManageAccountsAdapter extends RecyclerView.Adapter<ManageAccountsAdapter.ViewHolder> {

    /**
     * Rows are bound by index into this list, and holders and the status callback read it
     * directly, so any change to it must be followed by a notify call.
     */
    public List<AccountsListResponseBean.AccountsList> items;
    /**
     * Cast to FragmentActivity for VK login and Google sign-in, so it must be such an activity
     * whenever those account types can be reconnected.
     */
    public Context context;
    private ManageAccountsFragment manageAccountsFragment;

    public ManageAccountsAdapter(Context context, List<AccountsListResponseBean.AccountsList> items, ManageAccountsFragment manageAccountsFragment) {
        this.items = items;
        this.context = context;
        this.manageAccountsFragment = manageAccountsFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_manage_accounts, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        AccountsListResponseBean.AccountsList data = items.get(i);
        // A null or empty username sets an empty text, so a recycled row never keeps the previous
        // account's name.
        if (!Utilities.getInstance().checkNullity(data.getAccountUsername())) {
            viewHolder.txtAcntTypeName.setText(items.get(i).getAccountUsername());
        } else {
            viewHolder.txtAcntTypeName.setText("");
        }
        // Read on every bind with a default of false; when it is false every row gets the pause
        // icon and tag, whatever its own flags say.
        boolean isActive = SharedPreferencesHelper.getPreferences("IS_ACTIVE",false, MyApplication.sharedPreferences);
        if (isActive) {
            // A "users" account with FbAppInstall "N" gets the authorize icon first, before lock,
            // pause or base status are looked at.
            if (data.getAccountType().equals("users") && data.getFbAppInstall().equals("N")) {
                viewHolder.imgReconnect.setTag("authorize");
                viewHolder.imgReconnect.setVisibility(View.VISIBLE);
                viewHolder.imgReconnect.setImageResource(R.drawable.ic_authorize);
            } else if (!Utilities.getInstance().checkNullity(data.getSystemBaseStatus()) && data.getSystemBaseStatus().equals("Y")) {
                if (data.getIsLocked().equals("Y")) {
                    viewHolder.imgReconnect.setTag("locked");
                    viewHolder.imgReconnect.setVisibility(View.VISIBLE);
                    viewHolder.imgReconnect.setImageResource(R.drawable.ic_acnt_locked);
                } else if (data.getIsLocked().equals("N")) {
                    if (data.getIsPaused().equals("Y")) {
                        viewHolder.imgReconnect.setTag("paused");
                        viewHolder.imgReconnect.setVisibility(View.VISIBLE);
                        viewHolder.imgReconnect.setImageResource(R.drawable.ic_pause);
                    } else if (data.getIsPaused().equals("N")) {
                        // The empty tag matches no case in the click switch, so a tap on the
                        // hidden icon does nothing; INVISIBLE keeps the icon's space in the row
                        // layout.
                        viewHolder.imgReconnect.setTag("");
                        viewHolder.imgReconnect.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (!Utilities.getInstance().checkNullity(data.getSystemBaseStatus()) && data.getSystemBaseStatus().equals("N")) {
                if (items.get(viewHolder.getAdapterPosition()).getAccountType().equals("instagram") || items.get(viewHolder.getAdapterPosition()).getAccountType().equals("tik-tok")) {
                    if (data.getIsLocked().equals("Y")) {
                        viewHolder.imgReconnect.setTag("locked");
                        viewHolder.imgReconnect.setVisibility(View.VISIBLE);
                        viewHolder.imgReconnect.setImageResource(R.drawable.ic_acnt_locked);
                    } else if (data.getIsLocked().equals("N")) {
                        if (data.getIsPaused().equals("Y")) {
                            viewHolder.imgReconnect.setTag("paused");
                            viewHolder.imgReconnect.setVisibility(View.VISIBLE);
                            viewHolder.imgReconnect.setImageResource(R.drawable.ic_pause);
                        } else if (data.getIsPaused().equals("N")) {
                            viewHolder.imgReconnect.setTag("");
                            viewHolder.imgReconnect.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    viewHolder.imgReconnect.setTag("reconnect");
                    viewHolder.imgReconnect.setVisibility(View.VISIBLE);
                    viewHolder.imgReconnect.setImageResource(R.drawable.ic_reconnect);
                }
            }
        } else {
            // Inactive state: the pause icon is shown for all rows.
            viewHolder.imgReconnect.setTag("paused");
            viewHolder.imgReconnect.setVisibility(View.VISIBLE);
            viewHolder.imgReconnect.setImageResource(R.drawable.ic_pause);
        }

        // The type icon is looked up from the account id, not the account type string.
        viewHolder.imgAcntType.setImageResource(new AccountTypeDetails().getAccountTypeResources(data.getAccountId()).getAccount_icon());
        // The font is applied on every bind, so recycled rows always carry it.
        Utilities.getInstance().setFont(context, viewHolder.txtAcntTypeName, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Handles taps for both the row container and the status icon through one onClick.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView txtAcntTypeName;
        private final ImageView imgReconnect;
        private final ImageView imgAcntType;
        private final LinearLayout linrAcnt;

        public ViewHolder(View itemView) {
            super(itemView);

            txtAcntTypeName = itemView.findViewById(R.id.txtAcntTypeName);
            imgAcntType = itemView.findViewById(R.id.imgAcntType);
            linrAcnt = itemView.findViewById(R.id.linrAcnt);
            imgReconnect = itemView.findViewById(R.id.imgReconnect);

            linrAcnt.setOnClickListener(this);
            imgReconnect.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on which of the two views was tapped.
            switch (v.getId()) {
                case R.id.linrAcnt:
                    // NO_POSITION is returned while the item is being removed or the layout is
                    // pending; the guard keeps items.get from being called with -1.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Navigation needs the shared accounts list to be non-empty; the tapped
                        // position is stored statically before the details fragment is opened.
                        if (AppConstants.accountsBeanArrayList.size() > 0) {
                            AppConstants.ACCOUNT_POSITION = getAdapterPosition();
                            Bundle bundle = new Bundle();
                            bundle.putString("account_name", items.get(getAdapterPosition()).getAccountUsername());
                            bundle.putInt("account_id", items.get(getAdapterPosition()).getAccountId());
                            bundle.putString("account_type", items.get(getAdapterPosition()).getAccountType());
                            bundle.putInt("position", getAdapterPosition());
                            // Only "N" and "Y" map to a status text; any other value leaves
                            // account_status out of the bundle.
                            if (items.get(getAdapterPosition()).getIsPaused().equals("N")) {
                                bundle.putString("account_status", "Running");
                            } else if (items.get(getAdapterPosition()).getIsPaused().equals("Y")) {
                                bundle.putString("account_status", "Paused");
                            }
                            // Replaces the content of R.id.container with the details fragment and
                            // passes it the bundle built above.
                            Utilities.getInstance().replaceFragment(context, R.id.container, new AccountDetailsFragment(), bundle, "manage_accounts", "account_details");
                        }
                    }
                    break;

                case R.id.imgReconnect:
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The tag was set during the last bind, so the action matches the icon the
                        // user sees.
                        if (!Utilities.getInstance().checkNullity(imgReconnect.getTag().toString())) {
                            // IS_ACTIVE is read again at tap time; when it is false no action
                            // runs, including for the pause icon that binding shows in that state.
                            boolean isActive = SharedPreferencesHelper.getPreferences("IS_ACTIVE",false, MyApplication.sharedPreferences);
                            if (isActive) {
                                switch (imgReconnect.getTag().toString()) {
                                    case "reconnect":
                                        // Both preferences default to an empty string, so a
                                        // missing permission counts as not granted and a missing
                                        // role goes down the non-team path.
                                        String role = SharedPreferencesHelper.getPreferences("ROLE","", MyApplication.sharedPreferences);
                                        boolean permission = SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y");
                                        // Team members ("T") may only reconnect with the connect permission
                                        if (role.equals("T")) {
                                            if (permission) {
                                                // The account id is stored in a shared static field
                                                // before the platform flow starts.
                                                AppConstants.ACCOUNT_ID = items.get(getAdapterPosition()).getAccountId();
                                                switch (items.get(getAdapterPosition()).getAccountType()) {
                                                    case "twitter":
                                                        // Twitter reconnect needs only the unique id plus
                                                        // the fragment's handler, dialog and web view.
                                                        new ConnectAccountUtils(context, items.get(getAdapterPosition()).getUniqueId(), manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment, manageAccountsFragment.webView).connectTwitterAccount();
                                                        break;

                                                    case "suitcase":
                                                    case "linkedin":
                                                        // suitcase and linkedin share the LinkedIn flow,
                                                        // which gets both the account id and the unique id.
                                                        new ConnectAccountUtils(context, items.get(getAdapterPosition()).getAccountId(), items.get(getAdapterPosition()).getUniqueId(), manageAccountsFragment.webView, manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).connectLinkedInAccount();
                                                        break;

                                                    case "facebook-official":
                                                    case "users":
                                                        // facebook-official and users refresh through
                                                        // updateWithToken, using the fragment's callback
                                                        // manager.
                                                        new ConnectAccountUtils(context, items.get(getAdapterPosition()).getAccountId(), items.get(getAdapterPosition()).getUniqueId(), manageAccountsFragment.callbackManager, manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).updateWithToken();
                                                        break;

                                                    case "pinterest-p":
                                                        // Pinterest passes the shared board id constant and
                                                        // an empty unique id instead of this account's
                                                        // values.
                                                        new ConnectAccountUtils(context, AppConstants.ID_PINTEREST_BOARD, "", manageAccountsFragment.webView, manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).connectPinterest();
                                                        break;

                                                    case "vk":
                                                    case "vk-group":
                                                        // The unique id is kept statically because VK login
                                                        // runs through the activity and the result does not
                                                        // come back to this holder.
                                                        AppConstants.VK_UNIQUE_ID = items.get(getAdapterPosition()).getUniqueId();
                                                        VKSdk.login((FragmentActivity) context, AppConstants.vk_scope);
                                                        break;

                                                    case "tumblr":
                                                        // From API 23 the Tumblr blogs are fetched in-app;
                                                        // older devices open the login page in a browser,
                                                        // and a missing browser is ignored.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                            new ConnectAccountUtils(context, items.get(getAdapterPosition()).getUniqueId(), "https://app.service.example/account-login/tumblrauth?from=reconnect", manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).getTumblrBlogs();
                                                        } else {
                                                            Uri uri = Uri.parse("https://app.service.example/account-login/tumblrauth?from=reconnect");
                                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                            try {
                                                                context.startActivity(intent);
                                                            } catch (ActivityNotFoundException ex) {

                                                            }
                                                        }
                                                        break;

                                                    case "briefcase":
                                                        // briefcase reconnects through Google sign-in; the
                                                        // unique and page ids are stored statically because
                                                        // the result reaches the activity with request code
                                                        // GOOGLE_SIGN_IN.
                                                        AppConstants.GPLUS_UNIQUE_ID = items.get(getAdapterPosition()).getUniqueId();
                                                        AppConstants.GPLUS_PAGE_ID = items.get(getAdapterPosition()).getPageId();
                                                        Intent signInIntent = manageAccountsFragment.googleSignInClient.getSignInIntent();
                                                        ((FragmentActivity) context).startActivityForResult(signInIntent, AppConstants.GOOGLE_SIGN_IN);
                                                        break;
                                                }
                                            } else {
                                                // A team member without the permission only sees a
                                                // toast; nothing else changes.
                                                Utilities.getInstance().showToast(context, context.getString(R.string.txtRecnctNtAllowed));
                                            }
                                        } else {
                                            // Any role other than "T", including the empty
                                            // default, reconnects without a permission check,
                                            // using the same per-type dispatch; an unlisted
                                            // account type does nothing.
                                            AppConstants.ACCOUNT_ID = items.get(getAdapterPosition()).getAccountId();
                                            switch (items.get(getAdapterPosition()).getAccountType()) {
                                                case "twitter":
                                                    new ConnectAccountUtils(context, items.get(getAdapterPosition()).getUniqueId(), manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment, manageAccountsFragment.webView).connectTwitterAccount();
                                                    break;

                                                case "suitcase":
                                                case "linkedin":
                                                    new ConnectAccountUtils(context, items.get(getAdapterPosition()).getAccountId(), items.get(getAdapterPosition()).getUniqueId(), manageAccountsFragment.webView, manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).connectLinkedInAccount();
                                                    break;

                                                case "facebook-official":
                                                case "users":
                                                    new ConnectAccountUtils(context, items.get(getAdapterPosition()).getAccountId(), items.get(getAdapterPosition()).getUniqueId(), manageAccountsFragment.callbackManager, manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).updateWithToken();
                                                    break;

                                                case "pinterest-p":
                                                    new ConnectAccountUtils(context, AppConstants.ID_PINTEREST_BOARD, "", manageAccountsFragment.webView, manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).connectPinterest();
                                                    break;

                                                case "vk":
                                                case "vk-group":
                                                    AppConstants.VK_UNIQUE_ID = items.get(getAdapterPosition()).getUniqueId();
                                                    VKSdk.login((FragmentActivity) context, AppConstants.vk_scope);
                                                    break;

                                                case "tumblr":
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        new ConnectAccountUtils(context, items.get(getAdapterPosition()).getUniqueId(), "https://app.service.example/account-login/tumblrauth?from=reconnect", manageAccountsFragment.responseHandler, manageAccountsFragment.dialog, manageAccountsFragment).getTumblrBlogs();
                                                    } else {
                                                        Uri uri = Uri.parse("https://app.service.example/account-login/tumblrauth?from=reconnect");
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        try {
                                                            context.startActivity(intent);
                                                        } catch (ActivityNotFoundException ex) {

                                                        }
                                                    }
                                                    break;

                                                case "briefcase":
                                                    AppConstants.GPLUS_UNIQUE_ID = items.get(getAdapterPosition()).getUniqueId();
                                                    AppConstants.GPLUS_PAGE_ID = items.get(getAdapterPosition()).getPageId();
                                                    Intent signInIntent = manageAccountsFragment.googleSignInClient.getSignInIntent();
                                                    ((FragmentActivity) context).startActivityForResult(signInIntent, AppConstants.GOOGLE_SIGN_IN);
                                                    break;
                                            }
                                        }
                                        break;

                                    case "paused":
                                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                            // Sends the un-pause request for this row; the icon is
                                            // refreshed only after the server answers.
                                            updateAcntStatus(context, this);
                                        }
                                        break;

                                    case "authorize":
                                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                            // role and permission were declared in the reconnect
                                            // case and stay in scope across the switch, so they
                                            // are reassigned here rather than declared again.
                                            role = SharedPreferencesHelper.getPreferences("ROLE","", MyApplication.sharedPreferences);
                                            permission = SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y");
                                            if (role.equals("T")) {
                                                if (permission) {
                                                    // Team members need the connect permission to
                                                    // authorize; other roles go straight to the
                                                    // fragment's alert.
                                                    manageAccountsFragment.showFbGroupAuthorizeAlert();
                                                } else {
                                                    Utilities.getInstance().showToast(context, context.getString(R.string.txtAuthNtAllowed));
                                                }
                                            } else {
                                                manageAccountsFragment.showFbGroupAuthorizeAlert();
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Un-pauses the account behind the holder by sending isPaused "N" for its login id. The
     * account tapped is found again in the list when the response arrives.
     */
    private void updateAcntStatus(Context context, ViewHolder holder) {
        // The fragment's dialog is shown before the call and dismissed in both callbacks.
        Utilities.getInstance().showDialog(manageAccountsFragment.dialog);
        Map<String, String> headerParams = new HashMap<String, String>();
        // The token comes from the ACCESSTOKEN preference and is sent as a bearer token in the
        // Authorization header.
        headerParams.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        ConnectAccountRequestBean requestBean = new ConnectAccountRequestBean();
        requestBean.setIsPaused("N");
        // The account object is captured now, so the callback can find the row even if positions
        // shift while the request is in flight.
        final AccountsListResponseBean.AccountsList account = items.get(holder.getAdapterPosition());
        // The update goes to the HOST_NODE service and is keyed by the account's login id, not its
        // account id.
        Call<CommonResponseBean> connectAccountResponseBeanCall = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateAccount(account.getLoginId(), headerParams, requestBean);
        // enqueue runs the request off the main thread; on Android, Retrofit delivers both
        // callbacks on the main thread, so the views can be touched here.
        connectAccountResponseBeanCall.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    // The row is located by the account tapped, not by the holder's current
                    // position, then rebound so its icon is recomputed.
                    int index = items.indexOf(account);
                    // indexOf returns -1 if the account left the list during the request, and then
                    // no row is updated.
                    if (index != -1) {
                        AppConstants.accountsBeanArrayList.get(index).setIsPaused("N");
                        // notifyItemChanged reruns onBindViewHolder for that row, so its icon is
                        // recomputed from the new flag.
                        notifyItemChanged(index);
                    }
                    Utilities.getInstance().showToast(context, response.body().getMessage());
                } else {
                    try {
                        JSONObject reason;
                        // Any exception here, such as a missing error body, invalid JSON or a
                        // missing message field, ends in the generic failure toast.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // A 401 logs the user out instead of showing the server message.
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                            // Exactly one reason shows that reason's message; several reasons show
                            // the top-level message instead.
                            if (jsonObject.getJSONArray("reasons").length() == 1) {
                                reason = (JSONObject) jsonObject.getJSONArray("reasons").get(0);
                                Utilities.getInstance().showToast(context, reason.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, jsonObject.getString("message"));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                    }
                }
                // Runs after every onResponse path, because the parse errors above are caught.
                Utilities.getInstance().dismissDialog(manageAccountsFragment.dialog, context);
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                // Network or conversion failures show the generic failure toast and close the
                // dialog.
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(manageAccountsFragment.dialog, context);
            }
        });
    }
}
