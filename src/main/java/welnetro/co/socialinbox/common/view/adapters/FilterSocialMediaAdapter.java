/*
 * Supplies rows for a social media account filter popup. Each row shows a PopupBean's label and
 * icon. The row at the position passed to setSelection gets blue text and the others the list
 * description colour. A change of selection redraws the whole list.
 */
package welnetro.co.socialinbox.common.view.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class FilterSocialMediaAdapter extends ArrayAdapter<String> {
    public Activity context;
    /**
     * Starts at -1 so no row is coloured until setSelection is called.
     */
    private int selectedPos = -1;
    private ArrayList<PopupBean> post_actions;
    private static final int NOT_SELECTED = -1;
    public FilterSocialMediaAdapter(Activity context, ArrayList<PopupBean> post_actions) {
        // The base class gets row_item_popup, but rows are inflated from
        // row_item_social_media_acnt in getView, so the base layout id is not used for display.
        super(context, R.layout.row_item_popup);
        this.context = context;
        this.post_actions = post_actions;
    }

    /**
     * Always triggers notifyDataSetChanged, so repeating the current position still redraws the
     * list.
     */
    public void setSelection(int position) {
        if (selectedPos != position) {
            selectedPos = position;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is taken from post_actions; nothing is added to ArrayAdapter's own storage.
        return post_actions.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated for every position instead of reusing the recycled view, so
        // earlier highlight colours never carry over to another row.
        @SuppressLint("ViewHolder") @SuppressWarnings("ViewHolder") View rowView = inflater.inflate(R.layout.row_item_social_media_acnt, parent, false);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtPopup);
        ImageView imgPopup = (ImageView) rowView.findViewById(R.id.imgPopup);

        txtTitle.setText(post_actions.get(position).getPopupType());
        // getPopupIcon must return a drawable resource id, because it is passed to
        // setImageResource.
        imgPopup.setImageResource(post_actions.get(position).getPopupIcon());
        Utilities.getInstance().setFont(context, txtTitle, "fonts/Roboto-Regular.ttf");
        if (position == selectedPos) {
            txtTitle.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            txtTitle.setTextColor(context.getResources().getColor(R.color.black_list_desc));
        }
        return rowView;
    }
}
