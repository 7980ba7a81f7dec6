/*
 * Binds a list of Pinterest board analytics to rows that show each board's image and name, its
 * pin, follower and engagement figures, and an up or down marker for the engagement change. All
 * the work happens in onBindViewHolder, which reads each board through the holder's current
 * adapter position. Because rows are recycled, it resets every view it changes. The holder only
 * looks up views; rows have no click handling.
 */
package welnetro.co.analytics.pinterest.view.adapters;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;
import welnetro.co.extras.utils.Utilities;

public class AnalyticsPintrstBoardsAdapter extends RecyclerView.Adapter<AnalyticsPintrstBoardsAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount reports its live size, so a change to the list needs the
     * matching notify call.
     */
    private final List<PinterestAnalyticsResponseBean.Board> items;
    private final Context context;

    public AnalyticsPintrstBoardsAdapter(Context context, List<PinterestAnalyticsResponseBean.Board> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_analytics_boards, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The spinner is shown on each bind and hidden by whichever Picasso callback fires;
        // without an image URL the image container is hidden and no load starts.
        holder.progressImg.setVisibility(View.VISIBLE);
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getImgUrl())) {
            holder.reltvImg.setVisibility(View.VISIBLE);
            Picasso.with(context).load(items.get(holder.getAdapterPosition()).getImgUrl().replaceAll("\\/", "/"))
                    .fit()
                    .centerCrop().into(holder.imgPost, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // A failed load clears the spinner and shows the no_image drawable in place of
                    // the board picture.
                    holder.progressImg.setVisibility(View.GONE);
                    holder.imgPost.setImageResource(R.drawable.no_image);
                }
            });
        } else {
            holder.reltvImg.setVisibility(View.GONE);
        }
        // A blank name is set to "" so a recycled row never shows another board's name.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getName())) {
            holder.txtPost.setText(items.get(holder.getAdapterPosition()).getName());
        } else {
            holder.txtPost.setText("");
        }
        // A percent of "-" marks a board with no change figure: the arrow is hidden and the text
        // uses the neutral list colour. Any other value shows the arrow, with the up icon in green
        // for status "up" and the down icon in red for "down". getPercent must not return null
        // here, nor getStatus when the percent is not "-", since equals is called on both.
        if (!items.get(holder.getAdapterPosition()).getPercent().equals("-")) {
            holder.imgStatus.setVisibility(View.VISIBLE);
            if (items.get(holder.getAdapterPosition()).getStatus().equals("up")) {
                holder.imgStatus.setImageResource(R.drawable.ic_arrow_up_thick);
                holder.txtEnggChngPrcnt.setTextColor(context.getResources().getColor(R.color.green_up));
            } else if (items.get(holder.getAdapterPosition()).getStatus().equals("down")) {
                holder.imgStatus.setImageResource(R.drawable.ic_down_thick);
                holder.txtEnggChngPrcnt.setTextColor(context.getResources().getColor(R.color.red_down));
            }
        } else {
            holder.imgStatus.setVisibility(View.GONE);
            holder.txtEnggChngPrcnt.setTextColor(context.getResources().getColor(R.color.black_list_desc));
        }

        // Linkify runs after the name is set because it scans the text already in the view, and
        // stripUnderlines follows it.
        Linkify.addLinks(holder.txtPost, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(holder.txtPost);
        // The engagement and pins-added values are passed to setText as returned, while the pin
        // and follower counts go through String.valueOf.
        holder.txtEnggChngPrcnt.setText(items.get(holder.getAdapterPosition()).getPercent());
        holder.txtTotlPins.setText(String.valueOf(items.get(holder.getAdapterPosition()).getPins()));
        holder.txtTotlEnggCnt.setText(items.get(holder.getAdapterPosition()).getEngagment());
        holder.txtPinsCnt.setText(items.get(holder.getAdapterPosition()).getPinsAdded());
        holder.txtFolwrsCnt.setText(String.valueOf(items.get(holder.getAdapterPosition()).getFollowers()));


        // Label fields get Roboto Regular and figure fields get Roboto Medium on every bind.
        Utilities.getInstance().setFont(context, holder.txtFolwrsCnt, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtTotlPins, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtPinsAdded, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtTotlEngg, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtEnggChng, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtEnggChngPrcnt, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtTotlEnggCnt, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtPinsCnt, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtFolwrsCnt, "fonts/Roboto-Medium.ttf");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPost, txtFolwrsCnt, txtTotlPins, txtPinsAdded, txtPinsCnt, txtTotlEngg, txtTotlEnggCnt, txtEnggChng,
                txtEnggChngPrcnt;
        RelativeLayout reltvImg;
        MaterialProgressBar progressImg;
        ImageView imgPost, imgStatus;

        public ViewHolder(View view) {
            super(view);

            txtPost = view.findViewById(R.id.txtPost);
            txtFolwrsCnt = view.findViewById(R.id.txtFolwrsCnt);
            txtTotlPins = view.findViewById(R.id.txtTotlPins);
            txtPinsAdded = view.findViewById(R.id.txtPinsAdded);
            txtPinsCnt = view.findViewById(R.id.txtPinsCnt);
            txtTotlEngg = view.findViewById(R.id.txtTotlEngg);

            txtTotlEnggCnt = view.findViewById(R.id.txtTotlEnggCnt);
            txtEnggChng = view.findViewById(R.id.txtEnggChng);
            txtEnggChngPrcnt = view.findViewById(R.id.txtEnggChngPrcnt);

            reltvImg = view.findViewById(R.id.reltvImg);
            progressImg = view.findViewById(R.id.progressImg);
            imgPost = view.findViewById(R.id.imgPost);
            imgStatus = view.findViewById(R.id.imgStatus);

        }
    }
}
