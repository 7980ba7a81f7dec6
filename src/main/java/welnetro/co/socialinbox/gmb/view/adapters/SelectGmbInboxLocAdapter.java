/*
 * Shows the user's connected accounts as a selectable list and switches the business inbox to the
 * account the user taps. Each row shows the account name, account-type icon, a profile picture or
 * the name's initial, an unread count, and a highlight when the row is checked. A tap makes that
 * row the only checked one, sets its unread count to zero both here and in the app-wide account
 * list in AppConstants, and recomputes the total shown on HomeActivity. It then finds the same
 * account in the fragment's business account list, fills the fragment's header views and selection
 * fields from that entry, and requests the first inbox page for it. All of this state lives in
 * public fragment fields and static AppConstants fields that other screens read.
 */
package welnetro.co.socialinbox.gmb.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.HomeActivity;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.socialinbox.gmb.view.fragments.GoogleMyBusinessInboxFragment;

public class SelectGmbInboxLocAdapter extends RecyclerView.Adapter<SelectGmbInboxLocAdapter.ViewHolder>{
    /**
     * The rows render the checked and inboxCount flags of these entries, and a row tap changes
     * them in place.
     */
    private List<AccountsListResponseBean.AccountsList> items;
    private Context context;
    private GoogleMyBusinessInboxFragment fragment;

    /**
     * Stores the caller's list reference, so the setChecked and setInboxCount calls made on a tap
     * also show in the caller's list.
     */
    public SelectGmbInboxLocAdapter(Context context, List<AccountsListResponseBean.AccountsList> items, GoogleMyBusinessInboxFragment fragment){
        this.items = items;
        this.context = context;
        this.fragment=fragment;
    }

    /**
     * The whole row is the click target, and the tap handler below drives the account switch.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgAcntTypeImg, imgAcntTypeTxt, imgProfPic;
        TextView txtAcntName, txtProfPic,txtCount;
        RelativeLayout reltvImg, reltvTxt;
        LinearLayout linrSelectAcnt;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAcntTypeImg = (ImageView) itemView.findViewById(R.id.imgAcntTypeImg);
            imgAcntTypeTxt = (ImageView) itemView.findViewById(R.id.imgAcntTypeTxt);
            imgProfPic = (ImageView) itemView.findViewById(R.id.imgProfPic);
            txtAcntName = (TextView) itemView.findViewById(R.id.txtAcntName);
            txtProfPic = (TextView) itemView.findViewById(R.id.txtProfPic);
            reltvImg = (RelativeLayout) itemView.findViewById(R.id.reltvImg);
            reltvTxt = (RelativeLayout) itemView.findViewById(R.id.reltvTxt);
            txtCount=(TextView)itemView.findViewById(R.id.txtCount);
            linrSelectAcnt=(LinearLayout)itemView.findViewById(R.id.linrSelectAcnt);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // -1 is RecyclerView.NO_POSITION, returned while the holder is not bound to a
            // position; without this check every items.get below would fail.
            if (getAdapterPosition() != -1) {

                // Single selection: every row is cleared except the tapped one, and every row is
                // redrawn so the old highlight goes away. For example, tapping row 1 of 3 leaves
                // rows 0 and 2 unchecked and row 1 checked, with three redraws.
                for (int i = 0; i < items.size(); i++) {

                    if (i == getAdapterPosition()) {
                        items.get(i).setChecked(true);
                    } else {
                        items.get(i).setChecked(false);
                    }
                    notifyItemChanged(i);
                }

                //Reset count of the selected account
                items.get(getAdapterPosition()).setInboxCount("0");

                // Set when any account in the app-wide list shows "99+". That text cannot be
                // summed as an integer.
                boolean found = false;
                // update count in inbox count inbox list
                for (int k = 0; k < AppConstants.accountsBeanArrayList.size(); k++) {
                    // Matches by login id, so every app-wide entry with the same login id is reset
                    // to "0".
                    if (items.get(getAdapterPosition()).getLoginId().equals(AppConstants.accountsBeanArrayList.get(k).getLoginId())) {
                        AppConstants.accountsBeanArrayList.get(k).setInboxCount("0");
                    }
                    if (AppConstants.accountsBeanArrayList.get(k).getInboxCount().equals("99+")) {
                        found = true;
                    }
                }


                // refresh global inbox count based on refreshed list
                AppConstants.INBOX_COUNT = "0";
                // With a "99+" anywhere the total is "99+"; otherwise the numeric counts are
                // added. For example, "0", "3" and "5" give "8", while "2" and "99+" give "99+".
                if (found) {
                    AppConstants.INBOX_COUNT = "99+";
                } else {
                    for (int k = 0; k < AppConstants.accountsBeanArrayList.size(); k++) {
                        AppConstants.INBOX_COUNT = String.valueOf(Integer.parseInt(AppConstants.INBOX_COUNT) + Integer.parseInt(AppConstants.accountsBeanArrayList.get(k).getInboxCount()));
                    }
                }
                // The home badge is updated only when this adapter was built with HomeActivity as
                // its context and that activity's count view exists.
                if(context instanceof HomeActivity) {
                    HomeActivity obj = (HomeActivity) context;
                    if (obj.txtInboxCount != null) {
                        obj.txtInboxCount.setText(AppConstants.INBOX_COUNT);
                    }
                }


                // The loop above redrew this row before its count was reset, so it is redrawn
                // again to show "0".
                notifyItemChanged(getAdapterPosition());

                //find position of the selected account in gmb account list
                if (fragment.gmbAccountsBeanArrayList.size() > 0) {
                    for (int k = 0; k < fragment.gmbAccountsBeanArrayList.size(); k++) {
                        if (fragment.gmbAccountsBeanArrayList.get(k).getUniqueId().equals(items.get(getAdapterPosition()).getUniqueId())) {
                            AppConstants.SELECTED_GMB_INBOX_POSITION = k;
                        }
                    }
                }

                // From here on, the header is filled from the fragment's business account list at
                // the chosen index, not from the tapped row's entry.
                fragment.txtAcntName.setText(fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername());
                // The initial is shown only for a non-empty username.
                if (!Utilities.getInstance().checkNullity(fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername())) {
                    // For example, the name "acme" shows "A".
                    fragment.txtProfPic.setText(fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername().substring(0, 1).toUpperCase());
                } else {
                    fragment.txtProfPic.setText("");
                }
                // Both type icons are set to the business icon whatever the tapped account's own
                // type is.
                fragment.imgAcntTypeTxt.setImageResource(R.drawable.ic_google_my_business_bg);
                fragment.imgAcntTypeImg.setImageResource(R.drawable.ic_google_my_business_bg);
                fragment.txtAcntType.setText(context.getString(R.string.txtGmb));


                // With a picture URL, Picasso's callback decides which header container is
                // visible. Without one, the initial container is shown at once.
                if (!Utilities.getInstance().checkNullity(fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfilePicture())) {

                    Picasso.with(context).load(fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfilePicture()).resize(60, 60).centerCrop().into(fragment.imgProfPic, new Callback() {
                        @Override
                        public void onSuccess() {
                            fragment.reltvImg.setVisibility(View.VISIBLE);
                            fragment.reltvTxt.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            fragment.reltvTxt.setVisibility(View.VISIBLE);
                            fragment.reltvImg.setVisibility(View.GONE);
                        }
                    });

                } else {
                    fragment.reltvTxt.setVisibility(View.VISIBLE);
                    fragment.reltvImg.setVisibility(View.GONE);
                }

                // These selection fields are what the inbox list adapter puts into the bundle when
                // a message is opened.
                fragment.SELECTED_ACCOUNT_ID=fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getLoginId();

                fragment.INBOX_SELECTED_PROF_ID=fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfileUniqueId();

                fragment.INBOX_SELECTED_PROF_PIC=fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getProfilePicture();

                AppConstants.GPLUS_PAGE_ID=fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getPageId();

                fragment.INBOX_SELECTED_NAME=fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getAccountUsername();

                fragment.INBOX_SELECTED_UNIQUE_ID=fragment.gmbAccountsBeanArrayList.get(AppConstants.SELECTED_GMB_INBOX_POSITION).getUniqueId();


                // The dialog is shown before the request. Nothing in this adapter dismisses it.
                Utilities.getInstance().showDialog(fragment.dialog);

                // Paging restarts: page 1 and an empty list. While the page number is 1, the inbox
                // adapter's scroll listener does not ask for more.
                fragment.SOCIAL_INBOX_PAGE_NO=1;
                fragment.inboxLists=new ArrayList<>();

                fragment.filter_pos = 0;
                fragment.archive_pos = 1;

                // Requests page 1 of the inbox for the selected login id. The fragment's response
                // handler receives the result.
                fragment.inboxPresenter.getInboxList(fragment.responseHandlerWithRequest,fragment.SELECTED_ACCOUNT_ID,fragment.SOCIAL_INBOX_PAGE_NO,100);

            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so there is one view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_slct_fb_pages, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so each branch below sets both states of every view it touches.
        final AccountsListResponseBean.AccountsList bean = items.get(position);

        if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
            holder.txtAcntName.setText(bean.getAccountUsername());
        } else {
            holder.txtAcntName.setText("");
        }

        //Account Type Image
        if (!Utilities.getInstance().checkNullity(bean.getAccountType())) {
            holder.imgAcntTypeTxt.setVisibility(View.VISIBLE);
            holder.imgAcntTypeImg.setVisibility(View.VISIBLE);
            holder.imgAcntTypeImg.setImageResource(new AccountTypeDetails().getAccountTypeResources(bean.getAccountId()).getBackground_icon());
            holder.imgAcntTypeTxt.setImageResource(new AccountTypeDetails().getAccountTypeResources(bean.getAccountId()).getBackground_icon());
        } else {
            holder.imgAcntTypeTxt.setVisibility(View.GONE);
            holder.imgAcntTypeImg.setVisibility(View.GONE);
        }

        //Profile picture
        if (!Utilities.getInstance().checkNullity(bean.getProfilePicture())) {

            // On success the picture container is shown. On failure the initial is shown instead.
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

            // Stops any pending load from an earlier bound account finishing into this recycled
            // image view.
            Picasso.with(context).cancelRequest(holder.imgProfPic);
            holder.reltvTxt.setVisibility(View.VISIBLE);
            holder.reltvImg.setVisibility(View.GONE);

            if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
                holder.txtProfPic.setText(bean.getAccountUsername().substring(0, 1).toUpperCase());
            } else {
                holder.txtProfPic.setText("");
            }
        }

        // The checked flag set by the tap handler decides the row's highlight colour.
        if (bean.isChecked()) {
            holder.linrSelectAcnt.setBackgroundColor(context.getResources().getColor(R.color.light_sky_blue));
        } else {
            holder.linrSelectAcnt.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // The count string is shown as stored, for example "0" or "99+".
        holder.txtCount.setText(bean.getInboxCount());



        Utilities.getInstance().setFont(context, holder.txtAcntName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtCount, "fonts/Roboto-Regular.ttf");

        holder.txtAcntName.setTextColor(context.getResources().getColor(R.color.gray));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference and redraws every row; the checked flags come with the new list.
     */
    public void updateList(List<AccountsListResponseBean.AccountsList> items){
        this.items = items;
        notifyDataSetChanged();
    }
}
