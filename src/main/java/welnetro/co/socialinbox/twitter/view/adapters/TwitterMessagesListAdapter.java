/*
 * Renders one conversation as a RecyclerView list, picking one of six row layouts for each
 * message. The choice rests on two tests: whether the sender id equals the bundle's "profUniqueId"
 * (outgoing layouts) or not (incoming), and whether the message has attachments or, for plain
 * text, whether isSenderChanged marks it as the first of a run from one sender. RecyclerView first
 * asks getItemViewType for a code, then passes that code to onCreateViewHolder to inflate the
 * matching layout and holder. It then calls onBindViewHolder, which branches on
 * holder.getItemViewType() and casts the holder back to the class built for that code. Text rows
 * get linkified text, a timestamp, an avatar and a fixed font, while attachment rows copy the
 * message time and text into each attachment and hand the list to a nested
 * TwitterAttachmentsAdapter.
 */
package welnetro.co.socialinbox.twitter.view.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.socialinbox.common.model.InboxMessagesListBean;

/**
 * Each holder class belongs to one view type code below, and the casts in onBindViewHolder hold
 * only because onCreateViewHolder builds exactly that class for that code. Adding a row kind
 * therefore means changing getItemViewType, onCreateViewHolder and onBindViewHolder together.
 */
public class TwitterMessagesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Picasso loads and font setting, and to build the nested attachment adapters and
     * their layout managers.
     */
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and every position lookup read it directly, so
     * callers that change it must notify the adapter.
     */
    private List<InboxMessagesListBean.Message> items;
    /**
     * Read in getItemViewType for "profUniqueId", the id whose messages use the outgoing layouts,
     * and passed on to every nested TwitterAttachmentsAdapter.
     */
    private Bundle bundle;
    /**
     * Scratch field overwritten and returned by each getItemViewType call; it keeps no
     * per-position state between calls.
     */
    private int VIEW_TYPE = -1;
    /**
     * The six codes 0 to 5 must stay distinct, because onCreateViewHolder and onBindViewHolder
     * tell row kinds apart only by comparing against them.
     */
    private int VIEW_TYPE_TEXT_SENDER = 0;
    private int VIEW_TYPE_FILE_SENDER = 1;
    private int VIEW_TYPE_TEXT_RECEIVER = 2;
    private int VIEW_TYPE_FILE_RECEIVER = 3;
    private int VIEW_TYPE_MORE_TEXT_RECEIVER = 4;
    private int VIEW_TYPE_MORE_TEXT_SENDER = 5;



    /**
     * Stores the three arguments as given; the list and bundle are read on every count and type
     * lookup, so both are expected to be non-null.
     */
    public TwitterMessagesListAdapter(Context context, List<InboxMessagesListBean.Message> items, Bundle bundle) {
        this.items = items;
        this.context = context;
        this.bundle = bundle;
    }

    /**
     * Holder for the first text of an incoming run: avatar, text, time, a sticker view that
     * binding always hides, and the bubble container.
     */
    public class ViewHolderTextReceiver extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        TextView messageText;
        TextView messageTime;
        ImageView messageSticker;
        LinearLayout bubble;


        ViewHolderTextReceiver(View itemView) {
            super(itemView);
            messageUserAvatar = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
            messageTime = (TextView) itemView.findViewById(R.id.messageTime);
            messageSticker = (ImageView) itemView.findViewById(R.id.messageSticker);
            bubble = (LinearLayout) itemView.findViewById(R.id.bubble);

        }
    }

    /**
     * Holder for incoming messages with attachments; its inner RecyclerView gets a fresh vertical
     * layout manager and attachment adapter on every bind.
     */
    public class ViewHolderFileReceiver extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        RecyclerView recyclerView;
        TextView messageTime;

        ViewHolderFileReceiver(View itemView) {
            super(itemView);
            messageUserAvatar = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            messageTime = (TextView) itemView.findViewById(R.id.messageTime);


        }
    }

    /**
     * Outgoing counterpart of ViewHolderTextReceiver, inflated from the outgoing text layout with
     * the same view ids.
     */
    public class ViewHolderTextSender extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        TextView messageText;
        TextView messageTime;
        ImageView messageSticker;
        LinearLayout bubble;


        ViewHolderTextSender(View itemView) {
            super(itemView);
            messageUserAvatar = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
            messageTime = (TextView) itemView.findViewById(R.id.messageTime);
            messageSticker = (ImageView) itemView.findViewById(R.id.messageSticker);
            bubble = (LinearLayout) itemView.findViewById(R.id.bubble);

        }
    }

    /**
     * Outgoing counterpart of ViewHolderFileReceiver; binding passes true as the third
     * TwitterAttachmentsAdapter argument where the incoming row passes false.
     */
    public class ViewHolderFileSender extends RecyclerView.ViewHolder {

        CircleImageView messageUserAvatar;
        RecyclerView recyclerView;
        TextView messageTime;

        ViewHolderFileSender(View itemView) {
            super(itemView);
            messageUserAvatar = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            messageTime = (TextView) itemView.findViewById(R.id.messageTime);


        }
    }

    /**
     * Holder for a follow-up incoming text from the same sender; it has no avatar view, and
     * tapping its bubble toggles the time.
     */
    public class ViewHolderMoreTextReceiver extends RecyclerView.ViewHolder {

        TextView messageText;
        ImageView messageSticker;
        LinearLayout bubble;
        TextView messageTime;

        ViewHolderMoreTextReceiver(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
            messageSticker = (ImageView) itemView.findViewById(R.id.messageSticker);
            bubble = (LinearLayout) itemView.findViewById(R.id.bubble);
            messageTime = (TextView) itemView.findViewById(R.id.messageTime);

        }
    }

    /**
     * Outgoing counterpart of ViewHolderMoreTextReceiver, with the same views and tap behaviour.
     */
    public class ViewHolderMoreTextSender extends RecyclerView.ViewHolder {

        TextView messageText;
        TextView messageTime;
        ImageView messageSticker;
        LinearLayout bubble;

        ViewHolderMoreTextSender(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.messageText);
            messageTime = (TextView) itemView.findViewById(R.id.messageTime);
            messageSticker = (ImageView) itemView.findViewById(R.id.messageSticker);
            bubble = (LinearLayout) itemView.findViewById(R.id.bubble);

        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; each code
     * maps to its own layout, so code 3, for example, inflates row_item_incoming_twtr_main_others
     * into a ViewHolderFileReceiver.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_TEXT_RECEIVER) {

            return new ViewHolderTextReceiver(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_text_conversation, parent, false));

        } else if (viewType == VIEW_TYPE_FILE_RECEIVER) {

            return new ViewHolderFileReceiver(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_twtr_main_others, parent, false));

        } else if (viewType == VIEW_TYPE_TEXT_SENDER) {

            return new ViewHolderTextSender(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_text_conversation, parent, false));

        } else if (viewType == VIEW_TYPE_FILE_SENDER) {

            return new ViewHolderFileSender(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_twtr_main_others, parent, false));

        } else if (viewType == VIEW_TYPE_MORE_TEXT_RECEIVER) {

            return new ViewHolderMoreTextReceiver(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_incoming_more_text_conversation, parent, false));

        } else if (viewType == VIEW_TYPE_MORE_TEXT_SENDER) {

            return new ViewHolderMoreTextSender(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_outgoing_more_text_conversation, parent, false));

        }

        // Reached only for a code outside 0 to 5, which getItemViewType as written never returns.
        return null;
    }


    /**
     * Each branch sets text, time and visibility afresh because RecyclerView reuses holders across
     * positions, so any value left unset would still show the previous message's content.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // This is the same item that getItemViewType classified for this position, which is why
        // the holder cast below matches it.
        final InboxMessagesListBean.Message item = items.get(position);


        // Branching on the holder's own view type, rather than reclassifying the item, keeps the
        // cast consistent with what onCreateViewHolder built.
        if (holder.getItemViewType() == VIEW_TYPE_TEXT_RECEIVER) {

            final ViewHolderTextReceiver viewHolderTextReceiver = (ViewHolderTextReceiver) holder;


            // Both outcomes show the text and hide the sticker; a missing message only becomes an
            // empty string, which clears text left by a recycled row.
            if (!Utilities.getInstance().checkNullity(item.getMessage())) {
                viewHolderTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderTextReceiver.messageText.setText(item.getMessage());

            } else {
                viewHolderTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderTextReceiver.messageText.setText("");
            }

            // Set without a null check, unlike the follow-up rows below, so whatever getCreatedOn
            // returns goes straight to setText.
            viewHolderTextReceiver.messageTime.setText(item.getCreatedOn());



            // Linkify scans the text that is already set, so it must run after setText;
            // Linkify.ALL matches web URLs, email addresses, phone numbers and map addresses, and
            // stripUnderlines then runs on the same view.
            Linkify.addLinks(viewHolderTextReceiver.messageText, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(viewHolderTextReceiver.messageText);

            // onSuccess has nothing to do. On a failed load the placeholder user drawable is shown
            // instead. An empty URL is passed as null, which loads nothing and leaves the avatar.
            Picasso.with(context).load(Utilities.getInstance().checkNullity(item.getSender().getUserImage()) ? null : item.getSender().getUserImage()).into(viewHolderTextReceiver.messageUserAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    viewHolderTextReceiver.messageUserAvatar.setImageResource(R.drawable.user);
                }
            });

            // The same font path is applied to both the message and the time on each bind.
            Utilities.getInstance().setFont(context, viewHolderTextReceiver.messageText, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolderTextReceiver.messageTime, "fonts/Roboto-Regular.ttf");

        } else if (holder.getItemViewType() == VIEW_TYPE_MORE_TEXT_RECEIVER) {

            // Follow-up incoming text: no avatar is loaded, since this holder has no avatar view.
            final ViewHolderMoreTextReceiver viewHolderMoreTextReceiver = (ViewHolderMoreTextReceiver) holder;

            if (!Utilities.getInstance().checkNullity(item.getMessage())) {
                viewHolderMoreTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextReceiver.messageText.setText(item.getMessage());

            } else {
                viewHolderMoreTextReceiver.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextReceiver.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextReceiver.messageText.setText("");
            }

            // Unlike the first-of-run rows, a missing time is replaced with an empty string here.
            if (!Utilities.getInstance().checkNullity(item.getCreatedOn())) {
                viewHolderMoreTextReceiver.messageTime.setText(item.getCreatedOn());
            } else {
                viewHolderMoreTextReceiver.messageTime.setText("");
            }

            Linkify.addLinks(viewHolderMoreTextReceiver.messageText, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(viewHolderMoreTextReceiver.messageText);

            Utilities.getInstance().setFont(context, viewHolderMoreTextReceiver.messageText, "fonts/Roboto-Regular.ttf");
            Utilities.getInstance().setFont(context, viewHolderMoreTextReceiver.messageTime, "fonts/Roboto-Regular.ttf");


            // Each bind installs a new listener in place of the old one. A tap flips the time
            // between GONE and VISIBLE; if it is INVISIBLE, neither branch matches and the tap
            // does nothing. Binding never resets this visibility, so a toggled state stays on the
            // recycled view when it shows another message.
            viewHolderMoreTextReceiver.bubble.setOnClickListener(v -> {
                if (viewHolderMoreTextReceiver.messageTime.getVisibility() == View.GONE) {
                    viewHolderMoreTextReceiver.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderMoreTextReceiver.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderMoreTextReceiver.messageTime.setVisibility(View.GONE);
                }
            });
            }
         else if (holder.getItemViewType() == VIEW_TYPE_FILE_RECEIVER) {

            // Incoming attachment row; getItemViewType chooses it only when the attachment list is
            // non-empty.
            final ViewHolderFileReceiver viewHolderFileReceiver = (ViewHolderFileReceiver) holder;

            // True whenever this row was classified from the same item, since the file types are
            // chosen only for a size above zero.
            if (item.getAttachments().size() > 0) {
                TwitterAttachmentsAdapter twitterAttachmentsAdapter;

                    // Gives each attachment the parent message's time and text as its own time and
                    // caption so the nested adapter can show them; this changes the Attachment
                    // objects held in items themselves.
                    for (InboxMessagesListBean.Attachment attachment : item.getAttachments()) {
                        attachment.setTime(item.getCreatedOn());
                        attachment.setCaption(item.getMessage());
                    }

                    // The false flag is the one argument that differs from the outgoing branch,
                    // which passes true; isSenderChanged and the bundle pass through unchanged.
                    twitterAttachmentsAdapter = new TwitterAttachmentsAdapter(context, item.getAttachments(), false, item.isSenderChanged(), bundle);
                // A new vertical, non-reversed layout manager and a new adapter are attached on
                // every bind, replacing whatever the recycled holder showed before.
                viewHolderFileReceiver.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
                viewHolderFileReceiver.recyclerView.setAdapter(twitterAttachmentsAdapter);
            }


            viewHolderFileReceiver.messageTime.setText(item.getCreatedOn());

            // The avatar is loaded even when the rule below then hides it, so the fallback
            // drawable may land on an invisible view.
            Picasso.with(context).load(Utilities.getInstance().checkNullity(item.getSender().getUserImage()) ? null : item.getSender().getUserImage()).into(viewHolderFileReceiver.messageUserAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    viewHolderFileReceiver.messageUserAvatar.setImageResource(R.drawable.user);
                }
            });

            // Only the first message of a run shows its avatar and time. INVISIBLE keeps the
            // avatar's space so the run's rows stay aligned, while GONE removes the time's space.
            // For example, three attachment messages in a row from one sender, with only the first
            // flagged, show one avatar and one time.
            if (item.isSenderChanged()) {
                viewHolderFileReceiver.messageUserAvatar.setVisibility(View.VISIBLE);
                viewHolderFileReceiver.messageTime.setVisibility(View.VISIBLE);
            } else {
                viewHolderFileReceiver.messageUserAvatar.setVisibility(View.INVISIBLE);
                viewHolderFileReceiver.messageTime.setVisibility(View.GONE);
            }

            Utilities.getInstance().setFont(context, viewHolderFileReceiver.messageTime, "fonts/Roboto-Regular.ttf");

        } else if (holder.getItemViewType() == VIEW_TYPE_TEXT_SENDER) {

            // Outgoing first-of-run text, following the incoming steps except that Linkify runs
            // before the time is set, which has no effect because Linkify touches only
            // messageText.
            final ViewHolderTextSender viewHolderTextSender = (ViewHolderTextSender) holder;

            if (!Utilities.getInstance().checkNullity(item.getMessage())) {
                viewHolderTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderTextSender.messageText.setText(item.getMessage());

            } else {
                viewHolderTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderTextSender.messageText.setText("");
            }

            Linkify.addLinks(viewHolderTextSender.messageText, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(viewHolderTextSender.messageText);


            // As in the incoming text row, the time is set without a null check.
            viewHolderTextSender.messageTime.setText(item.getCreatedOn());

            Picasso.with(context).load(Utilities.getInstance().checkNullity(item.getSender().getUserImage()) ? null : item.getSender().getUserImage()).into(viewHolderTextSender.messageUserAvatar, new Callback() {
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

            // Outgoing follow-up text, matching the incoming follow-up row except that the time's
            // font is set after the click listener, an order with no effect.
            final ViewHolderMoreTextSender viewHolderMoreTextSender = (ViewHolderMoreTextSender) holder;

            if (!Utilities.getInstance().checkNullity(item.getMessage())) {
                viewHolderMoreTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextSender.messageText.setText(item.getMessage());

            } else {
                viewHolderMoreTextSender.messageText.setVisibility(View.VISIBLE);
                viewHolderMoreTextSender.messageSticker.setVisibility(View.GONE);
                viewHolderMoreTextSender.messageText.setText("");
            }

            // A missing time becomes an empty string, as in the incoming follow-up row.
            if (!Utilities.getInstance().checkNullity(item.getCreatedOn())) {
                viewHolderMoreTextSender.messageTime.setText(item.getCreatedOn());
            } else {
                viewHolderMoreTextSender.messageTime.setText("");
            }

            Linkify.addLinks(viewHolderMoreTextSender.messageText, Linkify.ALL);
            Utilities.getInstance().stripUnderlines(viewHolderMoreTextSender.messageText);

            Utilities.getInstance().setFont(context, viewHolderMoreTextSender.messageText, "fonts/Roboto-Regular.ttf");

            // Same toggle as the incoming follow-up row: GONE and VISIBLE swap, INVISIBLE is left
            // as it is, and the listener is replaced on each bind.
            viewHolderMoreTextSender.bubble.setOnClickListener(v -> {
                if (viewHolderMoreTextSender.messageTime.getVisibility() == View.GONE) {
                    viewHolderMoreTextSender.messageTime.setVisibility(View.VISIBLE);
                } else if (viewHolderMoreTextSender.messageTime.getVisibility() == View.VISIBLE) {
                    viewHolderMoreTextSender.messageTime.setVisibility(View.GONE);
                }
            });


            Utilities.getInstance().setFont(context, viewHolderMoreTextSender.messageTime, "fonts/Roboto-Regular.ttf");

        } else if (holder.getItemViewType() == VIEW_TYPE_FILE_SENDER) {

            // Outgoing attachment row, identical to the incoming one apart from its layout and the
            // true flag below.
            final ViewHolderFileSender viewHolderFileSender = (ViewHolderFileSender) holder;

            if (item.getAttachments().size() > 0) {
                TwitterAttachmentsAdapter twitterAttachmentsAdapter;

                    for (InboxMessagesListBean.Attachment attachment : item.getAttachments()) {
                        attachment.setTime(item.getCreatedOn());
                        attachment.setCaption(item.getMessage());
                    }

                    // True here versus false in the incoming branch is the only argument that
                    // tells the nested adapter which side the attachments belong to.
                    twitterAttachmentsAdapter = new TwitterAttachmentsAdapter(context, item.getAttachments(), true, item.isSenderChanged(), bundle);

                viewHolderFileSender.recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
                viewHolderFileSender.recyclerView.setAdapter(twitterAttachmentsAdapter);
            }

            // Set before the visibility rule below, which may hide it.
            viewHolderFileSender.messageTime.setText(item.getCreatedOn());

            Picasso.with(context).load(Utilities.getInstance().checkNullity(item.getSender().getUserImage()) ? null : item.getSender().getUserImage()).into(viewHolderFileSender.messageUserAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    viewHolderFileSender.messageUserAvatar.setImageResource(R.drawable.user);
                }
            });

            // Same rule as the incoming attachment row: avatar INVISIBLE and time GONE unless this
            // message starts a new run.
            if (item.isSenderChanged()) {
                viewHolderFileSender.messageUserAvatar.setVisibility(View.VISIBLE);
                viewHolderFileSender.messageTime.setVisibility(View.VISIBLE);
            } else {
                viewHolderFileSender.messageUserAvatar.setVisibility(View.INVISIBLE);
                viewHolderFileSender.messageTime.setVisibility(View.GONE);
            }

            Utilities.getInstance().setFont(context, viewHolderFileSender.messageTime, "fonts/Roboto-Regular.ttf");

        }
    }

    /**
     * The row count is just the list size; an empty list yields no rows and no type lookups.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Worked cases: if the sender id equals the bundle's "profUniqueId" and attachments are null
     * or empty, isSenderChanged true gives 0 and false gives 5, while one or more attachments give
     * 1 whatever the flag says. For any other sender the same tests give 2, 4 and 3.
     */
    @Override
    public int getItemViewType(int position) {

        // Calls equals on the sender id, so that id must be non-null; a missing "profUniqueId" key
        // yields null, and then every message is classed as incoming.
        if (items.get(position).getSender().getId().equals(bundle.getString("profUniqueId"))) {
            if (items.get(position).getAttachments() == null || items.get(position).getAttachments().size() == 0) {
                // isSenderChanged splits only text messages; attachment messages always get the
                // file type and apply the flag during binding instead.
                if (items.get(position).isSenderChanged()) {
                    VIEW_TYPE = VIEW_TYPE_TEXT_SENDER;
                } else {
                    VIEW_TYPE = VIEW_TYPE_MORE_TEXT_SENDER;
                }

            } else if (items.get(position).getAttachments() != null && items.get(position).getAttachments().size() > 0) {
                VIEW_TYPE = VIEW_TYPE_FILE_SENDER;
            }
        } else {
            if (items.get(position).getAttachments() == null || items.get(position).getAttachments().size() == 0) {
                if (items.get(position).isSenderChanged()) {
                    VIEW_TYPE = VIEW_TYPE_TEXT_RECEIVER;
                } else {
                    VIEW_TYPE = VIEW_TYPE_MORE_TEXT_RECEIVER;
                }
            } else if (items.get(position).getAttachments() != null && items.get(position).getAttachments().size() > 0) {

                VIEW_TYPE = VIEW_TYPE_FILE_RECEIVER;
            }
        }

        // Always one of the six codes, since in each branch the two inner conditions between them
        // cover null, empty and non-empty attachment lists.
        return VIEW_TYPE;
    }

}
