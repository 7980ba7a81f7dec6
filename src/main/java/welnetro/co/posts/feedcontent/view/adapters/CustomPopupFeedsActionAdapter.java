/*
 * Renders a popup list of post actions, one row per PopupBean showing its label and icon, and
 * highlights at most one row chosen through setSelection. getCount reads the bean list instead of
 * the ArrayAdapter's own storage, which the constructor leaves empty, so the list passed in
 * decides how many rows appear.
 */
package welnetro.co.posts.feedcontent.view.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.Utilities;

public class CustomPopupFeedsActionAdapter extends ArrayAdapter<String> {
    public Activity context;
    private final ArrayList<PopupBean> post_actions;


    /**
     * -1 matches no row index, so no row is highlighted until setSelection is called.
     */
    private int selectedPos = NOT_SELECTED;
    private static final int NOT_SELECTED = -1;

    public void setSelection(int position) {
        if (selectedPos != position) {
            selectedPos = position;
        }
        // Runs even when the position is unchanged, so every call redraws the list.
        notifyDataSetChanged();
    }

    public CustomPopupFeedsActionAdapter(Activity context, ArrayList<PopupBean> post_actions) {
        super(context, R.layout.row_item_popup);
        this.context = context;
        this.post_actions = post_actions;
    }

    @Override
    public int getCount() {
        return post_actions.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call; the recycled view argument is never reused.
        View rowView = inflater.inflate(R.layout.row_item_popup, parent, false);
        TextView txtSPform = (TextView) rowView.findViewById(R.id.txtPopup);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imgPopup);
        txtSPform.setText(post_actions.get(position).getPopupType());
        imageView.setImageResource(post_actions.get(position).getPopupIcon());
        Utilities.getInstance().setFont(context, txtSPform, "fonts/Roboto-Regular.ttf");

        // Example: after setSelection(2), row 2 gets the selected background with white text and
        // icon tint, while every other row gets the unselected styling.
        if (position == selectedPos) {
            rowView.setBackgroundResource(R.drawable.selected_popup_item);
            txtSPform.setTextColor(context.getResources().getColor(R.color.white));
            imageView.setColorFilter(context.getResources().getColor(R.color.white));

        } else {
            rowView.setBackgroundResource(R.drawable.unselected_popup_item);
            txtSPform.setTextColor(context.getResources().getColor(R.color.black_list_desc));
            imageView.setColorFilter(Color.parseColor("#646464"));

        }
        return rowView;
    }
}
