/*
 * Shows each logged-in account as a row in the more-accounts bottom sheet, with name, email and
 * avatar, plus a remove mode toggled through showRemoveButton. Tapping a row dismisses the sheet's
 * dialog and switches to that account through HomeActivity's switchMainUserCallback. In remove
 * mode the remove button slides the row left to expose a logout label. Logging out strips the
 * account from this adapter and from the stored LOGGEDINUSERS list, then picks the account to
 * switch to. The context must be a HomeActivity, since both switch paths cast it to reach the
 * callback.
 */
package welnetro.co.extras.view.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.authentication.view.MainActivity;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.view.fragments.MoreAccountsBottomSheetFragment;

public class MoreAccountsListAdapter extends RecyclerView.Adapter<MoreAccountsListAdapter.ViewHolder> {

    /**
     * The list is the caller's own reference, so a logout removes the entry from the caller's list
     * as well.
     */
    public List<LoggedInUsersBean> items;
    public Context context;
    /**
     * When true, every bound row shows its remove button and row taps animate instead of switching
     * accounts; only showRemoveButton changes it.
     */
    private boolean showRemove = false;
    /**
     * Bottom sheet whose dialog is dismissed before an account switch.
     */
    private MoreAccountsBottomSheetFragment fragment;

    public MoreAccountsListAdapter(Context context, List<LoggedInUsersBean> items, MoreAccountsBottomSheetFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public MoreAccountsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.row_item_more_acnts, parent, false);
        return new MoreAccountsListAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreAccountsListAdapter.ViewHolder holder, int position) {
        LoggedInUsersBean data = items.get(position);

        // A missing name sets an empty string explicitly, because a recycled holder would
        // otherwise keep the previous row's text.
        if (!Utilities.getInstance().checkNullity(data.getUserName())) {
            holder.txtAcntName.setText(data.getUserName());
        } else {
            holder.txtAcntName.setText("");
        }

        // The email line is hidden when it equals the user name, so an email used as a name is not
        // shown twice; a missing email keeps the line visible but blank.
        if (!Utilities.getInstance().checkNullity(data.getEmail())) {
            if (data.getEmail().equals(data.getUserName())) {
                holder.txtAcntEmail.setVisibility(View.GONE);
            } else {
                holder.txtAcntEmail.setVisibility(View.VISIBLE);
                holder.txtAcntEmail.setText(data.getEmail());
            }
        } else {
            holder.txtAcntEmail.setVisibility(View.VISIBLE);
            holder.txtAcntEmail.setText("");
        }

        // Both branches set visibility on every bind because holders are reused, and
        // showRemoveButton relies on a full rebind to flip all rows at once.
        if (showRemove) {
            holder.imgBtnRemove.setVisibility(View.VISIBLE);
        } else {
            holder.imgBtnRemove.setVisibility(View.GONE);
        }

        // The avatar is looked up by email, not by name.
        Utilities.getInstance().loadAvtarForEmail(context, data.getEmail(), holder.imgProfPic, holder.txtProfPic);

        Utilities.getInstance().setFont(context, holder.txtAcntName, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtProfPic, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtAcntEmail, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout reltvImg, reltvTxt;
        ImageView imgProfPic;
        TextView txtAcntName, txtProfPic, txtAcntEmail, txtLogout;
        ImageButton imgBtnRemove;
        LinearLayout linr, linrParent;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtAcntEmail = itemView.findViewById(R.id.txtAcntEmail);
            imgProfPic = itemView.findViewById(R.id.imgProfPic);
            txtAcntName = itemView.findViewById(R.id.txtAcntName);
            txtProfPic = itemView.findViewById(R.id.txtProfPic);
            reltvImg = itemView.findViewById(R.id.reltvImg);
            reltvTxt = itemView.findViewById(R.id.reltvTxt);
            imgBtnRemove = itemView.findViewById(R.id.imgBtnRemove);
            txtLogout = itemView.findViewById(R.id.txtLogout);
            linr = itemView.findViewById(R.id.linr);
            linrParent = itemView.findViewById(R.id.linrParent);

            imgBtnRemove.setOnClickListener(this);
            txtLogout.setOnClickListener(this);
            linr.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks that land while the row is being removed or rebound report NO_POSITION and
            // are ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                switch (view.getId()) {
                    case R.id.linr:
                        if (showRemove) {
                            // ofFloat with a single value animates from the current translation to
                            // 5, so a row pushed left slides back to just right of its resting
                            // place, and the logout label moves with it.
                            ObjectAnimator translationX = ObjectAnimator.ofFloat(linr, "translationX", 5f);
                            translationX.setDuration(200);
                            translationX.start();
                            ObjectAnimator translationY = ObjectAnimator.ofFloat(txtLogout, "translationX", 5f);
                            translationY.setDuration(200);
                            translationY.start();
                        } else {
                            if (fragment.getDialog() != null) {
                                fragment.getDialog().dismiss();
                            }
                            // The dialog is dismissed first so the sheet does not stay open over
                            // the newly selected account.
                            Utilities.getInstance().switchUser(items.get(getAdapterPosition()), ((HomeActivity) context).switchMainUserCallback);
                        }
                        break;
                    case R.id.imgBtnRemove:

                        // Sliding both the row and the logout label 205 pixels left uncovers the
                        // logout label beside the row.
                        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(linr, "translationX", -205f);
                        translationAnim.setDuration(200);
                        translationAnim.start();
                        ObjectAnimator translationAnim1 = ObjectAnimator.ofFloat(txtLogout, "translationX", -205f);
                        translationAnim1.setDuration(200);
                        translationAnim1.start();

                        break;
                    case R.id.txtLogout:
                        LoggedInUsersBean mBean = items.get(getAdapterPosition());
                        // The active company id is read before USER_DETAILS is cleared, so the
                        // switch choice below can still match against it.
                        String currentCompanyId = SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences);

                        Utilities.getInstance().firebaseEventAnalytics(context, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Logout");

                        // The filter and paging globals go back to starting values, so the next
                        // account's screens open on the "accounts" filter and on page 1.
                        AppConstants.FILTER_ID = "0";
                        AppConstants.FILTER_NAME = "accounts";

                        SharedPreferences preferences = context.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.apply();

                        AppConstants.POST_PAGE_NO = 1;


                        // The account leaves both the stored list and this adapter, and the
                        // removal is animated for that row only instead of redrawing the whole
                        // list.
                        Utilities.getInstance().removeUserFromList(mBean);
                        items.remove(getAdapterPosition());
                        notifyItemRemoved(getAdapterPosition());

                        Gson gson = new Gson();
                        // Reads the LOGGEDINUSERS list after removeUserFromList has run. The current
                        // user stays active when another row was logged out; otherwise the first
                        // entry left becomes the active account.
                        List<LoggedInUsersBean> testList1 = new ArrayList<LoggedInUsersBean>(Arrays.asList(gson.fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class)));

                        // The loop keeps the last entry whose company id equals the captured one,
                        // otherwise the first entry. With [A company 5, B company 7] and a current
                        // id of "7" it picks B; with "9" it picks A. An empty list sends the user
                        // to MainActivity instead.
                        if (testList1.size() > 0) {
                            LoggedInUsersBean next = testList1.get(0);
                            for (LoggedInUsersBean user : testList1) {
                                if (user.getCompanyId().equals(currentCompanyId)) {
                                    next = user;
                                }
                            }
                            Utilities.getInstance().switchUser(next, ((HomeActivity) context).switchMainUserCallback);
                        } else {
                            Utilities.getInstance().finishAndStartIntent(context, MainActivity.class);
                        }

                        break;
                }
            }
        }
    }

    /**
     * Changes the mode and rebinds every row, since each row's button visibility and tap behaviour
     * read the flag.
     */
    public void showRemoveButton(boolean showRemove) {
        this.showRemove = showRemove;
        notifyDataSetChanged();
    }
}
