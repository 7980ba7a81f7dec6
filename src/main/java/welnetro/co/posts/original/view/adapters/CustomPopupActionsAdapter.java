/*
 * Fills a popup list of post actions, with each row showing one PopupBean's label and icon in the
 * unselected style. The PopupBean list passed to the constructor is the only data source: getCount
 * reports its size and getView reads it by position.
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

public class CustomPopupActionsAdapter extends ArrayAdapter<String> {

    public Activity context;
    private final ArrayList<PopupBean> post_actions;

    public CustomPopupActionsAdapter(Activity context, ArrayList<PopupBean> post_actions) {
        // The superclass gets no items, so its own list stays empty and getCount is overridden to
        // report the size of post_actions instead.
        super(context, R.layout.row_item_popup);
        this.context = context;
        this.post_actions = post_actions;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row rather than reusing the passed-in view, and with a null
        // root the row's root layout attributes are not matched to the parent.
        View rowView = inflater.inflate(R.layout.row_item_popup, null);
        TextView txtPopupType = (TextView) rowView.findViewById(R.id.txtPopup);
        ImageView imgPopupType = (ImageView) rowView.findViewById(R.id.imgPopup);
        txtPopupType.setText(post_actions.get(position).getPopupType());
        imgPopupType.setImageResource(post_actions.get(position).getPopupIcon());
        Utilities.getInstance().setFont(context, txtPopupType, "fonts/Roboto-Regular.ttf");
        rowView.setBackgroundResource(R.drawable.unselected_popup_item);
        txtPopupType.setTextColor(context.getResources().getColor(R.color.black_list_desc));
        imgPopupType.setColorFilter(Color.parseColor("#646464"));
        return rowView;
    }

    @Override
    public int getCount() {
        return post_actions.size();
    }
}
