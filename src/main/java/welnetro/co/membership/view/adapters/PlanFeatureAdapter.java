/*
 * Binds each string of the list to the txtFeature view of an inflated row_item_plan_feature row
 * and sets the row font through Utilities. The list is kept by reference through a public field,
 * so changing or replacing it only shows once the adapter is notified.
 */
package welnetro.co.membership.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;

/**
 * Lists the features of one plan, one line each. A null list shows no rows.
 */
public class PlanFeatureAdapter extends RecyclerView.Adapter<PlanFeatureAdapter.ViewHolder> {
    public Context context;
    public List<String> items;

    public PlanFeatureAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_plan_feature, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Never reached with a null list, because getItemCount returns 0 then and RecyclerView
        // binds no rows.
        viewHolder.txtFeature.setText(items.get(position));
        // Set on every bind rather than once in the holder, so each recycled row gets the font
        // again.
        Utilities.getInstance().setFont(context, viewHolder.txtFeature, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFeature;

        public ViewHolder(View v) {
            super(v);
            txtFeature = v.findViewById(R.id.txtFeature);
        }
    }
}
