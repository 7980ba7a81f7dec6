/*
 * Lists one day's slot strings for the account at AppConstants.ACCOUNT_POSITION in the Mongo
 * account list and deletes a slot by posting the full weekly schedule without it. Rows show the
 * time, hide the "view" element on the first row, and hide the delete button when the role or the
 * access type is "C". deleteTimeSlot copies the seven shared per-day lists in AppConstants,
 * removes the tapped string from the copy for this adapter's day, and sends all seven through
 * createTimeSlotMongo. On success the shared lists are cleared and refilled from the response
 * schedule; canStart keeps deletes to one at a time.
 */
package welnetro.co.accounts.scheduleslots.view.adapters;

import android.content.Context;
import android.util.Log;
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

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotRequestBeanMongo;
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotResponseBeanMongo;
import welnetro.co.accounts.scheduleslots.model.ScheduleSlotsMongo;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;

public class TimeSlotAdapterMongo extends RecyclerView.Adapter<TimeSlotAdapterMongo.ViewHolder> {

    /**
     * Plain time strings; on delete each is matched by equals against the shared day list, so the
     * text must match exactly.
     */
    public List<String> items;
    public Context context;
    /**
     * True only while no delete request is pending: cleared on a tap that starts one, reset in
     * both callbacks.
     */
    public boolean canStart = true;
    /**
     * Compared case-insensitively with "Sun" through "Sat" in deleteTimeSlot; any other value
     * removes nothing and sends the schedule unchanged.
     */
    public String day;

    /**
     * items is kept by reference; day picks which shared AppConstants list the deletion edits.
     */
    public TimeSlotAdapterMongo(Context context, List<String> items, String day) {
        this.items = items;
        this.context = context;
        this.day = day;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_time_slot, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The row shows the string itself; when checkNullity reports it, the text is set blank
        // instead.
        String s = items.get(i);

        if (!Utilities.getInstance().checkNullity(s)) {
            viewHolder.txtTime.setText(s);
        } else {
            viewHolder.txtTime.setText("");
        }

        // Only the first row hides the element with id view; later rows show it.
        if (i == 0) {
            viewHolder.view.setVisibility(View.GONE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }

        // An empty access type skips both branches, leaving the button as the layout or the
        // recycled holder last set it.
        if (!AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType().equals("")) {
            if (SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C") || AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType().equals("C")) {
                viewHolder.imgBtnClose.setVisibility(View.GONE);
            } else {
                viewHolder.imgBtnClose.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.imgBtnClose.setOnClickListener(view -> {
            if (Utilities.getInstance().isInternetConnected(context)) {
                // NO_POSITION means the row is mid-removal or not yet laid out; the tap is dropped
                // then.
                if (items.size() > 0 && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {

                    Utilities.getInstance().firebaseEventAnalytics(context, "Delete", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Timeslot");

                    // The analytics event above fires on each tap, but no new request starts until
                    // a callback resets canStart.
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

    // Deletes a slot by re-sending the whole weekly schedule without it
    private void deleteTimeSlot(Context context, TimeSlotAdapterMongo.ViewHolder holder) {
        // The spinner replaces the delete button until a callback restores both.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.imgBtnClose.setVisibility(View.GONE);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));

        List<CreateTimeSlotRequestBeanMongo> createTimeSlotRequestBeanMongoList = new ArrayList<>();

        // ScheduleSlotsMongo carries all seven days, so each delete sends every day, not only this
        // adapter's day.
        CreateTimeSlotRequestBeanMongo bean = new CreateTimeSlotRequestBeanMongo();

        ScheduleSlotsMongo scheduleSlotsMongo = new ScheduleSlotsMongo();

        // Copies, so the shared lists stay as they were if the request fails; only the copy for
        // this adapter's day is changed.
        List<String> strings = new ArrayList<>(AppConstants.slotBeanArrayListSunMongo);
        List<String> strings1T = new ArrayList<>(AppConstants.slotBeanArrayListMonMongo);
        List<String> strings1 = new ArrayList<>(AppConstants.slotBeanArrayListTueMongo);
        List<String> strings2 = new ArrayList<>(AppConstants.slotBeanArrayListWedMongo);
        List<String> strings3 = new ArrayList<>(AppConstants.slotBeanArrayListThuMongo);
        List<String> strings4 = new ArrayList<>(AppConstants.slotBeanArrayListFriMongo);
        List<String> strings5 = new ArrayList<>(AppConstants.slotBeanArrayListSatMongo);

        // items.get returns a String, so List.remove(Object) runs and drops the first equal
        // string; for example, with day "mon" and Mon [09:00 AM, 10:00 AM], deleting 10:00 AM
        // sends Mon as [09:00 AM] and the other six days unchanged.
        if (day.equalsIgnoreCase("Sun")) {
            strings.remove(items.get(holder.getAdapterPosition()));
        }

        if (day.equalsIgnoreCase("Mon")) {
            strings1T.remove(items.get(holder.getAdapterPosition()));
        }

        if (day.equalsIgnoreCase("Tue")) {
            strings1.remove(items.get(holder.getAdapterPosition()));
        }

        if (day.equalsIgnoreCase("Wed")) {
            strings2.remove(items.get(holder.getAdapterPosition()));
        }

        if (day.equalsIgnoreCase("Thu")) {
            strings3.remove(items.get(holder.getAdapterPosition()));
        }

        if (day.equalsIgnoreCase("Fri")) {
            strings4.remove(items.get(holder.getAdapterPosition()));
        }

        if (day.equalsIgnoreCase("Sat")) {
            strings5.remove(items.get(holder.getAdapterPosition()));
        }

        scheduleSlotsMongo.setSun(strings);
        scheduleSlotsMongo.setMon(strings1T);
        scheduleSlotsMongo.setTue(strings1);
        scheduleSlotsMongo.setWed(strings2);
        scheduleSlotsMongo.setThu(strings3);
        scheduleSlotsMongo.setFri(strings4);
        scheduleSlotsMongo.setSat(strings5);

        bean.setSchedulesSlots(scheduleSlotsMongo);
        // The request is a one-element list holding one schedule for the selected account's login
        // id.
        bean.setLoginId(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId());

        createTimeSlotRequestBeanMongoList.add(bean);

        // Posts through createTimeSlotMongo; the schedule in its response is what the shared lists
        // are rebuilt from.
        Call<CreateTimeSlotResponseBeanMongo> call = Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createTimeSlotMongo(headerMap, createTimeSlotRequestBeanMongoList);

        call.enqueue(new Callback<CreateTimeSlotResponseBeanMongo>() {
            @Override
            public void onResponse(Call<CreateTimeSlotResponseBeanMongo> call, Response<CreateTimeSlotResponseBeanMongo> response) {
                if (response.isSuccessful()) {
                    // The server's message is shown on any successful response, before the lists
                    // are rebuilt.
                    Utilities.getInstance().showToast(context, response.body().getMessage());

                    // All seven shared lists are emptied before refilling, so a response with a
                    // null or empty schedule leaves every day empty in memory.
                    if (AppConstants.slotBeanArrayListSunMongo.size() > 0) {
                        AppConstants.slotBeanArrayListSunMongo.clear();
                    }

                    if (AppConstants.slotBeanArrayListMonMongo.size() > 0) {
                        AppConstants.slotBeanArrayListMonMongo.clear();
                    }

                    if (AppConstants.slotBeanArrayListTueMongo.size() > 0) {
                        AppConstants.slotBeanArrayListTueMongo.clear();
                    }

                    if (AppConstants.slotBeanArrayListWedMongo.size() > 0) {
                        AppConstants.slotBeanArrayListWedMongo.clear();
                    }

                    if (AppConstants.slotBeanArrayListThuMongo.size() > 0) {
                        AppConstants.slotBeanArrayListThuMongo.clear();
                    }

                    if (AppConstants.slotBeanArrayListFriMongo.size() > 0) {
                        AppConstants.slotBeanArrayListFriMongo.clear();
                    }

                    if (AppConstants.slotBeanArrayListSatMongo.size() > 0) {
                        AppConstants.slotBeanArrayListSatMongo.clear();
                    }

                    if (response.body().getResponse() != null && response.body().getResponse().getSchedule() != null && response.body().getResponse().getSchedule().size() > 0) {
                        // Each schedule entry appends its days to the shared lists, so with
                        // several entries the days accumulate across them.
                        for (CreateTimeSlotResponseBeanMongo.Schedule schedule : response.body().getResponse().getSchedule()) {

                            // notifyDataSetChanged runs on both branches, so the adapter rebinds
                            // from items seven times per schedule entry, whatever each day holds.
                            if (schedule.getScheduleSlots().getSun() != null && schedule.getScheduleSlots().getSun().size() > 0) {
                                AppConstants.slotBeanArrayListSunMongo.addAll(schedule.getScheduleSlots().getSun());
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetChanged();
                            }

                            if (schedule.getScheduleSlots().getMon() != null && schedule.getScheduleSlots().getMon().size() > 0) {
                                AppConstants.slotBeanArrayListMonMongo.addAll(schedule.getScheduleSlots().getMon());
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetChanged();
                            }

                            if (schedule.getScheduleSlots().getTue() != null && schedule.getScheduleSlots().getTue().size() > 0) {
                                AppConstants.slotBeanArrayListTueMongo.addAll(schedule.getScheduleSlots().getTue());
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetChanged();
                            }

                            if (schedule.getScheduleSlots().getWed() != null && schedule.getScheduleSlots().getWed().size() > 0) {
                                AppConstants.slotBeanArrayListWedMongo.addAll(schedule.getScheduleSlots().getWed());
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetChanged();
                            }

                            if (schedule.getScheduleSlots().getThu() != null && schedule.getScheduleSlots().getThu().size() > 0) {
                                AppConstants.slotBeanArrayListThuMongo.addAll(schedule.getScheduleSlots().getThu());
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetChanged();
                            }

                            if (schedule.getScheduleSlots().getFri() != null && schedule.getScheduleSlots().getFri().size() > 0) {
                                AppConstants.slotBeanArrayListFriMongo.addAll(schedule.getScheduleSlots().getFri());
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetChanged();
                            }

                            if (schedule.getScheduleSlots().getSat() != null && schedule.getScheduleSlots().getSat().size() > 0) {
                                AppConstants.slotBeanArrayListSatMongo.addAll(schedule.getScheduleSlots().getSat());
                                notifyDataSetChanged();
                            } else {
                                notifyDataSetChanged();
                            }

                        }
                    }

                } else {
                    // Any failure reading or parsing the error body is caught, and then no message
                    // is shown.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // A 401 logs the user out instead of showing a message.
                        if (response.code() == 401) {
                            Utilities.getInstance().logout(context);
                        } else {
                            if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() > 0) {
                                // Exactly one reason shows that reason's message; two or more fall
                                // back to the top-level message field, as does a missing or empty
                                // reasons array.
                                if (jsonObject.getJSONArray("reasons").length() == 1) {
                                    Utilities.getInstance().showToast(context, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
                                } else {
                                    Utilities.getInstance().showToast(context, jsonObject.getString("message"));
                                }
                            } else {
                                Utilities.getInstance().showToast(context, jsonObject.getString("message"));
                            }
                        }

                    } catch (Exception e) {

                    }
                }
                // Runs after either branch, so the button comes back and further deletes are
                // allowed.
                holder.progressBar.setVisibility(View.GONE);
                holder.imgBtnClose.setVisibility(View.VISIBLE);
                canStart = true;
            }

            @Override
            public void onFailure(Call<CreateTimeSlotResponseBeanMongo> call, Throwable t) {
                holder.progressBar.setVisibility(View.GONE);
                holder.imgBtnClose.setVisibility(View.VISIBLE);
                // Logged under the tag AccountsFragment; String.valueOf turns a null message into
                // the text "null".
                Log.e("AccountsFragment", String.valueOf(t.getMessage()));
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));

                canStart = true;
            }
        });
    }
}
