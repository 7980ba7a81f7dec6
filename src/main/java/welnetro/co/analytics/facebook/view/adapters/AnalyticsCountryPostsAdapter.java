/*
 * Binds per-country figures from the Facebook count response into RecyclerView rows, showing the
 * country name and a formatted value with alternating row colours. The caller supplies the list
 * through the package-private constructor, and each bind reads it by position. The ViewHolder
 * looks up the three row views once, so binding only sets text, colours and fonts.
 */
package welnetro.co.analytics.facebook.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.analytics.facebook.model.FbAnalyticsCountBean;
import welnetro.co.extras.utils.Utilities;

public class AnalyticsCountryPostsAdapter extends RecyclerView.Adapter<AnalyticsCountryPostsAdapter.ViewHolder> {
    /**
     * Read directly on every bind and count, so changing it needs a notify call on this adapter
     * for the rows to follow.
     */
    public List<FbAnalyticsCountBean.ByCountry> items;
    public Context context;

    AnalyticsCountryPostsAdapter(Context context, List<FbAnalyticsCountBean.ByCountry> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public AnalyticsCountryPostsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_fb_analytics_countryposts, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AnalyticsCountryPostsAdapter.ViewHolder viewHolder, int i) {
        var bean = items.get(i);

        // The stored country field goes through Utilities.getCountryName before display, and the
        // value is cut to an int before formatting, so any fraction is dropped.
        viewHolder.txtCountry.setText(Utilities.getInstance().getCountryName(bean.getCountry()));
        viewHolder.txtCountryFans.setText(Utilities.getInstance().format(bean.getValue().intValue()));

        // Alternate row background colours
        if (viewHolder.getAdapterPosition() % 2 == 0) {
            viewHolder.reltvCountry.setBackgroundColor(context.getResources().getColor(R.color.light_blue_tab) );
        } else {
            viewHolder.reltvCountry.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        Utilities.getInstance().setFont(context, viewHolder.txtCountry, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtCountryFans, "fonts/Roboto-Regular.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCountry, txtCountryFans;
        RelativeLayout reltvCountry;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id.txtCountry);
            txtCountryFans = itemView.findViewById(R.id.txtCountryFans);
            reltvCountry = itemView.findViewById(R.id.reltvCountry);
        }
    }
}
