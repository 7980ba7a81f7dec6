/*
 * Binds accounts from AccountListResponseBeanMongo into selectable RecyclerView rows, with the
 * same layout and the same click flow as SelectAccountAdapter. Here the reconnect, lock and
 * FbAppInstall values are booleans read straight from the model. A row marked for reconnect or
 * locked cannot change flags on click, and it is disabled whenever flags are recomputed. A click
 * rewrites the disabled and checked flags on the shared list models and rebinds the changed rows.
 * Then the listener hears whether every enabled row is checked.
 */
package welnetro.co.accounts.view.adapters;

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

public class SelectAccountAdapterMongo  extends RecyclerView.Adapter<SelectAccountAdapterMongo.ViewHolder> {

    /**
     * The same list object the caller passed in, so flag changes made here are shared with the
     * caller.
     */
    public List<AccountListResponseBeanMongo.AccountsList> items;
    public Context context;
    /**
     * Receives checkAll after each click with the all-enabled-rows-checked result.
     */
    private SelectAllAcntListener selectAllAcntListener;

    public SelectAccountAdapterMongo(Context context, List<AccountListResponseBeanMongo.AccountsList> accountsList, SelectAllAcntListener selectAllAcntListener) {
        this.items = accountsList;
        this.context = context;
        this.selectAllAcntListener = selectAllAcntListener;

    }


    @Override
    public SelectAccountAdapterMongo.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Not attached to the parent here; RecyclerView does that when it shows the row.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_select_accounts, viewGroup, false);
        return new SelectAccountAdapterMongo.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {


        final AccountListResponseBeanMongo.AccountsList accountsList = items.get(position);

        if (!Utilities.getInstance().checkNullity(accountsList.getAccountUsername())) {
            viewHolder.txtAcntName.setText(accountsList.getAccountUsername());
        } else {
            viewHolder.txtAcntName.setText("");
        }

        // The type icons appear only when a type is present, and the drawable comes from the
        // account id, set on both image views.
        if (!Utilities.getInstance().checkNullity(accountsList.getAccountType())) {

            viewHolder.imgAcntTypeTxt.setVisibility(View.VISIBLE);
            viewHolder.imgAcntTypeImg.setVisibility(View.VISIBLE);

            viewHolder.imgAcntTypeImg.setImageResource(new AccountTypeDetails()
                    .getAccountTypeResources(accountsList.getAccountId()).getBackground_icon());
            viewHolder.imgAcntTypeTxt.setImageResource(new AccountTypeDetails()
                    .getAccountTypeResources(accountsList.getAccountId()).getBackground_icon());

        } else {
            viewHolder.imgAcntTypeTxt.setVisibility(View.GONE);
            viewHolder.imgAcntTypeImg.setVisibility(View.GONE);
        }

        // Loads the picture at 60 by 60, centre-cropped. The callback below decides between the
        // picture layout and the initial layout once the load succeeds or fails.
        if (!Utilities.getInstance().checkNullity(accountsList.getProfilePicture())) {
            Picasso.with(context).load(accountsList.getProfilePicture()).resize(60, 60)
                    .centerCrop()
                    .into(viewHolder.imgProfPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            viewHolder.reltvImg.setVisibility(View.VISIBLE);
                            viewHolder.reltvTxt.setVisibility(View.GONE);

                        }

                        @Override
                        public void onError() {
                            // On failure the row shows the username initial, as it does when there
                            // is no URL.
                            viewHolder.reltvTxt.setVisibility(View.VISIBLE);
                            viewHolder.reltvImg.setVisibility(View.GONE);
                            if (!Utilities.getInstance().checkNullity(accountsList.getAccountUsername())) {
                                // Takes the first character and upper-cases it, for example "ravi"
                                // becomes "R".
                                viewHolder.txtProfPic.setText(accountsList.getAccountUsername().substring(0, 1).toUpperCase());
                            } else {
                                viewHolder.txtProfPic.setText("");
                            }


                        }
                    });
        } else {
            // Stops a pending load begun for an earlier row that used this image view, so it
            // cannot replace this row's initial.
            Picasso.with(context).cancelRequest(viewHolder.imgProfPic);
            viewHolder.reltvTxt.setVisibility(View.VISIBLE);
            viewHolder.reltvImg.setVisibility(View.GONE);
            if (!Utilities.getInstance().checkNullity(accountsList.getAccountUsername())) {
                viewHolder.txtProfPic.setText(accountsList.getAccountUsername().substring(0, 1).toUpperCase());
            } else {
                viewHolder.txtProfPic.setText("");
            }
        }

        viewHolder.reltvCheck.setVisibility(View.VISIBLE);

        // Enabled unless the model is disabled, and a row marked for reconnect is disabled
        // regardless of that flag.
        viewHolder.checkAcnts.setEnabled(!items.get(viewHolder.getAdapterPosition()).isDisabled());

        if (items.get(viewHolder.getAdapterPosition()).isReconnect()) {
            viewHolder.checkAcnts.setEnabled(false);
        }

        viewHolder.checkAcnts.setChecked(items.get(viewHolder.getAdapterPosition()).isChecked());
        viewHolder.checkAcnts.setOnClickListener(v -> {

            boolean isAllChecked = true;

            // Flags change only for a row still bound to a position that is neither marked for
            // reconnect nor locked. Other clicks skip to the all-checked count, and the listener
            // is still called.
            if (items.size() > 0 && viewHolder.getAdapterPosition() != -1
                    && !items.get(viewHolder.getAdapterPosition()).isReconnect()
                    && !items.get(viewHolder.getAdapterPosition()).getIsLocked()) {

                if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getAccountType())
                        && items.get(viewHolder.getAdapterPosition()).getAccountType().equals("twitter")) {

                    // Only one twitter account can be selected at a time
                    if (viewHolder.checkAcnts.isChecked()) {

                        // Checking a twitter row disables each other row whose type is twitter,
                        // even locked ones, and rebinds just those rows.
                        for (int i = 0; i < items.size(); i++) {
                            if (i != viewHolder.getAdapterPosition()) {
                                if (!Utilities.getInstance().checkNullity(items.get(i).getAccountType()))
                                    if (items.get(i).getAccountType().equals("twitter")) {
                                        items.get(i).setDisabled(true);
                                        notifyItemChanged(i);
                                    }

                            }
                        }

                    } else {

                        // Unchecking a twitter row resets every row's disabled flag from reconnect
                        // and lock only, dropping flags set by the users rule below. Every row is
                        // rebound.
                        for (int i = 0; i < items.size(); i++) {

                            if (items.get(i).isReconnect() ||
                                    (items.get(i).getIsLocked()))
                            {

                                items.get(i).setDisabled(true);
                            } else {

                                items.get(i).setDisabled(false);
                            }


                            if (i == viewHolder.getAdapterPosition()) {
                                if (items.get(i).isChecked()) {
                                    items.get(i).setChecked(false);
                                }

                            }

                            notifyItemChanged(i);
                        }


                    }
                }


                // A users row is disabled after the click when getFbAppInstall() returns true; its
                // checked state is still stored on the next line. The type is compared without a
                // null check.
                if (items.get(viewHolder.getAdapterPosition()).getAccountType().equals("users") && items.get(viewHolder.getAdapterPosition()).getFbAppInstall()) {
                    items.get(viewHolder.getAdapterPosition()).setDisabled(true);
                    notifyItemChanged(viewHolder.getAdapterPosition());


                }

                items.get(viewHolder.getAdapterPosition()).setChecked(viewHolder.checkAcnts.isChecked());
            }

            // Disabled rows are ignored. The result is true when every remaining row is checked,
            // and also true for an empty or fully disabled list. One enabled unchecked row makes
            // it false.
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isDisabled()) {

                    if (!items.get(i).isChecked()) {
                        isAllChecked = false;

                    }

                }
            }

            selectAllAcntListener.checkAll(isAllChecked);


        });


        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Regular.ttf");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the row's views when the holder is built, so onBindViewHolder reads fields instead of
     * searching the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgAcntTypeImg, imgAcntTypeTxt, imgProfPic;
        TextView txtAcntName, txtProfPic;
        CheckBox checkAcnts;

        RelativeLayout reltvImg, reltvTxt, reltvCheck;

        public ViewHolder(View view) {
            super(view);

            imgAcntTypeImg = (ImageView) view.findViewById(R.id.imgAcntTypeImg);
            imgAcntTypeTxt = (ImageView) view.findViewById(R.id.imgAcntTypeTxt);

            imgProfPic = (ImageView) view.findViewById(R.id.imgProfPic);

            txtAcntName = (TextView) view.findViewById(R.id.txtAcntName);
            txtProfPic = (TextView) view.findViewById(R.id.txtProfPic);

            checkAcnts = (CheckBox) view.findViewById(R.id.checkAcnts);

            reltvImg = (RelativeLayout) view.findViewById(R.id.reltvImg);
            reltvTxt = (RelativeLayout) view.findViewById(R.id.reltvTxt);
            reltvCheck = (RelativeLayout) view.findViewById(R.id.reltvCheck);

        }
    }

    /**
     * Sets the disabled flag to isDisabled on every row except position whose type is twitter and
     * which is neither marked for reconnect nor locked. Every row, position included, is then
     * rebound. Types are compared directly, so each row other than position needs a non-null type.
     */
    public void updateList(int position, boolean isDisabled) {

        for (int i = 0; i < items.size(); i++) {

            if (i != position) {

                if (items.get(i).getAccountType().equals("twitter") && !items.get(i).isReconnect()) {
                    if (!items.get(i).isReconnect() && !items.get(i).getIsLocked()) {

                        items.get(i).setDisabled(isDisabled);
                    }
                }
            }

            notifyItemChanged(i);
        }


    }
}
