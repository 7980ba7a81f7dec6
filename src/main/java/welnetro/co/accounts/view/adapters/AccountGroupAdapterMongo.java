/*
 * Lists groups as rows, each with a button that adds the currently selected account to that group
 * or removes it from the group. The account is found through the app-wide
 * AppConstants.ACCOUNT_POSITION, accountsBeanArrayListMongo and groupsBeanArrayListMongo, which
 * this adapter reads and also changes after the server confirms. On bind,
 * checkAccountsAddedToGroup sets each row's icon and its "add"/"delete" action from the account's
 * group list. A tap sends the account's full new group-id list through updateAccountMongo. While
 * the call runs, every row is disabled; each reply and failure path enables them again.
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
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.model.ConnectAccountRequestBeanMongo;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.GroupListResponseBeanMongo;

public class AccountGroupAdapterMongo extends RecyclerView.Adapter<AccountGroupAdapterMongo.ViewHolder> {
    private List<GroupListResponseBeanMongo.GroupList> items;
    private Context context;
    /**
     * Same value as RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder that
     * is no longer bound.
     */
    private final int NO_POSITION = -1;

    public AccountGroupAdapterMongo(Context context, List<GroupListResponseBeanMongo.GroupList> array) {
        this.items = array;
        this.context = context;
    }

    @Override
    public AccountGroupAdapterMongo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_acnts_group, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AccountGroupAdapterMongo.ViewHolder holder, final int position) {
        GroupListResponseBeanMongo.GroupList temp = items.get(position);
        // The group name text is set before the position check, so even a detached holder gets its
        // name or an empty string.
        if (!Utilities.getInstance().checkNullity(temp.getGroupName())) {
            holder.txtAcntTypeName.setText(temp.getGroupName());
        } else {
            holder.txtAcntTypeName.setText("");
        }

        if (holder.getAdapterPosition() == NO_POSITION) {
            return;
        }

        Utilities.getInstance().setFont(context, holder.txtAcntTypeName, "fonts/Roboto-Regular.ttf");

        // The spinner or the button is chosen from the row's inProgress flag, so a row whose
        // request is still running keeps its spinner when rebound.
        if (items.get(holder.getAdapterPosition()).isInProgress()) {
            holder.imgAdd.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.imgAdd.setVisibility(View.VISIBLE);
        }

        //Initially set image as ADD and Action as ADD, before checking whether the account is already in this group
        holder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
        // The reset to "add" must come before checkAccountsAddedToGroup, which only switches the
        // row to "delete" when it finds a match.
        items.get(holder.getAdapterPosition()).setAction("add");

        // The check is skipped when no account is selected (ACCOUNT_POSITION is -1). The row then
        // stays on "add".
        if (AppConstants.ACCOUNT_POSITION != NO_POSITION && holder.getAdapterPosition() != NO_POSITION) {
            checkAccountsAddedToGroup(holder);
        }

        // The enabled flag is cleared on every row during a request, so this line keeps all
        // buttons inert until the reply arrives.
        holder.imgAdd.setEnabled(items.get(holder.getAdapterPosition()).isEnabled());

        holder.imgAdd.setOnClickListener(v -> {
            if (holder.getAdapterPosition() != NO_POSITION) {
                // No request is made offline; a toast is shown instead and the row's state stays
                // as it is.
                if (Utilities.getInstance().isInternetConnected(context)) {
                    addThisAcntToGrp(context, holder, position);
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Builds the account's complete group list after the change, because updateAccountMongo
     * receives the whole set of ids rather than a single add or remove. It reads the row's action
     * to choose between adding and removing. The shared lists are only changed in the success
     * callback, after the server confirms.
     */
    private void addThisAcntToGrp(final Context context, final ViewHolder holder, final int pos) {
        if (pos != NO_POSITION) {
            items.get(pos).setInProgress(true);
            holder.imgAdd.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);

            ConnectAccountRequestBeanMongo connectAccountRequestBeanMongo = new ConnectAccountRequestBeanMongo();

            // Example: the app knows groups [A,B,C] and the account is in [B,X]. The loop keeps
            // only ids found in both lists, giving [B]; adding row D then sends [B,D]. X is
            // dropped because it is not in the app-wide group list.
            if (items.get(pos).getAction().equals("add")) {

                List<String> temp = new ArrayList<>();

                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                    for (int j = 0; j < AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); j++) {
                        if (AppConstants.groupsBeanArrayListMongo.get(i).getGroupId().equals(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId())) {
                            temp.add(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId());
                        }
                    }
                }

                temp.add(items.get(pos).getGroupId());
                connectAccountRequestBeanMongo.setGroupIds(temp);

            } else if (items.get(pos).getAction().equals("delete")) {

                List<String> temp = new ArrayList<>();

                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                    for (int j = 0; j < AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); j++) {
                        if (AppConstants.groupsBeanArrayListMongo.get(i).getGroupId().equals(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId())) {
                            temp.add(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId());
                        }
                    }
                }

                // remove(Object) drops the first occurrence of this row's id. With the example
                // above, deleting B sends [], which takes the account out of every group.
                temp.remove(items.get(pos).getGroupId());
                connectAccountRequestBeanMongo.setGroupIds(temp);

            }

            // All rows are disabled and redrawn. Every reply and failure below enables them again.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setEnabled(false);
            }

            // The redraw shows every button disabled while the call is in flight. A rebind
            // recomputes each row's action from the account's groups, which have not changed yet,
            // so the action read in the callback still matches.
            notifyDataSetChanged();

            Map<String, String> headers = new HashMap<>();
            // The stored access token is read from shared preferences on every tap and sent as a
            // bearer token.
            headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

            // The account is identified by its loginId. The request body carries the full group-id
            // list built above.
            Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateAccountMongo(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId(), headers, connectAccountRequestBeanMongo);

            call.enqueue(new Callback<CommonResponseBean>() {
                @Override
                public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                    if (response.isSuccessful()) {
                        // The branch is chosen by the row's action at reply time, and "add"
                        // success moves the row to the "delete" state.
                        if (pos != NO_POSITION && items.get(pos).getAction().equals("add")) {

                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setEnabled(true);
                            }

                            notifyDataSetChanged();

                            // holder may by now be showing a different row; the
                            // notifyDataSetChanged above also rebinds rows from the updated flags.
                            holder.progressBar.setVisibility(View.GONE);
                            holder.imgAdd.setVisibility(View.VISIBLE);

                            if (pos != NO_POSITION) {
                                items.get(pos).setInProgress(false);
                                AppConstants.groupsBeanArrayListMongo.get(pos).setInProgress(false);
                                holder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
                                items.get(pos).setAction("delete");

                                //Add the group to the app-wide account list
                                AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().add(new AccountListResponseBeanMongo.GroupsBean(items.get(pos).getGroupId(), items.get(pos).getGroupName()));
                            }

                            //Add the account to the app-wide group list
                            if (AppConstants.groupsBeanArrayListMongo.size() > 0) {
                                // Only the first group with a matching id is updated; break stops
                                // the scan after that.
                                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                                    if (items.get(pos).getGroupId().equals(AppConstants.groupsBeanArrayListMongo.get(i).getGroupId())) {
                                        AppConstants.groupsBeanArrayListMongo.get(i).getAccounts().add(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION));
                                        break;
                                    }
                                }
                            }
                        } else if (pos != NO_POSITION && items.get(pos).getAction().equals("delete")) {

                            // Delete success mirrors add success: enable all rows, show the add
                            // icon, and set the action back to "add".
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setEnabled(true);
                            }

                            notifyDataSetChanged();

                            holder.progressBar.setVisibility(View.GONE);
                            holder.imgAdd.setVisibility(View.VISIBLE);

                            items.get(pos).setInProgress(false);
                            holder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
                            items.get(pos).setAction("add");

                            //Remove the group from the app-wide account list and the account from the app-wide group list
                            if (AppConstants.ACCOUNT_POSITION != NO_POSITION) {
                                // Removes the first group entry whose id matches this row.
                                // Removing by index is safe here because break ends the loop at
                                // once.
                                if (AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().size() > 0) {
                                    for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); i++) {
                                        if (AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().get(i).getGroupId().equals(items.get(pos).getGroupId())) {
                                            AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().remove(i);
                                            break;
                                        }
                                    }
                                }
                            }

                            if (AppConstants.groupsBeanArrayListMongo.size() > 0) {
                                // Finds the group by id, then removes this account from it by
                                // loginId. The inner break stops after one removal and the outer
                                // break stops after the first matching group.
                                for (int i = 0; i < AppConstants.groupsBeanArrayListMongo.size(); i++) {
                                    if (items.get(pos).getGroupId().equals(AppConstants.groupsBeanArrayListMongo.get(i).getGroupId())) {
                                        for (int j = 0; j < AppConstants.groupsBeanArrayListMongo.get(i).getAccounts().size(); j++) {
                                            if (AppConstants.groupsBeanArrayListMongo.get(i).getAccounts().get(j).getLoginId().equals(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId())) {
                                                AppConstants.groupsBeanArrayListMongo.get(i).getAccounts().remove(j);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        //Error responses: restore the button and show the server's message
                        holder.progressBar.setVisibility(View.GONE);
                        // Errors restore the UI as success does but leave the app-wide lists
                        // untouched, so the row keeps its old action.
                        holder.imgAdd.setVisibility(View.VISIBLE);
                        items.get(pos).setInProgress(false);
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setEnabled(true);
                        }
                        notifyDataSetChanged();
                        try {
                            if (response.errorBody() != null) {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                // A 401 logs the user out and shows no message, even though the
                                // body was parsed.
                                if (response.code() == 401) {
                                    Utilities.getInstance().logout(context);
                                } else {
                                    // When the body has exactly one entry in "reasons", that
                                    // entry's message is shown; otherwise the top-level "message"
                                    // is shown.
                                    if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0) {
                                        if (jObjError.getJSONArray("reasons").length() == 1) {
                                            Utilities.getInstance().showToast(context, jObjError.getJSONArray("reasons").getJSONObject(0).getString("message"));
                                        } else {
                                            Utilities.getInstance().showToast(context, jObjError.getString("message"));

                                        }
                                    } else {
                                        Utilities.getInstance().showToast(context, jObjError.getString("message"));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Catches an unreadable body, JSON that does not parse, or a missing
                            // "message" key, and shows the generic failure toast.
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                    // Network or conversion failures only undo the UI state; no shared list is
                    // changed.
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imgAdd.setVisibility(View.VISIBLE);
                    items.get(pos).setInProgress(false);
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
     * Precondition: ACCOUNT_POSITION is a valid index into accountsBeanArrayListMongo. It scans
     * the account's groups for this row's group id and switches the row to the delete icon and
     * "delete" action at the first match. An account with no groups resets the row to "add".
     */
    private void checkAccountsAddedToGroup(final ViewHolder holder) {
        if (AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().size() > 0) {
            for (int j = 0; j < AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().size(); j++) {
                if (items.size() > 0 && holder.getAdapterPosition() != NO_POSITION) {

                    if (items.get(holder.getAdapterPosition()).getGroupId().equals(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getGroups().get(j).getGroupId())) {
                        holder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
                        items.get(holder.getAdapterPosition()).setAction("delete");
                        break;
                    }
                }
            }
        } else {
            if (holder.getAdapterPosition() != NO_POSITION) {
                holder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
                items.get(holder.getAdapterPosition()).setAction("add");
            }
        }
    }

    /**
     * Caches the row's group-name label, its add/delete button and its progress spinner, so
     * binding does not look them up each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtAcntTypeName;
        ImageButton imgAdd;
        MaterialProgressBar progressBar;

        public ViewHolder(View v) {
            super(v);
            txtAcntTypeName = (TextView) v.findViewById(R.id.txtAcntTypeName);
            imgAdd = (ImageButton) v.findViewById(R.id.imgAdd);
            progressBar = (MaterialProgressBar) v.findViewById(R.id.progressBar);
        }
    }
}
