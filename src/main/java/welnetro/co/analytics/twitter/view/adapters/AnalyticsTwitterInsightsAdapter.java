/*
 * Fills a RecyclerView whose rows 0, 1 and 2 show an insights summary, an engagement breakdown and
 * per-weekday counts under a fans-online heading. Each row is tied to its index: getItemViewType
 * returns the position, onCreateViewHolder inflates one layout per type 0, 1 or 2, and
 * onBindViewHolder reads that row's model from the same fixed index of the shared items list. The
 * caller must therefore place the Insights, Engagement and Weekly objects at indexes 0, 1 and 2,
 * in that order. Each bind also applies a Medium or Regular Roboto face to the row's headers,
 * captions and counts through Utilities.
 */
package welnetro.co.analytics.twitter.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;
import welnetro.co.extras.utils.Utilities;

public class AnalyticsTwitterInsightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the row models by position. The caller's list is kept by reference, so the caller's
     * later changes show up only after the adapter is notified and the rows rebind.
     */
    private final List<Object> items;
    /**
     * Passed only to Utilities.setFont on each bind; inflation uses the parent's context instead.
     */
    private final Context context;

    /**
     * Holder for row 0. It looks up the views once at creation so that each bind reuses the
     * references instead of searching the view tree again. Fields whose names start with txtNo
     * receive the numbers; the others are captions that only get a font.
     */
    class ViewHolder0 extends RecyclerView.ViewHolder {

        TextView txtInsightsHd, txtNoTweets, txtTweets, txtEnggmnts, txtNoEnggmnts, txtReplies,
                txtNoReplies, txtRetweets, txtNoReTweets, txtFavorites, txtNoFavorites;

        ViewHolder0(View itemView) {
            super(itemView);
            txtInsightsHd = itemView.findViewById(R.id.txtInsightsHd);
            txtNoTweets = itemView.findViewById(R.id.txtNoTweets);
            txtTweets = itemView.findViewById(R.id.txtTweets);
            txtEnggmnts = itemView.findViewById(R.id.txtEnggmnts);
            txtNoEnggmnts = itemView.findViewById(R.id.txtNoEnggmnts);
            txtReplies = itemView.findViewById(R.id.txtReplies);
            txtNoReplies = itemView.findViewById(R.id.txtNoReplies);
            txtRetweets = itemView.findViewById(R.id.txtRetweets);
            txtNoReTweets = itemView.findViewById(R.id.txtNoReTweets);
            txtFavorites = itemView.findViewById(R.id.txtFavorites);
            txtNoFavorites = itemView.findViewById(R.id.txtNoFavorites);
        }
    }

    /**
     * Holder for row 1. It uses some of the same ids as row 0, such as txtTweets and txtReplies,
     * but they resolve within this row's own inflated view.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {

        TextView txtEnggmntHd, txtNoEnggmnt, txtEnggmnt, txtTweets, txtNoTweets, txtRetweets,
                txtNoRetweets, txtFavorites, txtNoFavorites, txtReplies, txtNoReplies;

        ViewHolder1(View itemView) {
            super(itemView);
            txtEnggmntHd = itemView.findViewById(R.id.txtEnggmntHd);
            txtNoEnggmnt = itemView.findViewById(R.id.txtNoEnggmnt);
            txtEnggmnt = itemView.findViewById(R.id.txtEnggmnt);
            txtTweets = itemView.findViewById(R.id.txtTweets);
            txtNoTweets = itemView.findViewById(R.id.txtNoTweets);
            txtRetweets = itemView.findViewById(R.id.txtRetweets);
            txtNoRetweets = itemView.findViewById(R.id.txtNoRetweets);
            txtFavorites = itemView.findViewById(R.id.txtFavorites);
            txtNoFavorites = itemView.findViewById(R.id.txtNoFavorites);
            txtReplies = itemView.findViewById(R.id.txtReplies);
            txtNoReplies = itemView.findViewById(R.id.txtNoReplies);
        }
    }

    /**
     * Holder for row 2, with one caption field and one count field for each weekday.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        TextView txtFansOnlineHd, txtSun, txtSunFans, txtSat, txtSatFans, txtFri, txtFriFans,
                txtThu, txtThuFans, txtWed, txtWedFans, txtTue, txtTueFans, txtMon, txtMonFans;

        ViewHolder2(View itemView) {
            super(itemView);
            txtFansOnlineHd = itemView.findViewById(R.id.txtFansOnlineHd);
            txtSun = itemView.findViewById(R.id.txtSun);
            txtSunFans = itemView.findViewById(R.id.txtSunFans);
            txtSat = itemView.findViewById(R.id.txtSat);
            txtSatFans = itemView.findViewById(R.id.txtSatFans);
            txtFri = itemView.findViewById(R.id.txtFri);
            txtFriFans = itemView.findViewById(R.id.txtFriFans);
            txtThu = itemView.findViewById(R.id.txtThu);
            txtThuFans = itemView.findViewById(R.id.txtThuFans);
            txtWed = itemView.findViewById(R.id.txtWed);
            txtWedFans = itemView.findViewById(R.id.txtWedFans);
            txtTue = itemView.findViewById(R.id.txtTue);
            txtTueFans = itemView.findViewById(R.id.txtTueFans);
            txtMon = itemView.findViewById(R.id.txtMon);
            txtMonFans = itemView.findViewById(R.id.txtMonFans);

        }
    }

    /**
     * Stores both arguments without checks. Binding never reads past the list, because row n reads
     * index n and rows exist only for indexes below the list's size.
     */
    public AnalyticsTwitterInsightsAdapter(Context context, List<Object> items) {

        this.items = items;
        this.context = context;
    }

    /**
     * Chooses the layout from viewType, which equals the position. Passing false for attachToRoot
     * lets RecyclerView attach the view itself while the view still takes the parent's layout
     * params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType){
            case 0:
                viewHolder = new AnalyticsTwitterInsightsAdapter.ViewHolder0(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_twtr_analytics_insights, parent, false));
                break;
            case 1:
                viewHolder = new AnalyticsTwitterInsightsAdapter.ViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_twtr_analytics_enggmnt, parent, false));
                break;
            case 2:
                viewHolder = new AnalyticsTwitterInsightsAdapter.ViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_twtr_analytics_fansonln, parent, false));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The view type equals the position, so switching on the holder's type picks the same row
        // the position would, and each case reads its model from the matching index.
        switch (holder.getItemViewType()) {

            case 0:
                AnalyticsTwitterInsightsAdapter.ViewHolder0 viewHolder0 = (AnalyticsTwitterInsightsAdapter.ViewHolder0) holder;
                // If index 0 holds some other type, the counts are left unset, but the fonts below
                // are still applied.
                if (items.get(0) instanceof TwitterAnalyticsResponseBean.Insights) {
                    // String.valueOf turns each count into text, so a numeric value is shown as a
                    // number rather than going to the setText overload that takes a resource id.
                    viewHolder0.txtNoTweets.setText(String.valueOf(((TwitterAnalyticsResponseBean.Insights) items.get(0)).getTweets()));
                    viewHolder0.txtNoEnggmnts.setText(String.valueOf(((TwitterAnalyticsResponseBean.Insights) items.get(0)).getEngagements()));
                    viewHolder0.txtNoReplies.setText(String.valueOf(((TwitterAnalyticsResponseBean.Insights) items.get(0)).getReplies()));
                    viewHolder0.txtNoReTweets.setText(String.valueOf(((TwitterAnalyticsResponseBean.Insights) items.get(0)).getRetweets()));
                    viewHolder0.txtNoFavorites.setText(String.valueOf(((TwitterAnalyticsResponseBean.Insights) items.get(0)).getFavorites()));
                }

                // The header and the counts get the Medium face and the captions get the Regular
                // face. This runs on every bind, not only when the holder is created.
                Utilities.getInstance().setFont(context, viewHolder0.txtInsightsHd, "fonts/Roboto-Medium.ttf");

                Utilities.getInstance().setFont(context, viewHolder0.txtNoTweets, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoEnggmnts, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoReplies, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoReTweets, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtNoFavorites, "fonts/Roboto-Medium.ttf");

                Utilities.getInstance().setFont(context, viewHolder0.txtTweets, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtReplies, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtRetweets, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtEnggmnts, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder0.txtFavorites, "fonts/Roboto-Regular.ttf");

                break;

            case 1:
                AnalyticsTwitterInsightsAdapter.ViewHolder1 viewHolder = (AnalyticsTwitterInsightsAdapter.ViewHolder1) holder;

                // The same guard applies to row 1: an Engagement model must sit at index 1 for the
                // counts to be filled in.
                if (items.get(1) instanceof TwitterAnalyticsResponseBean.Engagement) {

                    viewHolder.txtNoEnggmnt.setText(String.valueOf(((TwitterAnalyticsResponseBean.Engagement) items.get(1)).getEngagements()));
                    viewHolder.txtNoTweets.setText(String.valueOf(((TwitterAnalyticsResponseBean.Engagement) items.get(1)).getTotalTweets()));
                    viewHolder.txtNoRetweets.setText(String.valueOf(((TwitterAnalyticsResponseBean.Engagement) items.get(1)).getRetweets()));
                    viewHolder.txtNoFavorites.setText(String.valueOf(((TwitterAnalyticsResponseBean.Engagement) items.get(1)).getFavorites()));
                    viewHolder.txtNoReplies.setText(String.valueOf(((TwitterAnalyticsResponseBean.Engagement) items.get(1)).getReplies()));

                }

                // Unlike row 0, only the engagement total gets the Medium face. The header
                // txtEnggmntHd gets no font call here, and the remaining counts share the Regular
                // face with the captions.
                Utilities.getInstance().setFont(context, viewHolder.txtNoEnggmnt, "fonts/Roboto-Medium.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtTweets, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtRetweets, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtFavorites, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtReplies, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtNoTweets, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtNoRetweets, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtNoFavorites, "fonts/Roboto-Regular.ttf");
                Utilities.getInstance().setFont(context, viewHolder.txtNoReplies, "fonts/Roboto-Regular.ttf");

                break;

            case 2:
                AnalyticsTwitterInsightsAdapter.ViewHolder2 viewHolder2 = (AnalyticsTwitterInsightsAdapter.ViewHolder2) holder;

                // Row 2 expects a Weekly model at index 2 and writes one count into each weekday's
                // field.
                if (items.get(2) instanceof TwitterAnalyticsResponseBean.Weekly) {

                    viewHolder2.txtFriFans.setText(String.valueOf(((TwitterAnalyticsResponseBean.Weekly) items.get(2)).getFriday()));
                    viewHolder2.txtSatFans.setText(String.valueOf(((TwitterAnalyticsResponseBean.Weekly) items.get(2)).getSaturday()));
                    viewHolder2.txtSunFans.setText(String.valueOf(((TwitterAnalyticsResponseBean.Weekly) items.get(2)).getSunday()));
                    viewHolder2.txtMonFans.setText(String.valueOf(((TwitterAnalyticsResponseBean.Weekly) items.get(2)).getMonday()));
                    viewHolder2.txtTueFans.setText(String.valueOf(((TwitterAnalyticsResponseBean.Weekly) items.get(2)).getTuesday()));
                    viewHolder2.txtWedFans.setText(String.valueOf(((TwitterAnalyticsResponseBean.Weekly) items.get(2)).getWednesday()));
                    viewHolder2.txtThuFans.setText(String.valueOf(((TwitterAnalyticsResponseBean.Weekly) items.get(2)).getThursday()));

                }

                // Here the weekday captions get the Medium face and the per-day counts get the
                // Regular face, the reverse of row 0, where the counts are Medium.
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
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so a row exists only for an index the binder can
        // read.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives each row its own view type. A recycled holder is then
        // reused only for the same row, which keeps the casts in onBindViewHolder matching the
        // holder's class.
        return position;
    }
}
