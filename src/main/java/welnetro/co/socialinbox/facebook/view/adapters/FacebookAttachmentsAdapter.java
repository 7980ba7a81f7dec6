/*
 * Shows the attachments of one inbox message as RecyclerView rows, one row per attachment.
 * getItemViewType picks one of twelve integer codes from three things: how the MIME type starts
 * (image, video or anything else), the isSender flag (outgoing or incoming layouts), and whether
 * the row is at position 0 or later. onCreateViewHolder maps each code to one layout and holder
 * class, and onBindViewHolder has one branch per code. Binding loads GIFs through Glide and other
 * pictures and video thumbnails through Picasso, opens videos in VideoViewActivity, and passes
 * other files to downloadFile, which queues them with the system DownloadManager. Rows after the
 * first also carry the attachment time, which the user shows or hides by tapping the bubble.
 */
package welnetro.co.socialinbox.facebook.view.adapters;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.FileUtils;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;

/**
 * The adapter is typed on the plain RecyclerView.ViewHolder, so every bind branch casts the holder
 * to its concrete class. That cast holds only while the codes from getItemViewType and the classes
 * built in onCreateViewHolder stay paired one to one.
 */
public class FacebookAttachmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to start Glide and Picasso requests, to launch VideoViewActivity and to look up the
     * DownloadManager service. Layout inflation uses the parent's context instead.
     */
    private Context context;
    /**
     * Kept as the list passed in rather than copied, so any later change to it reaches
     * getItemCount and binding directly. The caller must notify the adapter when it changes the
     * list.
     */
    private List<InboxMessagesListBean.Attachment> items;
    /**
     * The twelve view type codes run from 0 to 11 and must stay distinct, because both
     * onCreateViewHolder and onBindViewHolder match them with ==. The codes without MORE are used
     * only at position 0, and the MORE codes at every later position.
     */
    private int VIEW_TYPE_IMAGE_SENDER = 0;
    private int VIEW_TYPE_OTHERS_SENDER = 1;
    private int VIEW_TYPE_IMAGE_RECEIVER = 2;
    private int VIEW_TYPE_OTHERS_RECEIVER = 3;
    private int VIEW_TYPE_MORE_IMAGE_RECEIVER = 4;
    private int VIEW_TYPE_MORE_OTHERS_RECEIVER = 5;
    private int VIEW_TYPE_MORE_IMAGE_SENDER = 6;
    private int VIEW_TYPE_MORE_OTHERS_SENDER = 7;
    private int VIEW_TYPE_MORE_VIDEO_RECEIVER = 8;
    private int VIEW_TYPE_VIDEO_RECEIVER = 9;
    private int VIEW_TYPE_MORE_VIDEO_SENDER = 10;
    private int VIEW_TYPE_VIDEO_SENDER = 11;
    /**
     * Fixed for the adapter's lifetime, so every row in one list uses either the outgoing layouts
     * (true) or the incoming layouts (false).
     */
    private boolean isSender;


    /**
     * Package-private, so only code in this package builds the adapter. The three arguments are
     * stored as given.
     */
    FacebookAttachmentsAdapter(Context context, List<InboxMessagesListBean.Attachment> items, boolean isSender) {
        this.items = items;
        this.context = context;
        this.isSender = isSender;
    }

    /**
     * Walks the codes in a fixed chain and inflates the layout that matches. Each layout supplies
     * the view ids its holder looks up, so a code, its layout and its holder class must be changed
     * together.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and attachToRoot false gives the row layout params from the
        // RecyclerView without adding it to the RecyclerView. RecyclerView attaches the row
        // itself.
        if (viewType == VIEW_TYPE_IMAGE_RECEIVER) {
            return new ViewHolderImageReceiver(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_incoming_image_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_IMAGE_RECEIVER) {
            return new ViewHolderMoreImageReceiver(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_incoming_more_image_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_OTHERS_RECEIVER) {
            return new ViewHolderOthersReceiver(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_incoming_others_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_OTHERS_RECEIVER) {
            return new ViewHolderMoreOthersReceiver(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_incoming_more_others_conversation, parent, false));
        }else if (viewType == VIEW_TYPE_IMAGE_SENDER) {
            return new ViewHolderImageSender(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_outgoing_image_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_OTHERS_SENDER) {
            return new ViewHolderOthersSender(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_outgoing_others_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_IMAGE_SENDER) {
            return new ViewHolderMoreImageSender(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_outgoing_more_image_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_OTHERS_SENDER) {
            return new ViewHolderMoreOthersSender(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_outgoing_more_others_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_VIDEO_SENDER) {
            return new ViewHolderMoreVideoSender(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_outgoing_more_video_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_VIDEO_SENDER) {
            return new ViewHolderVideoSender(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_outgoing_video_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_VIDEO_RECEIVER) {
            return new ViewHolderMoreVideoReceiver(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_incoming_more_video_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_VIDEO_RECEIVER) {
            return new ViewHolderVideoReceiver(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_item_incoming_video_conversation, parent, false));
        }
        // Reached only for a code outside the twelve above, which getItemViewType never returns.
        return null;
    }

    /**
     * Branches on holder.getItemViewType(). That value is the code getItemViewType gave for this
     * position, so the cast in each branch matches the class onCreateViewHolder built.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the click lambdas below can capture it. Every bind replaces the holder's
        // listeners, so a reused row always acts on the attachment it currently shows.
        final InboxMessagesListBean.Attachment currentData = items.get(position);

        if (holder.getItemViewType() == VIEW_TYPE_IMAGE_RECEIVER) {

            ViewHolderImageReceiver viewHolderIMAGERECEIVER = (ViewHolderImageReceiver) holder;

            // Only MIME types starting with "image" reach this branch. Here contains("gif") on the
            // whole type, for example "image/gif", sends the item to Glide, and every other
            // picture goes to Picasso.
            if (currentData.getMimeType().contains("gif")) {

                // The target makes Glide set the loaded Drawable, which for a GIF may be animated,
                // directly on the conversation image view.
                DrawableImageViewTarget thumbnailImageViewTarget = new DrawableImageViewTarget(viewHolderIMAGERECEIVER.imgConversation);

                // GIFs are loaded from the preview URL, while other pictures are loaded from the
                // full URL.
                Glide.with(context)
                        .load(currentData.getPreviewUrl())
                        .listener(new RequestListener<Drawable>() {

                            // Both callbacks return false. That tells Glide the listener did not
                            // handle the event, so Glide still puts the result, or its failure
                            // handling, on the target.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(thumbnailImageViewTarget);

            } else {
                // Loads the full attachment URL into the image view. Both callbacks are empty, so
                // a failed load is not reported anywhere.
                Picasso.with(context)
                        .load(currentData.getUrl())
                        .into(viewHolderIMAGERECEIVER.imgConversation, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });


            }

        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_IMAGE_RECEIVER) {

            // The incoming image row used after position 0 is the first-row image branch plus a
            // time line that is filled from the attachment.
            ViewHolderMoreImageReceiver viewHolderIMAGERECEIVER = (ViewHolderMoreImageReceiver) holder;

            viewHolderIMAGERECEIVER.messageTime.setText(currentData.getTime());
            // Tapping the bubble flips the time between GONE and VISIBLE. If the time is
            // INVISIBLE, neither test matches and the tap changes nothing.
            viewHolderIMAGERECEIVER.bubble.setOnClickListener(v -> {
                if (viewHolderIMAGERECEIVER.messageTime.getVisibility() == View.GONE) {
                    viewHolderIMAGERECEIVER.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderIMAGERECEIVER.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderIMAGERECEIVER.messageTime.setVisibility(View.GONE);
                }
            });

            // The same GIF-or-Picasso split as the first incoming image row, with the same URLs.
            if (currentData.getMimeType().contains("gif")) {

                DrawableImageViewTarget thumbnailImageViewTarget = new DrawableImageViewTarget(viewHolderIMAGERECEIVER.imgConversation);

                Glide.with(context)
                        .load(currentData.getPreviewUrl())
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(thumbnailImageViewTarget);

            } else {
                Picasso.with(context)
                        .load(currentData.getUrl())
                        .into(viewHolderIMAGERECEIVER.imgConversation, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });


            }

        } else if (holder.getItemViewType() == VIEW_TYPE_OTHERS_RECEIVER) {

            // Incoming file row for any type that starts with neither "image" nor "video". It
            // shows the attachment name and offers a download button.
            ViewHolderOthersReceiver viewHolderFILERECEIVER = (ViewHolderOthersReceiver) holder;
            viewHolderFILERECEIVER.messageText.setText(currentData.getName());

            viewHolderFILERECEIVER.imgBtnDownload.setOnClickListener(v -> {
                // Hands the full URL, the MIME type and the raw name to downloadFile, which
                // reduces the name to its last path segment.
                downloadFile(currentData.getUrl(), currentData.getMimeType(), currentData.getName());
            });

        }
        else if (holder.getItemViewType() == VIEW_TYPE_MORE_OTHERS_RECEIVER) {

            // Same as the first incoming file row, plus a time line and a bubble that toggles it.
            ViewHolderMoreOthersReceiver viewHolderFILERECEIVER = (ViewHolderMoreOthersReceiver) holder;
            viewHolderFILERECEIVER.messageText.setText(currentData.getName());
            viewHolderFILERECEIVER.messageTime.setText(currentData.getTime());

            viewHolderFILERECEIVER.imgBtnDownload.setOnClickListener(v -> {
                downloadFile(currentData.getUrl(), currentData.getMimeType(), currentData.getName());
            });

            // Toggles the time as in the image rows. Only GONE and VISIBLE are swapped.
            viewHolderFILERECEIVER.bubble.setOnClickListener(v -> {
                if (viewHolderFILERECEIVER.messageTime.getVisibility() == View.GONE) {
                    viewHolderFILERECEIVER.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderFILERECEIVER.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderFILERECEIVER.messageTime.setVisibility(View.GONE);
                }
            });

        }

        else if (holder.getItemViewType() == VIEW_TYPE_IMAGE_SENDER) {

            // Outgoing first image row. It uses the same GIF split as the incoming rows and has no
            // time line.
            ViewHolderImageSender holders = (ViewHolderImageSender) holder;

            if (currentData.getMimeType().contains("gif")) {

                DrawableImageViewTarget thumbnailImageViewTarget = new DrawableImageViewTarget(holders.imgConversation);

                Glide.with(context)
                        .load(currentData.getPreviewUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(thumbnailImageViewTarget);

            } else {
                Picasso.with(context)
                        .load(currentData.getUrl())
                        .into(holders.imgConversation, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });

            }
        }  else if (holder.getItemViewType() == VIEW_TYPE_MORE_IMAGE_SENDER) {

            // Outgoing image row after position 0. It sets the time first and then loads the
            // picture.
            ViewHolderMoreImageSender holders = (ViewHolderMoreImageSender) holder;

            holders.messageTime.setText(currentData.getTime());

            // GIFs again go to Glide with the preview URL, and other images go to Picasso with the
            // full URL.
            if (currentData.getMimeType().contains("gif")) {

                DrawableImageViewTarget thumbnailImageViewTarget = new DrawableImageViewTarget(holders.imgConversation);

                Glide.with(context)
                        .load(currentData.getPreviewUrl())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(thumbnailImageViewTarget);

            } else {
                Picasso.with(context)
                        .load(currentData.getUrl())
                        .into(holders.imgConversation, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });

            }

            // The bubble toggle is attached after the image request starts. A tap works whether or
            // not the image has loaded yet.
            holders.bubble.setOnClickListener(v -> {
                if (holders.messageTime.getVisibility() == View.GONE) {
                    holders.messageTime.setVisibility(View.VISIBLE);
                } else if (holders.messageTime.getVisibility() == View.VISIBLE) {
                    holders.messageTime.setVisibility(View.GONE);
                }
            });


        } else if (holder.getItemViewType() == VIEW_TYPE_OTHERS_SENDER) {

            // Outgoing first file row. It shows the name and has a download button, but no time
            // line.
            ViewHolderOthersSender viewHolderFILESENDER = (ViewHolderOthersSender) holder;
            viewHolderFILESENDER.messageText.setText(currentData.getName());

            viewHolderFILESENDER.imgBtnDownload.setOnClickListener(v -> {
                downloadFile(currentData.getUrl(), currentData.getMimeType(), currentData.getName());
            });

        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_OTHERS_SENDER) {

            // Outgoing file row after position 0. It adds the time and the bubble toggle to the
            // first-row behaviour.
            ViewHolderMoreOthersSender viewHolderFILESENDER = (ViewHolderMoreOthersSender) holder;
            viewHolderFILESENDER.messageTime.setText(currentData.getTime());

            viewHolderFILESENDER.messageText.setText(currentData.getName());

            viewHolderFILESENDER.imgBtnDownload.setOnClickListener(v -> {
                downloadFile(currentData.getUrl(), currentData.getMimeType(), currentData.getName());
            });

            // Only GONE and VISIBLE are swapped. Any other visibility is left as it is.
            viewHolderFILESENDER.bubble.setOnClickListener(v -> {
                if (viewHolderFILESENDER.messageTime.getVisibility() == View.GONE) {
                    viewHolderFILESENDER.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderFILESENDER.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderFILESENDER.messageTime.setVisibility(View.GONE);
                }
            });


        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_VIDEO_SENDER) {

            // Video rows never load the video itself. Picasso puts the preview URL into the
            // thumbnail view, and the callbacks ignore the outcome.
            ViewHolderMoreVideoSender viewHolderVIDEOSENDER = (ViewHolderMoreVideoSender) holder;
            viewHolderVIDEOSENDER.messageTime.setText(currentData.getTime());

            Picasso.with(context)
                    .load(currentData.getPreviewUrl())
                    .into(viewHolderVIDEOSENDER.imgConversation, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

            // Tapping imgVideo opens VideoViewActivity and passes the full attachment URL in the
            // "video_url" extra. The preview URL is used only for the thumbnail.
            viewHolderVIDEOSENDER.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", currentData.getUrl());
                context.startActivity(intent);
            });

            // Toggles this row's time line in the same way as the other rows after position 0.
            viewHolderVIDEOSENDER.bubble.setOnClickListener(v -> {
                if (viewHolderVIDEOSENDER.messageTime.getVisibility() == View.GONE) {
                    viewHolderVIDEOSENDER.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderVIDEOSENDER.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderVIDEOSENDER.messageTime.setVisibility(View.GONE);
                }
            });

            // The caption view is hidden on every bind because no caption text is bound for
            // attachments. That also clears any visibility left by a reused holder.
            viewHolderVIDEOSENDER.txtCaption.setVisibility(View.GONE);

        } else if (holder.getItemViewType() == VIEW_TYPE_VIDEO_SENDER) {

            // Outgoing first video row. It has a thumbnail, tap-to-play and a hidden caption, but
            // no time line or bubble toggle.
            ViewHolderVideoSender viewHolderVIDEOSENDER = (ViewHolderVideoSender) holder;

            Picasso.with(context)
                    .load(currentData.getPreviewUrl())
                    .into(viewHolderVIDEOSENDER.imgConversation, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

            // Starts playback from the full URL under the same extra key as the other video rows.
            viewHolderVIDEOSENDER.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", currentData.getUrl());
                context.startActivity(intent);
            });

            viewHolderVIDEOSENDER.txtCaption.setVisibility(View.GONE);

        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_VIDEO_RECEIVER) {

            // Incoming video row after position 0. It binds the same fields as the outgoing one.
            ViewHolderMoreVideoReceiver viewHolderVIDEORECEIVER = (ViewHolderMoreVideoReceiver) holder;

            viewHolderVIDEORECEIVER.messageTime.setText(currentData.getTime());

            Picasso.with(context)
                    .load(currentData.getPreviewUrl())
                    .into(viewHolderVIDEORECEIVER.imgConversation, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

            // The lambda captures this bind's currentData, so a reused row plays the attachment it
            // currently shows.
            viewHolderVIDEORECEIVER.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", currentData.getUrl());
                context.startActivity(intent);
            });

            viewHolderVIDEORECEIVER.bubble.setOnClickListener(v -> {
                if (viewHolderVIDEORECEIVER.messageTime.getVisibility() == View.GONE) {
                    viewHolderVIDEORECEIVER.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderVIDEORECEIVER.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderVIDEORECEIVER.messageTime.setVisibility(View.GONE);
                }
            });

            viewHolderVIDEORECEIVER.txtCaption.setVisibility(View.GONE);

        } else if (holder.getItemViewType() == VIEW_TYPE_VIDEO_RECEIVER) {

            // Incoming first video row. Like the outgoing first video row, it has no time line and
            // no bubble toggle.
            ViewHolderVideoReceiver viewHolderVIDEORECEIVER = (ViewHolderVideoReceiver) holder;

            Picasso.with(context)
                    .load(currentData.getPreviewUrl())
                    .into(viewHolderVIDEORECEIVER.imgConversation, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });

            viewHolderVIDEORECEIVER.imgVideo.setOnClickListener(v -> {
                Intent intent = new Intent(context, VideoViewActivity.class);
                intent.putExtra("video_url", currentData.getUrl());
                context.startActivity(intent);
            });

            // The caption is hidden here too, so no video row ever shows one.
            viewHolderVIDEORECEIVER.txtCaption.setVisibility(View.GONE);

        }

    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */

    @Override
    public int getItemCount() {
        // Reads the size of the shared list on each call, so it reflects changes made by the
        // caller.
        return items.size();
    }


    /**
     * Chooses the code in three steps: isSender picks the sender or receiver set, the MIME prefix
     * picks image, video or others, and position 0 picks the plain code over the MORE code. For
     * example, with isSender true, "image/png" at position 0 gives 0 (IMAGE_SENDER) and
     * "video/mp4" at position 2 gives 10 (MORE_VIDEO_SENDER). With isSender false,
     * "application/pdf" at position 1 gives 5 (MORE_OTHERS_RECEIVER). The prefix tests use
     * startsWith, so "image/gif" counts as an image here, and the bind step then splits off the
     * GIF.
     */
    @Override
    public int getItemViewType(int position) {

        return isSender ? (items.get(position).getMimeType().startsWith("image") ? ((position == 0) ? VIEW_TYPE_IMAGE_SENDER : VIEW_TYPE_MORE_IMAGE_SENDER) : (items.get(position).getMimeType().startsWith("video") ? ((position == 0) ? VIEW_TYPE_VIDEO_SENDER : VIEW_TYPE_MORE_VIDEO_SENDER) : ((position == 0) ? VIEW_TYPE_OTHERS_SENDER : VIEW_TYPE_MORE_OTHERS_SENDER))) :
                ((items.get(position).getMimeType().startsWith("image") ? ((position == 0) ? VIEW_TYPE_IMAGE_RECEIVER : VIEW_TYPE_MORE_IMAGE_RECEIVER) : (items.get(position).getMimeType().startsWith("video")) ? ((position == 0) ? VIEW_TYPE_VIDEO_RECEIVER : VIEW_TYPE_MORE_VIDEO_RECEIVER) : ((position == 0) ? VIEW_TYPE_OTHERS_RECEIVER : VIEW_TYPE_MORE_OTHERS_RECEIVER)));
    }

    /**
     * Builds one DownloadManager request from the attachment's URL, destination and MIME type, and
     * queues it. The transfer runs in the system download service, so this method returns as soon
     * as the request is queued, and the returned download id is not kept.
     */
    private void downloadFile(String url, String mimeType, String name) {
        // The file goes under a folder in shared external storage that FileUtils names from
        // "WelneTro", and it takes the last segment of the attachment's name.
        String fileName = new File(name).getName();
        // A name whose last segment is ".." would refer to the folder above the destination rather
        // than to a file, so it is replaced by "_". For example, "docs/.." becomes "_", while
        // "docs/report.pdf" stays "report.pdf".
        if (fileName.equals("..")) {
            fileName = "_";
        }
        // Parses the URL as given. The folder name from FileUtils gets a trailing separator before
        // the file name is joined under it.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setDestinationInExternalPublicDir(FileUtils.getFolderName("WelneTro") + File.separator, fileName)
                .setMimeType(mimeType);

        // Lets the media scanner index the finished file, so gallery and file apps can see it.
        request.allowScanningByMediaScanner();
        // Keeps a system notification visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The service is looked up through the stored context each time a download starts.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /**
     * Outgoing first image row. Binding fills only imgConversation.
     */
    public class ViewHolderImageSender extends RecyclerView.ViewHolder {

        RelativeLayout bubble;
        PorterShapeImageView imgConversation;

        /**
         * Both views are looked up once here, so each bind reuses them without searching again.
         * The ids must exist in the outgoing image layout.
         */
        ViewHolderImageSender(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.bubble);
            imgConversation = itemView.findViewById(R.id.imgConversation);
        }
    }

    /**
     * Outgoing image row used after position 0. Binding fills the image and the time, and the
     * bubble toggles the time.
     */
    public class ViewHolderMoreImageSender extends RecyclerView.ViewHolder {

        RelativeLayout bubble;
        TextView messageTime;
        PorterShapeImageView imgConversation;

        /**
         * Looks up the image, time and bubble views once, so each bind reuses them.
         */
        ViewHolderMoreImageSender(View itemView) {
            super(itemView);
            imgConversation = itemView.findViewById(R.id.imgConversation);
            messageTime = itemView.findViewById(R.id.messageTime);
            bubble = itemView.findViewById(R.id.bubble);
        }
    }


    /**
     * Outgoing first file row. Binding sets messageText to the attachment name and hooks the
     * download button.
     */
    public class ViewHolderOthersSender extends RecyclerView.ViewHolder {

        ImageButton imgBtnDownload;
        TextView messageText;
        LinearLayout bubble;

        /**
         * Lookups run once per inflated row, not once per bind.
         */
        ViewHolderOthersSender(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            bubble = itemView.findViewById(R.id.bubble);
            imgBtnDownload = itemView.findViewById(R.id.imgBtnDownload);
        }
    }

    /**
     * Outgoing file row after position 0. It adds messageTime, which the bubble click shows or
     * hides.
     */
    public class ViewHolderMoreOthersSender extends RecyclerView.ViewHolder {

        ImageButton imgBtnDownload;
        TextView messageText,messageTime;
        LinearLayout bubble;

        /**
         * Every id looked up here must exist in the outgoing layout for files after the first row.
         */
        ViewHolderMoreOthersSender(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            messageTime = itemView.findViewById(R.id.messageTime);
            bubble = itemView.findViewById(R.id.bubble);
            imgBtnDownload = itemView.findViewById(R.id.imgBtnDownload);
        }
    }

    /**
     * Outgoing video row after position 0. It holds a thumbnail (imgConversation), a tap target
     * (imgVideo), a caption that binding always hides, a time line and the bubble.
     */
    public class ViewHolderMoreVideoSender extends RecyclerView.ViewHolder {

        ImageView imgConversation, imgVideo;
        TextView txtCaption, messageTime;
        LinearLayout bubble;

        /**
         * Caches all five views once, so binding and the bubble toggle work on the same instances.
         */
        ViewHolderMoreVideoSender(View itemView) {
            super(itemView);
            imgConversation = itemView.findViewById(R.id.imgConversation);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            bubble = itemView.findViewById(R.id.bubble);
            messageTime = itemView.findViewById(R.id.messageTime);
            txtCaption = itemView.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Outgoing first video row. It has no bubble or time, matching the bind branch, which sets
     * neither.
     */
    public class ViewHolderVideoSender extends RecyclerView.ViewHolder {

        ImageView imgConversation, imgVideo;
        TextView txtCaption;

        /**
         * Looks up the thumbnail, tap target and caption views once.
         */
        ViewHolderVideoSender(View itemView) {
            super(itemView);
            imgConversation = itemView.findViewById(R.id.imgConversation);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            txtCaption = itemView.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Incoming first image row. It has only the image view, which the GIF-or-Picasso split fills.
     */
    public class ViewHolderImageReceiver extends RecyclerView.ViewHolder {

        PorterShapeImageView imgConversation;

        /**
         * The one lookup here must find imgConversation in the incoming image layout.
         */
        ViewHolderImageReceiver(View itemView) {
            super(itemView);
            imgConversation = itemView.findViewById(R.id.imgConversation);
        }
    }

    /**
     * Incoming image row after position 0. It adds the time line and the bubble that toggles it.
     */
    public class ViewHolderMoreImageReceiver extends RecyclerView.ViewHolder {

        PorterShapeImageView imgConversation;
        TextView messageTime;
        RelativeLayout bubble;

        /**
         * Looks up the image, time and bubble views once, so each bind reuses them.
         */
        ViewHolderMoreImageReceiver(View itemView) {
            super(itemView);
            imgConversation = itemView.findViewById(R.id.imgConversation);
            messageTime = itemView.findViewById(R.id.messageTime);
            bubble = itemView.findViewById(R.id.bubble);
        }
    }


    /**
     * Incoming first file row. Binding uses messageText and imgBtnDownload. The bubble is looked
     * up but no listener is attached to it in this row.
     */
    public class ViewHolderOthersReceiver extends RecyclerView.ViewHolder {

        TextView messageText;
        ImageButton imgBtnDownload;
        LinearLayout bubble;

        /**
         * Lookups run once per inflated row, not once per bind.
         */
        ViewHolderOthersReceiver(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            bubble = itemView.findViewById(R.id.bubble);
            imgBtnDownload = itemView.findViewById(R.id.imgBtnDownload);
        }
    }

    /**
     * Incoming file row after position 0. It has the name, the time, the download button and the
     * toggling bubble.
     */
    public class ViewHolderMoreOthersReceiver extends RecyclerView.ViewHolder {

        TextView messageText,messageTime;
        ImageButton imgBtnDownload;
        LinearLayout bubble;

        /**
         * Every id looked up here must exist in the incoming layout for files after the first row.
         */
        ViewHolderMoreOthersReceiver(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            bubble = itemView.findViewById(R.id.bubble);
            messageTime = itemView.findViewById(R.id.messageTime);
            imgBtnDownload = itemView.findViewById(R.id.imgBtnDownload);
        }
    }

    /**
     * Incoming video row after position 0. It mirrors the outgoing one field for field.
     */
    public class ViewHolderMoreVideoReceiver extends RecyclerView.ViewHolder {

        ImageView imgConversation, imgVideo;
        TextView txtCaption,messageTime;
        LinearLayout bubble;

        /**
         * Caches all five views once, so binding and the bubble toggle work on the same instances.
         */
        ViewHolderMoreVideoReceiver(View itemView) {
            super(itemView);
            imgConversation = itemView.findViewById(R.id.imgConversation);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            bubble = itemView.findViewById(R.id.bubble);
            messageTime = itemView.findViewById(R.id.messageTime);
            txtCaption = itemView.findViewById(R.id.txtCaption);
        }
    }

    /**
     * Incoming first video row. It has a thumbnail, a tap target and a caption that binding always
     * hides.
     */
    public class ViewHolderVideoReceiver extends RecyclerView.ViewHolder {

        ImageView imgConversation, imgVideo;
        TextView txtCaption;

        /**
         * Looks up the thumbnail, tap target and caption views once.
         */
        ViewHolderVideoReceiver(View itemView) {
            super(itemView);
            imgConversation = itemView.findViewById(R.id.imgConversation);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            txtCaption = itemView.findViewById(R.id.txtCaption);
        }
    }

}
