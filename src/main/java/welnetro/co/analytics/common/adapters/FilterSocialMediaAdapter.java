/*
 * Renders a fixed list of popup entries as selectable rows, each with a label and an icon, and
 * colours one chosen row blue while the others use the list description colour. Rows come from the
 * entry list passed in, not from ArrayAdapter's own item store, so getCount and getView both read
 * that list. Callers pick the highlighted row with setSelection after building the adapter.
 */
package welnetro.co.analytics.common.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.Utilities;

public class FilterSocialMediaAdapter extends ArrayAdapter<String> {
    public Activity context;
    private ArrayList<PopupBean> post_actions;

    /**
     * Starts at -1 so no row matches until setSelection is called, because list positions begin at
     * 0.
     */
    private int selectedPos = NOT_SELECTED;
    private static final int NOT_SELECTED = -1;


    public FilterSocialMediaAdapter(Activity context,
                                    ArrayList<PopupBean> post_actions) {
        // This layout is used only by ArrayAdapter's default getView, which this class overrides
        // with a different row layout.
        super(context, R.layout.row_item_popup);
        this.context = context;
        this.post_actions = post_actions;
    }

    public void setSelection(int position) {
        if (selectedPos != position) {
            selectedPos = position;
        }
        // Redraw runs even when the position is unchanged, so every visible row is rebound with
        // the current colours.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return post_actions.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.row_item_social_media_acnt, parent, false);

        TextView txtPopup = rowView.findViewById(R.id.txtPopup);
        ImageView imgPopup = rowView.findViewById(R.id.imgPopup);

        txtPopup.setText(post_actions.get(position).getPopupType());
        imgPopup.setImageResource(post_actions.get(position).getPopupIcon());
        Utilities.getInstance().setFont(context, txtPopup, "fonts/Roboto-Regular.ttf");

        // Highlight the currently selected entry
        if (position == selectedPos) {
            txtPopup.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            txtPopup.setTextColor(context.getResources().getColor(R.color.black_list_desc));
        }

        return rowView;
    }

}
