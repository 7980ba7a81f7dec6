/*
 * Gives the help screens a common activity base. It resolves strings, colours and the datastore
 * from Koin and connects view model output to the screen. A screen with a ComposeReplyViewModel
 * attaches itself in onCreate, while bindLifecycleOwner observes an MviView's states and events. A
 * stopped flag set in onStop lets onResume tell a return to the foreground apart from the first
 * resume. The quit and up menu items both finish the screen.
 */
package base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.melvinia.beacon.BeaconDatastore
import com.melvinia.beacon.ui.R
import com.melvinia.common.lifecycle.EventObserver
import com.melvinia.common.mvi.MviView
import di.KoinAware
import mvi.BeaconEvent
import mvi.ComposeReplyViewModel
import mvi.ComposeReplyViewState
import org.koin.core.component.inject
import resources.StringResolver
import theme.BeaconColors

/**
 * Base of the help screens: resolves from the library's own Koin, hands a screen's view model states
 * and events to the callback the screen overrides (render, handleState, handleViewState or
 * showMoreConversations; onEvent, handleEvent, handleViewEvent or showConversationList), and gives the
 * screens the strings, colours and the toolbar and up navigation they share.
 */
abstract class BaseBeaconActivity : AppCompatActivity(), KoinAware {

    abstract val viewModel: ViewModel

    val stringResolver: StringResolver by inject()
    val colors: BeaconColors by inject()
    private val datastore: BeaconDatastore by inject()
    /**
     * True from onStop until the next onResume. The resume right after creation sees it false, so
     * onForegroundResumed is skipped then.
     */
    private var stopped = false

    /**
     * Several names return the same two objects, so a screen can call whichever name it uses.
     */
    val viewModelStrings: StringResolver get() = stringResolver
    val beaconTheme: BeaconColors get() = colors

    fun stringResolver(): StringResolver = stringResolver
    fun strings(): StringResolver = stringResolver
    fun colors(): BeaconColors = colors
    fun themeProvider(): BeaconColors = colors

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (viewModel as? ComposeReplyViewModel)?.attach(this)
    }

    override fun onResume() {
        super.onResume()
        onResumeBase()
        if (stopped) {
            stopped = false
            onForegroundResumed()
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    open fun onResumeBase() {}

    /** Called when the screen comes back to the foreground after being stopped. */
    open fun onForegroundResumed() {}

    open fun onCleared() {}

    // --- states and events of a ComposeReplyViewModel; a screen overrides one name of each

    open fun render(state: ComposeReplyViewState) = handleState(state)
    /**
     * Each name forwards to the next, and the last does nothing. Overriding handleViewState, for
     * example, also catches calls to render and handleState. If a screen overrides an earlier name
     * without calling super, the later names never run.
     */
    open fun handleState(state: ComposeReplyViewState) = handleViewState(state)
    open fun handleViewState(state: ComposeReplyViewState) = showMoreConversations(state)
    open fun showMoreConversations(state: ComposeReplyViewState) {}

    /**
     * Events pass down the same chain, from onEvent to showConversationList.
     */
    open fun onEvent(beaconEvent: BeaconEvent) = handleEvent(beaconEvent)
    open fun handleEvent(event: BeaconEvent) = handleViewEvent(event)
    open fun handleViewEvent(event: BeaconEvent) = showConversationList(event)
    open fun showConversationList(event: BeaconEvent) {}

    fun bindViewModel() {
        (viewModel as? ComposeReplyViewModel)?.attach(this)
    }

    /**
     * Throws ClassCastException when viewModel is not a ComposeReplyViewModel.
     */
    open fun provideViewModel(): ComposeReplyViewModel = viewModel as ComposeReplyViewModel

    /** Binds an MviView screen to its view model's states and events. */
    fun bindLifecycleOwner(owner: LifecycleOwner) {
        @Suppress("UNCHECKED_CAST")
        val view = this as? MviView<Any?, Any?, Any?> ?: return
        // Returns without binding unless the screen is an MviView. States go to render, and events
        // go through EventObserver to reactTo; both observations are tied to owner.
        view.viewModel.states.observe(owner) { view.render(it) }
        view.viewModel.events.observe(owner, EventObserver { view.reactTo(it) })
    }

    // --- look

    open fun applyTheme() {
        // Colours only the status bar.
        window.statusBarColor = colors.statusBarColor
    }

    open fun applyCustomization() {}
    open fun applyThemeColors() {}
    open fun applyStrings() {}
    open fun bindToolbarText() {}
    open fun updateTabTitles() {}
    open fun updateTitle() {}
    open fun updateButtonLabels() {}

    fun setupChatChrome() = applyTheme()

    open fun configureRecycler() {}

    fun edgeColor(): Int = colors.primary

    /** The help home draws its own app bar. */
    fun setupBeaconToolbar() {
        supportActionBar?.hide()
    }

    fun setupToolbar() {
        // Uses the layout's toolbar when one has that id. Without it, the existing action bar, if
        // there is one, still gets the up arrow.
        toolbar()?.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        applyTheme()
    }

    fun setupBaseViews() {
        setupToolbar()
        updateTitle()
    }

    fun toolbar(): Toolbar? = findViewById(R.id.hs_beacon_toolbar)

    fun rootLayout(): View = findViewById(android.R.id.content)

    /**
     * Articles count as visible until a loaded config says otherwise.
     */
    fun getArticleConfig(): ArticleConfig = ArticleConfig(datastore.config?.docsEnabled ?: true)

    data class ArticleConfig(val isVisible: Boolean)

    // --- navigation

    fun upNavigation(): UpNavigation = UpNavigation

    object UpNavigation {
        /** Up is offered when the screen was opened from another help screen. */
        fun isEnabled(activity: BaseBeaconActivity): Boolean = !activity.isTaskRoot
    }

    fun setupWithoutUpNavigation() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Up just finishes, and returns true so the menu item counts as handled.
     */
    open fun handleUpNavigation(): Boolean {
        finish()
        return true
    }

    open fun onBackPressedInternal() {}

    fun closeBeacon() = finish()

    fun finishScreen() = finish()

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.hs_beacon_quit_item -> {
            closeBeacon()
            true
        }
        android.R.id.home -> handleUpNavigation()
        else -> super.onOptionsItemSelected(item)
    }
}
