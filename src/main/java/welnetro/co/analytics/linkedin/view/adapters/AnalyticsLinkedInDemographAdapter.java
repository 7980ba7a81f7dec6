/*
 * Shows follower demographic entries as RecyclerView rows, each with the entry's key and its count
 * on alternating background colours. The owner creates it with a Context and a list. RecyclerView
 * then drives onCreateViewHolder, onBindViewHolder and getItemCount, and changeList swaps in a new
 * list and redraws every row. The list is kept by reference, not copied, so changes made to it
 * elsewhere appear only after a notify call.
 */
package welnetro.co.analytics.linkedin.view.adapters;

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
import welnetro.co.analytics.linkedin.model.FollowerDemoGraphBean;
import welnetro.co.extras.utils.Utilities;

/**
 * this adapter is used to display follower demographic data
 */
public class AnalyticsLinkedInDemographAdapter extends RecyclerView.Adapter<AnalyticsLinkedInDemographAdapter.ViewHolder> {
    //items in list
    public List<FollowerDemoGraphBean> items;

    //context of class
    public Context context;

    //initialising a constructor
    AnalyticsLinkedInDemographAdapter(Context context, List<FollowerDemoGraphBean> items) {
        this.items = items;
        this.context=context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reuses the Facebook country row layout; ViewHolder looks up txtCountry, txtCountryFans
        // and reltvCountry in it, so those ids must exist there.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_fb_analytics_countryposts, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final FollowerDemoGraphBean singleItem = items.get(i);
        viewHolder.txtCountry.setText(singleItem.getKey());
        // String.valueOf is needed because an int passed straight to setText would be taken as a
        // string resource id.
        viewHolder.txtCountryFans.setText(String.valueOf(singleItem.getValue()));

            // Both branches set a colour because holders are recycled and would otherwise keep an
            // earlier row's background; positions 0, 2, 4 get light blue, and 1, 3, 5 get white.
            if (viewHolder.getAdapterPosition() % 2 == 0) {
                viewHolder.reltvCountry.setBackgroundColor(context.getResources().getColor(R.color.light_blue_tab));
            } else {
                viewHolder.reltvCountry.setBackgroundColor(context.getResources().getColor(R.color.white));
            }

        //set the font for textview
        Utilities.getInstance().setFont(context, viewHolder.txtCountry, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtCountryFans, "fonts/Roboto-Regular.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * change list with new data
     *
     * @param filteredList NEW
     */
    void changeList(List<FollowerDemoGraphBean> filteredList) {
        // The old list reference is dropped and notifyDataSetChanged rebinds every visible row,
        // since no finer change information is given.
        this.items = filteredList;
        notifyDataSetChanged();
    }

    /**
     * class to initialise views
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCountry;
        TextView txtCountryFans;
        RelativeLayout reltvCountry;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCountry = itemView.findViewById(R.id.txtCountry);
            txtCountryFans = itemView.findViewById(R.id.txtCountryFans);
            reltvCountry = itemView.findViewById(R.id.reltvCountry);
        }
    }
}
