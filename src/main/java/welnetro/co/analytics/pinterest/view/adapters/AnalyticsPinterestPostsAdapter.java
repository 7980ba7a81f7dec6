/*
 * Binds a list of Pinterest pin analytics to rows of a shared post-performance layout, and lets
 * the user reshare a pin inside the app. onBindViewHolder fills each recycled row with the image,
 * note, formatted creation time and saves and comments counts. It also decides whether the Reshare
 * button shows, from the pin type and two stored preferences. A tap on Reshare goes through
 * ViewHolder.onClick, which checks permissions before openReshareDialog fills the static account
 * and image lists in AppConstants and starts an ACTION_SEND intent limited to this app's own
 * package.
 */
package welnetro.co.analytics.pinterest.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import welnetro.co.analytics.pinterest.model.PinterestAnalyticsResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.MultipleImagesBean;

public class AnalyticsPinterestPostsAdapter extends RecyclerView.Adapter<AnalyticsPinterestPostsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; RecyclerView reads its size and entries on every layout, so a
     * change to the list needs the matching notify call.
     */
    private final List<PinterestAnalyticsResponseBean.Pin> items;
    /**
     * Used for Picasso, string and font lookups, and cast to Activity when the reshare starts, so
     * it must be an Activity context.
     */
    private final Context context;

    public AnalyticsPinterestPostsAdapter(Context context, List<PinterestAnalyticsResponseBean.Pin> items) {
        this.items = items;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout also serves post-performance rows; onBindViewHolder adapts its cells for
        // Pinterest.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fb_post_performance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Rows are recycled, so every view this method touches is reset on each bind; the spinner
        // is shown first and hidden only by the Picasso callbacks below.
        holder.progressImg.setVisibility(View.VISIBLE);
        // Without an image URL the whole image container is hidden and no load is started.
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
                    holder.progressImg.setVisibility(View.GONE);
                    holder.imgPost.setImageResource(R.drawable.no_image);
                }
            });
        } else {
            holder.reltvImg.setVisibility(View.GONE);
        }
        // The else branch blanks the note so a recycled row never keeps text from another pin.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getNote())) {
            holder.txtPost.setText(items.get(holder.getAdapterPosition()).getNote());
        } else {
            holder.txtPost.setText("");
        }

        // Linkify must run after setText because it scans the text already in the view;
        // stripUnderlines is called once the links exist.
        Linkify.addLinks(holder.txtPost, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(holder.txtPost);

        // The creation time is parsed with a fixed US-locale pattern of date, 12-hour time and
        // AM/PM marker, then reformatted with the pattern stored under DATE_TIME_FORMAT. The whole
        // result goes into txtDt, and txtTime is always blanked. A string that does not match the
        // fixed pattern raises ParseException, and both fields are then blanked.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getCreateAt())) {
            try {
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
                String dateFormat = SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences);
                SimpleDateFormat targetFormat = new SimpleDateFormat(dateFormat, Locale.US);
                Date date = originalFormat.parse(items.get(holder.getAdapterPosition()).getCreateAt());

                holder.txtDt.setText(targetFormat.format(date));
                holder.txtTime.setText("");
            } catch (ParseException e) {
                holder.txtDt.setText("");
                holder.txtTime.setText("");
            }
        } else {
            holder.txtDt.setText("");
            holder.txtTime.setText("");
        }


        // Pinterest rows show no reach or engagement, so those cells are hidden, and the likes and
        // share cells are reused with Saves and Comments labels.
        holder.view1.setVisibility(View.VISIBLE);
        holder.txtReachPrcnt.setVisibility(View.GONE);
        holder.txtReachHd.setVisibility(View.GONE);
        holder.txtEngmntHd.setVisibility(View.GONE);
        holder.txtEngmntCnt.setVisibility(View.GONE);
        holder.txtLikesHd.setVisibility(View.VISIBLE);
        holder.txtLikesCnt.setVisibility(View.VISIBLE);
        holder.txtShareCnt.setVisibility(View.VISIBLE);
        holder.txtShareHd.setVisibility(View.VISIBLE);

        holder.txtLikesHd.setText(context.getString(R.string.txtSaves));
        holder.txtLikesCnt.setText(String.valueOf(items.get(holder.getAdapterPosition()).getSaves()));

        holder.txtShareHd.setText(context.getString(R.string.txtComments));
        holder.txtShareCnt.setText(String.valueOf(items.get(holder.getAdapterPosition()).getComments()));

        // Type "V" hides Reshare here and any other non-blank type shows it. A blank type leaves
        // the button as the recycled view had it until the check below.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType())) {
            if (items.get(holder.getAdapterPosition()).getType().equals("V")) {
                holder.btnReshare.setVisibility(View.GONE);
            } else {
                holder.btnReshare.setVisibility(View.VISIBLE);
            }
        }

        // Labels use Roboto Regular and counts Roboto Medium; setFont is applied on every bind,
        // including to the hidden reach and engagement cells.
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

        // This check runs last and decides the final state. A user whose ROLE is "C" and whose
        // PERM_CREATE_POST is false never sees Reshare. Otherwise a blank type, or any type other
        // than "V", shows it, and type "V" keeps the GONE set above. Example: ROLE "C" with the
        // permission true and type "photo" ends visible.
        if ((SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences)
                .equals("C") && !SharedPreferencesHelper
                .getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences))) {
            holder.btnReshare.setVisibility(View.GONE);
        } else if (Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType())
                || !items.get(holder.getAdapterPosition()).getType().equals("V")) {
            holder.btnReshare.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Implements the click listener itself, so the Reshare button reads the holder's adapter
     * position at tap time rather than a position captured at bind.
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
        View view1;
        LinearLayout linr;

        public ViewHolder(View view) {
            super(view);

            txtPost = view.findViewById(R.id.txtPost);
            txtDt = view.findViewById(R.id.txtDt);
            txtTime = view.findViewById(R.id.txtTime);
            txtLikesHd = view.findViewById(R.id.txtLikesHd);
            txtLikesCnt = view.findViewById(R.id.txtLikesCnt);
            txtShareHd = view.findViewById(R.id.txtShareHd);
            txtShareCnt = view.findViewById(R.id.txtShareCnt);
            txtReachHd = view.findViewById(R.id.txtReachHd);
            txtReachPrcnt = view.findViewById(R.id.txtReachPrcnt);
            txtEngmntHd = view.findViewById(R.id.txtEngmntHd);
            txtEngmntCnt = view.findViewById(R.id.txtEngmntCnt);

            reltvImg = view.findViewById(R.id.reltvImg);
            progressImg = view.findViewById(R.id.progressImg);
            imgPost = view.findViewById(R.id.imgPost);
            btnReshare = view.findViewById(R.id.btnReshare);
            view1 = view.findViewById(R.id.view);
            linr = view.findViewById(R.id.linr);

            btnReshare.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reshare proceeds only when the permissions in AppConstants.PERMISSIONS_THREE are
            // granted and the holder still has an adapter position (-1 means none). In every other
            // case, including a missing position, the permissions are requested with request code
            // 25.
            if (Utilities.getInstance().hasPermissions(context,
                    AppConstants.PERMISSIONS_THREE) && getAdapterPosition() != -1) {
                // Logs a Create analytics event tagged with the stored COMPANY_ID before the
                // reshare screen opens.
                Utilities.getInstance().firebaseEventAnalytics(context, "Create",
                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                        "Pinterest Analytics Post");
                openReshareDialog(ViewHolder.this);
            } else {
                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE,
                        25);
            }
        }
    }

    /**
     * Prepares the static AppConstants state read by the share screen and then launches it, so
     * each call overwrites whatever an earlier reshare left there.
     */
    private void openReshareDialog(final ViewHolder holder) {
        // An account is preselected only when it is the sole account, its system base status is
        // "Y" and it is not locked. Even then, a "users" account whose FbAppInstall is "N" is left
        // unchecked. With two or more accounts, every one is unchecked so the user chooses.
        if (AppConstants.accountsBeanArrayList.size() == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y")
                && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
            if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") &&
                    AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N")) {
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
        // The image list is emptied first so images from a previous reshare are not carried over;
        // at most one image is added below.
        if (AppConstants.multiImagesList.size() > 0) {
            AppConstants.multiImagesList.clear();
        }
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType())) {
            switch (items.get(holder.getAdapterPosition()).getType()) {
                case "text":
                    intent.setType("text/plain");
                    break;
                case "link":
                    intent.setType("text/plain");
                    intent.putExtra("post_image", items.get(holder.getAdapterPosition()).getImgUrl());
                    break;
                case "photo":
                    intent.setType("image/*");
                    intent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getImgUrl()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition())
                                .getImgUrl(), false, false));
                    break;
                case "image":
                    intent.setType("image/*");
                    intent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getImgUrl()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition())
                                .getImgUrl(), false, false));
                    break;
                case "video":
                    intent.setType("image/*");
                    intent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getImgUrl()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition())
                                .getImgUrl(), false, false));
                    break;
            }
        } else {
            intent.setType("text/plain");
        }
        // The pin's note is sent as EXTRA_TEXT for every type.
        intent.putExtra(android.content.Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getNote());
        // Restricting the intent to this app's own package means ACTION_SEND resolves only to an
        // activity of this app, never to an external share target.
        intent.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        context.startActivity(intent);
    }
}
