/*
 * Shows the options of one curated filter group as a single-choice radio list. The chosen option
 * lives in shared static state in AppConstants, not in the adapter.
 * AppConstants.SELECTED_CURATED_POSITION picks which entry of filterSingleCheckGroupBeanList is
 * being edited, and that entry's defaultName holds the id of the chosen option. Binding checks the
 * radio of the row whose id matches it. A tap on the row or its radio writes the row's id there
 * and rebinds every row, so the check moves to the tapped row.
 */
package welnetro.co.posts.curatedcontent.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.customviews.CustomRadioButton;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.curatedcontent.model.FilterChildBean;

public class CuratedContentChildAdapter extends RecyclerView.Adapter<CuratedContentChildAdapter.ViewHolder> {

    public List<FilterChildBean> items;
    public Context context;

    //region CuratedContentChildAdapter
    public CuratedContentChildAdapter(Context context, List<FilterChildBean> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public CuratedContentChildAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_curated_singleselect, parent, false);
        return new CuratedContentChildAdapter.ViewHolder(view);
    }

    //endregion

    // region onBindViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Binding reads the item at the holder's adapter position rather than at the position
        // argument.
        holder.txtTitle.setText(items.get(holder.getAdapterPosition()).getChildName());

        // Only groups 0 and 1 are handled, and both the same way. The radio is checked when the
        // group's defaultName is non-empty and equals this row's id, and unchecked otherwise.
        if (AppConstants.SELECTED_CURATED_POSITION == 0) {
            if (!AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).getDefaultName().equals("")) {
                if (items.get(holder.getAdapterPosition()).getId().equals(AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).getDefaultName())) {
                    holder.radioBtn.silentlySetChecked(true);
                } else {
                    holder.radioBtn.silentlySetChecked(false);

                }
            } else {
                holder.radioBtn.silentlySetChecked(false);
            }

        } else if (AppConstants.SELECTED_CURATED_POSITION == 1) {
            if (!AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).getDefaultName().equals("")) {
                if (items.get(holder.getAdapterPosition()).getId().equals(AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).getDefaultName())) {
                    holder.radioBtn.silentlySetChecked(true);
                } else {
                    holder.radioBtn.silentlySetChecked(false);
                }
            } else {
                holder.radioBtn.silentlySetChecked(false);
            }
        }

        Utilities.getInstance().setFont(context, holder.txtTitle, "fonts/Roboto-Regular.ttf");


    }

    //endregion

    //region getItemCount
    @Override
    public int getItemCount() {
        return items.size();
    }

    //endregion

    //region ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        TextView txtTitle;
        CustomRadioButton radioBtn;

        //region ViewHolder
        public ViewHolder(View view) {
            super(view);

            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            // The radio is wrapped in CustomRadioButton, whose silentlySetChecked is what binding
            // uses. Row taps and radio changes both route to this holder.
            radioBtn = new CustomRadioButton(context, (RadioButton) view.findViewById(R.id.radioBtn));

            view.setOnClickListener(this);
            radioBtn.setOnCheckedChangeListener(this);

        }

        //endregion

        //region OnClick
        @Override
        public void onClick(View view) {

            // Records the tapped row's id as the selected group's defaultName. For example,
            // tapping a row with id "3" while group 1 is selected sets group 1's defaultName to
            // "3". notifyDataSetChanged then rebinds every row so the check follows the new value.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                if (AppConstants.SELECTED_CURATED_POSITION == 0) {
                    AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).setDefaultName(items.get(getAdapterPosition()).getId());
                } else if (AppConstants.SELECTED_CURATED_POSITION == 1) {
                    AppConstants.filterSingleCheckGroupBeanList.get(AppConstants.SELECTED_CURATED_POSITION).setDefaultName(items.get(getAdapterPosition()).getId());
                }
            }
            notifyDataSetChanged();
        }

        //endregion

        // region OnCheckedChanged
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Turning a radio on or off is routed through a click on the row, so both paths share
            // onClick.
            itemView.performClick();
        }

        //endregion
    }
    //endregion

}
