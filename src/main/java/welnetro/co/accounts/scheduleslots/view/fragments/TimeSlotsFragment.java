/*
 * Shows and adds posting times for the current account, branching on the source flag. The SQL days
 * are static SlotBean lists and the Mongo days static String lists, all in AppConstants, and they
 * are shared with the parent and the row adapters. onCreateView binds one adapter per day to those
 * lists, and refreshSlots sorts them, notifies the adapters and sets the add button and the empty
 * text. Adding runs the day dialog, then the radial time picker, then onTimeSet and addTimeSlot.
 * SQL sends only the new times and then reloads the account details; Mongo sends the whole week
 * and replaces the lists from the reply. startRequest and endRequest bracket each call.
 */
package welnetro.co.accounts.scheduleslots.view.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.accounts.model.AccountDetailsResponseBean;
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotRequestBeanMongo;
import welnetro.co.accounts.scheduleslots.model.CreateTimeSlotResponseBeanMongo;
import welnetro.co.accounts.scheduleslots.model.CreateTimeslotRequestBean;
import welnetro.co.accounts.scheduleslots.model.CreateTimeslotResponseBean;
import welnetro.co.accounts.scheduleslots.model.DayBean;
import welnetro.co.accounts.scheduleslots.model.ScheduleSlotsMongo;
import welnetro.co.accounts.scheduleslots.model.SlotBean;
import welnetro.co.accounts.scheduleslots.utils.TimeSlotsSorter;
import welnetro.co.accounts.scheduleslots.view.adapters.DaysAdapter;
import welnetro.co.accounts.scheduleslots.view.adapters.TimeSlotAdapter;
import welnetro.co.accounts.scheduleslots.view.adapters.TimeSlotAdapterMongo;
import welnetro.co.accounts.view.fragments.AccountDetailsFragment;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

/**
 * Schedule tab of the account details: the account's time slots per weekday, read from the
 * AppConstants day lists that AccountDetailsFragment fills. Slots are added here (days, then a
 * time) and deleted from the rows (TimeSlotAdapter / TimeSlotAdapterMongo).
 */
public class TimeSlotsFragment extends Fragment implements View.OnClickListener,
        RadialTimePickerDialogFragment.OnTimeSetListener {

    /**
     * Day keys in display order, as the day lists and the adapters name them.
     */
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Labels run in the same order as DAYS, because the day dialog's OK handler turns the checked
     * row at index i into DAYS[i]; reordering one array without the other puts slots on the wrong
     * day.
     */
    private static final int[] DAY_LABELS = {R.string.label_txtMon, R.string.label_txtTue, R.string.label_txtWed,
            R.string.label_txtThu, R.string.label_txtFri, R.string.label_txtSat, R.string.label_txtSun};

    /**
     * Parent fragment, taken in onCreateView. Its activity is the context for toasts, fonts,
     * dialogs and layout managers, and refreshSlots does nothing while the parent or that activity
     * is null.
     */
    private AccountDetailsFragment accountDetailsFragment;
    private TextView txtAddSlot, txtNoSlots;
    /**
     * Both arrays use the DAYS index, 0 for Mon up to 6 for Sun, and initViews fills them in that
     * order.
     */
    private final TextView[] txtDays = new TextView[7];
    private final RecyclerView[] recyclerViews = new RecyclerView[7];
    /**
     * One adapter per day in DAYS order, each over that day's shared AppConstants list, so
     * refilling or sorting a list and then notifying its adapter is enough to redraw it.
     */
    private final List<RecyclerView.Adapter<?>> adapters = new ArrayList<>();
    private MaterialProgressBar progressBar;
    /**
     * Days ticked in the day dialog, used by onTimeSet.
     */
    private final List<String> selectedDays = new ArrayList<>();
    /**
     * startRequest clears this and endRequest sets it again. While it is false, addTimeSlot
     * returns at once, so a time picked during a pending request is dropped without a message.
     */
    private boolean canStart = true;

    public TimeSlotsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_slots, container, false);
        // The cast needs this fragment to be a child of AccountDetailsFragment; under any other
        // parent it throws ClassCastException.
        accountDetailsFragment = (AccountDetailsFragment) getParentFragment();
        initViews(view);
        txtAddSlot.setText(R.string.txt_add_time_slot);
        txtNoSlots.setText(R.string.txt_no_time_slots);
        txtAddSlot.setOnClickListener(this);
        setFonts();

        // Cleared first because onCreateView runs again whenever the view is recreated for the
        // same instance, and the old adapters belong to the discarded RecyclerViews.
        adapters.clear();
        for (int i = 0; i < DAYS.length; i++) {
            RecyclerView.Adapter<?> adapter;
            // The source flag is read once while the adapters are built: Mongo rows get the day's
            // String list plus its key, SQL rows the day's SlotBean list.
            if (isMongo()) {
                adapter = new TimeSlotAdapterMongo(accountDetailsFragment.activity, mongoList(DAYS[i]), DAYS[i]);
            } else {
                adapter = new TimeSlotAdapter(accountDetailsFragment.activity, sqlList(DAYS[i]));
            }
            // Row deletes change the shared lists; the empty-state text follows them.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateEmptyState();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    updateEmptyState();
                }
            });
            recyclerViews[i].setLayoutManager(new WrapContentLinearLayoutManager(accountDetailsFragment.activity));
            recyclerViews[i].setNestedScrollingEnabled(false);
            recyclerViews[i].setAdapter(adapter);
            adapters.add(adapter);
        }
        // Runs after all seven adapters exist, so the first sort, redraw and role check reach
        // every day.
        refreshSlots();
        return view;
    }

    /**
     * The parent fills the day lists after its own request, so they are shown again each time
     * this page comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSlots();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView; the txtAddSlot check skips the refresh until the
        // views exist, and onCreateView refreshes on its own.
        if (isVisibleToUser && txtAddSlot != null) {
            refreshSlots();
        }
    }

    /**
     * Each array slot must match the DAYS index of the same day.
     */
    private void initViews(View view) {
        txtAddSlot = view.findViewById(R.id.txtAddSlot);
        txtNoSlots = view.findViewById(R.id.txtNoSlots);
        progressBar = view.findViewById(R.id.progressBar);
        txtDays[0] = view.findViewById(R.id.txtMon);
        txtDays[1] = view.findViewById(R.id.txtTue);
        txtDays[2] = view.findViewById(R.id.txtWed);
        txtDays[3] = view.findViewById(R.id.txtThu);
        txtDays[4] = view.findViewById(R.id.txtFri);
        txtDays[5] = view.findViewById(R.id.txtSat);
        txtDays[6] = view.findViewById(R.id.txtSun);
        recyclerViews[0] = view.findViewById(R.id.recyclerViewMon);
        recyclerViews[1] = view.findViewById(R.id.recyclerViewTue);
        recyclerViews[2] = view.findViewById(R.id.recyclerViewWed);
        recyclerViews[3] = view.findViewById(R.id.recyclerViewThu);
        recyclerViews[4] = view.findViewById(R.id.recyclerViewFri);
        recyclerViews[5] = view.findViewById(R.id.recyclerViewSat);
        recyclerViews[6] = view.findViewById(R.id.recyclerViewSun);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(accountDetailsFragment.activity, txtAddSlot, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(accountDetailsFragment.activity, txtNoSlots, "fonts/Roboto-Regular.ttf");
        for (TextView txtDay : txtDays) {
            Utilities.getInstance().setFont(accountDetailsFragment.activity, txtDay, "fonts/Roboto-Medium.ttf");
        }
    }

    @Override
    public void onClick(View view) {
        // Checked here so the dialogs never open offline. addTimeSlot checks again, since the
        // connection can drop while the dialog and picker are open.
        if (view.getId() == R.id.txtAddSlot) {
            if (Utilities.getInstance().isInternetConnected(accountDetailsFragment.activity)) {
                showDaysDialog();
            } else {
                Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_no_internet));
            }
        }
    }

    /**
     * Sorts the day lists by time, redraws every day and applies the role rule to the add button.
     */
    private void refreshSlots() {
        // Reached from onResume, setUserVisibleHint and endRequest, possibly before the view or
        // parent exist; in that case it returns without touching the lists.
        if (txtAddSlot == null || accountDetailsFragment == null || accountDetailsFragment.activity == null) {
            return;
        }
        // Sorting works in place on the shared AppConstants lists, so the parent and the row
        // adapters see the new order and row positions change with it.
        for (String day : DAYS) {
            if (isMongo()) {
                sortTimes(mongoList(day));
            } else {
                Collections.sort(sqlList(day), new TimeSlotsSorter());
            }
        }
        // Each notify also fires the observer registered in onCreateView, which recomputes the
        // empty text.
        for (RecyclerView.Adapter<?> adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
        // Role "C" on the user or on the account hides adding, as the rows hide deleting.
        String accessType = "";
        // hasAccount keeps ACCOUNT_POSITION inside the active list; without it, get would throw
        // IndexOutOfBoundsException for an out-of-range position.
        if (hasAccount()) {
            accessType = isMongo()
                    ? AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getAccessType()
                    : AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getAccessType();
        }
        // Adding is offered only when there is a current account and neither the stored user role
        // nor the account's access type is "C". For example, role "A" with access type "C" still
        // hides the button.
        if (!hasAccount() || SharedPreferencesHelper.getPreferences("ROLE", "", MyApplication.sharedPreferences).equals("C")
                || "C".equals(accessType)) {
            txtAddSlot.setVisibility(View.GONE);
        } else {
            txtAddSlot.setVisibility(View.VISIBLE);
        }
        updateEmptyState();
    }

    /**
     * The no-slots text shows only when all seven lists of the active source are empty; one slot
     * on any day hides it.
     */
    private void updateEmptyState() {
        if (txtNoSlots == null) {
            return;
        }
        boolean empty = true;
        for (String day : DAYS) {
            if (isMongo() ? !mongoList(day).isEmpty() : !sqlList(day).isEmpty()) {
                empty = false;
            }
        }
        txtNoSlots.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * First step of adding: the days to add the slot to. OK with at least one day opens the time
     * picker.
     */
    private void showDaysDialog() {
        // New, unchecked DayBeans in DAY_LABELS order are built each time the dialog opens; the OK
        // handler reads the checks back from these same objects by index.
        List<DayBean> dayBeans = new ArrayList<>();
        for (int labelRes : DAY_LABELS) {
            dayBeans.add(new DayBean(accountDetailsFragment.activity.getString(labelRes), false));
        }
        DaysAdapter daysAdapter = new DaysAdapter(accountDetailsFragment.activity, dayBeans);

        new MaterialDialog.Builder(accountDetailsFragment.activity)
                .title(R.string.txt_slct_days)
                .adapter(daysAdapter, new WrapContentLinearLayoutManager(accountDetailsFragment.activity))
                .positiveText(R.string.btn_Ok)
                .negativeText(R.string.txt_cancel)
                .onPositive((dialog, which) -> {
                    // Rebuilt on every OK, so an earlier selection never carries over. Ticking Mon
                    // and Fri gives ["Mon", "Fri"]; ticking nothing shows a toast and no picker.
                    selectedDays.clear();
                    for (int i = 0; i < dayBeans.size(); i++) {
                        if (dayBeans.get(i).isChecked()) {
                            selectedDays.add(DAYS[i]);
                        }
                    }
                    if (selectedDays.isEmpty()) {
                        Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_slct_day));
                    } else {
                        // The picker reports the chosen time through onTimeSet, since this
                        // fragment is set as its listener.
                        new RadialTimePickerDialogFragment()
                                .setOnTimeSetListener(this)
                                .show(getChildFragmentManager(), "timePickerDialogFragment");
                    }
                })
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * The picked time becomes a slot "hh:mm a" (US digits and AM/PM), e.g. 14:05 gives "02:05 PM".
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment timePickerDialog, int hourOfDay, int minute) {
        // Calendar.getInstance carries the current date, but only hour and minute reach the
        // pattern. Hour 0, minute 0 gives "12:00 AM"; hour 12, minute 30 gives "12:30 PM".
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(cal.getTime());
        // A copy is passed, so the days being added are fixed now and do not depend on the field
        // that the next OK clears.
        addTimeSlot(new ArrayList<>(selectedDays), time);
    }

    /**
     * Adds one start time to the given days ("Mon".."Sun"). Days that already hold it are skipped.
     */
    private void addTimeSlot(List<String> days, String time) {
        // Returns without any message when no day is given, the account position is out of range,
        // or a request is still running.
        if (days.isEmpty() || !hasAccount() || !canStart) {
            return;
        }
        if (!Utilities.getInstance().isInternetConnected(accountDetailsFragment.activity)) {
            Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_no_internet));
            return;
        }
        // The analytics event is logged before the duplicate check, so it is recorded even when
        // every chosen day already holds the time.
        Utilities.getInstance().firebaseEventAnalytics(accountDetailsFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Timeslot");
        if (isMongo()) {
            addTimeSlotMongo(days, time);
        } else {
            addTimeSlotSql(days, time);
        }
    }

    /**
     * SQL: sends only the new slots for the account; the server assigns their ids, so the day
     * lists are reloaded afterwards.
     */
    private void addTimeSlotSql(List<String> days, String time) {
        // newSlots carries only the times that are new to each day; days that were not chosen, or
        // that already hold the time, stay empty lists in the body.
        ScheduleSlotsMongo newSlots = new ScheduleSlotsMongo();
        boolean added = false;
        for (String day : days) {
            boolean exists = false;
            for (SlotBean slotBean : sqlList(day)) {
                // Matching ignores case, so a stored "09:30 am" blocks adding "09:30 AM". If Mon
                // holds the time and Mon and Tue are chosen, only Tue is sent.
                if (time.equalsIgnoreCase(slotBean.getStartTime())) {
                    exists = true;
                }
            }
            if (!exists) {
                weekDay(newSlots, day).add(time);
                added = true;
            }
        }
        // No chosen day gets anything new: a toast is shown and no request is made, so canStart is
        // never changed.
        if (!added) {
            Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_slot_exists));
            return;
        }

        List<Integer> loginIds = new ArrayList<>();
        // The body names only the current account's login.
        loginIds.add(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId());
        CreateTimeslotRequestBean bean = new CreateTimeslotRequestBean();
        bean.setLoginIds(loginIds);
        bean.setSchedulesSlots(newSlots);

        // From here, every path must reach endRequest. An error reply or a failure calls it
        // directly; success hands over to loadTimeSlotsSql, whose callbacks call it, so the
        // progress bar stays up through the reload.
        startRequest();
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createTimeSlot(header(), bean)
                .enqueue(new Callback<CreateTimeslotResponseBean>() {
                    @Override
                    public void onResponse(Call<CreateTimeslotResponseBean> call, Response<CreateTimeslotResponseBean> response) {
                        if (response.isSuccessful()) {
                            // The server's message is shown only when present; the reload runs
                            // either way.
                            if (response.body() != null && !Utilities.getInstance().checkNullity(response.body().getMessage())) {
                                Utilities.getInstance().showToast(accountDetailsFragment.activity, response.body().getMessage());
                            }
                            loadTimeSlotsSql();
                        } else {
                            showError(response);
                            endRequest();
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateTimeslotResponseBean> call, Throwable t) {
                        Log.e("TimeSlotsFragment", String.valueOf(t.getMessage()));
                        Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_websrvc_fail));
                        endRequest();
                    }
                });
    }

    /**
     * Reloads the SQL day lists (with their slot ids) from GET accounts/view/{loginId}.
     */
    private void loadTimeSlotsSql() {
        // ACCOUNT_POSITION is read again when the reload starts. The lists are replaced only on a
        // successful reply; after an error or a failure the previous lists stay as they were.
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE)
                .getAccountsDetails(AppConstants.accountsBeanArrayList.get(AppConstants.ACCOUNT_POSITION).getLoginId(), header())
                .enqueue(new Callback<AccountDetailsResponseBean>() {
                    @Override
                    public void onResponse(Call<AccountDetailsResponseBean> call, Response<AccountDetailsResponseBean> response) {
                        if (response.isSuccessful()) {
                            for (String day : DAYS) {
                                sqlList(day).clear();
                            }
                            if (response.body() != null && response.body().getResponse() != null) {
                                for (AccountDetailsResponseBean.ScheduleSlot scheduleSlot : response.body().getResponse().getScheduleSlots()) {
                                    for (String day : DAYS) {
                                        // Day names match the DAYS keys without regard to case, so
                                        // "mon" and "MON" both fill the Mon list. A name that
                                        // matches none of them is dropped, and repeated names
                                        // append to the same list.
                                        if (day.equalsIgnoreCase(scheduleSlot.getDayName()) && scheduleSlot.getSlot() != null) {
                                            sqlList(day).addAll(scheduleSlot.getSlot());
                                        }
                                    }
                                }
                            }
                        } else {
                            showError(response);
                        }
                        // Runs after success and error alike, so the new lists are sorted and
                        // redrawn through refreshSlots.
                        endRequest();
                    }

                    @Override
                    public void onFailure(Call<AccountDetailsResponseBean> call, Throwable t) {
                        Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_websrvc_fail));
                        endRequest();
                    }
                });
    }

    /**
     * Mongo: the whole week is sent with the new time added; the reply is the saved week.
     */
    private void addTimeSlotMongo(List<String> days, String time) {
        // The request starts from a copy of all seven current days, so saved times are sent again.
        // New times go into the copy only, and the shared lists change only when the reply
        // arrives.
        ScheduleSlotsMongo week = new ScheduleSlotsMongo();
        for (String day : DAYS) {
            weekDay(week, day).addAll(mongoList(day));
        }
        boolean added = false;
        for (String day : days) {
            // Duplicates are found with List.contains, so matching is exact, case included. If Mon
            // holds "09:00 AM" and Mon and Tue are chosen, only Tue changes.
            if (!weekDay(week, day).contains(time)) {
                weekDay(week, day).add(time);
                // Only a day that received a time is re-sorted before sending.
                sortTimes(weekDay(week, day));
                added = true;
            }
        }
        if (!added) {
            Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_slot_exists));
            return;
        }

        CreateTimeSlotRequestBeanMongo bean = new CreateTimeSlotRequestBeanMongo();
        bean.setSchedulesSlots(week);
        // The body is a list holding one entry, for the current account's login.
        bean.setLoginId(AppConstants.accountsBeanArrayListMongo.get(AppConstants.ACCOUNT_POSITION).getLoginId());
        List<CreateTimeSlotRequestBeanMongo> request = new ArrayList<>();
        request.add(bean);

        startRequest();
        Utilities.getInstance().initWebServiceCall(AppConstants.HOST_NODE).createTimeSlotMongo(header(), request)
                .enqueue(new Callback<CreateTimeSlotResponseBeanMongo>() {
                    @Override
                    public void onResponse(Call<CreateTimeSlotResponseBeanMongo> call, Response<CreateTimeSlotResponseBeanMongo> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null && !Utilities.getInstance().checkNullity(response.body().getMessage())) {
                                Utilities.getInstance().showToast(accountDetailsFragment.activity, response.body().getMessage());
                            }
                            // On success, all seven lists are cleared and then refilled from the
                            // reply. If several schedules come back, their times are appended per
                            // day; a reply with no schedule leaves every day empty. endRequest
                            // sorts the refilled lists.
                            for (String day : DAYS) {
                                mongoList(day).clear();
                            }
                            if (response.body() != null && response.body().getResponse() != null
                                    && response.body().getResponse().getSchedule() != null) {
                                for (CreateTimeSlotResponseBeanMongo.Schedule schedule : response.body().getResponse().getSchedule()) {
                                    // A schedule's week, or one of its days, can still be null
                                    // when the JSON holds an explicit null, despite the empty
                                    // defaults; such entries are skipped.
                                    if (schedule.getScheduleSlots() == null) {
                                        continue;
                                    }
                                    for (String day : DAYS) {
                                        List<String> times = weekDay(schedule.getScheduleSlots(), day);
                                        if (times != null) {
                                            mongoList(day).addAll(times);
                                        }
                                    }
                                }
                            }
                        } else {
                            showError(response);
                        }
                        // On an error reply the lists are untouched and only the state is reset.
                        endRequest();
                    }

                    @Override
                    public void onFailure(Call<CreateTimeSlotResponseBeanMongo> call, Throwable t) {
                        Log.e("TimeSlotsFragment", String.valueOf(t.getMessage()));
                        Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_websrvc_fail));
                        endRequest();
                    }
                });
    }

    /**
     * Called only after the duplicate checks have passed, because only endRequest sets canStart
     * again; a return between the two calls would block adding until the fragment is recreated.
     */
    private void startRequest() {
        canStart = false;
        progressBar.setVisibility(View.VISIBLE);
        txtAddSlot.setEnabled(false);
    }

    private void endRequest() {
        canStart = true;
        progressBar.setVisibility(View.GONE);
        txtAddSlot.setEnabled(true);
        // The refresh re-sorts and redraws so that the reply's data appears.
        refreshSlots();
    }

    /**
     * 401 logs out; otherwise the single reason's message, or the top-level message, is shown.
     */
    private void showError(Response<?> response) {
        try {
            // A 401 logs out and shows no toast.
            if (response.code() == 401) {
                Utilities.getInstance().logout(accountDetailsFragment.activity);
                return;
            }
            // Anything unexpected in the body lands in the catch and shows the generic failure
            // toast: a missing errorBody, text that is not JSON, or a missing key. For
            // {"reasons":[{"message":"A"},{"message":"B"}],"message":"C"}, "C" is shown, since a
            // reason is used only when there is exactly one.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            if (jsonObject.has("reasons") && jsonObject.getJSONArray("reasons").length() == 1) {
                Utilities.getInstance().showToast(accountDetailsFragment.activity, ((JSONObject) jsonObject.getJSONArray("reasons").get(0)).getString("message"));
            } else {
                Utilities.getInstance().showToast(accountDetailsFragment.activity, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            Utilities.getInstance().showToast(accountDetailsFragment.activity, accountDetailsFragment.activity.getString(R.string.toast_websrvc_fail));
        }
    }

    private Map<String, String> header() {
        Map<String, String> header = new HashMap<>();
        // Built anew for each call, so the stored access token is read every time.
        header.put("Authorization", " Bearer " + SharedPreferencesHelper.getPreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences));
        return header;
    }

    private boolean isMongo() {
        // A SOURCE of "M", in either case, selects the Mongo lists and calls; a SOURCE that
        // checkNullity flags, or any other value, selects SQL.
        return !Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M");
    }

    private boolean hasAccount() {
        // The position must index the active source's list. For example, position 3 with three
        // accounts (indexes 0 to 2) gives false.
        int size = isMongo() ? AppConstants.accountsBeanArrayListMongo.size() : AppConstants.accountsBeanArrayList.size();
        return AppConstants.ACCOUNT_POSITION >= 0 && AppConstants.ACCOUNT_POSITION < size;
    }

    /**
     * Orders start times "hh:mm a" with the same rule as the SQL slots.
     */
    private void sortTimes(List<String> times) {
        List<SlotBean> slotBeans = new ArrayList<>();
        for (String time : times) {
            slotBeans.add(new SlotBean(null, time));
        }
        Collections.sort(slotBeans, new TimeSlotsSorter());
        // The same list object is cleared and refilled rather than replaced, so every holder of
        // the shared AppConstants list sees the new order. The SlotBeans, built with null as the
        // first argument, exist only for the sort.
        times.clear();
        for (SlotBean slotBean : slotBeans) {
            times.add(slotBean.getStartTime());
        }
    }

    /**
     * The switch is case-sensitive, and any key other than Mon to Sat falls to Sunday, including a
     * misspelt or lower-case one; mongoList and weekDay behave the same way.
     */
    private static List<SlotBean> sqlList(String day) {
        switch (day) {
            case "Mon":
                return AppConstants.slotBeanArrayListMon;
            case "Tue":
                return AppConstants.slotBeanArrayListTue;
            case "Wed":
                return AppConstants.slotBeanArrayListWed;
            case "Thu":
                return AppConstants.slotBeanArrayListThu;
            case "Fri":
                return AppConstants.slotBeanArrayListFri;
            case "Sat":
                return AppConstants.slotBeanArrayListSat;
            default:
                return AppConstants.slotBeanArrayListSun;
        }
    }

    private static List<String> mongoList(String day) {
        switch (day) {
            case "Mon":
                return AppConstants.slotBeanArrayListMonMongo;
            case "Tue":
                return AppConstants.slotBeanArrayListTueMongo;
            case "Wed":
                return AppConstants.slotBeanArrayListWedMongo;
            case "Thu":
                return AppConstants.slotBeanArrayListThuMongo;
            case "Fri":
                return AppConstants.slotBeanArrayListFriMongo;
            case "Sat":
                return AppConstants.slotBeanArrayListSatMongo;
            default:
                return AppConstants.slotBeanArrayListSunMongo;
        }
    }

    /**
     * Returns the live list inside week, so adding to the result changes the week itself; the add
     * methods rely on this.
     */
    private static List<String> weekDay(ScheduleSlotsMongo week, String day) {
        switch (day) {
            case "Mon":
                return week.getMon();
            case "Tue":
                return week.getTue();
            case "Wed":
                return week.getWed();
            case "Thu":
                return week.getThu();
            case "Fri":
                return week.getFri();
            case "Sat":
                return week.getSat();
            default:
                return week.getSun();
        }
    }
}
