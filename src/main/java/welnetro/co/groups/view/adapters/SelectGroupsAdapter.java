/*
 * Lists groups with checkboxes and copies a group's checked state onto its member accounts in the
 * shared AppConstants.accountsBeanArrayList. On each checkbox change the listener stores the state
 * on the group and finds the group's accounts in the shared list by login id. It updates only
 * matches that are not disabled and whose system base status is "Y" in any case, and notifies
 * UpdateAccountListListener per update. It then reports to SelectAllAcntListener whether every
 * such account in the shared list is checked.
 */
package welnetro.co.groups.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.groups.model.GroupListResponseBean;
import welnetro.co.interfc.SelectAllAcntListener;
import welnetro.co.interfc.UpdateAccountListListener;

public class SelectGroupsAdapter extends RecyclerView.Adapter<SelectGroupsAdapter.ViewHolder> {

    /**
     * Gets the shared-list index, the new checked state, and true only when the account type is
     * exactly "twitter".
     */
    private final UpdateAccountListListener updateAccountListListener;
    public List<GroupListResponseBean.GroupList> items;
    public Context context;

    private SelectAllAcntListener selectAllAcntListener;

    public SelectGroupsAdapter(Context context, List<GroupListResponseBean.GroupList> items, UpdateAccountListListener updateAccountListListener, SelectAllAcntListener selectAllAcntListener) {
        this.items = items;
        this.context = context;
        this.updateAccountListListener = updateAccountListListener;
        this.selectAllAcntListener = selectAllAcntListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_slct_grp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        final GroupListResponseBean.GroupList comingRequestBean = items.get(i);
        if (!Utilities.getInstance().checkNullity(comingRequestBean.getGroupName())) {
            holder.txtAcntName.setText(comingRequestBean.getGroupName());
        } else {
            holder.txtAcntName.setText("");
        }
        holder.imgProfPic.setImageResource(R.drawable.ic_groups);


        // Detaching the listener first stops setChecked on a recycled holder from firing the old
        // listener and pushing the previous group's state onto accounts.
        holder.checkAcnts.setOnCheckedChangeListener(null);
        holder.checkAcnts.setChecked(items.get(holder.getAdapterPosition()).isChecked());

        holder.checkAcnts.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // A holder with no adapter position (-1) is being removed or is not yet laid out; the
            // toggle is dropped without touching any state.
            if (holder.getAdapterPosition() != -1) {
                items.get(holder.getAdapterPosition()).setChecked(isChecked);

                // Apply the group's state to every active account that belongs to it
                for (int j = 0; j < AppConstants.accountsBeanArrayList.size(); j++) {
                    // Every shared account is compared with every group entry, so 4 shared
                    // accounts and a group of 3 cost 12 checks; each group entry must be an
                    // AccountsListResponseBean.AccountsList or the cast throws.
                    for (int k = 0; k < items.get(holder.getAdapterPosition()).getAccounts().size(); k++) {
                        // Entries whose login id fails the nullity check are skipped before the
                        // equals call.
                        if (!Utilities.getInstance().checkNullity(String.valueOf(((AccountsListResponseBean.AccountsList) items.get(holder.getAdapterPosition()).getAccounts().get(k)).getLoginId()))) {
                            if (((AccountsListResponseBean.AccountsList) items.get(holder.getAdapterPosition()).getAccounts().get(k)).getLoginId().equals(AppConstants.accountsBeanArrayList.get(j).getLoginId())) {
                                if (AppConstants.accountsBeanArrayList.get(j).getAccountType().equals("twitter")) {
                                    // Accounts count as active here only when not disabled and
                                    // their system base status equals "Y" ignoring case, so "y"
                                    // also qualifies; other accounts keep their state.
                                    if (!AppConstants.accountsBeanArrayList.get(j).isDisabled() && "Y".equalsIgnoreCase(AppConstants.accountsBeanArrayList.get(j).getSystemBaseStatus())) {
                                        AppConstants.accountsBeanArrayList.get(j).setChecked(holder.checkAcnts.isChecked());
                                        updateAccountListListener.updateAccountList(j, holder.checkAcnts.isChecked(), true);

                                    }
                                } else {

                                    if (!AppConstants.accountsBeanArrayList.get(j).isDisabled() && "Y".equalsIgnoreCase(AppConstants.accountsBeanArrayList.get(j).getSystemBaseStatus())) {
                                        AppConstants.accountsBeanArrayList.get(j).setChecked(holder.checkAcnts.isChecked());
                                        updateAccountListListener.updateAccountList(j, holder.checkAcnts.isChecked(), false);
                                    }
                                }
                            }
                        }
                    }

                }

                // The select-all state covers the whole shared list, not just this group: with 2
                // active accounts and 1 unchecked it is false, and with no active accounts it
                // stays true.
                boolean allCheck = true;
                for (int j = 0; j < AppConstants.accountsBeanArrayList.size(); j++) {
                    if (!AppConstants.accountsBeanArrayList.get(j).isDisabled() && "Y".equalsIgnoreCase(AppConstants.accountsBeanArrayList.get(j).getSystemBaseStatus())) {
                        if (!AppConstants.accountsBeanArrayList.get(j).isChecked()) {
                            allCheck = false;
                        }
                    }
                }
                selectAllAcntListener.checkAll(allCheck);
            }
        });
        Utilities.getInstance().setFont(context, holder.txtAcntName, "fonts/Roboto-Regular.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgProfPic;
        TextView txtAcntName;
        CheckBox checkAcnts;

        public ViewHolder(View view) {
            super(view);
            imgProfPic = view.findViewById(R.id.imgProfPic);
            txtAcntName = view.findViewById(R.id.txtAcntName);
            checkAcnts = view.findViewById(R.id.checkAcnts);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row clicks the checkbox, which toggles it and runs the same listener as
            // a direct tap.
            checkAcnts.performClick();
        }
    }
}
