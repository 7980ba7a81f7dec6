/*
 * Backs a popup list of post actions, each row showing a PopupBean's label and icon, with one row
 * highlighted. The ArrayAdapter base is given no items. getCount and getView read post_actions
 * directly, and setSelection chooses which row is drawn highlighted.
 */
package welnetro.co.posts.curatedcontent.view.adapters;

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

public class CustomPopupCuratedActionsAdapter extends ArrayAdapter<String> {

    public Activity context;
    private ArrayList<PopupBean> post_actions;

    private static final int NOT_SELECTED = -1;
    /**
     * No row is highlighted until setSelection is called, since -1 never equals a row position.
     */
    private int selectedPos = NOT_SELECTED;

    public CustomPopupCuratedActionsAdapter(Activity context, ArrayList<PopupBean> post_actions) {
        super(context, R.layout.row_item_popup);

        this.context = context;
        this.post_actions = post_actions;
    }

    /**
     * Notifies even when the position is unchanged, so every call redraws the list.
     */
    public void setSelection(int position) {
        if (selectedPos != position) {
            selectedPos = position;
        }
        notifyDataSetChanged();
    }

    //region getCount
    @Override
    public int getCount() {
        return post_actions.size();
    }

    //endregion

    //region getView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, so the colors below are applied to fresh views and
        // nothing carries over from earlier rows.
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.row_item_popup, parent, false);

        TextView txtPopup = (TextView) rowView.findViewById(R.id.txtPopup);
        ImageView imgPopup = (ImageView) rowView.findViewById(R.id.imgPopup);

        txtPopup.setText(post_actions.get(position).getPopupType());
        imgPopup.setImageResource(post_actions.get(position).getPopupIcon());

        Utilities.getInstance().setFont(context, txtPopup, "fonts/Roboto-Regular.ttf");

        // The selected row uses white text and a white icon on the selected background. Other rows
        // use dark text and a grey icon tint.
        if (position == selectedPos) {

            rowView.setBackgroundResource(R.drawable.selected_popup_item);
            txtPopup.setTextColor(context.getResources().getColor(R.color.white));
            imgPopup.setColorFilter(context.getResources().getColor(R.color.white));

        } else {

            rowView.setBackgroundResource(R.drawable.unselected_popup_item);
            txtPopup.setTextColor(context.getResources().getColor(R.color.black_list_desc));
            imgPopup.setColorFilter(Color.parseColor("#646464"));

        }

        return rowView;
    }
    //endregion


}
