/*
 * Builds and submits a post from free text plus one optional attachment: a link preview card, up
 * to four images, a single GIF or a single video. Most of the shared state lives outside the
 * class: AppConstants holds the image lists, the preview image list, the account lists and the
 * scratch upload fields, and the parent CreatePostFragment supplies the activity, the selected
 * accounts and the account adapters. A submit runs from clickedCreatePost to an S3 upload that
 * reports to onFilesUploaded, then to a media-id request whose reply reaches onApiSuccess, then to
 * createPost or createPostMongo, whose reply also reaches onApiSuccess and resets the form.
 * Wherever AppConstants.SOURCE equals "M", the code switches to the Mongo-suffixed beans, id lists
 * and account lists. IMAGE_TYPE ("T", "I" or "V") is the state flag that every picker, close
 * button and API reply updates, and the submit paths branch on it.
 */
package welnetro.co.posts.original.view.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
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
import java.util.Calendar;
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
import welnetro.co.posts.original.model.CreateDraftBean;
import welnetro.co.posts.original.model.CreateDraftBeanMongo;
import welnetro.co.posts.original.model.CreatePostResponseBean;
import welnetro.co.posts.original.model.DraftDeleteRequestBean;
import welnetro.co.posts.original.model.DraftDeleteRequestBeanMongo;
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
 * Acts as the listener for its own clicks, the two picker dialogs, drag starts from the image
 * list, API replies, S3 upload events, pager scrolling and the close buttons on both image lists,
 * so nearly all of its control flow arrives through these callbacks.
 */
public class CreateNewPostFragment extends Fragment implements View.OnClickListener,
        CalendarDatePickerDialogFragment.OnDateSetListener, RadialTimePickerDialogFragment.OnTimeSetListener, OnStartDragListener,
        ApiResponseHandler, UploadFileListener, ViewPager.OnPageChangeListener, MultiImageCloseListener, PreviewImageCloseListener {

    /**
     * imgMenu and imgFilter are looked up in the host activity rather than this fragment's layout
     * (see initViews), so they are toolbar views shared with the other screens, and
     * setUserVisibleHint changes them.
     */
    private ImageButton imgMenu, imgFilter, imgBtnPhoto, imgBtnClose, imgBtnPrevwClose, imgBtnPrev, imgBtnNext;
    private ImageView imgPic;
    /**
     * These groups are shown and hidden together to switch the screen between its modes: reltvImg
     * and reltvVideo for picked media, reltvCardPreview for the link card text, and reltvPreview
     * for the link preview image pager.
     */
    private RelativeLayout reltvImg, reltvVideo, reltvCardPreview, reltvPreview;
    private LinearLayout linrAddQ, linrSchdPost, linrShareNow, linrSaveDraft;
    private TextView txtToolbar, txtAddQ, txtSchdPost, txtShareNow, txtSaveDraft, txtTwtrCount, txtPreviewDesc, txtPreviewTitle, txtPreviewReplace, txtSlctImages;
    private EditText edtPost;
    private RecyclerView recyclerViewImages, recyclerViewPreviewImages;
    private ViewPager previewViewPager;
    private MaterialProgressBar progressBar, progressBarPrvw;
    /**
     * pagerAdapter and previewImagesAdapter both wrap the static AppConstants.previewImagesList,
     * so any change to that list has to be followed by a notify on both of them, or the pager and
     * the thumbnail strip will disagree.
     */
    private PreviewImagePagerAdapter pagerAdapter = null;
    /**
     * Attached to recyclerViewImages in onCreateView; onStartDrag hands it the view holder so the
     * picked images can be reordered by dragging.
     */
    private ItemTouchHelper mItemTouchHelper;
    private PostPresenter postPresenter;
    private UploadMediaPresenter uploadMediaPresenter;
    private FetchPreviewPresenter fetchPreviewPresenter;
    /**
     * dialog is the indeterminate wait dialog built once in onCreateView and reused for every
     * request. dialog2 is a horizontal progress dialog created anew for each local GIF or video
     * upload and fed by onFileUploadProgress.
     */
    private MaterialDialog dialog, dialog2;
    /**
     * date is formatted "yyyy-MM-dd" in onDateSet and time is formatted "HH:mm" in onTimeSet. Both
     * start empty and are passed unchanged to every createPost or createPostMongo call.
     */
    private String date = "", time = "";
    /**
     * year, monthOfYear and dayOfMonth carry the picked date from onDateSet to onTimeSet.
     * mPreviousLength holds the text length just before each edit, so the watcher can tell typing
     * apart from deleting.
     */
    private int year = 0, dayOfMonth = 0, monthOfYear = 0, mPreviousLength;
    private String[] imageChooserArray = null;
    private ApiResponseHandler responseHandler;
    /**
     * medaiIdsList takes the integer media ids from UploadImageResponseBean and medaiIdsListMongo
     * takes the string ids from UploadImageResponseBeanMongo. Each is cleared before it is
     * refilled, and the one that matches SOURCE is sent with the create call.
     */
    private List<Integer> medaiIdsList;
    private List<String> medaiIdsListMongo;
    private MultiImagesAdapter multiImagesAdapter;
    private TransferUtility transferUtility = null;
    /**
     * isEditDraft is true only when the arguments carry isEditDraft=true. It makes the create call
     * reuse the existing post id and, on success, triggers a delete of that draft. is_gif marks
     * that the image slot holds one GIF rather than a list of stills.
     */
    private boolean isEditDraft = false, is_gif;
    /**
     * IMAGE_TYPE starts as "T" and holds one of three letters. The post_* strings hold exactly
     * what the next create or media request will send. video_key keeps the S3 key of the last
     * uploaded video until the metadata reply uses it.
     */
    private String IMAGE_TYPE = "T", post_desc = "", post_image = "", post_video = "", post_url = "", post_title = "", long_post_desc = "", video_key = "", post_id_mongo;
    /**
     * Holds the video metadata, taken either from the draft arguments or from
     * VideoMetadataResponseBean. onApiSuccess stamps it with the video key and MIME type before
     * clickedCreatePost sends it with the video URL.
     */
    private MetaDataBean post_extra_params;
    /**
     * post_id is the draft id used when SOURCE is not "M", and post_id_mongo is the id used when
     * it is. shareType is set by the action: 0 for add to queue, 1 for share now, 3 once a
     * schedule time is picked, and 4 for save draft.
     */
    private Integer post_id = 0, shareType = 0;
    /**
     * Holds the weighted length that the twitter-text Validator reports for the current text. The
     * counter shows 280 minus this value, so a text of length 290 shows -10 and switches the
     * counter to its over-limit colour.
     */
    private int Total = 0;
    private VideoMetaDataPresenter videoMetaDataPresenter;
    private PreviewImagesAdapter previewImagesAdapter = null;
    /**
     * The parent fragment, whose activity field is the Context for almost every call here. It is
     * read in onCreateView before anything else and read again in onResume.
     */
    private CreatePostFragment createPostFragment;
    /**
     * Holds the local file waiting for an S3 upload, which is a picked GIF or a picked video. Null
     * means the current media is already remote or that there is nothing to upload.
     */
    private File file = null;

    /**
     * Builds the view in a fixed order. It reads the parent first because initViews, setFonts and
     * every dialog use its activity. It then binds the adapters to the static lists, attaches the
     * text watcher, and finally restores content from the parent's arguments. Because the watcher
     * is attached before the restore, the restored text is counted at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_new_post, container, false);

        // The cast throws if the parent is not a CreatePostFragment. It has to run first, since
        // every later step in this method reads createPostFragment.activity.
        createPostFragment = (CreatePostFragment) getParentFragment();

        Utilities.getInstance().firebaseScreenAnalytics(createPostFragment.activity, "Create Post Screen");

        initViews(view);

        initListeners();

        setFonts();

        // The media id lists and presenters are recreated every time the view is created. Ids
        // gathered by an earlier view instance are therefore not carried over, although the static
        // image lists in AppConstants are.
        medaiIdsList = new ArrayList<>();
        medaiIdsListMongo = new ArrayList<>();
        postPresenter = new PostPresenter();
        uploadMediaPresenter = new UploadMediaPresenter();
        fetchPreviewPresenter = new FetchPreviewPresenter();
        videoMetaDataPresenter = new VideoMetaDataPresenter();
        // Kept as a field so the anonymous TextWatcher below can hand this fragment to the preview
        // presenter as the reply handler.
        responseHandler = this;
        dialog = Utilities.getInstance().initDialog(createPostFragment.activity, createPostFragment.activity.getString(R.string.progress_wait));

        // The adapter wraps the shared static AppConstants.multiImagesList itself, so images
        // placed there before this view existed, such as draft or visual composer images, show up
        // as soon as the adapter is bound.
        multiImagesAdapter = new MultiImagesAdapter(createPostFragment.activity, AppConstants.multiImagesList, this, this);
        recyclerViewImages.setLayoutManager(new WrapContentLinearLayoutManager(createPostFragment.activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewImages.setHasFixedSize(true);
        recyclerViewImages.setAdapter(multiImagesAdapter);
        if (multiImagesAdapter != null)
            multiImagesAdapter.notifyDataSetChanged();

        // The callback is built over the same adapter, so drag and move events reorder the shared
        // multiImagesList, which decides the order in which image URLs are later sent in
        // onFilesUploaded.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(multiImagesAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerViewImages);

        // The thumbnail strip and the pager both read AppConstants.previewImagesList, so a link
        // preview fetched while another view instance was alive can still appear here.
        previewImagesAdapter = new PreviewImagesAdapter(createPostFragment.activity, AppConstants.previewImagesList, this);
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(createPostFragment.activity);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPreviewImages.setLayoutManager(mLayoutManager);
        recyclerViewPreviewImages.setAdapter(previewImagesAdapter);

        pagerAdapter = new PreviewImagePagerAdapter(createPostFragment.activity, AppConstants.previewImagesList);
        pagerAdapter.notifyDataSetChanged();
        previewViewPager.setAdapter(pagerAdapter);

        // Passed unchanged, together with is_gif and IMAGE_TYPE, to the chooser dialog opened from
        // the photo button. The chosen picker then reports back through onActivityResult.
        imageChooserArray = new String[]{
                createPostFragment.activity.getString(R.string.txt_choose_photo),
                createPostFragment.activity.getString(R.string.txt_capture_img),
                createPostFragment.activity.getString(R.string.txt_choose_video),
                createPostFragment.activity.getString(R.string.txt_choose_gif)};

        // Built once per view and reused for every GIF, image and video upload that this fragment
        // starts.
        transferUtility = AWSS3Utils.getTransferUtility(createPostFragment.activity);

        TextWatcher mTextEditorWatcher = new TextWatcher() {
            // Records the length before the change so onTextChanged can see whether text was
            // added. A deletion makes the new length smaller than mPreviousLength.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mPreviousLength = s.length();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Total = 0;

                Extractor extractor = new Extractor();

                Validator validator = new Validator();

                if (s.length() > 0) {
                    // sequence holds exactly the characters that this edit inserted. Pasting "a b"
                    // inserts three characters, so it never equals " " and pasted text does not
                    // trigger a fetch by itself.
                    String sequence = s.subSequence(start, start + count).toString();
                    if (sequence.equals(" ") && mPreviousLength <= s.length()) {
                        List<String> list = extractor.extractURLs(s.toString());
                        if (list.size() > 0) {
                            if (reltvCardPreview.getVisibility() != View.VISIBLE) {
                                if (!(progressBarPrvw.getVisibility() == View.VISIBLE)) {
                                    if (IMAGE_TYPE.equals("T")) {
                                        // Only the last URL found is considered, and it must be
                                        // followed by a space. In "a.com b.com" with a trailing
                                        // space, the candidate is "b.com", even if the space just
                                        // typed came after a.com.
                                        if (s.toString().contains(list.get(list.size() - 1) + " ")) {
                                            if (!list.get(list.size() - 1).toLowerCase().contains("http"))
                                                AppConstants.OPENGRAPH_URL = "http://" + list.get(list.size() - 1);
                                            else
                                                AppConstants.OPENGRAPH_URL = list.get(list.size() - 1);

                                            if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                                                // The visible preview progress bar also serves as
                                                // the in-flight guard checked a few lines above.
                                                // onApiSuccess and onApiFailure hide it again.
                                                progressBarPrvw.setVisibility(View.VISIBLE);
                                                // The call takes only the handler, so the URL
                                                // reaches the presenter through the static
                                                // AppConstants.OPENGRAPH_URL set just above, which
                                                // has to be written before this call.
                                                fetchPreviewPresenter.fetchPreviewFromUrl(responseHandler);
                                            } else {
                                                Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The length is recounted after every change, deletions included, and setTotal
                // then updates the counter and the account enable flags.
                int new_total = validator.getTweetLength(s.toString());
                setTotal(new_total);
            }

            public void afterTextChanged(Editable s) {
            }
        };
        edtPost.addTextChangedListener(mTextEditorWatcher);

        // These are the parent fragment's arguments, not this fragment's. A visual composer launch
        // takes the first branch only when AppConstants.VISUAL_BITMAP is also set.
        if (getParentFragment().getArguments() != null) {
            if (getParentFragment().getArguments().getBoolean("isVisualComposer") && AppConstants.VISUAL_BITMAP != null) {
                // The visual composer branch switches to image mode only if images are already in
                // the shared list. Otherwise it just hides the media area and leaves IMAGE_TYPE at
                // "T".
                if (AppConstants.multiImagesList.size() > 0) {
                    IMAGE_TYPE = "I";
                    reltvImg.setVisibility(View.VISIBLE);
                    recyclerViewImages.setVisibility(View.VISIBLE);
                    imgPic.setVisibility(View.GONE);
                    reltvVideo.setVisibility(View.GONE);
                    reltvCardPreview.setVisibility(View.GONE);
                    reltvPreview.setVisibility(View.GONE);
                    recyclerViewPreviewImages.setVisibility(View.GONE);
                    txtSlctImages.setVisibility(View.GONE);
                } else {
                    reltvImg.setVisibility(View.GONE);
                }
            } else {
                // Only drafts and queued posts can be opened for editing. A post shared inside the
                // app ("comingfrom") opens with its content as a new post.
                if (AppConstants.TYPE_OF_POST.equals("DRAFTS") || AppConstants.TYPE_OF_POST.equals("QUEUED")
                        || getParentFragment().getArguments().containsKey("comingfrom")) {
                    Bundle bundle = getParentFragment().getArguments();
                    if (bundle != null) {
                        // post_type has to be "I", "T" or "V" for the switch below to set up the
                        // layout. Any other value leaves the views as inflated, although the
                        // description is still restored.
                        IMAGE_TYPE = bundle.getString("post_type");
                        if (bundle.getBoolean("isEditDraft") || bundle.containsKey("comingfrom")) {
                            isEditDraft = bundle.getBoolean("isEditDraft");
                            // The post id is read as a String under the "M" source and as an int
                            // otherwise, matching the two id fields that the create calls take.
                            if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M"))
                                post_id_mongo = bundle.getString("post_id");
                            else
                                post_id = bundle.getInt("post_id");

                            post_desc = bundle.getString("post_desc");
                            switch (IMAGE_TYPE) {
                                case "I":
                                    reltvImg.setVisibility(View.VISIBLE);
                                    reltvVideo.setVisibility(View.GONE);
                                    reltvPreview.setVisibility(View.GONE);
                                    recyclerViewPreviewImages.setVisibility(View.GONE);
                                    txtSlctImages.setVisibility(View.GONE);
                                    reltvCardPreview.setVisibility(View.GONE);
                                    is_gif = bundle.getBoolean("is_gif");

                                    // A GIF draft is shown from its remote URL in imgPic. Since it
                                    // is already hosted, file is set to null, and a later submit
                                    // therefore takes the no-local-file upload path.
                                    if (is_gif) {
                                        recyclerViewImages.setVisibility(View.GONE);
                                        imgPic.setVisibility(View.VISIBLE);
                                        DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imgPic);
                                        post_image = bundle.getString("post_image");
                                        Glide.with(createPostFragment.activity)
                                                .load(post_image)
                                                .into(imageViewTarget);
                                        file = null;
                                    } else {
                                        // For a still-image draft nothing is read from the bundle.
                                        // Only the images already present in the shared
                                        // multiImagesList are shown.
                                        recyclerViewImages.setVisibility(View.VISIBLE);
                                        imgPic.setVisibility(View.GONE);
                                        if (multiImagesAdapter != null)
                                            multiImagesAdapter.notifyDataSetChanged();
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

                                    // A text draft can carry a saved link card. If it has a title,
                                    // the card is rebuilt, and the preview list is cleared first
                                    // so that only the draft's single image, if any, appears in
                                    // the pager.
                                    post_title = bundle.getString("post_title");
                                    long_post_desc = bundle.getString("long_post_desc");
                                    post_url = bundle.getString("post_url");
                                    post_image = bundle.getString("post_image");

                                    if (!Utilities.getInstance().checkNullity(post_title)) {
                                        reltvCardPreview.setVisibility(View.VISIBLE);
                                        txtPreviewTitle.setText(post_title);

                                        if (!Utilities.getInstance().checkNullity(long_post_desc))
                                            txtPreviewDesc.setText(long_post_desc);

                                        if (AppConstants.previewImagesList.size() > 0)
                                            AppConstants.previewImagesList.clear();

                                        if (!Utilities.getInstance().checkNullity(post_image))
                                            AppConstants.previewImagesList.add(new PreviewImagesBean(post_image, false));

                                        pagerAdapter.notifyDataSetChanged();
                                    } else {
                                        reltvCardPreview.setVisibility(View.GONE);
                                    }
                                    file = null;
                                    break;
                                case "V":
                                    recyclerViewImages.setVisibility(View.GONE);
                                    reltvPreview.setVisibility(View.GONE);
                                    recyclerViewPreviewImages.setVisibility(View.GONE);
                                    txtSlctImages.setVisibility(View.GONE);
                                    reltvCardPreview.setVisibility(View.GONE);
                                    reltvImg.setVisibility(View.VISIBLE);
                                    reltvVideo.setVisibility(View.VISIBLE);
                                    imgPic.setVisibility(View.VISIBLE);

                                    // Video drafts keep their remote URL, thumbnail and metadata,
                                    // so resubmitting skips the S3 upload and clickedCreatePost
                                    // sends these three values straight to the media request.
                                    post_image = bundle.getString("post_image");
                                    post_video = bundle.getString("post_video");
                                    post_extra_params = (MetaDataBean) bundle.getSerializable("post_extra_params");

                                    // Both callbacks are empty. If the thumbnail fails to load,
                                    // imgPic keeps whatever it showed before, and nothing is
                                    // reported.
                                    Picasso.with(createPostFragment.activity)
                                            .load(post_image)
                                            .into(imgPic, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError() {

                                                }
                                            });
                                    file = null;
                                    break;
                            }
                            // Set after all fields are restored. The watcher fires with the whole
                            // text as the inserted sequence, so the counter is updated but no
                            // preview fetch starts unless the text is a single space.
                            edtPost.setText(post_desc);
                        } else {
                            // The arguments matched a draft or queued type without an edit flag or
                            // "comingfrom", so IMAGE_TYPE has been read from the bundle but no
                            // content or id is restored.
                            isEditDraft = false;
                        }
                    }
                }
            }
        }

        // While the editor has focus, it stops its parent from taking the touch stream, so a drag
        // scrolls the post text instead of the outer layout. Returning false still lets the
        // EditText handle the event itself. A scroll action hands interception back to the parent
        // and consumes the event.
        edtPost.setOnTouchListener((v, event) -> {
            if (edtPost.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            return false;
        });
        return view;
    }

    /**
     * Stores the new length, shows the remaining count, and recomputes which accounts can be
     * selected. Over 280, only accounts of type "twitter" change, and their disabled flag becomes
     * the reconnect or locked state under "M", or the missing, "N" or "Y" status checks otherwise.
     * Under the limit, every account is re-evaluated, and a usable "users" account is disabled
     * when its app-install flag is off. The parent's matching adapter is then refreshed.
     */
    private void setTotal(int new_total) {
        Total = new_total;
        // The counter text needs the fragment attached and an activity. For example, Total 275
        // shows the label followed by ": 5".
        if (isAdded() && createPostFragment.activity != null)
            txtTwtrCount.setText(createPostFragment.activity.getString(R.string.btnTwtrLogin) + ": " + (280 - Total));

        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
            if (280 - Total < 0) {
                txtTwtrCount.setTextColor(Color.parseColor("#EE6454"));

                // The "M" account beans expose boolean getters for reconnect, locked and app
                // install, whereas the other branch compares "Y" and "N" strings.
                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                    if (!Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayListMongo.get(i).getAccountType())) {
                        if (AppConstants.accountsBeanArrayListMongo.get(i).getAccountType().equals("twitter")) {
                            AppConstants.accountsBeanArrayListMongo.get(i).setDisabled(AppConstants.accountsBeanArrayListMongo.get(i).isReconnect() || AppConstants.accountsBeanArrayListMongo.get(i).getIsLocked());
                        }
                    }
                }

                if (createPostFragment.selectAccountAdapterMongo != null)
                    createPostFragment.selectAccountAdapterMongo.notifyDataSetChanged();

            } else {
                txtTwtrCount.setTextColor(createPostFragment.activity.getResources().getColor(R.color.blue));

                for (int i = 0; i < AppConstants.accountsBeanArrayListMongo.size(); i++) {
                    // Accounts that need reconnecting or are locked stay disabled whatever the
                    // length. The others are enabled, unless they are "users" accounts whose
                    // app-install flag is false.
                    if (!AppConstants.accountsBeanArrayListMongo.get(i).isReconnect() && !AppConstants.accountsBeanArrayListMongo.get(i).getIsLocked()) {
                        AppConstants.accountsBeanArrayListMongo.get(i).setDisabled(AppConstants.accountsBeanArrayListMongo.get(i).getAccountType().equals("users") && !AppConstants.accountsBeanArrayListMongo.get(i).getIsLocked() && !AppConstants.accountsBeanArrayListMongo.get(i).getFbAppInstall());
                    } else {
                        AppConstants.accountsBeanArrayListMongo.get(i).setDisabled(true);
                    }
                }

                if (createPostFragment.selectAccountAdapterMongo != null) {
                    createPostFragment.selectAccountAdapterMongo.notifyDataSetChanged();
                }

            }
        } else {
            if (280 - Total < 0) {
                txtTwtrCount.setTextColor(Color.parseColor("#EE6454"));
                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                    if (!Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(i).getAccountType())) {
                        if (AppConstants.accountsBeanArrayList.get(i).getAccountType().equals("twitter")) {
                            // A "twitter" account in the non-"M" list is disabled when its system
                            // status is missing or "N", or its lock flag is missing or "Y".
                            AppConstants.accountsBeanArrayList.get(i).setDisabled(Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(i).getSystemBaseStatus()) ||
                                    Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(i).getIsLocked()) ||
                                    AppConstants.accountsBeanArrayList.get(i).getSystemBaseStatus().equals("N") ||
                                    AppConstants.accountsBeanArrayList.get(i).getIsLocked().equals("Y"));
                        }
                    }
                }
                if (createPostFragment.selectAccountAdapter != null)
                    createPostFragment.selectAccountAdapter.notifyDataSetChanged();

            } else {
                txtTwtrCount.setTextColor(createPostFragment.activity.getResources().getColor(R.color.blue));

                for (int i = 0; i < AppConstants.accountsBeanArrayList.size(); i++) {
                    // The same status and lock tests are applied to every account, so an unusable
                    // account stays disabled even when the text is under the limit.
                    if (Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(i).getSystemBaseStatus()) ||
                            Utilities.getInstance().checkNullity(AppConstants.accountsBeanArrayList.get(i).getIsLocked()) ||
                            AppConstants.accountsBeanArrayList.get(i).getSystemBaseStatus().equals("N") ||
                            AppConstants.accountsBeanArrayList.get(i).getIsLocked().equals("Y")) {
                        AppConstants.accountsBeanArrayList.get(i).setDisabled(true);
                    } else {
                        AppConstants.accountsBeanArrayList.get(i).setDisabled(AppConstants.accountsBeanArrayList.get(i).getAccountType().equals("users") && !AppConstants.accountsBeanArrayList.get(i).getIsLocked().equals("Y") && AppConstants.accountsBeanArrayList.get(i).getFbAppInstall().equalsIgnoreCase("N"));
                    }
                }
                if (createPostFragment.selectAccountAdapter != null) {
                    createPostFragment.selectAccountAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Applies the bundled Roboto Regular font asset to the editor, the action labels, the counter
     * and the preview replace label.
     */
    private void setFonts() {
        Utilities.getInstance().setFont(createPostFragment.activity, edtPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtAddQ, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtSchdPost, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtShareNow, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtSaveDraft, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtTwtrCount, "fonts/Roboto-Regular.ttf");
        Utilities.getInstance().setFont(createPostFragment.activity, txtPreviewReplace, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Routes every button in the layout to onClick, and the pager to onPageScrolled, which sets
     * the arrows and the chosen preview image.
     */
    private void initListeners() {
        imgBtnClose.setOnClickListener(this);
        imgBtnPhoto.setOnClickListener(this);
        linrAddQ.setOnClickListener(this);
        linrShareNow.setOnClickListener(this);
        linrSchdPost.setOnClickListener(this);
        linrSaveDraft.setOnClickListener(this);
        reltvVideo.setOnClickListener(this);
        reltvPreview.setOnClickListener(this);
        imgBtnPrev.setOnClickListener(this);
        imgBtnNext.setOnClickListener(this);
        imgBtnPrevwClose.setOnClickListener(this);
        previewViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (txtToolbar != null && imgMenu != null && imgFilter != null) {
                txtToolbar.setText(createPostFragment.activity.getString(R.string.txtCreatePost));
                txtToolbar.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                imgMenu.setVisibility(View.INVISIBLE);
                imgFilter.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The toolbar title, menu and filter views come from the host activity, and every other view
     * comes from this fragment's own layout.
     */
    private void initViews(View v) {
        txtToolbar = createPostFragment.activity.findViewById(R.id.txtToolbar);
        imgMenu = createPostFragment.activity.findViewById(R.id.imgMenu);
        imgFilter = createPostFragment.activity.findViewById(R.id.imgFilter);
        linrAddQ = v.findViewById(R.id.linrAddQ);
        linrSchdPost = v.findViewById(R.id.linrSchdPost);
        linrShareNow = v.findViewById(R.id.linrShareNow);
        linrSaveDraft = v.findViewById(R.id.linrSaveDraft);
        reltvImg = v.findViewById(R.id.reltvImg);
        reltvVideo = v.findViewById(R.id.reltvVideo);
        imgPic = v.findViewById(R.id.imgPic);
        edtPost = v.findViewById(R.id.edtPost);
        imgBtnPhoto = v.findViewById(R.id.imgBtnPhoto);
        imgBtnClose = v.findViewById(R.id.imgBtnClose);
        progressBar = v.findViewById(R.id.progressBar);
        txtSchdPost = v.findViewById(R.id.txtSchdPost);
        txtAddQ = v.findViewById(R.id.txtAddQ);
        txtShareNow = v.findViewById(R.id.txtShareNow);
        txtSaveDraft = v.findViewById(R.id.txtSaveDraft);
        txtTwtrCount = v.findViewById(R.id.txtTwtrCount);
        recyclerViewImages = v.findViewById(R.id.recyclerViewImages);
        reltvCardPreview = v.findViewById(R.id.reltvCardPreview);
        reltvPreview = v.findViewById(R.id.reltvPreview);
        txtPreviewDesc = v.findViewById(R.id.txtPreviewDesc);
        txtPreviewTitle = v.findViewById(R.id.txtPreviewTitle);
        txtPreviewReplace = v.findViewById(R.id.txtPreviewReplace);
        recyclerViewPreviewImages = v.findViewById(R.id.recyclerViewPreviewImages);
        previewViewPager = v.findViewById(R.id.previewViewPager);
        imgBtnNext = v.findViewById(R.id.imgBtnNext);
        imgBtnPrev = v.findViewById(R.id.imgBtnPrev);
        imgBtnPrevwClose = v.findViewById(R.id.imgBtnPrevwClose);
        txtSlctImages = v.findViewById(R.id.txtSlctImages);
        progressBarPrvw = v.findViewById(R.id.progressBarPrvw);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linrAddQ:
                // The account check reads selectedAcntsListMongo under the "M" source and
                // selectedAcntsList otherwise, which are the same lists that clickedCreatePost
                // later sends.
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                        if (createPostFragment.selectedAcntsListMongo.size() > 0) {
                            Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), createPostFragment.activity.getString(R.string.txtAddToQ));
                            shareType = 0;
                            clickedCreatePost();
                        } else {
                            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_slct_one_acnt));
                        }
                    } else {
                        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
                    }
                } else {
                    if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                        if (createPostFragment.selectedAcntsList.size() > 0) {
                            Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), createPostFragment.activity.getString(R.string.txtAddToQ));
                            shareType = 0;
                            clickedCreatePost();
                        } else {
                            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_slct_one_acnt));
                        }
                    } else {
                        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
                    }
                }
                break;
            // Saving a draft checks connectivity but not the selected accounts, so a draft can be
            // saved with no account chosen.
            case R.id.linrSaveDraft:
                Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Save Draft");
                if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                    shareType = 4;
                    clickedCreatePost();
                } else {
                    Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
                }
                break;
            // Scheduling opens the date picker. onDateSet then opens the time picker, and
            // onTimeSet sets shareType to 3 and submits.
            case R.id.linrSchdPost:
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (createPostFragment.selectedAcntsListMongo.size() > 0) {
                        Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), createPostFragment.activity.getString(R.string.txtSchedulePost));
                        Utilities.getInstance().openDatePickerDialog(createPostFragment.activity, CreateNewPostFragment.this);
                    } else {
                        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_slct_one_acnt));
                    }
                } else {
                    if (createPostFragment.selectedAcntsList.size() > 0) {
                        Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), createPostFragment.activity.getString(R.string.txtSchedulePost));
                        Utilities.getInstance().openDatePickerDialog(createPostFragment.activity, CreateNewPostFragment.this);
                    } else {
                        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_slct_one_acnt));
                    }
                }
                break;
            case R.id.linrShareNow:
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                        if (createPostFragment.selectedAcntsListMongo.size() > 0) {
                            Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Share Post");
                            shareType = 1;
                            clickedCreatePost();
                        } else {
                            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_slct_one_acnt));
                        }
                    } else {
                        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
                    }
                } else {
                    if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
                        if (createPostFragment.selectedAcntsList.size() > 0) {
                            Utilities.getInstance().firebaseEventAnalytics(createPostFragment.activity, "Create", SharedPreferencesHelper.getPreferences("COMPANY_ID", "", MyApplication.sharedPreferences), "Share Post");
                            shareType = 1;
                            clickedCreatePost();
                        } else {
                            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_slct_one_acnt));
                        }
                    } else {
                        Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
                    }
                }
                break;
            // Tapping the link preview image switches to picking preview images. It empties the
            // chosen image list and deselects every preview, so the selection made through
            // onPreviewImageClosed starts fresh.
            case R.id.reltvPreview:
                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }

                for (PreviewImagesBean previewImagesBean : AppConstants.previewImagesList)
                    previewImagesBean.setSelected(false);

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
            // The arrows only move the pager one page. onPageScrolled hides them at the ends and
            // copies the image of the current page into post_image.
            case R.id.imgBtnNext:
                previewViewPager.setCurrentItem(previewViewPager.getCurrentItem() + 1);
                break;
            case R.id.imgBtnPrev:
                previewViewPager.setCurrentItem(previewViewPager.getCurrentItem() - 1);
                break;
            // Dismissing the link card clears the media ids, the card fields and the preview list,
            // so the next submit of plain text carries no link, title, description or image.
            case R.id.imgBtnPrevwClose:
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (medaiIdsListMongo.size() > 0)
                        medaiIdsListMongo.clear();
                } else {
                    if (medaiIdsList.size() > 0)
                        medaiIdsList.clear();
                }
                reltvCardPreview.setVisibility(View.GONE);
                reltvPreview.setVisibility(View.GONE);
                post_url = "";
                post_image = "";
                long_post_desc = "";
                post_title = "";

                if (AppConstants.previewImagesList.size() > 0) {
                    AppConstants.previewImagesList.clear();
                }
                previewImagesAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
                break;


            case R.id.imgBtnPhoto:
                // Four is the image limit also enforced by the multi-image result handler and by
                // onPreviewImageClosed. With four images already chosen, the chooser is not opened
                // at all.
                if (AppConstants.multiImagesList.size() == 4) {
                    Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_invalid_media));
                } else {
                    Utilities.getInstance().openImageChooserDialog(createPostFragment.activity, imageChooserArray, is_gif, IMAGE_TYPE);
                }
                break;
            // Removing the attached media returns to text mode and clears the local file, the
            // video key and URL, the GIF flag and the chosen images. If link preview images exist,
            // the card is shown again and post_image is left alone, since it then holds the chosen
            // preview image.
            case R.id.imgBtnClose:
                if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                    if (medaiIdsListMongo.size() > 0)
                        medaiIdsListMongo.clear();
                } else {
                    if (medaiIdsList.size() > 0)
                        medaiIdsList.clear();
                }

                reltvImg.setVisibility(View.GONE);
                reltvVideo.setVisibility(View.GONE);
                imgPic.setVisibility(View.GONE);
                recyclerViewImages.setVisibility(View.GONE);
                recyclerViewPreviewImages.setVisibility(View.GONE);
                txtSlctImages.setVisibility(View.GONE);

                file = null;
                video_key = "";
                IMAGE_TYPE = "T";

                if (AppConstants.multiImagesList.size() > 0) {
                    AppConstants.multiImagesList.clear();
                }

                if (AppConstants.previewImagesList.size() > 0) {
                    reltvPreview.setVisibility(View.VISIBLE);
                    reltvCardPreview.setVisibility(View.VISIBLE);
                } else {
                    post_image = "";
                }

                is_gif = false;
                post_video = "";
                multiImagesAdapter.notifyDataSetChanged();
                break;

            case R.id.reltvVideo:
                // Plays the current post_video URL, which is set by onFilesUploaded or restored
                // from a video draft.
                Intent intent = new Intent(createPostFragment.activity, VideoViewActivity.class);
                intent.putExtra("video_url", post_video);
                startActivity(intent);
                break;

        }
    }

    /**
     * Starts a submit by capturing the text and branching on IMAGE_TYPE. Images and GIFs go
     * through the S3 upload helper first. A video, whose upload already ran when it was picked,
     * goes straight to the media-id request. Text with a chosen preview image requests a media id
     * for that URL. Plain text calls createPost or createPostMongo directly. Every path ends in
     * onApiSuccess or one of the failure callbacks.
     */
    private void clickedCreatePost() {
        UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
        List<UploadMediaRequestBean.Medium> mediaList = new ArrayList<>();

        // The description is read at submit time, so edits made while a previous request is
        // running are picked up only by the next submit.
        post_desc = edtPost.getText().toString();

        switch (IMAGE_TYPE) {
            case "I":
                // A GIF picked from the device has to be uploaded before a media id can be
                // requested. The wait dialog is swapped for the horizontal progress dialog, which
                // onFileUploadProgress then updates.
                if (is_gif && file != null) {
                    if (dialog != null)
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    dialog2 = Utilities.getInstance().showHorizontalDialog(createPostFragment.activity, createPostFragment.activity.getString(R.string.progress_upldng));
                    Utilities.getInstance().uploadFileToS3(transferUtility, this, is_gif, file, AppConstants.AWS_IMAGE_BUCKET_NAME);
                } else {
                    if (dialog2 != null) {
                        if (dialog2.isShowing()) {
                            Utilities.getInstance().dismissDialog(dialog2, createPostFragment.activity);
                        }
                    }
                    Utilities.getInstance().showDialog(dialog);
                    Utilities.getInstance().uploadFileToS3(transferUtility, this, is_gif, null, AppConstants.AWS_IMAGE_BUCKET_NAME);
                }
                break;
            case "V":
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        Utilities.getInstance().dismissDialog(dialog2, createPostFragment.activity);
                    }
                }
                Utilities.getInstance().showDialog(dialog);
                // The video request is built only from fields already filled in: the S3 URL, the
                // thumbnail from the metadata reply, and post_extra_params with its key and MIME
                // type.
                mediaList.add(new UploadMediaRequestBean.Medium(post_video, post_image, post_extra_params));
                uploadMediaRequestBean.setMediaType("VIDEO");
                uploadMediaRequestBean.setMedia(mediaList);
                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, CreateNewPostFragment.this);

                break;
            case "T": // I -- Image , T -- Text , V -- Video
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        Utilities.getInstance().dismissDialog(dialog2, createPostFragment.activity);
                    }
                }
                Utilities.getInstance().showDialog(dialog);
                // A text post with a chosen link preview image first registers that image URL as
                // media. The create call then follows in onApiSuccess once the ids come back.
                if (!Utilities.getInstance().checkNullity(post_image)) {
                    mediaList.add(new UploadMediaRequestBean.Medium(post_image));
                    uploadMediaRequestBean.setMedia(mediaList);
                    uploadMediaRequestBean.setMediaType("IMAGE");
                    uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, CreateNewPostFragment.this);
                } else {
                    // Both id lists are cleared so that ids left from an earlier media request are
                    // not attached to a plain text post.
                    if (medaiIdsListMongo.size() > 0)
                        medaiIdsListMongo.clear();
                    if (medaiIdsList.size() > 0)
                        medaiIdsList.clear();

                    if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                        // Editing a draft passes its stored id so the existing post is reused. A
                        // new post passes null under "M" and 0 otherwise.
                        if(isEditDraft)
                            Utilities.getInstance().createPostMongo(postPresenter, shareType, post_id_mongo, createPostFragment.selectedAcntsListMongo, date, time, post_desc, medaiIdsListMongo, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,false);
                        else
                            Utilities.getInstance().createPostMongo(postPresenter, shareType, null, createPostFragment.selectedAcntsListMongo, date, time, post_desc, medaiIdsListMongo, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,false);
                    } else {
                       if(isEditDraft)
                            Utilities.getInstance().createPost(postPresenter, shareType, post_id, createPostFragment.selectedAcntsList, date, time, post_desc, medaiIdsList, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,false);
                       else
                            Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time, post_desc, medaiIdsList, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,false);
                    }
                }
                break;
        }
    }


    /**
     * Handles two request codes. Code 23 opens the multi-image picker if the first result is
     * granted. Code 1 opens the camera once both camera and storage are granted. Any other code is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 23) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utilities.getInstance().multiImageIntent(createPostFragment.activity);
            } else {
                Toast.makeText(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_permission_denied), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 1) {

            // The map is pre-filled as granted, so a permission missing from this particular
            // request counts as held. If only CAMERA was asked for and granted, the storage entry
            // stays granted from the pre-fill and the camera opens.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                // The loop walks permissions and reads grantResults at the same index, since the
                // platform returns the two arrays in step.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Utilities.getInstance().cameraIntent(createPostFragment.activity);
                } else {
                    // If either permission may still be explained, a dialog is shown. Its positive
                    // button opens the camera only if every AppConstants.PERMISSIONS entry is held
                    // by then. It does not request them again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(createPostFragment.activity, android.Manifest.permission.CAMERA)
                            || ActivityCompat.shouldShowRequestPermissionRationale(createPostFragment.activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Utilities.getInstance().showDialogOK(createPostFragment.activity, createPostFragment.activity.getString(R.string.alert_storage_permission),
                                (dialog, which) -> {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            if (Utilities.getInstance().hasPermissions(createPostFragment.activity, AppConstants.PERMISSIONS)) {
                                                Utilities.getInstance().cameraIntent(createPostFragment.activity);
                                            }
                                            break;
                                    }
                                });
                    } else {
                        // When the system will no longer show a rationale, only a long toast is
                        // shown, and the camera is not opened.
                        Toast.makeText(createPostFragment.activity, createPostFragment.activity.getString(R.string.alert_go_to_settings), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && createPostFragment.activity != null) {
            if (requestCode == 2000) {
                onSelectMultipleImagesResult(data, createPostFragment.activity);
            } else if (requestCode == 36) {
                onVideoFromGalleryResult(data, createPostFragment.activity);
            } else if (requestCode == 38) {
                onCaptureImageResult(createPostFragment.activity);
            } else if (requestCode == 37) {
                onGifImagesResult(data, createPostFragment.activity);
            }
        }

    }


    /**
     * Adds picked images to the shared list. If any picked file has a gif MIME type, the whole
     * pick is treated as one GIF: it is rejected when images already exist or more than one file
     * was picked, and otherwise shown and queued for upload. Otherwise each still image is
     * checked, rotated if needed, base64 encoded and added, as long as the running total stays at
     * four or fewer.
     */
    void onSelectMultipleImagesResult(Intent data, Context mContext) {
        AppConstants.file_type = "";
        List<MultipleImagesBean> multipleImagesBeanList = AppConstants.multiImagesList;
        // With four or more images already chosen, the whole result is dropped and a toast is
        // shown.
        if (multipleImagesBeanList.size() < 4) {
            if (data != null) {
                ArrayList<Image> list = data.getParcelableArrayListExtra("images");
                // The scan stops at the first file whose MIME subtype is "gif", for example
                // "image/gif", and marks the pick as a GIF.
                for (int i = 0; i < list.size(); i++) {
                    Uri selectedImageUri = Uri.fromFile(new File(list.get(i).path));
                    String type = FileUtils.getMimeType(mContext, selectedImageUri);
                    if (!Utilities.getInstance().checkNullity(type)) {
                        String ext = type.substring(type.indexOf("/") + 1);
                        if (ext.equals("gif")) {
                            is_gif = true;
                            break;
                        }
                    }
                }

                if (is_gif) {
                    if (multipleImagesBeanList.size() > 0) {
                        is_gif = false;
                        Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_one_gif_only));
                    } else {
                        if (list.size() == 1) {
                            Uri imageUri = Uri.fromFile(new File(list.get(0).path));
                            file = FileUtils.getFile(mContext, imageUri);

                            // Integer division sets the size limit: a file of 99,999,999 bytes
                            // gives 99 and passes, while one of 100,000,000 bytes gives 100 and is
                            // rejected.
                            if ((file.length() / 1000000) < 100) {
                                if (reltvImg != null) {
                                    reltvPreview.setVisibility(View.GONE);
                                    reltvCardPreview.setVisibility(View.GONE);
                                    recyclerViewPreviewImages.setVisibility(View.GONE);
                                    txtSlctImages.setVisibility(View.GONE);

                                    recyclerViewImages.setVisibility(View.GONE);
                                    reltvVideo.setVisibility(View.GONE);
                                    reltvImg.setVisibility(View.VISIBLE);
                                    imgPic.setVisibility(View.VISIBLE);
                                }
                                DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imgPic);
                                Glide.with(mContext)
                                        .load(imageUri)
                                        .into(imageViewTarget);

                                String type = FileUtils.getMimeType(mContext, imageUri);
                                // The upload name is a random int, the current milliseconds and
                                // the MIME subtype, giving a name such as "<random>_<millis>.gif".
                                AppConstants.FILE_NAME = (new Random().nextInt()) + "_" + (System.currentTimeMillis()) + "." + type.substring(type.indexOf("/") + 1);
                                IMAGE_TYPE = "I";
                            } else {
                                is_gif = false;
                                Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_large_image));
                            }
                        } else {
                            is_gif = false;
                            Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_one_gif_only));
                        }
                    }
                } else {
                    if (reltvImg != null) {
                        reltvImg.setVisibility(View.VISIBLE);
                        recyclerViewImages.setVisibility(View.VISIBLE);
                        reltvPreview.setVisibility(View.GONE);
                        reltvCardPreview.setVisibility(View.GONE);
                        imgPic.setVisibility(View.GONE);
                        reltvVideo.setVisibility(View.GONE);

                        // When link preview images exist, their strip and label stay visible next
                        // to the picked images, so both selections can be made together.
                        if (AppConstants.previewImagesList.size() > 0) {
                            recyclerViewPreviewImages.setVisibility(View.VISIBLE);
                            txtSlctImages.setVisibility(View.VISIBLE);
                        } else {
                            recyclerViewPreviewImages.setVisibility(View.GONE);
                            txtSlctImages.setVisibility(View.GONE);
                        }

                        if (list.size() > 0) {
                            // The limit is checked for the pick as a whole. Three existing images
                            // plus two picked make 5, which is more than 4, so none of the two are
                            // added.
                            if (multipleImagesBeanList.size() + list.size() > 4) {
                                Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_invalid_media));
                            } else {
                                for (int i = 0; i < list.size(); i++) {
                                    try {
                                        Uri imageUri = Uri.fromFile(new File(list.get(i).path));

                                        MultipleImagesBean multipleImagesBean = new MultipleImagesBean(true);
                                        multipleImagesBean.setFile(FileUtils.getFile(mContext, imageUri));
                                        if (!Utilities.getInstance().checkNullity(FileUtils.getMimeType(mContext, imageUri)))
                                            multipleImagesBean.setFileType(FileUtils.getMimeType(mContext, imageUri));
                                        else
                                            multipleImagesBean.setFileType("");
                                        if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType())) {
                                            if (multipleImagesBean.getFileType().contains("/")) {
                                                multipleImagesBean.setFileExtension(multipleImagesBean.getFileType().substring(multipleImagesBean.getFileType().indexOf("/") + 1));
                                            }
                                        }

                                        if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType())) {
                                            Bitmap bm = MediaStore.Images.Media.getBitmap(mContext.getApplicationContext().getContentResolver(), imageUri);
                                            // Still images are named under a folder taken from the
                                            // COMPANY_ID preference (default "0"), for example
                                            // "<company>/<random>_<millis>.png".
                                            multipleImagesBean.setFileName(SharedPreferencesHelper.getPreferences("COMPANY_ID", "0", MyApplication.sharedPreferences)
                                                    + "/" + (new Random().nextInt()) + "_" + (System.currentTimeMillis()) + "." + multipleImagesBean.getFileExtension());
                                            if (multipleImagesBean.getFile() != null) {
                                                // Only jpeg, jpg and png extensions are accepted
                                                // here. Any other type shows the invalid file toast
                                                // and the image is skipped.
                                                if (multipleImagesBean.getFileExtension().equals("jpeg")
                                                        || multipleImagesBean.getFileExtension().equals("jpg")
                                                        || multipleImagesBean.getFileExtension().equals("png")) {

                                                    if (bm != null) {
                                                        try {
                                                            Bitmap rotatedBitmap = FileUtils.getRotatedBitmap(bm, multipleImagesBean.getFile());
                                                            if (imageUri.toString().startsWith("file:///storage/emulated")) {
                                                                String filePath = multipleImagesBean.getFile().getPath();
                                                                // The cache name drops the folders and the
                                                                // extension, so "/storage/emulated/0/DCIM/IMG_1.jpg"
                                                                // becomes "IMG_1".
                                                                String fileNameWithOutExt = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.'));
                                                                multipleImagesBean.setFile(new File(requireContext().getExternalCacheDir(), fileNameWithOutExt));
                                                                if (multipleImagesBean.getFile().exists()) {
                                                                    multipleImagesBean.getFile().delete();
                                                                }
                                                                FileOutputStream out = new FileOutputStream(multipleImagesBean.getFile());
                                                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                                                out.flush();
                                                                out.close();
                                                                multipleImagesBean.setEncodedBitmap(Utilities.getInstance().encodeTobase64(rotatedBitmap));
                                                            } else {
                                                                multipleImagesBean.setEncodedBitmap(Utilities.getInstance().encodeTobase64(bm));
                                                            }
                                                            IMAGE_TYPE = "I";
                                                            // The bean is added only when its file, which is the
                                                            // cache copy when one was written, is under
                                                            // 100,000,000 bytes.
                                                            if ((multipleImagesBean.getFile().length() / 1000000) < 100) {
                                                                multipleImagesBeanList.add(multipleImagesBean);
                                                            }
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        } catch (java.lang.OutOfMemoryError e) {
                                                            e.printStackTrace();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_websrvc_fail));
                                                    }
                                                } else {

                                                    Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_invalid_file_type));
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (java.lang.OutOfMemoryError e) {
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

                if (multiImagesAdapter != null)
                    multiImagesAdapter.notifyDataSetChanged();
            }
        } else {
            Utilities.getInstance().showToast(mContext, mContext.getString(R.string.toast_invalid_media));
        }
    }


    /**
     * Takes a GIF that arrives as a "result" string, not as a local file, so file stays null and
     * post_image holds the string. The string is assigned before the check for existing images, so
     * post_image changes even when the GIF is rejected. If the GIF is accepted, it is loaded with
     * Glide and IMAGE_TYPE becomes "I".
     */
    void onGifImagesResult(Intent data, Context context) {
        if (reltvImg != null) {
            file = null;
            AppConstants.file_type = "";
            if (data != null) {
                if (!Utilities.getInstance().checkNullity(data.getStringExtra("result"))) {
                    file = null;
                    post_image = data.getStringExtra("result");
                } else {
                    post_image = "";
                }
                List<MultipleImagesBean> multipleImagesBeanList = AppConstants.multiImagesList;
                if (multipleImagesBeanList.size() > 0) {
                    is_gif = false;
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_one_gif_only));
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

                    // The progress bar stays up until Glide calls one of the listener methods.
                    // Both hide it and return false, so Glide still applies the image or the
                    // failure to the target.
                    progressBar.setVisibility(View.VISIBLE);
                    DrawableImageViewTarget imageViewTarget = new DrawableImageViewTarget(imgPic);
                    Glide.with(context)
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
    }


    /**
     * Validates a gallery video and starts its S3 upload straight away. The later submit in
     * clickedCreatePost only sends the resulting URL and metadata. Any exception or out-of-memory
     * error is caught and printed, and the views changed up to that point stay as they are.
     */
    void onVideoFromGalleryResult(Intent data, Context context) {
        if (data != null && data.getData() != null) {
            try {
                file = FileUtils.getFile(context, data.getData());

                AppConstants.file_type = FileUtils.getMimeType(context, data.getData());

                // The extension is the part after "/". "video/quicktime" gives "quicktime", which
                // is why that word is accepted alongside "mov".
                if (!Utilities.getInstance().checkNullity(AppConstants.file_type) && AppConstants.file_type.contains("/"))
                    AppConstants.file_extension = AppConstants.file_type.substring(AppConstants.file_type.indexOf("/") + 1);

                if (!Utilities.getInstance().checkNullity(AppConstants.file_type)) {
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                    // The pattern uses hh, a 12-hour clock, so a video picked at 13:05:09 gets
                    // "01" as its hour digits, followed by the extension.
                    AppConstants.FILE_NAME = new SimpleDateFormat("yyyyMMddhhmmss", Locale.US).format(new Date()) + "." + AppConstants.file_extension;
                    if (file != null) {
                        if (AppConstants.file_extension.equals("mp4") || AppConstants.file_extension.equals("avi") ||
                                AppConstants.file_extension.equals("mov") || AppConstants.file_extension.equals("quicktime")) {
                            // Dividing by 5,000,000 sets the limit at 500,000,000 bytes:
                            // 499,999,999 bytes gives 99 and passes, while 500,000,000 gives 100
                            // and is rejected.
                            if ((file.length() / 5000000) < 100) {
                                reltvImg.setVisibility(View.VISIBLE);
                                reltvVideo.setVisibility(View.VISIBLE);
                                imgPic.setVisibility(View.VISIBLE);
                                reltvPreview.setVisibility(View.GONE);
                                reltvCardPreview.setVisibility(View.GONE);
                                recyclerViewPreviewImages.setVisibility(View.GONE);
                                txtSlctImages.setVisibility(View.GONE);
                                recyclerViewImages.setVisibility(View.GONE);
                                IMAGE_TYPE = "V";
                                imgPic.setImageBitmap(thumb);

                                if (dialog != null) {
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }

                                // Completion is reported to onFilesUploaded, whose "V" case builds
                                // the video URL and asks for metadata. Progress goes to dialog2
                                // through onFileUploadProgress.
                                dialog2 = Utilities.getInstance().showHorizontalDialog(context, context.getString(R.string.progress_upldng));
                                Utilities.getInstance().uploadFileToS3(transferUtility, this, false, file, AppConstants.AWS_VIDEO_BUCKET_NAME);
                            } else {
                                file = null;
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_large_video));
                            }
                        } else {
                            file = null;
                            imgPic.setImageResource(R.drawable.no_image);
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_invalid_file_type));
                        }
                    } else {
                        imgPic.setImageResource(R.drawable.no_image);
                    }
                } else {
                    file = null;
                    imgPic.setImageResource(R.drawable.no_image);
                    Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Adds the photo stored at AppConstants.mCurrentPhotoPath. It decodes the photo, writes a
     * rotated JPEG copy into the external cache, repoints mCurrentPhotoPath at a FileProvider URI
     * for that copy, and adds the bean if the copy is under the size limit. A missing file ends
     * the method early, before the media scan.
     */
    void onCaptureImageResult(Context context) {
        if (reltvImg != null) {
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
            Uri mImclients_selfiesageUri = Uri.parse(AppConstants.mCurrentPhotoPath);

            // Rejects the photo only when the shared list already holds more than four entries.
            if (AppConstants.multiImagesList.size() > 4) {
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_invalid_media));
            } else {
                MultipleImagesBean multipleImagesBean = new MultipleImagesBean(true);

                multipleImagesBean.setFile(new File(mImclients_selfiesageUri.getPath()));

                multipleImagesBean.setFileType(FileUtils.getMimeType(context, mImclients_selfiesageUri));
                if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileType())) {
                    if (multipleImagesBean.getFileType().contains("/")) {
                        multipleImagesBean.setFileExtension(multipleImagesBean.getFileType().substring(multipleImagesBean.getFileType().indexOf("/") + 1));
                    }
                }

                Bitmap bm;
                try {
                    bm = BitmapFactory.decodeStream(new FileInputStream(multipleImagesBean.getFile()));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    if (bm != null) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        // jpeg, jpg, png and gif extensions are accepted. Any other extension
                        // clears the bean's file and shows the invalid file toast.
                        if (!Utilities.getInstance().checkNullity(multipleImagesBean.getFileExtension()) && (multipleImagesBean.getFileExtension().equals("jpeg")
                                || multipleImagesBean.getFileExtension().equals("jpg")
                                || multipleImagesBean.getFileExtension().equals("png")
                                || multipleImagesBean.getFileExtension().equals("gif"))) {
                            try {
                                Bitmap rotatedBitmap = FileUtils.getRotatedBitmap(bm, multipleImagesBean.getFile());

                                multipleImagesBean.setEncodedBitmap(Utilities.getInstance().encodeTobase64(rotatedBitmap));
                                String filePath = multipleImagesBean.getFile().getPath();
                                String fileNameWithOutExt = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.'));
                                // The rotated copy replaces any cached file of the same
                                // extensionless name and is always written as JPEG at quality 90,
                                // even when the source was png or gif.
                                multipleImagesBean.setFile(new File(requireContext().getExternalCacheDir(), fileNameWithOutExt));
                                if (multipleImagesBean.getFile().exists()) {
                                    multipleImagesBean.getFile().delete();
                                }
                                FileOutputStream out = new FileOutputStream(multipleImagesBean.getFile());
                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                                out.flush();
                                out.close();

                                // Uses the "welnetro.co.provider" authority. The global photo path
                                // then holds a content URI string instead of the original path.
                                mImclients_selfiesageUri = FileProvider.getUriForFile(context, "welnetro.co.provider", multipleImagesBean.getFile());
                                AppConstants.mCurrentPhotoPath = mImclients_selfiesageUri.toString();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            IMAGE_TYPE = "I";
                            multipleImagesBean.setFileName(SharedPreferencesHelper.getPreferences("COMPANY_ID", "0", MyApplication.sharedPreferences)
                                    + "/" + (new Random().nextInt()) + "_" + (System.currentTimeMillis()) + "." + multipleImagesBean.getFileExtension());
                            // Same limit as the other pickers: length / 1,000,000 must be below
                            // 100, so the file has to be under 100,000,000 bytes.
                            if ((multipleImagesBean.getFile().length() / 1000000) < 100) {
                                AppConstants.multiImagesList.add(multipleImagesBean);
                                multiImagesAdapter.notifyDataSetChanged();
                            } else {
                                Utilities.getInstance().showToast(context, context.getString(R.string.toast_large_image));
                            }
                        } else {
                            multipleImagesBean.setFile(null);
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_invalid_file_type));
                        }
                    }
                } catch (FileNotFoundException e) {
                    return;
                }

                Uri finalMImclients_selfiesageUri = mImclients_selfiesageUri;
                // Asks the media scanner to index the final path. The completion callback is
                // empty.
                MediaScannerConnection.scanFile(context,
                        new String[]{finalMImclients_selfiesageUri.getPath()}, null,
                        (path, uri) -> {
                        });
            }
        }
    }


    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.dayOfMonth = dayOfMonth;
        this.monthOfYear = monthOfYear;

        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based, like Calendar's, so monthOfYear 0 and day 5 format as
        // "yyyy-01-05".
        calendar.set(year, monthOfYear, dayOfMonth);
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());

        RadialTimePickerDialogFragment rtpd = new RadialTimePickerDialogFragment()
                .setOnTimeSetListener(CreateNewPostFragment.this);
        rtpd.show(((FragmentActivity) createPostFragment.activity).getSupportFragmentManager(), "timePickerDialogFragment");
    }


    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth, hourOfDay, minute);
        time = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
        shareType = 3;

        if (Utilities.getInstance().isInternetConnected(createPostFragment.activity)) {
            clickedCreatePost();
        } else {
            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_no_internet));
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (IMAGE_TYPE.equals("T") && reltvCardPreview.getVisibility() == View.VISIBLE) {
            txtPreviewTitle.setText(post_title);
            txtPreviewDesc.setText(long_post_desc);
        }
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onApiSuccess(Response response) {
        if (createPostFragment.activity != null) {
            if (response.isSuccessful()) {
                // A post was created. The form, the shared image and preview lists and the id list
                // for the current source are all cleared, so the next post starts from plain text.
                if (response.body() instanceof CreatePostResponseBean) {
                    Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
                    IMAGE_TYPE = "T";
                    post_image = "";
                    post_url = "";
                    long_post_desc = "";
                    post_title = "";
                    post_desc = "";
                    post_video = "";
                    file = null;
                    is_gif = false;
                    Total = 0;

                    edtPost.setText("");
                    if (AppConstants.multiImagesList.size() > 0) {
                        AppConstants.multiImagesList.clear();
                    }
                    if (multiImagesAdapter != null) {
                        multiImagesAdapter.notifyDataSetChanged();
                    }
                    if (AppConstants.previewImagesList.size() > 0) {
                        AppConstants.previewImagesList.clear();
                    }
                    if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                        if (medaiIdsListMongo.size() > 0)
                            medaiIdsListMongo.clear();
                    } else {
                        if (medaiIdsList.size() > 0)
                            medaiIdsList.clear();
                    }

                    reltvCardPreview.setVisibility(View.GONE);
                    reltvImg.setVisibility(View.GONE);
                    reltvPreview.setVisibility(View.GONE);

                    // When the post came from a draft, that draft is deleted with a one-element id
                    // list, and isEditDraft is cleared so later posts do not delete it again.
                    if (isEditDraft) {
                        if (!Utilities.getInstance().checkNullity(AppConstants.SOURCE) && AppConstants.SOURCE.equalsIgnoreCase("M")) {
                            DraftDeleteRequestBeanMongo draftDeleteRequestBeanMongo = new DraftDeleteRequestBeanMongo();

                            List<String> draft_ids = new ArrayList<>();
                            draft_ids.add(post_id_mongo);

                            draftDeleteRequestBeanMongo.setDraftIds(draft_ids);
                            postPresenter.deleteDraftMongo(CreateNewPostFragment.this, draftDeleteRequestBeanMongo);
                            isEditDraft = false;
                        } else {
                            DraftDeleteRequestBean draftDeleteRequestBean = new DraftDeleteRequestBean();

                            List<Integer> draft_id = new ArrayList<>();
                            draft_id.add(post_id);

                            draftDeleteRequestBean.setDraftIds(draft_id);
                            postPresenter.deleteDraft(CreateNewPostFragment.this, draftDeleteRequestBean);
                            isEditDraft = false;
                        }
                    }
                    AppConstants.refreshPage = true;
                    Utilities.getInstance().showToast(createPostFragment.activity, ((CreatePostResponseBean) response.body()).getMessage());
                } else if (response.body() instanceof CreateDraftBean) {
                    Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
                    IMAGE_TYPE = "T";
                    post_image = "";
                    post_url = "";
                    long_post_desc = "";
                    post_title = "";
                    post_desc = "";
                    post_video = "";
                    file = null;
                    is_gif = false;
                    Total = 0;

                    edtPost.setText("");
                    if (AppConstants.multiImagesList.size() > 0) {
                        AppConstants.multiImagesList.clear();
                    }
                    if (multiImagesAdapter != null) {
                        multiImagesAdapter.notifyDataSetChanged();
                    }
                    if (AppConstants.previewImagesList.size() > 0) {
                        AppConstants.previewImagesList.clear();
                    }

                    reltvCardPreview.setVisibility(View.GONE);
                    reltvImg.setVisibility(View.GONE);
                    reltvPreview.setVisibility(View.GONE);

                    if (isEditDraft) {
                        isEditDraft = false;
                    }
                    AppConstants.refreshPage = true;
                    Utilities.getInstance().showToast(createPostFragment.activity, ((CreateDraftBean) response.body()).getMessage());
                } else if (response.body() instanceof CreateDraftBeanMongo) {
                    Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
                    IMAGE_TYPE = "T";
                    post_image = "";
                    post_url = "";
                    long_post_desc = "";
                    post_title = "";
                    post_desc = "";
                    post_video = "";
                    file = null;
                    is_gif = false;
                    Total = 0;

                    edtPost.setText("");
                    if (AppConstants.multiImagesList.size() > 0) {
                        AppConstants.multiImagesList.clear();
                    }
                    if (multiImagesAdapter != null) {
                        multiImagesAdapter.notifyDataSetChanged();
                    }
                    if (AppConstants.previewImagesList.size() > 0) {
                        AppConstants.previewImagesList.clear();
                    }
                    reltvCardPreview.setVisibility(View.GONE);
                    reltvImg.setVisibility(View.GONE);
                    reltvPreview.setVisibility(View.GONE);

                    if (isEditDraft) {
                        isEditDraft = false;
                    }
                    AppConstants.refreshPage = true;
                    Utilities.getInstance().showToast(createPostFragment.activity, ((CreateDraftBeanMongo) response.body()).getMessage());
                } else if (response.body() instanceof UploadImageResponseBean) {
                    if (medaiIdsList.size() > 0)
                        medaiIdsList.clear();

                    for (int i = 0; i < ((UploadImageResponseBean) response.body()).getResponse().getMediaIds().size(); i++) {
                        medaiIdsList.add(((UploadImageResponseBean) response.body()).getResponse().getMediaIds().get(i).getMediaId());
                    }
                    if (isEditDraft)
                        Utilities.getInstance().createPost(postPresenter, shareType, post_id, createPostFragment.selectedAcntsList, date, time, post_desc, medaiIdsList, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,false);
                    else
                        Utilities.getInstance().createPost(postPresenter, shareType, 0, createPostFragment.selectedAcntsList, date, time, post_desc, medaiIdsList, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,is_gif);

                } else if (response.body() instanceof UploadImageResponseBeanMongo) {
                    if (medaiIdsListMongo.size() > 0)
                        medaiIdsListMongo.clear();

                    for (int i = 0; i < ((UploadImageResponseBeanMongo) response.body()).getResponse().getMediaIds().size(); i++) {
                        medaiIdsListMongo.add(((UploadImageResponseBeanMongo) response.body()).getResponse().getMediaIds().get(i).getMediaId());
                    }
                    if (isEditDraft)
                        Utilities.getInstance().createPostMongo(postPresenter, shareType, post_id_mongo, createPostFragment.selectedAcntsListMongo, date, time, post_desc, medaiIdsListMongo, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,false);
                    else
                        Utilities.getInstance().createPostMongo(postPresenter, shareType, null, createPostFragment.selectedAcntsListMongo, date, time, post_desc, medaiIdsListMongo, IMAGE_TYPE, post_title, post_url, long_post_desc, CreateNewPostFragment.this, false,is_gif);

                } else if (response.body() instanceof VideoMetadataResponseBean) {
                    // The wait dialog shown by onFilesUploaded is dismissed here. The metadata
                    // becomes post_extra_params and is used on the next video submit.
                    Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);

                    post_extra_params = ((VideoMetadataResponseBean) response.body()).getMetadata();
                    post_extra_params.setVideoKey(video_key);
                    // The MIME type comes from the extension after the last dot of the S3 key. A
                    // key ending in ".mp4" gives "video/mp4", one ending in ".mov" gives "video/mov".
                    // A key without a dot uses the whole key.
                    post_extra_params.setMimeType("video/" + video_key.substring(video_key.lastIndexOf('.') + 1));
                    // Only the first thumbnail is used, both as post_image and as the image shown
                    // in imgPic. An empty list leaves post_image as it was.
                    if (((VideoMetadataResponseBean) response.body()).getThumbnails().size() > 0) {
                        if (!Utilities.getInstance().checkNullity(((VideoMetadataResponseBean) response.body()).getThumbnails().get(0)))
                            post_image = ((VideoMetadataResponseBean) response.body()).getThumbnails().get(0);
                        else
                            post_image = "";

                        Picasso.with(createPostFragment.activity)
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
                    // The card is filled from the reply. A blank title or description clears its
                    // text view but leaves the stored field alone, and post_url changes only when
                    // the reply contains one.
                    Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
                    IMAGE_TYPE = "T";
                    reltvCardPreview.setVisibility(View.VISIBLE);

                    if (!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostTitle())) {
                        post_title = ((OpengraphPreviewResponseBean) response.body()).getResponse().getPostTitle();
                        txtPreviewTitle.setText(post_title);
                    } else
                        txtPreviewTitle.setText(null);


                    if (!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostUrl())) {
                        post_url = ((OpengraphPreviewResponseBean) response.body()).getResponse().getPostUrl();
                    }


                    if (!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getLongPostDesc())) {
                        long_post_desc = ((OpengraphPreviewResponseBean) response.body()).getResponse().getLongPostDesc();
                        txtPreviewDesc.setText(long_post_desc);
                    } else
                        txtPreviewDesc.setText(null);

                    if (!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage())) {
                        reltvPreview.setVisibility(View.VISIBLE);
                        // Several images come joined by "<<,,>>". "a.jpg<<,,>>b.jpg" adds two
                        // preview beans and sets post_image to "a.jpg", because every pass of the
                        // loop reads index 0.
                        if (((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage().contains("<<,,>>")) {
                            List<String> listImages = Arrays.asList(((OpengraphPreviewResponseBean) response.body()).getResponse().getPostImage().split("<<,,>>"));

                            for (int i = 0; i < listImages.size(); i++) {
                                post_image = listImages.get(0);
                                AppConstants.previewImagesList.add(new PreviewImagesBean(listImages.get(i), false));
                            }

                            // The arrows are hidden when there is at most one page. Otherwise
                            // onPageScrolled sets them as the pager moves.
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
                    pagerAdapter.notifyDataSetChanged();
                    previewImagesAdapter.notifyDataSetChanged();
                    // Returns the pager to its first page, and the progress bar that the typing
                    // watcher showed is hidden.
                    previewViewPager.setCurrentItem(0, true);
                    progressBarPrvw.setVisibility(View.GONE);
                } else if (response.body() instanceof OpengraphPreviewResponseBeanMongo) {
                    Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
                    IMAGE_TYPE = "T";
                    reltvCardPreview.setVisibility(View.VISIBLE);

                    if (!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostTitle())) {
                        post_title = ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostTitle();
                        txtPreviewTitle.setText(post_title);
                    } else
                        txtPreviewTitle.setText(null);


                    if (!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostUrl())) {
                        post_url = ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostUrl();
                    }


                    if (!Utilities.getInstance().checkNullity(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getLongPostDesc())) {
                        long_post_desc = ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getLongPostDesc();
                        txtPreviewDesc.setText(long_post_desc);
                    } else
                        txtPreviewDesc.setText(null);


                    // In the "M" reply, the preview images come as a list instead of a joined
                    // string, and a list of one is handled like the single-image case.
                    if (((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage() != null && !((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().isEmpty() && ((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().size() > 0) {
                        reltvPreview.setVisibility(View.VISIBLE);

                        if (((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage().size() > 1) {
                            List<String> listImages = new ArrayList<>(((OpengraphPreviewResponseBeanMongo) response.body()).getResponse().getPostImage());

                            for (int i = 0; i < listImages.size(); i++) {
                                post_image = listImages.get(0);
                                AppConstants.previewImagesList.add(new PreviewImagesBean(listImages.get(i), false));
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
                    pagerAdapter.notifyDataSetChanged();
                    previewImagesAdapter.notifyDataSetChanged();
                    previewViewPager.setCurrentItem(0, true);
                    progressBarPrvw.setVisibility(View.GONE);
                }
            } else {
                // A non-successful reply dismisses both progress indicators before the shared
                // handler reports the error.
                progressBarPrvw.setVisibility(View.GONE);
                Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
                Utilities.getInstance().handleApiFailureResponse(createPostFragment.activity, response);
            }
        }
    }

    @Override
    public void onApiFailure(Throwable throwable) {
        if (createPostFragment.activity != null) {
            progressBarPrvw.setVisibility(View.GONE);
            Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_websrvc_fail));
        }
    }

    @Override
    public void onFilesUploaded(String FILE_KEY) {
        Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);

        switch (IMAGE_TYPE) {
            case "I":
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        Utilities.getInstance().dismissDialog(dialog2, createPostFragment.activity);
                    }
                }
                Utilities.getInstance().showDialog(dialog);

                final UploadMediaRequestBean uploadMediaRequestBean = new UploadMediaRequestBean();
                List<UploadMediaRequestBean.Medium> mediaList = new ArrayList<>();

                if (is_gif) {
                    uploadMediaRequestBean.setMediaType("GIF");
                    if (!Utilities.getInstance().checkNullity(FILE_KEY))
                        post_image = "https://" + AppConstants.AWS_IMAGE_BUCKET_NAME + ".s3.amazonaws.com/" + FILE_KEY;

                    mediaList.add(new UploadMediaRequestBean.Medium(post_image));
                } else {
                    uploadMediaRequestBean.setMediaType("IMAGE");
                    for (int i = 0; i < AppConstants.multiImagesList.size(); i++) {
                        mediaList.add(new UploadMediaRequestBean.Medium(AppConstants.multiImagesList.get(i).getFileUrl()));
                    }
                }

                uploadMediaRequestBean.setMedia(mediaList);
                uploadMediaPresenter.uploadFileAndFetchMediaId(uploadMediaRequestBean, CreateNewPostFragment.this);

                break;
            case "V":
                if (dialog2 != null) {
                    if (dialog2.isShowing()) {
                        Utilities.getInstance().dismissDialog(dialog2, createPostFragment.activity);
                    }
                }

                Utilities.getInstance().showDialog(dialog);
                video_key = FILE_KEY;
                // The video URL and key are kept for playback and for the MIME type derived when
                // the metadata reply arrives.
                post_video = "https://" + AppConstants.AWS_VIDEO_BUCKET_NAME + ".s3.amazonaws.com/" + video_key;

                UploadMediaRequestBean.Medium medium = new UploadMediaRequestBean.Medium();
                medium.setUrl(post_video);

                videoMetaDataPresenter.getVideoMetaData(medium, CreateNewPostFragment.this);

                break;
        }
    }

    @Override
    public void onFileUploadError() {
        if(dialog2 != null){
            if (dialog2.isShowing()) {
                Utilities.getInstance().dismissDialog(dialog2, createPostFragment.activity);
            }
        }
        if (createPostFragment.activity != null) {
            Utilities.getInstance().dismissDialog(dialog, createPostFragment.activity);
            Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_upld_err));
        }
    }

    @Override
    public void onFileUploadProgress(int percent) {
        dialog2.setProgress(percent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
        IMAGE_TYPE = "T";
        post_image = AppConstants.previewImagesList.get(position).getImageUrl();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMultiImageClosed(int pos) {
        if (AppConstants.multiImagesList.size() > 0) {
            if (AppConstants.multiImagesList.size() == 1) {
                if (AppConstants.previewImagesList.size() > 0) {
                    reltvPreview.setVisibility(View.VISIBLE);
                    reltvCardPreview.setVisibility(View.VISIBLE);
                }
                reltvImg.setVisibility(View.GONE);
                IMAGE_TYPE = "T";
            }

            if (AppConstants.previewImagesList.size() > 0) {
                if (AppConstants.multiImagesList.get(pos).isPreviewImage()) {
                    for (PreviewImagesBean previewImagesBean : AppConstants.previewImagesList) {
                        if (previewImagesBean.getImageUrl().equals(AppConstants.multiImagesList.get(pos).getFileUrl())) {
                            previewImagesBean.setSelected(false);
                            previewImagesAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            AppConstants.multiImagesList.remove(AppConstants.multiImagesList.get(pos));
            multiImagesAdapter.notifyItemRemoved(pos);
        }
    }

    @Override
    public void onPreviewImageClosed(int pos) {
        if (AppConstants.previewImagesList.get(pos).isSelected()) {
            AppConstants.previewImagesList.get(pos).setSelected(false);
            if (AppConstants.multiImagesList.size() > 0) {
                for (int i = 0; i < AppConstants.multiImagesList.size(); i++) {
                    if (!Utilities.getInstance().checkNullity(AppConstants.multiImagesList.get(i).getFileUrl())) {
                        if (AppConstants.multiImagesList.get(i).getFileUrl().equals(AppConstants.previewImagesList.get(pos).getImageUrl())) {
                            AppConstants.multiImagesList.remove(i);
                            multiImagesAdapter.notifyItemRemoved(i);
                        }
                    }
                }
                if (AppConstants.multiImagesList.isEmpty())
                    IMAGE_TYPE = "T";
            } else
                IMAGE_TYPE = "T";

        } else {
            if (!AppConstants.previewImagesList.get(pos).isSelected()) {
                if (AppConstants.multiImagesList.size() < 4) {
                    AppConstants.previewImagesList.get(pos).setSelected(true);
                    IMAGE_TYPE = "I";
                    // The bean is built from the preview URL itself, so onMultiImageClosed can
                    // match it back to its preview by URL.
                    AppConstants.multiImagesList.add(new MultipleImagesBean(AppConstants.previewImagesList.get(pos).getImageUrl(), false, true));
                    recyclerViewImages.setVisibility(View.VISIBLE);
                    multiImagesAdapter.notifyDataSetChanged();
                } else {
                    Utilities.getInstance().showToast(createPostFragment.activity, createPostFragment.activity.getString(R.string.toast_img_limit_reached));
                }
            }
        }
        previewImagesAdapter.notifyItemChanged(pos);
    }

    @Override
    public void onResume() {
        super.onResume();
        createPostFragment = (CreatePostFragment) getParentFragment();
    }

}
