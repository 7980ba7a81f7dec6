/*
 * Lists a LinkedIn account's posts as cards showing image, text, formatted date, and like and
 * comment counts, and lets the user reshare a post inside the app. onBindViewHolder fills each
 * card from the post at the holder's position and hides the reach and engagement fields. A click
 * on the reshare button checks permissions in the ViewHolder and then calls openReshareDialog.
 * That method writes shared static state in AppConstants: it sets which accounts start checked and
 * refills multiImagesList with the post's image. It then starts an ACTION_SEND intent limited to
 * this app's package, which requires the Context to be an Activity.
 */
package welnetro.co.analytics.linkedin.view.adapters;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.linkedin.model.LinkedInAnalyticsPostBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.MultipleImagesBean;

/**
 * this adapter used to display all the posts on account selected
 */

public class AnalyticsLinkedInPostsAdapter extends RecyclerView.Adapter<AnalyticsLinkedInPostsAdapter.ViewHolder> {

    private final Context context;
    /**
     * Kept by reference and never replaced; each bind and click reads the post at the holder's
     * current adapter position.
     */
    private final List<LinkedInAnalyticsPostBean.Post> items;

    public AnalyticsLinkedInPostsAdapter(Context context, List<LinkedInAnalyticsPostBean.Post> items) {
        this.items = items;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The Facebook post-performance row layout is reused, which is why the reach and
        // engagement views are hidden and the share slot is relabelled for comments below.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_fb_post_performance, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The spinner is shown on every bind because the holder may be recycled from a row whose
        // load had finished; the Picasso callback hides it again.
        holder.progressImg.setVisibility(View.VISIBLE);
        // The image area is shown only when checkNullity returns false for the URL; otherwise the
        // whole container is hidden, so text-only posts take no image space.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getImageUrl())) {
            holder.reltvImg.setVisibility(View.VISIBLE);
            // fit().centerCrop() scales the image to the ImageView's measured size and crops the
            // overflow; the callback runs once loading ends, whether it succeeds or fails.
            Picasso.with(context).load(items.get(holder.getAdapterPosition()).getImageUrl().replaceAll("\\/", "/")).
                    fit().centerCrop().into(holder.imgPost,
                    new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressImg.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // On a failed load, a placeholder drawable replaces the image so the
                            // recycled view does not keep an earlier post's picture.
                            holder.progressImg.setVisibility(View.GONE);
                            holder.imgPost.setImageResource(R.drawable.no_image);
                        }

                    });
        } else {
            holder.reltvImg.setVisibility(View.GONE);
        }
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getText())) {
            holder.txtPost.setText(items.get(holder.getAdapterPosition()).getText());
        } else {
            // Cleared rather than left as is, because a recycled holder would otherwise still show
            // the previous post's text.
            holder.txtPost.setText("");
        }
        // Linkify runs after the text is set so that links, emails and phone numbers in the post
        // become clickable; the view is then passed to stripUnderlines.
        Linkify.addLinks(holder.txtPost, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(holder.txtPost);
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getDate())) {
            try {
                // The post date is parsed with the fixed pattern yyyy-MM-dd HH:mm and printed with
                // the user's DATE_TIME_FORMAT preference; a date string in any other shape throws
                // ParseException and leaves both fields blank. Only txtDt shows the result, and
                // the time view is always cleared.
                holder.txtDt.setText(new SimpleDateFormat(SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences), Locale.US).format(
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(items.get(holder.getAdapterPosition()).getDate())));
                holder.txtTime.setText("");
            } catch (ParseException e) {
                holder.txtDt.setText("");
                holder.txtTime.setText("");
            }
        } else {
            holder.txtDt.setText("");
            holder.txtTime.setText("");
        }
        // Likes and comments are ints turned into text before the check; the "0" fallback is shown
        // only when checkNullity rejects that text.
        if (!Utilities.getInstance().checkNullity(String.valueOf(items.get(holder.getAdapterPosition()).getLikes()))) {
            holder.txtLikesCnt.setText(String.valueOf(items.get(holder.getAdapterPosition()).getLikes()));
        } else {
            holder.txtLikesCnt.setText("0");
        }
        // The layout's share heading and count are reused to show the comment figure.
        holder.txtShareHd.setText(R.string.txtComments);
        if (!Utilities.getInstance().checkNullity(String.valueOf(items.get(holder.getAdapterPosition()).getComments()))) {
            holder.txtShareCnt.setText(String.valueOf(items.get(holder.getAdapterPosition()).getComments()));
        } else {
            holder.txtShareCnt.setText("0");
        }

        // Reach and engagement are not filled for these posts, so their heading and value views
        // are hidden on every bind.
        holder.txtReachPrcnt.setVisibility(View.GONE);
        holder.txtReachHd.setVisibility(View.GONE);
        holder.txtEngmntHd.setVisibility(View.GONE);
        holder.txtEngmntCnt.setVisibility(View.GONE);
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType())) {
            // Type "V" hides the reshare button and any other present type shows it; a missing
            // type leaves the visibility unchanged at this step.
            if (items.get(holder.getAdapterPosition()).getType().equals("V")) {
                holder.btnReshare.setVisibility(View.GONE);
            } else {
                holder.btnReshare.setVisibility(View.VISIBLE);
            }
        }
        //create post permission
        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
            // The role check runs after the type check and sets the button in every branch, so its
            // outcome is what is displayed. Role "C" sees the button only when PERM_CREATE_POST is
            // true (default true), and every other role always sees it.
            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences)) {
                holder.btnReshare.setVisibility(View.GONE);
            } else {
                holder.btnReshare.setVisibility(View.VISIBLE);
            }
        } else {
            holder.btnReshare.setVisibility(View.VISIBLE);
        }
        //set the font for textview
        Utilities.getInstance().setFont(context, holder.txtDt, "fonts/Roboto-Regular.ttf");
        // Together with txtDt above, regular weight goes to the text and headings, and medium
        // weight to the count views; fonts are reapplied on each bind.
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
     * Prepares shared selection state and opens the app's own share screen for the post at the
     * holder's position; the click handler has already checked that this position is not -1.
     */
    private void openReshareDialog(ViewHolder viewHolder) {
        // An account starts checked only when it is the sole account, its SystemBaseStatus is "Y"
        // and IsLocked is "N"; even then, a "users" account with FbAppInstall "N" stays unchecked.
        // Two accounts, or one locked account, fall to the else branch, which unchecks all of
        // them.
        if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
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

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra("comingfrom", "welnetro");
        // multiImagesList is a static list read elsewhere, so it is emptied before this post's
        // image is added, leaving at most one entry.
        if (AppConstants.multiImagesList.size() > 0) {
            AppConstants.multiImagesList.clear();
        }
        if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getType())) {
            switch (items.get(viewHolder.getAdapterPosition()).getType()) {
                case "photo":
                    intent.setType("image/*");
                    intent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getImageUrl())) {
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(viewHolder.getAdapterPosition()).getImageUrl(), false, false));
                    }
                    break;
                case "image":
                    intent.setType("image/*");
                    intent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getImageUrl())) {
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(viewHolder.getAdapterPosition()).getImageUrl(), false, false));
                    }
                    break;
                case "video":
                    intent.setType("image/*");
                    intent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getImageUrl())) {
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(viewHolder.getAdapterPosition()).getImageUrl(), false, false));
                    }
                    break;
                case "text":
                    intent.setType("text/plain");
                    break;
                case "link":
                    intent.setType("text/plain");
                    intent.putExtra("post_image", items.get(viewHolder.getAdapterPosition()).getImageUrl());
                    break;
            }
        } else {
            intent.setType("text/plain");
        }
        // The post text is attached for every type, so image shares carry the caption as well.
        intent.putExtra(Intent.EXTRA_TEXT, items.get(viewHolder.getAdapterPosition()).getText());
        // setPackage confines the ACTION_SEND intent to this app, so only its own activities can
        // receive it.
        intent.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // The cast just above requires the adapter's Context to be an Activity; any other Context
        // throws ClassCastException before the activity starts.
        context.startActivity(intent);
    }
    /**
     * Holds a card's views, looked up once per inflated row, so every id must exist in
     * row_item_fb_post_performance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtPost;
        TextView txtDt;
        TextView txtTime;
        TextView txtLikesHd;
        TextView txtLikesCnt;

        TextView txtShareHd;
        TextView txtShareCnt;

        TextView txtReachHd;
        TextView txtReachPrcnt;

        TextView txtEngmntHd;
        TextView txtEngmntCnt;

        RelativeLayout reltvImg;
        MaterialProgressBar progressImg;
        ImageView imgPost;
        Button btnReshare;

        public ViewHolder(@NonNull View itemView) {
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

            // The holder itself is the click listener, so onClick reads the adapter position at
            // click time rather than one captured at bind time.
            btnReshare.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Reshare proceeds only when hasPermissions accepts PERMISSIONS_THREE and the holder
            // still has a position (-1 is RecyclerView.NO_POSITION); any other case, including a
            // missing position, requests the permissions with request code 25.
            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE) && getAdapterPosition() != -1) {
                // An analytics event is logged with the stored company id before the share screen
                // opens.
                Utilities.getInstance().firebaseEventAnalytics(context, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Twitter Analytics Post");
                openReshareDialog(this);
            } else {
                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
            }
        }
    }
}
