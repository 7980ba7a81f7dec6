/*
 * Shows one card per yearly plan with its name, price, a per-year label and a nested list of
 * summary features, plus trial and upgrade buttons. The trial button appears only when the stored
 * membership id is "1" and TRIAL_USED is "N". Taps check connectivity and then hand the request to
 * the trial or upgrade presenter. The presenter's result goes straight to the handler passed to
 * the constructor, and this adapter does no result handling of its own.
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

public class YearlyPlansListAdapter extends RecyclerView.Adapter<YearlyPlansListAdapter.ViewHolder> {
    /**
     * Stored by reference, so the caller's list and this adapter share contents; structural
     * changes need a notify call to refresh the view.
     */
    public List<PlansListResponseBean.Y> items;
    public Context context;
    public MaterialDialog dialog;
    private final TrialMembershipPresenter trialMembershipPresenter;
    /**
     * Receives every presenter outcome from both buttons on every card.
     */
    private final ApiResponseHandler apiResponseHandler;
    private final UpgradeMembershipPresenter upgradeMembershipPresenter;


    public YearlyPlansListAdapter(Context context, List<PlansListResponseBean.Y> items, ApiResponseHandler apiResponseHandler) {
        this.items = items;
        this.context = context;
        this.apiResponseHandler = apiResponseHandler;
        trialMembershipPresenter = new TrialMembershipPresenter();
        upgradeMembershipPresenter = new UpgradeMembershipPresenter();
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
    public YearlyPlansListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the monthly list; only the period label set during binding
        // tells the two apart.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_plans_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final YearlyPlansListAdapter.ViewHolder viewHolder, int position) {

        // Features are rebuilt from the plan's summary on every bind, so recycled cards never keep
        // another plan's list.
        PlanFeatureAdapter adapter = new PlanFeatureAdapter(context,
                items.get(viewHolder.getAdapterPosition()).getSummary());
        viewHolder.recyclerViewPlan.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        viewHolder.recyclerViewPlan.setAdapter(adapter);
        viewHolder.txtPlanHd.setText(items.get(viewHolder.getAdapterPosition()).getPlanName());
        // The price is printed via String.valueOf, with no currency symbol or rounding applied.
        viewHolder.txtPlanPrice.setText(String.valueOf(items.get(viewHolder.getAdapterPosition()).getPrice()));
        viewHolder.txtPlanPer.setText(context.getString(R.string.txtYear));

        Utilities.getInstance().setFont(context, viewHolder.txtPlanHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPlanPer, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPlanPrice, "fonts/Roboto-Regular.ttf");

        // Missing preferences default to an empty string, which hides the button. For example, id
        // "1" with TRIAL_USED "N" shows it, while id "2" hides it regardless of TRIAL_USED.
        if (SharedPreferencesHelper.getPreferences("MEMBERSHIP_ID", "", MyApplication.sharedPreferences).equals("1") &&
                SharedPreferencesHelper.getPreferences("TRIAL_USED", "", MyApplication.sharedPreferences).equals("N")) {
            // Both branches set visibility explicitly because recycled holders would otherwise
            // keep the state from an earlier bind.
            viewHolder.linrTryPlan.setVisibility(View.VISIBLE);
        } else
            viewHolder.linrTryPlan.setVisibility(View.GONE);


            // Listeners are replaced on every bind and read the row at click time, so a tap acts
            // on the item currently shown even after the list shifts.
            viewHolder.linrTryPlan.setOnClickListener(v -> {
                if(Utilities.getInstance().isInternetConnected(context)) {
                    // A tap is skipped when the holder has no adapter position, as happens while
                    // it is being removed.
                    if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The trial request id here comes from the row's getMonthlyPlanId,
                        // converted to a string.
                        trialMembershipPresenter.activateTrial(apiResponseHandler,
                                String.valueOf(items.get(viewHolder.getAdapterPosition()).getMonthlyPlanId()));
                    }
                }
                else
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
            });

            viewHolder.linrUpgrdPlan.setOnClickListener(v -> {
                if(Utilities.getInstance().isInternetConnected(context)) {
                    if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Asks for a payment URL using the row's membership id, converted to a
                        // string.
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
        // The count follows the shared list directly; an empty list shows no cards.
        return items.size();
    }
}
