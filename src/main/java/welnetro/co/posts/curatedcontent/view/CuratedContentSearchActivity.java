/*
 * Lets the user type a search term, fetches keyword suggestions after a short pause in typing, and
 * returns the chosen query to the calling activity as a result. Each text change restarts a 300 ms
 * delay on a Handler. When that delay ends with non-empty text, getCuratedKeywords shows the
 * progress bar and asks the presenter, and the reply comes back through onApiSuccess or
 * onApiFailure, which refill suggestionDatumList and notify the adapter. Picking a suggestion or
 * pressing the keyboard search key finishes with RESULT_OK and the extras "query" and
 * "isArticleSearch"; back finishes with RESULT_CANCELED.
 */
package welnetro.co.posts.curatedcontent.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

import welnetro.co.R;
import welnetro.co.extras.utils.LocaleManager;
import welnetro.co.extras.utils.Utilities;
import welnetro.co.extras.utils.WrapContentLinearLayoutManager;
import welnetro.co.interfc.ApiResponseHandler;
import welnetro.co.interfc.AutoCompleteSelectListener;
import welnetro.co.posts.curatedcontent.model.AutoCompleteResponseBean;
import welnetro.co.posts.curatedcontent.presenter.CuratedContentPresenter;
import welnetro.co.posts.curatedcontent.view.adapters.AutoCompleteCuratedAdapter;

public class CuratedContentSearchActivity extends AppCompatActivity implements View.OnClickListener, ApiResponseHandler, AutoCompleteSelectListener, TextView.OnEditorActionListener {

    Toolbar toolBar;

    EditText edtSearch;

    ImageButton imgBtnBck, imgBtnClose;

    MaterialProgressBar progressBar;

    RecyclerView recyclerView;

    TextView txtNoData;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    List<AutoCompleteResponseBean.SuggestionDatum> suggestionDatumList;

    AutoCompleteCuratedAdapter autoCompleteCuratedAdapter;

    CuratedContentPresenter curatedContentPresenter;

    /**
     * Created in onCreate after the text watcher is registered, and used only to delay suggestion
     * requests.
     */
    private Handler handler;

    /**
     * The only message code this Handler acts on; the pending request is removed and reposted
     * under this code.
     */
    private final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * The delay is in milliseconds. For example, typing "abc" with less than 300 ms between keys
     * leaves one pending message, so only "abc" is requested.
     */
    private final long AUTO_COMPLETE_DELAY = 300;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curated_autocomplete_search);

        initViews();

        initListeners();

        setFonts();

        curatedContentPresenter = new CuratedContentPresenter();

        suggestionDatumList = new ArrayList<>();

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(CuratedContentSearchActivity.this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(CuratedContentSearchActivity.this, DividerItemDecoration.VERTICAL));

        // This activity is passed as the AutoCompleteSelectListener, so a tap on a row calls
        // onAutoCompleteItemSelected with that row's index.
        autoCompleteCuratedAdapter = new AutoCompleteCuratedAdapter(CuratedContentSearchActivity.this, suggestionDatumList, CuratedContentSearchActivity.this);
        recyclerView.setAdapter(autoCompleteCuratedAdapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Removing the pending message before reposting keeps at most one request queued,
                // 300 ms after the latest change.
                handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        handler = new Handler(message -> {

            if (message.what == TRIGGER_AUTO_COMPLETE) {

                // The text is checked when the delay ends, not when it was typed, so clearing the
                // field before then sends no request.
                if (edtSearch.getText().length() > 0) {
                    getCuratedKeywords(edtSearch.getText().toString());
                }
            }
            // Returning false passes the message on to the Handler's own handleMessage, which a
            // plain Handler leaves empty.
            return false;
        });

        /** Getting value from caller activity */
        if (getIntent() != null) {

            // Prefills the field with the caller's searchData. Because setText fires the watcher,
            // a non-empty prefill also starts a suggestion request after the delay.
            edtSearch.setText(getIntent().getStringExtra("searchData"));
            // Places the cursor after the prefilled text.
            edtSearch.setSelection(edtSearch.getText().length());
        }
    }

    private void initViews() {

        toolBar = findViewById(R.id.toolBar);
        edtSearch = toolBar.findViewById(R.id.edtSearch);

        imgBtnBck = toolBar.findViewById(R.id.imgBtnBck);
        imgBtnClose = toolBar.findViewById(R.id.imgBtnClose);

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        txtNoData = findViewById(R.id.txtNoData);
    }

    private void initListeners() {
        imgBtnBck.setOnClickListener(CuratedContentSearchActivity.this);
        imgBtnClose.setOnClickListener(CuratedContentSearchActivity.this);
        edtSearch.setOnEditorActionListener(this);
    }

    private void setFonts() {

        Utilities.getInstance().setFont(CuratedContentSearchActivity.this, edtSearch, "fonts/Roboto-Regular.ttf");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBtnBck:
                onBackPressed();
                break;

            case R.id.imgBtnClose:

                // Clearing fires the watcher, but the delayed check then sees empty text, so no
                // request goes out and the last suggestions stay in the list.
                edtSearch.setText("");
                break;

        }
    }

    /** Method to call the getCuratedKeywords API to get the matching keywords */
    public void getCuratedKeywords(String queryData) {

        /** Start progressbar for loading */
        progressBar.setVisibility(View.VISIBLE);
        // The list is hidden while loading and shown again by the response handling.
        recyclerView.setVisibility(View.GONE);

        curatedContentPresenter.getCuratedKeywords(CuratedContentSearchActivity.this, queryData);
    }

    /** Overridden method of ApiResponseHandler interface */
    @Override
    public void onApiSuccess(Response response) {

        // The progress bar is hidden for every response, whether or not it succeeded.
        progressBar.setVisibility(View.GONE);

        // Non-2xx responses go to the shared handleApiFailureResponse helper.
        if (response.isSuccessful()) {
            if (response.body() instanceof AutoCompleteResponseBean) {

                // Old suggestions are cleared first so only the latest response's entries are
                // shown.
                if (suggestionDatumList.size() > 0) {
                    suggestionDatumList.clear();
                }

                if (((AutoCompleteResponseBean) response.body()).getResponse().getSuggestionData().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    suggestionDatumList.addAll(((AutoCompleteResponseBean) response.body()).getResponse().getSuggestionData());

                } else {
                    // An empty suggestion list shows the no-data text instead of the list.
                    txtNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Notifies after both branches, so the adapter drops the cleared rows even when
                // the new result is empty.
                autoCompleteCuratedAdapter.notifyDataSetChanged();
            }
        } else {
            Utilities.getInstance().handleApiFailureResponse(CuratedContentSearchActivity.this, response);
        }
    }

    /** Overridden method of ApiResponseHandler interface */
    @Override
    public void onApiFailure(Throwable t) {
        progressBar.setVisibility(View.GONE);
        // Shows the list again with whatever suggestions it held before the failed call.
        recyclerView.setVisibility(View.VISIBLE);
        Utilities.getInstance().showToast(CuratedContentSearchActivity.this, getString(R.string.toast_websrvc_fail));
    }

    /** Overridden method of AutoCompleteSelectListener interface to handle click event */
    @Override
    public void onAutoCompleteItemSelected(int selectedItemIndex) {

        Intent curatedIntent = new Intent();

        // A suggestion with a non-empty Twitter screen name returns that name with isArticleSearch
        // false. Otherwise its name is returned with isArticleSearch true, so a row with only a
        // name counts as an article search.
        if (!Utilities.getInstance().checkNullity(suggestionDatumList.get(selectedItemIndex).getTwitterScreenName())) {
            curatedIntent.putExtra("query", suggestionDatumList.get(selectedItemIndex).getTwitterScreenName());
            curatedIntent.putExtra("isArticleSearch", false);
        } else {
            curatedIntent.putExtra("query", suggestionDatumList.get(selectedItemIndex).getName());
            curatedIntent.putExtra("isArticleSearch", true);
        }

        // The result is set before finish so the caller gets it when this activity closes.
        setResult(RESULT_OK, curatedIntent);
        finish();
    }

    /** Overridden method of Listener to handle search button action */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Whitespace-only input counts as empty and shows a toast; non-empty input is returned
            // untrimmed as an article search.
            if (edtSearch.getText().toString().trim().length() > 0) {

                Intent curatedIntent = new Intent();
                curatedIntent.putExtra("query", edtSearch.getText().toString());
                curatedIntent.putExtra("isArticleSearch", true);
                setResult(RESULT_OK, curatedIntent);
                finish();
            } else {
                Utilities.getInstance().showToast(CuratedContentSearchActivity.this, getString(R.string.txtNoKeyWord));
            }
        }

        // Returning false leaves the default editor-action handling in place.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED with an empty intent, meaning no query was chosen.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
    }
}
