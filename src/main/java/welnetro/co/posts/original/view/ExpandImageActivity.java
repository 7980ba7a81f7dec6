/*
 * Shows the preview images passed in the intent extra "previewImages" in a swipeable pager with a
 * dot indicator, and closes when the close button is tapped. onCreate binds the views, wires the
 * click listener, reads the list, hands it to ExpandedImagePagerAdapter and only then attaches the
 * indicator to the pager.
 */
package welnetro.co.posts.original.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import welnetro.co.R;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.posts.original.model.PreviewImagesBean;
import welnetro.co.posts.original.view.adapters.ExpandedImagePagerAdapter;

public class ExpandImageActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    ImageButton imgBtnClose;
    ViewPager previewViewPager;
    CircleIndicator circleIndicator;
    List<PreviewImagesBean> previewImagesBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_image);

        initViews();
        initListeners();

        previewImagesBeanList = new ArrayList<>();
        // The cast requires the extra to have been put as an ArrayList of PreviewImagesBean; any
        // other serializable type throws ClassCastException here, and a missing extra leaves the
        // list null when it reaches the adapter.
        previewImagesBeanList = (ArrayList<PreviewImagesBean>) getIntent().getSerializableExtra("previewImages");

        ExpandedImagePagerAdapter mAdapter = new ExpandedImagePagerAdapter(this, (ArrayList<PreviewImagesBean>) previewImagesBeanList);
        previewViewPager.setAdapter(mAdapter);

        // Runs after setAdapter so the indicator is attached to a pager that already has its
        // pages.
        circleIndicator.setViewPager(previewViewPager);

    }

    private void initListeners() {
        imgBtnClose.setOnClickListener(this);
    }

    private void initViews() {
        imgBtnClose = (ImageButton) findViewById(R.id.imgBtnClose);
        previewViewPager = (ViewPager) findViewById(R.id.previewViewPager);
        circleIndicator = (CircleIndicator) findViewById(R.id.circleIndicator);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, so finishing on its id is the
        // whole behaviour.
        switch (v.getId()) {
            case R.id.imgBtnClose:
                finish();
                break;
        }
    }
}
