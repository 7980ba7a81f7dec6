/*
 * Lists SlotBean time slots for the account at AppConstants.ACCOUNT_POSITION and deletes one slot
 * through a web call. Each row shows the start time, hides its "view" element on the first row,
 * and hides the delete button when the stored role or the account's access type is "C". A delete
 * tap, when online and no delete is pending, calls deleteTimeSlot, which swaps the button for a
 * spinner, sends the slot's SdayId, and on success removes the row from items. The canStart flag
 * allows only one delete at a time.
 */
package welnetro.co.accounts.scheduleslots.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.scheduleslots.model.DeleteTimeslotRequestBean;
import welnetro.co.accounts.scheduleslots.model.SlotBean;
import welnetro.co.extras.model.CommonResponseBean;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.ViewHolder> {

    /**
     * Held by reference, so a successful delete also removes the bean from the caller's list.
     */
    public List<SlotBean> items;
    public Context context;
    /**
     * Cleared when a delete starts and set again in both callbacks; while it is false, further
     * delete taps send nothing.
     */
    public boolean canStart = true;

    public TimeSlotAdapter(Context context, List<SlotBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_time_slot, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        SlotBean bean = items.get(i);

        if (!Utilities.getInstance().checkNullity(bean.getStartTime())) {
            viewHolder.txtTime.setText(bean.getStartTime());
        } else {
            viewHolder.txtTime.setText("");
        }

        // Only the first row hides the element with id view; every later row shows it.
        if (i == 0) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }

        // When the access type is empty, neither branch runs, so the button keeps whatever
        // visibility the layout or the recycled holder last had.
        if (!AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType().equals("")) {
            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") || AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType().equals("C")) {
                viewHolder.imgBtnClose.setVisibility(View.GONE);
            } else {
                viewHolder.imgBtnClose.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.imgBtnClose.setOnClickListener(view -> {
            if (Utilities.getInstance().isInternetConnected(context)) {
                // NO_POSITION means the row is being removed or not yet laid out; the tap is
                // dropped then, so items is never read at -1.
                if (items.size() > 0 && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {

                    Utilities.getInstance().firebaseEventAnalytics(context, "Delete", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Timeslot");

                    // The analytics event above is logged on every tap, even when this check
                    // blocks the request.
                    if (canStart) {
                        canStart = false;
                        deleteTimeSlot(context, viewHolder);
                    }
                }
            } else {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_no_internet));
            }
        });

        Utilities.getInstance().setFont(context, viewHolder.txtTime, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtTime;
        private final ImageButton imgBtnClose;
        private final View view;
        private final MaterialProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            imgBtnClose = itemView.findViewById(R.id.imgBtnClose);
            view = itemView.findViewById(R.id.view);
            progressBar = itemView.findViewById(R.id.progressBar);

        }

    }

    /**
     * Builds a one-id delete request from the SdayId of the bean at the holder's current position
     * and sends it for the account's login id; both callbacks restore the spinner and button and
     * reset canStart.
     */
    private void deleteTimeSlot(Context context, ViewHolder holder) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.imgBtnClose.setVisibility(View.GONE);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        DeleteTimeslotRequestBean bean = new DeleteTimeslotRequestBean();
        List<Integer> integers = new ArrayList<>();
        // The position is read when the request is built, so it names the row as it stands now,
        // not as it stood when the button was bound.
        integers.add(items.get(holder.getAdapterPosition()).getSdayId());
        bean.setSchedulesSlotsIds(integers);

        int accountId = AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId();

        // Retrofit's enqueue runs the call in the background and, on Android, delivers the
        // callbacks on the main thread, which lets them change views and notify the adapter.
        Call<CommonResponseBean> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).deleteTimeSlot(accountId, headerMap, bean);

        call.enqueue(new Callback<CommonResponseBean>() {
            @Override
            public void onResponse(Call<CommonResponseBean> call, Response<CommonResponseBean> response) {
                if (response.isSuccessful()) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imgBtnClose.setVisibility(View.VISIBLE);
                    // The position is re-checked because rows may move or go away while the
                    // request runs; the size check also excludes an index one past the end.
                    if (items.size() > 0 && items.size() != holder.getAdapterPosition() && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        items.remove(holder.getAdapterPosition());
                        notifyItemRemoved(holder.getAdapterPosition());
                    }
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imgBtnClose.setVisibility(View.VISIBLE);
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                }

                // Reset after both outcomes so the next tap can start a delete.
                canStart = true;
            }

            @Override
            public void onFailure(Call<CommonResponseBean> call, Throwable t) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imgBtnClose.setVisibility(View.VISIBLE);
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));

                canStart = true;
            }
        });
    }
}
