/*
 * Shows a list of accounts, each row with a button that adds that account to the currently
 * selected group or removes it from that group through a web request. The selected group comes
 * from static state in AppConstants: GROUP_POSITION indexes groupsBeanArrayList, GROUP_ID is sent
 * to the server, and accountsBeanArrayList holds the accounts. Binding sets each item's action
 * string to "add" or "delete", depending on whether the account is already in the group. A click
 * reads that action, builds the group's new list of login ids and sends it. On success the
 * callback flips the action and updates the group's and the account's lists in place. The canStart
 * flag lets only one request run at a time across all rows.
 */
package welnetro.co.groups.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import welnetro.co.accounts.model.AccountsListResponseBean.AccountsList;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.CreateGroupRequestBean;
import welnetro.co.groups.model.CreateGroupResponseBean;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class GroupAccountsAdapter extends RecyclerView.Adapter<GroupAccountsAdapter.ViewHolderGrpAcnt>
{
    private final Context context;
    /**
     * Adapter-wide lock for the button: a click sets it to false, and every callback path sets it
     * back to true. setCanStart lets outside code reset it.
     */
    private boolean canStart = true;
    /**
     * The caller's list is kept by reference, not copied, so the inProgress and action changes
     * made here land on the caller's item objects.
     */
    private final List<AccountsList> items;
    /**
     * The enabled state of this RecyclerView is turned off while a request runs and turned back on
     * when it ends.
     */
    private final RecyclerView recyclerView;
    private final int NO_POSITION = RecyclerView.NO_POSITION;

    public GroupAccountsAdapter(Context context, List<AccountsList> items,RecyclerView recyclerView)
    {
        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ViewHolderGrpAcnt onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        // The parent is passed only for layout params with attach set to false, because
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_acnts_group , viewGroup, false);
        return new ViewHolderGrpAcnt(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderGrpAcnt viewHolder, final int position)
    {
        AccountsListResponseBean.AccountsList accountsList = items.get(position);

        // When checkNullity reports no username, the text is set to empty so a recycled row does
        // not keep the previous row's name.
        if (!Utilities.getInstance().checkNullity(accountsList.getAccountUsername()))
        {
            viewHolder.txtGrpTypeName.setText(items.get(position).getAccountUsername());
        }
        else
        {
            viewHolder.txtGrpTypeName.setText("");
        }

        // The row icon is looked up from the account id through AccountTypeDetails.
        viewHolder.imgGrpType.setImageResource(new AccountTypeDetails().getAccountTypeResources(accountsList.getAccountId()).getAccount_icon());
        Utilities.getInstance().setFont(context,viewHolder.txtGrpTypeName,"fonts/Roboto-Regular.ttf");

        // inProgress lives on the item, not the holder, so a row that scrolls away and back while
        // its request is pending still shows the spinner instead of the button.
        if (items.get(viewHolder.getAdapterPosition()).isInProgress())
        {
            viewHolder.progressBar.setVisibility(VISIBLE);
            viewHolder.imgAdd.setVisibility(GONE);
        }
        else
        {
            viewHolder.progressBar.setVisibility(GONE);
            viewHolder.imgAdd.setVisibility(VISIBLE);
        }

        // Each bind first resets the row to the "add" state. checkGroupsAddedToAccount may then
        // switch it to "delete". Without this reset, a recycled row could keep another account's
        // delete icon.
        viewHolder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
        items.get(viewHolder.getAdapterPosition()).setAction("add");

        // The membership check runs only when GROUP_POSITION is not -1 and the holder still has an
        // adapter position.
        if (AppConstants.GROUP_POSITION != -1 && viewHolder.getAdapterPosition() != -1)
        {
            checkGroupsAddedToAccount(viewHolder);
        }

        // The list's enabled state follows the isEnabled flag of the item bound last.
        recyclerView.setEnabled(items.get(viewHolder.getAdapterPosition()).isEnabled());

        // The listener reads the holder's position at click time, so a holder already removed from
        // the adapter does nothing.
        viewHolder.imgAdd.setOnClickListener(v ->
        {
            if (viewHolder.getAdapterPosition() != NO_POSITION)
            {
                if (Utilities.getInstance().isInternetConnected(context))
                {
                    // A tap while another request is pending is ignored without any message.
                    if (canStart)
                    {
                        canStart = false;
                        addThisGrpToAcnt(context,viewHolder, position);
                    }
                }
                else
                {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                }
            }
        });
    }

    public void setCanStart(boolean status)
    {
        canStart = status;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Sends the selected group's complete intended list of login ids, not a single change. The
     * list is the group's current members that also appear in accountsBeanArrayList, with this
     * account added or removed. The UI and the shared lists change only in the response callback.
     */
    private void addThisGrpToAcnt(Context context, ViewHolderGrpAcnt viewHolder, int position)
    {
        // The item is marked in progress before the call, so a rebind during the request keeps the
        // spinner visible.
        if (position != NO_POSITION)
        {
            items.get(position).setInProgress(true);
            viewHolder.imgAdd.setVisibility(GONE);
            viewHolder.progressBar.setVisibility(VISIBLE);
        }

        // A final copy of the position for use inside the anonymous callback.
        final int pos = position;
        CreateGroupRequestBean requestBean = new CreateGroupRequestBean();

        if (position != NO_POSITION)
        {
            if (items.get(position).getAction().equals("add"))
            {
                // Login ids of the accounts already in the selected group, plus this one
                List<Integer> accountIds = new ArrayList<>();

                // Keeps the group's members that also exist in accountsBeanArrayList, in the order
                // of that list. Example: accounts with login ids [5,7,9] and group members [9,5]
                // give [5,9]; adding account 7 then gives [5,9,7].
                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++)
                {
                    for (int j = 0; j < AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size(); j++)
                    {
                        if (AppConstants.accountsBeanArrayList.get(i).getLoginId().equals(AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().get(j).getLoginId()))
                        {
                            accountIds.add(AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().get(j).getLoginId());
                        }
                    }
                }

                accountIds.add(items.get(position).getLoginId());
                requestBean.setLoginIds(accountIds);
            }
            else if (items.get(position).getAction().equals("delete"))
            {
                // Login ids of the accounts already in the selected group, without this one
                List<Integer> accountIds = new ArrayList<>();

                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++)
                {
                    for (int j = 0; j < AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size(); j++)
                    {
                        if (AppConstants.accountsBeanArrayList.get(i).getLoginId().equals(AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().get(j).getLoginId()))
                        {
                            accountIds.add(AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().get(j).getLoginId());
                        }
                    }
                }

                // getLoginId returns an Integer object, so this calls remove(Object) and drops the
                // first equal value, not an index. Example: [5,9,7] with login id 9 becomes [5,7].
                accountIds.remove(items.get(position).getLoginId());
                requestBean.setLoginIds(accountIds);
            }
        }

        // The list stays disabled until a callback re-enables it, which each callback does when
        // pos is valid.
        recyclerView.setEnabled(false);
        Map<String, String> headers = new HashMap<>();
        // A bearer token read from shared preferences is sent as the Authorization header.
        headers.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN","abcde",MyApplication.sharedPreferences));
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the views can be touched there.
        Call<CreateGroupResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).updateGroup(AppConstants.GROUP_ID,headers,requestBean);
        call.enqueue(new Callback<CreateGroupResponseBean>()
        {
            @Override
            public void onResponse(@NonNull Call<CreateGroupResponseBean> call, @NonNull Response<CreateGroupResponseBean> response)
            {
                if (response.isSuccessful())
                {
                    // The action still holds what was requested, because it is flipped only here,
                    // after a successful response.
                    if (pos != NO_POSITION && items.get(pos).getAction().equals("add"))
                    {
                        recyclerView.setEnabled(true);
                        canStart = true;
                        viewHolder.progressBar.setVisibility(GONE);
                        viewHolder.imgAdd.setVisibility(VISIBLE);
                        items.get(pos).setInProgress(false);
                        // The icon and action are swapped together so the next tap on this row
                        // does the reverse operation.
                        viewHolder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
                        items.get(pos).setAction("delete");

                        // When the paused flag is "Y" or "N", the item is appended to the selected
                        // group's member list. Later binds then show it as a member, and later
                        // requests include its login id.
                        if (items.get(pos).getIsPaused().equals("Y"))
                        {
                            AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().add(items.get(pos));
                        }
                        else if (items.get(pos).getIsPaused().equals("N"))
                        {
                            AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().add(items.get(pos));
                        }

                        // Finds the first account with the same login id and records the selected
                        // group's id and name in that account's group list.
                        if (AppConstants.accountsBeanArrayList.size() > 0)
                        {
                            for (int j = 0; j < AppConstants.accountsBeanArrayList.size(); j++)
                            {
                                if (items.get(pos).getLoginId().equals(AppConstants.accountsBeanArrayList.get(j).getLoginId()))
                                {
                                    AppConstants.accountsBeanArrayList.get(j).getGroups().add(new AccountsListResponseBean.GroupsBean(AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getGroupId(),AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getGroupName()));
                                    break;
                                }
                            }
                        }
                    }
                    else if (pos != NO_POSITION && items.get(pos).getAction().equals("delete"))
                    {
                        recyclerView.setEnabled(true);
                        canStart = true;
                        viewHolder.progressBar.setVisibility(GONE);
                        viewHolder.imgAdd.setVisibility(VISIBLE);
                        items.get(pos).setInProgress(false);
                        viewHolder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
                        items.get(pos).setAction("add");

                        // Only the first member with this login id is removed from the selected
                        // group.
                        if (AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size() > 0)
                        {
                            for (int j = 0; j < AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size(); j++)
                            {
                                if (AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().get(j).getLoginId().equals(items.get(pos).getLoginId()))
                                {
                                    AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().remove(j);
                                    break;
                                }
                            }
                        }

                        // The matching group entry is found by comparing its id, turned into a
                        // String, with GROUP_ID. After the first match the inner break and then
                        // the outer break stop both loops.
                        if (AppConstants.accountsBeanArrayList.size() > 0)
                        {
                            for (int j = 0; j < AppConstants.accountsBeanArrayList.size(); j++)
                            {
                                if (items.get(pos).getLoginId().equals(AppConstants.accountsBeanArrayList.get(j).getLoginId()))
                                {
                                    for (int k = 0; k < AppConstants.accountsBeanArrayList.get(j).getGroups().size(); k++)
                                    {
                                        if (String.valueOf(AppConstants.accountsBeanArrayList.get(j).getGroups().get(k).getGroupId()).equals(AppConstants.GROUP_ID))
                                        {
                                            AppConstants.accountsBeanArrayList.get(j).getGroups().remove(k);
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // On a non-2xx response the lock is released and the button returns, but the
                    // action stays unchanged, so the row keeps its previous add or delete state.
                    canStart = true;

                    if (pos != NO_POSITION)
                    {
                        recyclerView.setEnabled(true);
                        viewHolder.progressBar.setVisibility(GONE);
                        viewHolder.imgAdd.setVisibility(VISIBLE);
                        items.get(pos).setInProgress(false);
                    }

                    try
                    {
                        // The error body is read as JSON. Any failure to read or parse it, or a
                        // missing field, ends in the catch block and shows the generic failure
                        // toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        // A 401 logs the user out without showing the server's message.
                        if (response.code() == 401)
                        {
                            Utilities.getInstance().logout(context);
                        }
                        else
                        {
                            // One entry in "reasons" shows that entry's message. Zero entries,
                            // several entries, or no "reasons" key show the top-level "message"
                            // instead.
                            if (jObjError.has("reasons") && jObjError.getJSONArray("reasons").length() > 0)
                            {
                                if (jObjError.getJSONArray("reasons").length() == 1)
                                {
                                    Utilities.getInstance().showToast(context, ((JSONObject)jObjError.getJSONArray("reasons").get(0)).getString("message"));
                                }
                                else
                                {
                                    Utilities.getInstance().showToast(context, jObjError.getString("message"));
                                }
                            }
                            else
                            {
                                Utilities.getInstance().showToast(context, jObjError.getString("message"));
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        Utilities.getInstance().showToast(context,context.getString(R.string.toast_websrvc_fail));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CreateGroupResponseBean> call, @NonNull Throwable t)
            {
                // A transport or conversion failure shows the generic toast and restores the row.
                // The action is left as it was, as in the error path.
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));

                if (pos != NO_POSITION)
                {
                    recyclerView.setEnabled(true);
                    viewHolder.progressBar.setVisibility(GONE);
                    viewHolder.imgAdd.setVisibility(VISIBLE);
                    items.get(pos).setInProgress(false);
                }

                canStart = true;
            }
        });
    }

    /**
     * Switches the row to "delete" when its login id matches any member of the selected group,
     * stopping at the first match. A non-empty group with no match leaves the "add" state set by
     * onBindViewHolder. An empty group sets "add" again.
     */
    private void checkGroupsAddedToAccount(ViewHolderGrpAcnt viewHolder)
    {
        if (AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size() > 0)
        {
            for (int j = 0; j < AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().size(); j++)
            {
                if (items.size() > 0 && viewHolder.getAdapterPosition() != -1 && items.get(viewHolder.getAdapterPosition()).getLoginId().equals(AppConstants.groupsBeanArrayList.get(AppConstants.GROUP_POSITION).getAccounts().get(j).getLoginId()))
                {
                    viewHolder.imgAdd.setImageResource(R.drawable.ic_delete_white_24px);
                    items.get(viewHolder.getAdapterPosition()).setAction("delete");
                    break;
                }
            }
        }
        else
        {
            if (viewHolder.getAdapterPosition() != NO_POSITION)
            {
                viewHolder.imgAdd.setImageResource(R.drawable.ic_add_white_24px);
                items.get(viewHolder.getAdapterPosition()).setAction("add");
            }
        }
    }

    /**
     * Holds the row's views, looked up once, so that binding does no findViewById calls.
     */
    class ViewHolderGrpAcnt extends RecyclerView.ViewHolder
    {
        TextView txtGrpTypeName;
        ImageView imgGrpType;
        ImageButton imgAdd;
        MaterialProgressBar progressBar;

        ViewHolderGrpAcnt(View itemView)
        {
            super(itemView);
            txtGrpTypeName = itemView.findViewById(R.id.txtAcntTypeName);
            imgGrpType = itemView.findViewById(R.id.imgAcntType);
            imgAdd = itemView.findViewById(R.id.imgAdd);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
