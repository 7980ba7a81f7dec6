/*
 * Binds a list of answers to rows showing the sender avatar, name, time and message text, and lets
 * the user delete answers marked editable. A delete tap stores that row's ViewHolder in the shared
 * holder field, asks for confirmation, and on Yes sends a delete request through InboxPresenter
 * with this adapter as the callback. The response handlers dismiss the progress dialog owned by
 * the fragment and, on success, remove the answer at holder's position. Because holder carries the
 * row from tap to response, a later tap replaces the row that a pending response acts on.
 */
package welnetro.co.socialinbox.gmb.view.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Response;

import welnetro.co.R;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.ApiResponseHandlerWithRequest;
import welnetro.co.socialinbox.common.model.QuestAnsResponseBean;
import welnetro.co.socialinbox.common.presenter.InboxPresenter;
import welnetro.co.socialinbox.gmb.view.fragments.GmbInboxDetailsFragment;

public class GmbQuestnAnsAdapter extends RecyclerView.Adapter<GmbQuestnAnsAdapter.ViewHolder>
        implements ApiResponseHandlerWithRequest {

    /**
     * This is the caller's list, changed in place on deletion, so the caller's reference sees
     * removals too.
     */
    private final List<QuestAnsResponseBean.Answer> items;
    private final Context context;
    /**
     * bundle supplies loginId and id for delete requests; fragment supplies the progress dialog
     * and the input row that is hidden when a delete starts.
     */
    private final Bundle bundle;
    private final GmbInboxDetailsFragment fragment;
    public ApiResponseHandlerWithRequest handlerWithRequest;
    /**
     * Row whose delete was tapped most recently; the confirm callback and onApiSuccess both read
     * its position.
     */
    public ViewHolder holder;
    public InboxPresenter inboxPresenter;

    public GmbQuestnAnsAdapter(Context context, List<QuestAnsResponseBean.Answer> items, Bundle bundle, GmbInboxDetailsFragment fragment) {
        this.items = items;
        this.context = context;
        this.bundle = bundle;
        this.fragment = fragment;
        handlerWithRequest = this;
        inboxPresenter = new InboxPresenter();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_gmb_answers, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {

        final QuestAnsResponseBean.Answer item = items.get(i);

        if (!(Utilities.getInstance().checkNullity(item.getSender().getUserImage()))) {
            Picasso.with(context).load(item.getSender().getUserImage()).into(viewHolder.postAvatar, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // A failed load falls back to the same default image used when no URL is
                    // present.
                    viewHolder.postAvatar.setImageResource(R.drawable.user);
                }
            });

        } else {
            // A recycled row may still have a load pending from its previous item; cancelling it
            // keeps that load from overwriting the default image set next.
            Picasso.with(context).cancelRequest(viewHolder.postAvatar);
            viewHolder.postAvatar.setImageResource(R.drawable.user);
        }

        viewHolder.txtAcntName.setText(item.getSender().getUserName());
        viewHolder.txtTime.setText(item.getCreatedOn());
        if (!Utilities.getInstance().checkNullity(item.getMessages())) {
            viewHolder.txtPost.setVisibility(View.VISIBLE);
            viewHolder.txtPost.setText(item.getMessages());
        } else {
            // GONE rather than INVISIBLE, so rows without text take no space.
            viewHolder.txtPost.setVisibility(View.GONE);
        }



        // Only answers whose getIsEdit is true show the button; it is GONE otherwise, so the click
        // listener below can fire only for those rows.
        if (item.getIsEdit()) {
            viewHolder.imgBtnDel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgBtnDel.setVisibility(View.GONE);
        }


        Utilities.getInstance().setFont(context, viewHolder.txtAcntName, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtPost, "fonts/Roboto-Regular.ttf");

        viewHolder.imgBtnDel.setOnClickListener(view -> {

            // The position is NO_POSITION while the row is being removed or before layout;
            // skipping the tap then avoids indexing items with -1.
            if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                holder = viewHolder;
                showAlert(context);
            }

        });




    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onApiSuccess(Response response, Object request) {
        // An answer is removed only when the HTTP call succeeded, the body is a CommonResponseBean
        // and the request handed back is null; any other successful response leaves the list
        // unchanged.
        if (response.isSuccessful()) {
            if (response.body() instanceof CommonResponseBean) {
                if (request == null) {
                    Utilities.getInstance().dismissDialog(fragment.dialog, context);
                    // Removes the item and notifies the change at the same position; for example,
                    // deleting the third answer removes index 2 and animates row 2 away.
                    items.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                }
            }
        } else {
            Utilities.getInstance().dismissDialog(fragment.dialog, context);
            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
        }
    }

    /**
     * Network or conversion failures leave the list untouched and only close the dialog and show a
     * toast.
     */
    @Override
    public void onApiFailure(Throwable t) {
        Utilities.getInstance().dismissDialog(fragment.dialog, context);
        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
    }

    private void showAlert(final Context context) {
        new MaterialDialog.Builder(context)
                .content(context.getString(R.string.alert_gmb_del_inbox_item))
                .positiveText(context.getString(R.string.btn_Yes))
                .negativeText(context.getString(R.string.btn_No))
                .onPositive((dialog, which) -> {

                    // Without a connection, no request is sent and only a toast appears.
                    if (Utilities.getInstance().isInternetConnected(context)) {

                        Utilities.getInstance().showDialog(fragment.dialog);
                        if (fragment.linrInput.getVisibility() == View.VISIBLE) {
                            fragment.linrInput.setVisibility(View.GONE);
                        }
                        // The answer id is read from holder's position at confirm time, and the
                        // fixed string "answer" goes along with it; the result returns to
                        // onApiSuccess or onApiFailure of this adapter.
                        inboxPresenter.deleteInbox(this,
                                bundle.getInt("loginId"),
                                bundle.getString("id"),
                                "answer",
                                items.get(holder.getAdapterPosition()).getId());
                    } else {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
                    }


                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();




    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView postAvatar;
        TextView txtAcntName;
        TextView txtTime;
        TextView txtPost;
        ImageButton imgBtnDel;


        public ViewHolder(View itemView) {
            super(itemView);
            postAvatar = itemView.findViewById(R.id.postAvatar);
            txtAcntName = itemView.findViewById(R.id.txtAcntName);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtPost = itemView.findViewById(R.id.txtPost);
            imgBtnDel = itemView.findViewById(R.id.imgBtnDel);
        }
    }
}
