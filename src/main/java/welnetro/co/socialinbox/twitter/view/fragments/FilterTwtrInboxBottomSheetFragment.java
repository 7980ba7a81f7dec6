/*
 * Shows the inbox filter and archive choices as two tappable lists in a bottom sheet that opens
 * fully expanded. Each list holds three PopupBean entries shown through a FilterInboxAdapter. The
 * argument bundle supplies which entry starts highlighted in each list. A tap passes that entry's
 * popup type to the matching listener, if one is registered, and then dismisses the sheet. The
 * arguments and the host activity captured in onAttach must both be in place before onCreateView
 * runs.
 */
package welnetro.co.socialinbox.twitter.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.socialinbox.common.view.adapters.FilterInboxAdapter;

public class FilterTwtrInboxBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set only through setOnFilterItemClickedListener and not kept in the arguments bundle, so it
     * can be null when a tap arrives.
     */
    private FilterInboxOptionsSelectListener optionsSelectListener;
    private ArchiveInboxOptionsSelectListener archiveInboxOptionsSelectListener;
    /**
     * Set in onAttach only when the context is an Activity, and cleared in onDetach. Both adapters
     * cast it to FragmentActivity, so the host has to be one.
     */
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inboxFilterView = inflater.inflate(R.layout.bottomsheet_inbox_options, container, false);
        ListView listFilter = inboxFilterView.findViewById(R.id.listFilter);
        ListView listArchive = inboxFilterView.findViewById(R.id.listArchive);
        final ArrayList<PopupBean> popupBeanList = new ArrayList<>();
        popupBeanList.add(new PopupBean(getString(R.string.txtCategoryBtn), 0));
        popupBeanList.add(new PopupBean(getString(R.string.txtMentions), 0));
        popupBeanList.add(new PopupBean(getString(R.string.txtMessages), 0));
        // The click handler below reads from popupBeanList by position, so the adapter and the
        // handler must share this same list for positions to match entries.
        FilterInboxAdapter popupWindowAdapter = new FilterInboxAdapter((FragmentActivity) activity, popupBeanList);
        listFilter.setAdapter(popupWindowAdapter);
        // A tap while no listener is set (e.g. after recreation) only closes the sheet.
        listFilter.setOnItemClickListener((parent, view, position, id) -> {
            if (optionsSelectListener != null) {
                optionsSelectListener.onFilterInboxOptionsSelected(popupBeanList.get(position).getPopupType());
            }
            dismiss();
        });
        // getArguments() must be non-null here. If "filter_pos" is missing, getInt returns 0 and
        // the first entry is highlighted.
        popupWindowAdapter.setSelection(getArguments().getInt("filter_pos"));

        ArrayList<PopupBean> popupBeanArchiveList = new ArrayList<>();
        popupBeanArchiveList.add(new PopupBean(getString(R.string.txtCategoryBtn), 0));
        popupBeanArchiveList.add(new PopupBean(getString(R.string.txtInbox), 0));
        popupBeanArchiveList.add(new PopupBean(getString(R.string.txtDone), 0));
        FilterInboxAdapter popupWindowArchiveAdapter = new FilterInboxAdapter((FragmentActivity) activity, popupBeanArchiveList);
        listArchive.setAdapter(popupWindowArchiveAdapter);
        listArchive.setOnItemClickListener((parent, view, position, id) -> {
            if (archiveInboxOptionsSelectListener != null) {
                archiveInboxOptionsSelectListener.onArchiveInboxOptionsSelected(popupBeanArchiveList.get(position).getPopupType());
            }
            dismiss();
        });
        // The same applies to "archive_pos".
        popupWindowArchiveAdapter.setSelection(getArguments().getInt("archive_pos"));
        return inboxFilterView;
    }

    public void setOnFilterItemClickedListener(FilterInboxOptionsSelectListener listener) {
        optionsSelectListener = listener;
    }

    /**
     * This setter is package-private, unlike the filter setter, so only classes in this package
     * can register for archive taps.
     */
    void setOnArchiveItemClickedListener(ArchiveInboxOptionsSelectListener archiveInboxOptionsSelectListener) {
        this.archiveInboxOptionsSelectListener = archiveInboxOptionsSelectListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // The global layout listener fires on every layout pass, so the sheet is forced back
            // to expanded on each pass. design_bottom_sheet is the Material container that holds
            // this view.
            BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // A peek height of 0 means nothing stays visible in the collapsed state, so dragging
            // down goes straight to hidden rather than stopping partway.
            behavior.setPeekHeight(0);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    /**
     * Receives the popup type of the tapped filter entry, not its list position.
     */
    interface FilterInboxOptionsSelectListener {
        public void onFilterInboxOptionsSelected(String option);
    }

    interface ArchiveInboxOptionsSelectListener {
        public void onArchiveInboxOptionsSelected(String option);
    }
}
