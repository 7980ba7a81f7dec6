/*
 * Shows an insights dashboard in a RecyclerView as a fixed sequence of cards, one per list
 * element. getItemViewType returns the position itself, so onCreateViewHolder picks a layout and
 * holder class by position, and onBindViewHolder reads the element at the same fixed index: 0
 * search insights, 1 view insights, 2 action insights, 3 post insights. Types 1 to 3 inflate one
 * shared row layout, and the bind branch decides the labels, numbers, colors and visibility of
 * each card. The caller must supply the list in that order; elements past index 3 get the search
 * layout with nothing bound.
 */
package welnetro.co.analytics.gmb.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.analytics.gmb.model.GmbAnalyticsCountBean;
import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;
import welnetro.co.extras.utils.Utilities;

public class AnalyticsGmbInsightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Cards in display order; each element's index is also its view type, so a bean's position,
     * not its class, decides which card layout it gets. With four elements, positions 0 to 3
     * produce types 0 to 3.
     */
    private List<Object> items;
    /**
     * Used during binding to load strings, colors and fonts.
     */
    private Context context;

    /**
     * The passed list itself is stored, not a copy, so later changes to it by the caller are what
     * the adapter reads on the next bind.
     */
    public AnalyticsGmbInsightsAdapter(Context context, List<Object> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * viewType equals the position, so each case builds the card for one fixed index. Type 1 gets
     * ViewHolder2 and type 2 gets ViewHolder1; onBindViewHolder casts to match, so changing one
     * side without the other causes a ClassCastException.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                View viewSearch = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_gmb_insghts_srch, parent, false);
                holder = new ViewHolder0(viewSearch);
                break;
            case 1:
                View viewSearchViews = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_gmb_views, parent, false);
                holder = new ViewHolder2(viewSearchViews);
                break;
            case 2:
                View viewSearchActions = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_gmb_views, parent, false);
                holder = new ViewHolder1(viewSearchActions);
                break;
            case 3:
                View viewSearchPosts = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_gmb_views, parent, false);
                holder = new ViewHolder3(viewSearchPosts);
                break;
            // Positions above 3 land here and get the search layout, but onBindViewHolder has no
            // branch for them, so such a row keeps the layout's own contents.
            default:
                View viewSearchAnc = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_gmb_insghts_srch, parent, false);
                holder = new ViewHolder0(viewSearchAnc);
                break;
        }

        return holder;
    }

    /**
     * Dispatches on the holder's type rather than on i; since type equals position, each branch
     * reads its bean from a fixed index, and that index exists because getItemCount is the list
     * size. Each branch fills data only when the element has the expected class but applies fonts
     * and colors regardless, so a mismatched element yields a styled card showing layout defaults.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        switch (viewHolder.getItemViewType()) {

            case 0:
                ViewHolder0 holderSearch = (ViewHolder0) viewHolder;

                // A wrong class at index 0 skips all the text below, leaving whatever the layout
                // defines.
                if (items.get(0) instanceof GmbAnalyticsCountBean.CustomerSearchInsights) {

                    // Percentages are wrapped as "(value%)", so 42 becomes "(42%)"; the counts
                    // below are passed through Utilities.formatThousand instead.
                    holderSearch.txtDirectPrcnt.setText("(" + ((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getDirectPercentage() + "%)");
                    holderSearch.txtBrandedPrcnt.setText("(" + ((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getBrandedPercentage() + "%)");
                    holderSearch.txtDiscoveryPrcnt.setText("(" + ((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getDiscoveryPercentage() + "%)");

                    holderSearch.txtDirectCount.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getDirect()));
                    holderSearch.txtBrandedCount.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getBranded()));
                    holderSearch.txtDiscoveryCount.setText(Utilities.getInstance().formatThousand( ((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getDiscovery()));

                    // Only the exact string "up" gets the green color and up arrow; every other
                    // status gets red and the down arrow, and a null status throws
                    // NullPointerException from equals.
                    if (((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getStatus().equals("up")) {
                        holderSearch.txtPrcntSrch.setTextColor(context.getResources().getColor(R.color.green_up));
                        holderSearch.imgSrchStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        holderSearch.txtPrcntSrch.setTextColor(context.getResources().getColor(R.color.red_down));
                        holderSearch.imgSrchStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    // Direction is shown by the color and arrow set above; the text is just
                    // getChange followed by "%".
                    holderSearch.txtPrcntSrch.setText(((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getChange() + "%");

                    holderSearch.txtCountSrch.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.CustomerSearchInsights) items.get(0)).getTotalSearch()) + " ");
                }

                // Fonts are applied on every bind whether or not data was filled above, with
                // Medium used for the numbers and headings and Regular for the descriptive labels.
                Utilities.getInstance().setFont(context, holderSearch.txtCountSrch, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtTotlSrchHd, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtPrcntSrch, "fonts/Roboto-Medium.ttf");

                Utilities.getInstance().setFont(context, holderSearch.txtDirectPrcnt, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtBrandedPrcnt, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtDirectDesc, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtDiscoveryPrcnt, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtBrandedDesc, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtSrch, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtDirect, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtBranded, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtDiscoveryDesc, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtDiscovery, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtBrandedCount, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtDiscoveryCount, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderSearch.txtDirectCount, "fonts/Roboto-Medium.ttf");
                break;

            case 1:
                // Type 1 was created as ViewHolder2 in onCreateViewHolder, so this cast matches.
                ViewHolder2 holderViews = (ViewHolder2) viewHolder;
                // The shared row layout has three breakdown rows; this card uses only two (map and
                // search), so the third text and its companion view are hidden before any data
                // check.
                holderViews.txtComments.setVisibility(View.GONE);
                holderViews.viewComments.setVisibility(View.GONE);
                if (items.get(1) instanceof GmbAnalyticsCountBean.ViewInsights) {
                    holderViews.txtEnggmntHd.setText(context.getString(R.string.txtTotlViews));
                    holderViews.txtCountViews.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.ViewInsights) items.get(1)).getTotalView()) + " ");
                    // In this card txtShares carries the map count and txtLikesReactions the
                    // search count, each followed by its label from the string resources.
                    holderViews.txtShares.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.ViewInsights) items.get(1)).getMap()) + " " + context.getString(R.string.txtListMap));
                    holderViews.txtLikesReactions.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.ViewInsights) items.get(1)).getSearch()) + " " + context.getString(R.string.txtListSrch));
                    // Same rule as the search card: only "up" gives green and the up arrow,
                    // anything else red and the down arrow.
                    if (((GmbAnalyticsCountBean.ViewInsights) items.get(1)).getStatus().equals("up")) {
                        holderViews.txtPrcntViews.setTextColor(context.getResources().getColor(R.color.green_up));
                        holderViews.imgViewsStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        holderViews.txtPrcntViews.setTextColor(context.getResources().getColor(R.color.red_down));
                        holderViews.imgViewsStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    holderViews.txtPrcntViews.setText(((GmbAnalyticsCountBean.ViewInsights) items.get(1)).getChange() + "%");
                    // The unit word under the total is lowercased at runtime from the shared
                    // string resource rather than stored lowercase.
                    holderViews.txtViews.setText(context.getString(R.string.txtViews).toLowerCase());
                }

                Utilities.getInstance().setFont(context, holderViews.txtEnggmntHd, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderViews.txtPrcntViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderViews.txtLikesReactions, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderViews.txtShares, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderViews.txtCountViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderViews.txtViews, "fonts/Roboto-Medium.ttf");
                // Each visible row's marker gets a fixed color through Color.parseColor; cards 1
                // to 3 use the same hex value for the same row slot, so slots match in color
                // across cards.
                Utilities.getInstance().changeBackGroundDrawableColor(holderViews.viewReactions, Color.parseColor("#20A2F2"));
                Utilities.getInstance().changeBackGroundDrawableColor(holderViews.viewShares, Color.parseColor("#F74983"));
                break;

            case 2:
                // Type 2 was created as ViewHolder1, matching this cast.
                ViewHolder1 holderActions = (ViewHolder1) viewHolder;
                if (items.get(2) instanceof GmbAnalyticsCountBean.ActionInsights) {
                    holderActions.txtEnggmntHd.setText(context.getString(R.string.txtActionInsghts));
                    holderActions.txtCountViews.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.ActionInsights) items.get(2)).getTotalAction()) + " ");
                    // All three breakdown rows are shown here: txtComments holds phone calls,
                    // txtShares driving directions and txtLikesReactions website visits, each
                    // number followed by its label.
                    holderActions.txtComments.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.ActionInsights) items.get(2)).getPhone()) + " " + context.getString(R.string.txtCalledU));
                    holderActions.txtShares.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.ActionInsights) items.get(2)).getDriving()) + " " + context.getString(R.string.txtDirection));
                    holderActions.txtLikesReactions.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsCountBean.ActionInsights) items.get(2)).getWebsite()) + " " + context.getString(R.string.txtVisitWebst));
                    // Same status rule as the other cards; a null status throws
                    // NullPointerException.
                    if (((GmbAnalyticsCountBean.ActionInsights) items.get(2)).getStatus().equals("up")) {
                        holderActions.txtPrcntViews.setTextColor(context.getResources().getColor(R.color.green_up));
                        holderActions.imgViewsStatus.setImageResource(R.drawable.ic_uparrow);
                    } else {
                        holderActions.txtPrcntViews.setTextColor(context.getResources().getColor(R.color.red_down));
                        holderActions.imgViewsStatus.setImageResource(R.drawable.ic_downarrow);
                    }
                    holderActions.txtPrcntViews.setText(((GmbAnalyticsCountBean.ActionInsights) items.get(2)).getChange() + "%");
                    holderActions.txtViews.setText(context.getString(R.string.txtActions).toLowerCase());
                }
                Utilities.getInstance().setFont(context, holderActions.txtEnggmntHd, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderActions.txtPrcntViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderActions.txtLikesReactions, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderActions.txtShares, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderActions.txtComments, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderActions.txtCountViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderActions.txtViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().changeBackGroundDrawableColor(holderActions.viewReactions, Color.parseColor("#20A2F2"));
                // Unlike the views card, the third row is visible here, so viewComments also gets
                // a color.
                Utilities.getInstance().changeBackGroundDrawableColor(holderActions.viewComments, Color.parseColor("#FFBB44"));
                Utilities.getInstance().changeBackGroundDrawableColor(holderActions.viewShares, Color.parseColor("#F74983"));
                break;

            case 3:
                ViewHolder3 holderPosts = (ViewHolder3) viewHolder;
                // The arrow is hidden unconditionally, while txtPrcntViews is hidden only inside
                // the block below, when the element really is a PostInsights.
                holderPosts.imgViewsStatus.setVisibility(View.GONE);
                // Indices 0 to 2 hold GmbAnalyticsCountBean types, but index 3 must hold a
                // GmbAnalyticsPostBean.PostInsights or the card stays unfilled.
                if (items.get(3) instanceof GmbAnalyticsPostBean.PostInsights) {
                    holderPosts.txtEnggmntHd.setText(context.getString(R.string.txtPostActions));
                    // Rows map as txtComments total clicks, txtShares total views and
                    // txtLikesReactions total posts.
                    holderPosts.txtComments.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsPostBean.PostInsights) items.get(3)).getTotalClicks()) + " " + context.getString(R.string.txtClicks));
                    holderPosts.txtShares.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsPostBean.PostInsights) items.get(3)).getTotalViews()) + " " + context.getString(R.string.txtViews));
                    holderPosts.txtLikesReactions.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsPostBean.PostInsights) items.get(3)).getTotalPost()) + " " + context.getString(R.string.txtPosts));
                    // The total takes R.color.blue in place of the green or red the other cards
                    // derive from a status, as this card has no status.
                    holderPosts.txtCountViews.setTextColor(context.getResources().getColor(R.color.blue));
                    holderPosts.txtPrcntViews.setVisibility(View.GONE);
                    // The headline figure is getTotalPostAction, while the unit label under it
                    // reads as posts.
                    holderPosts.txtCountViews.setText(Utilities.getInstance().formatThousand(((GmbAnalyticsPostBean.PostInsights) items.get(3)).getTotalPostAction()) + " ");
                    holderPosts.txtViews.setText(context.getString(R.string.txtPosts).toLowerCase());
                }

                Utilities.getInstance().setFont(context, holderPosts.txtEnggmntHd, "fonts/Roboto-Regular.ttf");
                // txtPrcntViews still receives a font here even though it may be hidden.
                Utilities.getInstance().setFont(context, holderPosts.txtPrcntViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderPosts.txtLikesReactions, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderPosts.txtShares, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderPosts.txtComments, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, holderPosts.txtCountViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, holderPosts.txtViews, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().changeBackGroundDrawableColor(holderPosts.viewReactions, Color.parseColor("#20A2F2"));
                Utilities.getInstance().changeBackGroundDrawableColor(holderPosts.viewComments, Color.parseColor("#FFBB44"));
                Utilities.getInstance().changeBackGroundDrawableColor(holderPosts.viewShares, Color.parseColor("#F74983"));
                break;

        }

    }

    /**
     * One card per element; an empty list shows nothing and onBindViewHolder is never called.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position makes every position its own view type, so RecyclerView only reuses a
     * holder for the same position and each bind branch can read items.get at its fixed index.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    /**
     * Holds the search card views from row_item_gmb_insghts_srch: the total with its change
     * percent and arrow, plus direct, branded and discovery rows each with a count, percentage and
     * description labels. Created for type 0 and for any type above 3.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {
        TextView txtTotlSrchHd, txtCountSrch, txtBrandedPrcnt, txtDirectDesc, txtDiscoveryPrcnt, txtDirectPrcnt;
        TextView txtBrandedDesc, txtDiscoveryDesc, txtDiscovery, txtPrcntSrch, txtDirect, txtBranded, txtDirectCount;
        TextView txtDiscoveryCount, txtBrandedCount, txtSrch;
        ImageView imgSrchStatus;

        ViewHolder0(View itemView) {
            super(itemView);

            // Each lookup relies on the id existing in row_item_gmb_insghts_srch; a missing id
            // leaves the field null, and setText on it during binding would throw
            // NullPointerException.
            txtTotlSrchHd = itemView.findViewById(R.id.txtTotlSrchHd);
            txtCountSrch = itemView.findViewById(R.id.txtCountSrch);

            txtBrandedPrcnt = itemView.findViewById(R.id.txtBrandedPrcnt);
            txtDirectDesc = itemView.findViewById(R.id.txtDirectDesc);
            txtDiscoveryPrcnt = itemView.findViewById(R.id.txtDiscoveryPrcnt);
            txtDirectPrcnt = itemView.findViewById(R.id.txtDirectPrcnt);
            txtBrandedDesc = itemView.findViewById(R.id.txtBrandedDesc);
            txtDiscoveryDesc = itemView.findViewById(R.id.txtDiscoveryDesc);
            txtDiscovery = itemView.findViewById(R.id.txtDiscovery);
            txtPrcntSrch = itemView.findViewById(R.id.txtPrcntSrch);
            txtDirect = itemView.findViewById(R.id.txtDirect);
            txtBranded = itemView.findViewById(R.id.txtBranded);

            txtDirectCount = itemView.findViewById(R.id.txtDirectCount);
            txtDiscoveryCount = itemView.findViewById(R.id.txtDiscoveryCount);
            txtBrandedCount = itemView.findViewById(R.id.txtBrandedCount);
            txtSrch = itemView.findViewById(R.id.txtSrch);

            imgSrchStatus = itemView.findViewById(R.id.imgSrchStatus);

        }
    }

    /**
     * Views of the shared row_item_gmb_views layout, created for type 1. It has the same fields as
     * ViewHolder1 and ViewHolder3; the three are told apart only by which bind branch casts to
     * them.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        TextView txtEnggmntHd, txtLikesReactions, txtShares, txtComments, txtCountViews, txtPrcntViews, txtViews;
        View viewReactions, viewShares, viewComments;
        ImageView imgViewsStatus;

        ViewHolder2(View itemView) {
            super(itemView);
            txtEnggmntHd = itemView.findViewById(R.id.txtEnggmntHd);
            txtLikesReactions = itemView.findViewById(R.id.txtLikesReactions);
            txtShares = itemView.findViewById(R.id.txtShares);
            // txtComments and viewComments exist in the layout but are hidden for this type in
            // onBindViewHolder.
            txtComments = itemView.findViewById(R.id.txtComments);
            viewComments = itemView.findViewById(R.id.viewComments);
            viewReactions = itemView.findViewById(R.id.viewReactions);
            viewShares = itemView.findViewById(R.id.viewShares);
            txtCountViews = itemView.findViewById(R.id.txtCountViews);
            txtPrcntViews = itemView.findViewById(R.id.txtPrcntViews);
            txtViews = itemView.findViewById(R.id.txtViews);
            imgViewsStatus = itemView.findViewById(R.id.imgViewsStatus);

        }

    }

    /**
     * Created for type 2, the action insights card, over the same layout and ids as ViewHolder2;
     * here all three breakdown rows are used.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView txtEnggmntHd, txtLikesReactions, txtShares, txtComments, txtCountViews, txtPrcntViews, txtViews;
        View viewReactions, viewShares, viewComments;
        ImageView imgViewsStatus;

        ViewHolder1(View itemView) {
            super(itemView);
            txtEnggmntHd = itemView.findViewById(R.id.txtEnggmntHd);
            txtLikesReactions = itemView.findViewById(R.id.txtLikesReactions);
            txtShares = itemView.findViewById(R.id.txtShares);
            txtComments = itemView.findViewById(R.id.txtComments);
            viewComments = itemView.findViewById(R.id.viewComments);
            viewReactions = itemView.findViewById(R.id.viewReactions);
            viewShares = itemView.findViewById(R.id.viewShares);
            txtCountViews = itemView.findViewById(R.id.txtCountViews);
            txtPrcntViews = itemView.findViewById(R.id.txtPrcntViews);
            txtViews = itemView.findViewById(R.id.txtViews);
            imgViewsStatus = itemView.findViewById(R.id.imgViewsStatus);

        }

    }

    /**
     * Created for type 3, the post insights card; imgViewsStatus is looked up here but hidden on
     * every bind.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder {

        TextView txtEnggmntHd, txtLikesReactions, txtShares, txtComments, txtCountViews, txtPrcntViews, txtViews;
        View viewReactions, viewShares, viewComments;
        ImageView imgViewsStatus;

        ViewHolder3(View itemView) {
            super(itemView);
            txtEnggmntHd = itemView.findViewById(R.id.txtEnggmntHd);
            txtLikesReactions = itemView.findViewById(R.id.txtLikesReactions);
            txtShares = itemView.findViewById(R.id.txtShares);
            txtComments = itemView.findViewById(R.id.txtComments);
            viewComments = itemView.findViewById(R.id.viewComments);
            viewReactions = itemView.findViewById(R.id.viewReactions);
            viewShares = itemView.findViewById(R.id.viewShares);
            txtCountViews = itemView.findViewById(R.id.txtCountViews);
            txtPrcntViews = itemView.findViewById(R.id.txtPrcntViews);
            txtViews = itemView.findViewById(R.id.txtViews);
            imgViewsStatus = itemView.findViewById(R.id.imgViewsStatus);

        }

    }
}
