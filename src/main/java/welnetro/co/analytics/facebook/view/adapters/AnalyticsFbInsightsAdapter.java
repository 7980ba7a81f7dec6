/*
 * Shows a fixed five-row set of Facebook insights in a RecyclerView, drawn from a list of mixed
 * beans held by slot. getItemViewType returns the position itself, so row k always has view type
 * k. onCreateViewHolder picks the layout and holder class for that slot, and onBindViewHolder
 * reads items.get(k) directly. Each bind checks the slot's bean type before filling in values,
 * then reapplies fonts and fixed colors in every case. The last two rows share one layout, and
 * each fills a country list owned by the adapter that goes to a nested
 * AnalyticsCountryPostsAdapter built anew on every bind.
 */
package welnetro.co.analytics.facebook.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.R;
import welnetro.co.analytics.facebook.model.FbAnalyticsCountBean;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

/**
 * Facebook analytics insights adapter
 */

public class AnalyticsFbInsightsAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Beans by slot: index 0 audience insights, 1 engagement, 2 fans online, 3 audience by
     * location, 4 reach. The list is kept by reference, not copied, so getItemCount follows the
     * caller's list because it reads the size each time.
     */
    private List<Object> items;
    /**
     * Source of resources, string labels and fonts, and of the nested layout managers; it is held
     * for the adapter's whole lifetime.
     */
    private Context context;
    /**
     * Country rows for the audience-location row. This adapter owns the list: it is cleared and
     * refilled from slot 3 on each bind and handed by reference to the nested adapter.
     */
    private List<FbAnalyticsCountBean.ByCountry> fbAnalyticsCountryBeanList;
    /**
     * Country rows for the reach row, filled from slot 4. It is separate from the audience list,
     * so loading one row's countries never clears the other's.
     */
    private List<FbAnalyticsCountBean.ByCountry> fbAnalyticsReachCountryBeanList;

    /**
     * Both country lists start empty, so a location row bound while its slot holds some other type
     * shows an empty nested list.
     */
    public AnalyticsFbInsightsAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
        fbAnalyticsCountryBeanList = new ArrayList<>();
        fbAnalyticsReachCountryBeanList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals position (see getItemViewType), so this switch maps a slot to its
        // layout. Types 3 and 4 inflate the same location layout and differ only in holder class
        // and in how they are bound.
        switch (viewType) {
            case 0:
                // Inflating with attachToRoot false lets the parent supply layout params while
                // RecyclerView attaches the row itself.
                return new ViewHolder0(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_fb_insights_aud, parent, false));
            case 1:
                return new ViewHolder1(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_fb_insights_enggmnt, parent, false));
            case 2:
                return new ViewHolder2(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_fb_insights_fansonln, parent, false));
            case 3:
                return new ViewHolder3(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_fb_insights_audloc, parent, false));
            case 4:
                return new ViewHolder4(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_fb_insights_audloc, parent, false));
            // Any type above 4, which only happens when items has more than five entries, gets an
            // audience holder. onBindViewHolder has no case for those types, so such a row keeps
            // the layout's own text.
            default:
                return new ViewHolder0(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_item_fb_insights_aud, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's type rather than on position works because the two are equal.
        // Each case then reads its own fixed slot, which exists because row k is only present when
        // the list has more than k entries.
        switch (holder.getItemViewType()) {
            case 0: //audience holder
                // The cast holds because type 0 is always created as ViewHolder0. Types above 4
                // also get ViewHolder0 but never reach this case.
                ViewHolder0 viewHolder0 = (ViewHolder0) holder;

                // Counts and change are filled only when slot 0 holds AudienceInsights; otherwise
                // they keep what the layout or an earlier bind left. intValue() drops any fraction
                // before formatting.
                if (items.get(0) instanceof FbAnalyticsCountBean.AudienceInsights) {
                    viewHolder0.txtNoTotalFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.AudienceInsights) items.get(0)).getTotalLikes().intValue()));
                    viewHolder0.txtNoNetLikes.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.AudienceInsights) items.get(0)).getNetNewLikes().intValue()));
                    viewHolder0.txtNoOrganicLikes.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.AudienceInsights) items.get(0)).getOrganicLikes().intValue()));
                    viewHolder0.txtNoPaidLikes.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.AudienceInsights) items.get(0)).getPaidLikes().intValue()));
                    viewHolder0.txtNoUnLikes.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.AudienceInsights) items.get(0)).getUnLikes().intValue()));
                    // Only the exact, case-sensitive "up" gives green and the up arrow; any other
                    // status shows red and the down arrow.
                    if (((FbAnalyticsCountBean.AudienceInsights) items.get(0)).getStatus().equals("up")) {
                        viewHolder0.txtPrcntFan.setTextColor(context.getResources().getColor(R.color.green_up));
                        viewHolder0.imgFansStatus.setImageResource(R.drawable.ic_uparrow);
                        viewHolder0.txtFans.setText(R.string.txtTotlFansIncrs);

                    } else {
                        viewHolder0.txtPrcntFan.setTextColor(context.getResources().getColor(R.color.red_down));
                        viewHolder0.imgFansStatus.setImageResource(R.drawable.ic_downarrow);
                        viewHolder0.txtFans.setText(R.string.txtTotlFansDcrsd);
                    }
                    // The percent text is whatever getPercent returns joined with "%", so a value
                    // of 12 reads 12%. The color and arrow come only from the status check above,
                    // never from this number.
                    viewHolder0.txtPrcntFan.setText(((FbAnalyticsCountBean.AudienceInsights) items.get(0)).getPercent() + "%");
                }

                // Fonts are set on every bind, outside the type check, so headers and values get
                // Roboto Medium and labels get Roboto Regular even when slot 0 holds some other
                // type.
                Utilities.getInstance().setFont(context, viewHolder0.txtAudHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtPrcntFan, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoTotalFans, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoNetLikes, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoOrganicLikes, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoPaidLikes, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoUnLikes, "fonts/Roboto-Medium.ttf");

                Utilities.getInstance().setFont(context, viewHolder0.txtFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtTotalFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtTotalNetLikes, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtOrganicLikes, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtPaidLikes, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtUnLikes, "fonts/Roboto-Regular.ttf");

                break;
            case 1: // engagement
                ViewHolder1 viewHolder1 = (ViewHolder1) holder;

                // Each engagement text is the formatted count, a space, then its localized label.
                // A comments count of 7 becomes format(7), then " ", then the txtComments string.
                if (items.get(1) instanceof FbAnalyticsCountBean.EngagementInsights) {
                    viewHolder1.txtComments.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.EngagementInsights) items.get(1)).getComments().intValue()) + " " + context.getString(R.string.txtComments));
                    viewHolder1.txtShares.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.EngagementInsights) items.get(1)).getShares().intValue()) + " " + context.getString(R.string.txtShares));
                    viewHolder1.txtLikesReactions.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.EngagementInsights) items.get(1)).getLikesReactions().intValue()) + " " + context.getString(R.string.txtLikesReactions));
                    viewHolder1.txtOthers.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.EngagementInsights) items.get(1)).getOthers().intValue()) + " " + context.getString(R.string.txtOthers));

                    // As in the audience row, only "up" counts as an increase.
                    if (((FbAnalyticsCountBean.EngagementInsights) items.get(1)).getStatus().equals("up")) {

                        viewHolder1.txtPrcntEnggmnt.setTextColor(context.getResources().getColor(R.color.green_up));
                        viewHolder1.imgEnggmntStatus.setImageResource(R.drawable.ic_uparrow);
                        viewHolder1.txtEnggmnt.setText(R.string.txtTotlEnggIncrsd);
                    } else {
                        viewHolder1.txtPrcntEnggmnt.setTextColor(context.getResources().getColor(R.color.red_down));
                        viewHolder1.imgEnggmntStatus.setImageResource(R.drawable.ic_downarrow);
                        viewHolder1.txtEnggmnt.setText(R.string.txtTotlEnggDcrsd);
                    }

                    // As in the audience row, this number is concatenated unchanged and plays no
                    // part in choosing the color or arrow.
                    viewHolder1.txtPrcntEnggmnt.setText(((FbAnalyticsCountBean.EngagementInsights) items.get(1)).getPercent() + "%");
                }

                Utilities.getInstance().setFont(context, viewHolder1.txtEnggmntHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtPrcntEnggmnt, "fonts/Roboto-Medium.ttf");

                Utilities.getInstance().setFont(context, viewHolder1.txtLikesReactions, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtShares, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtComments, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder1.txtEnggmnt, "fonts/Roboto-Regular.ttf");

                // Each legend swatch's background drawable is recolored with a fixed color parsed
                // from a #RRGGBB string. This runs on every bind because it does not depend on
                // slot 1's data.
                Utilities.getInstance().changeBackGroundDrawableColor(viewHolder1.viewReactions, Color.parseColor("#20A2F2"));
                Utilities.getInstance().changeBackGroundDrawableColor(viewHolder1.viewComments, Color.parseColor("#FFBB44"));
                Utilities.getInstance().changeBackGroundDrawableColor(viewHolder1.viewShares, Color.parseColor("#F74983"));
                Utilities.getInstance().changeBackGroundDrawableColor(viewHolder1.viewOthers, Color.parseColor("#76776F"));

                break;
            case 2: // fans online
                ViewHolder2 viewHolder2 = (ViewHolder2) holder;

                // One count per weekday view. If slot 2 is not a FansOnline bean, the counts keep
                // whatever the layout or an earlier bind set.
                if (items.get(2) instanceof FbAnalyticsCountBean.FansOnline) {
                    viewHolder2.txtSunFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.FansOnline) items.get(2)).getSunday().intValue()));
                    viewHolder2.txtMonFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.FansOnline) items.get(2)).getMonday().intValue()));
                    viewHolder2.txtTueFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.FansOnline) items.get(2)).getTuesday().intValue()));
                    viewHolder2.txtWedFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.FansOnline) items.get(2)).getWedneday().intValue()));
                    viewHolder2.txtThuFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.FansOnline) items.get(2)).getThursday().intValue()));
                    viewHolder2.txtFriFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.FansOnline) items.get(2)).getFriday().intValue()));
                    viewHolder2.txtSatFans.setText(Utilities.getInstance().format(((FbAnalyticsCountBean.FansOnline) items.get(2)).getSaturday().intValue()));

                }

                // Day labels get Roboto Medium and the per-day counts below get Roboto Regular.
                Utilities.getInstance().setFont(context, viewHolder2.txtFansOnlineHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtFri, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtMon, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtSat, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtSun, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtThu, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtTue, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtWed, "fonts/Roboto-Medium.ttf");

                Utilities.getInstance().setFont(context, viewHolder2.txtFriFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtMonFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtSunFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtThuFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtTueFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtSatFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder2.txtWedFans, "fonts/Roboto-Regular.ttf");

                break;
            case 3: // audiencelocation
                final ViewHolder3 viewHolder3 = (ViewHolder3) holder;

                // When slot 3 is not an Audience bean, the list is left as it was, so the nested
                // adapter below shows the countries loaded last, or none.
                if (items.get(3) instanceof FbAnalyticsCountBean.Audience) {
                    // rebinding must not append the same countries again
                    fbAnalyticsCountryBeanList.clear();
                    fbAnalyticsCountryBeanList.addAll(((FbAnalyticsCountBean.Audience) items.get(3)).getByCountry());
                    // Gender shares are joined with "%" unchanged, so a male share of 55 reads
                    // 55%.
                    viewHolder3.txtPrcntMale.setText(((FbAnalyticsCountBean.Audience) items.get(3)).getByGender().getMale() + "%");
                    viewHolder3.txtPrcntFemale.setText(((FbAnalyticsCountBean.Audience) items.get(3)).getByGender().getFemale() + "%");
                }

                // A new nested adapter and layout manager are built on every bind over the same
                // list instance. Because they are built after the refill above, the new adapter
                // sees the current countries.
                AnalyticsCountryPostsAdapter analyticsAdapter = new AnalyticsCountryPostsAdapter(context, fbAnalyticsCountryBeanList);
                // The nested list is laid out vertically and not reversed.
                viewHolder3.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.VERTICAL, false));
                viewHolder3.recyclerView.setAdapter(analyticsAdapter);

                // The shared location layout has a single heading view, so rows 3 and 4 each set
                // their own heading text on every bind.
                viewHolder3.txtAudLocHd.setText(context.getString(R.string.txtAudLoc));

                Utilities.getInstance().setFont(context, viewHolder3.txtAudLocHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder3.txtPrcntMale, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder3.txtPrcntFemale, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder3.txtFemaleFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder3.txtMaleFans, "fonts/Roboto-Regular.ttf");

                break;
            case 4: // reachlocation
                final ViewHolder4 viewHolder4 = (ViewHolder4) holder;

                // Same steps as the audience-location case, but this one reads slot 4 as a Reach_
                // bean and fills the separate reach list.
                if (items.get(4) instanceof FbAnalyticsCountBean.Reach_) {
                    // rebinding must not append the same countries again
                    fbAnalyticsReachCountryBeanList.clear();
                    fbAnalyticsReachCountryBeanList.addAll(((FbAnalyticsCountBean.Reach_) items.get(4)).getByCountry());
                    viewHolder4.txtPrcntMale.setText(((FbAnalyticsCountBean.Reach_) items.get(4)).getByGender().getMale() + "%");
                    viewHolder4.txtPrcntFemale.setText(((FbAnalyticsCountBean.Reach_) items.get(4)).getByGender().getFemale() + "%");
                }

                // The same new-adapter-per-bind pattern as row 3, here over the reach list.
                AnalyticsCountryPostsAdapter reachAdapter = new AnalyticsCountryPostsAdapter(context, fbAnalyticsReachCountryBeanList);
                viewHolder4.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, WrapContentLinearLayoutManager.VERTICAL, false));
                viewHolder4.recyclerView.setAdapter(reachAdapter);

                // This heading is the one difference from row 3: it uses the txtRchByCntry string
                // where row 3 uses txtAudLoc.
                viewHolder4.txtAudLocHd.setText(R.string.txtRchByCntry);

                Utilities.getInstance().setFont(context, viewHolder4.txtAudLocHd, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder4.txtPrcntMale, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder4.txtPrcntFemale, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder4.txtFemaleFans, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder4.txtMaleFans, "fonts/Roboto-Regular.ttf");

                break;
        }

    }


    @Override
    public int getItemCount() {
        // The row count is the live size of items. With fewer than five entries the later slots
        // never appear; with more than five, the extra rows go through the default branch of
        // onCreateViewHolder.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the slot it was built for. That is what lets each bind case cast the holder
        // and read a fixed index.
        return position;
    }

    /* ViewHolder for first cell*/
    class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView txtAudHd, txtPrcntFan;
        TextView txtNoTotalFans, txtNoNetLikes, txtNoOrganicLikes, txtNoPaidLikes, txtNoUnLikes;
        /**
         * Apart from txtFans, which gets the increase or decrease wording, the views on this line
         * are static labels that only receive fonts.
         */
        TextView txtTotalFans, txtTotalNetLikes, txtOrganicLikes, txtPaidLikes, txtUnLikes, txtFans;
        ImageView imgFansStatus;

        /**
         * Views are looked up once per holder and reused by every later bind of slot 0.
         */
        ViewHolder0(View itemView) {
            super(itemView);
            txtAudHd = itemView.findViewById(R.id.txtAudHd);
            txtFans = itemView.findViewById(R.id.txtFans);
            txtPrcntFan = itemView.findViewById(R.id.txtPrcntFan);

            txtNoTotalFans = itemView.findViewById(R.id.txtNoTotalFans);
            txtNoNetLikes = itemView.findViewById(R.id.txtNoNetLikes);
            txtNoOrganicLikes = itemView.findViewById(R.id.txtNoOrganicLikes);
            txtNoPaidLikes = itemView.findViewById(R.id.txtNoPaidLikes);
            txtNoUnLikes = itemView.findViewById(R.id.txtNoUnLikes);

            txtTotalFans = itemView.findViewById(R.id.txtTotalFans);
            txtTotalNetLikes = itemView.findViewById(R.id.txtTotalNetLikes);
            txtOrganicLikes = itemView.findViewById(R.id.txtOrganicLikes);
            txtPaidLikes = itemView.findViewById(R.id.txtPaidLikes);
            txtUnLikes = itemView.findViewById(R.id.txtUnLikes);

            imgFansStatus = itemView.findViewById(R.id.imgFansStatus);
        }
    }

    /* ViewHolder for second cell*/
    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView txtEnggmntHd, txtEnggmnt, txtPrcntEnggmnt;
        TextView txtLikesReactions, txtShares, txtComments, txtOthers;
        /**
         * Plain views used as color swatches beside the four metric texts. onBindViewHolder
         * recolors their background drawables.
         */
        View viewReactions, viewShares, viewComments, viewOthers;
        ImageView imgEnggmntStatus;

        ViewHolder1(View itemView) {
            super(itemView);

            txtEnggmntHd = itemView.findViewById(R.id.txtEnggmntHd);
            txtPrcntEnggmnt = itemView.findViewById(R.id.txtPrcntEnggmnt);
            txtEnggmnt = itemView.findViewById(R.id.txtEnggmnt);

            txtLikesReactions = itemView.findViewById(R.id.txtLikesReactions);
            txtShares = itemView.findViewById(R.id.txtShares);
            txtComments = itemView.findViewById(R.id.txtComments);
            txtOthers = itemView.findViewById(R.id.txtOthers);


            viewOthers = itemView.findViewById(R.id.viewOthers);
            viewComments = itemView.findViewById(R.id.viewComments);
            viewReactions = itemView.findViewById(R.id.viewReactions);
            viewShares = itemView.findViewById(R.id.viewShares);
            imgEnggmntStatus = itemView.findViewById(R.id.imgEnggmntStatus);


        }


    }

    /* ViewHolder for third cell*/
    class ViewHolder2 extends RecyclerView.ViewHolder {

        /**
         * The first line's day labels only receive fonts; the second line's views take the counts.
         */
        TextView txtFansOnlineHd, txtSun, txtSat, txtFri, txtThu, txtWed, txtTue, txtMon;
        TextView txtSunFans, txtSatFans, txtFriFans, txtThuFans, txtWedFans, txtTueFans, txtMonFans;

        ViewHolder2(View itemView) {
            super(itemView);
            txtFansOnlineHd = itemView.findViewById(R.id.txtFansOnlineHd);

            txtSun = itemView.findViewById(R.id.txtSun);
            txtSat = itemView.findViewById(R.id.txtSat);
            txtFri = itemView.findViewById(R.id.txtFri);
            txtThu = itemView.findViewById(R.id.txtThu);
            txtWed = itemView.findViewById(R.id.txtWed);
            txtTue = itemView.findViewById(R.id.txtTue);
            txtMon = itemView.findViewById(R.id.txtMon);

            txtSunFans = itemView.findViewById(R.id.txtSunFans);
            txtSatFans = itemView.findViewById(R.id.txtSatFans);
            txtFriFans = itemView.findViewById(R.id.txtFriFans);
            txtThuFans = itemView.findViewById(R.id.txtThuFans);
            txtWedFans = itemView.findViewById(R.id.txtWedFans);
            txtTueFans = itemView.findViewById(R.id.txtTueFans);
            txtMonFans = itemView.findViewById(R.id.txtMonFans);
        }
    }

    /* ViewHolder for fourth cell*/
    class ViewHolder3 extends RecyclerView.ViewHolder {
        /**
         * These are the same view ids as ViewHolder4, since both inflate the location layout.
         * txtMaleFans and txtFemaleFans are labels that only receive fonts.
         */
        TextView txtAudLocHd, txtMaleFans, txtFemaleFans, txtPrcntFemale, txtPrcntMale;
        RecyclerView recyclerView;

        ViewHolder3(View itemView) {
            super(itemView);

            txtAudLocHd = itemView.findViewById(R.id.txtAudLocHd);
            txtPrcntFemale = itemView.findViewById(R.id.txtPrcntFemale);
            txtFemaleFans = itemView.findViewById(R.id.txtFemaleFans);
            txtMaleFans = itemView.findViewById(R.id.txtMaleFans);
            txtPrcntMale = itemView.findViewById(R.id.txtPrcntMale);
            // The nested list whose adapter and layout manager are replaced on each bind.
            recyclerView = itemView.findViewById(R.id.recyclerView);


        }
    }

    /* ViewHolder for fifth cell*/
    class ViewHolder4 extends RecyclerView.ViewHolder {

        /**
         * Same fields as ViewHolder3. The separate class only gives the reach row its own type for
         * the cast in onBindViewHolder.
         */
        TextView txtAudLocHd, txtMaleFans, txtFemaleFans, txtPrcntFemale, txtPrcntMale;
        RecyclerView recyclerView;

        ViewHolder4(View itemView) {
            super(itemView);

            txtAudLocHd = itemView.findViewById(R.id.txtAudLocHd);
            txtPrcntFemale = itemView.findViewById(R.id.txtPrcntFemale);
            txtFemaleFans = itemView.findViewById(R.id.txtFemaleFans);
            txtMaleFans = itemView.findViewById(R.id.txtMaleFans);
            txtPrcntMale = itemView.findViewById(R.id.txtPrcntMale);
            // The reach row's nested list, also given a new adapter on each bind.
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }
}
