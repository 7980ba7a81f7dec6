/*
 * Shows a message's media attachments (photos, videos and animated GIFs) as rows of a
 * RecyclerView, using sixteen row layouts. The layout for each row depends on four things: whether
 * the rows are outgoing, the isSenderChanged flag, the attachment's type prefix and, for photos
 * only, whether it has a caption. getItemViewType computes the layout code, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder fills that holder from the
 * attachment at the same position. A photo with no decoded bitmap shows a loader image and asks
 * InboxPresenter for its media, passing the adapter position as the request. onApiSuccess decodes
 * the base64 reply into a Bitmap, stores it on that attachment and calls notifyItemChanged, so the
 * next bind draws the bitmap instead of asking again. Videos show a Picasso-loaded image and open
 * VideoViewActivity on tap, while GIFs play silently on a loop in a TextureVideoView.
 */
package welnetro.co.socialinbox.twitter.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.sprylab.android.widget.TextureVideoView;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Response;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;
import welnetro.co.socialinbox.common.model.MediaSecureResponseBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;

/**
 * Implements ApiResponseHandlerWithRequest so the presenter can return each media reply together
 * with the request object it was given. The adapter is therefore both the row binder and the
 * callback target, and the request object is the row position that the reply belongs to.
 */
public class TwitterAttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiResponseHandlerWithRequest {

    /**
     * Positions sent to the presenter index into this list, and onApiSuccess writes decoded
     * bitmaps back into its elements, so the list also serves as the store of fetched images. It
     * must be non-null because getItemCount reads its size.
     */
    private List<InboxMessagesListBean.Attachment> items;
    /**
     * Both flags are fixed in the constructor and apply to every row. isSender chooses the
     * outgoing layouts over the incoming ones. isSenderChanged chooses the plain layouts when true
     * and the "MORE" layouts when false; the "MORE" layouts add a time label that a tap on the
     * bubble shows or hides.
     */
    private boolean isSenderChanged, isSender;
    private Context context;
    /**
     * One presenter is created per adapter. It is used only to fetch photo media, with this
     * adapter passed as the handler for the reply.
     */
    private InboxPresenter inboxPresenter;
    /**
     * Each media request reads the int "loginId" from this bundle; Bundle.getInt returns 0 when
     * that key is absent.
     */
    private Bundle bundle;

    /**
     * Package-private, so only classes in this package can build the adapter. The list, context
     * and bundle are kept as the references passed in, not copied.
     */
    TwitterAttachmentsAdapter(Context context, List<InboxMessagesListBean.Attachment> items, boolean isSender, boolean isSenderChanged, Bundle bundle) {
        this.items = items;
        this.context = context;
        this.isSenderChanged = isSenderChanged;
        this.isSender = isSender;
        this.bundle = bundle;
        this.inboxPresenter = new InboxPresenter();
    }

    /**
     * Scratch field that getItemViewType writes and then returns. onCreateViewHolder and
     * onBindViewHolder never read it; they use the code RecyclerView hands them.
     */
    private int VIEW_TYPE = -1;
    /**
     * Layout codes 0 to 15. Each code is tested in both onCreateViewHolder and onBindViewHolder,
     * so a new code must be distinct from the others and handled in both methods or its rows get
     * no holder or no binding.
     */
    private int
            VIEW_TYPE_IMAGE_SENDER = 0,
            VIEW_TYPE_GIF_SENDER = 1,
            VIEW_TYPE_IMAGE_RECEIVER = 2,
            VIEW_TYPE_GIF_RECEIVER = 3,
            VIEW_TYPE_MORE_IMAGE_RECEIVER = 4,
            VIEW_TYPE_MORE_GIF_RECEIVER = 5,
            VIEW_TYPE_MORE_IMAGE_SENDER = 6,
            VIEW_TYPE_MORE_GIF_SENDER = 7,
            VIEW_TYPE_MORE_VIDEO_RECEIVER = 8,
            VIEW_TYPE_VIDEO_RECEIVER = 9,
            VIEW_TYPE_MORE_VIDEO_SENDER = 10,
            VIEW_TYPE_VIDEO_SENDER = 11,
            VIEW_TYPE_MORE_IMG_CAP_RECEIVER = 12,
            VIEW_TYPE_IMG_CAP_RECEIVER = 13,
            VIEW_TYPE_MORE_IMG_CAP_SENDER = 14,
            VIEW_TYPE_IMG_CAP_SENDER = 15;

    /**
     * Turns the code from getItemViewType into one inflated layout and its holder class. For
     * example, code 13 (incoming captioned photo) inflates the incoming captioned-image layout and
     * wraps it in ViewHolderImageCapReceiver. Inflating with attachToRoot false lets the parent
     * supply layout params while RecyclerView attaches the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Incoming rows come first, then outgoing, then captioned; because every code is distinct,
        // the order of these tests does not change which branch runs.
        if (viewType == VIEW_TYPE_IMAGE_RECEIVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_twtr_image_conversation, parent, false);
            return new ViewHolderImageReceiver(view);
        } else if (viewType == VIEW_TYPE_MORE_IMAGE_RECEIVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_twtr_more_image_conversation, parent, false);
            return new ViewHolderMoreImageReceiver(view);
        } else if (viewType == VIEW_TYPE_GIF_RECEIVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_gif_conversation, parent, false);
            return new ViewHolderGifReceiver(view);
        } else if (viewType == VIEW_TYPE_MORE_GIF_RECEIVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_more_gif_conversation, parent, false);
            return new ViewHolderMoreGifReceiver(view);
        } else if (viewType == VIEW_TYPE_IMAGE_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_twtr_image_conversation, parent, false);
            return new ViewHolderImageSender(view);
        } else if (viewType == VIEW_TYPE_GIF_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_gif_conversation, parent, false);
            return new ViewHolderGifSender(view);
        } else if (viewType == VIEW_TYPE_MORE_IMAGE_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_twtr_more_image_conversation, parent, false);
            return new ViewHolderMoreImageSender(view);
        } else if (viewType == VIEW_TYPE_MORE_GIF_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_more_gif_conversation, parent, false);
            return new ViewHolderMoreGifSender(view);
        } else if (viewType == VIEW_TYPE_MORE_VIDEO_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_more_video_conversation, parent, false);
            return new ViewHolderMoreVideoSender(view);
        } else if (viewType == VIEW_TYPE_VIDEO_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_video_conversation, parent, false);
            return new ViewHolderVideoSender(view);
        } else if (viewType == VIEW_TYPE_MORE_VIDEO_RECEIVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_more_video_conversation, parent, false);
            return new ViewHolderMoreVideoReceiver(view);
        } else if (viewType == VIEW_TYPE_VIDEO_RECEIVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_video_conversation, parent, false);
            return new ViewHolderVideoReceiver(view);
        } else if (viewType == VIEW_TYPE_IMG_CAP_RECEIVER) {
            // The four captioned-photo codes use layouts that have a txtCaption view, which the
            // caption step in onBindViewHolder depends on.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_twtr_captioned_image, parent, false);
            return new ViewHolderImageCapReceiver(view);
        }else if (viewType == VIEW_TYPE_MORE_IMG_CAP_RECEIVER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_twtr_more_captioned_image, parent, false);
            return new ViewHolderMoreImageCapReceiver(view);
        } else if (viewType == VIEW_TYPE_IMG_CAP_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_twtr_captioned_image, parent, false);
            return new ViewHolderImageCapSender(view);
        }else if (viewType == VIEW_TYPE_MORE_IMG_CAP_SENDER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_twtr_more_cationaed_image, parent, false);
            return new ViewHolderMoreImageCapSender(view);
        }
        return null;
    }

    /**
     * Branches on holder.getItemViewType(), which is the code the holder was created with, so each
     * cast below matches the class onCreateViewHolder built for it. Holders are reused across
     * positions, so each branch sets media, caption visibility and listeners on every bind rather
     * than relying on an earlier bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Final so the click lambdas below capture the attachment bound now; binding the holder to
        // another position replaces those listeners.
        final InboxMessagesListBean.Attachment bean = items.get(position);
        if (holder.getItemViewType() == VIEW_TYPE_IMAGE_RECEIVER) {
            ViewHolderImageReceiver imageViewHolder = (ViewHolderImageReceiver) holder;
            // A non-null bitmap means onApiSuccess has already decoded this attachment's media, so
            // the row shows it directly and sends no request.
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(imageViewHolder.imgConversation);
            } else {
                // With no bitmap yet, asks the presenter for the media using the login id, the
                // attachment URL and the holder's current adapter position. That position comes
                // back as the request in onApiSuccess, where it indexes items. A request goes out
                // on every bind that finds no bitmap, so scrolling a row back in before its reply
                // arrives asks again.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), imageViewHolder.getAdapterPosition());
                // Wraps the ImageView so the loader drawable fills it until the row is rebound
                // with a bitmap. Glide clears the earlier request on the same view when it loads
                // into it again, so the bitmap load replaces the loader.
                DrawableImageViewTarget target = new DrawableImageViewTarget(imageViewHolder.imgConversation);
                // Both listener methods return false, so Glide carries on with its own handling:
                // it sets the drawable on success and applies its normal failure handling on
                // error.
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_IMAGE_RECEIVER) {
            ViewHolderMoreImageReceiver moreImageViewHolder = (ViewHolderMoreImageReceiver) holder;
            // The time text is refreshed on every bind, and the bubble tap below switches it
            // between shown and hidden.
            moreImageViewHolder.messageTime.setText(bean.getTime());
            // GONE becomes VISIBLE and gets the Roboto Regular font at that moment; VISIBLE
            // becomes GONE. INVISIBLE matches neither test and is left as it is.
            moreImageViewHolder.bubble.setOnClickListener(v -> {
                if (moreImageViewHolder.messageTime.getVisibility() == View.GONE) {
                    moreImageViewHolder.messageTime.setVisibility(View.VISIBLE);
                    Utilities.getInstance().setFont(context, moreImageViewHolder.messageTime, "fonts/Roboto-Regular.ttf");
                } else if (moreImageViewHolder.messageTime.getVisibility() == View.VISIBLE) {
                    moreImageViewHolder.messageTime.setVisibility(View.GONE);
                }
            });
            // Same bitmap-or-request path as the plain incoming photo: draw the stored bitmap, or
            // ask for the media and show the loader.
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(moreImageViewHolder.imgConversation);
            } else {
                // The position sent here is the one onApiSuccess will update and refresh.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), moreImageViewHolder.getAdapterPosition());
                DrawableImageViewTarget target = new DrawableImageViewTarget(moreImageViewHolder.imgConversation);
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_IMAGE_SENDER) {
            // Outgoing plain photo: the same load-or-request path, with no time label or caption
            // in this layout.
            ViewHolderImageSender imageViewHolder = (ViewHolderImageSender) holder;
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(imageViewHolder.imgConversation);
            } else {
                // The login id comes from the shared bundle on every request, not once per
                // adapter.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), imageViewHolder.getAdapterPosition());
                DrawableImageViewTarget target = new DrawableImageViewTarget(imageViewHolder.imgConversation);
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_IMAGE_SENDER) {
            // Outgoing "MORE" photo: the time label gets its font at bind time, so the tap toggle
            // below only changes visibility.
            ViewHolderMoreImageSender moreImageViewHolder = (ViewHolderMoreImageSender) holder;
            moreImageViewHolder.messageTime.setText(bean.getTime());
            Utilities.getInstance().setFont(context, moreImageViewHolder.messageTime, "fonts/Roboto-Regular.ttf");
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(moreImageViewHolder.imgConversation);
            } else {
                // Same request-and-loader path as the other photo rows; the reply refreshes this
                // position.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), moreImageViewHolder.getAdapterPosition());
                DrawableImageViewTarget target = new DrawableImageViewTarget(moreImageViewHolder.imgConversation);
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
            // Tap toggle for the time label, without the font call, because the font was already
            // applied when the row was bound.
            moreImageViewHolder.bubble.setOnClickListener(v -> {
                if (moreImageViewHolder.messageTime.getVisibility() == View.GONE) {
                    moreImageViewHolder.messageTime.setVisibility(View.VISIBLE);
                } else if (moreImageViewHolder.messageTime.getVisibility() == View.VISIBLE) {
                    moreImageViewHolder.messageTime.setVisibility(View.GONE);
                }
            });
        }  else if (holder.getItemViewType() == VIEW_TYPE_IMG_CAP_RECEIVER) {
            // Incoming captioned photo: loads media the same way as the plain photo rows, then
            // fills the caption.
            ViewHolderImageCapReceiver viewHolderImageCap = (ViewHolderImageCapReceiver) holder;
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(viewHolderImageCap.imgConversation);
            } else {
                // Request keyed by the current adapter position, like the other photo rows.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), viewHolderImageCap.getAdapterPosition());
                DrawableImageViewTarget target = new DrawableImageViewTarget(viewHolderImageCap.imgConversation);
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
            // The caption is shown only when checkNullity reports it as not null-like; otherwise
            // it is hidden. Both branches set visibility because a reused holder may still show
            // the caption of the attachment it last displayed.
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                viewHolderImageCap.txtCaption.setVisibility(View.VISIBLE);
                viewHolderImageCap.txtCaption.setText(bean.getCaption());
                // Linkify.ALL turns recognizable web addresses, email addresses and phone numbers
                // in the caption into clickable spans; it must run after setText because it works
                // on the text already set.
                Linkify.addLinks(viewHolderImageCap.txtCaption, Linkify.ALL);
                // Runs after Linkify, so it sees the caption text that now carries the link spans.
                Utilities.getInstance().stripUnderlines(viewHolderImageCap.txtCaption);
                // The font is applied on each bind of a visible caption, so reused holders get it
                // as well.
                Utilities.getInstance().setFont(context , viewHolderImageCap.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                viewHolderImageCap.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_IMG_CAP_RECEIVER) {
            // Incoming "MORE" captioned photo: combines the time-label toggle, the photo load or
            // request, and the caption step.
            ViewHolderMoreImageCapReceiver moreImageViewHolderCap = (ViewHolderMoreImageCapReceiver) holder;
            moreImageViewHolderCap.messageTime.setText(bean.getTime());
            // Same toggle rule as the other incoming "MORE" rows: the font is set when the label
            // is revealed.
            moreImageViewHolderCap.bubble.setOnClickListener(v -> {
                if (moreImageViewHolderCap.messageTime.getVisibility() == View.GONE) {
                    moreImageViewHolderCap.messageTime.setVisibility(View.VISIBLE);
                    Utilities.getInstance().setFont(context, moreImageViewHolderCap.messageTime, "fonts/Roboto-Regular.ttf");
                } else if (moreImageViewHolderCap.messageTime.getVisibility() == View.VISIBLE) {
                    moreImageViewHolderCap.messageTime.setVisibility(View.GONE);
                }
            });
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(moreImageViewHolderCap.imgConversation);
            } else {
                // The position is captured now, at bind time, to be matched with the reply later.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), moreImageViewHolderCap.getAdapterPosition());
                DrawableImageViewTarget target = new DrawableImageViewTarget(moreImageViewHolderCap.imgConversation);
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
            // Caption handled the same way as the plain captioned rows: shown, linkified and
            // styled when present, hidden otherwise.
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                moreImageViewHolderCap.txtCaption.setVisibility(View.VISIBLE);
                moreImageViewHolderCap.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(moreImageViewHolderCap.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(moreImageViewHolderCap.txtCaption);
                Utilities.getInstance().setFont(context , moreImageViewHolderCap.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                moreImageViewHolderCap.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_IMG_CAP_SENDER) {
            // Outgoing captioned photo: media and caption handled exactly as in the incoming
            // captioned branch.
            ViewHolderImageCapSender viewHolderImageCap = (ViewHolderImageCapSender) holder;
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(viewHolderImageCap.imgConversation);
            } else {
                // The reply for this request comes back through onApiSuccess with this position.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), viewHolderImageCap.getAdapterPosition());
                DrawableImageViewTarget target = new DrawableImageViewTarget(viewHolderImageCap.imgConversation);
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
            // Hiding the view when there is no caption keeps a reused holder from showing stale
            // text.
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                viewHolderImageCap.txtCaption.setVisibility(View.VISIBLE);
                viewHolderImageCap.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(viewHolderImageCap.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(viewHolderImageCap.txtCaption);
                Utilities.getInstance().setFont(context , viewHolderImageCap.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                viewHolderImageCap.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_IMG_CAP_SENDER) {
            // Outgoing "MORE" captioned photo: the time font is set at bind time and set again
            // each time the tap reveals the label.
            ViewHolderMoreImageCapSender moreImageViewHolderCap = (ViewHolderMoreImageCapSender) holder;
            moreImageViewHolderCap.messageTime.setText(bean.getTime());
            Utilities.getInstance().setFont(context, moreImageViewHolderCap.messageTime, "fonts/Roboto-Regular.ttf");
            if (bean.getBitmap() != null) {
                Glide.with(context).load(bean.getBitmap()).into(moreImageViewHolderCap.imgConversation);
            } else {
                // The loader stays in place until onApiSuccess stores a decodable bitmap and
                // refreshes this position.
                inboxPresenter.getTwtrConversationMedia(this, bundle.getInt("loginId"), bean.getUrl(), moreImageViewHolderCap.getAdapterPosition());
                DrawableImageViewTarget target = new DrawableImageViewTarget(moreImageViewHolderCap.imgConversation);
                Glide.with(context).load(R.drawable.video_loader).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(target);
            }
            // Toggles the time label between GONE and VISIBLE, applying the font on each reveal.
            moreImageViewHolderCap.bubble.setOnClickListener(v -> {
                if (moreImageViewHolderCap.messageTime.getVisibility() == View.GONE) {
                    moreImageViewHolderCap.messageTime.setVisibility(View.VISIBLE);
                    Utilities.getInstance().setFont(context, moreImageViewHolderCap.messageTime, "fonts/Roboto-Regular.ttf");
                } else if (moreImageViewHolderCap.messageTime.getVisibility() == View.VISIBLE) {
                    moreImageViewHolderCap.messageTime.setVisibility(View.GONE);
                }
            });
            // The caption step comes after the media and toggle setup; it does not depend on them.
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                moreImageViewHolderCap.txtCaption.setVisibility(View.VISIBLE);
                moreImageViewHolderCap.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(moreImageViewHolderCap.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(moreImageViewHolderCap.txtCaption);
                Utilities.getInstance().setFont(context , moreImageViewHolderCap.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                moreImageViewHolderCap.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_VIDEO_SENDER) {
            // Outgoing "MORE" video: the image view is filled by Picasso straight from the
            // attachment URL. Video rows never use the bitmap field or the presenter request.
            ViewHolderMoreVideoSender moreVideoViewHolder = (ViewHolderMoreVideoSender) holder;
            moreVideoViewHolder.messageTime.setText(bean.getTime());
            Utilities.getInstance().setFont(context, moreVideoViewHolder.messageTime, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, moreVideoViewHolder.messageTime, "fonts/Roboto-Regular.ttf");
            // Both Picasso callbacks are empty, so success or failure only affects what Picasso
            // itself puts into the view.
            Picasso.with(context).load(bean.getUrl()).into(moreVideoViewHolder.imgConversation, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
            // Tapping the play image opens VideoViewActivity, passing the attachment URL under the
            // "video_url" extra; the context given to the constructor is used to start it.
            moreVideoViewHolder.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", bean.getUrl());
                context.startActivity(intent);
            });
            // Caption rule as in the photo rows; video layouts always have a caption view, so the
            // caption does not change which layout is chosen.
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                moreVideoViewHolder.txtCaption.setVisibility(View.VISIBLE);
                moreVideoViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(moreVideoViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(moreVideoViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , moreVideoViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                moreVideoViewHolder.txtCaption.setVisibility(View.GONE);
            }
            // Bubble tap shows or hides the time label, whose font was set when the row was bound.
            moreVideoViewHolder.bubble.setOnClickListener(v -> {
                if (moreVideoViewHolder.messageTime.getVisibility() == View.GONE) {
                    moreVideoViewHolder.messageTime.setVisibility(View.VISIBLE);
                } else if (moreVideoViewHolder.messageTime.getVisibility() == View.VISIBLE) {
                    moreVideoViewHolder.messageTime.setVisibility(View.GONE);
                }
            });
        } else if (holder.getItemViewType() == VIEW_TYPE_VIDEO_SENDER) {
            // Outgoing plain video: Picasso image, caption and play tap, with no time label.
            ViewHolderVideoSender videoViewHolder = (ViewHolderVideoSender) holder;
            Picasso.with(context).load(bean.getUrl()).into(videoViewHolder.imgConversation, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                videoViewHolder.txtCaption.setVisibility(View.VISIBLE);
                videoViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(videoViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(videoViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , videoViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                videoViewHolder.txtCaption.setVisibility(View.GONE);
            }
            // The lambda captures this bind's bean, so a reused holder opens the video of the
            // attachment it currently shows.
            videoViewHolder.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", bean.getUrl());
                context.startActivity(intent);
            });
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_VIDEO_RECEIVER) {
            // Incoming "MORE" video: same parts as the outgoing one, with the time font applied at
            // bind.
            ViewHolderMoreVideoReceiver moreVideoViewHolder = (ViewHolderMoreVideoReceiver) holder;
            moreVideoViewHolder.messageTime.setText(bean.getTime());
            Utilities.getInstance().setFont(context, moreVideoViewHolder.messageTime, "fonts/Roboto-Regular.ttf");
            Picasso.with(context).load(bean.getUrl()).into(moreVideoViewHolder.imgConversation, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
            // Same play-tap behaviour as the other video rows, using the "video_url" extra.
            moreVideoViewHolder.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", bean.getUrl());
                context.startActivity(intent);
            });
            // Only changes visibility; INVISIBLE is left untouched.
            moreVideoViewHolder.bubble.setOnClickListener(v -> {
                if (moreVideoViewHolder.messageTime.getVisibility() == View.GONE) {
                    moreVideoViewHolder.messageTime.setVisibility(View.VISIBLE);
                } else if (moreVideoViewHolder.messageTime.getVisibility() == View.VISIBLE) {
                    moreVideoViewHolder.messageTime.setVisibility(View.GONE);
                }
            });
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                moreVideoViewHolder.txtCaption.setVisibility(View.VISIBLE);
                moreVideoViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(moreVideoViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(moreVideoViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , moreVideoViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                moreVideoViewHolder.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_VIDEO_RECEIVER) {
            // Incoming plain video: Picasso image, play tap and caption, with no time label.
            ViewHolderVideoReceiver videoViewHolder = (ViewHolderVideoReceiver) holder;
            Picasso.with(context).load(bean.getUrl()).into(videoViewHolder.imgConversation, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
            // Opens the player for the URL of the attachment bound at this moment.
            videoViewHolder.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", bean.getUrl());
                context.startActivity(intent);
            });
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                videoViewHolder.txtCaption.setVisibility(View.VISIBLE);
                videoViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(videoViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(videoViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , videoViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                videoViewHolder.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_GIF_RECEIVER) {
            // Animated GIFs are played as video from the attachment URL. setMediaController(null)
            // removes any on-screen playback controls, and setting the path on every bind replaces
            // whatever a reused holder was playing.
            ViewHolderGifReceiver gifViewHolder = (ViewHolderGifReceiver) holder;
            gifViewHolder.video_player_view.setVideoPath(bean.getUrl());
            gifViewHolder.video_player_view.setMediaController(null);
            // Playback starts only once the player reports it is prepared. setLooping(true) on
            // that MediaPlayer restarts the clip from the beginning each time it ends.
            gifViewHolder.video_player_view.setOnPreparedListener(mediaPlayer -> {
                gifViewHolder.video_player_view.start();
                mediaPlayer.setLooping(true);
            });
            // Caption rule as elsewhere; every GIF layout has a caption view.
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                gifViewHolder.txtCaption.setVisibility(View.VISIBLE);
                gifViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(gifViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(gifViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , gifViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                gifViewHolder.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_GIF_RECEIVER) {
            // Incoming "MORE" GIF: same looping playback and caption as the plain GIF row, with no
            // time binding.
            ViewHolderMoreGifReceiver moreGifViewHolder = (ViewHolderMoreGifReceiver) holder;
            moreGifViewHolder.video_player_view.setVideoPath(bean.getUrl());
            moreGifViewHolder.video_player_view.setMediaController(null);
            // A new prepared listener replaces the one from any earlier bind of this holder.
            moreGifViewHolder.video_player_view.setOnPreparedListener(mediaPlayer -> {
                moreGifViewHolder.video_player_view.start();
                mediaPlayer.setLooping(true);
            });

            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                moreGifViewHolder.txtCaption.setVisibility(View.VISIBLE);
                moreGifViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(moreGifViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(moreGifViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , moreGifViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                moreGifViewHolder.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_GIF_SENDER) {
            // Outgoing plain GIF: looping, silent-control playback plus caption.
            ViewHolderGifSender gifViewHolder = (ViewHolderGifSender) holder;
            gifViewHolder.video_player_view.setVideoPath(bean.getUrl());
            gifViewHolder.video_player_view.setMediaController(null);
            gifViewHolder.video_player_view.setOnPreparedListener(mediaPlayer -> {
                gifViewHolder.video_player_view.start();
                mediaPlayer.setLooping(true);
            });
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                gifViewHolder.txtCaption.setVisibility(View.VISIBLE);
                gifViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(gifViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(gifViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , gifViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                gifViewHolder.txtCaption.setVisibility(View.GONE);
            }
        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_GIF_SENDER) {
            // Outgoing "MORE" GIF: the same playback and caption steps as the other GIF rows.
            ViewHolderMoreGifSender moreGifViewHolder = (ViewHolderMoreGifSender) holder;
            moreGifViewHolder.video_player_view.setVideoPath(bean.getUrl());
            moreGifViewHolder.video_player_view.setMediaController(null);
            moreGifViewHolder.video_player_view.setOnPreparedListener(mediaPlayer -> {
                moreGifViewHolder.video_player_view.start();
                mediaPlayer.setLooping(true);
            });
            if(!Utilities.getInstance().checkNullity(bean.getCaption())) {
                moreGifViewHolder.txtCaption.setVisibility(View.VISIBLE);
                moreGifViewHolder.txtCaption.setText(bean.getCaption());
                Linkify.addLinks(moreGifViewHolder.txtCaption, Linkify.ALL);
                Utilities.getInstance().stripUnderlines(moreGifViewHolder.txtCaption);
                Utilities.getInstance().setFont(context , moreGifViewHolder.txtCaption , "fonts/Roboto-Regular.ttf");
            } else {
                moreGifViewHolder.txtCaption.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each holder looks up its views once, when the layout is inflated, so binds reuse the stored
     * references. findViewById returns null when the layout lacks an id, so each field needs its
     * id in that holder's layout.
     */
    public class ViewHolderImageReceiver extends RecyclerView.ViewHolder {
        ImageView imgConversation;

        ViewHolderImageReceiver(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
        }
    }

    /**
     * Holds the image, the time label and the tappable bubble that the incoming "MORE" photo
     * branch uses.
     */
    public class ViewHolderMoreImageReceiver extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        TextView messageTime;
        RelativeLayout bubble;

        ViewHolderMoreImageReceiver(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            messageTime = view.findViewById(R.id.messageTime);
            bubble = view.findViewById(R.id.bubble);
        }
    }

    /**
     * Holds the video view and caption for the incoming plain GIF row.
     */
    public class ViewHolderGifReceiver extends RecyclerView.ViewHolder {
        TextureVideoView video_player_view;
        TextView txtCaption;

        ViewHolderGifReceiver(View view) {
            super(view);
            video_player_view = view.findViewById(R.id.video_player_view);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the video view and caption for the incoming "MORE" GIF row.
     */
    public class ViewHolderMoreGifReceiver extends RecyclerView.ViewHolder {
        TextureVideoView video_player_view;
        TextView messageTime;
        TextView txtCaption;

        ViewHolderMoreGifReceiver(View view) {
            super(view);
            video_player_view = view.findViewById(R.id.video_player_view);
            messageTime = view.findViewById(R.id.messageTime);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the image for the outgoing plain photo row.
     */
    public class ViewHolderImageSender extends RecyclerView.ViewHolder {
        RelativeLayout bubble;
        ImageView imgConversation;

        ViewHolderImageSender(View view) {
            super(view);
            bubble = view.findViewById(R.id.bubble);
            imgConversation = view.findViewById(R.id.imgConversation);
        }
    }

    /**
     * Holds the video view and caption for the outgoing plain GIF row.
     */
    public class ViewHolderGifSender extends RecyclerView.ViewHolder {
        TextureVideoView video_player_view;
        TextView txtCaption;

        ViewHolderGifSender(View view) {
            super(view);
            video_player_view = view.findViewById(R.id.video_player_view);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the outgoing "MORE" photo views; here the bubble is typed as a RelativeLayout, so the
     * view with that id must be one.
     */
    public class ViewHolderMoreImageSender extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        TextView messageTime;
        RelativeLayout bubble;

        ViewHolderMoreImageSender(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            messageTime = view.findViewById(R.id.messageTime);
            bubble = view.findViewById(R.id.bubble);
        }
    }

    /**
     * Holds the video view and caption for the outgoing "MORE" GIF row.
     */
    public class ViewHolderMoreGifSender extends RecyclerView.ViewHolder {
        TextureVideoView video_player_view;
        TextView messageTime;
        TextView txtCaption;

        ViewHolderMoreGifSender(View view) {
            super(view);
            messageTime = view.findViewById(R.id.messageTime);
            video_player_view = view.findViewById(R.id.video_player_view);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the video rows' views: imgConversation receives the Picasso image and imgVideo takes
     * the play tap. The bubble here is a LinearLayout, unlike the photo "MORE" holders.
     */
    public class ViewHolderMoreVideoSender extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        ImageView imgVideo;
        TextView messageTime;
        LinearLayout bubble;
        TextView txtCaption;

        ViewHolderMoreVideoSender(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            imgVideo = view.findViewById(R.id.imgVideo);
            bubble = view.findViewById(R.id.bubble);
            messageTime = view.findViewById(R.id.messageTime);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the outgoing plain video views, which have no time label or bubble.
     */
    public class ViewHolderVideoSender extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        TextView txtCaption;
        ImageView imgVideo;

        ViewHolderVideoSender(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            imgVideo = view.findViewById(R.id.imgVideo);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the incoming "MORE" video views: image, play icon, bubble, time and caption.
     */
    public class ViewHolderMoreVideoReceiver extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        ImageView imgVideo;
        LinearLayout bubble;
        TextView messageTime;
        TextView txtCaption;

        ViewHolderMoreVideoReceiver(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            imgVideo = view.findViewById(R.id.imgVideo);
            bubble = view.findViewById(R.id.bubble);
            messageTime = view.findViewById(R.id.messageTime);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the incoming plain video views: image, play icon and caption.
     */
    public class ViewHolderVideoReceiver extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        ImageView imgVideo;
        TextView txtCaption;

        ViewHolderVideoReceiver(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            imgVideo = view.findViewById(R.id.imgVideo);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the image and caption for the incoming captioned photo row.
     */
    public class ViewHolderImageCapReceiver extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        TextView txtCaption;

        ViewHolderImageCapReceiver(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the incoming "MORE" captioned photo views, with the bubble typed as a RelativeLayout.
     */
    public class ViewHolderMoreImageCapReceiver extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        TextView messageTime;
        RelativeLayout bubble;
        TextView txtCaption;

        ViewHolderMoreImageCapReceiver(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            messageTime = view.findViewById(R.id.messageTime);
            bubble = view.findViewById(R.id.bubble);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the image and caption for the outgoing captioned photo row.
     */
    public class ViewHolderImageCapSender extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        TextView txtCaption;

        ViewHolderImageCapSender(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Holds the outgoing "MORE" captioned photo views, with the bubble typed as a LinearLayout,
     * unlike its incoming counterpart.
     */
    public class ViewHolderMoreImageCapSender extends RecyclerView.ViewHolder {
        ImageView imgConversation;
        TextView messageTime;
        LinearLayout bubble;
        TextView txtCaption;

        ViewHolderMoreImageCapSender(View view) {
            super(view);
            imgConversation = view.findViewById(R.id.imgConversation);
            messageTime = view.findViewById(R.id.messageTime);
            bubble = view.findViewById(R.id.bubble);
            txtCaption = view.findViewById(R.id.txtCaption);
        }
    }

    /**
     * The choice is made first by side (isSender), then by type prefix, then by the
     * isSenderChanged flag, and for photos also by caption. For example, with isSender true,
     * isSenderChanged false and a type starting with "photo" that has a caption, the result is
     * VIEW_TYPE_MORE_IMG_CAP_SENDER (14). An incoming "video" with isSenderChanged true gives
     * VIEW_TYPE_VIDEO_RECEIVER (9).
     */
    @Override
    public int getItemViewType(int position) {
        if (isSender) {
            // Types are matched by prefix with startsWith. The three prefixes "photo", "video" and
            // "animated_gif" cannot start one another, so the order of the tests does not matter.
            if (items.get(position).getType().startsWith("photo")) {
                if (isSenderChanged) {
                    // Only photos are split by caption; video and GIF layouts always carry a
                    // caption view and hide it themselves when the caption is empty.
                    if(!Utilities.getInstance().checkNullity(items.get(position).getCaption())) {
                        VIEW_TYPE = VIEW_TYPE_IMG_CAP_SENDER;
                    } else {
                        VIEW_TYPE = VIEW_TYPE_IMAGE_SENDER;
                    }
                }
                else {
                    if(!Utilities.getInstance().checkNullity(items.get(position).getCaption())){
                        VIEW_TYPE = VIEW_TYPE_MORE_IMG_CAP_SENDER;
                    } else {
                        VIEW_TYPE = VIEW_TYPE_MORE_IMAGE_SENDER;
                    }
                }
            } else if (items.get(position).getType().startsWith("video")) {
                if (isSenderChanged) {
                    VIEW_TYPE = VIEW_TYPE_VIDEO_SENDER;
                }
                else {
                    VIEW_TYPE = VIEW_TYPE_MORE_VIDEO_SENDER;
                }
            } else if (items.get(position).getType().startsWith("animated_gif")) {
                if (isSenderChanged) {
                    VIEW_TYPE = VIEW_TYPE_GIF_SENDER;
                }
                else {
                    VIEW_TYPE = VIEW_TYPE_MORE_GIF_SENDER;
                }
            }
        } else {
            // The incoming side mirrors the outgoing one exactly, producing the receiver codes.
            if (items.get(position).getType().startsWith("photo")) {
                if (isSenderChanged) {
                    if(!Utilities.getInstance().checkNullity(items.get(position).getCaption())) {
                        VIEW_TYPE = VIEW_TYPE_IMG_CAP_RECEIVER;
                    } else {
                        VIEW_TYPE = VIEW_TYPE_IMAGE_RECEIVER;
                    }
                }
                else {
                    if (!Utilities.getInstance().checkNullity(items.get(position).getCaption())){
                        VIEW_TYPE = VIEW_TYPE_MORE_IMG_CAP_RECEIVER;
                    }else {
                        VIEW_TYPE = VIEW_TYPE_MORE_IMAGE_RECEIVER;
                    }
                }
            } else if (items.get(position).getType().startsWith("video")) {
                if (isSenderChanged) {
                    VIEW_TYPE = VIEW_TYPE_VIDEO_RECEIVER;
                }
                else {
                    VIEW_TYPE = VIEW_TYPE_MORE_VIDEO_RECEIVER;
                }
            } else if (items.get(position).getType().startsWith("animated_gif")) {
                if (isSenderChanged) {
                    VIEW_TYPE = VIEW_TYPE_GIF_RECEIVER;
                }
                else {
                    VIEW_TYPE = VIEW_TYPE_MORE_GIF_RECEIVER;
                }
            }
        }
        // The code returned here is what RecyclerView passes to onCreateViewHolder and stores on
        // the holder for onBindViewHolder.
        return VIEW_TYPE;
    }

    /**
     * One row per attachment; RecyclerView calls this and getItemViewType only with positions
     * below this count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The request is the Integer adapter position sent with getTwtrConversationMedia, unboxed by
     * the (int) cast. For example, binding position 3 sends request 3; when the reply arrives,
     * items[3] gets the bitmap, notifyItemChanged(3) triggers a rebind, and that bind takes the
     * bitmap branch and loads it with Glide.
     */
    @Override
    public void onApiSuccess(Response response, Object request) {
        // Retrofit reports isSuccessful for 2xx HTTP status codes; only those replies are decoded.
        if (response.isSuccessful()) {
            // Replies with any other body type are ignored, leaving the row as it is.
            if (response.body() instanceof MediaSecureResponseBean) {
                // content is a data URI; the base64 payload follows the comma
                byte[] decodedString = Base64.decode(((MediaSecureResponseBean) response.body()).getResponse().getContent().split(",")[1], Base64.DEFAULT);
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                // The result is stored even when it is null. A null bitmap keeps the attachment on
                // the request path, so a later bind asks for it again.
                items.get(((int) request)).setBitmap(decodedByte);
                // The row is refreshed only for a real bitmap; otherwise it keeps showing the
                // loader and no rebind is forced.
                if (decodedByte != null) {
                    notifyItemChanged(((int) request));
                }
            }
        } else {
            // After a non-2xx reply the bitmap is cleared, with no refresh, so the row keeps its
            // loader until it is next bound and requests again.
            items.get(((int) request)).setBitmap(null);
        }
    }

    /**
     * Left empty: a failed call changes no state, so the row keeps its loader and asks again on
     * its next bind.
     */
    @Override
    public void onApiFailure(Throwable t) {
    }
}
