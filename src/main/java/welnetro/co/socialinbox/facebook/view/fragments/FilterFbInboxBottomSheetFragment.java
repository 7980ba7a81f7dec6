/*
 * Shows a bottom sheet with two single-choice lists, one of four filter entries and one of three
 * archive entries, and reports the tapped entry to a listener the caller sets. The activity
 * captured in onAttach supplies the strings and the adapter context, so onCreateView relies on
 * attach having run with a FragmentActivity host. Each list starts highlighted at a position read
 * from the fragment arguments. A tap forwards that entry's popup type and then closes the sheet.
 * After layout, the sheet is forced fully open.
 */
package welnetro.co.socialinbox.facebook.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import welnetro.co.R;
import welnetro.co.extras.model.PopupBean;
import welnetro.co.socialinbox.common.view.adapters.FilterInboxAdapter;

public class FilterFbInboxBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set in onAttach and cleared in onDetach, and left null when the context is not an Activity;
     * onCreateView dereferences it and casts it to FragmentActivity, so the host must be one.
     */
    private Activity activity;
    /**
     * Both listeners live only in fields and not in saved state, so each new instance needs them
     * set again before taps are reported.
     */
    private FilterInboxOptionsSelectListener optionsSelectListener;
    private ArchiveInboxOptionsSelectListener archiveInboxOptionsSelectListener;

    public interface FilterInboxOptionsSelectListener {
        void onFilterInboxOptionsSelected(String type);
    }

    public interface ArchiveInboxOptionsSelectListener {
        void onArchiveInboxOptionsSelected(String type);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottomsheet_inbox_options, container,
                false);

        final ListView listFilter = view.findViewById(R.id.listFilter);
        final ListView listArchive = view.findViewById(R.id.listArchive);

        // List order is what filter_pos indexes; for example, a filter_pos of 2 highlights the
        // third entry, the posts string.
        final ArrayList<PopupBean> popupBeans = new ArrayList<>();
        popupBeans.add(new PopupBean(activity.getString(R.string.txtCategoryBtn), Integer.valueOf(0)));
        popupBeans.add(new PopupBean(activity.getString(R.string.txtComments), Integer.valueOf(0)));
        popupBeans.add(new PopupBean(activity.getString(R.string.txtPosts), Integer.valueOf(0)));
        popupBeans.add(new PopupBean(activity.getString(R.string.txtMessages), Integer.valueOf(0)));
        FilterInboxAdapter adapter = new FilterInboxAdapter((FragmentActivity) this.activity, popupBeans);
        listFilter.setAdapter(adapter);
        listFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // A tap while no listener is set (e.g. after recreation) only closes the sheet.
                if (optionsSelectListener != null) {
                    optionsSelectListener.onFilterInboxOptionsSelected(popupBeans.get(position).getPopupType());
                }
                dismiss();
            }
        });
        // getArguments must return a Bundle, so the sheet has to be created with arguments; a
        // missing filter_pos key reads as 0 and highlights the first entry.
        adapter.setSelection(getArguments().getInt("filter_pos"));

        // Same pattern for the archive list; archive_pos indexes these three entries, so 1
        // highlights the inbox entry.
        final ArrayList<PopupBean> archivePopupBean = new ArrayList<>();
        archivePopupBean.add(new PopupBean(activity.getString(R.string.txtCategoryBtn), Integer.valueOf(0)));
        archivePopupBean.add(new PopupBean(activity.getString(R.string.txtInbox), Integer.valueOf(0)));
        archivePopupBean.add(new PopupBean(activity.getString(R.string.txtDone), Integer.valueOf(0)));
        FilterInboxAdapter adapter1 = new FilterInboxAdapter((FragmentActivity) this.activity, archivePopupBean);
        listArchive.setAdapter(adapter1);
        listArchive.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (archiveInboxOptionsSelectListener != null) {
                    archiveInboxOptionsSelectListener.onArchiveInboxOptionsSelected(archivePopupBean.get(position).getPopupType());
                }
                dismiss();
            }
        });
        adapter1.setSelection(getArguments().getInt("archive_pos"));
        return view;
    }


    public void setOnFilterItemClickedListener(FilterInboxOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * The filter setter is public, but this one is package-private, so only classes in this
     * package can register for archive taps.
     */
    void setOnArchiveItemClickedListener(ArchiveInboxOptionsSelectListener optionsSelectListener) {
        this.archiveInboxOptionsSelectListener = optionsSelectListener;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is added and never removed, so it runs after every layout pass of the
        // content, not just the first.
        view.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            // getDialog is a BottomSheetDialog because this is a
                            // BottomSheetDialogFragment; its design_bottom_sheet FrameLayout is
                            // the view that carries the BottomSheetBehavior, so the lookup goes
                            // through the dialog rather than this fragment's own view.
                            @Override
                            public void onGlobalLayout() {
                                // Expand the sheet fully and hide the peek state
                                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet));
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                behavior.setPeekHeight(0);
                            }
                        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the activity is not held past detach; onCreateView only
        // works again after a new onAttach.
        activity = null;
    }

}
