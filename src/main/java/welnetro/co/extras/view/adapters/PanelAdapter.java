/*
 * Lists team panels from SettingsResponseBean.TeamOwner entries. Each row shows the company email,
 * its uppercased first letter as a badge, a lock icon for membership id 13, and blue text for the
 * panel whose company id matches the stored TEAMPANELID. Tapping a row while online resets the
 * filter globals, logs a "Panel" analytics event, shows HomeActivity's dialog and asks its
 * settings presenter to switch to that panel. The result goes to HomeActivity's response handler.
 */
package welnetro.co.extras.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.HomeActivity;
import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.settings.model.SettingsResponseBean;

public class PanelAdapter extends RecyclerView.Adapter<PanelAdapter.ViewHolder> {

    public List<SettingsResponseBean.TeamOwner> items;
    public Context context;
    /**
     * Supplies the dialog, settings presenter and response handler that the click path uses.
     */
    private final HomeActivity homeActivity;

    public PanelAdapter(Context context, List<SettingsResponseBean.TeamOwner> items, HomeActivity homeActivity) {
        this.items = items;
        this.context = context;
        this.homeActivity = homeActivity;
    }

    @NonNull
    @Override
    public PanelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.row_item_panel, parent, false);
        return new PanelAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PanelAdapter.ViewHolder holder, int position) {

        SettingsResponseBean.TeamOwner data = items.get(position);

        holder.txtPanelName.setText(data.getCompanyEmail());

        if (!Utilities.getInstance().checkNullity(data.getCompanyEmail())) {
            holder.txtPanelPic.setText(data.getCompanyEmail().substring(0, 1).toUpperCase());
        } else {
            holder.txtPanelPic.setText("");
        }

        // equals(13) boxes the literal as an Integer, so the lock shows only when the membership
        // id is an Integer equal to 13. The lock and the colour are set on every bind because
        // holders are reused.
        if (items.get(holder.getAdapterPosition()).getMembershipId().equals(13)) {
            holder.imgLock.setVisibility(View.VISIBLE);
        } else {
            holder.imgLock.setVisibility(View.GONE);
        }

        // The company id is turned into a String to compare with the stored TEAMPANELID, so a
        // stored "42" highlights the row whose company id is 42.
        if (SharedPreferencesHelper.getPreferences("TEAMPANELID", "", MyApplication.sharedPreferences).equals(String.valueOf(items.get(holder.getAdapterPosition()).getCompanyId()))) {
            holder.txtPanelName.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.txtPanelName.setTextColor(context.getResources().getColor(R.color.gray_dt));
        }

        Utilities.getInstance().setFont(context, holder.txtPanelName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtPanelPic, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView txtPanelPic, txtPanelName;
        ImageView imgLock;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtPanelPic = itemView.findViewById(R.id.txtPanelPic);
            txtPanelName = itemView.findViewById(R.id.txtPanelName);
            imgLock = itemView.findViewById(R.id.imgLock);

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Without a connection the only effect is a toast, and no global state is changed.
                if (Utilities.getInstance().isInternetConnected(context)) {

                    AppConstants.FILTER_ID = "0";
                    AppConstants.FILTER_NAME = "accounts";

                    Utilities.getInstance().firebaseEventAnalytics(context, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Panel");

                    // The dialog is shown before the switch request is made; this adapter never
                    // dismisses it.
                    Utilities.getInstance().showDialog(homeActivity.dialog);

                    homeActivity.settingsPresenter.switchPanel(homeActivity.responseHandler, String.valueOf(items.get(getAdapterPosition()).getCompanyId()));
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                }
            }
        }
    }
}
