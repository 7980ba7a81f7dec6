/*
 * Shows gradient swatches and sets a tapped gradient as the editor background. Each bind builds a
 * fresh left-to-right linear GradientDrawable from the bean's colors, with a one-pixel gray_arrow
 * border and slightly rounded corners. onClick builds another drawable from the same colors
 * without border or corners, and writes the selection into AppConstants. It then pushes the
 * gradient to VisualComposerFragment.photoView. It shares the row layout used by ColorBgAdapter,
 * so both lists look alike.
 */
package welnetro.co.visualcomposer.view.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.visualcomposer.model.GradientBean;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class GradientBgAdapter extends RecyclerView.Adapter<GradientBgAdapter.ViewHolder> {

    private Context context;
    private List<GradientBean> items;

    public GradientBgAdapter(Context context, List<GradientBean> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_imgeditor_color, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A new drawable per bind keeps recycled rows from sharing one mutable drawable.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // getGradientColors supplies the color stops, spread evenly from left to right.
        gradientDrawable.setColors(items.get(holder.getAdapterPosition()).getGradientColors());
        // The stroke width is in pixels, as is the 1.5 corner radius below, so both stay thin on
        // any screen density.
        gradientDrawable.setStroke(1, context.getResources().getColor(R.color.gray_arrow));
        gradientDrawable.setCornerRadius(1.5f);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        holder.imgColor.setImageDrawable(gradientDrawable);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView imgColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgColor = itemView.findViewById(R.id.imgColor);
            imgColor.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on rows that have no adapter position, such as one being removed.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Mirrors ColorBgAdapter's background branch, except IS_GRADIENT is set to true, so
            // other code can tell a gradient background from a flat color.
            AppConstants.BMP_EFFETCS = null;
            AppConstants.COLOR_GRADIENT_POS = getAdapterPosition();
            AppConstants.IS_GRADIENT = true;

            // Rebuilt without stroke or corner radius, so the full-size background has no border.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            gradientDrawable.setColors(items.get(getAdapterPosition()).getGradientColors());
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
            VisualComposerFragment.photoView.setImageDrawable(gradientDrawable);
        }
    }
}
