/*
 * Binds a list of team or client entries to selectable rows, showing each entry's first name and
 * either its logo or the first letter of its email, plus a checkbox. Ticking a row copies that
 * state onto every non-disabled account in the static AppConstants.accountsBeanArrayListMongo
 * whose login id appears in the entry's account list, and reports each such change to
 * UpdateAccountListListener. It then re-checks whether all non-disabled accounts are ticked and
 * reports that to SelectAllAcntListener. The adapter writes into both its own items list and the
 * static account list, so other holders of those lists see the changes directly.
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
import welnetro.co.extras.model.TeamListResponseBeanMongo;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.SelectAllAcntListener;
import welnetro.co.interfc.UpdateAccountListListener;

public class SelectClientAdapterMongo extends RecyclerView.Adapter<SelectClientAdapterMongo.ViewHolder> {

    // Store a member variable for the clients
    public List<TeamListResponseBeanMongo.TeamList> items;
    // Store the context for easy access
    public Context context;

    /**
     * Told about each shared account whose checked state a row toggle changes, by its index in the
     * static account list.
     */
    private final UpdateAccountListListener updateAccountListListener;
    /**
     * Told, after every toggle, whether all non-disabled shared accounts are now checked.
     */
    private SelectAllAcntListener selectAllAcntListener;

    /**
     * The items list is kept by reference, not copied, so checked flags set here land in the
     * caller's list.
     */
    public SelectClientAdapterMongo(Context context, List<TeamListResponseBeanMongo.TeamList> items, UpdateAccountListListener updateAccountListListener, SelectAllAcntListener selectAllAcntListener){
        this.items = items;
        this.context = context;
        this.updateAccountListListener = updateAccountListListener;
        this.selectAllAcntListener = selectAllAcntListener;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public SelectClientAdapterMongo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.row_item_select_accounts, parent, false);
        // Return a new holder instance
        SelectClientAdapterMongo.ViewHolder viewHolder = new SelectClientAdapterMongo.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Everything below re-sets each view on the row, because a recycled holder still shows the
        // last entry it was bound to.
        final TeamListResponseBeanMongo.TeamList bean = items.get(position);
        if (!Utilities.getInstance().checkNullity(bean.getFirstName())){
            viewHolder.txtAcntName.setText(bean.getFirstName());
        }else {
            viewHolder.txtAcntName.setText("");
        }

        // With a logo, the image container is shown only once Picasso succeeds; on failure the row
        // falls back to the same email-initial badge as the no-logo branch.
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
            // Cancels any load still pending on this recycled ImageView, so an earlier row's logo
            // cannot arrive and show over the text avatar.
            Picasso.with(context).cancelRequest(viewHolder.imgProfPic);
            viewHolder.reltvTxt.setVisibility(View.VISIBLE);
            viewHolder.reltvImg.setVisibility(View.GONE);
            if (!Utilities.getInstance().checkNullity(bean.getEmail())) {
                viewHolder.txtProfPic.setText(bean.getEmail().substring(0, 1).toUpperCase());
            }else {
                viewHolder.txtProfPic.setText("");
            }
        }

        // Neither account-type icon is used on client rows, and the checkbox container is always
        // shown.
        viewHolder.imgAcntTypeTxt.setVisibility(View.GONE);
        viewHolder.imgAcntTypeImg.setVisibility(View.GONE);

        viewHolder.reltvCheck.setVisibility(View.VISIBLE);

        // Detaches the previous listener before setting the stored state, so the programmatic
        // setChecked does not run the propagation code for a row that was only scrolled into view.
        viewHolder.checkAcnts.setOnCheckedChangeListener(null);
        viewHolder.checkAcnts.setChecked(items.get(position).isChecked());

        // The listener looks up the item by the holder's current adapter position rather than the
        // captured position, which can be stale after items move.
        viewHolder.checkAcnts.setOnCheckedChangeListener((checkBox, isChecked) -> {
            // A holder that is no longer bound to an adapter item has no entry to update, so the
            // toggle is ignored.
            if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // updating current checkbox state (isChecked) data to data set
            items.get(viewHolder.getAdapterPosition()).setChecked(isChecked);

            // Walks every shared account against every login id of this entry. For example, with
            // entry ids ["a","b"], account 0 with id "a" and account 2 with id "b" but disabled,
            // only account 0 is set and the listener gets (0, state, false). An id listed twice in
            // the entry makes the listener fire twice for the same account.
            for (int i=0; i<AppConstants.accountsBeanArrayListMongo.size(); i++){
                for (int j=0; j<items.get(viewHolder.getAdapterPosition()).getAccounts().size(); j++){
                    // The id goes through String.valueOf first, so a null entry becomes the text
                    // "null" rather than throwing here.
                    if (!Utilities.getInstance().checkNullity(String.valueOf(items.get(viewHolder.getAdapterPosition()).getAccounts().get(j)))){
                        if (items.get(viewHolder.getAdapterPosition()).getAccounts().get(j).equals(AppConstants.accountsBeanArrayListMongo.get(i).getLoginId())){
                            // The third listener argument is true only for accounts of this single
                            // type string; disabled accounts are skipped on both branches and keep
                            // their state.
                            if (AppConstants.accountsBeanArrayListMongo.get(i).getAccountType().equals("twitter")){
                                if (!AppConstants.accountsBeanArrayListMongo.get(i).isDisabled()){
                                    AppConstants.accountsBeanArrayListMongo.get(i).setChecked(viewHolder.checkAcnts.isChecked());
                                    updateAccountListListener.updateAccountList(i, viewHolder.checkAcnts.isChecked(),  true);
                                }
                            }else {
                                if (!AppConstants.accountsBeanArrayListMongo.get(i).isDisabled()){
                                    AppConstants.accountsBeanArrayListMongo.get(i).setChecked(viewHolder.checkAcnts.isChecked());
                                    updateAccountListListener.updateAccountList(i, viewHolder.checkAcnts.isChecked(), false);
                                }
                            }
                        }
                    }
                }

            }

            // Disabled accounts do not count. Accounts 0 and 1 enabled with 1 unticked gives
            // false; an empty list, or one where every account is disabled, gives true.
            boolean checkAll = true;
            for (int i=0; i<AppConstants.accountsBeanArrayListMongo.size(); i++){
                if (!AppConstants.accountsBeanArrayListMongo.get(i).isDisabled()){
                    if (!AppConstants.accountsBeanArrayListMongo.get(i).isChecked()){
                        checkAll = false;
                    }
                }
            }
            selectAllAcntListener.checkAll(checkAll);
        });

        // Applies the font on every bind.
        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Regular.ttf");
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Row count follows the shared items list, so a caller changing that list must notify the
        // adapter.
        return items.size();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        ImageView imgAcntTypeTxt, imgProfPic, imgAcntTypeImg;
        /**
         * Views are found once per holder in the constructor and reused on every bind.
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
            // A tap anywhere on the row is treated as a tap on the checkbox.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // performClick toggles the checkbox, so the row tap goes through the same change
            // listener and propagation as a direct tap.
            checkAcnts.performClick();
        }
    }


}
