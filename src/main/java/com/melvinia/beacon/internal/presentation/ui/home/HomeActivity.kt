/*
 * Hosts the help home screen and turns each ComposeReplyViewState from the home view model into
 * one of several layouts: a tabbed answers-and-ask pager, a single page without tabs, loading,
 * misconfiguration or error. User actions from AnswersView, AskChooserView and the tabs go back to
 * the view model as ComposeReplyAction dispatches, while one-off events arrive through onEvent and
 * usually start other activities. The firstRun flag plays entry animations only until the first
 * content state has rendered, and it survives recreation through the saved instance state. The
 * first Start or Launch action is dispatched only on a fresh launch, never when restoring from a
 * saved state.
 */
package com.melvinia.beacon.internal.presentation.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.viewpager.widget.ViewPager
import base.BaseBeaconActivity
import com.google.android.material.tabs.TabLayout
import com.melvinia.beacon.internal.domain.model.ArticleDocUI
import com.melvinia.beacon.internal.domain.model.ArticleLinkUI
import com.melvinia.beacon.internal.domain.model.ArticleUI
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.common.widget.StaticViewPager
import com.melvinia.beacon.internal.presentation.ui.article.ArticleActivity
import com.melvinia.beacon.internal.presentation.ui.chat.ChatActivity
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.internal.presentation.ui.message.SendMessageActivity
import com.melvinia.beacon.model.FocusMode
import com.melvinia.beacon.ui.BeaconActivity
import com.melvinia.beacon.ui.R
import extensions.animateShow
import extensions.applyColors
import extensions.getStringExtraOrEmpty
import extensions.hide
import extensions.highlight
import extensions.show
import extensions.tint
import search.SearchResult
import screenmvi.ComposeReplyAction
import screenmvi.ComposeReplyState
import mvi.BeaconEvent
import mvi.ComposeReplyViewModel
import mvi.ComposeReplyViewState
import agents.AgentsState
import home.HomeEvent
import home.HomeTab
import home.Navigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class HomeActivity : BaseBeaconActivity() {

  companion object {
    /**
     * Starts the screen with no signature extra at all, because createIntent adds the extra only
     * when the signature is non-null.
     */
    fun launch(context: Context) {
      context.startActivity(createIntent(context, null))
    }

    fun launchWithSignature(context: Context, signature: String) {
      context.startActivity(createIntent(context, signature))
    }

    /**
     * The SEARCH_TERM extra makes handleIntent dispatch Launch instead of Start, so the screen
     * opens on a search rather than on the default state.
     */
    fun launchWithSearch(context: Context, signature: String, searchTerm: String) {
      val intent = createIntent(context, signature)
      intent.putExtra("SEARCH_TERM", searchTerm)
      context.startActivity(intent)
    }

    fun createIntent(context: Context, signature: String?): Intent {
      val intent = Intent(context, HomeActivity::class.java)
      if (signature != null) {
        intent.putExtra(BeaconActivity.KEY_SIGNATURE, signature)
      }

      return intent
    }

    /**
     * The EXTRA_SCREEN_ASK flag is read by handleIntent only when no search term is present, and
     * is passed on as the startAsk argument of Start.
     */
    fun launchAsk(context: Context, signature: String) {
      context.startActivity(createIntent(context, signature).putExtra("EXTRA_SCREEN_ASK", true))
    }
  }

  /**
   * Resolved from Koin with the "home" qualifier, so this screen gets the home binding of
   * ComposeReplyViewModel rather than a default one.
   */
  private val homeViewModel: ComposeReplyViewModel by viewModel(named("home"))
  override val viewModel get() = homeViewModel

  /**
   * True until render finishes a content state; it chooses animated over instant reveals and is
   * passed to the child views so they can animate their first display.
   */
  private var firstRun: Boolean = true
  private var currentTab: HomeTab? = null
  /**
   * Guards setupTabs so the page-change and tab-selected listeners are registered once, even
   * though tabs are set up again on every tabbed render.
   */
  private var tabListenersAdded: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.hs_beacon_activity_home)
    setupBeaconToolbar()

    // On recreation, intent handling is skipped so the view model is not sent a second Start or
    // Launch. A saved tab position of -1 (no tab selected) matches no ordinal, so currentTab stays
    // null.
    if (savedInstanceState != null) {
      firstRun = savedInstanceState.getBoolean("EXTRA_IS_FIRST_RUN", true)
      val tabIndex = savedInstanceState.getInt("EXTRA_CURRENT_TAB", -1)
      currentTab = HomeTab.values().firstOrNull { it.ordinal == tabIndex }
    } else {
      handleIntent()
    }

    setupListeners()
    applyTheme()
    // Attaching happens after listeners and theme are in place, so whatever the view model
    // delivers next finds the views ready.
    viewModel.attach(this)
  }

  /**
   * A missing extra becomes an empty string, so an absent search term falls through to Start with
   * the startAsk flag, which defaults to false. The error view's retry action also calls this,
   * which replays the same launch action.
   */
  private fun handleIntent() {
    val signature = intent.getStringExtraOrEmpty(BeaconActivity.KEY_SIGNATURE)
    val searchTerm = intent.getStringExtraOrEmpty("SEARCH_TERM")

    if (searchTerm.isNotEmpty()) {
      viewModel.dispatch(ComposeReplyAction.Launch(signature, searchTerm))
    } else {
      val startAsk = intent.getBooleanExtra("EXTRA_SCREEN_ASK", false)
      viewModel.dispatch(ComposeReplyAction.Start(signature, startAsk))
    }
  }

  private fun setupListeners() {
    findViewById<ImageView>(R.id.homeAppBarExitButton)
      .setOnClickListener { closeBeacon() }

    // The three callbacks go, in order, to sending a message, opening chat and opening the
    // conversation list.
    findViewById<AskChooserView>(R.id.homeAskChooserView).setClickListeners(
      { startSendMessageFlow() },
      { openChatScreen() },
      { openConversations() }
    )

    // The last callback moves the pager to the ask page with a smooth scroll, without dispatching
    // anything to the view model.
    findViewById<AnswersView>(R.id.homeAnswersView).initializeViews(
      { searchTerm, page -> search(searchTerm, page) },
      { dispatchClose() },
      { articleUI -> openArticle(articleUI) },
      {
        findViewById<StaticViewPager>(R.id.homeViewPager)
          .setCurrentItem(HomeTab.ASK.ordinal, true)
      }
    )
  }

  /**
   * Links dispatch by URL and docs by id. Any other ArticleUI subtype matches neither branch, so
   * nothing is dispatched.
   */
  private fun openArticle(articleUI: ArticleUI) {
    when (articleUI) {
      is ArticleLinkUI -> viewModel.dispatch(ComposeReplyAction.ArticleLink(articleUI.url))
      is ArticleDocUI -> viewModel.dispatch(ComposeReplyAction.ArticleDoc(articleUI.id))
    }
  }

  private fun openArticleById(articleId: String) {
    // The request code 1004 is matched in onActivityResult, where the rating tab sent back by
    // ArticleActivity is forwarded. Passing 0 and 0 to overridePendingTransition turns off the
    // transition animation.
    startActivityForResult(ArticleActivity.newIntent(baseContext, articleId), 1004)
    overridePendingTransition(0, 0)
  }

  /**
   * A page is given only for paging and for retrying a failed page. Other callers get page 1.
   */
  private fun search(searchTerm: String, page: Int = 1) {
    viewModel.dispatch(ComposeReplyAction.Search(searchTerm, page))
  }

  private fun showSuggestions(suggestions: List<ArticleUI>) {
    showNoTabsState(HomeTab.ANSWER, viewModelStrings.answersTabTitle())
    showAnswers(suggestions)
  }

  /**
   * Answers-only mode: with messagesEnabled false, the answers view is told that messaging is off.
   */
  private fun showSearchResult(searchResult: SearchResult) {
    showNoTabsState(HomeTab.ANSWER, viewModelStrings.answersTabTitle())
    renderSearchResult(searchResult, false)
  }

  /**
   * The one-argument applyFocusMode always builds the tabs, and in SELF_SERVICE mode it also hides
   * the no-tabs title. Results are rendered with messaging enabled.
   */
  private fun showSearchState(
    searchResult: SearchResult,
    showPreviousMessages: Boolean,
    showChatAgentsAvailable: Boolean,
    agentsState: AgentsState,
    focusMode: FocusMode
  ) {
    applyFocusMode(focusMode)
    renderSearchResult(searchResult, true)
    showContent(showPreviousMessages, showChatAgentsAvailable, agentsState)
  }

  /**
   * The two-argument applyFocusMode is used here, so SELF_SERVICE falls back to the untabbed
   * answers page, while other modes keep the tabs on the ask page or the answer tab.
   */
  private fun showSuggestionsState(
    suggestions: List<ArticleUI>,
    showPreviousMessages: Boolean,
    showChatAgentsAvailable: Boolean,
    agentsState: AgentsState,
    focusMode: FocusMode,
    currentTab: HomeTab
  ) {
    applyFocusMode(focusMode, currentTab)
    showAnswers(suggestions)
    showContent(showPreviousMessages, showChatAgentsAvailable, agentsState)
  }

  private fun showAskState(
    showPreviousMessages: Boolean,
    showChatAgentsAvailable: Boolean,
    agentsState: AgentsState
  ) {
    showNoTabsState(HomeTab.ASK, viewModelStrings.askTitle())
    showAskChooser(showPreviousMessages, showChatAgentsAvailable, agentsState)
  }

  private fun showTab(tab: HomeTab) {
    findViewById<TabLayout>(R.id.homeTabs).getTabAt(tab.ordinal)?.select()
  }

  private fun showAnswers(suggestions: List<ArticleUI>) {
    findViewById<AnswersView>(R.id.homeAnswersView).showArticles(suggestions, firstRun)
  }

  /**
   * Reveals the tabbed layout (app bar and pager) and hides loading and error, then refreshes the
   * ask chooser and the tab titles.
   */
  private fun showContent(
    showPreviousMessages: Boolean,
    showChatAgentsAvailable: Boolean,
    agents: AgentsState
  ) {
    findViewById<ErrorView>(R.id.homeErrorView).hide()
    findViewById<BeaconLoadingView>(R.id.homeLoading).hide()
    findViewById<FrameLayout>(R.id.homeAppBarContainer).show()
    findViewById<StaticViewPager>(R.id.homeViewPager).show()

    showAskChooser(showPreviousMessages, showChatAgentsAvailable, agents)
    updateTabTitles()
  }

  private fun showAskChooser(
    showPreviousMessages: Boolean,
    showChatAgentsAvailable: Boolean,
    agents: AgentsState
  ) {
    findViewById<AskChooserView>(R.id.homeAskChooserView)
      .render(showChatAgentsAvailable, showPreviousMessages, agents, firstRun)
  }

  /**
   * Hides the tab strip and shows a plain title instead. The pager jumps to activeTab without
   * animation, and horizontal swiping is turned off so the user cannot reach the other page.
   */
  private fun showNoTabsState(activeTab: HomeTab, pageTitle: String) {
    findViewById<BeaconLoadingView>(R.id.homeLoading).hide()
    findViewById<ErrorView>(R.id.homeErrorView).hide()
    findViewById<TabLayout>(R.id.homeTabs).hide()
    findViewById<FrameLayout>(R.id.homeAppBarContainer).show()
    findViewById<TextView>(R.id.homeNoTabsTitle).text = pageTitle

    if (firstRun) {
      findViewById<TextView>(R.id.homeNoTabsTitle).animateShow(startDelay = 300L, duration = 300L)
    } else {
      findViewById<TextView>(R.id.homeNoTabsTitle).show()
    }

    val viewPager = findViewById<StaticViewPager>(R.id.homeViewPager)
    showPage(viewPager, activeTab)
    viewPager.setHorizontalScrollEnabled(false)
    viewPager.show()
  }

  private fun showMisconfiguration() {
    findViewById<ErrorView>(R.id.homeErrorView)
      .setErrorType(ErrorView.ErrorType.MisconfigurationError)
      .show()
    findViewById<BeaconLoadingView>(R.id.homeLoading).hide()
    findViewById<StaticViewPager>(R.id.homeViewPager).hide()
    findViewById<FrameLayout>(R.id.homeAppBarContainer).hide()
  }

  /**
   * Despite the name, this hides the app bar along with the error view and pager, leaving only the
   * loading view visible.
   */
  private fun showAppBarOnly() {
    findViewById<FrameLayout>(R.id.homeAppBarContainer).hide()
    findViewById<BeaconLoadingView>(R.id.homeLoading).show()
    findViewById<ErrorView>(R.id.homeErrorView).hide()
    findViewById<StaticViewPager>(R.id.homeViewPager).hide()
  }

  /**
   * The error's retry action reruns handleIntent, which dispatches the original Start or Launch
   * again rather than a Retry action.
   */
  private fun showErrorState(state: ComposeReplyViewState.ErrorState) {
    findViewById<BeaconLoadingView>(R.id.homeLoading).hide()
    findViewById<ErrorView>(R.id.homeErrorView)
      .setErrorType(
        ErrorView.ErrorType.BeaconViewStateError(
          state.message,
          ErrorView.ErrorAction {
            handleIntent()
          }
        )
      )
      .show()
    findViewById<StaticViewPager>(R.id.homeViewPager).hide()
    findViewById<FrameLayout>(R.id.homeAppBarContainer).hide()
  }

  /**
   * The theme is reapplied on every state. Content states fall through to markNotFirstRun.
   * SendMessage, Misconfigured, Loading, ErrorState and any unmatched state return early, so they
   * leave firstRun unchanged and the next content state still animates.
   */
  override fun render(state: ComposeReplyViewState) {
    applyTheme()

    when (state) {
      is ComposeReplyState.Search.Results -> {
        showSuggestionsState(
          state.suggestions.articles,
          state.askState.showPreviousMessages,
          state.askState.showChatAgentsAvailable,
          state.askState.agents,
          state.focusMode,
          state.currentTab
        )
      }
      is ComposeReplyState.Search.Ready -> {
        showSearchState(
          state.search.result,
          state.askState.showPreviousMessages,
          state.askState.showChatAgentsAvailable,
          state.askState.agents,
          state.focusMode
        )
      }
      is ComposeReplyState.Ask -> {
        showAskState(state.showPreviousMessages, state.showChatAgentsAvailable, state.agents)
      }
      is ComposeReplyState.SendMessage -> {
        // This only starts the send-message screen and finishes this one, so the tabbed views are
        // not updated.
        openSendMessageScreen()
        return
      }
      is ComposeReplyState.AnswersOnly.Suggestions -> showSuggestions(state.articles)
      is ComposeReplyState.AnswersOnly.SearchResults -> showSearchResult(state.searchResult)
      is ComposeReplyState.Misconfigured -> {
        showMisconfiguration()
        return
      }
      is ComposeReplyViewState.Loading -> {
        showAppBarOnly()
        return
      }
      is ComposeReplyViewState.ErrorState -> {
        showErrorState(state)
        return
      }
      else -> return
    }

    markNotFirstRun()
  }

  /**
   * Used for Search.Ready. Tabs are built whatever the mode, and in SELF_SERVICE mode only the
   * no-tabs title is hidden.
   */
  private fun applyFocusMode(focusMode: FocusMode) {
    setupTabs()

    if (focusMode == FocusMode.SELF_SERVICE) {
      findViewById<TextView>(R.id.homeNoTabsTitle).hide()
    }
  }

  /**
   * Example: in a mode other than SELF_SERVICE with currentTab ASK, the pager jumps straight to
   * the ask page. With any other tab, the ANSWER tab is selected, which through the tab listener
   * also dispatches TabChanged and moves the pager.
   */
  private fun applyFocusMode(focusMode: FocusMode, currentTab: HomeTab) {
    if (focusMode == FocusMode.SELF_SERVICE) {
      showNoTabsState(HomeTab.ANSWER, viewModelStrings.answersTabTitle())
    } else {
      val askTab = HomeTab.ASK
      setupTabs()
      if (currentTab == askTab) {
        showPage(findViewById<StaticViewPager>(R.id.homeViewPager), askTab)
      } else {
        showTab(HomeTab.ANSWER)
      }
    }
  }

  private fun markNotFirstRun() {
    firstRun = false
  }

  /**
   * Runs on creation and again on every render. If the close drawable cannot be loaded, the exit
   * button keeps its current image.
   */
  override fun applyTheme() {
    super.applyTheme()

    findViewById<FrameLayout>(R.id.homeAppBarContainer).applyColors(colors)

    AppCompatResources.getDrawable(this, R.drawable.hs_beacon_ic_close_light)
      ?.apply {
        tint(colors.primary)
        findViewById<ImageView>(R.id.homeAppBarExitButton).setImageDrawable(this)
      }

    findViewById<TabLayout>(R.id.homeTabs).applyColors(colors)
    findViewById<TextView>(R.id.homeNoTabsTitle).applyColors(colors)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.hs_beacon_quit, menu)
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * 1004 comes from openArticleById. A 1003 success first records the visible tab selection, but
   * only when the tab strip is showing, and then asks the view model to retry. Unmatched codes go
   * to the base class.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when {
      requestCode == 1004 -> {
        val ratedTab = ArticleActivity.parseRatingTab(data)
        viewModel.dispatch(ComposeReplyAction.TabSelected(ratedTab))
      }

      requestCode == 1011 && resultCode == 2001 -> {
        closeBeacon()
      }

      requestCode == 1003 && resultCode == RESULT_OK -> {
        val tabs = findViewById<TabLayout>(R.id.homeTabs)

        if (tabs.visibility == View.VISIBLE) {
          currentTab = HomeTab.values().firstOrNull { it.ordinal == tabs.selectedTabPosition }
        }

        viewModel.dispatch(ComposeReplyAction.Retry)
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Reached through the OpenChat event, and it finishes through finishScreen. The ask-chooser path
   * in openChatScreen finishes through Navigator instead.
   */
  private fun startChatFlow() {
    ChatActivity.startForResult(this)
    finishScreen()
  }

  /**
   * Started from the ask chooser with true. The state-driven openSendMessageScreen passes false.
   */
  private fun startSendMessageFlow() {
    SendMessageActivity.launchForResult(this, true)
    Navigator.finish(this)
  }

  private fun openSendMessageScreen() {
    SendMessageActivity.launchForResult(this, false)
    finishScreen()
  }

  private fun openChatScreen() {
    ChatActivity.startForResult(this)
    Navigator.finish(this)
  }

  private fun openConversations() {
    ConversationsActivity.startForResult(this)
  }

  private fun dispatchClose() {
    viewModel.dispatch(ComposeReplyAction.Close)
  }

  /**
   * setupWithViewPager and the reveal run on every call. The reveal animates only while firstRun
   * is true. Only the listener registration below is one-time.
   */
  private fun setupTabs() {
    findViewById<TabLayout>(R.id.homeTabs).apply {
      setSelectedTabIndicator(R.drawable.hs_beacon_tab_selected_indicator)
      setupWithViewPager(this@HomeActivity.findViewById<StaticViewPager>(R.id.homeViewPager))
    }

    if (firstRun) {
      findViewById<TabLayout>(R.id.homeTabs).animateShow(startDelay = 300L, duration = 300L)
    } else {
      findViewById<TabLayout>(R.id.homeTabs).show()
    }

    if (tabListenersAdded) return
    tabListenersAdded = true

    findViewById<StaticViewPager>(R.id.homeViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {
      }

      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      // Highlights the tab strip whenever the ask page becomes the current page, whether by swipe,
      // tab tap or code.
      override fun onPageSelected(position: Int) {
        if (position == HomeTab.ASK.ordinal) {
          findViewById<TabLayout>(R.id.homeTabs).highlight()
        }
      }
    })

    findViewById<TabLayout>(R.id.homeTabs).addOnTabSelectedListener(object :
      TabLayout.OnTabSelectedListener {
      // Reselecting a tab is handled as a fresh selection, so TabChanged is dispatched again and
      // the pager is set to the same index.
      override fun onTabReselected(tab: TabLayout.Tab?) = onTabSelected(tab)

      override fun onTabUnselected(tab: TabLayout.Tab?) {
      }

      override fun onTabSelected(tab: TabLayout.Tab?) {
        tab?.let {
          val index = tab.position
          viewModel.dispatch(ComposeReplyAction.TabChanged(HomeTab.fromIndex(index)))
          findViewById<StaticViewPager>(R.id.homeViewPager).setCurrentItem(index)
        }
      }
    })
  }

  /**
   * Moves without animation. Callers that want a smooth move call setCurrentItem with true
   * themselves.
   */
  private fun showPage(
    viewPager: ViewPager,
    activeTab: HomeTab
  ) {
    viewPager.setCurrentItem(activeTab.ordinal, false)
  }

  /**
   * Each getTabAt call is null-safe, so titles are skipped while the tab strip has fewer tabs, for
   * example before setupWithViewPager has run.
   */
  override fun updateTabTitles() {
    findViewById<TabLayout>(R.id.homeTabs).apply {
      getTabAt(HomeTab.ANSWER.ordinal)?.text = viewModelStrings.answersTitle()
      getTabAt(HomeTab.ASK.ordinal)?.text = viewModelStrings.askTitle()
    }
  }

  /**
   * messagesEnabled is true from the tabbed search state and false from answers-only mode. It
   * tells the answers view whether messaging is offered alongside empty results and article pages.
   */
  private fun renderSearchResult(
    searchResult: SearchResult,
    messagesEnabled: Boolean
  ) {
    when (searchResult) {
      is SearchResult.Empty -> {
        // The no-results callback moves the pager to the ask page without dispatching a tab
        // change.
        findViewById<AnswersView>(R.id.homeAnswersView).showNoResults(messagesEnabled) {
          showPage(findViewById<StaticViewPager>(R.id.homeViewPager), HomeTab.ASK)
        }
      }
      is SearchResult.Page -> {
        findViewById<AnswersView>(R.id.homeAnswersView)
          .showArticlePage(searchResult.articles, searchResult.hasMorePages, messagesEnabled, firstRun)
      }
      is SearchResult.NextPage -> {
        findViewById<AnswersView>(R.id.homeAnswersView)
          .appendArticlePage(searchResult.articles, searchResult.hasMorePages, messagesEnabled)
      }
      is SearchResult.Error -> {
        // An Error retries the same query and page, whereas a Retry result below restarts the
        // query at page 1 through search's default.
        findViewById<AnswersView>(R.id.homeAnswersView).showErrorState { search(searchResult.query, searchResult.page) }
      }
      is SearchResult.Loading -> {
        findViewById<AnswersView>(R.id.homeAnswersView).showSearching(searchResult.searchTerm)
      }
      is SearchResult.Retry -> {
        findViewById<AnswersView>(R.id.homeAnswersView)
          .showErrorState { search(searchResult.query) }
      }
      is SearchResult.LoadingMore -> {
        findViewById<AnswersView>(R.id.homeAnswersView).showLoadingMore()
      }
      is SearchResult.None -> {
      }
      is SearchResult.Reset -> {
        currentTab = null
      }
    }
  }

  /**
   * Event types other than these three are ignored here.
   */
  override fun onEvent(beaconEvent: BeaconEvent) {
    when (beaconEvent) {
      is HomeEvent.OpenArticle -> openArticle(beaconEvent.article)

      is HomeEvent.OpenArticleById -> openArticleById(beaconEvent.articleId)

      is HomeEvent.OpenChat -> startChatFlow()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean("EXTRA_IS_FIRST_RUN", firstRun)
    // selectedTabPosition is -1 when no tab is selected; onCreate maps that value back to a null
    // currentTab.
    outState.putInt("EXTRA_CURRENT_TAB", findViewById<TabLayout>(R.id.homeTabs).selectedTabPosition)
    super.onSaveInstanceState(outState)
  }
}
