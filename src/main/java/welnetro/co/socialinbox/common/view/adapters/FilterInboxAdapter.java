/*
 * Supplies the rows of a single-choice filter popup. Each row shows the label of one PopupBean,
 * with its icon and count views hidden. The row at the position last passed to setSelection is
 * drawn in blue and all other rows in the list description colour.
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

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.extras.utils.Utilities;

public class FilterInboxAdapter extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * -1 highlights no row until setSelection is called, because row positions start at 0.
     */
    private int selectedPos = -1;
    private final ArrayList<PopupBean> post_actions;

    public FilterInboxAdapter(FragmentActivity context, ArrayList<PopupBean> post_actions) {
        // The layout id given to the base class is used only by ArrayAdapter's default getView,
        // which is overridden here.
        super(context, R.layout.row_item_main_popup);
        this.context = context;
        this.post_actions = post_actions;
    }

    /**
     * notifyDataSetChanged runs even when the position is unchanged, so the list always redraws.
     * For example, setSelection(2) turns row 2 blue, and the row selected before goes back to the
     * normal colour.
     */
    public void setSelection(int position) {
        if (selectedPos != position) {
            selectedPos = position;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count comes from post_actions, not from ArrayAdapter's own item list, which this
        // class never fills.
        return post_actions.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view argument is ignored, which is
        // why the ViewHolder lint warning is suppressed.
        @SuppressLint("ViewHolder") @SuppressWarnings("ViewHolder") View rowView = inflater.inflate(R.layout.row_item_main_popup, parent, false);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtPopup);
        ImageView imgPopup = (ImageView) rowView.findViewById(R.id.imgPopup);

        TextView txtSubPostCount = (TextView) rowView.findViewById(R.id.txtSubPostCount);
        // Only the label text is shown in this popup, so the count and icon views are hidden on
        // each row.
        txtSubPostCount.setVisibility(View.GONE);
        imgPopup.setVisibility(View.GONE);
        txtTitle.setText(post_actions.get(position).getPopupType());
        Utilities.getInstance().setFont(context, txtTitle, "fonts/Roboto-Regular.ttf");
        if (position == selectedPos) {
            txtTitle.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            txtTitle.setTextColor(context.getResources().getColor(R.color.black_list_desc));
        }
        return rowView;
    }
}
