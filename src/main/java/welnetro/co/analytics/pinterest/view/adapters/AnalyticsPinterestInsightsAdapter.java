/*
 * Drives a RecyclerView holding two fixed analytics cards: an engagement overview at position 0
 * and a pin share breakdown at position 1. getItemViewType returns the position itself.
 * onCreateViewHolder therefore picks the layout by position, and onBindViewHolder reads
 * items.get(0) or items.get(1) directly instead of using the position argument. The comparison
 * period shown under each overview metric comes from the fragment's pos field, which is read on
 * every bind. The fragment must therefore set pos before the adapter is notified, or the labels
 * show the previous period.
 */
package welnetro.co.analytics.pinterest.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;
import welnetro.co.analytics.pinterest.view.fragments.AnalyticsPinterestFragment;
import welnetro.co.extras.utils.Utilities;

public class AnalyticsPinterestInsightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Slot 0 is expected to hold an EngagementOverview and slot 1 a PinsShare; any other object
     * there leaves that card's figures as the layout shows them. The list size alone sets the item
     * count.
     */
    private List<Object> items;
    /**
     * Used for string and color resources and for loading fonts during every bind.
     */
    private Context context;
    // pos kept in AnalyticsPinterestFragment
    private AnalyticsPinterestFragment fragment;

    /**
     * The list, context and fragment are stored as given, without copying, so later changes to the
     * list show up only after the adapter is notified.
     */
    public AnalyticsPinterestInsightsAdapter(Context context, List<Object> items, AnalyticsPinterestFragment fragment) {
        this.items = items;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because the view type equals the position, case 0 is always the first row and case 1 the
        // second. Any position of 2 or more falls to the default and gets the overview layout.
        switch (viewType) {
            case 0:
                return new ViewHolder0(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_pntrst_engg_ovrvw, parent, false));
            case 1:
                return new ViewHolder1(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_pin_shares, parent, false));
            // Rows past index 1 are inflated here, but onBindViewHolder has no case for their
            // type, so they display the layout unfilled.
            default:
                return new ViewHolder0(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_pntrst_engg_ovrvw, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's view type, which is its position, so a holder is never
        // rebound with the other card's data. Types 2 and above match no case and bind nothing.
        switch (holder.getItemViewType()) {
            case 0:
                ViewHolder0 viewHolder0 = (ViewHolder0) holder;
                // If slot 0 is not an EngagementOverview, values, arrows and period labels are all
                // skipped, but the fonts below are still applied.
                if (items.get(0) instanceof PinterestAnalyticsResponseBean.EngagementOverview) {
                    // Comment count, save count and average engagement are shown as bare numbers
                    // via String.valueOf. Only the virality score on the next line gets a percent
                    // sign appended.
                    viewHolder0.txtNoComments.setText(String.valueOf(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getComments().getCount()));
                    viewHolder0.txtNoSaves.setText(String.valueOf(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getSaves().getCount()));
                    viewHolder0.txtNoAvgEngg.setText(String.valueOf(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getAverageEngagement().getPercent()));
                    viewHolder0.txtNoVrltyScr.setText(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getViralityScore().getPercent() + "%");

                    // Only an exact, case-sensitive "up" selects the green up arrow; "down", "UP"
                    // or any other string gives the red down arrow. A null status throws. The same
                    // rule holds for the three checks that follow.
                    if (((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getComments().getStatus().equals("up")) {
                        viewHolder0.txtCmntsStatus.setTextColor(context.getResources().getColor(R.color.green_up));
                        viewHolder0.imgCmntsStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        viewHolder0.txtCmntsStatus.setTextColor(context.getResources().getColor(R.color.red_down));
                        viewHolder0.imgCmntsStatus.setImageResource(R.drawable.ic_downarrow);
                    }

                    if (((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getSaves().getStatus().equals("up")) {
                        viewHolder0.txtSavesStatus.setTextColor(context.getResources().getColor(R.color.green_up));
                        viewHolder0.imgSavesStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        viewHolder0.txtSavesStatus.setTextColor(context.getResources().getColor(R.color.red_down));
                        viewHolder0.imgSavesStatus.setImageResource(R.drawable.ic_downarrow);
                    }

                    if (((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getAverageEngagement().getEngagementStatus().equals("up")) {
                        viewHolder0.txtAvgEnggStatus.setTextColor(context.getResources().getColor(R.color.green_up));
                        viewHolder0.imgAvgEnggStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        viewHolder0.txtAvgEnggStatus.setTextColor(context.getResources().getColor(R.color.red_down));
                        viewHolder0.imgAvgEnggStatus.setImageResource(R.drawable.ic_downarrow);
                    }

                    if (((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getViralityScore().getViralityStatus().equals("up")) {
                        viewHolder0.txtVrltyScrStatus.setTextColor(context.getResources().getColor(R.color.green_up));
                        viewHolder0.imgVrltyScrStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        viewHolder0.txtVrltyScrStatus.setTextColor(context.getResources().getColor(R.color.red_down));
                        viewHolder0.imgVrltyScrStatus.setImageResource(R.drawable.ic_downarrow);
                    }


                    // The status views receive the percent change with "%" appended after their
                    // color is set, so a percent of 12 reads "12%" in green or red.
                    viewHolder0.txtCmntsStatus.setText(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getComments().getPercent() + "%");
                    viewHolder0.txtSavesStatus.setText(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getSaves().getPercent() + "%");
                    viewHolder0.txtAvgEnggStatus.setText(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getAverageEngagement().getEngagementPercent() + "%");
                    viewHolder0.txtVrltyScrStatus.setText(((PinterestAnalyticsResponseBean.EngagementOverview) items.get(0)).getViralityScore().getViralityPercent() + "%");


                    // pos selects the period text for all four metrics: 0 gives last 7 days, 1
                    // last 15 days, 2 last month, 3 last 2 months and 4 last 3 months. Any other
                    // value leaves the labels with whatever text they already had.
                    if (fragment.pos == 0) {
                        viewHolder0.txtCmntsThan.setText(context.getString(R.string.txt_last_7_days));
                        viewHolder0.txtSavesThan.setText(context.getString(R.string.txt_last_7_days));
                        viewHolder0.txtAvgEnggThan.setText(context.getString(R.string.txt_last_7_days));
                        viewHolder0.txtVrltyScrThan.setText(context.getString(R.string.txt_last_7_days));
                    } else if (fragment.pos == 1) {
                        viewHolder0.txtCmntsThan.setText(context.getString(R.string.txt_last_15_days));
                        viewHolder0.txtSavesThan.setText(context.getString(R.string.txt_last_15_days));
                        viewHolder0.txtAvgEnggThan.setText(context.getString(R.string.txt_last_15_days));
                        viewHolder0.txtVrltyScrThan.setText(context.getString(R.string.txt_last_15_days));
                    } else if (fragment.pos == 2) {
                        viewHolder0.txtCmntsThan.setText(context.getString(R.string.txt_last_month));
                        viewHolder0.txtSavesThan.setText(context.getString(R.string.txt_last_month));
                        viewHolder0.txtAvgEnggThan.setText(context.getString(R.string.txt_last_month));
                        viewHolder0.txtVrltyScrThan.setText(context.getString(R.string.txt_last_month));
                    } else if (fragment.pos == 3) {
                        viewHolder0.txtCmntsThan.setText(context.getString(R.string.txt_last_2_months));
                        viewHolder0.txtSavesThan.setText(context.getString(R.string.txt_last_2_months));
                        viewHolder0.txtAvgEnggThan.setText(context.getString(R.string.txt_last_2_months));
                        viewHolder0.txtVrltyScrThan.setText(context.getString(R.string.txt_last_2_months));
                    } else if (fragment.pos == 4) {
                        viewHolder0.txtCmntsThan.setText(context.getString(R.string.txt_last_3_months));
                        viewHolder0.txtSavesThan.setText(context.getString(R.string.txt_last_3_months));
                        viewHolder0.txtAvgEnggThan.setText(context.getString(R.string.txt_last_3_months));
                        viewHolder0.txtVrltyScrThan.setText(context.getString(R.string.txt_last_3_months));
                    }
                }
                // Fonts are reapplied on every bind, whether or not the data block above ran. The
                // section heading uses the medium weight and everything else uses regular.
                Utilities.getInstance().setFont(context, viewHolder0.txtAvgEnggHd, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtCommentsHd, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtEnggOvrvwHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtSavesHd, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtVrltyScrHd, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoComments, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoAvgEngg, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoSaves, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoVrltyScr, "fonts/Roboto-Regular.ttf");

                Utilities.getInstance().setFont(context, viewHolder0.txtCmntsStatus, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtVrltyScrStatus, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtSavesStatus, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtAvgEnggStatus, "fonts/Roboto-Regular.ttf");

                Utilities.getInstance().setFont(context, viewHolder0.txtCmntsThan, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtVrltyScrThan, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtSavesThan, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtAvgEnggThan, "fonts/Roboto-Regular.ttf");
                break;
            case 1:
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;
                // The heading is set unconditionally, so it appears even when slot 1 holds no
                // PinsShare.
                viewHolder1.txtEnggmntHd.setText(context.getString(R.string.txtPinShares));

                // The counts, status and total are filled only when slot 1 holds a PinsShare.
                if (items.get(1) instanceof PinterestAnalyticsResponseBean.PinsShare) {
                    // The generic row views are reused: txtLikesReactions shows the rich pin count
                    // from getReachPins, txtShares the image pins and txtComments the video pins,
                    // each followed by its localized label.
                    viewHolder1.txtLikesReactions.setText(((PinterestAnalyticsResponseBean.PinsShare) items.get(1)).getReachPins() + " " + context.getString(R.string.txtRichPins));
                    viewHolder1.txtShares.setText(((PinterestAnalyticsResponseBean.PinsShare) items.get(1)).getImagePins() + " " + context.getString(R.string.txtImgPins));
                    viewHolder1.txtComments.setText(((PinterestAnalyticsResponseBean.PinsShare) items.get(1)).getVideoPins() + " " + context.getString(R.string.txtVideoPins));

                    // The same exact "up" test as the overview card decides the arrow and the
                    // color of the percent text.
                    if (((PinterestAnalyticsResponseBean.PinsShare) items.get(1)).getPinShareStatus().equals("up")) {
                        viewHolder1.txtPrcntEnggmnt.setTextColor(context.getResources().getColor(R.color.green_up));
                        viewHolder1.imgEnggmntStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        viewHolder1.txtPrcntEnggmnt.setTextColor(context.getResources().getColor(R.color.red_down));
                        viewHolder1.imgEnggmntStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    // The total goes into txtEnggmnt with its label, and the share percent goes
                    // into txtPrcntEnggmnt with "%" appended.
                    viewHolder1.txtEnggmnt.setText(((PinterestAnalyticsResponseBean.PinsShare) items.get(1)).getTotalPins() + " " + context.getString(R.string.txtTotPins));
                    viewHolder1.txtPrcntEnggmnt.setText(((PinterestAnalyticsResponseBean.PinsShare) items.get(1)).getPinsSharePercent() + "%");
                }


                // Heading and percent use the medium weight, and the count lines use regular.
                Utilities.getInstance().setFont(context, viewHolder1.txtEnggmntHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtPrcntEnggmnt, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtLikesReactions, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtShares, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtComments, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtEnggmnt, "fonts/Roboto-Regular.ttf");

                // Each legend swatch beside a count line has its background drawable tinted with a
                // fixed color: viewReactions sits with the rich pin line, viewComments with video
                // pins and viewShares with image pins. These tints run on every bind, even without
                // data.
                Utilities.getInstance().changeBackGroundDrawableColor(viewHolder1.viewReactions, Color.parseColor("#20A2F2"));
                Utilities.getInstance().changeBackGroundDrawableColor(viewHolder1.viewComments, Color.parseColor("#FFBB44"));
                Utilities.getInstance().changeBackGroundDrawableColor(viewHolder1.viewShares, Color.parseColor("#F74983"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Only the first two entries are bound with data, so a longer list adds rows showing the
        // unfilled overview layout.
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position as the type gives each row its own recycle pool, which is what
        // lets onBindViewHolder cast by type safely and ignore the position argument.
        return position;
    }

    /**
     * Holds the overview card's views: a heading for the card, then for each of comments, saves,
     * average engagement and virality a heading, a value, a percent change, a period label and an
     * arrow image.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView txtEnggOvrvwHd, txtCommentsHd, txtNoComments, txtCmntsStatus, txtCmntsThan, txtSavesHd, txtNoSaves, txtSavesStatus, txtSavesThan,
                txtAvgEnggHd, txtNoAvgEngg, txtAvgEnggStatus, txtAvgEnggThan, txtVrltyScrHd, txtNoVrltyScr, txtVrltyScrStatus, txtVrltyScrThan;
        ImageView imgCmntsStatus, imgSavesStatus, imgAvgEnggStatus, imgVrltyScrStatus;


        /**
         * All lookups happen once when the holder is created; a view id missing from the overview
         * layout would leave its field null and fail on first bind.
         */
        ViewHolder0(@NonNull View itemView) {
            super(itemView);
            txtEnggOvrvwHd = itemView.findViewById(R.id.txtEnggOvrvwHd);
            txtCommentsHd = itemView.findViewById(R.id.txtCommentsHd);
            txtNoComments = itemView.findViewById(R.id.txtNoComments);
            txtCmntsStatus = itemView.findViewById(R.id.txtCmntsStatus);
            txtCmntsThan = itemView.findViewById(R.id.txtCmntsThan);
            txtSavesHd = itemView.findViewById(R.id.txtSavesHd);
            txtNoSaves = itemView.findViewById(R.id.txtNoSaves);
            txtSavesStatus = itemView.findViewById(R.id.txtSavesStatus);
            txtSavesThan = itemView.findViewById(R.id.txtSavesThan);
            txtAvgEnggHd = itemView.findViewById(R.id.txtAvgEnggHd);
            txtNoAvgEngg = itemView.findViewById(R.id.txtNoAvgEngg);
            txtAvgEnggStatus = itemView.findViewById(R.id.txtAvgEnggStatus);
            txtAvgEnggThan = itemView.findViewById(R.id.txtAvgEnggThan);
            txtVrltyScrHd = itemView.findViewById(R.id.txtVrltyScrHd);
            txtNoVrltyScr = itemView.findViewById(R.id.txtNoVrltyScr);
            txtVrltyScrStatus = itemView.findViewById(R.id.txtVrltyScrStatus);
            txtVrltyScrThan = itemView.findViewById(R.id.txtVrltyScrThan);

            imgCmntsStatus = itemView.findViewById(R.id.imgCmntsStatus);
            imgSavesStatus = itemView.findViewById(R.id.imgSavesStatus);
            imgAvgEnggStatus = itemView.findViewById(R.id.imgAvgEnggStatus);
            imgVrltyScrStatus = itemView.findViewById(R.id.imgVrltyScrStatus);
        }
    }

    /**
     * Holds the pin share card's views: heading, percent with its arrow, total line, three count
     * lines and the three color swatch views tinted during bind.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView txtEnggmntHd, txtPrcntEnggmnt, txtEnggmnt, txtLikesReactions, txtShares, txtComments;
        ImageView imgEnggmntStatus;
        View viewComments, viewReactions, viewShares;

        /**
         * Views are looked up once here from the pin shares layout and reused on every bind of
         * position 1.
         */
        ViewHolder1(@NonNull View itemView) {
            super(itemView);
            txtEnggmntHd = itemView.findViewById(R.id.txtEnggmntHd);
            txtPrcntEnggmnt = itemView.findViewById(R.id.txtPrcntEnggmnt);
            txtEnggmnt = itemView.findViewById(R.id.txtEnggmnt);
            txtLikesReactions = itemView.findViewById(R.id.txtLikesReactions);
            txtShares = itemView.findViewById(R.id.txtShares);
            txtComments = itemView.findViewById(R.id.txtComments);
            viewComments = itemView.findViewById(R.id.viewComments);
            viewReactions = itemView.findViewById(R.id.viewReactions);
            viewShares = itemView.findViewById(R.id.viewShares);

            imgEnggmntStatus = itemView.findViewById(R.id.imgEnggmntStatus);
        }
    }
}
