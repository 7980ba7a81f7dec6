/*
 * Shows a list of DayBean rows, each a day name with a checkbox, and writes every checkbox change
 * back into its bean, so the list passed in holds the selection. Binding detaches the old
 * listener, sets the box from the bean, then attaches a listener for the new bean. Tapping
 * anywhere on the row goes through the checkbox's own click.
 */
package welnetro.co.accounts.scheduleslots.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.accounts.scheduleslots.model.DayBean;
import welnetro.co.extras.utils.Utilities;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.ViewHolder>{

    /**
     * Kept by reference and changed in place through setChecked, so the caller reads the selection
     * from these same bean objects.
     */
    public List<DayBean> items;
    public Context context;

    public DaysAdapter(Context context, List<DayBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_days, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        DayBean bean =items.get(i);

        viewHolder.txtDay.setText(bean.getName());

        // Cleared first because a recycled holder still carries the listener bound to its previous
        // bean; without this, setChecked below would overwrite that old bean's flag.
        viewHolder.checkDay.setOnCheckedChangeListener(null);

        if(bean.isChecked())
        {
            viewHolder.checkDay.setChecked(true);
        }
        else
            viewHolder.checkDay.setChecked(false);

        // The lambda captures this bind's bean, so a toggle only updates the day shown in the row
        // right now.
        viewHolder.checkDay.setOnCheckedChangeListener((compoundButton, b) -> {
            if(viewHolder.checkDay.isChecked())
            {
                bean.setChecked(true);
            }
            else
            {
                bean.setChecked(false);
            }
        });

        Utilities.getInstance().setFont(context, viewHolder.txtDay, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView txtDay;
        CheckBox checkDay;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);
            checkDay = itemView.findViewById(R.id.checkDays);

            itemView.setOnClickListener(this);
        }

        // Tapping anywhere on the row toggles the checkbox
        @Override
        public void onClick(View v) {
            checkDay.performClick();
        }
    }
}
