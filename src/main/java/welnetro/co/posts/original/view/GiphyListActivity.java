/*
 * Lets the user browse trending GIFs from the Giphy API and search for GIFs, each in its own grid
 * that loads further pages on scroll. Trending and search run as two parallel paths, each with its
 * own list, adapter, progress dialog and static page offset in AppConstants (GIF_OFFSET and
 * GIF_SEARCH_OFFSET). A load-more listener appends a null placeholder, waits one second and
 * fetches the next page with isLoadMore true; the callback then removes the placeholder, appends
 * the page and calls setLoaded. The preset AppConstants.SEARCH_IMAGE_KEYWORD decides which grid is
 * shown first and whether a search starts at once.
 */
package welnetro.co.posts.original.view;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.LangType;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.network.api.GPHApiClient;

import java.util.ArrayList;
import java.util.List;

import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentGridLayoutManager;
import welnetro.co.posts.original.view.adapters.GiphyImagesAdapter;
import welnetro.co.posts.original.view.adapters.GiphySearchImagesAdapter;

public class GiphyListActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleManager.setLocale(base));
    }

    /**
     * dialog is shown only for a first-page search and dialog2 only for a first-page trending
     * fetch; load-more requests show neither.
     */
    public MaterialDialog dialog = null, dialog2 = null;
    EditText searchEditText;
    RecyclerView recyclerView, recyclerViewSearch;
    /**
     * The activity owns these lists and passes the same instances to the adapters, so adding to or
     * clearing them changes what the adapters display; a trailing null marks the loading row.
     */
    List<Media> gifImagesList, gifSearchImagesList;
    GiphyImagesAdapter giphyImagesAdapter = null;
    GiphySearchImagesAdapter giphySearchImagesAdapter = null;
    ImageButton imgBtnSearch;

    /**
     * Number of GIFs asked for per request, and also the step by which both offsets advance.
     */
    int   GIF_PAGE_LIMIT = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giphy);

        initViews();
        initListners();
        setFonts();

        gifImagesList = new ArrayList<>();
        gifSearchImagesList = new ArrayList<>();
        dialog2 = Utilities.getInstance().initDialog(this, getString(R.string.progress_wait));
        dialog = Utilities.getInstance().initDialog(this, getString(R.string.progress_wait));

        // Two columns in portrait and three in landscape; if neither value matches, no layout
        // manager is set.
        if (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
            recyclerViewSearch.setLayoutManager(new WrapContentGridLayoutManager(this, 2));
        } else if (getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 3));
            recyclerViewSearch.setLayoutManager(new WrapContentGridLayoutManager(this , 3));
        }

        giphySearchImagesAdapter = new GiphySearchImagesAdapter(this, gifSearchImagesList, recyclerViewSearch);
        recyclerViewSearch.setAdapter(giphySearchImagesAdapter);

        giphyImagesAdapter = new GiphyImagesAdapter(this, gifImagesList, recyclerView);
        recyclerView.setAdapter(giphyImagesAdapter);

        // A non-empty preset keyword opens on the search grid with the clear button showing; an
        // empty one opens on the trending grid.
        if (!AppConstants.SEARCH_IMAGE_KEYWORD.equals("")) {
            imgBtnSearch.setVisibility(View.VISIBLE);
            recyclerViewSearch.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            imgBtnSearch.setVisibility(View.GONE);
            recyclerViewSearch.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }

        searchEditText.setText(AppConstants.SEARCH_IMAGE_KEYWORD);

        // The null entry plus notifyItemInserted lets the adapter show a loading row at the end;
        // after the one-second delay the next page is fetched from the current GIF_OFFSET.
        giphyImagesAdapter.setOnLoadMoreListener(() -> {
            gifImagesList.add(null);
            giphyImagesAdapter.notifyItemInserted(gifImagesList.size() - 1);
            new Handler().postDelayed(() -> {
                getGifImages(GiphyListActivity.this, true);
            }, 1000);
        });

        // The keyword is read from the search box when the delay fires, so text edited without
        // pressing search is fetched using the offset left by the previous search.
        giphySearchImagesAdapter.setOnLoadMoreListener(() -> {
            gifSearchImagesList.add(null);
            giphySearchImagesAdapter.notifyItemInserted(gifSearchImagesList.size() - 1);
            new Handler().postDelayed(() -> {
                getSearchGifImages(GiphyListActivity.this, true, searchEditText.getText().toString());
            }, 1000);
        });

        // Only the IME search action is handled; it returns true even when the text is blank so
        // that action is consumed, while any other action returns false and gets the default
        // handling.
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {

            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // A search runs only when checkNullity returns false for the typed text.
                if (!Utilities.getInstance().checkNullity(searchEditText.getText().toString())) {

                    // Resets the offset so a new keyword starts at its first page instead of
                    // continuing the previous search.
                    AppConstants.GIF_SEARCH_OFFSET = 0;

                    recyclerViewSearch.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                    if (Utilities.getInstance().isInternetConnected(this))
                        getSearchGifImages(GiphyListActivity.this, false, searchEditText.getText().toString());
                    else
                        Utilities.getInstance().showToast(this, getString(R.string.toast_no_internet));

                    imgBtnSearch.setVisibility(View.VISIBLE);

                }
                handled = true;
            }
            return handled;
        });

        // Both offsets are static fields, so they keep values from earlier visits and must be
        // reset before the first fetch.
        if (Utilities.getInstance().isInternetConnected(this)) {
            AppConstants.GIF_OFFSET = 0;
            AppConstants.GIF_SEARCH_OFFSET = 0;
            getGifImages(GiphyListActivity.this, false);
            if (!AppConstants.SEARCH_IMAGE_KEYWORD.equals(""))
                getSearchGifImages(GiphyListActivity.this, false, AppConstants.SEARCH_IMAGE_KEYWORD);
        } else
            Utilities.getInstance().showToast(this, getString(R.string.toast_no_internet));

    }

    private void initListners() {
        imgBtnSearch.setOnClickListener(this);
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerViewSearch = (RecyclerView) findViewById(R.id.recyclerViewSearch);
        imgBtnSearch = (ImageButton) findViewById(R.id.imgBtnSearch);
    }

    private void setFonts() {
        Utilities.getInstance().setFont(this, searchEditText, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Fetches one page of trending GIFs starting at GIF_OFFSET; with isLoadMore false the result
     * replaces the list, and with true it is appended after the placeholder row is removed.
     */
    public void getGifImages(Context context, boolean isLoadMore) {
        if (context != null && !isLoadMore) {
            Utilities.getInstance().showDialog(dialog2);
        }

        final GPHApiClient client = Utilities.getInstance().giphyClient(context.getString(R.string.gifApiKey));

        client.trending(MediaType.gif, GIF_PAGE_LIMIT, AppConstants.GIF_OFFSET, null, (result, e) -> {
            // A first-page load clears the list even when the result turns out empty or null, so a
            // failed first load leaves the trending grid empty.
            if (!isLoadMore) {
                Utilities.getInstance().dismissDialog(dialog2, context);
                if (gifImagesList.size() > 0)
                    gifImagesList.clear();
            }
            if (result != null && result.getData().size() > 0) {
                // The offset moves on one page while the next page starts below the total and
                // wraps to 0 otherwise, which ends load-more. With a total of 40 it goes 0, 18, 36,
                // then back to 0.
                if (AppConstants.GIF_OFFSET + GIF_PAGE_LIMIT < result.getPagination().getTotalCount())
                    AppConstants.GIF_OFFSET = AppConstants.GIF_OFFSET + GIF_PAGE_LIMIT;
                else
                    AppConstants.GIF_OFFSET = 0;

                if (isLoadMore) {
                    // drop the loading placeholder added by the load-more listener
                    gifImagesList.remove(gifImagesList.size() - 1);
                    // After the removal the size equals the index the placeholder held; for
                    // example 19 rows with the placeholder last become 18, and position 18 is
                    // reported removed.
                    giphyImagesAdapter.notifyItemRemoved(gifImagesList.size());
                }

                gifImagesList.addAll(result.getData());

                // The rows added start where the list ended before and are as many as the page
                // holds, full or not.
                giphyImagesAdapter.notifyItemRangeInserted(gifImagesList.size() - result.getData().size(), result.getData().size());
                // Clearing the loading flag lets the adapter fire the load-more listener again on
                // the next scroll.
                if (isLoadMore)
                    giphyImagesAdapter.setLoaded();

            } else {
                // With a null or empty result the offset is left unchanged, so the next scroll
                // asks for the same page again; the placeholder still has to go and setLoaded
                // still has to run, or the loading row stays and no further load is triggered.
                if (isLoadMore) {
                    gifImagesList.remove(gifImagesList.size() - 1);
                    giphyImagesAdapter.notifyItemRemoved(gifImagesList.size());
                    giphyImagesAdapter.notifyDataSetChanged();
                    giphyImagesAdapter.setLoaded();
                } else {
                    giphyImagesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Mirrors getGifImages for a keyword search, using dialog, gifSearchImagesList, its adapter
     * and GIF_SEARCH_OFFSET instead of the trending counterparts.
     */
    public void getSearchGifImages(Context context, boolean isLoadMore, String searchKeyword)
    {
        if(context != null && !isLoadMore)
        {
            Utilities.getInstance().showDialog(dialog);
        }

        final GPHApiClient client = Utilities.getInstance().giphyClient(context.getResources().getString(R.string.gifApiKey));

        // Searches GIFs with English as the language, passing the keyword as typed.
        client.search(searchKeyword, MediaType.gif, GIF_PAGE_LIMIT, AppConstants.GIF_SEARCH_OFFSET, null, LangType.english, (result, e) -> {

            if(!isLoadMore)
            {
                Utilities.getInstance().dismissDialog(dialog, context);
                if(gifSearchImagesList.size() > 0)
                    gifSearchImagesList.clear();
            }

            if(result != null && result.getData().size() > 0)
            {
                // Same wrap rule as the trending offset; with a total of 50 the offset goes 0, 18,
                // 36, and since 36 + 18 = 54 is not below 50 it then returns to 0.
                if(AppConstants.GIF_SEARCH_OFFSET + GIF_PAGE_LIMIT < result.getPagination().getTotalCount())
                    AppConstants.GIF_SEARCH_OFFSET = AppConstants.GIF_SEARCH_OFFSET + GIF_PAGE_LIMIT;
                else
                    AppConstants.GIF_SEARCH_OFFSET = 0;

                if (isLoadMore) {
                    // drop the loading placeholder added by the load-more listener
                    gifSearchImagesList.remove(gifSearchImagesList.size() - 1);
                    // The index reported is the old last position, now equal to the list size.
                    giphySearchImagesAdapter.notifyItemRemoved(gifSearchImagesList.size());
                }

                gifSearchImagesList.addAll(result.getData());

                giphySearchImagesAdapter.notifyItemRangeInserted(gifSearchImagesList.size() - result.getData().size(), result.getData().size());

                if (isLoadMore)
                    giphySearchImagesAdapter.setLoaded();

            }
            else
            {
                // Null or empty search result: remove the placeholder and clear the loading flag,
                // leaving the offset where it was.
                if (isLoadMore) {
                    gifSearchImagesList.remove(gifSearchImagesList.size() - 1);
                    giphySearchImagesAdapter.notifyItemRemoved(gifSearchImagesList.size());
                    giphySearchImagesAdapter.notifyDataSetChanged();
                    giphySearchImagesAdapter.setLoaded();
                } else {
                    giphySearchImagesAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The clear button goes back to the trending grid and empties the box; the search list and
        // GIF_SEARCH_OFFSET stay as they are until the next search resets the offset.
        switch (v.getId()) {
            case R.id.imgBtnSearch:
                imgBtnSearch.setVisibility(View.GONE);
                recyclerViewSearch.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                searchEditText.setText("");
                break;
        }
    }
}
