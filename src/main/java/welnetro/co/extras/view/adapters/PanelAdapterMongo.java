/*
 * Renders SettingsResponseBeanMongo.TeamOwnerMongo entries in the row_item_panel layout. Each row
 * shows the company email, an uppercased first-letter badge, a lock icon for membership id 13, and
 * blue text when its company id matches TEAMPANELID. A tap while a connection is present resets
 * the account filter globals, records a "Panel" analytics event, shows HomeActivity's dialog and
 * calls the settings presenter's switchPanel with the row's company id. It works step for step
 * like PanelAdapter; only the item type differs.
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
import welnetro.co.settings.model.SettingsResponseBeanMongo;

public class PanelAdapterMongo extends RecyclerView.Adapter<PanelAdapterMongo.ViewHolder> {

    public List<SettingsResponseBeanMongo.TeamOwnerMongo> items;
    public Context context;
    /**
     * Provides the dialog, presenter and response handler needed when a row is tapped.
     */
    private final HomeActivity homeActivity;

    public PanelAdapterMongo(Context context, List<SettingsResponseBeanMongo.TeamOwnerMongo> items, HomeActivity homeActivity) {
        this.items = items;
        this.context = context;
        this.homeActivity = homeActivity;
    }

    @NonNull
    @Override
    public PanelAdapterMongo.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(
                R.layout.row_item_panel, parent, false);
        return new PanelAdapterMongo.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PanelAdapterMongo.ViewHolder holder, int position) {

        SettingsResponseBeanMongo.TeamOwnerMongo data = items.get(position);

        holder.txtPanelName.setText(data.getCompanyEmail());

        if (!Utilities.getInstance().checkNullity(data.getCompanyEmail())) {
            holder.txtPanelPic.setText(data.getCompanyEmail().substring(0, 1).toUpperCase());
        } else {
            holder.txtPanelPic.setText("");
        }

        // Comparing with equals(13) boxes 13 as an Integer, so the lock appears only for an
        // Integer id of 13. Every bind sets both the lock and the text colour, because a reused
        // holder keeps its old state otherwise.
        if (items.get(holder.getAdapterPosition()).getMembershipId().equals(13)) {
            holder.imgLock.setVisibility(View.VISIBLE);
        } else {
            holder.imgLock.setVisibility(View.GONE);
        }

        // String.valueOf turns the company id into text so it can match the stored TEAMPANELID
        // string; a stored "7" colours the row with company id 7 blue.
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

            // Any tap on the row counts, not just one child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // NO_POSITION means the row is mid-change, so the tap is ignored rather than reading a
            // stale index.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Offline taps only show a toast; the filter globals and the dialog are left
                // untouched.
                if (Utilities.getInstance().isInternetConnected(context)) {

                    AppConstants.FILTER_ID = "0";
                    AppConstants.FILTER_NAME = "accounts";

                    Utilities.getInstance().firebaseEventAnalytics(context, "Update", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Panel");

                    // The dialog opens before switchPanel is called, and nothing in this adapter
                    // closes it.
                    Utilities.getInstance().showDialog(homeActivity.dialog);

                    homeActivity.settingsPresenter.switchPanel(homeActivity.responseHandler, String.valueOf(items.get(getAdapterPosition()).getCompanyId()));
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                }
            }
        }
    }
}
