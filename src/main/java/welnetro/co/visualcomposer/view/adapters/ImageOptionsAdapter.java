/*
 * Shows the image-source and background tiles and routes each tap by comparing the tile's tag with
 * string resources. The tiles are gallery, camera, free online images, gradient and color. Binding
 * sizes each tile to a fifth of the screen width in portrait, or a fifth of the height left after
 * the toolbar and status bar in landscape. Taps launch the gallery or camera, open
 * OnlineImageSelectActivity, or expand and collapse the fragment's static color and gradient
 * panels. Each branch updates VisualComposerFragment.isImgColorsVisible and isImgGradientVisible,
 * so after any tap at most one of them is true. The context must be an Activity.
 */
package welnetro.co.visualcomposer.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.visualcomposer.model.ImageTextOptionsBean;
import welnetro.co.visualcomposer.view.OnlineImageSelectActivity;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class ImageOptionsAdapter extends RecyclerView.Adapter<ImageOptionsAdapter.ViewHolder> {

    /**
     * Request code passed to galleryIntent; whatever receives the gallery result has to check for
     * this same value.
     */
    private static final int SELECT_FILE = 35;
    private Context context;
    private List<ImageTextOptionsBean> items;
    /**
     * Held as a field and rebuilt in the portrait and landscape branches; in any other orientation
     * the params from the previous bind are applied again.
     */
    private RecyclerView.LayoutParams layoutParams;

    public ImageOptionsAdapter(Context context, List<ImageTextOptionsBean> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_imgeditor_imgtxtoptns, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ImageTextOptionsBean bean = items.get(position);

        // Reads the real display size through the window manager, which is why the context is cast
        // to Activity here.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The width is split into five tiles. For example, 1080 pixels gives 1080 / 5 = 216
            // pixels per tile, while the height stays MATCH_PARENT.
            int screenWidth = displayMetrics.widthPixels;
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            layoutParams.width = screenWidth / 5;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The toolbar and status bar are subtracted before dividing, with integer division.
            // For example, 1080 - (168 + 63) = 849, and 849 / 5 = 169 pixels per tile.
            int height = VisualComposerFragment.toolBar.getHeight() + Utilities.getInstance().statusBarHeight(context);
            int screenHeight = displayMetrics.heightPixels - height;
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            layoutParams.height = screenHeight / 5;
        }
        holder.linrOptns.setLayoutParams(layoutParams);
        holder.txtOptns.setText(bean.getTag());
        holder.imgOptns.setImageResource(bean.getResourceid());
        // Marks the holder as not recyclable, so RecyclerView does not reuse this view for another
        // item.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView txtOptns;
        private final ImageView imgOptns;
        private final LinearLayout linrOptns;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtOptns = itemView.findViewById(R.id.txtOptns);
            imgOptns = itemView.findViewById(R.id.imgOptns);
            linrOptns = itemView.findViewById(R.id.linrOptns);
            linrOptns.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tags are compared with localized strings, so a tile whose tag matches none of the
            // five options does nothing on tap.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtGallery))) {
                // Closes any open color or gradient panel, together with reltvClose, before
                // leaving the screen for the gallery.
                if (VisualComposerFragment.isImgColorsVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    VisualComposerFragment.isImgColorsVisible = false;
                }
                if (VisualComposerFragment.isImgGradientVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgGradient, 500, 0);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    VisualComposerFragment.isImgGradientVisible = false;
                }
                // The gallery opens only if storage reading is allowed; otherwise a toast points
                // the user to settings. isLogoReplaced is reset just before the intent is
                // launched.
                if (Utilities.getInstance().isReadStorageAllowed(context)) {
                    AppConstants.isLogoReplaced = false;
                    Utilities.getInstance().galleryIntent(context, SELECT_FILE);
                } else {
                    Utilities.getInstance().showToast(context, context.getString(R.string.alert_go_to_settings));
                }

            } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtCamera))) {
                // Same panel cleanup as the gallery branch, done before the camera opens.
                if (VisualComposerFragment.isImgColorsVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    VisualComposerFragment.isImgColorsVisible = false;
                }
                if (VisualComposerFragment.isImgGradientVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgGradient, 500, 0);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    VisualComposerFragment.isImgGradientVisible = false;
                }
                // The camera opens only if every permission in AppConstants.PERMISSIONS is
                // granted.
                if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS))
                    Utilities.getInstance().cameraIntent(context);
                else
                    Utilities.getInstance().showToast(context, context.getString(R.string.alert_go_to_settings));
            } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtFreeImgs))) {
                // Casting to FragmentActivity means this branch needs that kind of context. The
                // panels are collapsed after the new activity is started.
                Intent intent = new Intent(context, OnlineImageSelectActivity.class);
                ((FragmentActivity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                context.startActivity(intent);
                if (VisualComposerFragment.isImgColorsVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                    VisualComposerFragment.isImgColorsVisible = false;
                }
                if (VisualComposerFragment.isImgGradientVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgGradient, 500, 0);
                    VisualComposerFragment.isImgGradientVisible = false;
                }

            } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtxGradient))) {
                // Toggles the gradient panel with a 500 ms animation. The third argument comes
                // from linrTabs: its height in portrait, while in landscape reltvClose gets its
                // width and the panel still gets its height.
                if (!VisualComposerFragment.isImgGradientVisible) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utilities.getInstance().expand(VisualComposerFragment.reltvClose, 500, VisualComposerFragment.linrTabs.getHeight());
                        Utilities.getInstance().expand(VisualComposerFragment.recyclerViewBgGradient, 500, VisualComposerFragment.linrTabs.getHeight());
                    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Utilities.getInstance().expand(VisualComposerFragment.reltvClose, 500, VisualComposerFragment.linrTabs.getWidth());
                        Utilities.getInstance().expand(VisualComposerFragment.recyclerViewBgGradient, 500, VisualComposerFragment.linrTabs.getHeight());
                    }
                    VisualComposerFragment.isImgGradientVisible = true;
                } else {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgGradient, 500, 0);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    VisualComposerFragment.isImgGradientVisible = false;
                }
                // Closes the color panel, so only the gradient panel can remain open.
                if (VisualComposerFragment.isImgColorsVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                    VisualComposerFragment.isImgColorsVisible = false;
                }
            } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtColor))) {
                // Clearing this flag makes the next ColorBgAdapter tap paint the background
                // instead of sticker text.
                AppConstants.IS_TEXT_COLOR = false;
                // Toggles the color panel using the same offsets as the gradient branch: it opens
                // when hidden and closes, with reltvClose, when shown.
                if (!VisualComposerFragment.isImgColorsVisible) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Utilities.getInstance().expand(VisualComposerFragment.reltvClose, 500, VisualComposerFragment.linrTabs.getHeight());
                        Utilities.getInstance().expand(VisualComposerFragment.recyclerViewBgColor, 500, VisualComposerFragment.linrTabs.getHeight());
                    } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Utilities.getInstance().expand(VisualComposerFragment.reltvClose, 500, VisualComposerFragment.linrTabs.getWidth());
                        Utilities.getInstance().expand(VisualComposerFragment.recyclerViewBgColor, 500, VisualComposerFragment.linrTabs.getHeight());
                    }

                    VisualComposerFragment.isImgColorsVisible = true;
                } else {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);

                    VisualComposerFragment.isImgColorsVisible = false;
                }
                // Closes the gradient panel, so only the color panel can remain open.
                if (VisualComposerFragment.isImgGradientVisible) {
                    Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgGradient, 500, 0);
                    VisualComposerFragment.isImgGradientVisible = false;
                }
            }
        }
    }
}
