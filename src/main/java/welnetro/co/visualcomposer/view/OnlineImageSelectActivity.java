/*
 * Lets the user pick an image from Unsplash, either by paging through a general feed or by
 * searching a keyword, in two grids that swap visibility. Both grids are backed by static lists
 * and page counters in AppConstants, so results, the keyword and the next page outlive this
 * activity instance. Each adapter's load-more callback appends a null row as a loading footer,
 * waits one second, then calls the matching fetch method, whose callbacks remove that row, append
 * the new page, bump the page string and call setLoaded. Pressing the keyboard's search action
 * starts page one of a search, and the image button clears it and returns to the feed.
 */
package welnetro.co.visualcomposer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import welnetro.co.MyApplication;
import welnetro.co.R;
import welnetro.co.extras.utils.AppConstants;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.SharedPreferencesHelper;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentGridLayoutManager;
import welnetro.co.visualcomposer.model.OnlineImagesBean;
import welnetro.co.visualcomposer.model.OnlineImagesListBean;
import welnetro.co.visualcomposer.view.adapters.OnlineImagesAdapter;
import welnetro.co.visualcomposer.view.adapters.OnlineImagesSearchAdapter;

/**
 * Acts as its own click listener for the clear-search button; the data it shows lives in
 * AppConstants, not in instance fields.
 */
public class OnlineImageSelectActivity extends AppCompatActivity implements View.OnClickListener {

    EditText searchEditText;
    RecyclerView recyclerView, recyclerViewSearch;
    ImageButton imgBtnSearch;
    MaterialDialog materialDialog;
    /**
     * Built in onCreate and used by the network callbacks, which call notify methods on them after
     * each change to the static lists.
     */
    OnlineImagesAdapter onlineImagesAdapter = null;
    OnlineImagesSearchAdapter onlineImagesSearchAdapter = null;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleManager before attachment, so resources read later,
        // such as the toast strings, resolve through that context.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_images);

        Utilities.getInstance().firebaseScreenAnalytics(OnlineImageSelectActivity.this, "Unsplash Images List Screen");

        initViews();
        initListners();
        setFonts();

        // Created once and reused; it is shown only for the first page of a search, never for a
        // load-more request.
        materialDialog = Utilities.getInstance().initDialog(OnlineImageSelectActivity.this, getString(R.string.progress_wait));

        // Portrait uses three columns and landscape four, for both grids alike.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(OnlineImageSelectActivity.this, 3));
            recyclerViewSearch.setLayoutManager(new WrapContentGridLayoutManager(OnlineImageSelectActivity.this, 3));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(OnlineImageSelectActivity.this, 4));
            recyclerViewSearch.setLayoutManager(new WrapContentGridLayoutManager(OnlineImageSelectActivity.this, 4));
        }

        // The adapters are handed the static lists, and the code below changes those lists and
        // then calls notify methods on the adapters to update the grids.
        onlineImagesSearchAdapter = new OnlineImagesSearchAdapter(OnlineImageSelectActivity.this, AppConstants.searchOnlineImagesBeanList, recyclerViewSearch);
        recyclerViewSearch.setAdapter(onlineImagesSearchAdapter);

        onlineImagesAdapter = new OnlineImagesAdapter(OnlineImageSelectActivity.this, AppConstants.onlineImagesBeanList, recyclerView);
        recyclerView.setAdapter(onlineImagesAdapter);

        // A keyword left from an earlier visit reopens the search grid with whatever search
        // results are still stored; no request is made here.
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

        //Load more images
        onlineImagesAdapter.setOnLoadMoreListener(() -> {
            // The null entry is the loading footer; every callback of getMoreOnlineImagesList
            // removes the last item, expecting it to be this null.
            AppConstants.onlineImagesBeanList.add(null);
            onlineImagesAdapter.notifyItemInserted(AppConstants.onlineImagesBeanList.size() - 1);

            // The one-second delay lets the footer row appear before the request starts.
            new Handler().postDelayed(() -> getMoreOnlineImagesList(OnlineImageSelectActivity.this), 1000);
        });

        //Load more searched images
        onlineImagesSearchAdapter.setOnLoadMoreListener(() -> {
            AppConstants.searchOnlineImagesBeanList.add(null);
            onlineImagesSearchAdapter.notifyItemInserted(AppConstants.searchOnlineImagesBeanList.size() - 1);

            // Passing true keeps the current page counter, skips the dialog and appends results
            // instead of replacing the list.
            new Handler().postDelayed(() -> getSearchOnlineImagesList(OnlineImageSelectActivity.this, true), 1000);
        });

        //Search button on keyboard Click
        searchEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Returning true only for the search action consumes it; other IME actions fall
            // through to default handling.
            boolean isSearchAction = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                isSearchAction = true;

                // An empty query is ignored: the keyword, grids and button stay as they were.
                if (!searchEditText.getText().toString().equals("")) {
                    // Stored before the connectivity check, so even when offline the keyword is
                    // kept and the next onCreate opens on the search grid.
                    AppConstants.SEARCH_IMAGE_KEYWORD = searchEditText.getText().toString();

                    if (Utilities.getInstance().isInternetConnected(OnlineImageSelectActivity.this)) {
                        getSearchOnlineImagesList(OnlineImageSelectActivity.this, false);
                    } else {
                        Utilities.getInstance().showToast(OnlineImageSelectActivity.this, getString(R.string.toast_no_internet));
                    }

                    // The clear button appears whether or not a request was sent.
                    imgBtnSearch.setVisibility(View.VISIBLE);
                }
            }
            return isSearchAction;
        });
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
        // Only the search field gets the custom font.
        Utilities.getInstance().setFont(OnlineImageSelectActivity.this, searchEditText, "fonts/Roboto-Regular.ttf");
    }

    /**
     * Fetches one page of 30 search results for SEARCH_IMAGE_KEYWORD. With isLoadMore false it
     * shows the dialog, restarts at page "1" and, on response, clears the old results; with true
     * it continues from ONLINE_SEARCH_IMAGES_NEXT_PAGE and expects a trailing null footer row to
     * remove.
     */
    private void getSearchOnlineImagesList(Context context, boolean isLoadMore) {
        if (!isLoadMore) {
            Utilities.getInstance().showDialog(materialDialog);
            AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE = "1";
        }

        Utilities.getInstance().initWebServiceCall("https://api.unsplash.com").getFilteredOnlineImages(getString(R.string.unsplash_api_key), AppConstants.SEARCH_IMAGE_KEYWORD, AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE, "30").enqueue(new Callback<OnlineImagesListBean>() {

            @Override
            public void onResponse(Call<OnlineImagesListBean> call, Response<OnlineImagesListBean> response) {
                // This runs on any response, even an error, so a new search that fails leaves an
                // empty search list rather than the previous keyword's results.
                if (!isLoadMore && AppConstants.searchOnlineImagesBeanList.size() > 0) {
                    AppConstants.searchOnlineImagesBeanList.clear();
                    onlineImagesSearchAdapter.notifyDataSetChanged();
                }

                if (response.body() != null) {

                    if (response.body().getResults().size() > 0) {
                        // The counter advances only when a page had results; for example, after
                        // page "1" returns 30 images it becomes "2", which the next load-more
                        // requests.
                        AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE = String.valueOf(Integer.parseInt(AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE) + 1);

                        if (isLoadMore) {
                            // Drops the null footer; once it is removed the size equals its old
                            // index, so with 31 rows the footer at index 30 is removed and
                            // notifyItemRemoved gets 30.
                            AppConstants.searchOnlineImagesBeanList.remove(AppConstants.searchOnlineImagesBeanList.size() - 1);
                            onlineImagesSearchAdapter.notifyItemRemoved(AppConstants.searchOnlineImagesBeanList.size());
                        }

                        AppConstants.searchOnlineImagesBeanList.addAll(response.body().getResults());

                        onlineImagesSearchAdapter.notifyDataSetChanged();
                        // The search grid replaces the feed only once a page with results arrives.
                        recyclerViewSearch.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                        if (isLoadMore) {
                            onlineImagesSearchAdapter.setLoaded();
                        }

                    } else {

                        // The size check means the list is not empty; with the footer present,
                        // only that row is removed.
                        if (isLoadMore && (AppConstants.searchOnlineImagesBeanList.size() - 1) != (-1)) {
                            AppConstants.searchOnlineImagesBeanList.remove(AppConstants.searchOnlineImagesBeanList.size() - 1);
                            onlineImagesSearchAdapter.notifyItemRemoved(AppConstants.searchOnlineImagesBeanList.size());
                            onlineImagesSearchAdapter.notifyDataSetChanged();
                            onlineImagesSearchAdapter.setLoaded();
                        }

                        // Shown both for an empty first page and for an exhausted load-more.
                        Utilities.getInstance().showToast(context, getString(R.string.toast_no_more_images));
                    }

                    if (!isLoadMore) {
                        Utilities.getInstance().dismissDialog(materialDialog, context);
                    }

                } else {
                    // A response without a body closes the dialog for a first page, or removes the
                    // footer for load-more, before the error body is read.
                    if (!isLoadMore) {
                        Utilities.getInstance().dismissDialog(materialDialog, context);
                    } else {
                        AppConstants.searchOnlineImagesBeanList.remove(AppConstants.searchOnlineImagesBeanList.size() - 1);
                        onlineImagesSearchAdapter.notifyItemRemoved(AppConstants.searchOnlineImagesBeanList.size());
                        onlineImagesSearchAdapter.setLoaded();
                    }

                    // Every response without a body clears the ACCOUNTSLIST preference, whatever
                    // the error.
                    SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                    try {
                        // The error body is parsed as JSON; "error" equal to "1" means "msg" holds
                        // a message to show, and any other value, malformed JSON or a read failure
                        // gives the generic failure toast.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        if (jObjError.getString("error").equals("1")) {
                            // A message containing something shaped like an HTML tag goes through
                            // Html.fromHtml and back to a string, so the toast shows text without
                            // markup.
                            if (jObjError.getString("msg").toString().matches(".*\\<[^>]+>.*")) {
                                Utilities.getInstance().showToast(context, Html.fromHtml(jObjError.getString("msg")).toString());
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("msg"));
                            }
                            // When access_token_expire is present, passes checkNullity and equals
                            // "1", the stored ACCESSTOKEN preference is overwritten with a fixed
                            // string.
                            if (jObjError.has("access_token_expire") && !Utilities.getInstance().checkNullity(jObjError.getString("access_token_expire")) && jObjError.getString("access_token_expire").equals("1")) {
                                SharedPreferencesHelper.savePreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
                            }

                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        }
                    } catch (JSONException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    } catch (IOException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<OnlineImagesListBean> call, Throwable t) {
                // A network failure on a first page clears the previous search results; on
                // load-more only the footer goes, so pages already loaded stay.
                if (!isLoadMore) {
                    Utilities.getInstance().dismissDialog(materialDialog, context);

                    if (AppConstants.searchOnlineImagesBeanList.size() > 0) {
                        AppConstants.searchOnlineImagesBeanList.clear();
                        onlineImagesSearchAdapter.notifyDataSetChanged();
                    }
                } else {
                    AppConstants.searchOnlineImagesBeanList.remove(AppConstants.searchOnlineImagesBeanList.size() - 1);
                    onlineImagesSearchAdapter.notifyItemRemoved(AppConstants.searchOnlineImagesBeanList.size());
                    onlineImagesSearchAdapter.notifyDataSetChanged();
                    onlineImagesSearchAdapter.setLoaded();
                }

                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
            }
        });
    }

    /**
     * Fetches the next 30 feed images at ONLINE_IMAGES_NEXT_PAGE. It is called only from the
     * load-more listener in onCreate, so every branch removes the trailing null footer before
     * anything else touches the list.
     */
    private void getMoreOnlineImagesList(Context context) {
        Utilities.getInstance().initWebServiceCall("https://api.unsplash.com").getOnlineImages(getString(R.string.unsplash_api_key), AppConstants.ONLINE_IMAGES_NEXT_PAGE, "30").enqueue(new Callback<List<OnlineImagesBean>>() {

            @Override
            public void onResponse(Call<List<OnlineImagesBean>> call, Response<List<OnlineImagesBean>> response) {
                if (response.body() != null) {

                    if (response.body().size() > 0) {
                        // A successful browse page resets the search page counter to "1". A fresh
                        // search (isLoadMore false) also resets it before its request.
                        AppConstants.ONLINE_SEARCH_IMAGES_NEXT_PAGE = "1";

                        // Removing the footer first keeps the new page contiguous with earlier
                        // rows; notifyItemRemoved receives the footer's old index, which is the
                        // new size.
                        AppConstants.onlineImagesBeanList.remove(AppConstants.onlineImagesBeanList.size() - 1);
                        onlineImagesAdapter.notifyItemRemoved(AppConstants.onlineImagesBeanList.size());

                        AppConstants.onlineImagesBeanList.addAll(response.body());

                        // Advanced only after a non-empty page, for example from "4" to "5"; an
                        // unparsable counter would throw here.
                        AppConstants.ONLINE_IMAGES_NEXT_PAGE = String.valueOf(Integer.parseInt(AppConstants.ONLINE_IMAGES_NEXT_PAGE) + 1);

                        onlineImagesAdapter.notifyDataSetChanged();
                        onlineImagesAdapter.setLoaded();

                    } else {

                        // An empty page leaves the counter unchanged, so a later load-more asks
                        // for the same page again.
                        Utilities.getInstance().showToast(context, getString(R.string.toast_no_more_images));

                        AppConstants.onlineImagesBeanList.remove(AppConstants.onlineImagesBeanList.size() - 1);
                        onlineImagesAdapter.notifyItemRemoved(AppConstants.onlineImagesBeanList.size());
                        onlineImagesAdapter.notifyDataSetChanged();
                        onlineImagesAdapter.setLoaded();
                    }

                } else {
                    // Same error-body handling as the search call. The placeholder row is removed
                    // first.
                    AppConstants.onlineImagesBeanList.remove(AppConstants.onlineImagesBeanList.size() - 1);
                    onlineImagesAdapter.notifyItemRemoved(AppConstants.onlineImagesBeanList.size());
                    onlineImagesAdapter.setLoaded();
                    SharedPreferencesHelper.savePreferences("ACCOUNTSLIST", "", MyApplication.sharedPreferences);
                    try {
                        JSONObject jObjError = new JSONObject(response.errorBody().string());

                        if (jObjError.getString("error").equals("1")) {
                            if (jObjError.getString("msg").toString().matches(".*\\<[^>]+>.*")) {
                                Utilities.getInstance().showToast(context, Html.fromHtml(jObjError.getString("msg")).toString());
                            } else {
                                Utilities.getInstance().showToast(context, jObjError.getString("msg"));
                            }
                            if (jObjError.has("access_token_expire") && !Utilities.getInstance().checkNullity(jObjError.getString("access_token_expire")) && jObjError.getString("access_token_expire").equals("1")) {
                                SharedPreferencesHelper.savePreferences("ACCESSTOKEN", "abcde", MyApplication.sharedPreferences);
                            }

                        } else {
                            Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        }
                    } catch (JSONException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    } catch (IOException e) {
                        Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<OnlineImagesBean>> call, Throwable t) {
                // Unlike the search failure path, no list is cleared: only the footer is removed,
                // so the loaded feed pages stay visible.
                Utilities.getInstance().showToast(context, context.getString(R.string.toast_websrvc_fail));

                AppConstants.onlineImagesBeanList.remove(AppConstants.onlineImagesBeanList.size() - 1);
                onlineImagesAdapter.notifyItemRemoved(AppConstants.onlineImagesBeanList.size());
                onlineImagesAdapter.notifyDataSetChanged();
                onlineImagesAdapter.setLoaded();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing hides the search grid and button, shows the feed and empties the keyword, so a
        // later onCreate also opens on the feed; the stored search results themselves are kept in
        // AppConstants.
        if (v.getId() == R.id.imgBtnSearch) {

            imgBtnSearch.setVisibility(View.GONE);
            recyclerViewSearch.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            searchEditText.setText("");
            AppConstants.SEARCH_IMAGE_KEYWORD = "";
        }
    }
}
