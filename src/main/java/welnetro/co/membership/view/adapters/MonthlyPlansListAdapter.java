/*
 * Shows one card per monthly plan with its name, price, a per-month label and a nested list of
 * summary features. Each card has an upgrade button and a trial button. The trial button is
 * visible only when the stored membership id is "1" and the trial is unused. Either tap checks
 * connectivity, shows the shared progress dialog, and starts the matching presenter request, whose
 * outcome goes straight to the handler given to the constructor. Nothing in this class dismisses
 * the dialog, so the handler has to close it through the public dialog field.
 */
package welnetro.co.membership.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.membership.model.PlansListResponseBean;
import welnetro.co.membership.presenter.TrialMembershipPresenter;
import welnetro.co.membership.presenter.UpgradeMembershipPresenter;

public class MonthlyPlansListAdapter extends RecyclerView.Adapter<MonthlyPlansListAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's list and this adapter share contents;
     * structural changes need a notify call to refresh the view.
     */
    public List<PlansListResponseBean.M> items;
    public Context context;
    public MaterialDialog dialog;
    private final TrialMembershipPresenter trialMembershipPresenter;
    private final UpgradeMembershipPresenter upgradeMembershipPresenter;
    private final ApiResponseHandler apiResponseHandler;

    public MonthlyPlansListAdapter(Context context, List<PlansListResponseBean.M> items, ApiResponseHandler apiResponseHandler) {
        this.items = items;
        this.context = context;
        this.apiResponseHandler = apiResponseHandler;
        trialMembershipPresenter = new TrialMembershipPresenter();
        upgradeMembershipPresenter = new UpgradeMembershipPresenter();
        // One dialog is built per adapter and shared by every row, so taps on different cards show
        // the same dialog.
        dialog = Utilities.getInstance().
                initDialog(context, context.getString(R.string.progress_wait));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtPlanPrice;
        private final TextView txtPlanPer;
        private final TextView txtPlanHd;
        RecyclerView recyclerViewPlan;
        LinearLayout linrTryPlan, linrUpgrdPlan;
        CardView cardPlan;

        public ViewHolder(View v) {
            super(v);
            txtPlanPrice = (TextView) v.findViewById(R.id.txtPlanPrice);
            txtPlanPer = (TextView) v.findViewById(R.id.txtPlanPer);
            txtPlanHd = (TextView) v.findViewById(R.id.txtPlanHd);
            recyclerViewPlan = (RecyclerView) v.findViewById(R.id.recyclerViewPlan);
            linrTryPlan = (LinearLayout) v.findViewById(R.id.linrTryPlan);
            linrUpgrdPlan = (LinearLayout) v.findViewById(R.id.linrUpgrdPlan);
            cardPlan = (CardView) v.findViewById(R.id.cardPlan);
        }
    }

    @Override
    public MonthlyPlansListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_plans_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MonthlyPlansListAdapter.ViewHolder viewHolder, int position) {

        // A new PlanFeatureAdapter is built from the plan's summary on every bind, so a recycled
        // card never keeps another plan's features.
        PlanFeatureAdapter adapter = new PlanFeatureAdapter(context,
                items.get(viewHolder.getAdapterPosition()).getSummary());
        viewHolder.recyclerViewPlan.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        viewHolder.recyclerViewPlan.setAdapter(adapter);
        viewHolder.txtPlanHd.setText(items.get(viewHolder.getAdapterPosition()).getPlanName());
        // The price is printed via String.valueOf, with no currency symbol or rounding applied.
        viewHolder.txtPlanPrice.setText(String.valueOf(items.get(viewHolder.getAdapterPosition()).getPrice()));
        viewHolder.txtPlanPer.setText(context.getString(R.string.txtMonth));

        Utilities.getInstance().setFont(context, viewHolder.txtPlanHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPlanPer, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPlanPrice, "fonts/Roboto-Regular.ttf");

        // Missing preferences default to an empty string, so the trial button stays hidden until
        // both values are stored. For example, id "1" with TRIAL_USED "Y" hides it.
        if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1") &&
                SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")) {
            // Both branches set visibility explicitly because holders are reused and the stored
            // preferences can change between binds.
            viewHolder.linrTryPlan.setVisibility(View.VISIBLE);
        } else
            viewHolder.linrTryPlan.setVisibility(View.GONE);

        // Listeners are replaced on every bind and look up the row at click time through
        // getAdapterPosition, so they follow the item even after the list shifts.
        viewHolder.linrTryPlan.setOnClickListener(v -> {
            if(Utilities.getInstance().isInternetConnected(context)) {
                // NO_POSITION means the holder is being removed or is not yet laid out, so the tap
                // is ignored rather than indexing the list with -1.
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Shown before the request starts and left up until the handler closes it.
                    Utilities.getInstance().showDialog(dialog);
                    trialMembershipPresenter.activateTrial(apiResponseHandler,
                            String.valueOf(items.get(viewHolder.getAdapterPosition()).getMembershipId()));
                }
            }
            else
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        });

        viewHolder.linrUpgrdPlan.setOnClickListener(v -> {
            if(Utilities.getInstance().isInternetConnected(context)) {
                if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Utilities.getInstance().showDialog(dialog);
                    // Same flow as the trial tap, but the upgrade presenter asks for a payment URL
                    // for this plan's membership id.
                    upgradeMembershipPresenter.upgradeMembership(apiResponseHandler,
                            String.valueOf(items.get(viewHolder.getAdapterPosition()).getMembershipId()));
                }
            }
            else
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
        });

    }


    @Override
    public int getItemCount() {
        // The count tracks the shared list directly; an empty list renders no cards.
        return items.size();
    }
}
