/*
 * Lists the user's Twitter accounts so one can be chosen as the inbox to show, and on a tap
 * switches a TwitterInboxFragment to that account. A click marks only the tapped item as checked
 * and finds the same account in the fragment's twtrAccountsBeanArrayList by unique id. It stores
 * that index in the static AppConstants.SELECTED_TWTR_INBOX_POSITION and reads every other value
 * from the fragment list at that index. The adapter writes directly into the fragment's public
 * views and fields, resets its paging and filter state, and asks the fragment's presenter for the
 * first inbox page. Binding shows each account's name, type icon, picture or initial, and checked
 * background.
 */
package welnetro.co.socialinbox.twitter.view.adapters;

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

import welnetro.co.R;
import welnetro.co.accounts.model.AccountsListResponseBean;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.socialinbox.twitter.view.fragments.TwitterInboxFragment;

public class SelectTwtrInboxPageAdapter extends RecyclerView.Adapter<SelectTwtrInboxPageAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller: the constructor and updateList store the given list
     * itself, and onClick writes checked flags into its elements.
     */
    private List<AccountsListResponseBean.AccountsList> items;
    private Context context;
    private TwitterInboxFragment fragment;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imgAcntTypeImg, imgAcntTypeTxt, imgProfPic;
        TextView txtAcntName, txtProfPic;
        RelativeLayout reltvImg, reltvTxt, reltvCheck;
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
            reltvCheck = itemView.findViewById(R.id.reltvCheck);
            linrSelectAcnt = itemView.findViewById(R.id.linrSelectAcnt);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A holder whose row is being removed or is not yet laid out reports NO_POSITION; such
            // taps are ignored, which also keeps the items.get calls below in range.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Clearing every other flag leaves at most one item checked, and each row is
                // notified so its background is rebound. For example, with three rows and a tap on
                // row 1, rows 0 and 2 become unchecked and all three are refreshed.
                for (int i = 0; i < items.size(); i++) {
                    if (i == getAdapterPosition()) {
                        items.get(i).setChecked(true);
                    } else {
                        items.get(i).setChecked(false);
                    }
                    notifyItemChanged(i);
                }
                // Matching by unique id lets the tapped list differ in order from the fragment's
                // list: if the tapped item has the id of the fragment list's third entry, the
                // position becomes 2. With no match the earlier position is kept, and with
                // duplicate ids the last match wins.
                if (fragment.twtrAccountsBeanArrayList.size() > 0) {
                    for (int i = 0; i < fragment.twtrAccountsBeanArrayList.size(); i++) {
                        if (fragment.twtrAccountsBeanArrayList.get(i).getUniqueId()
                                .equals(items.get(getAdapterPosition()).getUniqueId())) {
                            AppConstants.SELECTED_TWTR_INBOX_POSITION = i;
                        }
                    }
                }
                // The initial letter is left blank when this account's username is empty.
                fragment.txtAcntName.setText(fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername());
                if (!Utilities.getInstance().checkNullity(fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername())) {
                    // Shows the first character upper-cased, so a username of "sample" shows "S".
                    fragment.txtProfPic.setText(fragment.twtrAccountsBeanArrayList
                            .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername()
                            .substring(0, 1).toUpperCase());
                } else {
                    fragment.txtProfPic.setText("");
                }
                // The header icons are always the Twitter drawable, unlike the rows, which take
                // their icon from AccountTypeDetails.
                fragment.imgAcntTypeTxt.setImageResource(R.drawable.ic_twitter_bg);
                fragment.imgAcntTypeImg.setImageResource(R.drawable.ic_twitter_bg);
                fragment.txtAcntType.setText(context.getString(R.string.txtTwtrProf));
                if (!Utilities.getInstance().checkNullity(fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getProfilePicture())) {
                    // The 60 by 60 center-cropped load finishes asynchronously, so the callback,
                    // not this line, decides whether the picture or the initial is shown; a failed
                    // load falls back to the initial set above.
                    Picasso.with(context).load(fragment.twtrAccountsBeanArrayList
                            .get(AppConstants.SELECTED_TWTR_INBOX_POSITION)
                            .getProfilePicture()).resize(60, 60).centerCrop()
                            .into(fragment.imgProfPic, new Callback() {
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
                // These fields hold the newly chosen account; SELECTED_ACCOUNT_ID is the one
                // passed to the inbox request below.
                fragment.SELECTED_ACCOUNT_ID = fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getLoginId();
                fragment.INBOX_SELECTED_PROF_ID = fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getProfileUniqueId();
                fragment.INBOX_SELECTED_PROF_PIC = fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getProfilePicture();
                fragment.INBOX_SELECTED_NAME = fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getAccountUsername();
                fragment.INBOX_SELECTED_UNIQUE_ID = fragment.twtrAccountsBeanArrayList
                        .get(AppConstants.SELECTED_TWTR_INBOX_POSITION).getUniqueId();
                Utilities.getInstance().showDialog(fragment.dialog);
                // Paging restarts at page 1 and the list is replaced with an empty one, so the
                // previous account's entries are not mixed with the new account's; the filter and
                // archive positions go back to 0 and 1.
                fragment.SOCIAL_INBOX_PAGE_NO = 1;
                fragment.inboxLists = new ArrayList<>();
                fragment.filter_pos = 0;
                fragment.archive_pos = 1;
                // The result comes back through the fragment's responseHandlerWithRequest; the
                // dialog shown above is already visible when the request is sent.
                fragment.inboxPresenter.getInboxList(fragment.responseHandlerWithRequest,
                        fragment.SELECTED_ACCOUNT_ID, fragment.SOCIAL_INBOX_PAGE_NO, 100);
            }
        }
    }

    /**
     * Keeps the context for resources, Picasso and fonts, and the fragment whose fields onClick
     * updates.
     */
    public SelectTwtrInboxPageAdapter(Context context, List<AccountsListResponseBean.AccountsList> list,
                                      TwitterInboxFragment fragment) {
        this.items = list;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public SelectTwtrInboxPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params from the row XML apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_select_accounts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so each branch below sets the visibility and content it touches,
        // keeping no leftover state from the previous row.
        final AccountsListResponseBean.AccountsList item = items.get(position);

        if (!Utilities.getInstance().checkNullity(item.getAccountUsername())) {
            holder.txtAcntName.setText(item.getAccountUsername());
        } else {
            holder.txtAcntName.setText("");
        }

        // Visibility depends on getAccountType being non-null, while the drawable is looked up by
        // getAccountId.
        if (!Utilities.getInstance().checkNullity(item.getAccountType())) {
            holder.imgAcntTypeTxt.setVisibility(View.VISIBLE);
            holder.imgAcntTypeImg.setVisibility(View.VISIBLE);
            holder.imgAcntTypeImg.setImageResource(new AccountTypeDetails()
                    .getAccountTypeResources(item.getAccountId()).getBackground_icon());
            holder.imgAcntTypeTxt.setImageResource(new AccountTypeDetails()
                    .getAccountTypeResources(item.getAccountId()).getBackground_icon());
        } else {
            holder.imgAcntTypeTxt.setVisibility(View.GONE);
            holder.imgAcntTypeImg.setVisibility(View.GONE);
        }

        if (!Utilities.getInstance().checkNullity(item.getProfilePicture())) {
            Picasso.with(context).load(item.getProfilePicture()).resize(60, 60)
                    .centerCrop().into(holder.imgProfPic, new Callback() {
                @Override
                public void onSuccess() {
                    holder.reltvImg.setVisibility(View.VISIBLE);
                    holder.reltvTxt.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.reltvTxt.setVisibility(View.VISIBLE);
                    holder.reltvImg.setVisibility(View.GONE);
                    if (!Utilities.getInstance().checkNullity(item.getAccountUsername())) {
                        holder.txtProfPic.setText(item.getAccountUsername().substring(0, 1).toUpperCase());
                    } else {
                        holder.txtProfPic.setText("");
                    }
                }
            });
        } else {
            // Cancelling any load still pending on this recycled ImageView stops an earlier row's
            // picture from arriving after this row shows its initial.
            Picasso.with(context).cancelRequest(holder.imgProfPic);
            holder.reltvTxt.setVisibility(View.VISIBLE);
            holder.reltvImg.setVisibility(View.GONE);
            if (!Utilities.getInstance().checkNullity(item.getAccountUsername())) {
                holder.txtProfPic.setText(item.getAccountUsername().substring(0, 1).toUpperCase());
            } else {
                holder.txtProfPic.setText("");
            }
        }
        // The background shows the bound item's checked state.
        if (item.isChecked()) {
            holder.linrSelectAcnt.setBackgroundColor(
                    context.getResources().getColor(R.color.light_sky_blue));
        } else {
            holder.linrSelectAcnt.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The check mark is always hidden; the selection shows only through the background colour
        // above.
        holder.reltvCheck.setVisibility(View.GONE);
        Utilities.getInstance().setFont(context, holder.txtAcntName, "fonts/Roboto-Regular.ttf");
        holder.txtAcntName.setTextColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list reference and redraws every row; checked states then come from the new
     * list's items.
     */
    public void updateList(List<AccountsListResponseBean.AccountsList> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
