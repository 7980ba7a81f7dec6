/*
 * Shows a list of mention items in a RecyclerView and wires up the actions on each row. Each row
 * uses one of four layouts (text, photo, animated GIF or video), chosen from the type of the
 * item's first attachment. Tapping like, retweet, archive or delete stores the tapped row in the
 * public holder field, usually shows the host fragment's progress dialog, and calls InboxPresenter
 * with this adapter as the callback. onApiSuccess then reads holder to decide which item to
 * change, remove or re-bind, so only the most recently tapped row is tracked. Reply taps send
 * nothing to the server; they fill the fragment's reply input and request beans instead. Archive
 * results also update matching entries in AppConstants.twtrFilteredInboxLists and the fragment's
 * menu icon.
 */
package welnetro.co.socialinbox.twitter.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sprylab.android.widget.TextureVideoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

import welnetro.co.R;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.socialinbox.common.model.InboxArchiveRequestBean;
import welnetro.co.socialinbox.common.model.InboxDetailsRequestBean;
import welnetro.co.socialinbox.common.model.InboxListResponseBean;
import welnetro.co.socialinbox.common.model.LikeCountResponseBean;
import welnetro.co.socialinbox.common.model.MentionsListResponseBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.twitter.view.fragments.TwtrInboxDetailsFragment;

/**
 * The adapter is also the presenter's response handler. Every request started from any row reports
 * back to onApiSuccess or onApiFailure on this same instance.
 */
public class TwitterMentionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiResponseHandlerWithRequest
{

    /**
     * Row of the most recent tap, set just before each request or dialog. onApiSuccess, showAlert
     * and archive read its adapter position when they run, so a result is always applied to
     * whichever row was tapped last.
     */
    public RecyclerView.ViewHolder holder;
    /**
     * The caller's list is stored without copying. Removals and flag changes made in onApiSuccess
     * therefore change the caller's list as well.
     */
    private final List<MentionsListResponseBean.Item> items;
    private final Context context;
    /**
     * Must hold an int under "loginId", which is sent with every request. It must also hold a
     * String under "profUniqueId", which is compared with each item's user id. Without
     * profUniqueId, getString returns null and the equals calls in the bind and reply code throw.
     */
    private final Bundle bundle;
    /**
     * One presenter per adapter. All like, retweet, archive and delete calls go through it.
     */
    public InboxPresenter inboxPresenter;
    /**
     * Points at this adapter so presenter calls made inside lambdas pass the adapter itself as the
     * callback.
     */
    private ApiResponseHandlerWithRequest handlerWithRequest;
    /**
     * Loaded once in the constructor and reused as the start icon of every row's reply label, so
     * binding does not reload it.
     */
    private Drawable replyDrawable;
    /**
     * Scratch slot written by getItemViewType and returned from it.
     */
    private int VIEW_TYPE = -1;
    /**
     * The four row codes 0 to 3 are returned by getItemViewType and matched again in
     * onCreateViewHolder and onBindViewHolder. They must stay distinct, or a holder would be cast
     * to the wrong class.
     */
    private int VIEW_TYPE_TEXT = 0;
    private int VIEW_TYPE_IMAGE = 1;
    private int VIEW_TYPE_GIF = 2;
    private int VIEW_TYPE_VIDEO = 3;
    /**
     * Host screen. The adapter reads and writes its progress dialog, reply input views, reply and
     * archive request beans, attachment fields and menu icon directly.
     */
    private final TwtrInboxDetailsFragment fragment;

    /**
     * @param context   {@link Context} used for resources, fonts and dialogs
     * @param items     List of items contains list data of the mentions API
     * @param bundle    {@link Bundle} contains the loginId and profUniqueId
     * @param fragment  {@link TwtrInboxDetailsFragment} hosting the list and the reply input
     * @description prime contructor do all necessary initialisation
     */

    public TwitterMentionsAdapter (Context context, List<MentionsListResponseBean.Item> items, Bundle bundle, TwtrInboxDetailsFragment fragment) {

        this.items = items;
        this.context = context;
        this.bundle = bundle;
        this.fragment = fragment;

        // The presenter is created here, so it exists before any row is bound and any click can
        // fire.
        inboxPresenter = new InboxPresenter ();
        // Stored so the click lambdas can pass the adapter as the response handler.
        handlerWithRequest = this;

        // AppCompatResources resolves the drawable in a way that also works for vector drawables
        // on older API levels.
        replyDrawable = AppCompatResources.getDrawable (context, R.drawable.ic_reply);
    }

    /**
     * Turns a row code into a layout and its holder class. For example, a "photo" attachment gives
     * code 1, so row_item_mentions_image is inflated and wrapped in ViewHolder1, and
     * onBindViewHolder later casts it back to ViewHolder1.
     */
    @NonNull
    @Override
    @SuppressLint ("InflateParams")
    public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_TYPE_TEXT) {
            // attachToRoot is false because the RecyclerView adds the row to the parent itself.
            // The parent is still passed so the layout's parameters are resolved against it.
            View view = LayoutInflater.from (viewGroup.getContext ()).inflate (R.layout.row_item_mentions_text, viewGroup, false);

            return new ViewHolder0 (view);
        }
        else if (viewType == VIEW_TYPE_IMAGE) {
            View view = LayoutInflater.from (viewGroup.getContext ()).inflate (R.layout.row_item_mentions_image, viewGroup, false);

            return new ViewHolder1 (view);
        }
        else if (viewType == VIEW_TYPE_GIF) {
            View view = LayoutInflater.from (viewGroup.getContext ()).inflate (R.layout.row_item_mentions_gif, viewGroup, false);

            return new ViewHolder2 (view);
        }
        else if (viewType == VIEW_TYPE_VIDEO) {
            View view = LayoutInflater.from (viewGroup.getContext ()).inflate (R.layout.row_item_mentions_video, viewGroup, false);

            return new ViewHolder3 (view);
        }
        else {
            return null;
        }
    }

    /**
     * Each of the four branches repeats the same avatar, header, message, archive, like and
     * retweet binding and the same five click handlers. The branches differ only in their media
     * section. Every visibility and color is set in both directions because holders are recycled
     * and may still carry the state of a row bound earlier.
     */
    @SuppressLint ("SetTextI18n")
    @Override
    public void onBindViewHolder (@NonNull RecyclerView.ViewHolder baseViewHolder, int position) {
        // Bound from the position given here. The click lambdas re-read items through
        // getAdapterPosition, so they see the list as it is at click time.
        MentionsListResponseBean.Item item = items.get (position);

        if (baseViewHolder.getItemViewType () == VIEW_TYPE_TEXT) {
            // This cast is safe only because onCreateViewHolder builds ViewHolder0 for the same
            // code that getItemViewType returned.
            final ViewHolder0 viewHolder = (ViewHolder0) baseViewHolder;

            // A null or empty avatar URL, or a failed Picasso load, shows the R.drawable.user
            // placeholder. The success callback does nothing, since Picasso has already placed the
            // image.
            if (!Utilities.getInstance ().checkNullity (item.getUserImage ()))
                Picasso.with (context).load (item.getUserImage ()).into (viewHolder.postAvatar, new Callback ()
                {
                    @Override
                    public void onSuccess () {

                    }

                    @Override
                    public void onError () {
                        viewHolder.postAvatar.setImageResource (R.drawable.user);
                    }
                });
            else
                viewHolder.postAvatar.setImageResource (R.drawable.user);

            viewHolder.txtAcntName.setText (item.getUserName ());
            viewHolder.txtTime.setText (item.getCreatedOn ());

            // An empty or null message hides the text view so the row collapses. The else branch
            // must set VISIBLE again, because a recycled holder may have been hidden by an earlier
            // row.
            if (Utilities.getInstance ().checkNullity (item.getMessage ()))
                viewHolder.txtPost.setVisibility (View.GONE);
            else {
                viewHolder.txtPost.setVisibility (View.VISIBLE);
                viewHolder.txtPost.setText (item.getMessage ());
            }

            // Linkify works on the text already in the view, so it must run after setText.
            // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses into
            // clickable spans.
            Linkify.addLinks (viewHolder.txtPost, Linkify.ALL);
            Utilities.getInstance ().stripUnderlines (viewHolder.txtPost);

            // Fonts are applied again on every bind through the shared Utilities instance, using
            // asset paths under fonts/.
            Utilities.getInstance ().setFont (context, viewHolder.txtAcntName, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtImageCount, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtReply, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtLike, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtRetweet, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtArchive, "fonts/Roboto-Regular.ttf");

            // The relative compound-drawable call needs API 17. On older devices this step is
            // skipped and no reply icon is set from here.
            if (Build.VERSION.SDK_INT >= 17)
                viewHolder.txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds (replyDrawable, null, null, null);

            // For the account's own mention, only delete is offered. For anyone else's mention,
            // only the archive toggle is offered. For example, if profUniqueId is "42" and the
            // item's user id is also "42", imgBtnDel is shown and txtArchive is hidden.
            if (bundle.getString ("profUniqueId").equals (item.getUserId ())) {
                viewHolder.imgBtnDel.setVisibility (View.VISIBLE);
                viewHolder.txtArchive.setVisibility (View.GONE);
            }
            else {
                viewHolder.txtArchive.setVisibility (View.VISIBLE);
                viewHolder.imgBtnDel.setVisibility (View.GONE);
            }

            // The label text is also state. archive() compares this text against txtMarkDone and
            // txtMoveInbox to decide which way to send the request, so the label must always match
            // item.getIsArchive.
            if (item.getIsArchive ()) {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMoveInbox));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_move_inbox), null, null, null);
            }
            else {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMarkDone));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_mark_done), null, null, null);
            }

            // A liked item shows a blue heart and blue count, otherwise a grey heart and grey
            // count. Both text color and icon are set in each branch so a recycled row never keeps
            // the other state.
            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getLikeCount ()))) {
                viewHolder.txtLike.setText (String.valueOf (item.getLikeCount ()));

                if (item.getIsLike ()) {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_blue), null, null, null);
                }
                else {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_unlike), null, null, null);
                }
            }
            else
                viewHolder.txtLike.setText ("0");

            // Same pattern as the like counter: the retweet count with a blue icon when retweeted,
            // and a grey icon otherwise.
            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getRetweetCount ()))) {
                viewHolder.txtRetweet.setText (String.valueOf (item.getRetweetCount ()));

                if (item.getIsRetweeted ()) {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_twitter_retweet), null, null, null);
                }
                else {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_unretweet), null, null, null);
                }
            }
            else
                viewHolder.txtRetweet.setText ("0");

            // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or before
            // layout has settled. Returning early keeps items.get from being called with -1.
            viewHolder.txtArchive.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                archive (viewHolder, viewHolder.txtArchive);
            });

            viewHolder.txtLike.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                // The progress dialog opens before the request. onApiSuccess or onApiFailure
                // closes it when the call finishes.
                Utilities.getInstance ().showDialog (fragment.dialog);

                InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                // The item's current like state decides both the request type and the boolean
                // passed to the presenter. For example, isLike true sends "unlike" with false.
                // onApiSuccess then switches on that same type string to set isLike to false and
                // store the count the server returns.
                if (items.get (viewHolder.getAdapterPosition ()).getIsLike ()) {
                    detailsRequestBean.setType ("unlike");
                    inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                }
                else {
                    detailsRequestBean.setType ("like");
                    inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                }

            });

            viewHolder.txtRetweet.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                Utilities.getInstance ().showDialog (fragment.dialog);

                InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                // Mirrors the like toggle. isRetweeted true sends "unretweet" with false,
                // otherwise "retweet" with true, and onApiSuccess updates the retweet flag and
                // count.
                if (items.get (viewHolder.getAdapterPosition ()).getIsRetweeted ()) {
                    detailsRequestBean.setType ("unretweet");
                    inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                }
                else {
                    detailsRequestBean.setType ("retweet");
                    inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                }
            });

            // Reply does not call the server. It prepares the fragment's input area and reply
            // request so the fragment can send the reply later.
            viewHolder.txtReply.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                fragment.linrInput.setAlpha (0);
                fragment.linrInput.setVisibility (View.VISIBLE);
                // Fades the input in over 400 ms. Passing null to setListener clears any listener
                // left on the view's reused animator from an earlier animation.
                fragment.linrInput.animate ().alpha (1).setDuration (400)
                        .setListener (null);

                // The attached file and the video, GIF and image URLs are cleared along with the
                // typed text, so a new reply starts with no leftover attachment from the previous
                // one.
                fragment.imgBtnAdd.setVisibility (View.VISIBLE);
                fragment.file = null;
                fragment.videoUrl = "";
                fragment.gifUrl = "";
                fragment.imageUrl = "";
                fragment.edtMessage.setText ("");
                fragment.reltvReplyTo.setVisibility (View.VISIBLE);
                // A leading space is added before the user name in the "reply to" label.
                fragment.txtReplyTo.setText (" " + items.get (viewHolder.getAdapterPosition ()).getUserName ());
                fragment.linrInput.setAlpha (0);
                fragment.txtReplyError.setVisibility (View.GONE);
                fragment.replyInboxRequestBean.setLoginId (bundle.getInt ("loginId"));
                // The reply request records the item id, the type "mention", the author's user id
                // and screen name, and the row position.
                fragment.replyInboxRequestBean.setId (item.getId ());
                fragment.replyInboxRequestBean.setType ("mention");
                fragment.replyInboxRequestBean.setUserId (item.getUserId ());
                fragment.replyInboxRequestBean.setScreenName (item.getScreenName ());
                fragment.replyInboxRequestBean.setPos (viewHolder.getAdapterPosition ());

                // For another user's mention, callArchive is set to true and a ready archive
                // request (a single "mention" id with archive true) is stored on the fragment next
                // to the reply request. For the account's own mention, callArchive is false and no
                // archive request is built.
                if (bundle.getString ("profUniqueId").equals (item.getUserId ()))
                    fragment.replyInboxRequestBean.setCallArchive (false);
                else {
                    fragment.replyInboxRequestBean.setCallArchive (true);
                    fragment.inboxArchiveRequestBean = new InboxArchiveRequestBean ();
                    fragment.inboxArchiveRequestBean.setLoginId (bundle.getInt ("loginId"));
                    List<InboxArchiveRequestBean.Id> ids = new ArrayList<> ();
                    ids.add (new InboxArchiveRequestBean.Id (item.getId (), "mention"));
                    fragment.inboxArchiveRequestBean.setIds (ids);
                    fragment.inboxArchiveRequestBean.setArchive (true);
                }
            });

            // Delete only opens a confirmation dialog. The request itself is sent from showAlert
            // after the user agrees.
            viewHolder.imgBtnDel.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                showAlert (context);
            });
        }
        else if (baseViewHolder.getItemViewType () == VIEW_TYPE_IMAGE) {
            // Photo row. It adds an attachment count badge and the first attachment's image to the
            // shared header and action binding.
            final ViewHolder1 viewHolder = (ViewHolder1) baseViewHolder;

            if (!Utilities.getInstance ().checkNullity (item.getUserImage ()))
                Picasso.with (context).load (item.getUserImage ()).into (viewHolder.postAvatar, new Callback ()
                {

                    @Override
                    public void onSuccess () {

                    }

                    @Override
                    public void onError () {
                        viewHolder.postAvatar.setImageResource (R.drawable.user);
                    }
                });
            else
                viewHolder.postAvatar.setImageResource (R.drawable.user);


            viewHolder.txtAcntName.setText (item.getUserName ());
            viewHolder.txtTime.setText (item.getCreatedOn ());

            if (Utilities.getInstance ().checkNullity (item.getMessage ()))
                viewHolder.txtPost.setVisibility (View.GONE);
            else {
                viewHolder.txtPost.setVisibility (View.VISIBLE);
                viewHolder.txtPost.setText (item.getMessage ());
            }

            Linkify.addLinks (viewHolder.txtPost, Linkify.ALL);
            Utilities.getInstance ().stripUnderlines (viewHolder.txtPost);

            viewHolder.imgPost.setVisibility (View.VISIBLE);

            // getItemViewType gives this code only when there is at least one attachment, so the
            // list is never empty here. The badge is hidden for exactly one photo. With three
            // photos it shows "3", while only the first photo is displayed.
            if (item.getAttachments ().size () == 1)
                viewHolder.txtImageCount.setVisibility (View.GONE);
            else {
                viewHolder.txtImageCount.setVisibility (View.VISIBLE);
                viewHolder.txtImageCount.setText (String.valueOf (item.getAttachments ().size ()));
            }

            // The spinner shows while Picasso loads the first photo. Both callbacks hide it, and a
            // failed load swaps in the no_image placeholder.
            if (!Utilities.getInstance ().checkNullity (item.getAttachments ().get (0).getUrl ())) {
                viewHolder.progressImg.setVisibility (View.VISIBLE);

                Picasso.with (context)
                        .load (item.getAttachments ().get (0).getUrl ())
                        .into (viewHolder.imgPost, new Callback ()
                        {
                            @Override
                            public void onSuccess () {
                                viewHolder.progressImg.setVisibility (View.GONE);
                            }

                            @Override
                            public void onError () {
                                viewHolder.progressImg.setVisibility (View.GONE);
                                viewHolder.imgPost.setImageResource (R.drawable.no_image);
                            }
                        });
            }
            else {
                // With no URL, no load is started, so the spinner is hidden here directly and the
                // placeholder is shown.
                viewHolder.progressImg.setVisibility (View.GONE);
                viewHolder.imgPost.setImageResource (R.drawable.no_image);
            }

            Utilities.getInstance ().setFont (context, viewHolder.txtAcntName, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtImageCount, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtReply, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtLike, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtRetweet, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtArchive, "fonts/Roboto-Regular.ttf");

            if (Build.VERSION.SDK_INT >= 17)
                viewHolder.txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds (replyDrawable, null, null, null);

            if (bundle.getString ("profUniqueId").equals (item.getUserId ())) {
                viewHolder.imgBtnDel.setVisibility (View.VISIBLE);
                viewHolder.txtArchive.setVisibility (View.GONE);
            }
            else {
                viewHolder.txtArchive.setVisibility (View.VISIBLE);
                viewHolder.imgBtnDel.setVisibility (View.GONE);
            }

            if (item.getIsArchive ()) {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMoveInbox));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_move_inbox), null, null, null);
            }
            else {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMarkDone));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_mark_done), null, null, null);
            }

            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getLikeCount ()))) {
                viewHolder.txtLike.setText (String.valueOf (item.getLikeCount ()));

                if (item.getIsLike ()) {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_blue), null, null, null);
                }
                else {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_unlike), null, null, null);
                }
            }
            else
                viewHolder.txtLike.setText ("0");

            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getRetweetCount ()))) {
                viewHolder.txtRetweet.setText (String.valueOf (item.getRetweetCount ()));

                if (item.getIsRetweeted ()) {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_twitter_retweet), null, null, null);
                }
                else {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_unretweet), null, null, null);
                }
            }
            else
                viewHolder.txtRetweet.setText ("0");

            // The remaining photo-row handlers behave the same as in the text row and feed the
            // same holder field and response path.
            viewHolder.txtArchive.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                archive (viewHolder, viewHolder.txtArchive);
            });

            viewHolder.txtLike.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                Utilities.getInstance ().showDialog (fragment.dialog);

                InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                if (items.get (viewHolder.getAdapterPosition ()).getIsLike ()) {
                    detailsRequestBean.setType ("unlike");
                    inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                }
                else {
                    detailsRequestBean.setType ("like");
                    inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                }

            });

            viewHolder.txtRetweet.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                Utilities.getInstance ().showDialog (fragment.dialog);

                InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                if (items.get (viewHolder.getAdapterPosition ()).getIsRetweeted ()) {
                    detailsRequestBean.setType ("unretweet");
                    inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                }
                else {
                    detailsRequestBean.setType ("retweet");
                    inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                }
            });

            viewHolder.txtReply.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                fragment.linrInput.setAlpha (0);
                fragment.linrInput.setVisibility (View.VISIBLE);
                fragment.linrInput.animate ().alpha (1).setDuration (400)
                        .setListener (null);

                fragment.imgBtnAdd.setVisibility (View.VISIBLE);
                fragment.file = null;
                fragment.videoUrl = "";
                fragment.gifUrl = "";
                fragment.imageUrl = "";
                fragment.edtMessage.setText ("");
                fragment.reltvReplyTo.setVisibility (View.VISIBLE);
                fragment.txtReplyTo.setText (" " + items.get (viewHolder.getAdapterPosition ()).getUserName ());
                fragment.linrInput.setAlpha (0);
                fragment.txtReplyError.setVisibility (View.GONE);
                fragment.replyInboxRequestBean.setLoginId (bundle.getInt ("loginId"));
                fragment.replyInboxRequestBean.setId (item.getId ());
                fragment.replyInboxRequestBean.setType ("mention");
                fragment.replyInboxRequestBean.setUserId (item.getUserId ());
                fragment.replyInboxRequestBean.setScreenName (item.getScreenName ());
                fragment.replyInboxRequestBean.setPos (viewHolder.getAdapterPosition ());

                if (bundle.getString ("profUniqueId").equals (item.getUserId ()))
                    fragment.replyInboxRequestBean.setCallArchive (false);
                else {
                    fragment.replyInboxRequestBean.setCallArchive (true);
                    fragment.inboxArchiveRequestBean = new InboxArchiveRequestBean ();
                    fragment.inboxArchiveRequestBean.setLoginId (bundle.getInt ("loginId"));
                    List<InboxArchiveRequestBean.Id> ids = new ArrayList<> ();
                    ids.add (new InboxArchiveRequestBean.Id (item.getId (), "mention"));
                    fragment.inboxArchiveRequestBean.setIds (ids);
                    fragment.inboxArchiveRequestBean.setArchive (true);
                }
            });

            viewHolder.imgBtnDel.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () == -1)
                    return;
                holder = viewHolder;
                showAlert (context);
            });
        }
        else if (baseViewHolder.getItemViewType () == VIEW_TYPE_GIF) {
            // GIF row. Its media area holds both an ImageView and a TextureVideoView, and exactly
            // one of them is made visible for each bind.
            final ViewHolder2 viewHolder = (ViewHolder2) baseViewHolder;

            // The avatar, header, message, archive, like and retweet binding below follow the text
            // row. Only the media block differs.
            if (!Utilities.getInstance ().checkNullity (item.getUserImage ()))
                Picasso.with (context).load (item.getUserImage ()).into (viewHolder.postAvatar, new Callback ()
                {

                    @Override
                    public void onSuccess () {

                    }

                    @Override
                    public void onError () {
                        viewHolder.postAvatar.setImageResource (R.drawable.user);
                    }
                });
            else
                viewHolder.postAvatar.setImageResource (R.drawable.user);


            viewHolder.txtAcntName.setText (item.getUserName ());
            viewHolder.txtTime.setText (item.getCreatedOn ());

            if (Utilities.getInstance ().checkNullity (item.getMessage ()))
                viewHolder.txtPost.setVisibility (View.GONE);
            else {
                viewHolder.txtPost.setVisibility (View.VISIBLE);
                viewHolder.txtPost.setText (item.getMessage ());
            }

            Linkify.addLinks (viewHolder.txtPost, Linkify.ALL);
            Utilities.getInstance ().stripUnderlines (viewHolder.txtPost);

            // The last four characters of the URL decide the player. For example, ".../a.gif" goes
            // to Glide in the ImageView, while ".../a.mp4" ends in ".mp4" and is played as a
            // looping video.
            if (!Utilities.getInstance ().checkNullity (item.getAttachments ().get (0).getUrl ())) {
                if (item.getAttachments ().get (0).getUrl ().substring (item.getAttachments ().get (0).getUrl ().length () - 4).equals (".gif")) {
                    viewHolder.videoPlayViewGif.setVisibility (View.GONE);
                    viewHolder.imgPost.setVisibility (View.VISIBLE);

                    // A drawable target lets Glide place an animated drawable in the view, so an
                    // animated GIF can play instead of only its first frame.
                    DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget (viewHolder.imgPost);

                    // centerCrop fills the ImageView, cropping the excess. The listener's only
                    // extra work is the placeholder set when the load fails.
                    Glide.with (context).load (item.getAttachments ().get (0).getUrl ()).apply (new RequestOptions ().centerCrop ()).listener (new RequestListener<Drawable> ()
                    {
                        @Override
                        public boolean onLoadFailed (@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            viewHolder.imgPost.setImageResource (R.drawable.no_image);
                            // Returning false means the listener does not consume the event, so
                            // Glide's own target handling still runs after this placeholder is
                            // set.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady (Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide set the loaded drawable into the target
                            // itself.
                            return false;
                        }
                    }).into (imageViewTarget);
                }
                else {
                    viewHolder.videoPlayViewGif.setVisibility (View.VISIBLE);

                    // With no MediaController, no playback controls appear. Playback starts only
                    // once the player is prepared, and looping is turned on for the MediaPlayer
                    // handed to the listener.
                    viewHolder.videoPlayViewGif.setVideoPath (item.getAttachments ().get (0).getUrl ());
                    viewHolder.videoPlayViewGif.setMediaController (null);
                    viewHolder.videoPlayViewGif.setOnPreparedListener (mp -> {
                        viewHolder.videoPlayViewGif.start ();
                        mp.setLooping (true);
                    });
                    // The image view is hidden so only the video surface takes up the media area.
                    viewHolder.imgPost.setVisibility (View.GONE);
                }
            }
            else {
                // Without a URL, the video view is hidden and the placeholder image is shown
                // instead.
                viewHolder.videoPlayViewGif.setVisibility (View.GONE);
                viewHolder.imgPost.setVisibility (View.VISIBLE);
                viewHolder.imgPost.setImageResource (R.drawable.no_image);
            }

            Utilities.getInstance ().setFont (context, viewHolder.txtAcntName, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtReply, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtLike, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtRetweet, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtArchive, "fonts/Roboto-Regular.ttf");

            if (Build.VERSION.SDK_INT >= 17)
                viewHolder.txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds (replyDrawable, null, null, null);

            if (bundle.getString ("profUniqueId").equals (item.getUserId ())) {
                viewHolder.imgBtnDel.setVisibility (View.VISIBLE);
                viewHolder.txtArchive.setVisibility (View.GONE);
            }
            else {
                viewHolder.txtArchive.setVisibility (View.VISIBLE);
                viewHolder.imgBtnDel.setVisibility (View.GONE);
            }

            if (item.getIsArchive ()) {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMoveInbox));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_move_inbox), null, null, null);
            }
            else {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMarkDone));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_mark_done), null, null, null);
            }

            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getLikeCount ()))) {
                viewHolder.txtLike.setText (String.valueOf (item.getLikeCount ()));

                if (item.getIsLike ()) {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_blue), null, null, null);
                }
                else {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_unlike), null, null, null);
                }
            }
            else
                viewHolder.txtLike.setText ("0");

            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getRetweetCount ()))) {
                viewHolder.txtRetweet.setText (String.valueOf (item.getRetweetCount ()));

                if (item.getIsRetweeted ()) {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_twitter_retweet), null, null, null);
                }
                else {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_unretweet), null, null, null);
                }
            }
            else
                viewHolder.txtRetweet.setText ("0");

            // These handlers wrap their body in a position check instead of returning early. The
            // guard against NO_POSITION is the same.
            viewHolder.txtArchive.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    archive (viewHolder, viewHolder.txtArchive);
                }
            });

            viewHolder.txtLike.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    Utilities.getInstance ().showDialog (fragment.dialog);

                    InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                    if (items.get (viewHolder.getAdapterPosition ()).getIsLike ()) {
                        detailsRequestBean.setType ("unlike");
                        inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                    }
                    else {
                        detailsRequestBean.setType ("like");
                        inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                    }
                }
            });

            viewHolder.txtRetweet.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    Utilities.getInstance ().showDialog (fragment.dialog);

                    InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                    if (items.get (viewHolder.getAdapterPosition ()).getIsRetweeted ()) {
                        detailsRequestBean.setType ("unretweet");
                        inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                    }
                    else {
                        detailsRequestBean.setType ("retweet");
                        inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                    }
                }
            });

            // Same reply preparation as in the other rows. The id, user id and screen name come
            // from the item captured at bind time, while the displayed name and position come from
            // the current adapter position.
            viewHolder.txtReply.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    fragment.linrInput.setAlpha (0);
                    fragment.linrInput.setVisibility (View.VISIBLE);
                    fragment.linrInput.animate ().alpha (1).setDuration (400)
                            .setListener (null);

                    fragment.imgBtnAdd.setVisibility (View.VISIBLE);
                    fragment.file = null;
                    fragment.videoUrl = "";
                    fragment.gifUrl = "";
                    fragment.imageUrl = "";
                    fragment.edtMessage.setText ("");
                    fragment.reltvReplyTo.setVisibility (View.VISIBLE);
                    fragment.txtReplyTo.setText (" " + items.get (viewHolder.getAdapterPosition ()).getUserName ());
                    fragment.linrInput.setAlpha (0);
                    fragment.txtReplyError.setVisibility (View.GONE);
                    fragment.replyInboxRequestBean.setLoginId (bundle.getInt ("loginId"));
                    fragment.replyInboxRequestBean.setId (item.getId ());
                    fragment.replyInboxRequestBean.setType ("mention");
                    fragment.replyInboxRequestBean.setUserId (item.getUserId ());
                    fragment.replyInboxRequestBean.setScreenName (item.getScreenName ());
                    fragment.replyInboxRequestBean.setPos (viewHolder.getAdapterPosition ());

                    if (bundle.getString ("profUniqueId").equals (item.getUserId ()))
                        fragment.replyInboxRequestBean.setCallArchive (false);
                    else {
                        fragment.replyInboxRequestBean.setCallArchive (true);
                        fragment.inboxArchiveRequestBean = new InboxArchiveRequestBean ();
                        fragment.inboxArchiveRequestBean.setLoginId (bundle.getInt ("loginId"));
                        List<InboxArchiveRequestBean.Id> ids = new ArrayList<> ();
                        ids.add (new InboxArchiveRequestBean.Id (item.getId (), "mention"));
                        fragment.inboxArchiveRequestBean.setIds (ids);
                        fragment.inboxArchiveRequestBean.setArchive (true);
                    }
                }
            });

            viewHolder.imgBtnDel.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    showAlert (context);
                }
            });
        }
        else if (baseViewHolder.getItemViewType () == VIEW_TYPE_VIDEO) {
            // Video row. It shows a still frame from the first attachment and opens a separate
            // player when the play image is tapped.
            final ViewHolder3 viewHolder = (ViewHolder3) baseViewHolder;

            if (!Utilities.getInstance ().checkNullity (item.getUserImage ()))
                Picasso.with (context).load (item.getUserImage ()).into (viewHolder.postAvatar, new Callback ()
                {

                    @Override
                    public void onSuccess () {

                    }

                    @Override
                    public void onError () {
                        viewHolder.postAvatar.setImageResource (R.drawable.user);
                    }
                });
            else
                viewHolder.postAvatar.setImageResource (R.drawable.user);


            viewHolder.txtAcntName.setText (item.getUserName ());
            viewHolder.txtTime.setText (item.getCreatedOn ());

            if (Utilities.getInstance ().checkNullity (item.getMessage ()))
                viewHolder.txtPost.setVisibility (View.GONE);
            else {
                viewHolder.txtPost.setVisibility (View.VISIBLE);
                viewHolder.txtPost.setText (item.getMessage ());
            }

            Linkify.addLinks (viewHolder.txtPost, Linkify.ALL);
            Utilities.getInstance ().stripUnderlines (viewHolder.txtPost);

            // The thumbnail frame is read synchronously during bind. Any Throwable from the frame
            // helper is caught and printed, so a bad video URL does not stop the rest of the row
            // from binding.
            if (!Utilities.getInstance ().checkNullity (item.getAttachments ().get (0).getUrl ())) {
                viewHolder.reltvImg.setVisibility (View.VISIBLE);

                try {
                    viewHolder.imgMention.setImageBitmap (Utilities.getInstance ().retriveVideoFrameFromVideo (item.getAttachments ().get (0).getUrl ()));
                } catch (Throwable throwable) {
                    throwable.printStackTrace ();
                }
            }
            else
                viewHolder.reltvImg.setVisibility (View.GONE);

            // The URL is passed to VideoViewActivity under the "video_url" extra. This listener
            // reads the item captured when the row was bound and does not touch the holder field.
            viewHolder.imgVideo.setOnClickListener (view -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    Intent intent = new Intent (context, VideoViewActivity.class);
                    intent.putExtra ("video_url", item.getAttachments ().get (0).getUrl ());
                    context.startActivity (intent);
                }
            });

            Utilities.getInstance ().setFont (context, viewHolder.txtAcntName, "fonts/Roboto-Medium.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtReply, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtLike, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtRetweet, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance ().setFont (context, viewHolder.txtArchive, "fonts/Roboto-Regular.ttf");

            if (Build.VERSION.SDK_INT >= 17)
                viewHolder.txtReply.setCompoundDrawablesRelativeWithIntrinsicBounds (replyDrawable, null, null, null);

            if (bundle.getString ("profUniqueId").equals (item.getUserId ())) {
                viewHolder.imgBtnDel.setVisibility (View.VISIBLE);
                viewHolder.txtArchive.setVisibility (View.GONE);
            }
            else {
                viewHolder.txtArchive.setVisibility (View.VISIBLE);
                viewHolder.imgBtnDel.setVisibility (View.GONE);
            }

            if (item.getIsArchive ()) {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMoveInbox));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_move_inbox), null, null, null);
            }
            else {
                viewHolder.txtArchive.setText (context.getString (R.string.txtMarkDone));
                viewHolder.txtArchive.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_mark_done), null, null, null);
            }

            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getLikeCount ()))) {
                viewHolder.txtLike.setText (String.valueOf (item.getLikeCount ()));

                if (item.getIsLike ()) {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_blue), null, null, null);
                }
                else {
                    viewHolder.txtLike.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtLike.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_heart_unlike), null, null, null);
                }
            }
            else
                viewHolder.txtLike.setText ("0");

            if (!Utilities.getInstance ().checkNullity (String.valueOf (item.getRetweetCount ()))) {
                viewHolder.txtRetweet.setText (String.valueOf (item.getRetweetCount ()));

                if (item.getIsRetweeted ()) {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.blue));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_twitter_retweet), null, null, null);
                }
                else {
                    viewHolder.txtRetweet.setTextColor (context.getResources ().getColor (R.color.gray_arrow));
                    viewHolder.txtRetweet.setCompoundDrawablesWithIntrinsicBounds (context.getResources ().getDrawable (R.drawable.ic_unretweet), null, null, null);
                }
            }
            else
                viewHolder.txtRetweet.setText ("0");

            // Archive, like, retweet, reply and delete here send the same requests as in the other
            // rows, so all four layouts share one response path.
            viewHolder.txtArchive.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    archive (viewHolder, viewHolder.txtArchive);
                }
            });

            viewHolder.txtLike.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    Utilities.getInstance ().showDialog (fragment.dialog);

                    InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                    if (items.get (viewHolder.getAdapterPosition ()).getIsLike ()) {
                        detailsRequestBean.setType ("unlike");
                        inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                    }
                    else {
                        detailsRequestBean.setType ("like");
                        inboxPresenter.like (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                    }
                }
            });

            viewHolder.txtRetweet.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    Utilities.getInstance ().showDialog (fragment.dialog);

                    InboxDetailsRequestBean detailsRequestBean = new InboxDetailsRequestBean ();

                    if (items.get (viewHolder.getAdapterPosition ()).getIsRetweeted ()) {
                        detailsRequestBean.setType ("unretweet");
                        inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, false);
                    }
                    else {
                        detailsRequestBean.setType ("retweet");
                        inboxPresenter.retweet (handlerWithRequest, bundle.getInt ("loginId"), items.get (viewHolder.getAdapterPosition ()).getId (), detailsRequestBean, true);
                    }
                }
            });

            viewHolder.txtReply.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    fragment.linrInput.setAlpha (0);
                    fragment.linrInput.setVisibility (View.VISIBLE);
                    fragment.linrInput.animate ().alpha (1).setDuration (400)
                            .setListener (null);

                    fragment.imgBtnAdd.setVisibility (View.VISIBLE);
                    fragment.file = null;
                    fragment.videoUrl = "";
                    fragment.gifUrl = "";
                    fragment.imageUrl = "";
                    fragment.edtMessage.setText ("");
                    fragment.reltvReplyTo.setVisibility (View.VISIBLE);
                    fragment.txtReplyTo.setText (" " + items.get (viewHolder.getAdapterPosition ()).getUserName ());
                    fragment.linrInput.setAlpha (0);
                    fragment.txtReplyError.setVisibility (View.GONE);
                    fragment.replyInboxRequestBean.setLoginId (bundle.getInt ("loginId"));
                    fragment.replyInboxRequestBean.setId (item.getId ());
                    fragment.replyInboxRequestBean.setType ("mention");
                    fragment.replyInboxRequestBean.setUserId (item.getUserId ());
                    fragment.replyInboxRequestBean.setScreenName (item.getScreenName ());
                    fragment.replyInboxRequestBean.setPos (viewHolder.getAdapterPosition ());

                    if (bundle.getString ("profUniqueId").equals (item.getUserId ()))
                        fragment.replyInboxRequestBean.setCallArchive (false);
                    else {
                        fragment.replyInboxRequestBean.setCallArchive (true);
                        fragment.inboxArchiveRequestBean = new InboxArchiveRequestBean ();
                        fragment.inboxArchiveRequestBean.setLoginId (bundle.getInt ("loginId"));
                        List<InboxArchiveRequestBean.Id> ids = new ArrayList<> ();
                        ids.add (new InboxArchiveRequestBean.Id (item.getId (), "mention"));
                        fragment.inboxArchiveRequestBean.setIds (ids);
                        fragment.inboxArchiveRequestBean.setArchive (true);
                    }
                }
            });

            viewHolder.imgBtnDel.setOnClickListener (v -> {
                if (viewHolder.getAdapterPosition () != -1) {
                    holder = viewHolder;
                    showAlert (context);
                }
            });
        }
    }

    /**
     * Picks the row code from the first attachment only. "photo" gives 1, "video" gives 3,
     * "animated_gif" gives 2, and no attachment list, or an empty one, gives 0. For example,
     * attachments of [animated_gif, photo] give 2, the GIF layout.
     */
    @Override
    public int getItemViewType (int position) {

        if (items.get (position).getAttachments () != null && items.get (position).getAttachments ().size () > 0) {

            switch (items.get (position).getAttachments ().get (0).getType ()) {

                case "photo":
                    VIEW_TYPE = VIEW_TYPE_IMAGE;
                    break;

                case "video":
                    VIEW_TYPE = VIEW_TYPE_VIDEO;
                    break;

                case "animated_gif":
                    VIEW_TYPE = VIEW_TYPE_GIF;
                    break;
            }
        }
        else
            VIEW_TYPE = VIEW_TYPE_TEXT;

        return VIEW_TYPE;
    }

    /**
     * @return size of the list
     * @description this returns the size of the mentions list
     */
    @Override
    public int getItemCount () {
        return items.size ();
    }

    /**
     * @param response /responseBean object from api
     * @param request  /requestBean object to get parameters
     * @description gets result from the delete, archive, like and retweet API calls
     */

    @Override
    public void onApiSuccess (Response response, Object request) {

        // An unsuccessful HTTP status, or a tapped row that no longer has a position, closes the
        // dialog, shows the failure toast and leaves every item unchanged. This relies on holder
        // having been set by a click before any request was made.
        if (!response.isSuccessful () || holder.getAdapterPosition () == -1) {
            Utilities.getInstance ().dismissDialog (fragment.dialog, context);
            Utilities.getInstance ().showToast (context, context.getString (R.string.toast_websrvc_fail));

            return;
        }

        // The body class shows which kind of call answered. CommonResponseBean comes from delete
        // and archive, and LikeCountResponseBean comes from like and retweet.
        if (response.body () instanceof CommonResponseBean) {
            // Delete passes a null request object (see showAlert), so null here means a delete
            // succeeded.
            if (request == null) {
                Utilities.getInstance ().dismissDialog (fragment.dialog, context);

                // The position is read before notifyItemRemoved is called, so the removal and the
                // notification use the same index.
                items.remove (holder.getAdapterPosition ());

                notifyItemRemoved (holder.getAdapterPosition ());
            }
            else if (request instanceof InboxArchiveRequestBean) {
                InboxArchiveRequestBean archiveRequestBean = (InboxArchiveRequestBean) request;

                // The update is applied only if the first id in the request still matches the item
                // at the holder's current position. This keeps a late response from flagging a
                // different item after the list has shifted.
                if (archiveRequestBean.getIds ().size () > 0 && holder.getAdapterPosition () != -1 && archiveRequestBean.getIds ().get (0).getId ().equals (items.get (holder.getAdapterPosition ()).getId ())) {
                    items.get (holder.getAdapterPosition ()).setIsArchive (archiveRequestBean.getArchive ());

                    // Re-binding the row flips its label and icon between Mark Done and Move to
                    // Inbox to match the new isArchive value.
                    notifyItemChanged (holder.getAdapterPosition ());

                    // Copies the new archive state, matched by id, into the shared filtered inbox
                    // list held in AppConstants.
                    for (InboxListResponseBean.List list : AppConstants.twtrFilteredInboxLists) {
                        if (list.getId ().equals (archiveRequestBean.getIds ().get (0).getId ()))
                            list.setIsArchive (archiveRequestBean.getArchive ());
                    }

                    // For the item marked as current, the fragment's menu icon also changes. Its
                    // tag is set to the same label string that archive() compares against.
                    if (items.get (holder.getAdapterPosition ()).isCurrentItem ()) {
                        if (archiveRequestBean.getArchive ()) {
                            fragment.imgMenu.setImageResource (R.drawable.ic_move_to_inbox);
                            fragment.imgMenu.setTag (context.getString (R.string.txtMoveInbox));
                        }
                        else {
                            fragment.imgMenu.setImageResource (R.drawable.ic_mark_as_done);
                            fragment.imgMenu.setTag (context.getString (R.string.txtMarkDone));
                        }
                    }
                }
            }
        }
        else if (response.body () instanceof LikeCountResponseBean) {
            // The request's type string decides which flag to set. The count always comes from the
            // server response, not from local arithmetic. For example, "like" with a returned
            // count of 15 sets isLike to true and likeCount to 15, and the re-bound row then shows
            // a blue heart and "15".
            Utilities.getInstance ().dismissDialog (fragment.dialog, context);

            switch (((InboxDetailsRequestBean) request).getType ()) {
                case "unlike":
                    items.get (holder.getAdapterPosition ()).setIsLike (false);
                    items.get (holder.getAdapterPosition ()).setLikeCount (((LikeCountResponseBean) response.body ()).getResponse ().getCount ());
                    break;

                case "like":
                    items.get (holder.getAdapterPosition ()).setIsLike (true);
                    items.get (holder.getAdapterPosition ()).setLikeCount (((LikeCountResponseBean) response.body ()).getResponse ().getCount ());
                    break;

                case "unretweet":
                    items.get (holder.getAdapterPosition ()).setIsRetweeted (false);
                    items.get (holder.getAdapterPosition ()).setRetweetCount (((LikeCountResponseBean) response.body ()).getResponse ().getCount ());
                    break;

                case "retweet":
                    items.get (holder.getAdapterPosition ()).setIsRetweeted (true);
                    items.get (holder.getAdapterPosition ()).setRetweetCount (((LikeCountResponseBean) response.body ()).getResponse ().getCount ());
                    break;

            }

            // A single re-bind after the switch refreshes whichever counter changed.
            notifyItemChanged (holder.getAdapterPosition ());
        }
    }

    /**
     * @param t /throwable object
     * @description dismisses the progress dialog and shows a failure toast
     */
    @Override
    public void onApiFailure (Throwable t) {

        // No item is changed on failure, so the row keeps showing its state from before the tap.
        Utilities.getInstance ().dismissDialog (fragment.dialog, context);
        Utilities.getInstance ().showToast (context, context.getString (R.string.toast_websrvc_fail));
    }

    /**
     * @param context override {@link Context}
     * @description this gets called when a user wants to delete a message from the mentions list
     */
    private void showAlert (Context context) {

        // A Yes/No confirmation dialog built with MaterialDialog. The delete request is sent only
        // after Yes, and only when a network connection is reported.
        new MaterialDialog.Builder (context).content (context.getString (R.string.alert_twtr_del_inbox_item)).positiveText (context.getString (R.string.btn_Yes)).negativeText (context.getString (R.string.btn_No))
                .onPositive ((dialog, which) -> {
                    if (Utilities.getInstance ().isInternetConnected (context)) {
                        // The progress dialog opens here, not on the first tap, so declining the
                        // confirmation leaves no dialog open.
                        Utilities.getInstance ().showDialog (fragment.dialog);

                        // An open reply input is closed before the item it may refer to is
                        // removed.
                        if (fragment.linrInput.getVisibility () == View.VISIBLE)
                            fragment.linrInput.setVisibility (View.GONE);

                        // The holder position is read when Yes is pressed, not when the dialog
                        // opened. The "tweet" type and null request go to the presenter, and
                        // onApiSuccess relies on that null to recognize a delete.
                        inboxPresenter.deleteInbox (this, bundle.getInt ("loginId"), items.get (holder.getAdapterPosition ()).getId (), "tweet", null);
                    }
                    else
                        Utilities.getInstance ().showToast (context, context.getString (R.string.toast_no_internet));
                })
                .onNegative ((dialog, which) -> {
                    // No is a plain dismiss: nothing is sent and no item changes.
                    dialog.dismiss ();
                })
                .show ();
    }


    /**
     * Holder for the text-only row. Its view lookups run once per holder instead of on every bind.
     * Each id must exist in row_item_mentions_text, or findViewById returns null for that field.
     */
    public class ViewHolder0 extends RecyclerView.ViewHolder {

        CircleImageView postAvatar;
        TextView txtAcntName, txtTime, txtPost, txtReply, txtRetweet, txtImageCount, txtLike, txtArchive;
        ImageButton imgBtnDel;

        /**
         * @param view contains the instance reference of the resource to be inflated
         * @description constructor helps in initialization of the object
         */
        ViewHolder0 (View view) {
            super (view);
            postAvatar = view.findViewById (R.id.postAvatar);
            txtAcntName = view.findViewById (R.id.txtAcntName);
            txtTime = view.findViewById (R.id.txtTime);
            txtPost = view.findViewById (R.id.txtPost);
            txtReply = view.findViewById (R.id.txtReply);
            txtRetweet = view.findViewById (R.id.txtRetweet);
            txtImageCount = view.findViewById (R.id.txtImageCount);
            txtLike = view.findViewById (R.id.txtLike);
            txtArchive = view.findViewById (R.id.txtArchive);
            imgBtnDel = view.findViewById (R.id.imgBtnDel);

        }
    }

    /**
     * Holder for the photo row. It adds the image, its loading spinner and the count badge to the
     * common header and action views.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        CircleImageView postAvatar;
        TextView txtAcntName, txtTime, txtPost, txtReply, txtRetweet, txtImageCount, txtLike, txtArchive;
        ImageButton imgBtnDel;
        ImageView imgPost;
        MaterialProgressBar progressImg;
        RelativeLayout reltvImg;


        /**
         * @param view contains the instance reference of the resource to be inflated
         * @description constructor helps in initialization of the object
         */
        ViewHolder1 (View view) {
            super (view);
            postAvatar = view.findViewById (R.id.postAvatar);
            progressImg = view.findViewById (R.id.progressImg);
            txtAcntName = view.findViewById (R.id.txtAcntName);
            txtTime = view.findViewById (R.id.txtTime);
            txtPost = view.findViewById (R.id.txtPost);
            txtReply = view.findViewById (R.id.txtReply);
            txtRetweet = view.findViewById (R.id.txtRetweet);
            txtImageCount = view.findViewById (R.id.txtImageCount);
            txtLike = view.findViewById (R.id.txtLike);
            txtArchive = view.findViewById (R.id.txtArchive);
            imgBtnDel = view.findViewById (R.id.imgBtnDel);
            imgPost = view.findViewById (R.id.imgPost);
            reltvImg = view.findViewById (R.id.reltvImg);
        }
    }

    /**
     * Holder for the GIF row. It keeps both an ImageView and a TextureVideoView, and binding shows
     * only one of them for each item.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        CircleImageView postAvatar;
        TextView txtAcntName, txtTime, txtPost, txtReply, txtRetweet, txtLike, txtArchive;
        TextureVideoView videoPlayViewGif;
        ImageButton imgBtnDel;
        ImageView imgPost;


        /**
         * @param view contains the instance reference of the resource to be inflated
         * @description constructor helps in initialization of the object
         */
        ViewHolder2 (View view) {
            super (view);
            postAvatar = view.findViewById (R.id.postAvatar);
            txtAcntName = view.findViewById (R.id.txtAcntName);
            txtTime = view.findViewById (R.id.txtTime);
            txtPost = view.findViewById (R.id.txtPost);
            txtReply = view.findViewById (R.id.txtReply);
            txtRetweet = view.findViewById (R.id.txtRetweet);
            txtLike = view.findViewById (R.id.txtLike);
            txtArchive = view.findViewById (R.id.txtArchive);
            videoPlayViewGif = view.findViewById (R.id.video_player_view_gif);
            imgBtnDel = view.findViewById (R.id.imgBtnDel);
            imgPost = view.findViewById (R.id.imgPost);
        }
    }

    /**
     * Holder for the video row. imgMention shows the still frame, and imgVideo is the tap target
     * that opens the player.
     */
    public class ViewHolder3 extends RecyclerView.ViewHolder {

        CircleImageView postAvatar;
        TextView txtAcntName, txtTime, txtPost, txtReply, txtRetweet, txtLike, txtArchive;
        ImageButton imgBtnDel;
        ImageView imgMention, imgVideo;
        MaterialProgressBar progressImg;
        RelativeLayout reltvImg;


        /**
         * @param view contains the instance reference of the resource to be inflated
         * @description constructor helps in initialization of the object
         */
        ViewHolder3 (View view) {
            super (view);
            postAvatar = view.findViewById (R.id.postAvatar);
            txtAcntName = view.findViewById (R.id.txtAcntName);
            txtTime = view.findViewById (R.id.txtTime);
            txtPost = view.findViewById (R.id.txtPost);
            txtReply = view.findViewById (R.id.txtReply);
            txtRetweet = view.findViewById (R.id.txtRetweet);
            txtLike = view.findViewById (R.id.txtLike);
            txtArchive = view.findViewById (R.id.txtArchive);
            imgMention = view.findViewById (R.id.imgMention);
            imgVideo = view.findViewById (R.id.imgVideo);
            imgBtnDel = view.findViewById (R.id.imgBtnDel);
            progressImg = view.findViewById (R.id.progressImg);
            reltvImg = view.findViewById (R.id.reltvImg);
        }
    }

    /**
     * @param holder     {@link RecyclerView.ViewHolder} of the selected row
     * @param txtArchive {@link TextView} whose label decides whether to archive or move back to inbox
     * @description helps in manipulation of archive/inArchive
     */
    private void archive (RecyclerView.ViewHolder holder, TextView txtArchive) {

        // Builds a one-id request for the item at the holder's current position, tagged with the
        // type "mention".
        InboxArchiveRequestBean archiveRequestBean = new InboxArchiveRequestBean ();

        archiveRequestBean.setLoginId (bundle.getInt ("loginId"));
        List<InboxArchiveRequestBean.Id> ids = new ArrayList<> ();
        ids.add (new InboxArchiveRequestBean.Id (items.get (holder.getAdapterPosition ()).getId (), "mention"));
        archiveRequestBean.setIds (ids);

        // The visible label sets the direction. "Mark Done" sends archive true, and "Move to
        // Inbox" sends archive false. onBindViewHolder keeps the label in step with isArchive.
        if (txtArchive.getText ().toString ().equals (context.getString (R.string.txtMarkDone)))
            archiveRequestBean.setArchive (true);
        else if (txtArchive.getText ().toString ().equals (context.getString (R.string.txtMoveInbox)))
            archiveRequestBean.setArchive (false);

        // The response comes back to onApiSuccess with this same bean as the request. That method
        // reads the id and the archive flag from it to update the matching item.
        inboxPresenter.archive (handlerWithRequest, archiveRequestBean);
    }

    /**
     * @param position holds the current position of the list which is being displayed
     * @description each item is received as long value to distinct between the ids
     */
    @Override
    public long getItemId (int position) {

        // The string id is parsed as a long. For example, "1234567890123" becomes 1234567890123L,
        // while an id that is not numeric makes Long.valueOf throw NumberFormatException.
        return Long.valueOf (items.get (position).getId ());
    }
}
