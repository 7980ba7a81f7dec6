/*
 * Lets the user edit an existing post's text and media, then sends the edited post to the server.
 * The arguments Bundle fills the screen with the post's text and its current media. IMAGE_TYPE
 * ("T" text or link card, "I" images or GIF, "V" video) decides which views show and which branch
 * the done button takes. The chosen images and the link-preview images live in the shared lists
 * AppConstants.multiImagesList and AppConstants.previewImagesList, which the adapters also read. A
 * submit goes through an S3 upload or uploadFileAndFetchMediaId, then onFilesUploaded and
 * onApiSuccess, then createPost or createPostMongo, and the edit response resets the state and
 * leaves the screen. onAttach must store the activity before onCreateView runs, because nearly
 * every method goes through that field.
 */
package welnetro.co.posts.original.view.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.twitter.twittertext.Extractor;
import com.twitter.twittertext.Validator;

import in.myinnos.awesomeimagepicker.models.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AWSS3Utils;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.FileUtils;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.SimpleItemTouchHelperCallback;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.MultiImageCloseListener;
import welnetro.co.interfc.OnStartDragListener;
import welnetro.co.interfc.PreviewImageCloseListener;
import welnetro.co.interfc.UploadFileListener;
import welnetro.co.posts.original.model.EditPostResponseBean;
import welnetro.co.posts.original.model.EditPostResponseBeanMongo;
import welnetro.co.posts.original.model.MetaDataBean;
import welnetro.co.posts.original.model.MultipleImagesBean;
import welnetro.co.posts.original.model.OpengraphPreviewResponseBean;
import welnetro.co.posts.original.model.OpengraphPreviewResponseBeanMongo;
import welnetro.co.posts.original.model.PreviewImagesBean;
import welnetro.co.posts.original.model.UploadImageResponseBean;
import welnetro.co.posts.original.model.UploadImageResponseBeanMongo;
import welnetro.co.posts.original.model.UploadMediaRequestBean;
import welnetro.co.posts.original.model.VideoMetadataResponseBean;
import welnetro.co.posts.original.presenter.FetchPreviewPresenter;
import welnetro.co.posts.original.presenter.PostPresenter;
import welnetro.co.posts.original.presenter.UploadMediaPresenter;
import welnetro.co.posts.original.presenter.VideoMetaDataPresenter;
import welnetro.co.posts.original.view.VideoViewActivity;
import welnetro.co.posts.original.view.adapters.MultiImagesAdapter;
import welnetro.co.posts.original.view.adapters.PreviewImagePagerAdapter;
import welnetro.co.posts.original.view.adapters.PreviewImagesAdapter;

/**
 * The fragment implements every listener interface itself, so it passes `this` to the adapters,
 * the S3 upload helper and the presenters, and their callbacks all land in the methods below.
 */
public class EditPostFragment extends Fragment implements View.OnClickListener, OnStartDragListener,
        UploadFileListener, ApiResponseHandler, MultiImageCloseListener, PreviewImageCloseListener {

    private ImageView imgPic;
    private EditText edtPost;
    private ImageButton imgBtnClose, imgBtnPhoto, imgBtnPrev, imgBtnNext, imgBtnPrevwClose;
    private RelativeLayout reltvImg, reltvPreview, reltvCardPreview, reltvVideo;
    private TextView txtTwtrCount, txtPreviewDesc, txtPreviewTitle, txtPreviewReplace, txtToolbar, txtSlctImages;
    private RecyclerView recyclerViewImages, recyclerViewPreviewImages;
    private MaterialProgressBar progressBarPrvw, progressBar;
    private ViewPager previewViewPager;
    /**
     * Total holds the weighted length of the text after the latest edit, and setTotal and the
     * Twitter 280 check read it. mPreviousLength holds the length just before an edit, so the
     * watcher can tell an insertion from a deletion.
     */
    private int Total = 0, mPreviousLength;
    private PreviewImagePagerAdapter pagerAdapter = null;
    /**
     * Holds the four option labels built in onCreateView, which onClick passes to
     * openImageChooserDialog when the photo button is pressed.
     */
    private String[] imageChooserArray = null;

    private MultiImagesAdapter multiImagesAdapter;
    private PreviewImagesAdapter previewImagesAdapter;
    private UploadMediaPresenter uploadMediaPresenter;
    private PostPresenter postPresenter;
    private FetchPreviewPresenter fetchPreviewPresenter;
    private ImageButton imgMenu,imgFilter;
    private Activity activity;
    private ApiResponseHandler responseHandler;

    /**
     * dialog is the plain wait dialog built once in onCreateView. dialog2 is rebuilt by
     * showHorizontalDialog before each upload of a local file, and onFileUploadProgress updates
     * it. The code dismisses one before it shows the other.
     */
    private MaterialDialog dialog, dialog2;
    private TransferUtility transferUtility = null;
    /**
     * video_key gets the S3 key in onFilesUploaded for a video, and onApiSuccess later uses it to
     * build the video's MIME type. post_video is the public URL of the video, and the video view
     * opens it.
     */
    private String video_key = "", post_video = "";

    /**
     * When AppConstants.SOURCE is "M", the media ids come back as Strings and go into this list.
     * Otherwise they are Integers and go into medaiIdsList below. onApiSuccess clears and refills
     * whichever list matches the response bean before it creates the post.
     */
    private List<String> medaiIdsListMongo;

    private List<Integer> medaiIdsList;

    /**
     * IMAGE_TYPE starts as "T" but onCreateView overwrites it from the "post_type" argument.
     * post_image is the URL of the single image sent with the post: the GIF, the video thumbnail
     * or the chosen link-preview image.
     */
    private String IMAGE_TYPE = "T", post_image = "";

    /**
     * Holds a local file still waiting to be uploaded, either a gallery GIF or a video. A null
     * value means no local upload is pending, which sends the "I" submit branch down the path that
     * passes null to uploadFileToS3.
     */
    private File file=null;
    private boolean is_gif = false;

    private String post_desc = "";
    /**
     * post_id is used when the source is not "M". post_id_mongo is used when the source is "M".
     * Only one of them is read from the arguments.
     */
    private Integer post_id = 0;
    private String post_id_mongo = null;

    private String  post_title ="", post_url ="",  long_post_desc ="";
    /**
     * Holds the video metadata, which comes either from the "post_extra_params" argument or from a
     * VideoMetadataResponseBean. It is sent with the video medium on submit.
     */
    private MetaDataBean post_extra_params;
    private VideoMetaDataPresenter videoMetaDataPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_post, container, false);
        // This runs after onAttach, so activity is already set here and in every call below.
        Utilities.getInstance().firebaseScreenAnalytics(activity, "Edit Post Screen");
        // The views must be found first, because initListeners and setFonts both dereference the
        // fields that initViews fills.
        initViews(view);
        initListeners();
        setFonts();
        uploadMediaPresenter = new UploadMediaPresenter();
        videoMetaDataPresenter = new VideoMetaDataPresenter();
        postPresenter = new PostPresenter();
        fetchPreviewPresenter = new FetchPreviewPresenter();
        dialog = Utilities.getInstance().initDialog(activity, activity.getString(R.string.progress_wait));
        // The TextWatcher below is an anonymous class, where `this` would mean the watcher. So the
        // fragment is kept in this field and passed to fetchPreviewPresenter from inside the
        // watcher.
        responseHandler = this;

        medaiIdsList = new ArrayList<>();
        medaiIdsListMongo = new ArrayList<>();
        // The adapter gets the shared static list itself, so any add or remove on
        // AppConstants.multiImagesList shows up on screen only after one of the notify calls that
        // follow the change.
        multiImagesAdapter = new MultiImagesAdapter(activity, AppConstants.multiImagesList, this, this);
        recyclerViewImages.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewImages.setAdapter(multiImagesAdapter);
        multiImagesAdapter.notifyDataSetChanged();

        // Lets the user drag to reorder the chosen images. onStartDrag forwards the adapter's drag
        // start to mItemTouchHelper, which is created here.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(multiImagesAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerViewImages);

        previewImagesAdapter = new PreviewImagesAdapter(activity, AppConstants.previewImagesList, this);
        // The manager is built vertical and then switched to horizontal, so the preview picker
        // scrolls horizontally.
        WrapContentLinearLayoutManager previewRecyclerViewLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        previewRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPreviewImages.setLayoutManager(previewRecyclerViewLayoutManager);
        recyclerViewPreviewImages.setAdapter(previewImagesAdapter);

        // The pager and the preview picker share AppConstants.previewImagesList, so both need
        // notifying whenever that list changes.
        pagerAdapter = new PreviewImagePagerAdapter(activity, AppConstants.previewImagesList);
        pagerAdapter.notifyDataSetChanged();
        previewViewPager.setAdapter(pagerAdapter);

        previewViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With three preview images, position 0 shows only the next arrow, position 2
                // shows only the previous arrow, and position 1 shows both. With one image or
                // none, both arrows are hidden.
                if (AppConstants.previewImagesList.size() > 1) {

                    if (position == 0) {
                        imgBtnPrev.setVisibility(View.GONE);
                        imgBtnNext.setVisibility(View.VISIBLE);
                    } else if (position == AppConstants.previewImagesList.size() - 1) {
                        imgBtnNext.setVisibility(View.GONE);
                        imgBtnPrev.setVisibility(View.VISIBLE);
                    } else {
                        imgBtnNext.setVisibility(View.VISIBLE);
                        imgBtnPrev.setVisibility(View.VISIBLE);
                    }
                } else {
                    imgBtnPrev.setVisibility(View.GONE);
                    imgBtnNext.setVisibility(View.GONE);
                }
                // Scrolling the pager makes the image at the visible position the post's image and
                // switches the post back to text type. onPageScrolled fires on every scroll frame,
                // so post_image follows the page as it moves.
                IMAGE_TYPE = "T";
                post_image = AppConstants.previewImagesList.get(position).getImageUrl();
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        imageChooserArray = new String[]{
                activity.getString(R.string.txt_choose_photo),
                activity.getString(R.string.txt_capture_img),
                activity.getString(R.string.txt_choose_video),
                activity.getString(R.string.txt_choose_gif),
        };

        transferUtility = AWSS3Utils.getTransferUtility(activity);
        txtToolbar.setText(activity.getString(R.string.txtEditPost));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Sets an empty handler on the host activity's shared toolbar title, replacing any click
        // handler set there earlier, so tapping the title does nothing on this screen.
        txtToolbar.setOnClickListener(v -> {

        });
        // The menu button belongs to the host activity and is turned into the done button here.
        // The filter button may be missing from the host layout, which is why it gets a null
        // check.
        imgMenu.setVisibility(View.VISIBLE);
        if(imgFilter!=null)
        {
            imgFilter.setVisibility(View.GONE);
        }
        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
        file=null;
        // refreshPage stays false unless an edit succeeds, in which case onApiSuccess sets it to
        // true.
        AppConstants.refreshPage = false;
        Bundle bundle = this.getArguments();

        // A source of "M" stores the id as a String. Any other source reads it as an int, and
        // Bundle.getInt returns 0 when the key is missing.
        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && (AppConstants.SOURCE.equalsIgnoreCase("M"))) {
            post_id_mongo = bundle.getString("post_id");
        } else {
            post_id = bundle.getInt("post_id");
        }
        post_desc = bundle.getString("post_desc");
        // The post type picks the starting layout below. A value other than "I", "T" or "V"
        // matches no case and leaves the views as inflated.
        IMAGE_TYPE = bundle.getString("post_type");
        edtPost.setText(post_desc);

        switch (IMAGE_TYPE) {
            case "I":
                reltvImg.setVisibility(View.VISIBLE);
                reltvVideo.setVisibility(View.GONE);
                reltvPreview.setVisibility(View.GONE);
                recyclerViewPreviewImages.setVisibility(View.GONE);
                txtSlctImages.setVisibility(View.GONE);
                reltvCardPreview.setVisibility(View.GONE);

                // For an image post, the is_gif argument decides between showing one GIF in imgPic
                // and showing the image list in the horizontal recycler.
                is_gif = bundle.getBoolean("is_gif");
                if (is_gif) {
                    recyclerViewImages.setVisibility(View.GONE);
                    imgPic.setVisibility(View.VISIBLE);

                    // Wrapping imgPic in DrawableImageViewTarget lets Glide play an animated GIF
                    // in it.
                    DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imgPic);
                    post_image = bundle.getString("post_image");

                    Glide.with(activity)
                            .load(post_image)
                            .apply(new RequestOptions().fitCenter())
                            .listener(new RequestListener<Drawable>() {
                                // Both callbacks return false, so Glide still handles the result
                                // on the target. The listener only hides the progress bar,
                                // whichever way the load ends.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(imageViewTarget);
                    // The existing GIF is already hosted at post_image, so no local file is
                    // pending for it.
                    file=null;
                } else {
                    recyclerViewImages.setVisibility(View.VISIBLE);
                    imgPic.setVisibility(View.GONE);
                    // The image list comes from AppConstants.multiImagesList as the caller left
                    // it. This refresh makes the recycler show it.
                    if (multiImagesAdapter != null) {
                        multiImagesAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "T":
                reltvImg.setVisibility(View.GONE);
                imgPic.setVisibility(View.GONE);
                reltvVideo.setVisibility(View.GONE);
                recyclerViewImages.setVisibility(View.GONE);
                reltvPreview.setVisibility(View.GONE);
                recyclerViewPreviewImages.setVisibility(View.GONE);
                txtSlctImages.setVisibility(View.GONE);
                post_title = bundle.getString("post_title");
                long_post_desc = bundle.getString("long_post_desc");
                post_url = bundle.getString("post_url");
                post_image = bundle.getString("post_image");
                // The link card shows only when the post has a title. Its description is set only
                // when one exists, so an empty description leaves the layout's text in place.
                if (!Utilities.getInstance().checkNullity(post_title)) {
                    reltvCardPreview.setVisibility(View.VISIBLE);
                    txtPreviewTitle.setText(post_title);
                    if (!Utilities.getInstance().checkNullity(long_post_desc)) {
                        txtPreviewDesc.setText(long_post_desc);
                    }
                    // The shared preview list is cleared so that images left there by an earlier
                    // screen do not appear. Then it gets the post's own image, if there is one.
                    if (AppConstants.previewImagesList.size() > 0) {
                        AppConstants.previewImagesList.clear();
                    }
                    if (!Utilities.getInstance().checkNullity(post_image)) {
                        AppConstants.previewImagesList.add(new PreviewImagesBean(post_image, false));
                    }
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    reltvCardPreview.setVisibility(View.GONE);
                }
                file=null;
                break;
            // For a video post, imgPic shows the thumbnail from post_image. Tapping reltvVideo
            // opens post_video in VideoViewActivity.
            case "V":
                recyclerViewImages.setVisibility(View.GONE);
                reltvPreview.setVisibility(View.GONE);
                recyclerViewPreviewImages.setVisibility(View.GONE);
                txtSlctImages.setVisibility(View.GONE);
                reltvCardPreview.setVisibility(View.GONE);
                reltvImg.setVisibility(View.VISIBLE);
                reltvVideo.setVisibility(View.VISIBLE);
                imgPic.setVisibility(View.VISIBLE);
                post_image = bundle.getString("post_image");
                post_video = bundle.getString("post_video");
                post_extra_params = (MetaDataBean) bundle.getSerializable("post_extra_params");

                // Picasso loads the thumbnail. The callback is empty, so a failed load changes
                // nothing else on the screen.
                Picasso.with(activity)
                        .load(post_image)
                        .into(imgPic, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });
                file=null;
                break;
        }

        TextWatcher twtrReplyTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before the edit, so onTextChanged can skip the preview fetch
                // when text was removed.
                mPreviousLength = s.length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Total = 0;
                Validator validator = new Validator();
                if (s.length() > 0 && s.subSequence(start, start + count).toString().equals(" ") && mPreviousLength <= s.length()) {
                    Extractor extractor = new Extractor();
                    List<String> words = extractor.extractURLs(s.toString());
                    if ((words.size() > 0)&&(reltvCardPreview.getVisibility()!=View.VISIBLE)&&(progressBarPrvw.getVisibility()!=View.VISIBLE)&&(IMAGE_TYPE.equals("T"))) {
                        // The last URL must be followed by a space somewhere in the text, so the
                        // fetch starts only once a URL has been finished.
                        if(s.toString().contains(words.get(words.size() - 1) + " ")) {
                            if(!words.get(words.size() - 1).toLowerCase().contains("http"))
                            {
                                AppConstants.OPENGRAPH_URL="http://"+words.get(words.size() - 1);
                            }
                            else
                            {
                                AppConstants.OPENGRAPH_URL=words.get(words.size() - 1);
                            }
                            if (Utilities.getInstance().isInternetConnected(activity)) {
                                // The visible preview spinner also blocks any further fetch until
                                // onApiSuccess or onApiFailure hides it again.
                                progressBarPrvw.setVisibility(View.VISIBLE);
                                fetchPreviewPresenter.fetchPreviewFromUrl(responseHandler);
                            } else {
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                            }
                        }
                    }
                }
                // The count is recomputed on every edit with twitter-text's weighted length, in
                // which a URL counts as a fixed length and not by its characters.
                setTotal(validator.getTweetLength(s.toString()));
            }

            public void afterTextChanged(Editable s) {
            }
        };
        edtPost.addTextChangedListener(twtrReplyTextWatcher);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        txtToolbar.setText(activity.getString(R.string.txtEditPost));
        txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if(imgFilter!=null)
        {
            imgFilter.setVisibility(View.GONE);
        }
        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.ic_done_white_24px);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setFonts() {
        // Each font is loaded by its asset path, so these files must exist under assets/fonts.
        Utilities.getInstance().setFont(activity, txtToolbar, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, edtPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtTwtrCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(activity, txtPreviewReplace, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Shows 280 minus the length after the label. A length of 290 shows -10 in red. A length of
     * 280 shows 0 in the blue color resource.
     */
    private void setTotal(int a) {
        Total = a;
        txtTwtrCount.setText(activity.getString(R.string.btnTwtrLogin) + ": " + (280 - Total));
        if ((280 - Total) < 0) {
            txtTwtrCount.setTextColor(Color.parseColor("#EE6454"));
        } else {
            txtTwtrCount.setTextColor(activity.getResources().getColor(R.color.blue));
        }
    }

    /**
     * Created in onCreateView, attached to the image recycler, and used by onStartDrag.
     */
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Every one of these clicks goes to the one onClick switch below, which branches on the view
     * id.
     */
    private void initListeners() {
        imgMenu.setOnClickListener(this);
        imgBtnClose.setOnClickListener(this);
        imgBtnPhoto.setOnClickListener(this);
        reltvVideo.setOnClickListener(this);
        reltvPreview.setOnClickListener(this);
        imgBtnPrev.setOnClickListener(this);
        imgBtnNext.setOnClickListener(this);
        imgBtnPrevwClose.setOnClickListener(this);
    }

    private void initViews(View view) {
        // The toolbar, menu and filter views are looked up in the host activity's layout. All the
        // others come from this fragment's inflated view.
        txtToolbar = (TextView) activity.findViewById(R.id.txtToolbar);
        imgMenu = activity.findViewById(R.id.imgMenu);
        imgFilter = activity.findViewById(R.id.imgFilter);
        edtPost = view.findViewById(R.id.edtPost);
        imgPic = view.findViewById(R.id.imgPic);
        imgBtnClose = view.findViewById(R.id.imgBtnClose);
        imgBtnPhoto = view.findViewById(R.id.imgBtnPhoto);
        reltvImg = view.findViewById(R.id.reltvImg);
        reltvVideo = view.findViewById(R.id.reltvVideo);
        txtTwtrCount = view.findViewById(R.id.txtTwtrCount);
        recyclerViewImages = view.findViewById(R.id.recyclerViewImages);
        reltvCardPreview = view.findViewById(R.id.reltvCardPreview);
        reltvPreview = view.findViewById(R.id.reltvPreview);
        txtPreviewDesc = view.findViewById(R.id.txtPreviewDesc);
        txtPreviewTitle = view.findViewById(R.id.txtPreviewTitle);
        txtPreviewReplace = view.findViewById(R.id.txtPreviewReplace);
        recyclerViewPreviewImages = view.findViewById(R.id.recyclerViewPreviewImages);
        previewViewPager = view.findViewById(R.id.previewViewPager);
        imgBtnNext = view.findViewById(R.id.imgBtnNext);
        imgBtnPrev = view.findViewById(R.id.imgBtnPrev);
        imgBtnPrevwClose = view.findViewById(R.id.imgBtnPrevwClose);
        txtSlctImages = view.findViewById(R.id.txtSlctImages);
        progressBar = view.findViewById(R.id.progressBar);
        progressBarPrvw = view.findViewById(R.id.progressBarPrvw);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBtnPhoto:
                // Four chosen media is the limit. When the list is full, the chooser is not
                // opened.
                if (AppConstants.multiImagesList.size()==4) {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_media));
                }
                else
                {
                    Utilities.getInstance().openImageChooserDialog(activity, imageChooserArray, is_gif, IMAGE_TYPE);
                }

                break;
            // Removing the media clears the pending ids, the local file and the image URL, and
            // switches the post to text type. If link-preview images are still in the shared list,
            // the link card is shown again.
            case R.id.imgBtnClose:
                if (medaiIdsList.size() > 0) {
                    medaiIdsList.clear();
                }
                reltvImg.setVisibility(View.GONE);
                reltvVideo.setVisibility(View.GONE);
                imgPic.setVisibility(View.GONE);
                recyclerViewImages.setVisibility(View.GONE);
                recyclerViewPreviewImages.setVisibility(View.GONE);
                txtSlctImages.setVisibility(View.GONE);
                file=null;
                post_image = "";
                IMAGE_TYPE = "T";

                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }
                if (AppConstants.previewImagesList.size() > 0) {
                    reltvPreview.setVisibility(View.VISIBLE);
                    reltvCardPreview.setVisibility(View.VISIBLE);
                }
                if (multiImagesAdapter != null) {
                    multiImagesAdapter.notifyDataSetChanged();
                }
                is_gif = false;
                post_video = "";
                break;
            case R.id.reltvVideo:
                Intent intent = new Intent(activity, VideoViewActivity.class);
                intent.putExtra("video_url", post_video);
                startActivity(intent);
                break;
            // Closing the link card empties every card field and the shared preview list, so a
            // later submit of a text post sends neither a card nor a preview image.
            case R.id.imgBtnPrevwClose:
                if (medaiIdsList.size() > 0) {
                    medaiIdsList.clear();
                }
                reltvCardPreview.setVisibility(View.GONE);
                reltvPreview.setVisibility(View.GONE);

                post_image="";
                post_url="";
                long_post_desc="";
                post_title="";

                if (AppConstants.previewImagesList.size() > 0) {
                    AppConstants.previewImagesList.clear();
                }
                previewImagesAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                break;
            // Switches to picking from the link-preview images. It clears the chosen images,
            // unselects every preview image and shows the picker, so selection starts fresh.
            case R.id.reltvPreview:
                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }
                for (PreviewImagesBean previewImagesBean : AppConstants.previewImagesList) {
                    previewImagesBean.setSelected(false);
                }
                previewImagesAdapter.notifyDataSetChanged();
                multiImagesAdapter.notifyDataSetChanged();
                reltvCardPreview.setVisibility(View.GONE);
                reltvPreview.setVisibility(View.GONE);
                reltvImg.setVisibility(View.VISIBLE);
                imgPic.setVisibility(View.GONE);
                reltvVideo.setVisibility(View.GONE);
                recyclerViewImages.setVisibility(View.GONE);
                recyclerViewPreviewImages.setVisibility(View.VISIBLE);
                txtSlctImages.setVisibility(View.VISIBLE);
                break;
            case R.id.imgBtnPrev:
                // Out-of-range indexes are clamped by ViewPager, so pressing previous on the first
                // page stays on the first page.
                previewViewPager.setCurrentItem(previewViewPager.getCurrentItem() - 1);
                break;
            case R.id.imgBtnNext:
                previewViewPager.setCurrentItem(previewViewPager.getCurrentItem() + 1);
                break;
            case R.id.imgMenu:
                if (Utilities.getInstance().isInternetConnected(activity)) {
                    UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                    List<UploadMediaRequestBean.Medium> mediums = new ArrayList<>();
                    // The latest text from the editor is read at submit time. Later API callbacks
                    // send this stored value.
                    post_desc = edtPost.getText().toString();

                    // Only the Twitter account is held to 280. The branches below repeat the same
                    // per-type logic with and without that check.
                    if (AppConstants.ACCOUNT_ID.equals(AppConstants.ID_TWITTER)) {
                        if (Total <= 280) {
                            switch (IMAGE_TYPE) {
                                case "I":
                                    // A local GIF is uploaded with the progress dialog, and
                                    // onFilesUploaded picks up from there. In every other case the
                                    // wait dialog is shown and null is passed as the file.
                                    if (is_gif && file != null) {
                                        if (dialog != null) {
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                        dialog2 = Utilities.getInstance().showHorizontalDialog(activity, activity.getString(R.string.progress_upldng));
                                        Utilities.getInstance().uploadFileToS3(transferUtility, this, is_gif, file, AppConstants.AWS_IMAGE_BUCKET_NAME);
                                    } else {
                                        if (dialog2 != null) {
                                            if (dialog2.isShowing()) {
                                                dialog2.dismiss();
                                            }
                                        }
                                        Utilities.getInstance().showDialog(dialog);
                                        Utilities.getInstance().uploadFileToS3(transferUtility, this, is_gif, null, AppConstants.AWS_IMAGE_BUCKET_NAME);
                                    }
                                    break;

                                case "T":
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            dialog2.dismiss();
                                        }
                                    }
                                    Utilities.getInstance().showDialog(dialog);
                                    // A link-preview image is first registered as IMAGE media, and
                                    // onApiSuccess then edits the post with the returned ids. With
                                    // no image, the post is edited at once with the current media
                                    // id list.
                                    if (!Utilities.getInstance().checkNullity(post_image)) {
                                        mediums.add(new UploadMediaRequestBean.Medium(post_image));
                                        uploadMediaRequestBean.setMedia(mediums);
                                        uploadMediaRequestBean.setMediaType("IMAGE");
                                        uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, this);
                                    } else {
                                        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && (AppConstants.SOURCE.equalsIgnoreCase("M"))) {
                                            Utilities.getInstance().createPostMongo(postPresenter, 5, post_id_mongo, null, "",
                                                    "", post_desc, medaiIdsListMongo, IMAGE_TYPE, post_title, post_url, long_post_desc, this, true, false);
                                        } else {
                                            Utilities.getInstance().createPost(postPresenter, 5, post_id, null, "",
                                                    "", post_desc, medaiIdsList, IMAGE_TYPE, post_title, post_url, long_post_desc, this, true, false);
                                        }
                                    }
                                    break;

                                case "V":
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            dialog2.dismiss();
                                        }
                                    }
                                    Utilities.getInstance().showDialog(dialog);
                                    // The video is already on S3, so its URL, thumbnail and
                                    // metadata are registered as VIDEO media. The media-id
                                    // response then leads to the post edit in onApiSuccess.
                                    mediums.add(new UploadMediaRequestBean.Medium(post_video, post_image, post_extra_params));
                                    uploadMediaRequestBean.setMediaType("VIDEO");
                                    uploadMediaRequestBean.setMedia(mediums);
                                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, this);
                                    break;
                            }
                        } else {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_reached_twtr_txt_lmt));
                        }
                    } else {
                        switch (IMAGE_TYPE) {
                            case "I":
                                if (is_gif && file != null) {
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    dialog2 = Utilities.getInstance().showHorizontalDialog(activity, activity.getString(R.string.progress_upldng));
                                    Utilities.getInstance().uploadFileToS3(transferUtility, this, is_gif, file, AppConstants.AWS_IMAGE_BUCKET_NAME);
                                } else {
                                    if (dialog2 != null) {
                                        if (dialog2.isShowing()) {
                                            dialog2.dismiss();
                                        }
                                    }
                                    Utilities.getInstance().showDialog(dialog);
                                    Utilities.getInstance().uploadFileToS3(transferUtility, this, is_gif, null, AppConstants.AWS_IMAGE_BUCKET_NAME);
                                }
                                break;

                            // Same as the Twitter text branch above, without the length check.
                            case "T":
                                if (dialog2 != null) {
                                    if (dialog2.isShowing()) {
                                        dialog2.dismiss();
                                    }
                                }
                                Utilities.getInstance().showDialog(dialog);
                                if (!Utilities.getInstance().checkNullity(post_image)) {
                                    mediums.add(new UploadMediaRequestBean.Medium(post_image));
                                    uploadMediaRequestBean.setMedia(mediums);
                                    uploadMediaRequestBean.setMediaType("IMAGE");
                                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, this);
                                } else {
                                    if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && (AppConstants.SOURCE.equalsIgnoreCase("M"))) {
                                        Utilities.getInstance().createPostMongo(postPresenter, 5, post_id_mongo, null, "",
                                                "", post_desc, medaiIdsListMongo, IMAGE_TYPE, post_title, post_url, long_post_desc, this, true, false);
                                    } else {
                                        Utilities.getInstance().createPost(postPresenter, 5, post_id, null, "",
                                                "", post_desc, medaiIdsList, IMAGE_TYPE, post_title, post_url, long_post_desc, this, true, false);

                                    }
                                }
                                break;

                            // Same as the Twitter video branch above, without the length check.
                            case "V":
                                if (dialog2 != null) {
                                    if (dialog2.isShowing()) {
                                        dialog2.dismiss();
                                    }
                                }
                                Utilities.getInstance().showDialog(dialog);
                                mediums.add(new UploadMediaRequestBean.Medium(post_video, post_image, post_extra_params));
                                uploadMediaRequestBean.setMediaType("VIDEO");
                                uploadMediaRequestBean.setMedia(mediums);
                                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, this);
                                break;
                        }
                    }
                } else {
                    // With no connection, nothing is sent and the current state is kept.
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_no_internet));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 23 is the gallery permission. Only the first result is checked before the
        // multi-image picker opens.
        if (requestCode == 23) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utilities.getInstance().multiImageIntent(activity);
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(activity, activity.getString(R.string.toast_permission_denied), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1) {
            // Both permissions are first assumed granted, and then the actual results overwrite
            // them. So a permission that was not in this request counts as granted. For example, a
            // request for CAMERA alone that is denied leaves CAMERA denied and WRITE granted,
            // which fails the check.
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) perms.put(permissions[i], grantResults[i]);
                // Check for both permissions
                if ((perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {
                    Utilities.getInstance().cameraIntent(activity);
                } else {
                    // When neither permission may show a rationale, the code treats them as
                    // permanently refused and points the user to settings. Otherwise it explains
                    // why they are needed and opens the camera on OK, but only if every permission
                    // in AppConstants.PERMISSIONS is now held.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // user has checked "Never Ask Again"
                        Toast.makeText(activity, activity.getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.getInstance().showDialogOK(activity, activity.getString(R.string.alert_storage_permission), (dialog, which) -> {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    if (Utilities.getInstance().hasPermissions(activity, AppConstants.PERMISSIONS)) {
                                        Utilities.getInstance().cameraIntent(activity);
                                    }
                                    break;

                            }
                        });
                    }
                }
            }
        } else if (requestCode == 25) {
            // Request code 25 checks all three permissions the same way. When they are granted
            // nothing happens, and pressing OK on the explanation dialog does nothing either.
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) perms.put(permissions[i], grantResults[i]);
                // Check for all three permissions
                if ((perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        && (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // user has checked "Never Ask Again"
                        Toast.makeText(activity, activity.getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                    } else {
                        Utilities.getInstance().showDialogOK(activity, activity.getString(R.string.alert_storage_permission), (dialog, which) -> {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    break;
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The codes route to the multi-image picker
        // (2000), a gallery video (36), a camera capture (38) and a GIF (37), and any other code
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {
                onSelectMultipleImagesResult(data);
            } else if (requestCode == 36) {
                onVideoFromGalleryResult(data);
            } else if (requestCode == 38) {
                onCaptureImageResult();
            } else if (requestCode == 37) {
                onGifImagesResult(data);
            }
        }
    }

    private void onSelectMultipleImagesResult(Intent data) {
        AppConstants.file_type = "";
        // New images are taken only while fewer than four are chosen.
        if (AppConstants.multiImagesList.size() < 4) {
            if (data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                // The first GIF in the picked batch sets is_gif and stops the scan. The MIME
                // subtype after '/' must be exactly "gif".
                for (int i = 0; i < images.size(); i++) {
                    File f = new File(images.get(i).path);
                    Uri contentURI = Uri.fromFile(f);
                    String mimeType = FileUtils.getMimeType(activity, contentURI);
                    if (!Utilities.getInstance().checkNullity(mimeType) && (mimeType.substring(mimeType.indexOf("/") + 1)).equals("gif")) {
                        is_gif = true;
                        break;
                    }
                }
                // A GIF is accepted only when no other image is chosen and it was the only item
                // picked. In every other case is_gif is reset and a toast explains why.
                if (is_gif) {
                    if (AppConstants.multiImagesList.size() > 0) {
                        is_gif = false;
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_one_gif_only));
                    } else {
                        if (images.size() == 1) {
                            File f = new File(images.get(0).path);
                            Uri contentURI = Uri.fromFile(f);
                            file = FileUtils.getFile(activity, contentURI);
                            // Integer division by 1,000,000 gives whole megabytes, rounded down.
                            // So 99,999,999 bytes gives 99 and is accepted, while 100,000,000
                            // bytes gives 100 and is rejected.
                            long imageSizeLimit = (file.length()) / 1000000;
                            if (imageSizeLimit < 100) {
                                reltvPreview.setVisibility(View.GONE);
                                reltvCardPreview.setVisibility(View.GONE);
                                recyclerViewPreviewImages.setVisibility(View.GONE);
                                txtSlctImages.setVisibility(View.GONE);
                                recyclerViewImages.setVisibility(View.GONE);
                                reltvVideo.setVisibility(View.GONE);
                                reltvImg.setVisibility(View.VISIBLE);
                                imgPic.setVisibility(View.VISIBLE);
                                DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imgPic);
                                Glide.with(activity).load(contentURI).into(imageViewTarget);
                                String mimeType = FileUtils.getMimeType(activity, contentURI);
                                // The name is a random int, which may be negative, then "_", the
                                // current milliseconds, and the MIME subtype as extension, for
                                // example "12_1000.gif".
                                AppConstants.FILE_NAME = new Random().nextInt() + "_" + System.currentTimeMillis() + "." + mimeType.substring(mimeType.indexOf("/") + 1);
                                IMAGE_TYPE = "I";

                            } else {
                                is_gif = false;
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_large_image));
                            }
                        } else {
                            is_gif = false;
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_one_gif_only));
                        }
                    }
                } else {
                    reltvImg.setVisibility(View.VISIBLE);
                    recyclerViewImages.setVisibility(View.VISIBLE);
                    reltvPreview.setVisibility(View.GONE);
                    reltvCardPreview.setVisibility(View.GONE);
                    imgPic.setVisibility(View.GONE);
                    reltvVideo.setVisibility(View.GONE);
                    // The preview picker and its label stay visible only while link-preview images
                    // exist to choose from.
                    if (AppConstants.previewImagesList.size() > 0) {
                        recyclerViewPreviewImages.setVisibility(View.VISIBLE);
                        txtSlctImages.setVisibility(View.VISIBLE);
                    } else {
                        recyclerViewPreviewImages.setVisibility(View.GONE);
                        txtSlctImages.setVisibility(View.GONE);
                    }
                    if (images.size() > 0) {
                        // The whole batch is checked against the limit at once. With three images
                        // already chosen, picking two more gives 5, which is over 4, so none of
                        // them are added.
                        if ((AppConstants.multiImagesList.size() + images.size()) > 4) {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_media));
                        } else {
                            try {
                                for (int i = 0; i < images.size(); i++) {
                                    // This local `file` hides the field, so building a bean here
                                    // leaves any pending GIF or video file alone.
                                    File file = new File(images.get(i).path);
                                    Uri contentURI = Uri.fromFile(file);
                                    MultipleImagesBean multipleImagesBean = new MultipleImagesBean(true);
                                    multipleImagesBean.setFile(FileUtils.getFile(activity, contentURI));
                                    if (!Utilities.getInstance().checkNullity(FileUtils.getMimeType(activity, contentURI))) {
                                        multipleImagesBean.setFileType(FileUtils.getMimeType(activity, contentURI));
                                    } else {
                                        multipleImagesBean.setFileType("");
                                    }
                                    // The extension is the MIME subtype, so "image/png" gives
                                    // "png". A blank or slash-free type leaves the extension
                                    // unset.
                                    if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType()) && (multipleImagesBean.getFileType().contains("/"))) {
                                        multipleImagesBean.setFileExtension(multipleImagesBean.getFileType().substring(multipleImagesBean.getFileType().indexOf("/") + 1));
                                    }
                                    if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType())) {
                                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getApplicationContext().getContentResolver(), contentURI);
                                        // The stored name is the COMPANY_ID preference (default
                                        // "0"), then "/", a random int, "_", the milliseconds and
                                        // the extension. An example is "0/12_1000.png".
                                        multipleImagesBean.setFileName(SharedPreferencesHelper.getPreferences("COMPANY_ID", "0", MyApplication.sharedPreferences)
                                                + "/" + new Random().nextInt() + "_" + System.currentTimeMillis() + "." + multipleImagesBean.getFileExtension());
                                        if (multipleImagesBean.getFile() != null) {
                                            // Only jpeg, jpg and png are accepted here, since GIFs
                                            // were sent down the branch above.
                                            if (!multipleImagesBean.getFileExtension().equals("jpeg") && !multipleImagesBean.getFileExtension().equals("jpg") && !multipleImagesBean.getFileExtension().equals("png")) {
                                                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_file_type));
                                            } else {
                                                if (bitmap != null) {
                                                    Bitmap decodedRotatedImage = FileUtils.getRotatedBitmap(bitmap, multipleImagesBean.getFile());
                                                    if (contentURI.toString().startsWith("file:///storage/emulated")) {
                                                        File cameraFile = multipleImagesBean.getFile();
                                                        String camerFilePath = cameraFile.getPath();
                                                        String trimmedString = camerFilePath.substring(camerFilePath.lastIndexOf('/') + 1, camerFilePath.lastIndexOf('.'));
                                                        File directory = this.requireContext().getExternalCacheDir();
                                                        multipleImagesBean.setFile(new File(directory, trimmedString));
                                                        if (multipleImagesBean.getFile().exists()) {
                                                            multipleImagesBean.getFile().delete();
                                                        }
                                                        FileOutputStream outputStream = new FileOutputStream(multipleImagesBean.getFile());
                                                        decodedRotatedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                                                        outputStream.flush();
                                                        outputStream.close();
                                                        multipleImagesBean.setEncodedBitmap(Utilities.getInstance().encodeTobase64(decodedRotatedImage));
                                                    } else {
                                                        multipleImagesBean.setEncodedBitmap(Utilities.getInstance().encodeTobase64(bitmap));
                                                    }
                                                    IMAGE_TYPE = "I";
                                                    // The size is checked after any rewrite. An image of
                                                    // 100 MB or more is skipped without a toast.
                                                    long imageSizeLimit = (multipleImagesBean.getFile().length()) / 1000000;
                                                    if (imageSizeLimit < 100) {
                                                        AppConstants.multiImagesList.add(multipleImagesBean);
                                                    }
                                                } else {
                                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                multiImagesAdapter.notifyDataSetChanged();
            }
        } else {

            // The list already holds four, so nothing from this pick is added.
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_media));
        }
    }

    private void onGifImagesResult(Intent data) {
        // The GIF from this picker comes as a string extra. It is not a local file, so file stays
        // null and a submit takes the branch that passes null to uploadFileToS3.
        file=null;
        AppConstants.file_type = "";
        if (data != null) {
            if (!Utilities.getInstance().checkNullity(data.getStringExtra("result"))) {
                post_image = data.getStringExtra("result");
                file=null;
            }
            // A GIF cannot be mixed with chosen images. post_image may already have been replaced
            // above even when the GIF is rejected here.
            if (AppConstants.multiImagesList.size() > 0) {
                is_gif = false;
                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_one_gif_only));
            } else {
                is_gif = true;
                reltvImg.setVisibility(View.VISIBLE);
                imgPic.setVisibility(View.VISIBLE);
                reltvPreview.setVisibility(View.GONE);
                reltvCardPreview.setVisibility(View.GONE);
                recyclerViewPreviewImages.setVisibility(View.GONE);
                txtSlctImages.setVisibility(View.GONE);
                recyclerViewImages.setVisibility(View.GONE);
                reltvVideo.setVisibility(View.GONE);
                DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imgPic);

                Glide.with(activity)
                        .load(data.getStringExtra("result"))
                        .apply(new RequestOptions().fitCenter())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(imageViewTarget);
                IMAGE_TYPE = "I";
            }
        }
    }

    private void onVideoFromGalleryResult(Intent data) {
        if (data != null) {
            if (data.getData() != null) {
                try {
                    // The file, MIME type and extension are kept in shared AppConstants fields as
                    // well as in file.
                    file = FileUtils.getFile(activity, data.getData());
                    AppConstants.file_type = FileUtils.getMimeType(activity, data.getData());
                    if (!Utilities.getInstance().checkNullity(AppConstants.file_type) && (AppConstants.file_type.contains("/"))) {
                        AppConstants.file_extension = AppConstants.file_type.substring(AppConstants.file_type.indexOf("/") + 1);
                    }
                    if (!Utilities.getInstance().checkNullity(AppConstants.file_type)) {
                        // The thumbnail comes from the local file, using the MINI_KIND size.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(),
                                MediaStore.Video.Thumbnails.MINI_KIND);
                        // The name is a timestamp in "yyyyMMddhhmmss" form (hh is the 12-hour
                        // clock) plus the extension.
                        AppConstants.FILE_NAME = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US).format(new Date()) + "." + AppConstants.file_extension;
                        if (file != null) {

                            // Accepted videos are mp4, avi, mov and quicktime, where "quicktime"
                            // is the subtype in "video/quicktime".
                            if (AppConstants.file_extension.equals("mp4") || AppConstants.file_extension.equals("avi") || AppConstants.file_extension.equals("mov") || AppConstants.file_extension.equals("quicktime")) {

                                long imageSizeLimit = (file.length()) / 1000000;
                                // This uses the same whole-megabyte limit as images, so a video
                                // must be under 100,000,000 bytes.
                                if (imageSizeLimit < 100) {
                                    reltvImg.setVisibility(View.VISIBLE);
                                    reltvVideo.setVisibility(View.VISIBLE);
                                    imgPic.setVisibility(View.VISIBLE);
                                    reltvPreview.setVisibility(View.GONE);
                                    reltvCardPreview.setVisibility(View.GONE);
                                    recyclerViewPreviewImages.setVisibility(View.GONE);
                                    txtSlctImages.setVisibility(View.GONE);
                                    recyclerViewImages.setVisibility(View.GONE);
                                    IMAGE_TYPE = "V";
                                    imgPic.setImageBitmap(bitmap);
                                    if (dialog != null) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                    // Unlike images, a video starts uploading as soon as it is
                                    // picked. onFilesUploaded then builds its URL and asks for its
                                    // metadata.
                                    dialog2 = Utilities.getInstance().showHorizontalDialog(activity, activity.getString(R.string.progress_upldng));
                                    Utilities.getInstance().uploadFileToS3(transferUtility, this, false, file, AppConstants.AWS_VIDEO_BUCKET_NAME);
                                } else {
                                    file = null;
                                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_large_video));
                                }
                            } else {
                                file = null;
                                imgPic.setImageResource(R.drawable.no_image);
                                Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_file_type));
                            }
                        } else {
                            imgPic.setImageResource(R.drawable.no_image);
                        }
                    } else {
                        file = null;
                        imgPic.setImageResource(R.drawable.no_image);
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    imgPic.setImageResource(R.drawable.no_image);
                }
            }
        }
    }

    private void onCaptureImageResult() {
        reltvImg.setVisibility(View.VISIBLE);
        recyclerViewImages.setVisibility(View.VISIBLE);
        reltvPreview.setVisibility(View.GONE);
        reltvCardPreview.setVisibility(View.GONE);
        imgPic.setVisibility(View.GONE);
        reltvVideo.setVisibility(View.GONE);
        if (AppConstants.previewImagesList.size() > 0) {
            recyclerViewPreviewImages.setVisibility(View.VISIBLE);
            txtSlctImages.setVisibility(View.VISIBLE);
        } else {
            recyclerViewPreviewImages.setVisibility(View.GONE);
            txtSlctImages.setVisibility(View.GONE);
        }

        AppConstants.file_type = "";
        // AppConstants.mCurrentPhotoPath is read as the URI of the photo just captured, and this
        // method later overwrites it with the FileProvider URI.
        Uri contentURI = Uri.parse(AppConstants.mCurrentPhotoPath);
        if ((AppConstants.multiImagesList.size()) > 4) {
            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_media));
        } else {
            MultipleImagesBean multipleImagesBean = new MultipleImagesBean(true);
            multipleImagesBean.setFile(new File(contentURI.getPath()));
            multipleImagesBean.setFileType(FileUtils.getMimeType(activity, contentURI));
            if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType()) && (multipleImagesBean.getFileType().contains("/"))) {
                multipleImagesBean.setFileExtension(multipleImagesBean.getFileType().substring(multipleImagesBean.getFileType().indexOf("/") + 1));
            }
            try {
                File f = multipleImagesBean.getFile();
                //here we trying to load the image to bitmap rather than to View
                Bitmap b = BitmapFactory.decodeStream(new FileInputStream(f));

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (b != null) {
                    b.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    // The check reads as: a blank extension, or one that is none of jpeg, jpg, png
                    // or gif, is rejected. So "image/png" passes and "image/webp" is rejected with
                    // a toast.
                    if (Utilities.getInstance().checkNullity(multipleImagesBean.getFileExtension()) || !multipleImagesBean.getFileExtension().equals("jpeg") && !multipleImagesBean.getFileExtension().equals("jpg") && !multipleImagesBean.getFileExtension().equals("png") && !multipleImagesBean.getFileExtension().equals("gif")) {
                        multipleImagesBean.setFile(null);
                        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_invalid_file_type));
                    } else {
                        try {
                            // The rotated bitmap is encoded for the bean, then saved as JPEG 90
                            // into the external cache under the base name without extension. The
                            // FileProvider URI for that copy, under authority
                            // "welnetro.co.provider", replaces both contentURI and the shared
                            // photo path.
                            Bitmap decodedRotatedImage = FileUtils.getRotatedBitmap(b, multipleImagesBean.getFile());
                            multipleImagesBean.setEncodedBitmap(Utilities.getInstance().encodeTobase64(decodedRotatedImage));
                            String trimmedString = "";
                            String camerFilePath = multipleImagesBean.getFile().getPath();
                            trimmedString = camerFilePath.substring(camerFilePath.lastIndexOf('/') + 1, camerFilePath.lastIndexOf('.'));
                            File directory = this.requireContext().getExternalCacheDir();
                            multipleImagesBean.setFile(new File(directory, trimmedString));
                            if (multipleImagesBean.getFile().exists()) {
                                multipleImagesBean.getFile().delete();
                            }
                            FileOutputStream outputStream = new FileOutputStream(multipleImagesBean.getFile());
                            decodedRotatedImage.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            contentURI = FileProvider.getUriForFile(activity, "welnetro.co.provider", multipleImagesBean.getFile());
                            AppConstants.mCurrentPhotoPath = contentURI.toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If the save above failed, the bean keeps the cache file path anyway, and
                        // the size check below reads that file's length.
                        IMAGE_TYPE = "I";
                        multipleImagesBean.setFileName(SharedPreferencesHelper.getPreferences("COMPANY_ID", "0", MyApplication.sharedPreferences)
                                + "/" + new Random().nextInt() + "_" + System.currentTimeMillis() + "." + multipleImagesBean.getFileExtension());
                        // This uses the same whole-megabyte limit as gallery images. Only a photo
                        // under 100 MB is added and shown.
                        long imageSizeLimit = (multipleImagesBean.getFile().length()) / 1000000;
                        if (imageSizeLimit < 100) {
                            AppConstants.multiImagesList.add(multipleImagesBean);
                            multiImagesAdapter.notifyDataSetChanged();
                        } else {
                            Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_large_image));
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                return;
            }
            // The scan uses contentURI's path, which by now may be the FileProvider URI. The
            // completion callback is empty.
            MediaScannerConnection.scanFile(activity, new String[]{contentURI.getPath()}, null, (path, uri) -> {

            });
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Forwards a drag start from the image adapter to the helper attached in onCreateView.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onApiSuccess(Response response) {
        if (response.isSuccessful()) {
            if (response.body() instanceof UploadImageResponseBean) {
                // The ids are cleared before the refill, so a repeated submit sends only the ids
                // from the latest response.
                if (medaiIdsList.size() > 0) {
                    medaiIdsList.clear();
                }
                for (int i = 0; i < ((UploadImageResponseBean) response.body()).getResponse().getMediaIds().size(); i++)
                    medaiIdsList.add(((UploadImageResponseBean) response.body()).getResponse().getMediaIds().get(i).getMediaId());

                // An Integer-id response edits the post through createPost with post_id. The Mongo
                // bean below does the same through createPostMongo with post_id_mongo and String
                // ids.
                Utilities.getInstance().createPost(postPresenter, 5, post_id, null, "", "", post_desc,
                        medaiIdsList, IMAGE_TYPE, post_title, post_url, long_post_desc, this, true, false);
            } else if (response.body() instanceof UploadImageResponseBeanMongo) {
                if (medaiIdsListMongo.size() > 0) {
                    medaiIdsListMongo.clear();
                }
                for (int i = 0; i < ((UploadImageResponseBeanMongo) response.body()).getResponse().getMediaIds().size(); i++)
                    medaiIdsListMongo.add(((UploadImageResponseBeanMongo) response.body()).getResponse().getMediaIds().get(i).getMediaId());
                Utilities.getInstance().createPostMongo(postPresenter, 5, post_id_mongo, null, "", "", post_desc,
                        medaiIdsListMongo, IMAGE_TYPE, post_title, post_url, long_post_desc, this, true, false);
            } else if (response.body() instanceof VideoMetadataResponseBean) {
                // The video metadata does not submit the post by itself. It fills
                // post_extra_params and post_image, which the "V" branch of the done button sends
                // later.
                Utilities.getInstance().dismissDialog(dialog, activity);
                post_extra_params = ((VideoMetadataResponseBean) response.body()).getMetadata();
                // The metadata gets the S3 key from onFilesUploaded.
                post_extra_params.setVideoKey(video_key);
                // The MIME type is "video/" plus the key's extension after the last dot, so a key
                // ending in "clip.mp4" gives "video/mp4". A key without a dot uses the whole key.
                post_extra_params.setMimeType("video/" + video_key.substring(video_key.lastIndexOf('.') + 1));
                // post_image becomes the first thumbnail, or blank if that entry is empty. Picasso
                // still tries to load the first entry either way.
                if (((VideoMetadataResponseBean) response.body()).getThumbnails().size() > 0) {
                    if (!Utilities.getInstance().checkNullity(((VideoMetadataResponseBean) response.body()).getThumbnails().get(0))) {
                        post_image = ((VideoMetadataResponseBean) response.body()).getThumbnails().get(0);

                    } else {
                        post_image = "";
                    }
                    Picasso.with(activity)
                            .load(((VideoMetadataResponseBean) response.body()).getThumbnails().get(0))
                            .into(imgPic, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            } else if (response.body() instanceof OpengraphPreviewResponseBean) {
                // A fetched preview turns the post into a text post with a card. Title and
                // description are cleared when missing, but post_url keeps its old value when the
                // response has none.
                IMAGE_TYPE = "T";
                reltvCardPreview.setVisibility(View.VISIBLE);
                reltvPreview.setVisibility(View.VISIBLE);
                if(!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostTitle())) {
                    post_title = ((OpengraphPreviewResponseBean) response.body()).getResponse().getPostTitle();
                    txtPreviewTitle.setText(post_title);
                }
                else
                {
                    txtPreviewTitle.setText(null);
                }
                if(!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostUrl())) {
                    post_url = ((OpengraphPreviewResponseBean) response.body()).getResponse().getPostUrl();
                }
                if(!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getLongPostDesc())) {
                    long_post_desc = ((OpengraphPreviewResponseBean) response.body()).getResponse().getLongPostDesc();
                    txtPreviewDesc.setText(long_post_desc);
                }
                else
                {
                    txtPreviewDesc.setText(null);
                }
                if(!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage())) {
                    // Several images come joined by "<<,,>>". For example, "a.png<<,,>>b.png"
                    // gives two pager entries, and post_image becomes "a.png". New entries are
                    // added after any already in the shared list.
                    if (((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage().contains("<<,,>>")) {
                        List<String> imagesList = Arrays.asList(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage().split("<<,,>>"));
                        for (int i = 0; i < imagesList.size(); i++) {
                            post_image = imagesList.get(0);
                            AppConstants.previewImagesList.add(new PreviewImagesBean(imagesList.get(i), false));
                        }
                        // With one entry or none, both arrows are hidden, since there is nothing
                        // to page to.
                        if (AppConstants.previewImagesList.size() <= 1) {
                            imgBtnPrev.setVisibility(View.GONE);
                            imgBtnNext.setVisibility(View.GONE);
                        }
                    } else {
                        post_image = ((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage();
                        AppConstants.previewImagesList.add(new PreviewImagesBean(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage(), false));
                        imgBtnPrev.setVisibility(View.GONE);
                        imgBtnNext.setVisibility(View.GONE);

                    }
                }
                // Refreshes both views of the preview list and jumps to the first page. Hiding the
                // spinner also lets the text watcher start another fetch.
                pagerAdapter.notifyDataSetChanged();
                previewImagesAdapter.notifyDataSetChanged();
                previewViewPager.setCurrentItem(0, true);
                progressBarPrvw.setVisibility(View.GONE);
            } else if (response.body() instanceof OpengraphPreviewResponseBeanMongo) {
                // This is the same card handling for the Mongo bean, whose images arrive as a list
                // and not as a delimited string.
                IMAGE_TYPE = "T";
                reltvCardPreview.setVisibility(View.VISIBLE);
                reltvPreview.setVisibility(View.VISIBLE);
                if(!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostTitle())) {
                    post_title = ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostTitle();
                    txtPreviewTitle.setText(post_title);
                }
                else
                {
                    txtPreviewTitle.setText(null);
                }
                if(!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostUrl())) {
                    post_url = ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostUrl();
                }
                if(!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getLongPostDesc())) {
                    long_post_desc = ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getLongPostDesc();
                    txtPreviewDesc.setText(long_post_desc);
                }
                else
                {
                    txtPreviewDesc.setText(null);
                }
                if (((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage() != null && !((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().isEmpty()) {
                    if (((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().size() > 0) {
                        reltvPreview.setVisibility(View.VISIBLE);
                        if (((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().size() > 1) {
                            List<String> imagesList = new ArrayList<>(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage());
                            for (int i = 0; i < imagesList.size(); i++) {
                                post_image = imagesList.get(0);
                                AppConstants.previewImagesList.add(new PreviewImagesBean(imagesList.get(i), false));
                            }
                            if (AppConstants.previewImagesList.size() <= 1) {
                                imgBtnPrev.setVisibility(View.GONE);
                                imgBtnNext.setVisibility(View.GONE);
                            }
                        } else {
                            post_image = ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().get(0);
                            AppConstants.previewImagesList.add(new PreviewImagesBean(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().get(0), false));
                            imgBtnPrev.setVisibility(View.GONE);
                            imgBtnNext.setVisibility(View.GONE);
                        }
                    }
                }
                pagerAdapter.notifyDataSetChanged();
                previewImagesAdapter.notifyDataSetChanged();
                previewViewPager.setCurrentItem(0, true);
                progressBarPrvw.setVisibility(View.GONE);
            } else if (response.body() instanceof EditPostResponseBean) {
                // A successful edit resets every field and both shared lists, and sets refreshPage
                // so the previous screen can reload. Then it dismisses the dialog and goes back.
                // The Mongo bean below is handled the same way.
                Total = 0;
                if (file != null) {
                    file = null;
                }
                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }
                if (AppConstants.previewImagesList.size() > 0) {
                    AppConstants.previewImagesList.clear();
                }
                IMAGE_TYPE = "T";
                post_image = "";
                post_url="";
                long_post_desc="";
                post_title="";
                is_gif = false;

                AppConstants.refreshPage = true;

                if (multiImagesAdapter != null) {
                    multiImagesAdapter.notifyDataSetChanged();
                }
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (activity != null) {
                    activity.onBackPressed();
                }

            } else if (response.body() instanceof EditPostResponseBeanMongo) {
                Total = 0;
                if (file != null) {
                    file = null;
                }
                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }
                if (AppConstants.previewImagesList.size() > 0) {
                    AppConstants.previewImagesList.clear();
                }
                IMAGE_TYPE = "T";
                post_image = "";
                post_url="";
                long_post_desc="";
                post_title="";
                is_gif = false;
                AppConstants.refreshPage = true;
                if (multiImagesAdapter != null) {
                    multiImagesAdapter.notifyDataSetChanged();
                }
                Utilities.getInstance().dismissDialog(dialog, activity);
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        } else {
            // An HTTP error response hides both loading indicators and passes the response to the
            // shared failure handler.
            Utilities.getInstance().dismissDialog(dialog, activity);
            progressBarPrvw.setVisibility(View.GONE);
            Utilities.getInstance().handleApiFailureResponse(activity, response);
        }
    }

    @Override
    public void onApiFailure(Throwable t) {
        // A network or parsing failure closes both loading indicators and shows a generic toast.
        // The chosen media and fields stay as they were, so the user can submit again.
        Utilities.getInstance().dismissDialog(dialog, activity);
        progressBarPrvw.setVisibility(View.GONE);
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_websrvc_fail));
    }

    @Override
    public void onFilesUploaded(String file_key) {
        Utilities.getInstance().dismissDialog(dialog, activity);

        switch (IMAGE_TYPE) {
            case "I":
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                }
                Utilities.getInstance().showDialog(dialog);
                UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                List<UploadMediaRequestBean.Medium> mediums = new ArrayList<>();
                if (is_gif) {
                    uploadMediaRequestBean.setMediaType("GIF");
                    if (!Utilities.getInstance().checkNullity(file_key)) {
                        post_image = "https://" + AppConstants.AWS_IMAGE_BUCKET_NAME + ".s3.amazonaws.com/" + file_key;
                    }
                    mediums.add(new UploadMediaRequestBean.Medium(post_image));
                } else {
                    uploadMediaRequestBean.setMediaType("IMAGE");
                    // For plain images, every chosen bean's file URL is sent as IMAGE media. The
                    // media-id response then leads to the post edit in onApiSuccess.
                    for (int i = 0; i < AppConstants.multiImagesList.size(); i++) {
                        mediums.add(new UploadMediaRequestBean.Medium(AppConstants.multiImagesList.get(i).getFileUrl()));
                    }
                }
                uploadMediaRequestBean.setMedia(mediums);
                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, this);
                break;
            case "V":
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        dialog2.dismiss();
                    }
                }
                Utilities.getInstance().showDialog(dialog);
                // The key is kept for the MIME type set in onApiSuccess. The public video URL is
                // built the same way as for a GIF, and the metadata request follows.
                video_key = file_key;
                post_video = "https://" + AppConstants.AWS_VIDEO_BUCKET_NAME + ".s3.amazonaws.com/" + video_key;
                UploadMediaRequestBean.Medium video_url = new UploadMediaRequestBean.Medium();
                video_url.setUrl(post_video);
                videoMetaDataPresenter.getVideoMetaData(video_url, this);
                break;
        }
    }

    @Override
    public void onFileUploadProgress(int percentage) {
        // Passes the upload percentage straight to the horizontal progress dialog.
        dialog2.setProgress(percentage);
    }

    @Override
    public void onFileUploadError() {
        // Closes both dialogs and shows an error. The chosen media, IMAGE_TYPE and any pending
        // file are kept, so the user can submit again.
        Utilities.getInstance().dismissDialog(dialog, activity);
        if (dialog2 != null) {
            if (dialog2.isShowing()) {
                dialog2.dismiss();
            }
        }
        Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_upld_err));
    }

    @Override
    public void onMultiImageClosed(int position) {
        if (AppConstants.multiImagesList.size() > 0) {
            // Removing the last image switches the post back to text, hides the image area, and
            // brings back the link card if preview images exist.
            if (AppConstants.multiImagesList.size() == 1) {
                if (AppConstants.previewImagesList.size() > 0) {
                    reltvPreview.setVisibility(View.VISIBLE);
                    reltvCardPreview.setVisibility(View.VISIBLE);
                }
                reltvImg.setVisibility(View.GONE);
                IMAGE_TYPE = "T";
            }
            if (AppConstants.previewImagesList.size() > 0) {
                // An image taken from the link preview is matched to its preview entry by URL and
                // unselected, so the picker shows it as available again.
                if (AppConstants.multiImagesList.get(position).isPreviewImage()) {
                    for (PreviewImagesBean previewImagesBean : AppConstants.previewImagesList) {
                        if (previewImagesBean.getImageUrl().equals(AppConstants.multiImagesList.get(position).getFileUrl())) {
                            previewImagesBean.setSelected(false);
                            previewImagesAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            // Removal goes by the object at that position, and the adapter is told which row went.
            AppConstants.multiImagesList.remove(AppConstants.multiImagesList.get(position));
            multiImagesAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onPreviewImageClosed(int position) {
        if (AppConstants.previewImagesList.get(position).isSelected()) {
            AppConstants.previewImagesList.get(position).setSelected(false);
            if (AppConstants.multiImagesList.size() > 0) {
                // Chosen entries are matched by file URL, and entries with a blank URL are
                // skipped. The post turns back to text type once the chosen list is empty.
                for (int i = 0; i < AppConstants.multiImagesList.size(); i++) {
                    if (!Utilities.getInstance().checkNullity(AppConstants.multiImagesList.get(i).getFileUrl())) {
                        if (AppConstants.multiImagesList.get(i).getFileUrl().equals(AppConstants.previewImagesList.get(position).getImageUrl())) {
                            AppConstants.multiImagesList.remove(i);
                            multiImagesAdapter.notifyItemRemoved(i);
                        }
                    }
                }
                if (AppConstants.multiImagesList.isEmpty()) {
                    IMAGE_TYPE = "T";
                }
            } else {
                IMAGE_TYPE = "T";
            }
        } else {
            if (!AppConstants.previewImagesList.get(position).isSelected()) {
                if (AppConstants.multiImagesList.size() < 4) {
                    AppConstants.previewImagesList.get(position).setSelected(true);
                    IMAGE_TYPE = "I";
                    // The preview URL goes into the chosen list as a bean with no local file, so
                    // on submit onFilesUploaded sends its URL as it stands.
                    AppConstants.multiImagesList.add(new MultipleImagesBean(AppConstants.previewImagesList.get(position).getImageUrl(), false, true));
                    recyclerViewImages.setVisibility(View.VISIBLE);
                    multiImagesAdapter.notifyDataSetChanged();
                } else {
                    Utilities.getInstance().showToast(activity, activity.getString(R.string.toast_img_limit_reached));
                }
            }
        }
        // Redraws only the tapped row so that its selected state updates.
        previewImagesAdapter.notifyItemChanged(position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every other method reads activity from this field, and the framework calls onAttach
        // before onCreateView.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
