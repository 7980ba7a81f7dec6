/*
 * Binds a list of NotificationStatusBean entries to rows that each show a name and a time, for the
 * delivered section of the notification status dialog. The constructor keeps the caller's list
 * reference and does not copy it. The owner can therefore change that list in place and call
 * notifyDataSetChanged to refresh the rows. Each bind also applies the regular Roboto font to both
 * text views.
 */
package welnetro.co.notifications.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.notifications.model.NotificationStatusBean;

public class NotificationDeliveredStatusAdapter extends RecyclerView.Adapter<NotificationDeliveredStatusAdapter.ViewHolder> {

    public List<NotificationStatusBean> items;
    public Context context;

    /**
     * Package-private, so only classes in this package can build it; NotificationsDeliveredAdapter
     * passes AppConstants.notificationDlvrdStatusList here.
     */
    NotificationDeliveredStatusAdapter(Context context, List<NotificationStatusBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_dialog_noti_status, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The position is read from the holder rather than from i. When checkNullity flags a
        // value, the text is cleared so that a recycled row does not keep the previous row's name.
        if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getName())) {
            viewHolder.txtName.setText(items.get(viewHolder.getAdapterPosition()).getName());
        }else {
            viewHolder.txtName.setText("");
        }

        if (!Utilities.getInstance().checkNullity(items.get(viewHolder.getAdapterPosition()).getTime())) {
            viewHolder.txtDtTime.setText(items.get(viewHolder.getAdapterPosition()).getTime());
        }else {
            viewHolder.txtDtTime.setText("");
        }

        // The font is set again on every bind, including for holders that are being reused.
        Utilities.getInstance().setFont(context, viewHolder.txtName, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, viewHolder.txtDtTime, "fonts/Roboto-Regular.ttf");
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtDtTime;

        public ViewHolder(View itemView) {
            super(itemView);

            // Both ids must exist in row_item_dialog_noti_status, or the fields stay null and
            // binding fails.
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDtTime = (TextView) itemView.findViewById(R.id.txtDtTime);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
