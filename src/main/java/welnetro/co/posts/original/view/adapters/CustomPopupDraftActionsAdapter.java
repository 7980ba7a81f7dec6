/*
 * Fills the draft actions popup with each PopupBean's label and icon and highlights one chosen
 * row. setSelection stores the chosen position and redraws the list, and getView then paints that
 * row selected and the rest unselected.
 */
package welnetro.co.posts.original.view.adapters;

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

public class CustomPopupDraftActionsAdapter extends ArrayAdapter<String> {

    /**
     * Means no row is selected, since list positions start at zero.
     */
    private static final int NOT_SELECTED = -1;
    public Activity context;
    private final ArrayList<PopupBean> post_actions;
    private int selectedPos = NOT_SELECTED;

    public CustomPopupDraftActionsAdapter(Activity context, ArrayList<PopupBean> post_actions) {
        // The superclass holds no items, so the row count comes from post_actions through
        // getCount.
        super(context, R.layout.row_item_popup);
        this.context = context;
        this.post_actions = post_actions;
    }

    /**
     * Redraws even when position equals the current selection, and a position outside the list
     * leaves every row unselected.
     */
    public void setSelection(int position) {
        if (selectedPos != position) {
            selectedPos = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return post_actions.size();
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.row_item_popup, parent, false);
        TextView txtPopupType = (TextView) rowView.findViewById(R.id.txtPopup);
        ImageView imgPopupType = (ImageView) rowView.findViewById(R.id.imgPopup);
        txtPopupType.setText(post_actions.get(position).getPopupType());
        imgPopupType.setImageResource(post_actions.get(position).getPopupIcon());
        Utilities.getInstance().setFont(context, txtPopupType, "fonts/Roboto-Regular.ttf");
        // Both branches set the background, text color and icon filter. The row at selectedPos
        // (for example 2 after setSelection(2)) gets the selected background with white text and
        // icon, and every other row gets the unselected style.
        if (position == selectedPos) {
            rowView.setBackgroundResource(R.drawable.selected_popup_item);
            txtPopupType.setTextColor(context.getResources().getColor(R.color.white));
            imgPopupType.setColorFilter(context.getResources().getColor(R.color.white));
        } else {
            rowView.setBackgroundResource(R.drawable.unselected_popup_item);
            txtPopupType.setTextColor(context.getResources().getColor(R.color.black_list_desc));
            imgPopupType.setColorFilter(Color.parseColor("#646464"));
        }
        return rowView;
    }
}
