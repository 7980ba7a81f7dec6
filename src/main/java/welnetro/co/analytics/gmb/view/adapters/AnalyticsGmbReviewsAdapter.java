/*
 * Binds business-profile reviews into RecyclerView rows: each row shows the review text with
 * links, a replied marker, the publish date reformatted with the DATE_FORMAT preference, the
 * reviewer's name, a star rating and an avatar loaded by Picasso. The rows are display-only, and
 * the holder wires no click handling.
 */
package welnetro.co.analytics.gmb.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.gmb.model.GmbAnalyticsCountBean;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

public class AnalyticsGmbReviewsAdapter extends RecyclerView.Adapter<AnalyticsGmbReviewsAdapter.ViewHolder> {

    /**
     * Held by reference and not copied; getItemCount reports its size, so the owner must notify
     * the adapter after changing it.
     */
    private final List<GmbAnalyticsCountBean.Review_> items;
    private final Context context;

    public AnalyticsGmbReviewsAdapter(Context context, List<GmbAnalyticsCountBean.Review_> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_gmb_reviews, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getMessage())) {
            holder.txtMsg.setText(items.get(holder.getAdapterPosition()).getMessage());
        } else {
            holder.txtMsg.setText("");
        }

        // The replied marker shows only when getReplied() is exactly "Yes"; any other value hides
        // it.
        if (items.get(holder.getAdapterPosition()).getReplied().equals("Yes")) {
            holder.txtReplied.setVisibility(View.VISIBLE);
        } else {
            holder.txtReplied.setVisibility(View.GONE);
        }

        // Linkify runs after setText because it scans the text already in the view; setting the
        // text again would drop the link spans.
        Linkify.addLinks(holder.txtMsg, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(holder.txtMsg);

        // The date is parsed with yyyy-MM-dd HH:mm and reformatted with DATE_FORMAT, both in
        // Locale.US. A value that does not match the input pattern throws ParseException, and the
        // date is then left blank.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPublishOn())) {
            try {
                SimpleDateFormat outputFormat;
                outputFormat = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_FORMAT", "", MyApplication.sharedPreferences), Locale.US);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                Date value1 = formatter.parse(items.get(holder.getAdapterPosition()).getPublishOn());
                String finalDateTime = outputFormat.format(value1);
                holder.txtTime.setText(finalDateTime);
            } catch (ParseException e) {
                holder.txtTime.setText("");
            }
        } else {
            holder.txtTime.setText("");
        }

        holder.txtAcntName.setText(String.valueOf(items.get(holder.getAdapterPosition()).getUserName()));
        // intValue() drops the fraction before setRating, so a rating of 4.7 shows as 4 stars and
        // 1.9 shows as 1.
        holder.ratingBar.setRating(items.get(holder.getAdapterPosition()).getRating().intValue());

        // The avatar is loaded without resizing. On a failed load or an empty URL the default user
        // drawable is set, and onSuccess needs no action because Picasso has already placed the
        // image.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getUserImage())) {
            Picasso.with(context).load(items.get(holder.getAdapterPosition()).getUserImage()).into(holder.postAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    holder.postAvatar.setImageResource(R.drawable.user);
                }
            });
        } else {
            holder.postAvatar.setImageResource(R.drawable.user);
        }

        Utilities.getInstance().setFont(context, holder.txtMsg, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtAcntName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtReplied, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once at creation, so each bind only updates them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtMsg, txtAcntName, txtTime, txtReplied;
        RatingBar ratingBar;
        CircleImageView postAvatar;

        public ViewHolder(View itemView) {
            super(itemView);

            txtMsg = itemView.findViewById(R.id.txtMsg);
            txtAcntName = itemView.findViewById(R.id.txtAcntName);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtReplied = itemView.findViewById(R.id.txtReplied);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            postAvatar = itemView.findViewById(R.id.postAvatar);

        }
    }
}
