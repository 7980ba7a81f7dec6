package welnetro.co.posts.original.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.posts.original.model.PreviewImagesBean;

/**
 * Pages over the link preview images (AppConstants.previewImagesList, kept by reference). After
 * changing the list the caller calls notifyDataSetChanged and every page is rebuilt.
 */
public class PreviewImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<PreviewImagesBean> items;

    public PreviewImagePagerAdapter(Context context, List<PreviewImagesBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.row_item_pager_image, container, false);
        String url = items.get(position).getImageUrl();
        if (!Utilities.getInstance().checkNullity(url)) {
            Picasso.with(context).load(url).placeholder(R.drawable.no_image).error(R.drawable.no_image)
                    .fit().centerInside().into(imageView);
        } else {
            imageView.setImageResource(R.drawable.no_image);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
