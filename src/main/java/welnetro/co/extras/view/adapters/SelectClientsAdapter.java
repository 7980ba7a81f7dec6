/*
 * Adapts a list of team or client entries into selectable rows showing first name, a logo or email
 * initial, and a checkbox. A toggle writes the state into the entry, then onto each non-disabled
 * account in the static AppConstants.accountsBeanArrayList whose login id is among the entry's
 * accounts, notifying UpdateAccountListListener per account. Afterwards it checks whether every
 * non-disabled account is ticked and passes that to SelectAllAcntListener. Both lists are shared
 * by reference, so every change made here is visible to their other users.
 */
package welnetro.co.extras.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.model.TeamListResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.SelectAllAcntListener;
import welnetro.co.interfc.UpdateAccountListListener;

public class SelectClientsAdapter extends RecyclerView.Adapter<SelectClientsAdapter.ViewHolder> {

    // Store a member variable for the clients
    public List<TeamListResponseBean.TeamList> items;
    // Store the context for easy access
    public Context context;

    /**
     * Receives the index, new state and a type flag for each shared account a row toggle changes.
     */
    private final UpdateAccountListListener updateAccountListListener;
    /**
     * Receives, after each toggle, whether every non-disabled shared account is checked.
     */
    private SelectAllAcntListener selectAllAcntListener;

    /**
     * Keeps the caller's list by reference; checked flags written by rows go straight into it.
     */
    public SelectClientsAdapter(Context context, List<TeamListResponseBean.TeamList> items, UpdateAccountListListener updateAccountListListener, SelectAllAcntListener selectAllAcntListener){
        this.items = items;
        this.context = context;
        this.updateAccountListListener = updateAccountListListener;
        this.selectAllAcntListener = selectAllAcntListener;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public SelectClientsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.row_item_select_accounts, parent, false);
        // Return a new holder instance
        SelectClientsAdapter.ViewHolder viewHolder = new SelectClientsAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Each view is set on every bind, since holders are recycled with the previous entry's
        // content still showing.
        final TeamListResponseBean.TeamList bean = items.get(position);
        if (!Utilities.getInstance().checkNullity(bean.getFirstName())){
            viewHolder.txtAcntName.setText(bean.getFirstName());
        }else {
            viewHolder.txtAcntName.setText("");
        }

        // The logo path shows the image only after Picasso succeeds; on error it switches to the
        // email-initial badge.
        if (!Utilities.getInstance().checkNullity(bean.getClientLogo())){
            Picasso.with(context)
                    .load(bean.getClientLogo())
                    .resize(60,60)
                    .centerCrop()
                    .into(viewHolder.imgProfPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            viewHolder.reltvImg.setVisibility(View.VISIBLE);
                            viewHolder.reltvTxt.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            viewHolder.reltvTxt.setVisibility(View.VISIBLE);
                            viewHolder.reltvImg.setVisibility(View.GONE);
                            if (!Utilities.getInstance().checkNullity(bean.getEmail())) {
                                viewHolder.txtProfPic.setText(bean.getEmail().substring(0,1).toUpperCase());
                            }else {
                                viewHolder.txtProfPic.setText("");
                            }
                        }
                    });
        }
        else {
            // Cancelling stops a pending load from the holder's previous row from filling the
            // ImageView after it has switched to the text badge.
            Picasso.with(context).cancelRequest(viewHolder.imgProfPic);
            viewHolder.reltvTxt.setVisibility(View.VISIBLE);
            viewHolder.reltvImg.setVisibility(View.GONE);
            if (!Utilities.getInstance().checkNullity(bean.getEmail())) {
                viewHolder.txtProfPic.setText(bean.getEmail().substring(0, 1).toUpperCase());
            }else {
                viewHolder.txtProfPic.setText("");
            }
        }

        // Rows here never show the account-type icons; only the checkbox area is made visible.
        viewHolder.imgAcntTypeTxt.setVisibility(View.GONE);
        viewHolder.imgAcntTypeImg.setVisibility(View.GONE);

        viewHolder.reltvCheck.setVisibility(View.VISIBLE);

        // The old listener is removed first so that restoring the stored checked state does not
        // set off propagation to the shared accounts.
        viewHolder.checkAcnts.setOnCheckedChangeListener(null);
        // Reads the stored flag from the item at the holder's adapter position.
        viewHolder.checkAcnts.setChecked(items.get(viewHolder.getAdapterPosition()).isChecked());

        viewHolder.checkAcnts.setOnCheckedChangeListener((checkBox, isChecked) -> {
            // Skips toggles that arrive while the holder is not bound to any adapter item.
            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // updating current checkbox state (isChecked) data to data set
            items.get(viewHolder.getAdapterPosition()).setChecked(isChecked);

            // Nested scan of all shared accounts against all of this entry's login ids; each match
            // on an enabled account copies the checkbox state and notifies the listener. For
            // example, ids ["x"] matching account 1 gives one call, (1, state, flag).
            for (int i=0; i<AppConstants.accountsBeanArrayList.size(); i++){
                for (int j=0; j<items.get(viewHolder.getAdapterPosition()).getAccounts().size(); j++){
                    // String.valueOf turns a null id into the text "null" before the checkNullity
                    // test, instead of throwing.
                    if (!Utilities.getInstance().checkNullity(String.valueOf(items.get(viewHolder.getAdapterPosition()).getAccounts().get(j)))){
                        if (items.get(viewHolder.getAdapterPosition()).getAccounts().get(j).equals(AppConstants.accountsBeanArrayList.get(i).getLoginId())){
                            // Accounts of this one type string pass true as the third argument and
                            // all others pass false; disabled accounts are left unchanged either
                            // way.
                            if (AppConstants.accountsBeanArrayList.get(i).getAccountType().equals("twitter")){
                                if (!AppConstants.accountsBeanArrayList.get(i).isDisabled()){
                                    AppConstants.accountsBeanArrayList.get(i).setChecked(viewHolder.checkAcnts.isChecked());
                                    updateAccountListListener.updateAccountList(i, viewHolder.checkAcnts.isChecked(),  true);
                                }
                            }else {
                                if (!AppConstants.accountsBeanArrayList.get(i).isDisabled()){
                                    AppConstants.accountsBeanArrayList.get(i).setChecked(viewHolder.checkAcnts.isChecked());
                                    updateAccountListListener.updateAccountList(i, viewHolder.checkAcnts.isChecked(), false);
                                }
                            }
                        }
                    }
                }

            }

            // Starts true and drops to false at the first enabled, unticked account, so a list
            // with no enabled accounts reports true.
            boolean checkAll = true;
            for (int i=0; i<AppConstants.accountsBeanArrayList.size(); i++){
                if (!AppConstants.accountsBeanArrayList.get(i).isDisabled()){
                    if (!AppConstants.accountsBeanArrayList.get(i).isChecked()){
                        checkAll = false;
                    }
                }
            }
            selectAllAcntListener.checkAll(checkAll);
        });

        // The font is set again on each bind.
        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Regular.ttf");
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Counts the shared items list; changes to it need an adapter notification to show.
        return items.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        ImageView imgAcntTypeTxt, imgProfPic, imgAcntTypeImg;
        /**
         * These references are looked up once in the constructor and reused on every bind.
         */
        TextView txtAcntName, txtProfPic;
        CheckBox checkAcnts;
        RelativeLayout reltvImg, reltvTxt, reltvCheck;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            imgAcntTypeImg = (ImageView) itemView.findViewById(R.id.imgAcntTypeImg);
            imgAcntTypeTxt = (ImageView) itemView.findViewById(R.id.imgAcntTypeTxt);
            imgProfPic = (ImageView) itemView.findViewById(R.id.imgProfPic);
            txtAcntName = (TextView) itemView.findViewById(R.id.txtAcntName);
            txtProfPic = (TextView) itemView.findViewById(R.id.txtProfPic);
            checkAcnts = (CheckBox) itemView.findViewById(R.id.checkAcnts);
            reltvImg = (RelativeLayout) itemView.findViewById(R.id.reltvImg);
            reltvTxt = (RelativeLayout) itemView.findViewById(R.id.reltvTxt);
            reltvCheck = (RelativeLayout) itemView.findViewById(R.id.reltvCheck);
            // The holder handles clicks on the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Tapping the row toggles the checkbox, which runs the same change listener as a
            // direct tap.
            checkAcnts.performClick();
        }
    }


}
