/*
 * Lists groups as rows, each with a button that adds the selected account to that group or removes
 * it from it. The selected account is the entry at AppConstants.ACCOUNT_POSITION in the shared
 * accountsBeanArrayList. Binding compares that account's groups with each row's group id to choose
 * an add or delete icon, and stores the choice as the row's action. A click sends the account's
 * new full group-id list through updateAccount. On success the row's action flips, and two static
 * lists are updated to match: the account's groups and the group's accounts.
 */
package welnetro.co.accounts.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.model.ConnectAccountRequestBean;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.GroupListResponseBean;

/**
 * Keeps the caller's list by reference and writes the per-row flags inProgress, enabled and action
 * back into its items, so this state survives view recycling.
 */
public class AccountsGroupAdapter extends RecyclerView.Adapter<AccountsGroupAdapter.ViewHolder> {

    private List<GroupListResponseBean.GroupList> items;
    private Context context;
    /**
     * Same value as RecyclerView.NO_POSITION, which getAdapterPosition returns when the holder is
     * no longer tied to an adapter item.
     */
    private final int NO_POSITION=-1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtAcntTypeName;
        public ImageButton imgAdd;
        public MaterialProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            txtAcntTypeName= (TextView) view.findViewById(R.id.txtAcntTypeName);
            imgAdd=(ImageButton) view.findViewById(R.id.imgAdd);
            progressBar=(MaterialProgressBar) view.findViewById(R.id.progressBar);
        }
    }

    public AccountsGroupAdapter(Context context,List<GroupListResponseBean.GroupList> items) {
        this.items = items;
        this.context=context;
    }

    @Override
    public AccountsGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_acnts_group, parent, false);
        return new AccountsGroupAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        GroupListResponseBean.GroupList mItem = items.get(position);

        // Views are recycled, so the text is cleared explicitly when the name fails the nullity
        // check; otherwise a previous row's name would stay visible.
        if(!Utilities.getInstance().checkNullity(mItem.getGroupName())){
            viewHolder.txtAcntTypeName.setText(mItem.getGroupName());
        }else{
            viewHolder.txtAcntTypeName.setText("");
        }

        // Stops binding when the holder has no adapter position, since the steps below index items
        // with getAdapterPosition and get(-1) would throw.
        if(viewHolder.getAdapterPosition()==NO_POSITION) return;

        Utilities.getInstance().setFont(context, viewHolder.txtAcntTypeName, "fonts/Roboto-Regular.ttf");

        // Visibility follows the stored inProgress flag rather than the view's own state, so a row
        // scrolled away and back during a request still shows the spinner.
        if (items.get(viewHolder.getAdapterPosition()).isInProgress()) {
            viewHolder.imgAdd.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
        }else{
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.imgAdd.setVisibility(View.VISIBLE);
        }

        // Every bind starts from the add state, and checkAccountsAddedToGroup may then switch it
        // to delete. When ACCOUNT_POSITION is -1 no account is selected, so the row stays add.
        viewHolder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
        items.get(viewHolder.getAdapterPosition()).setAction("add");

        if (AppConstants.ACCOUNT_POSITION != -1) {
            if(viewHolder.getAdapterPosition()!=NO_POSITION){
                checkAccountsAddedToGroup(viewHolder);
            }
        }

        // The enabled flag comes from the item, so the disabling and re-enabling loops in
        // addThisAcntToGrp reach the buttons through the rebind that notifyDataSetChanged
        // triggers.
        viewHolder.imgAdd.setEnabled(items.get(viewHolder.getAdapterPosition()).isEnabled());
        // The listener re-checks the holder position at click time, but passes the position
        // captured at bind time on to the request.
        viewHolder.imgAdd.setOnClickListener(view -> {
            if(viewHolder.getAdapterPosition()!=NO_POSITION){
                if (Utilities.getInstance().isInternetConnected(context))
                    addThisAcntToGrp(context,viewHolder,position);
                else
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Marks the clicked row in progress and builds the account's target group-id list from the
     * row's action. It then sends that list with updateAccount. The callback uses the position and
     * viewHolder captured here, and reads the selected account through ACCOUNT_POSITION only when
     * the reply arrives. A position of -1 does nothing.
     */
    private void addThisAcntToGrp(Context context, ViewHolder viewHolder, int position) {
        if (position != -1) {
            items.get(position).setInProgress(true);
            viewHolder.imgAdd.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);

            ConnectAccountRequestBean accountRequestBean=new ConnectAccountRequestBean();
            // The request carries the full list of group ids the account should belong to afterwards
            if(items.get(position).getAction().equals("add")){
                // Collects the account's current group ids that also appear in
                // groupsBeanArrayList, then appends this row's id. Example: with account groups 3
                // and 7, shared groups 3, 5 and 7, and group 5 clicked, the list is [3, 7, 5].
                List<Integer> idsList = new ArrayList<>();
                for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                    for (int j = 0; j < AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); j++) {

                        if (AppConstants.groupsBeanArrayList.get(i).getGroupId().equals(
                                AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId()))
                            idsList.add(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId());
                    }
                }
                idsList.add(items.get(position).getGroupId());
                accountRequestBean.setGroupIds(idsList);
            }else if(items.get(position).getAction().equals("delete")){
                List<Integer> idsList = new ArrayList<>();
                for (int i = 0; i < AppConstants.groupsBeanArrayList.size(); i++) {
                    for (int j = 0; j < AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); j++) {

                        if (AppConstants.groupsBeanArrayList.get(i).getGroupId().equals(
                                AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId()))
                            idsList.add(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId());
                    }
                }
                // getGroupId returns an object (it is compared with equals), so this calls
                // remove(Object) and deletes the first element equal to the id, not the element at
                // that index. Example: [3, 7, 5] with group 5 becomes [3, 7].
                idsList.remove(items.get(position).getGroupId());
                accountRequestBean.setGroupIds(idsList);
            }

            // Every row is disabled and rebound so that no second add or delete can start while
            // this request is pending. Every reply and failure enables them again.
            for (int i=0;i<items.size();i++){
                items.get(i).setEnabled(false);
            }

            notifyDataSetChanged();

            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

            // The account is named by its login id and the body carries the group list built
            // above. enqueue runs the call asynchronously, so this method returns before any
            // reply.
            Utilities.getInstance().initWebServiceCall("https://api.example/v1/")
                    .updateAccount( AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId(),headers,accountRequestBean)
                    .enqueue(new Callback<CommonResponseBean>() {
                        @Override
                        public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                            if (response.isSuccessful()) {
                                // The action was set before the call and is flipped only after
                                // success, so it tells which change the server just accepted.
                                if (position != -1 && items.get(position).getAction().equals("add")) {
                                    for (int i = 0; i < items.size(); i++) {
                                        items.get(i).setEnabled(true);
                                    }
                                    notifyDataSetChanged();
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.imgAdd.setVisibility(View.VISIBLE);

                                    if (position != -1) {
                                        items.get(position).setInProgress(false);
                                        // Also clears inProgress on the shared groups entry at the
                                        // same index, not on the entry matched by group id.
                                        AppConstants.groupsBeanArrayList.get(position).setInProgress(false);
                                        viewHolder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
                                        items.get(position).setAction("delete");

                                        // Appending the group to the account's groups keeps later
                                        // binds showing delete, and makes the next request include
                                        // this id.
                                        AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups()
                                                .add(new AccountsListResponseBean.GroupsBean(items.get(position).getGroupId(), items.get(position).getGroupName()));
                                    }

                                    // Adds the selected account to the first shared group whose id
                                    // matches this row, so the group-to-accounts side matches the
                                    // account-to-groups side.
                                    if (AppConstants.groupsBeanArrayList.size() > 0) {
                                        for (int j = 0; j < AppConstants.groupsBeanArrayList.size(); j++) {
                                            if (items.get(position).getGroupId().equals(AppConstants.groupsBeanArrayList.get(j).getGroupId())) {
                                                AppConstants.groupsBeanArrayList.get(j).getAccounts().add(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION));
                                                break;
                                            }
                                        }
                                    }

                                } else if (position != -1 && items.get(position).getAction().equals("delete")) {
                                    for (int i = 0; i < items.size(); i++) {
                                        items.get(i).setEnabled(true);
                                    }
                                    notifyDataSetChanged();
                                    viewHolder.progressBar.setVisibility(View.GONE);
                                    viewHolder.imgAdd.setVisibility(View.VISIBLE);

                                    // Returns the row to the add state, so the next click builds
                                    // an add request for this group.
                                    items.get(position).setInProgress(false);
                                    viewHolder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
                                    items.get(position).setAction("add");

                                    if (AppConstants.ACCOUNT_POSITION != -1) {

                                        // Removes only the first of the account's groups with this
                                        // id. remove(k) here is removal by index, and the break
                                        // stops the loop before the shifted indices matter.
                                        if (AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().size() > 0) {
                                            for (int k = 0; k < AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); k++) {

                                                if (AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().get(k).getGroupId().equals(
                                                        items.get(position).getGroupId())) {
                                                    AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().remove(k);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Finds the group by id and removes the first account whose
                                    // login id matches the selected account. The outer break then
                                    // stops the scan once that group has been handled, whether or
                                    // not the account was found.
                                    if (AppConstants.groupsBeanArrayList.size() > 0) {
                                        for (int j = 0; j < AppConstants.groupsBeanArrayList.size(); j++) {
                                            if (items.get(position).getGroupId().equals(AppConstants.groupsBeanArrayList.get(j).getGroupId())) {
                                                for (int k = 0; k < AppConstants.groupsBeanArrayList.get(j).getAccounts().size(); k++) {
                                                    if (AppConstants.groupsBeanArrayList.get(j).getAccounts().get(k).getLoginId().equals(
                                                            AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId())) {
                                                        AppConstants.groupsBeanArrayList.get(j).getAccounts().remove(k);
                                                        break;
                                                    }
                                                }

                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A non-successful reply restores the row without changing its
                                // action, so the icon still offers the same operation.
                                viewHolder.progressBar.setVisibility(View.GONE);
                                viewHolder.imgAdd.setVisibility(View.VISIBLE);
                                items.get(position).setInProgress(false);
                                for (int i = 0; i < items.size(); i++) {
                                    items.get(i).setEnabled(true);
                                }
                                notifyDataSetChanged();

                                try {
                                    // Without an error body nothing is shown beyond the restored
                                    // row.
                                    if (null != response.errorBody()) {
                                        String errorBody = response.errorBody().string();
                                        JSONObject jsonObject = new JSONObject(errorBody);

                                        // A 401 reply leads to logout instead of a message toast.
                                        if (response.code() == 401) {
                                            Utilities.getInstance().logout(context);
                                        } else {
                                            // Exactly one entry in reasons shows that entry's
                                            // message. An empty reasons array, several entries or
                                            // no reasons key all fall back to the top-level
                                            // message. Example: two reasons show jsonObject's own
                                            // message.
                                            if (jsonObject.has("reasons")) {
                                                if (jsonObject.getJSONArray("reasons").length() > 0) {
                                                    if (jsonObject.getJSONArray("reasons").length() == 1) {
                                                        JSONObject jsonObject1 = (JSONObject) jsonObject.getJSONArray("reasons").get(0);
                                                        Utilities.getInstance().showToast(context, jsonObject1.getString("message"));
                                                    } else {
                                                        Utilities.getInstance().showToast(context, jsonObject.getString("message"));
                                                    }
                                                } else {
                                                    Utilities.getInstance().showToast(context, jsonObject.getString("message"));
                                                }
                                            } else {
                                                Utilities.getInstance().showToast(context, jsonObject.getString("message"));
                                            }
                                        }

                                    }
                                } catch (Exception e) {
                                    // Reached when the body can't be read or parsed as JSON, or an
                                    // expected message field is missing; the generic failure toast
                                    // replaces the specific message.
                                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                            // Called when the request fails without any HTTP reply. The row is
                            // restored as in the error branch, and its action is left unchanged.
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.imgAdd.setVisibility(View.VISIBLE);
                            items.get(position).setInProgress(false);
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setEnabled(true);
                            }
                            notifyDataSetChanged();
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        }
                    });
        }

    }

    /**
     * Switches the row to delete when the selected account's groups contain this row's group id,
     * stopping at the first match; otherwise it leaves the add state set by onBindViewHolder.
     * ACCOUNT_POSITION must not be -1, because it indexes accountsBeanArrayList directly.
     */
    private void checkAccountsAddedToGroup(ViewHolder viewHolder) {
        if (AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().size() > 0) {
            for (int i = 0; i < AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); i++) {
                if (items.size() > 0 && viewHolder.getAdapterPosition()!=NO_POSITION && items.get(viewHolder.getAdapterPosition()).getGroupId().equals(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getGroups().get(i).getGroupId())) {
                    viewHolder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
                    items.get(viewHolder.getAdapterPosition()).setAction("delete");
                    break;
                }
            }
        } else {
            // An account with no groups gets the add state again, the same state the bind already
            // set.
            if(viewHolder.getAdapterPosition()!=NO_POSITION){
                viewHolder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
                items.get(viewHolder.getAdapterPosition()).setAction("add");
            }

        }
    }
}
