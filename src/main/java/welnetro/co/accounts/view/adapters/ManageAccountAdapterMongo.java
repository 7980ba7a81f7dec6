/*
 * Shows the user's connected social accounts as rows in a RecyclerView and turns taps on a row
 * into account actions. onBindViewHolder picks a status icon for each row from the shared
 * IS_ACTIVE preference and the account's reconnect, locked, paused and install flags, and stores
 * that choice as a string tag on the icon. The ViewHolder's click handler reads the tag back to
 * decide what to do: open the details screen, run a type-specific reconnect flow, show the
 * authorize alert, or resume a paused account. The fragment passed in supplies the dialog,
 * callback manager, response handler, web view and Google sign-in client those flows need.
 * Resuming calls updateAcntStatus, which sends an unpause request and refreshes the row when the
 * server accepts it.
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
import welnetro.co.accounts.model.AccountListResponseBeanMongo.AccountsList;
import welnetro.co.accounts.model.ConnectAccountRequestBeanMongo;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.accounts.utils.ConnectAccountUtils;
import welnetro.co.accounts.view.fragments.AccountDetailsFragment;
import welnetro.co.accounts.view.fragments.ManageAccountsFragment;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

/**
 * Row adapter for account entries; each row's status icon doubles as a button whose behaviour is
 * carried by its view tag, so binding and click handling must agree on the tag strings "locked",
 * "paused", "reconnect", "authorize" and "".
 */
public class ManageAccountAdapterMongo extends RecyclerView.Adapter<ManageAccountAdapterMongo.ViewHolder> {

    /**
     * Public and read by the inner ViewHolder and the async callback; used for toasts, string
     * lookups, fragment replacement and starting activities.
     */
    public Context context;
    /**
     * The list the adapter draws from; positions handed out by the RecyclerView index straight
     * into it.
     */
    public List<AccountsList> items;

    /**
     * Supplies shared UI objects (dialog, webView, responseHandler, callbackManager,
     * googleSignInClient) that the reconnect and resume flows reuse, and receives the authorize
     * alert call.
     */
    private ManageAccountsFragment manageAccountsFragment;

    /**
     * Stores the given list reference as-is, so any later change to that list shows only after a
     * notify call.
     */
    public ManageAccountAdapterMongo(Context context, List<AccountsList> items, ManageAccountsFragment manageAccountsFragment) {
        this.items = items;
        this.context = context;
        this.manageAccountsFragment = manageAccountsFragment;
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    @Override
    public ManageAccountAdapterMongo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_manage_accounts, parent, false);

        // Click listeners are attached once here in the ViewHolder constructor, not on every bind.
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Picks one of five icon states and writes both the image and the tag, because a recycled
     * holder keeps the last row's tag unless every path sets it.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your data set at this position
        // - replace the contents of the view with that element
        AccountsList accountsList = items.get(position);

        // A missing username clears the text, so a recycled row never shows the previous account's
        // name.
        if(!Utilities.getInstance().checkNullity(accountsList.getAccountUsername())) {
            holder.txtAcntTypeName.setText(items.get(position).getAccountUsername());
        } else {
            holder.txtAcntTypeName.setText("");
        }

        // When IS_ACTIVE is false, every row shows the pause icon whatever the account's own flags
        // are; the click handler also checks IS_ACTIVE, so these icons do nothing when tapped.
        if (SharedPreferencesHelper.getPreferences("IS_ACTIVE", false, MyApplication.sharedPreferences)) {
            // Accounts of type "users" get an extra authorize step (below); every other type goes
            // straight to the reconnect, locked and paused checks.
            if (!accountsList.getAccountType().equals("users")) {
                // Without a pending reconnect, locked outranks paused: an account that is both
                // shows the lock icon, and one that is neither gets an empty tag and an invisible
                // icon that still takes up its space.
                if (!accountsList.isReconnect()) {
                    if (accountsList.getIsLocked()) {
                        holder.imgReconnect.setTag("locked");
                        holder.imgReconnect.setVisibility(View.VISIBLE);
                        holder.imgReconnect.setImageResource(R.drawable.ic_acnt_locked);
                    } else if (accountsList.isPaused()) {
                        holder.imgReconnect.setTag("paused");
                        holder.imgReconnect.setVisibility(View.VISIBLE);
                        holder.imgReconnect.setImageResource(R.drawable.ic_pause);
                    } else {
                        holder.imgReconnect.setTag("");
                        holder.imgReconnect.setVisibility(View.INVISIBLE);
                    }
                } else {

                    // Instagram and tik-tok rows never show the reconnect icon even when a
                    // reconnect is flagged; they fall back to the same locked, paused or hidden
                    // choice as above.
                    if (items.get(holder.getAdapterPosition()).getAccountType().equals("instagram")
                            || items.get(holder.getAdapterPosition()).getAccountType().equals("tik-tok")) {
                        if (accountsList.getIsLocked()) {
                            holder.imgReconnect.setTag("locked");
                            holder.imgReconnect.setVisibility(View.VISIBLE);
                            holder.imgReconnect.setImageResource(R.drawable.ic_acnt_locked);
                        } else if (accountsList.isPaused()) {
                            holder.imgReconnect.setTag("paused");
                            holder.imgReconnect.setVisibility(View.VISIBLE);
                            holder.imgReconnect.setImageResource(R.drawable.ic_pause);
                        } else {
                            holder.imgReconnect.setTag("");
                            holder.imgReconnect.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Every other non-"users" type that needs a reconnect gets the reconnect
                        // icon and tag.
                        holder.imgReconnect.setTag("reconnect");
                        holder.imgReconnect.setVisibility(View.VISIBLE);
                        holder.imgReconnect.setImageResource(R.drawable.ic_reconnect);
                    }
                }
            } else {
                // For "users" accounts, a false install flag shows the authorize icon before
                // anything else, so reconnect, locked and paused are only considered once it is
                // true.
                if (!accountsList.getFbAppInstall()) {
                    holder.imgReconnect.setTag("authorize");
                    holder.imgReconnect.setVisibility(View.VISIBLE);
                    holder.imgReconnect.setImageResource(R.drawable.ic_authorize);
                } else if (!accountsList.isReconnect()) {
                    if (accountsList.getIsLocked()) {
                        holder.imgReconnect.setTag("locked");
                        holder.imgReconnect.setVisibility(View.VISIBLE);
                        holder.imgReconnect.setImageResource(R.drawable.ic_acnt_locked);
                    } else if (accountsList.isPaused()) {
                        holder.imgReconnect.setTag("paused");
                        holder.imgReconnect.setVisibility(View.VISIBLE);
                        holder.imgReconnect.setImageResource(R.drawable.ic_pause);
                    } else {
                        holder.imgReconnect.setTag("");
                        holder.imgReconnect.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.imgReconnect.setTag("reconnect");
                    holder.imgReconnect.setVisibility(View.VISIBLE);
                    holder.imgReconnect.setImageResource(R.drawable.ic_reconnect);
                }
            }
        } else {
            // Inactive preference state: the row is marked paused visually, but taps are filtered
            // out in onClick.
            holder.imgReconnect.setTag("paused");
            holder.imgReconnect.setVisibility(View.VISIBLE);
            holder.imgReconnect.setImageResource(R.drawable.ic_pause);
        }

        // The type icon is looked up by numeric account id, not by the account-type string used
        // everywhere else in this adapter.
        holder.imgAcntType.setImageResource(new AccountTypeDetails()
                .getAccountTypeResources(accountsList.getAccountId()).getAccount_icon());
        Utilities.getInstance().setFont(context, holder.txtAcntTypeName, "fonts/Roboto-Regular.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views and handles taps on the whole row and on the status icon.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView txtAcntTypeName;
        private final ImageView imgAcntType, imgReconnect;
        private final LinearLayout linrAcnt;

        public ViewHolder(View v) {
            super(v);

            txtAcntTypeName = v.findViewById(R.id.txtAcntTypeName);
            imgAcntType = v.findViewById(R.id.imgAcntType);
            linrAcnt = v.findViewById(R.id.linrAcnt);
            imgReconnect = v.findViewById(R.id.imgReconnect);

            // The row container and the status icon each have their own listener, so a tap on the
            // icon goes to the icon's case in onClick.
            linrAcnt.setOnClickListener(this);
            imgReconnect.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the tapped view; any other view id is ignored.
            switch (v.getId()) {
                case R.id.linrAcnt:
                    // -1 is RecyclerView's no-position value, seen while a row is being removed or
                    // laid out; the shared static account list must also be non-empty before the
                    // details screen opens.
                    if (getAdapterPosition() != -1 && AppConstants.accountsBeanArrayListMongo.size() > 0) {

                        // The tapped position is also published through a static field, in
                        // addition to the "position" bundle entry.
                        AppConstants.ACCOUNT_POSITION = getAdapterPosition();

                        Bundle bundle = new Bundle();
                        bundle.putString("account_name", items.get(getAdapterPosition()).getAccountUsername());
                        bundle.putInt("account_id", items.get(getAdapterPosition()).getAccountId());
                        bundle.putString("account_type", items.get(getAdapterPosition()).getAccountType());
                        bundle.putInt("position", getAdapterPosition());

                        // The details screen receives a display string rather than the boolean,
                        // e.g. isPaused() == true gives "Paused".
                        if (!items.get(getAdapterPosition()).isPaused()) {
                            bundle.putString("account_status", "Running");
                        } else {
                            bundle.putString("account_status", "Paused");
                        }

                        // Replaces the container's fragment with the details screen, passing
                        // "manage_accounts" and "account_details" as the two tag strings.
                        Utilities.getInstance().replaceFragment(context, R.id.container,
                                new AccountDetailsFragment(), bundle, "manage_accounts", "account_details");

                    }
                    break;
                case R.id.imgReconnect:
                    // The tag comes from the last bind and is acted on only while IS_ACTIVE is
                    // set; "locked" has no case below, so tapping a lock icon does nothing.
                    if (getAdapterPosition() != -1 && !Utilities.getInstance()
                            .checkNullity(imgReconnect.getTag().toString()) && SharedPreferencesHelper
                            .getPreferences("IS_ACTIVE", false, MyApplication.sharedPreferences)) {
                        switch (imgReconnect.getTag().toString()) {
                            case "authorize":
                                if (getAdapterPosition() != -1) {
                                    // Role "T" needs PERM_CONNECT_ACNT equal to "Y"; without it a
                                    // toast is shown instead of the authorize alert. Any other
                                    // role goes straight through.
                                    if (SharedPreferencesHelper.getPreferences("ROLE", "",
                                            MyApplication.sharedPreferences).equals("T")
                                            && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                                        Utilities.getInstance().showToast(context, context.getString(R.string.txtAuthNtAllowed));
                                    } else {
                                        manageAccountsFragment.showFbGroupAuthorizeAlert();
                                    }
                                }
                                break;
                            case "reconnect":

                                // Same role and permission gate as authorize, with its own refusal
                                // message.
                                if (SharedPreferencesHelper.getPreferences("ROLE", "",
                                        MyApplication.sharedPreferences).equals("T")
                                        && !SharedPreferencesHelper.getPreferences("PERM_CONNECT_ACNT", "", MyApplication.sharedPreferences).equals("Y")) {
                                    Utilities.getInstance().showToast(context, context.getString(R.string.txtRecnctNtAllowed));
                                } else {
                                    // The account id is published statically before any
                                    // type-specific flow starts, so flows that finish later in
                                    // other components can see which account was being
                                    // reconnected.
                                    AppConstants.ACCOUNT_ID = items.get(getAdapterPosition()).getAccountId();
                                    // Dispatches on the account-type string; a type with no case
                                    // here, such as instagram, does nothing after the id is
                                    // stored.
                                    switch (items.get(getAdapterPosition()).getAccountType()) {
                                        case "facebook-official":
                                        case "users":
                                            new ConnectAccountUtils(context,
                                                    items.get(getAdapterPosition()).getAccountId(),
                                                    items.get(getAdapterPosition()).getUniqueId(),
                                                    manageAccountsFragment.callbackManager,
                                                    manageAccountsFragment.responseHandler,
                                                    manageAccountsFragment.dialog,
                                                    manageAccountsFragment)
                                                    .updateWithToken();
                                            break;
                                        case "twitter":
                                            // Twitter reconnect needs only the unique id and the
                                            // fragment's web view, not the numeric account id.
                                            new ConnectAccountUtils(context,
                                                    items.get(getAdapterPosition()).getUniqueId(),
                                                    manageAccountsFragment.responseHandler,
                                                    manageAccountsFragment.dialog,
                                                    manageAccountsFragment,
                                                    manageAccountsFragment.webView)
                                                    .connectTwitterAccount();
                                            break;
                                        case "tumblr":
                                            // On API 23 and later the Tumblr flow runs in-app
                                            // through getTumblrBlogs; older versions open the same
                                            // login address in an external browser.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                new ConnectAccountUtils(context,
                                                        items.get(getAdapterPosition()).getUniqueId(),
                                                        "https://app.scheduler.example/account-login/tumblrauth?from=reconnect",
                                                        manageAccountsFragment.responseHandler,
                                                        manageAccountsFragment.dialog,
                                                        manageAccountsFragment)
                                                        .getTumblrBlogs();
                                            } else {
                                                Uri uri = Uri.parse("https://app.scheduler.example/account-login/tumblrauth?from=reconnect");
                                                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                                                try {
                                                    context.startActivity(launchBrowser);
                                                } catch (ActivityNotFoundException e) {
                                                    // no app available to open the link
                                                }
                                            }
                                            break;
                                        case "linkedin":
                                        case "suitcase":
                                            // "linkedin" and "suitcase" share the LinkedIn connect
                                            // flow and both pass the row's account id and unique
                                            // id.
                                            new ConnectAccountUtils(context,
                                                    items.get(getAdapterPosition()).getAccountId(),
                                                    items.get(getAdapterPosition()).getUniqueId(),
                                                    manageAccountsFragment.webView,
                                                    manageAccountsFragment.responseHandler,
                                                    manageAccountsFragment.dialog,
                                                    manageAccountsFragment)
                                                    .connectLinkedInAccount();
                                            break;
                                        case "vk":
                                        case "vk-group":
                                            // VKSdk.login takes only the activity and scope, so
                                            // the row's unique id is kept in a static field for
                                            // whatever handles the login result.
                                            AppConstants.VK_UNIQUE_ID = items.get(getAdapterPosition()).getUniqueId();
                                            VKSdk.login((FragmentActivity) context, AppConstants.vk_scope);
                                            break;
                                        case "pinterest-p":
                                            // Pinterest is started with a fixed board constant and
                                            // an empty string rather than this row's own ids.
                                            new ConnectAccountUtils(context,
                                                    AppConstants.ID_PINTEREST_BOARD, "",
                                                    manageAccountsFragment.webView,
                                                    manageAccountsFragment.responseHandler,
                                                    manageAccountsFragment.dialog,
                                                    manageAccountsFragment)
                                                    .connectPinterest();
                                            break;
                                        case "briefcase":
                                            // Google sign-in also returns through the activity, so
                                            // the unique id and page id are stored statically
                                            // first, and the result arrives with request code
                                            // GOOGLE_SIGN_IN.
                                            AppConstants.GPLUS_UNIQUE_ID = items.get(getAdapterPosition()).getUniqueId();
                                            AppConstants.GPLUS_PAGE_ID = items.get(getAdapterPosition()).getPageId();
                                            Intent signInIntent = manageAccountsFragment.googleSignInClient.getSignInIntent();
                                            ((FragmentActivity) context).startActivityForResult(signInIntent, AppConstants.GOOGLE_SIGN_IN);
                                            break;
                                    }
                                }
                                break;
                            case "paused":
                                if (getAdapterPosition() != -1) {
                                    // A paused account is resumed through a server call rather
                                    // than a reconnect flow; the role and permission gate applied
                                    // to authorize and reconnect is not applied here.
                                    updateAcntStatus(context, this);
                                }
                                break;
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Sends an isPaused=false update for the tapped account and, on success, marks it unpaused
     * locally and rebinds its row; the progress dialog is shown first and closed in both
     * callbacks.
     */
    private void updateAcntStatus(final Context context, final ViewHolder viewHolder) {
        // Shown before the request is queued; onResponse and onFailure both dismiss it, so every
        // outcome closes it.
        Utilities.getInstance().showDialog(manageAccountsFragment.dialog);

        Map<String, String> stringMap = new HashMap<>();
        // The header value is " Bearer " followed by the stored token; if no token is stored the
        // stored default string is sent instead.
        stringMap.put("Authorization", " Bearer " + SharedPreferencesHelper
                .getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        final ConnectAccountRequestBeanMongo updateStatusRequestBeanMongo = new ConnectAccountRequestBeanMongo();
        // Only the paused flag is set, so this request can only resume an account, never pause
        // one.
        updateStatusRequestBeanMongo.setIsPaused(false);

        // The account object is captured now, because the holder may be recycled or moved before
        // the response comes back.
        final AccountsList account = items.get(viewHolder.getAdapterPosition());
        Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateAccountMongo(account.getLoginId(), stringMap, updateStatusRequestBeanMongo);
        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    // The row is located by the account tapped, not by the holder's current
                    // position.
                    int index = items.indexOf(account);
                    if (index != -1) {
                        // The paused flag is cleared on the shared static list at the same index,
                        // then that row is rebound; with IS_ACTIVE still true and no lock, a row
                        // at index 2 loses its pause icon on redraw.
                        AppConstants.accountsBeanArrayListMongo.get(index).setPaused(false);
                        notifyItemChanged(index);
                    }
                    // On success the server's own message is shown as the toast.
                    Utilities.getInstance().showToast(context, response.body().getMessage());
                } else {
                    try {
                        // The error body is parsed as JSON first; a 401 then logs the user out
                        // without showing any server message.
                        JSONObject errorJson = new JSONObject(response.errorBody().string());
                        if(response.code() == 401){
                            Utilities.getInstance().logout(context);
                        } else {
                            // If "reasons" holds exactly one entry, that entry's message is shown;
                            // if it holds several, or is missing or empty, the top-level "message"
                            // is shown.
                            if (errorJson.has("reasons")
                                    && errorJson.getJSONArray("reasons").length() > 0) {
                                if (errorJson.getJSONArray("reasons").length() == 1)
                                    Utilities.getInstance().showToast(context, errorJson.getJSONArray("reasons")
                                            .getJSONObject(0).getString("message"));
                                else
                                    Utilities.getInstance().showToast(context, errorJson.getString("message"));
                            } else {
                                Utilities.getInstance().showToast(context, errorJson.getString("message"));
                            }
                        }
                    } catch (Exception ex) {
                        // Any failure while reading or parsing the error body, including a missing
                        // "message" key, falls back to the generic web-service failure toast.
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                    }
                }
                // Reached after both the success and error branches, so the dialog closes whatever
                // the status code.
                Utilities.getInstance().dismissDialog(manageAccountsFragment.dialog, context);
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                // Network failures and request errors get the generic failure toast; no local
                // state changes, so the row stays paused.
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                Utilities.getInstance().dismissDialog(manageAccountsFragment.dialog, context);
            }
        });
    }
}
