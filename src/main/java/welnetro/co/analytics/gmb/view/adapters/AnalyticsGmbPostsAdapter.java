/*
 * Binds business-profile post analytics into RecyclerView rows that reuse the
 * row_item_fb_post_performance layout: each row shows the post image, linkified message, a
 * reformatted publish time, and views and clicks counts, while the reach and engagement widgets
 * are hidden. The reshare button is wired in ViewHolder, whose onClick checks runtime permissions
 * and then calls openReshareDialog. That method writes into the static
 * AppConstants.accountsBeanArrayList and AppConstants.multiImagesList before starting an
 * ACTION_SEND intent, so those shared lists are prepared alongside the intent extras.
 */
package welnetro.co.analytics.gmb.view.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.gmb.model.GmbAnalyticsPostBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.MultipleImagesBean;

public class AnalyticsGmbPostsAdapter extends RecyclerView.Adapter<AnalyticsGmbPostsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: getItemCount reports its size and every bind indexes into it,
     * so the owner must notify the adapter after changing it.
     */
    private final List<GmbAnalyticsPostBean.Post> items;
    /**
     * Used for Picasso, fonts, permission checks and startActivity, and cast to Activity in
     * openReshareDialog, so it must be an Activity context.
     */
    private final Context context;

    public AnalyticsGmbPostsAdapter(Context context, List<GmbAnalyticsPostBean.Post> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fb_post_performance, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Reads the item through holder.getAdapterPosition() rather than the position argument. Every
     * branch below sets each view explicitly, including blank or fallback values, because recycled
     * holders still carry the previous row's text, image and visibility.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The spinner is shown before each load and hidden by either Picasso callback; on error
        // the no_image drawable replaces the failed image.
        holder.progressImg.setVisibility(View.VISIBLE);
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture())) {
            holder.reltvImg.setVisibility(View.VISIBLE);
            // fit() waits for the ImageView to be measured and resizes the image to it, and
            // centerCrop fills that box, cropping the overflow.
            Picasso.with(context).load(items.get(holder.getAdapterPosition()).getFullPicture().replaceAll("\\/", "/")).fit().centerCrop().into(holder.imgPost, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.progressImg.setVisibility(View.GONE);
                    holder.imgPost.setImageResource(R.drawable.no_image);
                }
            });
        } else {
            holder.reltvImg.setVisibility(View.GONE);
        }

        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getMessage())) {
            holder.txtPost.setText(items.get(holder.getAdapterPosition()).getMessage());
        } else {
            holder.txtPost.setText("");
        }

        // Linkify must run after setText, since it scans the text already in the view and attaches
        // link spans to it; setting the text again afterwards would drop those spans.
        Linkify.addLinks(holder.txtPost, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(holder.txtPost);

        // The publish time is parsed with the fixed pattern yyyy-MM-dd HH:mm and reformatted with
        // the DATE_TIME_FORMAT preference in Locale.US. The whole result goes into txtDt and
        // txtTime is always blanked. Input that does not match the pattern, such as a value with
        // no time part, throws ParseException and blanks both fields.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPublishOn())) {
            try {
                SimpleDateFormat outputFormat;
                outputFormat = new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date value1 = formatter.parse(items.get(holder.getAdapterPosition()).getPublishOn());
                holder.txtDt.setText(outputFormat.format(value1));
                holder.txtTime.setText("");
            } catch (ParseException e) {
                holder.txtDt.setText("");
                holder.txtTime.setText("");
            }
        } else {
            holder.txtDt.setText("");
            holder.txtTime.setText("");
        }

        // The likes column is relabelled as views and shows getSearch(), and the share column
        // below is relabelled as clicks and shows getClick(). A count that checkNullity rejects
        // falls back to "0".
        holder.txtLikesHd.setText(R.string.txtViews);
        if (!Utilities.getInstance().checkNullity(String.valueOf(items.get(holder.getAdapterPosition()).getSearch()))) {
            holder.txtLikesCnt.setText(String.valueOf(items.get(holder.getAdapterPosition()).getSearch()));
        } else {
            holder.txtLikesCnt.setText("0");
        }

        holder.txtShareHd.setText(R.string.txtClicks);
        if (!Utilities.getInstance().checkNullity(String.valueOf(items.get(holder.getAdapterPosition()).getClick()))) {
            holder.txtShareCnt.setText(String.valueOf(items.get(holder.getAdapterPosition()).getClick()));
        } else {
            holder.txtShareCnt.setText("0");
        }

        // This layout's reach and engagement widgets have no counterpart in this data, so they are
        // hidden on every bind.
        holder.txtReachPrcnt.setVisibility(View.GONE);
        holder.txtReachHd.setVisibility(View.GONE);
        holder.txtEngmntHd.setVisibility(View.GONE);
        holder.txtEngmntCnt.setVisibility(View.GONE);

        // Type "V" hides the reshare button and any other non-empty type shows it. A null or empty
        // type leaves the previous visibility unchanged.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType())) {
            if (items.get(holder.getAdapterPosition()).getType().equals("V")) {
                holder.btnReshare.setVisibility(View.GONE);
            } else {
                holder.btnReshare.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the type check and sets visibility in both branches. The button is hidden
        // only when ROLE is "C" and PERM_CREATE_POST is false; that flag defaults to true when
        // unset.
        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") && !SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences)) {
            holder.btnReshare.setVisibility(View.GONE);
        } else {
            holder.btnReshare.setVisibility(View.VISIBLE);
        }

        // Labels use Roboto Regular and the numeric counts use Roboto Medium.
        Utilities.getInstance().setFont(context, holder.txtDt, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtEngmntHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtLikesHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtShareHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtReachHd, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtEngmntCnt, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtLikesCnt, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtReachPrcnt, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtShareCnt, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.btnReshare, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implements OnClickListener itself, so each holder serves as its own reshare listener and
     * reads the current position at click time instead of capturing it at bind time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtPost, txtDt, txtTime, txtLikesHd, txtLikesCnt, txtShareHd, txtShareCnt,
                txtReachHd, txtReachPrcnt, txtEngmntHd, txtEngmntCnt;
        Button btnReshare;
        RelativeLayout reltvImg;
        MaterialProgressBar progressImg;
        ImageView imgPost;

        public ViewHolder(View itemView) {
            super(itemView);

            txtPost = itemView.findViewById(R.id.txtPost);
            txtDt = itemView.findViewById(R.id.txtDt);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtLikesHd = itemView.findViewById(R.id.txtLikesHd);
            txtLikesCnt = itemView.findViewById(R.id.txtLikesCnt);
            txtShareHd = itemView.findViewById(R.id.txtShareHd);
            txtShareCnt = itemView.findViewById(R.id.txtShareCnt);
            txtReachHd = itemView.findViewById(R.id.txtReachHd);
            txtReachPrcnt = itemView.findViewById(R.id.txtReachPrcnt);
            txtEngmntHd = itemView.findViewById(R.id.txtEngmntHd);
            txtEngmntCnt = itemView.findViewById(R.id.txtEngmntCnt);
            reltvImg = itemView.findViewById(R.id.reltvImg);
            progressImg = itemView.findViewById(R.id.progressImg);
            imgPost = itemView.findViewById(R.id.imgPost);
            btnReshare = itemView.findViewById(R.id.btnReshare);

            btnReshare.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() returns -1 (RecyclerView.NO_POSITION) while a row is being
            // removed or is not yet laid out; the check keeps openReshareDialog from indexing
            // items with that value.
            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE) && getAdapterPosition() != -1) {
                Utilities.getInstance().firebaseEventAnalytics(context, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                        "Twitter Analytics Post");
                openReshareDialog(AnalyticsGmbPostsAdapter.ViewHolder.this);
            } else {
                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
            }
        }
    }

    /**
     * Account preselection considers only the case of exactly one account whose system base status
     * is "Y" and which is not locked. That account is checked unless it is a "users" account with
     * FbAppInstall "N". With zero accounts or several, every account is unchecked.
     */
    private void openReshareDialog(ViewHolder holder) {

        if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y")
                && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
            if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
                AppConstants.accountsBeanArrayList.get(0).setChecked(false);
            } else {
                AppConstants.accountsBeanArrayList.get(0).setChecked(true);
            }
        } else {
            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                AppConstants.accountsBeanArrayList.get(i).setChecked(false);
            }
        }

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra("comingfrom", "welnetro");

        // The static image list is emptied first so images from an earlier share do not carry
        // over; the switch below adds at most one image.
        if (AppConstants.multiImagesList.size() > 0) {
            AppConstants.multiImagesList.clear();
        }

        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType())) {
            switch (items.get(holder.getAdapterPosition()).getType()) {
                case "text":
                    shareIntent.setType("text/plain");
                    break;
                case "image":
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("is_gif", false);

                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(), false,
                                false));
                    break;
                case "photo":
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("is_gif", false);

                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(), false,
                                false));
                    break;
                case "video":
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("is_gif", false);

                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(), false,
                                false));
                    break;
                case "link":
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("post_image", items.get(holder.getAdapterPosition()).getFullPicture());
                    break;
            }
        } else {
            shareIntent.setType("text/plain");
        }
        // The message goes into EXTRA_TEXT for every type, and setPackage limits resolution to
        // this app's own activities.
        shareIntent.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getMessage());
        shareIntent.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        this.context.startActivity(shareIntent);
    }
}
