/*
 * Preview pages reuse the expanded-image pages unchanged and override only how stale pages are
 * detected.
 */
package welnetro.co.posts.original.view.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import welnetro.co.posts.original.model.PreviewImagesBean;

/**
 * Pages over the link preview images (AppConstants.previewImagesList, kept by reference). After
 * changing the list the caller calls notifyDataSetChanged and every page is rebuilt.
 */
public class PreviewImagePagerAdapter extends ExpandedImagePagerAdapter {

    public PreviewImagePagerAdapter(Context context, List<PreviewImagesBean> items) {
        super(context, items);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE marks every existing page as removed, so the pager destroys and
        // re-instantiates all of them on notifyDataSetChanged.
        return POSITION_NONE;
    }
}
