/*
 * Shows a bottom sheet that lists the stored logged-in accounts and offers add-account,
 * create-account and edit actions. onCreateView inflates the layout, binds the views, attaches
 * listeners and sets fonts, then parses the JSON array saved under "LOGGEDINUSERS" with Gson into
 * the list given to MoreAccountsListAdapter. After each layout pass, onViewCreated forces the
 * sheet to stay expanded. onClick sends the add rows to MainActivity and the create rows to
 * SignUpActivity, and disables both row containers until onResume enables them again. The edit
 * label switches between edit and done modes, which grow linrParent to the display height or
 * shrink it back and show or hide the adapter's remove buttons.
 */
package welnetro.co.extras.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.authentication.view.MainActivity;
import welnetro.co.authentication.view.SignUpActivity;
import welnetro.co.extras.model.LoggedInUsersBean;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.view.adapters.MoreAccountsListAdapter;

public class MoreAccountsBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView txtEdit, txtAccounts,txtCreateNewAcnt, txtAddAcnt;
    private RelativeLayout reltvAddAcnt, reltvCreateNewAcnt;
    private LinearLayout linrParent;
    private MoreAccountsListAdapter moreAccountsListAdapter;
    /**
     * Height of linrParent saved when edit mode starts; it is the start height for the expand and
     * the target height for the collapse. It stays 0 until edit is first tapped.
     */
    private int prevHeight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_more_accounts, container, false);

        // initViews must run first, because initListeners and setFonts both use the fields it
        // assigns and would throw NullPointerException on unset views.
        initViews(view);
        initListeners();
        setFonts(getActivity());

        // A missing preference falls back to an empty string, and a null result from parsing is
        // handled on the next line.
        LoggedInUsersBean[] userAccountsArray = new Gson().fromJson(SharedPreferencesHelper.getPreferences("LOGGEDINUSERS", "", MyApplication.sharedPreferences1), LoggedInUsersBean[].class);
        // Copies into an ArrayList because Arrays.asList returns a fixed-size view, so the adapter
        // gets a resizable list and never null.
        List<LoggedInUsersBean> userAccountsList = userAccountsArray != null ? new ArrayList<LoggedInUsersBean>(Arrays.asList(userAccountsArray)) : new ArrayList<LoggedInUsersBean>();

        moreAccountsListAdapter = new MoreAccountsListAdapter(getActivity(), userAccountsList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Cap the list height when there are more than three accounts
        if (userAccountsList.size() > 3) {
            // getDimension returns pixels as a float, which the cast below truncates. For example,
            // four stored accounts get this fixed height, while three get wrap-content.
            float sevenHundredDP = getResources().getDimension(R.dimen._144sdp);

            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = (int) sevenHundredDP;
            recyclerView.setLayoutParams(params);
        } else {
            // Three or fewer rows are shown at their natural height, with no fixed cap.
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(params);
        }
        recyclerView.setAdapter(moreAccountsListAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Enables the two rows again that onClick disables before it starts an activity, so they
        // respond when the user comes back to this sheet.
        reltvCreateNewAcnt.setClickable(true);
        reltvAddAcnt.setClickable(true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keep the sheet fully expanded once laid out
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            final BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            // design_bottom_sheet is the container id the Material bottom sheet dialog gives its
            // sheet. BottomSheetBehavior.from needs that view, not this fragment's root.
            final FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
            final BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A peek height of 0 means a collapsed sheet shows nothing, so the sheet is either
            // fully expanded or hidden.
            behavior.setPeekHeight(0);
        });
    }

    private void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        txtEdit = (TextView) v.findViewById(R.id.txtEdit);
        txtAccounts = (TextView) v.findViewById(R.id.txtAccounts);
        txtCreateNewAcnt = (TextView) v.findViewById(R.id.txtCreateNewAcnt);
        txtAddAcnt = (TextView) v.findViewById(R.id.txtAddAcnt);
        reltvAddAcnt = (RelativeLayout) v.findViewById(R.id.reltvAddAcnt);
        reltvCreateNewAcnt = (RelativeLayout) v.findViewById(R.id.reltvCreateNewAcnt);
        linrParent = (LinearLayout) v.findViewById(R.id.linrParent);

        reltvCreateNewAcnt.setClickable(true);
        reltvAddAcnt.setClickable(true);
    }

    private void initListeners() {
        // All five views share the single onClick below, which picks the action by view id.
        reltvCreateNewAcnt.setOnClickListener(MoreAccountsBottomSheetFragment.this);
        reltvAddAcnt.setOnClickListener(MoreAccountsBottomSheetFragment.this);
        txtCreateNewAcnt.setOnClickListener(MoreAccountsBottomSheetFragment.this);
        txtAddAcnt.setOnClickListener(MoreAccountsBottomSheetFragment.this);
        txtEdit.setOnClickListener(MoreAccountsBottomSheetFragment.this);
    }

    private void setFonts(Context context) {
        Utilities.getInstance().setFont(context, txtEdit, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, txtAccounts, "fonts/Roboto-Medium.ttf");
        Utilities.getInstance().setFont(context, txtCreateNewAcnt, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(context, txtAddAcnt, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(getActivity(), MainActivity.class);
        Intent i1 = new Intent(getActivity(), SignUpActivity.class);

        switch (view.getId()) {
            // Disabling both rows blocks a second tap from starting another activity before the
            // first one appears. onResume restores them.
            case R.id.reltvAddAcnt:
                reltvCreateNewAcnt.setClickable(false);
                reltvAddAcnt.setClickable(false);

                startActivity(i);
                break;
            // Tapping the text label starts the same activity but leaves the rows clickable.
            case R.id.txtAddAcnt:
                startActivity(i);
                break;
            case R.id.reltvCreateNewAcnt:
                reltvCreateNewAcnt.setClickable(false);
                reltvAddAcnt.setClickable(false);

                startActivity(i1);
                break;
            case R.id.txtCreateNewAcnt:
                startActivity(i1);
                break;
            case R.id.txtEdit:
                // The label text itself holds the mode: it is compared with the txtEdit and
                // txtDone string resources. If it matches neither, the tap does nothing.
                if (txtEdit.getText().toString().equals(getActivity().getString(R.string.txtEdit))) {
                    // The current height is taken before expanding, so that the later collapse can
                    // return to it.
                    prevHeight = linrParent.getHeight();

                    txtEdit.setText(getActivity().getString(R.string.txtDone));

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int displayHeight = displayMetrics.heightPixels;

                    // Passes 500, the full display height in pixels and the saved height. Then the
                    // adapter shows its remove buttons.
                    Utilities.getInstance().expandToFullScreen(linrParent, 500, displayHeight, prevHeight);
                    moreAccountsListAdapter.showRemoveButton(true);

                } else if (txtEdit.getText().toString().equals(getActivity().getString(R.string.txtDone))) {
                    txtEdit.setText(getActivity().getString(R.string.txtEdit));

                    // Shrinks back to the height saved when edit mode started and hides the remove
                    // buttons.
                    Utilities.getInstance().collapse(linrParent, 500, prevHeight);
                    moreAccountsListAdapter.showRemoveButton(false);
                }
                break;
        }
    }
}
