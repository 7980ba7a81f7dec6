/*
 * Lists the curated filter groups, each row showing the group name and the name of its currently
 * chosen option. Tapping a row opens CuratedContentFilterActivity for that group. The chosen
 * option comes from the shared AppConstants.filterSingleCheckGroupBeanList, which
 * CuratedContentChildAdapter writes. Before starting the activity, a tap stores the row's index in
 * AppConstants.SELECTED_CURATED_POSITION, and CuratedContentChildAdapter reads that index to
 * decide which group it edits.
 */
package welnetro.co.posts.curatedcontent.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.curatedcontent.model.FilterChildBean;
import welnetro.co.posts.curatedcontent.model.FilterSingleCheckGroupBean;
import welnetro.co.posts.curatedcontent.view.CuratedContentFilterActivity;

public class CuratedContentGroupAdapter extends RecyclerView.Adapter<CuratedContentGroupAdapter.ViewHolder> {

    public List<FilterSingleCheckGroupBean> items;
    public Context context;

    //region CuratedContentGroupAdapter
    public CuratedContentGroupAdapter(Context context, List<FilterSingleCheckGroupBean> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_genre, parent, false);

        return new ViewHolder(view);
    }

    //endregion

    //region onBindViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.genreName.setText(items.get(holder.getAdapterPosition()).getGroupname());

        // For rows 0 and 1, the value shown is the childName of the first option whose id equals
        // that group's defaultName in the shared list. If no option matches, txtValue is not set
        // here.
        if (holder.getAdapterPosition() == 0) {
            for (int idx = 0; idx < items.get(0).getItems().size(); ++idx) {
                if (((FilterChildBean) items.get(0).getItems().get(idx)).getId().equals(AppConstants.filterSingleCheckGroupBeanList.get(0).getDefaultName())) {
                    holder.txtValue.setText(((FilterChildBean) items.get(0).getItems().get(idx)).getChildName());
                    break;
                }
            }

        }

        if (holder.getAdapterPosition() == 1) {
            for (int idx = 0; idx < items.get(1).getItems().size(); ++idx) {
                if (((FilterChildBean) items.get(1).getItems().get(idx)).getId().equals(AppConstants.filterSingleCheckGroupBeanList.get(1).getDefaultName())) {
                    holder.txtValue.setText(((FilterChildBean) items.get(1).getItems().get(idx)).getChildName());
                    break;
                }
            }

        }

        Utilities.getInstance().setFont(context, holder.genreName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtValue, "fonts/Roboto-Regular.ttf");


    }

    //endregion

    //region getItemCount
    @Override
    public int getItemCount() {
        return items.size();
    }

    //endregion

    //region ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * These initializers run after super(itemView) has set the base class's itemView, so
         * findViewById searches the row passed to the constructor.
         */
        TextView genreName = (TextView) itemView.findViewById(R.id.list_item_genre_name);
        ImageView arrow = (ImageView) itemView.findViewById(R.id.list_item_genre_arrow);
        TextView txtValue = (TextView) itemView.findViewById(R.id.txtValue);

       // region ViewHolder
        public ViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

        }

       //endregion

        //region onClick
        @Override
        public void onClick(View view) {

            if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                // This must be set before the activity starts, because CuratedContentChildAdapter
                // reads this shared index when binding and when handling taps.
                AppConstants.SELECTED_CURATED_POSITION = getAdapterPosition();

                // The context must be an Activity, because it is cast to one to apply the slide-in
                // transition.
                context.startActivity(new Intent(context, CuratedContentFilterActivity.class));
                ((Activity) context).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

            }
        }

        //endregion
    }

    //endregion

}
