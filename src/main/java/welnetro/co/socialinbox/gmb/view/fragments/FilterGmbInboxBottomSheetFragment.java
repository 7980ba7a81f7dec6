/*
 * Presents the inbox filter and archive choices as a bottom sheet and hands the tapped row's popup
 * type back to the caller. The Activity captured in onAttach supplies the row strings and the
 * adapters' context in onCreateView, so the fragment must be attached to an Activity host before
 * its view is built. Callers register the two listeners through the setters before the sheet is
 * shown. Once the view exists, onViewCreated forces the sheet fully open.
 */
package welnetro.co.socialinbox.gmb.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.socialinbox.common.view.adapters.FilterInboxAdapter;

/**
 * Bottom sheet with two single-choice lists: a filter (category, reviews, Q&A) and an archive view
 * (category, inbox, done). It reads the "filter_pos" and "archive_pos" arguments. A tap while a
 * list's listener is not set (e.g. after recreation) only closes the sheet.
 */
public class FilterGmbInboxBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set only when the host context is an Activity, and cleared in onDetach; onCreateView uses it
     * without a null check.
     */
    private Activity activity;
    /**
     * Both listeners are plain fields rather than saved state, so each click handler checks for
     * null before calling.
     */
    private FilterInboxOptionsSelectListener optionsSelectListener;
    private ArchiveInboxOptionsSelectListener archiveInboxOptionsSelectListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomsheet_inbox_options, container, false);

        ListView listFilter = view.findViewById(R.id.listFilter);
        ListView listArchive = view.findViewById(R.id.listArchive);

        // Declared final so the click lambda can read it; the rows are added in display order, so
        // the clicked index i maps straight to its PopupBean.
        final ArrayList<PopupBean> popupItems = new ArrayList<>();
        popupItems.add(new PopupBean(activity.getString(R.string.txtCategoryBtn), 0));
        popupItems.add(new PopupBean(activity.getString(R.string.txtReviews), 0));
        popupItems.add(new PopupBean(activity.getString(R.string.txtQuestnAns), 0));

        FilterInboxAdapter adapter = new FilterInboxAdapter(((FragmentActivity) activity), popupItems);
        listFilter.setAdapter(adapter);
        listFilter.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (optionsSelectListener != null) {
                optionsSelectListener.onFilterInboxOptionsSelected(popupItems.get(i).getPopupType());
            }
            dismiss();
        });
        // Bundle.getInt yields 0 when the key is absent, so without "filter_pos" index 0 is
        // passed; getArguments() must be non-null here.
        adapter.setSelection(getArguments().getInt("filter_pos"));

        final ArrayList<PopupBean> popupArchiveItems = new ArrayList<>();
        popupArchiveItems.add(new PopupBean(activity.getString(R.string.txtCategoryBtn), 0));
        popupArchiveItems.add(new PopupBean(activity.getString(R.string.txtInbox), 0));
        popupArchiveItems.add(new PopupBean(activity.getString(R.string.txtDone), 0));

        FilterInboxAdapter archiveAdapter = new FilterInboxAdapter(((FragmentActivity) activity), popupArchiveItems);
        listArchive.setAdapter(archiveAdapter);
        listArchive.setOnItemClickListener((adapterView, view1, i, l) -> {
            if (archiveInboxOptionsSelectListener != null) {
                archiveInboxOptionsSelectListener.onArchiveInboxOptionsSelected(popupArchiveItems.get(i).getPopupType());
            }
            dismiss();
        });
        // The same default applies here: a missing "archive_pos" passes index 0.
        archiveAdapter.setSelection(getArguments().getInt("archive_pos"));

        return view;
    }

    public interface FilterInboxOptionsSelectListener {

        void onFilterInboxOptionsSelected(String popupType);
    }

    public void setOnFilterItemClickedListener(FilterInboxOptionsSelectListener onFilterItemClickedListener) {
        this.optionsSelectListener = onFilterItemClickedListener;
    }

    public interface ArchiveInboxOptionsSelectListener {

        void onArchiveInboxOptionsSelected(String popupType);
    }

    /**
     * Package-private, unlike the filter setter, so only classes in this package can register an
     * archive listener.
     */
    void setOnArchiveItemClickedListener(ArchiveInboxOptionsSelectListener onArchiveItemClickedListener) {
        this.archiveInboxOptionsSelectListener = onArchiveItemClickedListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is never removed, so it reapplies these settings on each layout pass; the
        // dialog's design_bottom_sheet container is looked up because that FrameLayout carries the
        // BottomSheetBehavior.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
            View bottomSheetInternal = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) bottomSheetInternal);
            // Expanding the sheet and setting the peek height to 0 makes it open at full height
            // rather than at a peek position.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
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
        // Dropping the reference keeps the fragment from holding the Activity after it detaches.
        this.activity = null;
    }
}
