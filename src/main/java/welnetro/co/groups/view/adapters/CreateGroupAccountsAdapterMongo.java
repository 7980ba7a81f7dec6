/*
 * Works the same way as the other account-picker adapter, but over
 * AccountListResponseBeanMongo.AccountsList items: each row shows the username, a type icon, a
 * profile picture or an initial letter, and a checkbox. Rows are inflated from the shared row
 * layout and bound by position. Each checkbox tap stores the new state on the account object in
 * the caller's list, then rechecks every item and reports to the SelectAllAcntListener whether all
 * are checked.
 */
package welnetro.co.groups.view.adapters;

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
import welnetro.co.accounts.model.AccountListResponseBeanMongo;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.SelectAllAcntListener;

/**
 * A {@link RecyclerView.Adapter Adapter} that can display a list of accountsList of user and makes a call to the
 * specified {@link SelectAllAcntListener}.
 */
public class CreateGroupAccountsAdapterMongo extends RecyclerView.Adapter<CreateGroupAccountsAdapterMongo.ViewHolder> {
    /**
     * This list is shared with the caller, and the checked flags set here are the selection the
     * caller later reads.
     */
    public List<AccountListResponseBeanMongo.AccountsList> items;
    public Context context;
    private SelectAllAcntListener selectAllAcntListener;

    public CreateGroupAccountsAdapterMongo(Context context, List<AccountListResponseBeanMongo.AccountsList> items, SelectAllAcntListener selectAllAcntListener) {
        this.items = items;
        this.context = context;
        this.selectAllAcntListener = selectAllAcntListener;
    }

    @Override
    public CreateGroupAccountsAdapterMongo.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_select_accounts, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AccountListResponseBeanMongo.AccountsList bean = items.get(position);

        // The name is cleared rather than left alone when the username fails checkNullity, because
        // the row view may be reused.
        if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
            holder.txtAcntName.setText(bean.getAccountUsername());
        } else {
            holder.txtAcntName.setText("");
        }
        // The icon comes from AccountTypeDetails keyed by account id and goes into both type image
        // views; neither view shows when the account type fails the checkNullity test.
        if (!Utilities.getInstance().checkNullity(bean.getAccountType())) {
            holder.imgAcntTypeTxt.setVisibility(View.VISIBLE);
            holder.imgAcntTypeImg.setVisibility(View.VISIBLE);
            holder.imgAcntTypeImg.setImageResource(new AccountTypeDetails().getAccountTypeResources(bean.getAccountId()).getBackground_icon());
            holder.imgAcntTypeTxt.setImageResource(new AccountTypeDetails().getAccountTypeResources(bean.getAccountId()).getBackground_icon());
        } else {
            holder.imgAcntTypeTxt.setVisibility(View.GONE);
            holder.imgAcntTypeImg.setVisibility(View.GONE);
        }

        // Success reveals the picture container. Failure falls back to the upper-cased first
        // letter of the username, so "omar" shows "O", or to empty text when there is no username.
        if (!Utilities.getInstance().checkNullity(bean.getProfilePicture())) {
            Picasso.with(context).load(bean.getProfilePicture()).resize(60, 60).centerCrop().into(holder.imgProfPic, new Callback() {
                @Override
                public void onSuccess() {
                    holder.reltvImg.setVisibility(View.VISIBLE);
                    holder.reltvTxt.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.reltvTxt.setVisibility(View.VISIBLE);
                    holder.reltvImg.setVisibility(View.GONE);
                    if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
                        holder.txtProfPic.setText(bean.getAccountUsername().substring(0, 1).toUpperCase());
                    } else {
                        holder.txtProfPic.setText("");
                    }
                }
            });
        } else {
            // Cancelling first stops an unfinished Picasso request from a previous binding of this
            // ImageView from replacing the letter fallback.
            Picasso.with(context).cancelRequest(holder.imgProfPic);
            holder.reltvTxt.setVisibility(View.VISIBLE);
            holder.reltvImg.setVisibility(View.GONE);
            if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
                holder.txtProfPic.setText(bean.getAccountUsername().substring(0, 1).toUpperCase());
            } else {
                holder.txtProfPic.setText("");
            }
        }

        holder.reltvCheck.setVisibility(View.VISIBLE);
        // Re-reading isChecked from the model keeps reused rows from showing another account's
        // tick.
        holder.checkAcnts.setChecked(items.get(holder.getAdapterPosition()).isChecked());

        // The click handler is set anew on every bind and resolves the item by its current adapter
        // position. Example: with four accounts and one unchecked, ticking that one makes the scan
        // find no unchecked item, so checkAll(true) is sent.
        holder.checkAcnts.setOnClickListener(v1 -> {
            items.get(holder.getAdapterPosition()).setChecked(holder.checkAcnts.isChecked());

            // "select all" stays checked only while every account is checked
            boolean flag = true;
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isChecked()) {
                    flag = false;

                }
            }
            selectAllAcntListener.checkAll(flag);

        });

        Utilities.getInstance().setFont(context, holder.txtAcntName, "fonts/Roboto-Regular.ttf");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views from the inflated layout, once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgAcntTypeImg, imgAcntTypeTxt, imgProfPic;
        TextView txtAcntName, txtProfPic;
        CheckBox checkAcnts;
        RelativeLayout reltvImg, reltvTxt, reltvCheck;

        public ViewHolder(View v) {
            super(v);

            imgAcntTypeImg = (ImageView) v.findViewById(R.id.imgAcntTypeImg);
            imgAcntTypeTxt = (ImageView) v.findViewById(R.id.imgAcntTypeTxt);
            imgProfPic = (ImageView) v.findViewById(R.id.imgProfPic);
            txtAcntName = (TextView) v.findViewById(R.id.txtAcntName);
            txtProfPic = (TextView) v.findViewById(R.id.txtProfPic);
            checkAcnts = (CheckBox) v.findViewById(R.id.checkAcnts);
            reltvImg = (RelativeLayout) v.findViewById(R.id.reltvImg);
            reltvTxt = (RelativeLayout) v.findViewById(R.id.reltvTxt);
            reltvCheck = (RelativeLayout) v.findViewById(R.id.reltvCheck);


        }

    }


}
