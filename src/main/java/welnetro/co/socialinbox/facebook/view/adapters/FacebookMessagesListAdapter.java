/*
 * Feeds a Facebook inbox conversation into a RecyclerView. getItemViewType sorts each message into
 * an outgoing or incoming row by comparing the sender id with the bundle's pageId, splits each
 * side into text, follow-up text and attachment variants, and maps null entries to a loading row;
 * onCreateViewHolder and onBindViewHolder then inflate and fill the matching holder. The
 * constructor attaches a scroll listener to the fragment's message list that asks the
 * OnLoadMoreListener for the next page when the user nears the end. isLoading is the shared gate:
 * the listener sets it after firing, and the owner must call setLoaded once the page arrives, or
 * no further load is requested.
 */
package welnetro.co.socialinbox.facebook.view.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.OnLoadMoreListener;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;
import welnetro.co.socialinbox.facebook.view.fragments.FbInboxDetailsFragment;

/**
 * The adapter keeps the caller's list reference and reads it directly, so the caller adds new
 * pages and null loading entries to that same list and then notifies the adapter.
 */
public class FacebookMessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set through setOnLoadMoreListener. While it is null, reaching the threshold still sets
     * isLoading but requests nothing.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment a load is triggered until setLoaded is called, so continued scrolling
     * does not fire repeat requests for the same page.
     */
    private boolean isLoading;

    /**
     * Message list in display order. A null entry stands for the loading row: getItemCount counts
     * it and getItemViewType maps it to VIEW_TYPE_LOADING.
     */
    private List<InboxMessagesListBean.Message> items;

    private Context context;

    /**
     * Only its "pageId" string is read. getItemViewType compares it with each sender id to decide
     * outgoing versus incoming.
     */
    private Bundle bundle;

    /**
     * Both are refreshed from the layout manager on every scroll event and are only read inside
     * the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private final int visibleThreshold = 5;

    /**
     * Scratch value that getItemViewType writes on each call. Every branch there assigns it before
     * it is returned, so no earlier position's value leaks through.
     */
    private int VIEW_TYPE = -1;

    /**
     * These type codes link getItemViewType to onCreateViewHolder and onBindViewHolder, so each
     * must stay distinct. SENDER codes are rows whose sender matches pageId; MORE codes are
     * follow-up text rows without an avatar.
     */
    private int VIEW_TYPE_TEXT_SENDER = 0;
    private int VIEW_TYPE_FILE_SENDER = 1;
    private int VIEW_TYPE_TEXT_RECEIVER = 2;
    private int VIEW_TYPE_FILE_RECEIVER = 3;
    private int VIEW_TYPE_MORE_TEXT_RECEIVER = 4;
    private int VIEW_TYPE_MORE_TEXT_SENDER = 5;

    private int VIEW_TYPE_LOADING = 6;

    /**
     * The fragment's recyclerViewMessages must already have a LinearLayoutManager, because it is
     * cast here. The scroll listener keeps both the layout manager and the fragment, and reads
     * fragment.next on every scroll.
     */
    public FacebookMessagesListAdapter(Context activity, List<InboxMessagesListBean.Message> activityItems, Bundle bundle, FbInboxDetailsFragment fragment) {

        this.items = activityItems;
        this.context = activity;
        this.bundle = bundle;

        // Captured once, so a layout manager swapped in later is not seen by the scroll listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) fragment.recyclerViewMessages.getLayoutManager();

        // Example: with 20 rows and row 15 last visible, 20 <= 15 + 5 triggers a load. With row 14
        // last visible, 20 > 19 and nothing happens.
        fragment.recyclerViewMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // An empty fragment.next means the server has no further page, so no load is
                // requested even at the end of the list.
                if (!isLoading && !fragment.next.equals("")) {
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so nothing triggers again until
                        // setLoaded resets it.
                        isLoading = true;
                    }
                }
            }
        });

    }

    /**
     * Inflates one layout per type code. The holder class chosen here must match the cast that
     * onBindViewHolder performs for the same code.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_TEXT_RECEIVER) {
            return new ViewHolderTextReceiver(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_text_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_FILE_RECEIVER) {
            return new ViewHolderFileReceiver(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_main_others_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_TEXT_SENDER) {
            return new ViewHolderTextSender(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_text_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_FILE_SENDER) {
            return new ViewHolderFileSender(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_main_others_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_TEXT_RECEIVER) {
            return new ViewHolderMoreTextReceiver(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_more_text_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_MORE_TEXT_SENDER) {
            return new ViewHolderMoreTextSender(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_more_text_conversation, parent, false));
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_progress_bar, parent, false);
            return new ProgressViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Null for the loading row. Only the VIEW_TYPE_LOADING branch runs then, and that branch
        // never reads this value.
        final InboxMessagesListBean.Message activityModel = items.get(position);

        if (holder.getItemViewType() == VIEW_TYPE_TEXT_RECEIVER) {

            ViewHolderTextReceiver viewHolderTextReceiver = (ViewHolderTextReceiver) holder;

            // Message text wins over the sticker; if both are flagged by checkNullity, the text
            // view is shown blank. Both views' visibility is set in every branch because a
            // recycled holder keeps whatever a previous message set.
            if (!Utilities.getInstance().checkNullity(activityModel.getMessage())) {
                viewHolderTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderTextReceiver.messageText.setText(activityModel.getMessage());
            } else if (!Utilities.getInstance().checkNullity(activityModel.getSticker())) {
                viewHolderTextReceiver.messageSticker.setVisibility(View.VISIBLE);
                viewHolderTextReceiver.messageText.setVisibility(View.GONE);
                Picasso.with(context).load(activityModel.getSticker()).into(viewHolderTextReceiver.messageSticker);
            } else {
                viewHolderTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderTextReceiver.messageText.setText("");
            }

            // Set without a check, unlike the follow-up rows, which write empty text when
            // createdOn is flagged.
            viewHolderTextReceiver.messageTime.setText(activityModel.getCreatedOn());

            // When checkNullity flags the user image, null is passed to Picasso. onError puts the
            // default user drawable in place when the load fails; onSuccess does nothing.
            Picasso.with(context).load(Utilities.getInstance().checkNullity(activityModel.getSender().getUserImage()) ? null : activityModel.getSender().getUserImage()).into(viewHolderTextReceiver.messageUserAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    viewHolderTextReceiver.messageUserAvatar.setImageResource(R.drawable.user);
                }
            });

            // Fonts are applied again on every bind rather than once per holder.
            Utilities.getInstance().setFont(context, viewHolderTextReceiver.messageText, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolderTextReceiver.messageTime, "fonts/Roboto-Regular.ttf");

        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_TEXT_RECEIVER) {

            // Follow-up incoming row, chosen when the sender has not changed and no sticker is
            // present. It has no avatar; the time can be shown or hidden by tapping the bubble.
            ViewHolderMoreTextReceiver viewHolderMoreTextReceiver = (ViewHolderMoreTextReceiver) holder;

            if (!Utilities.getInstance().checkNullity(activityModel.getMessage())) {
                viewHolderMoreTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextReceiver.messageText.setText(activityModel.getMessage());
            } else if (!Utilities.getInstance().checkNullity(activityModel.getSticker())) {
                viewHolderMoreTextReceiver.messageSticker.setVisibility(View.VISIBLE);
                viewHolderMoreTextReceiver.messageText.setVisibility(View.GONE);
                Picasso.with(context).load(activityModel.getSticker()).into(viewHolderMoreTextReceiver.messageSticker);
            } else {
                viewHolderMoreTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextReceiver.messageText.setText("");
            }

            // Empty text is written when createdOn is flagged, so a recycled holder never shows an
            // older message's time.
            if (!Utilities.getInstance().checkNullity(activityModel.getCreatedOn())) {
                viewHolderMoreTextReceiver.messageTime.setText(activityModel.getCreatedOn());
            } else {
                viewHolderMoreTextReceiver.messageTime.setText("");
            }

            Utilities.getInstance().setFont(context, viewHolderMoreTextReceiver.messageText, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolderMoreTextReceiver.messageTime, "fonts/Roboto-Regular.ttf");

            // Each tap switches the time between GONE and VISIBLE; any other visibility state is
            // left as it is. A new listener replaces the old one on each bind, so it always refers
            // to the current holder.
            viewHolderMoreTextReceiver.bubble.setOnClickListener(view -> {

                if (viewHolderMoreTextReceiver.messageTime.getVisibility() == View.GONE) {
                    viewHolderMoreTextReceiver.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderMoreTextReceiver.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderMoreTextReceiver.messageTime.setVisibility(View.GONE);
                }

            });

        } else if (holder.getItemViewType() == VIEW_TYPE_FILE_RECEIVER) {

            // Incoming message with attachments. The nested list shows the files, and the outer
            // row adds the time and avatar.
            final ViewHolderFileReceiver viewHolderFileReceiver = (ViewHolderFileReceiver) holder;

            // getItemViewType only picks this type for a non-empty list, so this check passes
            // here. Each attachment is stamped with the message time before a fresh
            // FacebookAttachmentsAdapter, built with false for incoming rows, lists them
            // vertically.
            if (activityModel.getAttachments().size() > 0) {
                for (InboxMessagesListBean.Attachment model : activityModel.getAttachments()) {
                    model.setTime(activityModel.getCreatedOn());
                }
                FacebookAttachmentsAdapter adapter = new FacebookAttachmentsAdapter(context, activityModel.getAttachments(), false);
                // A new WrapContentLinearLayoutManager and adapter are set on every bind,
                // replacing whatever the recycled nested list held.
                viewHolderFileReceiver.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                viewHolderFileReceiver.recyclerView.setAdapter(adapter);
            }

            viewHolderFileReceiver.messageTime.setText(activityModel.getCreatedOn());

            Picasso.with(context).load(Utilities.getInstance().checkNullity(activityModel.getSender().getUserImage()) ? null : activityModel.getSender().getUserImage()).into(viewHolderFileReceiver.messageUserAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    viewHolderFileReceiver.messageUserAvatar.setImageResource(R.drawable.user);
                }
            });

            Utilities.getInstance().setFont(context, viewHolderFileReceiver.messageTime, "fonts/Roboto-Regular.ttf");

        } else if (holder.getItemViewType() == VIEW_TYPE_TEXT_SENDER) {

            // Outgoing first-in-run text or sticker row. It follows the same text-over-sticker
            // precedence and avatar fallback as the incoming text row.
            ViewHolderTextSender viewHolderTextSender = (ViewHolderTextSender) holder;

            if (!Utilities.getInstance().checkNullity(activityModel.getMessage())) {
                viewHolderTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderTextSender.messageText.setText(activityModel.getMessage());
            } else if (!Utilities.getInstance().checkNullity(activityModel.getSticker())) {
                viewHolderTextSender.messageSticker.setVisibility(View.VISIBLE);
                viewHolderTextSender.messageText.setVisibility(View.GONE);
                Picasso.with(context).load(activityModel.getSticker()).into(viewHolderTextSender.messageSticker);
            } else {
                viewHolderTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderTextSender.messageText.setText("");
            }
            viewHolderTextSender.messageTime.setText(activityModel.getCreatedOn());

            Picasso.with(context).load(Utilities.getInstance().checkNullity(activityModel.getSender().getUserImage()) ? null : activityModel.getSender().getUserImage()).into(viewHolderTextSender.messageUserAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    viewHolderTextSender.messageUserAvatar.setImageResource(R.drawable.user);
                }
            });

            Utilities.getInstance().setFont(context, viewHolderTextSender.messageText, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolderTextSender.messageTime, "fonts/Roboto-Regular.ttf");

        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_TEXT_SENDER) {

            // Mirrors the incoming follow-up row: no avatar, time cleared when missing, and a
            // bubble tap toggles the time.
            ViewHolderMoreTextSender viewHolderMoreTextSender = (ViewHolderMoreTextSender) holder;

            if (!Utilities.getInstance().checkNullity(activityModel.getMessage())) {
                viewHolderMoreTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextSender.messageText.setText(activityModel.getMessage());
            } else if (!Utilities.getInstance().checkNullity(activityModel.getSticker())) {
                viewHolderMoreTextSender.messageSticker.setVisibility(View.VISIBLE);
                viewHolderMoreTextSender.messageText.setVisibility(View.GONE);
                Picasso.with(context).load(activityModel.getSticker()).into(viewHolderMoreTextSender.messageSticker);
            } else {
                viewHolderMoreTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextSender.messageText.setText("");
            }

            if (!Utilities.getInstance().checkNullity(activityModel.getCreatedOn())) {
                viewHolderMoreTextSender.messageTime.setText(activityModel.getCreatedOn());
            } else {
                viewHolderMoreTextSender.messageTime.setText("");
            }

            Utilities.getInstance().setFont(context, viewHolderMoreTextSender.messageText, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolderMoreTextSender.messageTime, "fonts/Roboto-Regular.ttf");

            viewHolderMoreTextSender.bubble.setOnClickListener(view -> {

                if (viewHolderMoreTextSender.messageTime.getVisibility() == View.GONE) {
                    viewHolderMoreTextSender.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderMoreTextSender.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderMoreTextSender.messageTime.setVisibility(View.GONE);
                }

            });

        } else if (holder.getItemViewType() == VIEW_TYPE_FILE_SENDER) {

            // Outgoing attachment row. It matches the incoming case except that true is passed to
            // FacebookAttachmentsAdapter.
            final ViewHolderFileSender viewHolderFileSender = (ViewHolderFileSender) holder;

            if (activityModel.getAttachments().size() > 0) {
                for (InboxMessagesListBean.Attachment model : activityModel.getAttachments()) {
                    model.setTime(activityModel.getCreatedOn());
                }
                FacebookAttachmentsAdapter adapter = new FacebookAttachmentsAdapter(context, activityModel.getAttachments(), true);
                viewHolderFileSender.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                viewHolderFileSender.recyclerView.setAdapter(adapter);
            }

            viewHolderFileSender.messageTime.setText(activityModel.getCreatedOn());

            Picasso.with(context).load(Utilities.getInstance().checkNullity(activityModel.getSender().getUserImage()) ? null : activityModel.getSender().getUserImage()).into(viewHolderFileSender.messageUserAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    viewHolderFileSender.messageUserAvatar.setImageResource(R.drawable.user);
                }
            });

            Utilities.getInstance().setFont(context, viewHolderFileSender.messageTime, "fonts/Roboto-Regular.ttf");

        } else if (holder.getItemViewType()==VIEW_TYPE_LOADING) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The owner calls this after a requested page has been added. Until then the scroll listener
     * never fires another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Includes null loading entries, which render as progress rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The listener can be set after construction, because the scroll callback reads this field at
     * the moment it fires.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Holder for a first-in-run incoming text row: avatar, text or sticker, and time.
     */
    public class ViewHolderTextReceiver extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        TextView messageText, messageTime;
        ImageView messageSticker;
        LinearLayout bubble;

        ViewHolderTextReceiver(View itemView) {
            super(itemView);
            messageUserAvatar = itemView.findViewById(R.id.messageUserAvatar);
            messageText = itemView.findViewById(R.id.messageText);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageSticker = itemView.findViewById(R.id.messageSticker);
            bubble = itemView.findViewById(R.id.bubble);
        }

    }

    /**
     * Holder for incoming attachment rows. Its nested recyclerView gets a new
     * FacebookAttachmentsAdapter on each bind.
     */
    public class ViewHolderFileReceiver extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        TextView messageTime;
        RecyclerView recyclerView;

        ViewHolderFileReceiver(View itemView) {
            super(itemView);
            messageUserAvatar = itemView.findViewById(R.id.messageUserAvatar);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            messageTime = itemView.findViewById(R.id.messageTime);
        }

    }

    /**
     * Holder for a first-in-run outgoing text row. Its view ids match the incoming text holder, so
     * bind logic can be shared in form.
     */
    public class ViewHolderTextSender extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        TextView messageText, messageTime;
        ImageView messageSticker;
        LinearLayout bubble;

        ViewHolderTextSender(View itemView) {
            super(itemView);
            messageUserAvatar = itemView.findViewById(R.id.messageUserAvatar);
            messageText = itemView.findViewById(R.id.messageText);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageSticker = itemView.findViewById(R.id.messageSticker);
            bubble = itemView.findViewById(R.id.bubble);
        }

    }

    /**
     * Holder for outgoing attachment rows, with the same nested list setup as the incoming one.
     */
    public class ViewHolderFileSender extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        TextView messageTime;
        RecyclerView recyclerView;

        ViewHolderFileSender(View itemView) {
            super(itemView);
            messageUserAvatar = itemView.findViewById(R.id.messageUserAvatar);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            messageTime = itemView.findViewById(R.id.messageTime);
        }

    }

    /**
     * Holder for a follow-up incoming text row without an avatar. The bubble carries the tap that
     * toggles messageTime.
     */
    public class ViewHolderMoreTextReceiver extends RecyclerView.ViewHolder {

        TextView messageText, messageTime;
        ImageView messageSticker;
        LinearLayout bubble;

        ViewHolderMoreTextReceiver(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            messageSticker = itemView.findViewById(R.id.messageSticker);
            bubble = itemView.findViewById(R.id.bubble);
            messageTime = itemView.findViewById(R.id.messageTime);
        }

    }

    /**
     * Holder for a follow-up outgoing text row, with the same views and toggle behavior as the
     * incoming one.
     */
    public class ViewHolderMoreTextSender extends RecyclerView.ViewHolder {

        TextView messageText, messageTime;
        ImageView messageSticker;
        LinearLayout bubble;

        ViewHolderMoreTextSender(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.messageText);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageSticker = itemView.findViewById(R.id.messageSticker);
            bubble = itemView.findViewById(R.id.bubble);
        }

    }

    /**
     * Loading row shown for null list entries. Its bar is made indeterminate on bind.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {

        public MaterialProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }

    }

    /**
     * Example: a page message (sender id equals pageId) with no attachments, isSenderChanged false
     * and a sticker flagged by checkNullity gives VIEW_TYPE_MORE_TEXT_SENDER. The same message
     * carrying a sticker gives VIEW_TYPE_TEXT_SENDER, so stickers always use the full row. Any
     * non-empty attachment list gives a FILE type whether or not the sender changed.
     */
    public int getItemViewType(int position) {

        // The null check must come first, because every later branch calls getSender on the entry.
        if (items.get(position) == null) {
            VIEW_TYPE = VIEW_TYPE_LOADING;
        } else if (items.get(position).getSender().getId().equals(bundle.getString("pageId"))) {
            // Null and empty attachment lists are treated alike as plain text or sticker messages.
            if (items.get(position).getAttachments() == null || items.get(position).getAttachments().size() == 0) {
                if(items.get(position).isSenderChanged()){
                    VIEW_TYPE = VIEW_TYPE_TEXT_SENDER;
                } else {
                    if (Utilities.getInstance().checkNullity(items.get(position).getSticker())) {
                        VIEW_TYPE = VIEW_TYPE_MORE_TEXT_SENDER;
                    } else {
                        VIEW_TYPE = VIEW_TYPE_TEXT_SENDER;
                    }
                }
            } else if (items.get(position).getAttachments() != null && items.get(position).getAttachments().size() > 0) {
                VIEW_TYPE = VIEW_TYPE_FILE_SENDER;
            }
        } else {
            // Incoming side, with the same rules as the outgoing branch but using the RECEIVER
            // codes.
            if (items.get(position).getAttachments() == null || items.get(position).getAttachments().size() == 0) {
                if (items.get(position).isSenderChanged()) {
                    VIEW_TYPE = VIEW_TYPE_TEXT_RECEIVER;
                } else {
                    if (Utilities.getInstance().checkNullity(items.get(position).getSticker())) {
                        VIEW_TYPE = VIEW_TYPE_MORE_TEXT_RECEIVER;
                    } else {
                        VIEW_TYPE = VIEW_TYPE_TEXT_RECEIVER;
                    }
                }
            } else if (items.get(position).getAttachments() != null && items.get(position).getAttachments().size() > 0) {
                VIEW_TYPE = VIEW_TYPE_FILE_RECEIVER;
            }
        }

        // onCreateViewHolder and onBindViewHolder receive this code, so changing a mapping here
        // also requires matching changes there.
        return VIEW_TYPE;

    }

}
