/*
 * Binds a list of post-performance records into RecyclerView rows, and lets the user reshare a
 * post. Each row shows the post's picture loaded through Picasso, its linkified message, a
 * reformatted publish date, counts for likes, shares and reach, an engagement percentage and a
 * reshare button. Tapping the button checks runtime permissions first. openReshareDialog then
 * resets two shared static lists in AppConstants, the account selection flags and the multi-image
 * list, before it launches an ACTION_SEND intent limited to this app's own package. The date
 * format and the role and permission flags are read from shared preferences on every bind.
 */
package welnetro.co.analytics.facebook.view.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.facebook.model.FbAnalyticsPostBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.MultipleImagesBean;

public class AnalyticsPostPerformAdapter extends RecyclerView.Adapter<AnalyticsPostPerformAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference as passed in, so the caller's later changes appear on the next bind, and
     * getItemCount reads its size directly.
     */
    private List<FbAnalyticsPostBean.Post> items;

    public AnalyticsPostPerformAdapter(Context ctx, List<FbAnalyticsPostBean.Post> posts) {
        this.items = posts;
        this.context = ctx;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves RecyclerView to attach the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fb_post_performance, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Holders are recycled and a previous bind may have hidden the spinner, so it is made
        // visible again first. Every lookup below uses holder.getAdapterPosition() rather than the
        // position argument.
        holder.progressImg.setVisibility(View.VISIBLE);
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture())) {
            holder.reltvImg.setVisibility(View.VISIBLE);
            // fit().centerCrop() scales the image to the ImageView's bounds. The callback hides
            // the spinner on both outcomes, and on error it also shows the no_image drawable.
            Picasso.with(context).load(
                    items.get(holder.getAdapterPosition()).getFullPicture().replaceAll("\\/", "/"))
                    .fit().centerCrop()
                    .into(holder.imgPost, new Callback() {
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
        } else holder.reltvImg.setVisibility(View.GONE);

        // An empty message is still set explicitly to "" so that a recycled row never keeps the
        // previous post's text.
        if (Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getMessage()))
            holder.txtPost.setText("");
        else holder.txtPost.setText(items.get(holder.getAdapterPosition()).getMessage());
        // Linkify must run before stripUnderlines, because the underline removal works on the link
        // spans that Linkify has just created.
        Linkify.addLinks(holder.txtPost, Linkify.ALL);
        Utilities.getInstance().stripUnderlines(holder.txtPost);

        // The stored time must match yyyy-MM-dd HH:mm. The output pattern comes from the
        // DATE_TIME_FORMAT preference, and the full formatted date and time go into txtDt while
        // txtTime is always blanked. A parse failure or a missing value clears both fields.
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getPublishOn())) {
            try {
                SimpleDateFormat outputFormat;
                String showDtFormt = SharedPreferencesHelper.getPreferences("DATE_TIME_FORMAT", "", MyApplication.sharedPreferences);
                outputFormat = new SimpleDateFormat(showDtFormt);
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                holder.txtDt.setText(outputFormat.format(inputFormat.parse(items.get(holder.getAdapterPosition()).getPublishOn())));
                holder.txtTime.setText("");
            } catch (ParseException e) {
                holder.txtDt.setText("");
                holder.txtTime.setText("");
            }
        } else {
            holder.txtDt.setText("");
            holder.txtTime.setText("");
        }

        // A null count shows "0". A non-null count is narrowed with intValue() and then passed to
        // Utilities.format for display. The same pattern repeats for shares and reach.
        if (items.get(holder.getAdapterPosition()).getLikes() != null)
            holder.txtLikesCnt.setText(Utilities.getInstance()
                    .format(items.get(holder.getAdapterPosition()).getLikes().intValue()));
        else holder.txtLikesCnt.setText("0");

        if (items.get(holder.getAdapterPosition()).getShareComments() != null)
            holder.txtShareCnt.setText(Utilities.getInstance()
                    .format(items.get(holder.getAdapterPosition()).getShareComments().intValue()));
        else holder.txtShareCnt.setText("0");

        if (items.get(holder.getAdapterPosition()).getReach() != null)
            holder.txtReachPrcnt.setText(Utilities.getInstance()
                    .format(items.get(holder.getAdapterPosition()).getReach().intValue()));
        else holder.txtReachPrcnt.setText("0");
        // Engagement is appended as-is with no fallback or number formatting, so a value of 4.5
        // shows as 4.5%.
        holder.txtEngmntCnt.setText(items.get(holder.getAdapterPosition()).getEngagement() + "%");

        // Fonts are reapplied on every bind. The message, the date, the headers and the button use
        // Regular, while the four count fields use Medium.
        Utilities.getInstance().setFont(context, holder.txtDt,
                "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtPost,
                "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtTime,
                "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtEngmntHd,
                "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtLikesHd,
                "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtShareHd,
                "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtReachHd,
                "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtEngmntCnt,
                "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtLikesCnt,
                "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtReachPrcnt,
                "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.txtShareCnt,
                "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, holder.btnReshare,
                "fonts/Roboto-Regular.ttf");

        // The button is hidden only when ROLE is "C" and PERM_CREATE_POST is false. Because
        // PERM_CREATE_POST defaults to true, a missing preference leaves the button visible for
        // every role.
        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")
                && !SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences))
            holder.btnReshare.setVisibility(View.GONE);
        else holder.btnReshare.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Declared as an inner class so it can reach the adapter's context and openReshareDialog. Each
     * holder is also its own click listener for the reshare button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout reltvImg;
        MaterialProgressBar progressImg;
        ImageView imgPost;
        TextView txtDt, txtTime, txtPost, txtLikesHd, txtLikesCnt, txtShareHd, txtShareCnt, txtReachHd,
                txtReachPrcnt, txtEngmntHd, txtEngmntCnt;
        Button btnReshare;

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
        public void onClick(View v) {
            // A position of -1 means the row has no adapter position, for example while it is
            // being removed. Both checks share one else branch, so a click with permissions
            // granted but no position also goes to the permission request, with request code 25.
            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE) && getAdapterPosition() != -1) {
                // The analytics event is logged before the intent is built, and it is tagged with
                // the COMPANY_ID preference.
                Utilities.getInstance().firebaseEventAnalytics(context, "Create",
                        SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences),
                        "Reshare from Fb Analytics Post");
                openReshareDialog(this);
            } else
                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE,
                        25);
        }
    }

    /**
     * Changes global state in AppConstants that the receiving screen reads, then starts the share
     * intent. It relies on the holder having a valid adapter position, which onClick checks.
     */
    private void openReshareDialog(ViewHolder holder) {
        // Preselect the only account when it is usable, otherwise clear all selections
        int size = AppConstants.accountsBeanArrayList.size();
        // A single account counts as usable only when getSystemBaseStatus() is "Y" and
        // getIsLocked() is "N". A "users" account with getFbAppInstall() "N" is still left
        // unchecked. With zero accounts, several accounts, or one unusable account, the loop
        // clears every flag, so selections from an earlier share never carry over.
        if (size == 1 && AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y") && AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
            if (AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users") && AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N"))
                AppConstants.accountsBeanArrayList.get(0).setChecked(false);
            else
                AppConstants.accountsBeanArrayList.get(0).setChecked(true);
        } else {
            for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                AppConstants.accountsBeanArrayList.get(i).setChecked(false);
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra("comingfrom", "welnetro");
        // multiImagesList is static and shared, so it is emptied first to stop images from an
        // earlier reshare reaching this one.
        if (AppConstants.multiImagesList.size() > 0) AppConstants.multiImagesList.clear();
        if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType())) {
            // "status" and "link" send text/plain, with the picture URL as the post_image extra.
            // "text" sends only text. "image", "photo" and "video" are all handled as a single
            // still image built from getFullPicture(), with is_gif set to false. A non-empty type
            // that matches no case leaves the intent with no MIME type at all.
            switch (items.get(holder.getAdapterPosition()).getType()) {
                case "status":
                    shareIntent.setType("text/plain");
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        shareIntent.putExtra("post_image", items.get(holder.getAdapterPosition()).getFullPicture());
                    break;
                case "link":
                    shareIntent.setType("text/plain");
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        shareIntent.putExtra("post_image", items.get(holder.getAdapterPosition()).getFullPicture());
                    break;
                case "text":
                    shareIntent.setType("text/plain");
                    break;
                case "image":
                    shareIntent.putExtra("is_gif", false);
                    shareIntent.setType("image/*");
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(), false, false));
                    break;
                case "photo":
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(), false, false));
                    break;
                case "video":
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("is_gif", false);
                    if (!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(), false, false));
                    break;
            }
        } else shareIntent.setType("text/plain");
        // The message is attached for every type, even when it is null or empty.
        shareIntent.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getMessage());
        // setPackage limits resolution to this app's own ACTION_SEND handler. If none matches,
        // startActivity throws ActivityNotFoundException, and the catch turns that into a toast.
        shareIntent.setPackage(context.getPackageName());

        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // The transition override on the line above runs before startActivity. That line casts
        // context to Activity, so the adapter must be built with an Activity context.
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
        }
    }
}
