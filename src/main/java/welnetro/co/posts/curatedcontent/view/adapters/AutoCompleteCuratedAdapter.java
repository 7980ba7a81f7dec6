/*
 * Shows autocomplete suggestions as RecyclerView rows. Each row has a display name, an optional
 * "@"-prefixed screen name, and either a profile image or a one-letter placeholder.
 * onCreateViewHolder inflates a row and ViewHolder caches its views. onBindViewHolder fills them
 * from the list entry at that position. The adapter keeps the list reference it was given and
 * reads it on every bind, so whoever changes that list must notify the adapter. A tap passes only
 * the row's current adapter position to the AutoCompleteSelectListener, which must look the
 * suggestion up itself.
 */
package welnetro.co.posts.curatedcontent.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.interfc.AutoCompleteSelectListener;
import welnetro.co.posts.curatedcontent.model.AutoCompleteResponseBean;

public class AutoCompleteCuratedAdapter extends RecyclerView.Adapter<AutoCompleteCuratedAdapter.ViewHolder> {

    public List<AutoCompleteResponseBean.SuggestionDatum> items;
    public Context context;
    /**
     * Receives the index of a tapped row. It is set once, in the constructor.
     */
    private final AutoCompleteSelectListener autoCompleteSelectListener;

    //region AutoCompleteCuratedAdapter
    public AutoCompleteCuratedAdapter(Context context, List<AutoCompleteResponseBean.SuggestionDatum> items, AutoCompleteSelectListener autoCompleteSelectListener) {
        this.items = items;
        this.context = context;
        this.autoCompleteSelectListener = autoCompleteSelectListener;
    }

    @Override
    public AutoCompleteCuratedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_curated_autocomplete, parent, false);
        return new AutoCompleteCuratedAdapter.ViewHolder(view);
    }

    //endregion

    //region onBindViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final AutoCompleteResponseBean.SuggestionDatum bean = items.get(position);

        if (!Utilities.getInstance().checkNullity(bean.getName())) {

            // Capitalizes the first letter of each space-separated word and appends a space after
            // each one. Empty pieces from repeated spaces are skipped, so "john  doe" becomes
            // "John Doe " with a trailing space.
            String[] words = bean.getName().split(" ");
            StringBuilder builder = new StringBuilder();

            for (String w : words) {
                if (w.length() > 0) {
                    String cap = w.substring(0, 1).toUpperCase() + w.substring(1);
                    builder.append(cap + " ");
                }
            }

            holder.txtName.setText(builder.toString());

        } else {
            holder.txtName.setText("");
        }

        // The screen name view is hidden when there is no screen name. Otherwise the screen name
        // gets the same word capitalization with "@" in front, so "abc" shows as "@Abc ".
        if (!Utilities.getInstance().checkNullity(bean.getTwitterScreenName())) {
            holder.txtScreenName.setVisibility(View.VISIBLE);

            String[] words1 = bean.getTwitterScreenName().split(" ");
            StringBuilder builder1 = new StringBuilder();

            for (String w : words1) {
                if (w.length() > 0) {
                    String cap = w.substring(0, 1).toUpperCase() + w.substring(1);
                    builder1.append(cap + " ");
                }
            }

            holder.txtScreenName.setText("@" + builder1.toString());
        } else {
            holder.txtScreenName.setVisibility(View.GONE);
        }

        if (!Utilities.getInstance().checkNullity(bean.getTwitterProfileImageUrl())) {
            // Picasso scales the image to 60 by 60 and center-crops it. The callback decides which
            // overlay shows: the image on success, or on failure the text placeholder holding the
            // name's first letter.
            Picasso.with(context).load(bean.getTwitterProfileImageUrl()).resize(60, 60).centerCrop().into(holder.imgProfPic, new Callback() {
                @Override
                public void onSuccess() {
                    holder.reltvImg.setVisibility(View.VISIBLE);
                    holder.reltvTxt.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.reltvTxt.setVisibility(View.VISIBLE);
                    holder.reltvImg.setVisibility(View.GONE);
                    // Fall back to the first letter of the name, if there is one
                    String name = bean.getName();
                    holder.txtProfPic.setText(name != null && name.length() > 0 ? name.substring(0, 1).toUpperCase() : "");
                }
            });
        } else {
            // Cancelling stops a load started for an earlier binding of this recycled holder from
            // later filling the image or firing its callback. Both overlays are then hidden.
            Picasso.with(context).cancelRequest(holder.imgProfPic);
            holder.reltvTxt.setVisibility(View.GONE);
            holder.reltvImg.setVisibility(View.GONE);
        }
        Utilities.getInstance().setFont(context, holder.txtName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, holder.txtScreenName, "fonts/Roboto-Regular.ttf");

        // The position is read at tap time rather than captured at bind time, so later inserts or
        // removals still report the current index. Taps on a row that is being removed are
        // ignored.
        holder.itemView.setOnClickListener(view -> {
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                autoCompleteSelectListener.onAutoCompleteItemSelected(holder.getAdapterPosition());
            }
        });

    }

    //endregion

    // region getItemCount
    @Override
    public int getItemCount() {
        return items.size();
    }

    //endregion


    //region ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgProfPic;
        TextView txtName, txtScreenName, txtProfPic;
        RelativeLayout reltvImg, reltvTxt;
        /**
         * Shadows the base class's itemView and is set to the same view in the constructor.
         */
        View itemView;

        //region ViewHolder
        public ViewHolder(View view) {
            super(view);
            imgProfPic = (ImageView) view.findViewById(R.id.imgProfPic);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtScreenName = (TextView) view.findViewById(R.id.txtScreenName);
            txtProfPic = (TextView) view.findViewById(R.id.txtProfPic);
            reltvImg = (RelativeLayout) view.findViewById(R.id.reltvImg);
            reltvTxt = (RelativeLayout) view.findViewById(R.id.reltvTxt);
            this.itemView = view;
        }

        //endregion
    }
    //endregion

}
