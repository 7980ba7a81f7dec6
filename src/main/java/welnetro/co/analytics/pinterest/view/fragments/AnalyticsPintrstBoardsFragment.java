/*
 * Shows the parent fragment's list of boards as a vertical scrolling list. When its view is
 * created, it logs a screen view, takes the activity and `boardList` from the parent
 * `AnalyticsPinterestFragment`, and binds them to an `AnalyticsPintrstBoardsAdapter`. It keeps no
 * data of its own, so it only works when hosted as a child of that parent fragment.
 */
package welnetro.co.analytics.pinterest.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import welnetro.co.R;
import welnetro.co.analytics.pinterest.view.adapters.AnalyticsPintrstBoardsAdapter;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;

public class AnalyticsPintrstBoardsFragment extends Fragment {

    private RecyclerView recyclerView;

    public AnalyticsPintrstBoardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pintrst_analytics_boards, container, false);
        // The cast requires the parent to be an `AnalyticsPinterestFragment`; any other parent
        // throws `ClassCastException`, and having no parent leaves this null and fails on the next
        // line.
        AnalyticsPinterestFragment analyticsPntrstFg = (AnalyticsPinterestFragment) getParentFragment();
        Utilities.getInstance().firebaseScreenAnalytics(analyticsPntrstFg.activity, "Pinterest Analytics Boards Screen");
        // Must run before the layout manager and adapter are set below, because `recyclerView`
        // stays null until `initViews` looks it up.
        initViews(view);

        // The adapter is handed the parent's `boardList`, so the rows reflect whatever that list
        // holds when the adapter reads it.
        AnalyticsPintrstBoardsAdapter boardsAdapter = new AnalyticsPintrstBoardsAdapter(analyticsPntrstFg.activity,analyticsPntrstFg.boardList);
        LinearLayoutManager linearLayoutManager=new WrapContentLinearLayoutManager(analyticsPntrstFg.activity, LinearLayout.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(boardsAdapter);

        return view;
    }

    private void initViews(View view){
        recyclerView=view.findViewById(R.id.recyclerView);

    }


}
