package welnetro.co.socialinbox.facebook.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import welnetro.co.socialinbox.facebook.view.fragments.FacebookInboxFragment;

/**
 * Lists Facebook pages to pick for the inbox. Tapping a row makes it the single checked page,
 * clears its unread count, recomputes the home badge total, and reloads the fragment's inbox from
 * page one.
 */
public class SelectFbInboxPageAdapter extends RecyclerView.Adapter<SelectFbInboxPageAdapter.ViewHolder> {
    private List<AccountsListResponseBean.AccountsList> items;
    private Context context;
    private FacebookInboxFragment fragment;

    public SelectFbInboxPageAdapter(Context context, List<AccountsListResponseBean.AccountsList> items, FacebookInboxFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_slct_fb_pages, viewGroup, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        final AccountsListResponseBean.AccountsList bean = items.get(position);

        //region Set Account Name
        if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
            viewHolder.txtAcntName.setText(bean.getAccountUsername());
        } else {
            viewHolder.txtAcntName.setText("");
        }
        //endregion

        //region Set Account Type Image
        if (!Utilities.getInstance().checkNullity(bean.getAccountType())) {
            viewHolder.imgAcntTypeTxt.setVisibility(View.VISIBLE);
            viewHolder.imgAcntTypeImg.setVisibility(View.VISIBLE);
            viewHolder.imgAcntTypeImg.setImageResource(new AccountTypeDetails().getAccountTypeResources(bean.getAccountId()).getBackground_icon());
            viewHolder.imgAcntTypeTxt.setImageResource(new AccountTypeDetails().getAccountTypeResources(bean.getAccountId()).getBackground_icon());
        } else {
            viewHolder.imgAcntTypeTxt.setVisibility(View.GONE);
            viewHolder.imgAcntTypeImg.setVisibility(View.GONE);
        }
        //endregion

        //region Set Profile Pic
        if (!Utilities.getInstance().checkNullity(bean.getProfilePicture())) {
            // Picasso loads a 60x60 center-cropped image. Each callback sets both containers,
            // because a recycled row may have either one visible. On error the initial letter is
            // shown instead.
            Picasso.with(context)
                    .load(bean.getProfilePicture()).resize(60, 60)
                    .centerCrop().into(viewHolder.imgProfPic, new Callback() {
                @Override
                public void onSuccess() {
                    viewHolder.reltvImg.setVisibility(View.VISIBLE);
                    viewHolder.reltvTxt.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    viewHolder.reltvTxt.setVisibility(View.VISIBLE);
                    viewHolder.reltvImg.setVisibility(View.GONE);
                    if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
                        // Shows the upper-cased first letter, e.g. "acme" becomes "A".
                        viewHolder.txtProfPic.setText(bean.getAccountUsername().substring(0, 1).toUpperCase());
                    } else {
                        viewHolder.txtProfPic.setText("");
                    }
                }
            });
        } else {
            Picasso.with(context).cancelRequest(viewHolder.imgProfPic);
            viewHolder.reltvTxt.setVisibility(View.VISIBLE);
            viewHolder.reltvImg.setVisibility(View.GONE);
            if (!Utilities.getInstance().checkNullity(bean.getAccountUsername())) {
                viewHolder.txtProfPic.setText(bean.getAccountUsername().substring(0, 1).toUpperCase());
            } else {
                viewHolder.txtProfPic.setText("");
            }
        }
        //endregion

        //region Set Check Background Color
        if (bean.isChecked()) {
            viewHolder.linrSelectAcnt.setBackgroundColor(context.getResources().getColor(R.color.light_sky_blue));
        } else {
            viewHolder.linrSelectAcnt.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        //endregion

        //region Set Count
        viewHolder.txtCount.setText(bean.getInboxCount());
        //endregion

        //region Set Font
        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtCount, "fonts/Roboto-Regular.ttf");
        //endregion

        //region Set Text Colors
        viewHolder.txtAcntName.setTextColor(context.getResources().getColor(R.color.gray));
        //endregion
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateList(List<AccountsListResponseBean.AccountsList> list) {
        items = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgAcntTypeImg, imgAcntTypeTxt, imgProfPic;
        TextView txtAcntName, txtProfPic, txtCount;
        RelativeLayout reltvImg, reltvTxt;
        LinearLayout linrSelectAcnt;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAcntTypeImg = itemView.findViewById(R.id.imgAcntTypeImg);
            imgAcntTypeTxt = itemView.findViewById(R.id.imgAcntTypeTxt);
            imgProfPic = itemView.findViewById(R.id.imgProfPic);
            txtAcntName = itemView.findViewById(R.id.txtAcntName);
            txtProfPic = itemView.findViewById(R.id.txtProfPic);
            reltvImg = itemView.findViewById(R.id.reltvImg);
            reltvTxt = itemView.findViewById(R.id.reltvTxt);
            txtCount = itemView.findViewById(R.id.txtCount);
            linrSelectAcnt = itemView.findViewById(R.id.linrSelectAcnt);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // A holder that is unbound or pending layout has NO_POSITION (-1). Indexing with it
            // would throw.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Keeps exactly one item checked. Every row is notified so the previously checked
                // row repaints white.
                for (int k = 0; k < items.size(); k++) {
                    if (k == getAdapterPosition()) {
                        items.get(k).setChecked(true);
                    } else {
                        items.get(k).setChecked(false);
                    }
                    notifyItemChanged(k);
                }

                items.get(getAdapterPosition()).setInboxCount("0");

                //This loop sets the count for the selected account to zero.
                //If any account's count is "99+", the total inbox count becomes "99+"
                boolean inboxCount = false;
                // Mirrors the cleared count into the global account list, matched by login id. In
                // the same pass it notes whether any account shows "99+".
                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                    if (items.get(getAdapterPosition()).getLoginId().equals(AppConstants.accountsBeanArrayList.get(i).getLoginId())) {
                        AppConstants.accountsBeanArrayList.get(i).setInboxCount("0");
                    }

                    if (AppConstants.accountsBeanArrayList.get(i).getInboxCount().equals("99+")) {
                        inboxCount = true;
                    }
                }

                // The total restarts from "0" on every tap, so counts are never added twice.
                AppConstants.INBOX_COUNT = "0";

                // "99+" cannot be summed, so any such account makes the whole badge "99+".
                // Otherwise counts are added, e.g. "3", "0" and "12" give "15". Every count other
                // than "99+" must be a plain decimal integer, or parseInt throws.
                if (inboxCount) {
                    AppConstants.INBOX_COUNT = "99+";
                } else {
                    for (int p = 0; p < AppConstants.accountsBeanArrayList.size(); p++) {
                        AppConstants.INBOX_COUNT = String.valueOf(Integer.parseInt(AppConstants.INBOX_COUNT) + Integer.parseInt(AppConstants.accountsBeanArrayList.get(p).getInboxCount()));
                    }
                }

                // The badge is updated only when this adapter lives in HomeActivity and its badge
                // view exists.
                if (context instanceof HomeActivity) {
                    HomeActivity mContextActivity = (HomeActivity) context;
                    if (mContextActivity.txtInboxCount != null) {
                        mContextActivity.txtInboxCount.setText(AppConstants.INBOX_COUNT);
                    }
                }

                notifyItemChanged(getAdapterPosition());

                // Maps the tapped item to its index in the fragment's list by unique id. If
                // several match, the last one wins. If none match, the previous selected position
                // is kept.
                if (fragment.fbAccountsBeanArrayList.size() > 0) {
                    for (int m = 0; m < fragment.fbAccountsBeanArrayList.size(); m++) {
                        if (fragment.fbAccountsBeanArrayList.get(m).getUniqueId().equals(items.get(getAdapterPosition()).getUniqueId())) {
                            AppConstants.SELECTED_FB_INBOX_POSITION = m;
                        }
                    }
                }

                // The header initial is shown only for a non-empty username.
                fragment.txtAcntName.setText(fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername());
                if (!Utilities.getInstance().checkNullity(fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername())) {
                    fragment.txtProfPic.setText(fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername().substring(0, 1).toUpperCase());
                } else {
                    fragment.txtProfPic.setText("");
                }
                fragment.imgAcntTypeTxt.setImageResource(R.drawable.ic_facebook_bg);
                fragment.imgAcntTypeImg.setImageResource(R.drawable.ic_facebook_bg);
                fragment.txtAcntType.setText(context.getString(R.string.txtFbPage));
                // Same image or initial-letter switch as the rows, applied to the fragment's
                // header.
                if (!Utilities.getInstance().checkNullity(fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfilePicture())) {
                    Picasso.with(context)
                            .load(fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfilePicture()).resize(60, 60)
                            .centerCrop().into(fragment.imgProfPic, new Callback() {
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

                // These selection fields feed the inbox request below and the details screen
                // opened from the inbox list.
                fragment.SELECTED_ACCOUNT_ID = fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getLoginId();
                fragment.INBOX_SELECTED_PROF_ID = fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfileUniqueId();
                fragment.INBOX_SELECTED_PROF_PIC = fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getProfilePicture();
                fragment.INBOX_SELECTED_NAME = fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getAccountUsername();
                fragment.INBOX_SELECTED_UNIQUE_ID = fragment.fbAccountsBeanArrayList.get(AppConstants.SELECTED_FB_INBOX_POSITION).getUniqueId();

                // Resets paging and filters before fetching, so the new page's inbox starts at
                // page one with an empty list. Entries are requested 100 at a time.
                Utilities.getInstance().showDialog(fragment.dialog);
                fragment.SOCIAL_INBOX_PAGE_NO = 1;
                fragment.inboxLists = new ArrayList<>();
                fragment.filter_pos = 0;
                fragment.archive_pos = 1;
                fragment.inboxPresenter.getInboxList(fragment.responseHandlerWithRequest, fragment.SELECTED_ACCOUNT_ID, fragment.SOCIAL_INBOX_PAGE_NO, 100);
            }
        }
    }
}
