/*
 * Binds the text-editing options of the visual composer to a RecyclerView and handles taps on
 * them. Each row is sized to a fifth of the screen: the width in portrait, or the usable height in
 * landscape. A tap is routed by comparing the item's tag to string resources. Each branch expands
 * or collapses panels held in static fields of VisualComposerFragment and keeps the static flags
 * isImgColorsVisible and isTxtSizeVisible in step, so the branches here leave at most one of the
 * color and size panels open. The font option opens a single-choice dialog built from two parallel
 * lists filled in the constructor, then applies the chosen asset typeface to the current sticker.
 */
package welnetro.co.visualcomposer.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.visualcomposer.model.FontBean;
import welnetro.co.visualcomposer.model.ImageTextOptionsBean;
import welnetro.co.visualcomposer.view.fragments.VisualComposerFragment;

public class TextOptionsAdapter extends RecyclerView.Adapter<TextOptionsAdapter.ViewHolder> {

    /**
     * Option rows in display order. Each item supplies the label (its tag), which also selects the
     * click branch, and an image resource.
     */
    private final List<ImageTextOptionsBean> items;
    /**
     * Font entries pairing a display name with an asset file under fonts/. They are read by the
     * dialog index together with tx_fonts_list, so the same position in both lists must describe
     * the same font.
     */
    private final List<FontBean> fontsList;
    private final Context context;
    /**
     * Rebuilt on each portrait or landscape bind and shared across binds, so in any other
     * orientation a row gets the last params built.
     */
    private RecyclerView.LayoutParams layoutParams;
    /**
     * Labels shown in the font dialog, whose positions are the indexes the dialog reports back.
     */
    private final List<String> tx_fonts_list;

    /**
     * Fills both font lists up front, so the dialog can be built on any later tap without more
     * setup.
     */
    public TextOptionsAdapter(Context context, List<ImageTextOptionsBean> items) {
        this.items = items;
        this.context = context;
        fontsList = new ArrayList<>();
        tx_fonts_list = new ArrayList<>();
        getTextStyleFontsList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false so that RecyclerView can attach the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_imgeditor_imgtxtoptns, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        ImageTextOptionsBean options_items = items.get(position);

        // The context must be an Activity, or this cast fails. The metrics give the display size
        // in pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // In portrait a row gets a fifth of the screen width. For example, 1080 px wide gives 216
        // px per row, so five options span the width.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = metrics.widthPixels;
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            layoutParams.width = width / 5;
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape subtracts the toolbar and status bar heights before dividing: 1080 - (168
            // + 63) = 849, and 849 / 5 = 169 px per row with integer division. Before the toolbar
            // is laid out its height reads 0, so only the status bar is removed.
            int actionbar_height = VisualComposerFragment.toolBar.getHeight() + Utilities.getInstance().statusBarHeight(context);
            int height = metrics.heightPixels - actionbar_height;
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            layoutParams.height = height / 5;
        }
        viewHolder.linrOptns.setLayoutParams(layoutParams);
        viewHolder.txtOptns.setText(options_items.getTag());
        viewHolder.imgOptns.setImageResource(options_items.getResourceid());
        // The holder is marked not recyclable, so RecyclerView does not reuse it for another
        // position.
        viewHolder.setIsRecyclable(false);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views. The whole row container takes the click, not just the icon or the
     * label.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView txtOptns;
        private final ImageView imgOptns;
        private final LinearLayout linrOptns;

        public ViewHolder(View view) {
            super(view);
            txtOptns = view.findViewById(R.id.txtOptns);
            imgOptns = view.findViewById(R.id.imgOptns);
            linrOptns = view.findViewById(R.id.linrOptns);
            linrOptns.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, seen while the item is removed or the data is
            // changing, and the tap is ignored then. Tags are matched against string resources, so
            // a tag from any other source matches no branch and the tap does nothing.
            if (getAdapterPosition() != -1) {
                if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtFont))) {
                    // Opens the font dialog and hides the close control. It then hides whichever
                    // of the color and size panels is open and clears its flag, so the next tap on
                    // those options expands them again.
                    openFontSelectionDialog(context);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    if (VisualComposerFragment.isImgColorsVisible) {
                        Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                        VisualComposerFragment.isImgColorsVisible = false;
                    }
                    if (VisualComposerFragment.isTxtSizeVisible) {
                        // The size panel has a portrait view and a landscape view, so the one to
                        // collapse depends on the current orientation.
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSize, 500, 0);
                        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSizeVertical, 500, 0);
                        }
                        VisualComposerFragment.isTxtSizeVisible = false;
                    }
                } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtColor))) {

                    // Set on every tap of this option, whether the panel opens or closes.
                    AppConstants.IS_TEXT_COLOR = true;

                    // Toggles the color panel together with the close control. The third argument
                    // to expand is the tab bar's height, except for the close control in
                    // landscape, which takes the tab bar's width.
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
                        // A second tap closes both the color panel and the close control.
                        Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                        Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                        VisualComposerFragment.isImgColorsVisible = false;
                    }
                    // The size panel is closed either way, so it never stays open beside the color
                    // panel.
                    if (VisualComposerFragment.isTxtSizeVisible) {
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSize, 500, 0);
                        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSizeVertical, 500, 0);
                        }
                        VisualComposerFragment.isTxtSizeVisible = false;
                    }
                } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtSize))) {
                    // The panel opens only when at least one text sticker exists and one is
                    // selected. Otherwise a toast says which is missing and the flag stays false,
                    // so the next tap tries again.
                    if (!VisualComposerFragment.isTxtSizeVisible) {
                        if (VisualComposerFragment.stickerTextViewList.size() > 0) {
                            if (VisualComposerFragment.getCurrentSticker() != null) {
                                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                    Utilities.getInstance().expand(VisualComposerFragment.reltvClose, 500, VisualComposerFragment.linrTabs.getHeight());
                                    Utilities.getInstance().expand(VisualComposerFragment.reltvTxtSize, 500, VisualComposerFragment.linrTabs.getHeight());
                                } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    Utilities.getInstance().expand(VisualComposerFragment.reltvClose, 500, VisualComposerFragment.linrTabs.getWidth());
                                    Utilities.getInstance().expand(VisualComposerFragment.reltvTxtSizeVertical, 500, VisualComposerFragment.linrTabs.getHeight());
                                }
                                VisualComposerFragment.isTxtSizeVisible = true;
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_click_text));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_add_txt));
                        }
                    } else {
                        // When the panel is already open, the tap closes the size panel and the
                        // close control.
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSize, 500, 0);
                        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSizeVertical, 500, 0);
                        }
                        Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                        VisualComposerFragment.isTxtSizeVisible = false;
                    }
                    // The color panel is hidden whichever way the size panel went.
                    if (VisualComposerFragment.isImgColorsVisible) {
                        Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                        VisualComposerFragment.isImgColorsVisible = false;
                    }
                } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtAddText))) {
                    // Adds a new text sticker to the shared frame, then closes the panels as the
                    // font branch does.
                    VisualComposerFragment.addSticker(VisualComposerFragment.frame, context);
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    if (VisualComposerFragment.isImgColorsVisible) {
                        Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                        VisualComposerFragment.isImgColorsVisible = false;
                    }
                    if (VisualComposerFragment.isTxtSizeVisible) {
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSize, 500, 0);
                        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSizeVertical, 500, 0);
                        }
                        VisualComposerFragment.isTxtSizeVisible = false;
                    }
                } else if (items.get(getAdapterPosition()).getTag().equals(context.getString(R.string.txtShadow))) {
                    // Shadow taps close the panels first, before the shadow is toggled below.
                    Utilities.getInstance().collapse(VisualComposerFragment.reltvClose, 500, 0);
                    if (VisualComposerFragment.isImgColorsVisible) {
                        Utilities.getInstance().collapse(VisualComposerFragment.recyclerViewBgColor, 500, 0);
                        VisualComposerFragment.isImgColorsVisible = false;
                    }
                    if (VisualComposerFragment.isTxtSizeVisible) {
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSize, 500, 0);
                        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            Utilities.getInstance().collapse(VisualComposerFragment.reltvTxtSizeVertical, 500, 0);
                        }
                        VisualComposerFragment.isTxtSizeVisible = false;
                    }
                    // The current sticker's own shadow decides: a tap adds a shadow to a sticker
                    // without one and removes it from a sticker that has one.
                    if (VisualComposerFragment.getCurrentSticker() == null || ((TextView) VisualComposerFragment.getCurrentSticker().getMainView()).getShadowRadius() == 0) {
                        // With no selection, the null check above also leads here, and the tap
                        // ends in a toast.
                        if (VisualComposerFragment.stickerTextViewList.size() > 0) {
                            if (VisualComposerFragment.getCurrentSticker() != null) {
                                // Radius 1.3, offset 4 right and 4 down, in white.
                                // frame.invalidate() then redraws the composition with the shadow.
                                VisualComposerFragment.getCurrentSticker().setShadowLayer(1.3f, 4f, 4f, context.getResources().getColor(R.color.white));
                                VisualComposerFragment.frame.invalidate();
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_click_text));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_add_txt));
                        }
                    } else {
                        // With no sticker left, nothing changes, without a toast.
                        if (VisualComposerFragment.stickerTextViewList.size() > 0) {
                            if (VisualComposerFragment.getCurrentSticker() != null) {
                                // A zero radius with a transparent color removes the shadow. The
                                // zero radius is what the check above reads on the next tap, so
                                // the next tap adds the shadow again.
                                VisualComposerFragment.getCurrentSticker().setShadowLayer(0.f, 0f, 0f, context.getResources().getColor(android.R.color.transparent));
                                VisualComposerFragment.frame.invalidate();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Preselects the dialog row whose font matches the remembered AppConstants.SELECTED_FONT. The
     * first match wins, and with no match -1 is passed, so no row starts checked.
     */
    private void openFontSelectionDialog(Context context) {
        int selectedPosition = -1;
        for (int pos = 0; pos < fontsList.size(); pos++) {
            if (fontsList.get(pos).getTypefaceName().equals(AppConstants.SELECTED_FONT)) {
                selectedPosition = pos;
                break;
            }
        }
        new MaterialDialog.Builder(context)
                .items(tx_fonts_list)
                .itemsCallbackSingleChoice(selectedPosition, (dialog, itemView, which, text) -> {
                    // The choice is remembered before the sticker checks, so it is kept even when
                    // a toast reports that there is no sticker to apply it to.
                    AppConstants.SELECTED_FONT = tx_fonts_list.get(which);
                    // Regular loads Roboto-Regular.ttf by a fixed path. Every other name builds
                    // the path from the fontsList entry at the same index; for example, which 1
                    // gives fonts/Aldine.ttf.
                    if (tx_fonts_list.get(which).equals("Regular")) {
                        if (VisualComposerFragment.stickerTextViewList.size() > 0) {
                            if (VisualComposerFragment.getCurrentSticker() != null) {
                                VisualComposerFragment.getCurrentSticker().setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
                                VisualComposerFragment.frame.invalidate();
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_click_text));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_add_txt));
                        }
                    } else {
                        if (VisualComposerFragment.stickerTextViewList.size() > 0) {
                            if (VisualComposerFragment.getCurrentSticker() != null) {
                                VisualComposerFragment.getCurrentSticker().setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontsList.get(which).getTypeface()));
                                VisualComposerFragment.frame.invalidate();
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_click_text));
                            }
                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_add_txt));
                        }
                    }
                    // With alwaysCallSingleChoiceCallback the callback runs on the tap itself, so
                    // the dialog is closed here. Returning true accepts the selection.
                    dialog.dismiss();
                    return true;
                })
                .alwaysCallSingleChoiceCallback()
                .show();

    }

    /**
     * Clears both lists before filling them, so a repeat call does not stack duplicates. Entries
     * go into both lists in the same order, which keeps a dialog index valid for fontsList.
     */
    private void getTextStyleFontsList() {
        if (tx_fonts_list.size() > 0) {
            tx_fonts_list.clear();
        }
        if (fontsList.size() > 0) {
            fontsList.clear();
        }
        fontsList.add(new FontBean("AdobeHebrew", "AdobeHebrew.otf"));
        fontsList.add(new FontBean("Aldine", "Aldine.ttf"));
        fontsList.add(new FontBean("AlexBrush", "AlexBrush.ttf"));
        fontsList.add(new FontBean("Amatic", "Amatic.ttf"));
        fontsList.add(new FontBean("Blokletters-Balpen", "Blokletters-Balpen.ttf"));
        fontsList.add(new FontBean("Cebo", "Cebo.ttf"));
        fontsList.add(new FontBean("Chunkfive", "Chunkfive.otf"));
        fontsList.add(new FontBean("ComicRelief", "ComicRelief.ttf"));
        fontsList.add(new FontBean("DolceVita", "DolceVita.ttf"));
        fontsList.add(new FontBean("DrawveticaMini", "DrawveticaMini.ttf"));
        fontsList.add(new FontBean("Enriqueta", "Enriqueta.otf"));
        fontsList.add(new FontBean("Eraser", "Eraser.ttf"));
        fontsList.add(new FontBean("Fearless", "Fearless.ttf"));
        fontsList.add(new FontBean("FingerPaint", "FingerPaint.ttf"));
        fontsList.add(new FontBean("Flavors", "Flavors.ttf"));
        fontsList.add(new FontBean("Gabriola", "Gabriola.ttf"));
        fontsList.add(new FontBean("GrandHotel", "GrandHotel.otf"));
        fontsList.add(new FontBean("HarabaraHand", "HarabaraHand.ttf"));
        fontsList.add(new FontBean("Helvetica", "Helvetica.otf"));
        fontsList.add(new FontBean("Idolwild", "Idolwild.ttf"));
        fontsList.add(new FontBean("KaushanScript", "KaushanScript.otf"));
        fontsList.add(new FontBean("MontserratAlternates", "MontserratAlternates.ttf"));
        fontsList.add(new FontBean("Onramp", "Onramp.ttf"));
        fontsList.add(new FontBean("ProximaNova", "ProximaNova.otf"));
        fontsList.add(new FontBean("Raleway", "Raleway.ttf"));
        fontsList.add(new FontBean("Regular", "Roboto-Regular.ttf"));
        fontsList.add(new FontBean("Regular", "Roboto-Regular.ttf"));

        tx_fonts_list.add("AdobeHebrew");
        tx_fonts_list.add("Aldine");
        tx_fonts_list.add("AlexBrush");
        tx_fonts_list.add("Amatic");
        tx_fonts_list.add("Blokletters-Balpen");
        tx_fonts_list.add("Cebo");
        tx_fonts_list.add("Chunkfive");
        tx_fonts_list.add("ComicRelief");
        tx_fonts_list.add("DolceVita");
        tx_fonts_list.add("DrawveticaMini");
        tx_fonts_list.add("Enriqueta");
        tx_fonts_list.add("Eraser");
        tx_fonts_list.add("Fearless");
        tx_fonts_list.add("FingerPaint");
        tx_fonts_list.add("Flavors");
        tx_fonts_list.add("Gabriola");
        tx_fonts_list.add("GrandHotel");
        tx_fonts_list.add("HarabaraHand");
        tx_fonts_list.add("Helvetica");
        tx_fonts_list.add("Idolwild");
        tx_fonts_list.add("KaushanScript");
        tx_fonts_list.add("MontserratAlternates");
        tx_fonts_list.add("Onramp");
        tx_fonts_list.add("ProximaNova");
        tx_fonts_list.add("Raleway");
        tx_fonts_list.add("Regular");
    }

}
