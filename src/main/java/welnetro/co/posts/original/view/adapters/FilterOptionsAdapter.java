/*
 * Shows the top-level filter categories in the filter bottom sheet and opens a category's entries
 * in a second list when its row is tapped. The constructor builds a FilterSubOptionsAdapter around
 * the subItems list and attaches it to the dialog's recyclerViewFilters, so the dialog's views
 * must already exist when this adapter is created. A tap clears subItems and refills it in place
 * from the tapped category, then notifies the sub-adapter. It then slides the main list out to the
 * left while the sub-list slides in from the right. The global AppConstants values TYPE_OF_POST
 * and FILTER_NAME decide which rows are highlighted, greyed or tappable.
 */
package welnetro.co.posts.original.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.FilterBean;
import welnetro.co.posts.original.view.fragments.FilterPostsBottomSheetDialogFragment;
import welnetro.co.posts.original.view.fragments.ManagePostsFragment;

public class FilterOptionsAdapter extends RecyclerView.Adapter<FilterOptionsAdapter.ViewHolder> {
    public Context context;
    public List<FilterBean> items;
    /**
     * The same list object is held by filterSubOptionsAdapter, so it is only cleared and refilled,
     * never reassigned; a new list here would leave the sub-adapter showing stale entries.
     */
    private List<FilterBean.Datum> subItems;
    /**
     * slideLeft hides the main list when it ends and slideRight reveals the back text when it
     * ends; both listeners are set once in the constructor.
     */
    private Animation slideLeft, slideRight;
    private FilterPostsBottomSheetDialogFragment dialogFragment;
    private FilterSubOptionsAdapter filterSubOptionsAdapter;

    public FilterOptionsAdapter(Context context, List<FilterBean> items, final FilterPostsBottomSheetDialogFragment dialogFragment, ManagePostsFragment fragment) {
        this.items = items;
        this.context = context;
        this.dialogFragment = dialogFragment;

        subItems = new ArrayList<>();
        filterSubOptionsAdapter = new FilterSubOptionsAdapter(context, subItems, dialogFragment, fragment);
        // Attaching the sub-adapter here means recyclerViewFilters already has an adapter before
        // the first tap, and each tap only has to notify it.
        dialogFragment.recyclerViewFilters.setAdapter(filterSubOptionsAdapter);
        slideRight = inFromRightAnimation();
        slideLeft = outToLeftAnimation();
        slideLeft.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the main list has slid fully out it is set to GONE, so it stops taking
                // layout space behind the sub-list.
                dialogFragment.recyclerView.setVisibility(View.GONE);
            }

        });

        slideRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The back text appears only after the sub-list has finished sliding in.
                dialogFragment.txtBack.setVisibility(View.VISIBLE);
            }

        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_filter_post, viewGroup, false);

        return new ViewHolder(view);

    }

    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        FilterBean item = items.get(i);
        viewHolder.txtFilter.setText(item.getDisplay_name());
        viewHolder.imgBtnArrow.setVisibility(View.VISIBLE);
        viewHolder.txtCount.setVisibility(View.VISIBLE);
        viewHolder.imgAcntType.setVisibility(View.GONE);
        // The "accounts" category shows one less than its data size, so 5 entries display as 4;
        // every other category shows its full size.
        if (item.getName().equals("accounts"))
            viewHolder.txtCount.setText(String.valueOf(items.get(viewHolder.getAdapterPosition()).getData().size() - 1));
        else {
            viewHolder.txtCount.setText(String.valueOf(items.get(viewHolder.getAdapterPosition()).getData().size()));
        }

        // In DRAFTS mode only the row at position 0 can get the active badge and a normal text
        // colour; every other row is greyed whatever its data holds.
        if (AppConstants.TYPE_OF_POST.equals("DRAFTS")) {
            if (viewHolder.getAdapterPosition() == 0) {
                viewHolder.txtCount.setBackground(context.getResources().getDrawable(R.drawable.circular_bg_txtvw));
                // A row is blue only when a filter name is set and equals this category's name; an
                // empty FILTER_NAME never highlights a row.
                if (!AppConstants.FILTER_NAME.equals("") && items.get(viewHolder.getAdapterPosition()).getName().equals(AppConstants.FILTER_NAME)) {
                    viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.blue));
                } else {
                    viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.black_list_desc));
                }
            } else {
                viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.gray_arrow));
                viewHolder.txtCount.setBackground(context.getResources().getDrawable(R.drawable.circular_bg_gray));
            }
        } else {
            // Outside DRAFTS a category with no entries is greyed, and a tap on it opens nothing
            // because subItems stays empty.
            if (items.get(viewHolder.getAdapterPosition()).getData().size() > 0) {
                viewHolder.txtCount.setBackground(context.getResources().getDrawable(R.drawable.circular_bg_txtvw));
                if (!AppConstants.FILTER_NAME.equals("") && items.get(viewHolder.getAdapterPosition()).getName().equals(AppConstants.FILTER_NAME)) {
                    viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.blue));
                } else {
                    viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.black_list_desc));
                }
            } else {
                viewHolder.txtFilter.setTextColor(context.getResources().getColor(R.color.gray_arrow));
                viewHolder.txtCount.setBackground(context.getResources().getDrawable(R.drawable.circular_bg_gray));
            }
        }
        // The sub-list's horizontal offset is set again on every bind of a main row.
        dialogFragment.recyclerViewFilters.setTranslationX(1.0f);
        Utilities.getInstance().setFont(context, viewHolder.txtFilter, "fonts/Roboto-Regular.ttf");


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private Animation inFromRightAnimation() {

        // Moves the view from one full parent width to the right (+1.0) to its resting place (0)
        // over 300 ms, speeding up as it goes.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(300);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    private Animation outToLeftAnimation() {
        // Moves the view from its resting place (0) to one full parent width to the left (-1.0),
        // with the same 300 ms accelerating timing as the slide-in.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(300);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFilter, txtCount;
        ImageButton imgBtnArrow;
        RelativeLayout reltvFilter;
        ImageView imgAcntType;

        public ViewHolder(View view) {
            super(view);
            txtFilter = view.findViewById(R.id.txtFilter);
            txtCount = view.findViewById(R.id.txtCount);
            imgBtnArrow = view.findViewById(R.id.imgBtnArrow);
            reltvFilter = view.findViewById(R.id.reltvFilter);
            imgAcntType = view.findViewById(R.id.imgAcntType);
            // The click handler rebuilds subItems for the tapped category. In DRAFTS mode only the
            // "accounts" category copies its data, so a tap on any other category leaves the list
            // empty and nothing happens.
            view.setOnClickListener(v -> {
                if (subItems.size() > 0)
                    subItems.clear();
                if (AppConstants.TYPE_OF_POST.equals("DRAFTS")) {
                    if (items.get(getAdapterPosition()).getName().equals("accounts"))
                        subItems.addAll(items.get(getAdapterPosition()).getData());
                } else
                    subItems.addAll(items.get(getAdapterPosition()).getData());
                // The sub-list opens only when entries were copied. Its position is stored on the
                // dialog in FILTER_POSITION, and the sub-list is made visible before the
                // animations start so it is drawn while it slides in.
                if (subItems.size() > 0) {
                    dialogFragment.FILTER_POSITION = getAdapterPosition();

                    filterSubOptionsAdapter.notifyDataSetChanged();
                    dialogFragment.recyclerViewFilters.setVisibility(View.VISIBLE);

                    dialogFragment.recyclerView.startAnimation(slideLeft);
                    dialogFragment.recyclerViewFilters.startAnimation(slideRight);
                }
            });
        }
    }

}
