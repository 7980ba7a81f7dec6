/*
 * Lists the entries of the filter category chosen in FilterOptionsAdapter, which fills the items
 * list in place and notifies this adapter. Tapping an entry stores the chosen filter in the global
 * AppConstants FILTER_NAME and FILTER_ID and resets paging to the first page. It then closes the
 * bottom sheet, logs an analytics event, shows the posts fragment's dialog and asks that fragment
 * to request posts again. Rows show an account-type icon and turn blue when their id matches the
 * current FILTER_ID.
 */
package welnetro.co.posts.original.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.utils.AccountTypeDetails;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.FilterBean;
import welnetro.co.posts.original.view.fragments.FilterPostsBottomSheetDialogFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;

public class FilterSubOptionsAdapter extends RecyclerView.Adapter<FilterSubOptionsAdapter.ViewHolder> {
    public List<FilterBean.Datum> items;
    public Context context;
    private FilterPostsBottomSheetDialogFragment dialogFragment;
    private ManagePostsFragment fragment;

    FilterSubOptionsAdapter(Context context, List<FilterBean.Datum> items, FilterPostsBottomSheetDialogFragment dialogFragment, ManagePostsFragment fragment) {
        this.items = items;
        this.context = context;
        this.dialogFragment = dialogFragment;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_filter_post, viewGroup, false);

        return new ViewHolder(view);
    }

    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        viewHolder.imgBtnArrow.setVisibility(View.GONE);
        viewHolder.txtCount.setVisibility(View.GONE);
        viewHolder.txtFilter.setText(items.get(i).getName());
        // An accountId of 0 shows no icon; any other id is passed to AccountTypeDetails and the
        // icon comes from the background_icon of the resources it returns.
        if (items.get(viewHolder.getAdapterPosition()).getAccountId().equals(0)) {
            viewHolder.imgAcntType.setVisibility(View.GONE);
        } else {
            viewHolder.imgAcntType.setVisibility(View.VISIBLE);
            viewHolder.imgAcntType.setImageResource(new AccountTypeDetails().getAccountTypeResources(items.get(viewHolder.getAdapterPosition()).getAccountId()).getBackground_icon());
        }

        // Blue marks the entry whose id equals the active FILTER_ID; an empty FILTER_ID leaves
        // every row in the normal colour.
        if (!AppConstants.FILTER_ID.equals("") && items.get(viewHolder.getAdapterPosition()).getId().equals(AppConstants.FILTER_ID)) {
            viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.black_list_desc));
        }

        Utilities.getInstance().setFont(context, viewHolder.txtCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtFilter, "fonts/Roboto-Regular.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtFilter, txtCount;
        ImageButton imgBtnArrow;
        RelativeLayout reltvFilter;
        ImageView imgAcntType;

        public ViewHolder(View view) {
            super(view);
            txtFilter = view.findViewById(R.id.txtFilter);
            txtCount = view.findViewById(R.id.txtCount);
            imgBtnArrow = view.findViewById(R.id.imgBtnArrow);
            reltvFilter = view.findViewById(R.id.reltvFilter);
            imgAcntType = view.findViewById(R.id.imgAcntType);
            // Only taps on the reltvFilter layout select an entry, not taps anywhere on the row.
            reltvFilter.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Paging restarts at page 1 so the refreshed request starts from the first page; the
            // drafts page counter is reset only in DRAFTS mode, the posts counter always.
            if (AppConstants.TYPE_OF_POST.equals("DRAFTS")) {
                AppConstants.DRAFT_PAGE_NO = 1;
            }
            AppConstants.POST_PAGE_NO = 1;
            // The category's main_name is mapped to FILTER_NAME: "accounts", "team" and "groups"
            // keep their names and "clients" becomes "client". Any other main_name leaves
            // FILTER_NAME at its previous value, while FILTER_ID below is always replaced.
            if (items.get(getAdapterPosition()).getMain_name().equals("accounts")) {
                AppConstants.FILTER_NAME = "accounts";
            }
            if (items.get(getAdapterPosition()).getMain_name().equals("team")) {
                AppConstants.FILTER_NAME = "team";
            }
            if (items.get(getAdapterPosition()).getMain_name().equals("clients")) {
                AppConstants.FILTER_NAME = "client";
            }
            if (items.get(getAdapterPosition()).getMain_name().equals("groups")) {
                AppConstants.FILTER_NAME = "groups";
            }
            AppConstants.FILTER_ID = items.get(getAdapterPosition()).getId();
            // The back text is hidden before the sheet is dismissed.
            dialogFragment.txtBack.setVisibility(View.GONE);
            dialogFragment.dismiss();
            // Logs a "Sort" event with the stored COMPANY_ID (empty if none is saved) and a label
            // such as "Filter by team".
            Utilities.getInstance().firebaseEventAnalytics(context, "Sort",
                    SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                    "Filter by " + AppConstants.FILTER_NAME);
            // The loading dialog is shown before the request is made; false is passed to
            // callPostAPI.
            Utilities.getInstance().showDialog(fragment.dialog);
            fragment.callPostAPI(false);

        }
    }

}
