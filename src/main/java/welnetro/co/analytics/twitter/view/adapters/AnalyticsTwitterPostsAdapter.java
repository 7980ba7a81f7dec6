/*
 * Binds a list of tweet analytics records to RecyclerView rows, each showing picture, text, date,
 * favorite, retweet and engagement counts, plus a reshare button. onCreateViewHolder inflates a
 * row, and ViewHolder caches its views and listens to the button. onBindViewHolder fills each row
 * and sets the button's visibility from the post type and the stored role and permission
 * preferences. A click checks permissions and logs an analytics event. openReshareDialog then
 * resets the account selection and image list held statically in AppConstants and starts an
 * ACTION_SEND intent aimed at this app's own package, so the context given must be an Activity.
 */
package welnetro.co.analytics.twitter.view.adapters;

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

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.analytics.twitter.model.TwitterAnalyticsResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.MultipleImagesBean;

public class AnalyticsTwitterPostsAdapter extends RecyclerView.Adapter<AnalyticsTwitterPostsAdapter.ViewHolder>
{
    /**
     * Used for image loading, fonts, analytics, permission checks and starting the reshare screen.
     * The reshare path casts it to Activity, so any other Context type fails there with a
     * ClassCastException.
     */
    private final Context context;
    /**
     * Stored as given, not copied, so changes the caller makes to this list show up here once the
     * adapter is notified.
     */
    private final List<TwitterAnalyticsResponseBean.Tweet> items;

    public AnalyticsTwitterPostsAdapter(Context context,List<TwitterAnalyticsResponseBean.Tweet> items)
    {
        this.items = items;
        this.context=context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The row layout also has reach views that onBindViewHolder hides, since tweets carry no
        // reach figure.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_fb_post_performance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position)
    {
        /* Setting Post Images */
        viewHolder.progressImg.setVisibility(View.VISIBLE);
        // Rows are read through getAdapterPosition rather than the position parameter, which is
        // why the lint warning is suppressed. The spinner is shown first and is hidden only by the
        // Picasso callback, so a recycled row never keeps an old finished state.
        if(!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getFullPicture()))
        {
            viewHolder.reltvImg.setVisibility(View.VISIBLE);
            // fit() sizes the image to the ImageView's measured bounds and centerCrop fills them.
            // A load failure swaps in the no_image drawable rather than leaving the recycled row's
            // previous picture.
            Picasso.with(context).load(items.get(viewHolder.getAdapterPosition()).getFullPicture()
                    .replaceAll("\\/", "/")).fit().centerCrop().into(viewHolder.imgPost, new Callback() {
                @Override
                public void onSuccess()
                {
                    viewHolder.progressImg.setVisibility(View.GONE);
                }

                @Override
                public void onError()
                {
                    viewHolder.progressImg.setVisibility(View.GONE);
                    viewHolder.imgPost.setImageResource(R.drawable.no_image);
                }
            });

        }
        else
        {
            // With no picture the whole image container is hidden, so the row collapses to text
            // and counts.
            viewHolder.reltvImg.setVisibility(View.GONE);
        }

        /* Setting Post Message  */
        if(!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getMessage())) {
            viewHolder.txtPost.setText(items.get(viewHolder.getAdapterPosition()).getMessage());

        }
        else {
            // Clearing the text matters because the holder is recycled and would otherwise show
            // another tweet's message.
            viewHolder.txtPost.setText("");
        }

        // Linkify runs after setText because it scans the text already in the view. ALL turns web
        // URLs, email addresses, phone numbers and map addresses into clickable spans, and
        // stripUnderlines then restyles those spans.
        Linkify.addLinks(viewHolder.txtPost,Linkify.ALL);
        Utilities.getInstance().stripUnderlines(viewHolder.txtPost);
        /*  Setting Post Date & Time  */
        if(!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getCreatedTime()))
        {
            // The created time is shown as delivered, with no parsing, and the separate time field
            // is always blank for tweets.
            viewHolder.txtDt.setText(items.get(viewHolder.getAdapterPosition()).getCreatedTime());
            viewHolder.txtTime.setText("");
        }
        else
        {
            viewHolder.txtDt.setText("");
            viewHolder.txtTime.setText("");
        }

        if(!Utilities.getInstance().checkNullity(String.valueOf(items.get(viewHolder.getAdapterPosition()).getFavoriteCount())))
        {
            // The tweet's favorite count fills the likes slot, for example a count of 12 shows
            // "12".
            viewHolder.txtLikesCnt.setText(String.valueOf(items.get(viewHolder.getAdapterPosition()).getFavoriteCount()));
        }
        else
        {
            viewHolder.txtLikesCnt.setText("0");
        }

        // The share slot is relabelled as retweets, and its count comes from the retweet count.
        viewHolder.txtShareHd.setText(R.string.txtRetweet);
        if(!Utilities.getInstance().checkNullity(String.valueOf(items.get(viewHolder.getAdapterPosition()).getRetweetCount())))
        {
            viewHolder.txtShareCnt.setText(String.valueOf(items.get(viewHolder.getAdapterPosition()).getRetweetCount()));
        }
        else {
            viewHolder.txtShareCnt.setText("0");
        }

         // Both the reach value and its header are hidden so the reach column disappears entirely.
         viewHolder.txtReachPrcnt.setVisibility(View.GONE);
         viewHolder.txtReachHd.setVisibility(View.GONE);


        if(!Utilities.getInstance().checkNullity(String.valueOf(items.get(viewHolder.getAdapterPosition()).getEngagement())))
        {
            // Engagement is shown as the number the record holds, turned to text with
            // String.valueOf.
            viewHolder.txtEngmntCnt.setText(String.valueOf(items.get(viewHolder.getAdapterPosition()).getEngagement()));
        }
        else
        {
            viewHolder.txtEngmntCnt.setText("0");
        }

        /* GONE RESHARE BUTTON FOR TYPE "V" POSTS */
        if(!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getType()))
        {
            // The role check below sets the button on every path and keeps it hidden for "V"
            // posts.
            if(items.get(viewHolder.getAdapterPosition()).getType().equals("V"))
            {
                // This choice is provisional; the role block further down sets the button again on
                // every path.
                viewHolder.btnReshare.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.btnReshare.setVisibility(View.VISIBLE);
            }
        }

        /* Setting font for all text views */
        Utilities.getInstance().setFont(context,viewHolder.txtDt,"fonts/Roboto-Regular.ttf");
        // Fonts are applied on every bind, so each recycled row gets the same typefaces whatever
        // it showed before.
        Utilities.getInstance().setFont(context,viewHolder.txtPost,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtTime,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtEngmntHd,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtLikesHd,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtShareHd,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtReachHd,"fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtEngmntCnt,"fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtLikesCnt,"fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtReachPrcnt,"fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context,viewHolder.txtShareCnt,"fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context,viewHolder.btnReshare,"fonts/Roboto-Regular.ttf");

        // Role "C" with PERM_CREATE_POST "N" hides reshare, as does a "V" post. Missing
        // preferences default to "", which shows it for other posts.
        if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")) {
            // The create-post permission defaults to true when not stored, so a "C" user without
            // that preference still sees reshare on non-"V" posts.
            if (!SharedPreferencesHelper.getPreferences("PERM_CREATE_POST", true, MyApplication.sharedPreferences)) {
                viewHolder.btnReshare.setVisibility(View.GONE);
            } else {
                viewHolder.btnReshare.setVisibility("V".equals(items.get(viewHolder.getAdapterPosition()).getType()) ? View.GONE : View.VISIBLE);
            }
        } else {
            viewHolder.btnReshare.setVisibility("V".equals(items.get(viewHolder.getAdapterPosition()).getType()) ? View.GONE : View.VISIBLE);
        }



    }
    @Override
    public int getItemCount() {
        // The list is read directly, so its size is the row count at the moment RecyclerView asks.
        return items.size();
    }

    /**
     * Inner, non-static class so the click handler can reach the adapter's context and
     * openReshareDialog.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * View references are looked up once per inflated row and reused on every bind.
         */
        TextView txtPost,txtDt,txtTime,txtLikesHd,txtLikesCnt,txtShareHd,txtShareCnt,txtReachHd,txtReachPrcnt,txtEngmntHd,txtEngmntCnt;
        Button btnReshare;
        RelativeLayout reltvImg;
        MaterialProgressBar progressImg;
        ImageView imgPost;

        public ViewHolder(View view)
        {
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
            // The holder itself handles clicks, so the row is resolved at click time through
            // getAdapterPosition.
            btnReshare.setOnClickListener(this);


        }

        @Override
        public void onClick(View v)
        {
            // Both conditions must hold: the PERMISSIONS_THREE set granted and the holder still
            // bound to a row. Otherwise the permissions are requested with request code 25, which
            // the hosting activity's result handler receives.
            if (Utilities.getInstance().hasPermissions(context, AppConstants.PERMISSIONS_THREE ) && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // Logs a "Create" event tagged with the stored company id, or "" when none is
                // saved, before the reshare screen opens.
                Utilities.getInstance().firebaseEventAnalytics(context,"Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Twitter Analytics Post");
                openReshareDialog(this);
            } else {
                Utilities.getInstance().requestBothPermission(context, AppConstants.PERMISSIONS_THREE, 25);
            }

        }
    }

    /**
     * Builds and starts the share intent for the clicked tweet. It first mutates the static
     * account list and image list in AppConstants, so anything reading them afterwards sees this
     * tweet's selection.
     */
    private void openReshareDialog(ViewHolder holder)
    {
        /* CHECKING ACCOUNTS NUMBERS IF ONLY ONE ACCOUNT IS PRESE THEN AUTOMATICALLY CHECK IT   */
        if(AppConstants.accountsBeanArrayList.size()==1)
        {
            // A single account is pre-checked only when its system base status is "Y" and it is
            // not locked. For a "users" account the fb app flag must also not be "N". Example: one
            // unlocked "Y" account of another type gets checked, while the same account as "users"
            // with flag "N" stays unchecked.
            if(AppConstants.accountsBeanArrayList.get(0).getSystemBaseStatus().equals("Y")) {
                if (AppConstants.accountsBeanArrayList.get(0).getIsLocked().equals("N")) {
                    if(AppConstants.accountsBeanArrayList.get(0).getAccountType().equals("users")){
                        if(AppConstants.accountsBeanArrayList.get(0).getFbAppInstall().equals("N"))
                        {
                            AppConstants.accountsBeanArrayList.get(0).setChecked(false);
                        }
                        else
                        {
                            AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                        }

                    }
                    else
                    {
                        AppConstants.accountsBeanArrayList.get(0).setChecked(true);
                    }

                } else {
                    // This list has exactly one element here, so the loop only unchecks that
                    // account.
                    for (int k = 0; k < AppConstants.accountsBeanArrayList.size(); k++) {
                        AppConstants.accountsBeanArrayList.get(k).setChecked(false);

                    }
                }            }
            else
            {
                for (int k = 0; k < AppConstants.accountsBeanArrayList.size(); k++) {
                    AppConstants.accountsBeanArrayList.get(k).setChecked(false);

                }
            }

        }
        else
        {
            // With zero or several accounts nothing is preselected; with zero the loop does
            // nothing.
            for (int k = 0; k < AppConstants.accountsBeanArrayList.size(); k++) {
                AppConstants.accountsBeanArrayList.get(k).setChecked(false);

            }
        }

        /* RESHARE DIALOG PART */
        Intent refine = new Intent();
        refine.setAction(Intent.ACTION_SEND);

        // Marks the intent as coming from within the app.
        refine.putExtra("comingfrom","welnetro");
        /* CLEARING MULTIPLE IMAGES LIST */
        if (AppConstants.multiImagesList.size() > 0) {
            // The image list is static and shared, so it is emptied to drop images left from an
            // earlier reshare.
            AppConstants.multiImagesList.clear();
        }

        if(!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getType()))
        {
            // Types not listed in a case leave the MIME type unset; only an empty or null type, as
            // judged by checkNullity, falls back to text/plain below.
            switch (items.get(holder.getAdapterPosition()).getType())
            {
                case "link":
                    refine.setType("text/plain");
                    // Links send the picture URL as an extra instead of adding it to the image
                    // list.
                    refine.putExtra("post_image",items.get(holder.getAdapterPosition()).getFullPicture());
                    break;

                case "photo":
                    refine.setType("image/*");
                    refine.putExtra("is_gif",false);
                    if(!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                    {
                        // Photo, video and image posts all pass their picture as one still image
                        // (is_gif false), so a video reshares its preview picture.
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(),false,false));
                    }

                    break;

                case "text":
                    refine.setType("text/plain");
                    break;

                case "video":
                    refine.setType("image/*");
                    refine.putExtra("is_gif",false);
                    if(!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                    {
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(),false,false));

                    }
                    break;

                case "image":
                    refine.setType("image/*");
                    refine.putExtra("is_gif",false);
                    if(!Utilities.getInstance().checkNullity(items.get(holder.getAdapterPosition()).getFullPicture()))
                    {
                        AppConstants.multiImagesList.add(new MultipleImagesBean(items.get(holder.getAdapterPosition()).getFullPicture(),false,false));
                    }
                    break;
            }
        }
        else
        {
            refine.setType("text/plain");
        }

        // The message is attached for every type, including a null message.
        refine.putExtra(Intent.EXTRA_TEXT, items.get(holder.getAdapterPosition()).getMessage());
        // Restricting the intent to this app's package keeps ACTION_SEND from showing other apps'
        // share targets.
        refine.setPackage(context.getPackageName());
        ((Activity) context).overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        // The transition override is requested just before launching the new activity.
        context.startActivity(refine);
    }



}
