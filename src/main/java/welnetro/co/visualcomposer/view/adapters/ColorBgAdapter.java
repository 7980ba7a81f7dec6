/*
 * Shows color swatches and applies a tapped color either as the editor background or to the
 * selected text sticker, depending on AppConstants.IS_TEXT_COLOR. Binding only sets each swatch
 * image from the bean's resource id. All behavior is in ViewHolder.onClick, which writes shared
 * static state in AppConstants and drives static views on VisualComposerFragment directly, so
 * those views have to be set before any swatch is tapped.
 */
package welnetro.co.visualcomposer.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.visualcomposer.model.ColorGradientImageBean;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class ColorBgAdapter extends RecyclerView.Adapter<ColorBgAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept by reference, so changes made to this list elsewhere appear here only after the adapter
     * is notified.
     */
    private List<ColorGradientImageBean> items;

    public ColorBgAdapter(Context context, List<ColorGradientImageBean> items) {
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
        final ColorGradientImageBean bean = items.get(position);
        // The same resource id is shown as an image here and read with getColor in onClick, so
        // each bean's id has to resolve both ways.
        holder.imgColor.setImageResource(bean.getResourceid());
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
            // A tap can arrive while the row is being removed or laid out, and then the position
            // is NO_POSITION (-1); returning avoids items.get(-1).
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // Background mode clears any effects bitmap, records the chosen position and marks the
            // background as a flat color, not a gradient, before showing it.
            if (!AppConstants.IS_TEXT_COLOR) {
                AppConstants.BMP_EFFETCS = null;
                AppConstants.COLOR_GRADIENT_POS = getAdapterPosition();
                AppConstants.IS_GRADIENT = false;
                VisualComposerFragment.reltvSepia.setVisibility(View.GONE);
                VisualComposerFragment.photoView.setImageResource(items.get(getAdapterPosition()).getResourceid());
            } else {
                // Text mode needs at least one sticker and a currently selected one; otherwise the
                // user gets a toast saying what to do first.
                if (VisualComposerFragment.stickerTextViewList.size() > 0) {
                    if (null != VisualComposerFragment.getCurrentSticker()) {
                        VisualComposerFragment.getCurrentSticker().setTextColor(context.getResources().getColor(items.get(getAdapterPosition()).getResourceid()));
                        // Redraws the frame so the recolored sticker shows at once.
                        VisualComposerFragment.frame.invalidate();
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_click_text));
                    }
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_add_txt));
                }
            }
        }
    }
}
