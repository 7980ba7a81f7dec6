/*
 * Hosts the send-a-message screen and works as a thin view over ComposeReplyViewModel. Each view
 * state arrives in handleViewState, which shows exactly one of several sibling panels: loading,
 * form, sent confirmation or error. User input goes back to the view model as SendMessageAction
 * values, and one-off view model events arrive in handleViewEvent. onCreate has to run in the
 * order shown, because the app bar must be set up before the home button uses supportActionBar.
 * The overridden finish only asks the view model to close, and the screen really ends through
 * exitScreen. The companion builds the intents whose extras this class reads back.
 */
package com.melvinia.beacon.internal.presentation.ui.message

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melvinia.beacon.internal.core.model.CustomFieldValue
import com.melvinia.beacon.internal.domain.model.AttachmentUploadException
import com.melvinia.beacon.internal.domain.model.CustomField
import com.melvinia.beacon.internal.presentation.common.widget.AgentsView
import com.melvinia.beacon.internal.presentation.common.widget.BeaconComposerBottomBar
import com.melvinia.beacon.internal.presentation.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.presentation.common.widget.EndedView
import com.melvinia.beacon.internal.presentation.common.widget.ErrorView
import com.melvinia.beacon.internal.presentation.common.widget.MessageFormView
import com.melvinia.beacon.internal.presentation.extensions.dataUri
import com.melvinia.beacon.internal.presentation.ui.conversations.ConversationsActivity
import com.melvinia.beacon.internal.presentation.ui.home.HomeActivity
import com.melvinia.beacon.ui.R
import com.melvinia.common.extensions.hideIme
import extensions.applyAccentColor
import extensions.applyTextColor
import extensions.closeAll
import extensions.collapse
import extensions.expand
import extensions.gone
import extensions.hide
import extensions.openFilePicker
import extensions.reset
import extensions.showAttachment
import extensions.showText
import extensions.visible
import model.Attachment
import model.MissingFields
import sendmessage.emptyFormState
import base.BaseBeaconActivity
import recycler.ScrollShadowListener
import mvi.BeaconEvent
import mvi.ComposeReplyViewModel
import mvi.ComposeReplyViewState
import mvi.ComposeReplyViewState.EmptyState
import mvi.ComposeReplyViewState.ErrorState
import mvi.ComposeReplyViewState.LoadingState
import sendmessage.SendMessageAction
import sendmessage.SendMessageEvent
import sendmessage.SendMessageState.AttachmentErrorState
import sendmessage.SendMessageState.ConversationSentSuccessfully
import sendmessage.SendMessageState.ErrorWithFormValues
import sendmessage.SendMessageState.ErrorWithRetry
import sendmessage.SendMessageState.FormState
import transition.ActivityTransitions
import kotlin.math.abs
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class SendMessageActivity : BaseBeaconActivity() {

    /**
     * The view model is looked up under the "message" qualifier and receives one parameter, the
     * back-stack flag. Only launchForResult puts that flag into the intent.
     */
    private val viewModelDelegate = viewModel<ComposeReplyViewModel>(named("message")) {
        // Falls back to false when the extra is missing or not a Boolean
        val homeIsBackStack = intent?.extras?.get("EXTRA_HOME_IS_BACK_STACK") as? Boolean ?: false
        parametersOf(homeIsBackStack)
    }

    /**
     * Becomes true on the first FormState, so the toolbar is expanded only once. Later form
     * renders keep any collapse caused by the keyboard or by scrolling.
     */
    private var initialized = false
    private var currentState: FormState = emptyFormState()

    /**
     * Expanding first makes the expanded title and content visible. Collapsing only collapses the
     * app bar and leaves their visibility as it is.
     */
    private fun setToolbarExpanded(show: Boolean) {
        if (show) {
            findViewById<LinearLayout>(R.id.toolbarExpandedContent).visible()
            findViewById<TextView>(R.id.toolbarExpandedTitle).visible()
            findViewById<AppBarLayout>(R.id.appBarLayout).expand()
        } else {
            findViewById<AppBarLayout>(R.id.appBarLayout).collapse()
        }
    }

    /**
     * When up navigation is enabled, the action bar shows the up arrow. Otherwise the base class's
     * setupWithoutUpNavigation takes over.
     */
    private fun setupHomeButton() {
        if (upNavigation().isEnabled(this)) {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
            }
        } else {
            setupWithoutUpNavigation()
        }
    }

    // Reports changes between the expanded, collapsed and in-between app bar states
    internal abstract class OffsetStateListener : AppBarLayout.OnOffsetChangedListener {

        enum class OffsetState {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starts at IDLE, so a first offset that is already in between fires no callback.
         */
        private var currentState: OffsetState = OffsetState.IDLE

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: OffsetState)

        /**
         * An offset of 0 means fully expanded, and an offset whose magnitude reaches
         * totalScrollRange means collapsed. For example, with a range of 200, an offset of -200
         * gives COLLAPSED and -80 gives IDLE. onStateChanged fires only when the state differs
         * from the last one.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            val newState = when {
                i == 0 -> OffsetState.EXPANDED
                abs(i) >= appBarLayout.totalScrollRange -> OffsetState.COLLAPSED
                else -> OffsetState.IDLE
            }
            if (currentState != newState) {
                onStateChanged(appBarLayout, newState)
            }
            currentState = newState
        }
    }

    /**
     * Events are one-shot actions, unlike states. OpenHome launches home and then exits without
     * the home exit transition. Events not listed here are ignored.
     */
    override fun handleViewEvent(event: BeaconEvent) {
        when (event) {
            is SendMessageEvent.CloseRequested -> closeAll()
            is SendMessageEvent.AttachmentUploadFailed -> showUploadError(event.exception)
            is SendMessageEvent.ShowFormHint -> showFormHint()
            is SendMessageEvent.OpenFilePicker -> openFilePicker()
            is SendMessageEvent.ExitWithTransition -> exitScreen(event.homeExitTransition)
            is SendMessageEvent.OpenHome -> {
                HomeActivity.launch(this)
                exitScreen(false)
            }
            else -> Unit
        }
    }

    /**
     * Hides the sent, loading and error panels, then shows the form and the bottom bar. Every
     * state-rendering method toggles the same panel set.
     */
    private fun showMessageForm() {
        findViewById<EndedView>(R.id.messageSentView).gone()
        findViewById<BeaconLoadingView>(R.id.beaconLoading).gone()
        findViewById<ErrorView>(R.id.errorView).gone()
        findViewById<MessageFormView>(R.id.messageForm).visible()
        findViewById<BeaconComposerBottomBar>(R.id.beaconBottomBar).visible()
    }

    /**
     * A keyboard-visibility listener collapses the toolbar whenever the keyboard opens. The scroll
     * listener drives the separate shadow view under the scrollable content.
     */
    private fun setupViews() {
        applyThemeColors()
        bindToolbarText()
        findViewById<AgentsView>(R.id.agentsHeader).config = AgentsView.Config.AdaptiveMode.HEADER
        KeyboardVisibilityEvent.setEventListener(this) { onKeyboardVisibilityChanged(it) }

        val scrollShadowListener = ScrollShadowListener(
            findViewById(R.id.messageScrollableContentShadow),
        )

        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(scrollShadowListener)
    }

    private fun onKeyboardVisibilityChanged(isOpen: Boolean) {
        if (isOpen) {
            setToolbarExpanded(false)
        }
    }

    private fun renderMissingFields(fields: MissingFields) {
        findViewById<MessageFormView>(R.id.messageForm).renderMissingFields(fields)
    }

    /**
     * The form is reset before it is hidden. With a null retryAction the error view gets no
     * ErrorAction, so it has nothing to retry with. Otherwise its click runs the given lambda.
     */
    private fun showErrorState(
        errorState: ErrorState,
        retryAction: (() -> Unit)?
    ) {
        findViewById<MessageFormView>(R.id.messageForm).reset()
        findViewById<ConstraintLayout>(R.id.beaconSentContainer).gone()
        findViewById<BeaconLoadingView>(R.id.beaconLoading).gone()
        findViewById<MessageFormView>(R.id.messageForm).gone()
        findViewById<BeaconComposerBottomBar>(R.id.beaconBottomBar).gone()

        findViewById<ErrorView>(R.id.errorView)
            .setErrorType(
                ErrorView.ErrorType.BeaconViewStateError(
                    errorState.throwable,
                    retryAction?.let { action -> ErrorView.ErrorAction(onClick = { action() }) }
                )
            )
            .visible()
    }

    private fun showFormHint() {
        findViewById<MessageFormView>(R.id.messageForm).showText(strings().formHint())
    }

    /**
     * An exception without a message shows nothing.
     */
    private fun showUploadError(exception: AttachmentUploadException) {
        exception.message?.let {
            findViewById<MessageFormView>(R.id.messageForm).showText(it)
        }
    }

    /**
     * Each field dispatcher reads every current form value from the view and forwards only its own
     * field.
     */
    private fun dispatchNameChanged() {
        viewModel.dispatch(SendMessageAction.NameChanged(findViewById<MessageFormView>(R.id.messageForm).formFieldValues().name))
    }

    private fun dispatchEmailChanged() {
        viewModel.dispatch(SendMessageAction.EmailChanged(findViewById<MessageFormView>(R.id.messageForm).formFieldValues().email))
    }

    private fun dispatchSubjectChanged() {
        viewModel.dispatch(SendMessageAction.SubjectChanged(findViewById<MessageFormView>(R.id.messageForm).formFieldValues().subject))
    }

    private fun dispatchMessageChanged() {
        viewModel.dispatch(SendMessageAction.MessageChanged(findViewById<MessageFormView>(R.id.messageForm).formFieldValues().message))
    }

    /**
     * The state is rendered again on every FormState, and all callbacks are rebuilt each time, so
     * they always reach the current view model.
     */
    private fun renderForm(state: FormState) {
        currentState = state
        showMessageForm()

        if (!initialized) {
            initialized = true
            setToolbarExpanded(true)
        }

        findViewById<AgentsView>(R.id.agentsHeader).renderAgents(state.agents)

        val attachmentLink: (Attachment) -> Unit = { openAttachment(it.originalUriAsUri) }

        val onAttachmentState: (String) -> Unit = {
            viewModel.dispatch(SendMessageAction.AttachmentStateChanged(it))
        }

        val onNameChanged = { dispatchNameChanged() }
        val onEmailChanged = { dispatchEmailChanged() }
        val onSubjectChanged = { dispatchSubjectChanged() }
        val onMessageChanged = { dispatchMessageChanged() }

        val customFieldValueChanged = { field: CustomField, value: CustomFieldValue ->
            dispatchCustomField(field, value)
        }

        // The arguments are positional and follow MessageFormView.render's order, with subject and
        // message between name and email. Reordering the lambdas would wire fields to the wrong
        // actions.
        findViewById<MessageFormView>(R.id.messageForm).render(
            state,
            attachmentLink,
            onAttachmentState,
            onNameChanged,
            onSubjectChanged,
            onMessageChanged,
            onEmailChanged,
            customFieldValueChanged,
            state.isVisitor
        )

        // The attachment button is driven by state.config.allowAttachments. The send button
        // dispatches the whole form at once rather than a single field.
        findViewById<BeaconComposerBottomBar>(R.id.beaconBottomBar).render(
            state.config.allowAttachments,
            { viewModel.dispatch(SendMessageAction.AddAttachment) },
            { dispatchFormValues() }
        )

        renderMissingFields(state.missingFields)
    }

    /**
     * Used both by the send button and by the ErrorWithFormValues retry, so a retry resends
     * whatever the form fields hold at that moment.
     */
    private fun dispatchFormValues() {
        viewModel.dispatch(SendMessageAction.FormValues(findViewById<MessageFormView>(R.id.messageForm).formFieldValues()))
    }

    private fun dispatchCustomField(field: CustomField, value: CustomFieldValue) {
        viewModel.dispatch(SendMessageAction.CustomFieldChanged(field, value))
    }

    /**
     * Brings the form back and shows the attachment error text, which includes the file name, on
     * the root layout.
     */
    private fun showAttachmentName(fileName: String) {
        showMessageForm()
        rootLayout().showText(strings().attachmentError(fileName))
    }

    /**
     * Uses the title put by createIntent when present, and the default message title otherwise.
     */
    private fun screenTitle(): String = intent?.getStringExtra(EXTRA_TITLE) ?: strings().messageTitle()

    override fun bindToolbarText() {
        title = screenTitle()
        findViewById<TextView>(R.id.toolbarSubtitle).text = strings().messageSubtitle()
        findViewById<TextView>(R.id.toolbarSubtitle2).text = strings().messageSubtitleSecondary()
        findViewById<TextView>(R.id.toolbarExpandedTitle).text = screenTitle()
    }

    /**
     * Collapses and pins the toolbar, then resets the sent view before rendering it again. Its
     * second callback opens the conversations list and calls the overridden finish, which
     * dispatches Close rather than ending the activity directly. RESULT_OK is set so that a
     * launchForResult caller sees success.
     */
    private fun showConversationSent(showPreviousMessages: Boolean) {
        findViewById<AppBarLayout>(R.id.appBarLayout).collapse()
        fixToolbarHeight()

        findViewById<EndedView>(R.id.messageSentView).reset()

        findViewById<EndedView>(R.id.messageSentView).renderConversationSentSuccessfully(
            showPreviousMessages,
            { viewModel.dispatch(SendMessageAction.ConversationSentConfirmed) },
            {
                ConversationsActivity.start(this)
                finish()
            }
        )

        findViewById<EndedView>(R.id.messageSentView).visible()
        findViewById<BeaconLoadingView>(R.id.beaconLoading).gone()
        findViewById<MessageFormView>(R.id.messageForm).gone()
        findViewById<ErrorView>(R.id.errorView).gone()
        findViewById<BeaconComposerBottomBar>(R.id.beaconBottomBar).gone()

        setResult(Activity.RESULT_OK)
    }

    /**
     * The loading view is reset before it is shown, and the bottom bar is hidden along with the
     * other panels.
     */
    private fun showLoading() {
        findViewById<BeaconLoadingView>(R.id.beaconLoading).reset()
        findViewById<EndedView>(R.id.messageSentView).gone()
        findViewById<MessageFormView>(R.id.messageForm).gone()
        findViewById<ErrorView>(R.id.errorView).gone()

        findViewById<BeaconLoadingView>(R.id.beaconLoading).visible()
        findViewById<BeaconComposerBottomBar>(R.id.beaconBottomBar).gone()
    }

    /**
     * Calls super.finish to bypass this class's finish override, which only dispatches Close. The
     * home exit transition is applied right after finishing.
     */
    private fun exitScreen(homeExitTransition: Boolean) {
        super.finish()
        if (homeExitTransition) {
            ActivityTransitions.applyHomeExitTransition(this)
        }
    }

    /**
     * ErrorState subtypes choose the retry behaviour. ErrorWithRetry asks the view model to
     * resend, ErrorWithFormValues resends the values read from the form, and any other error gets
     * no retry. EmptyState asks the view model to reload the form.
     */
    override fun handleViewState(state: ComposeReplyViewState) {
        when (state) {
            is LoadingState -> showLoading()
            is ConversationSentSuccessfully -> showConversationSent(state.showPreviousMessages)
            is FormState -> renderForm(state)

            is AttachmentErrorState -> showAttachmentName(state.fileName)

            is ErrorState -> when (state) {
                is ErrorWithRetry -> showErrorState(state) { viewModel.dispatch(SendMessageAction.RetrySend) }
                is ErrorWithFormValues -> showErrorState(state) { dispatchFormValues() }
                else -> showErrorState(state, null)
            }

            is EmptyState -> viewModel.dispatch(SendMessageAction.ReloadForm)
            else -> Unit
        }
    }

    /**
     * Request code 1003 is the value launchForResult stores. In that case up behaves like back,
     * and any other launch uses the base handling.
     */
    override fun handleUpNavigation(): Boolean {
        return if (intent.getIntExtra(
                "EXTRA_FOR_RESULT_REQUEST_CODE",
                0
            ) == 1003
        ) {
            onBackPressed()
            true
        } else {
            super.handleUpNavigation()
        }
    }

    /**
     * The form values are captured before super.onPause so that the view model holds them while
     * the screen is paused.
     */
    override fun onPause() {
        viewModel.dispatch(SendMessageAction.FormValuesOnPause(findViewById<MessageFormView>(R.id.messageForm).formFieldValues()))
        super.onPause()
    }

    /**
     * The layout must be set before any findViewById call. setupAppBar calls setSupportActionBar
     * before setupHomeButton reads supportActionBar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hs_beacon_activity_send_message)
        setupAppBar(screenTitle())
        bindViewModel()
        setupViews()
        setupHomeButton()
        prefillMessage()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only request code 1009 with RESULT_OK and a non-null data URI dispatches an attachment.
     * ActivityResult is dispatched after every result, whatever its code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                val uri = data.dataUri
                if (uri != null) {
                    viewModel.dispatch(SendMessageAction.AttachmentSelected(uri))
                }
            }
        }
        viewModel.dispatch(SendMessageAction.ActivityResult)
    }

    private fun openAttachment(uri: Uri) {
        showAttachment(uri)
    }

    /**
     * super.finish is deliberately not called, so calling finish leaves the screen open until the
     * view model responds. Hiding the keyboard first keeps it from staying up during that wait.
     */
    override fun finish() {
        rootLayout().hideIme()
        viewModel.dispatch(SendMessageAction.Close)
    }

    /**
     * The listener captures the title given at creation. Collapsed shows that title in the
     * toolbar, while expanded and in-between both show the full header instead.
     */
    private fun setupAppBar(title: String) {
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : OffsetStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: OffsetStateListener.OffsetState) {
                when (state) {
                    OffsetStateListener.OffsetState.COLLAPSED -> setCollapsingTitle(title)
                    OffsetStateListener.OffsetState.EXPANDED, OffsetStateListener.OffsetState.IDLE -> showExpandedHeader()
                    else -> Unit
                }
            }
        })

        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = title
        setSupportActionBar(toolbar())
    }

    private fun showExpandedHeader() {
        // While the header is showing, the collapsing title is set to a single space, and the
        // expanded title TextView carries the title.
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = " "
        findViewById<TextView>(R.id.toolbarSubtitle).visible()
        findViewById<TextView>(R.id.toolbarSubtitle2).visible()
        findViewById<AgentsView>(R.id.agentsHeader).visible()
    }

    private fun setCollapsingTitle(title: String) {
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = title
        findViewById<TextView>(R.id.toolbarSubtitle).hide()
        findViewById<TextView>(R.id.toolbarSubtitle2).hide()
        findViewById<AgentsView>(R.id.agentsHeader).hide()
    }

    /**
     * The collapsing toolbar, the app bar and the content scrim all take the primary colour. The
     * second subtitle uses the accent colour, and the other texts use the text colour.
     */
    override fun applyThemeColors() {
        window.statusBarColor = colors().statusBarColor
        findViewById<TextView>(R.id.toolbarExpandedTitle)
            .applyTextColor(colors())
        findViewById<TextView>(R.id.toolbarSubtitle)
            .applyTextColor(colors())
        findViewById<TextView>(R.id.toolbarSubtitle2)
            .applyAccentColor(colors())
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
            .setCollapsedTitleTextColor(colors().textColor)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
            .setBackgroundColor(colors().primaryColor)
        findViewById<AppBarLayout>(R.id.appBarLayout)
            .setBackgroundColor(colors().primaryColor)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
            .setContentScrimColor(colors().primaryColor)
    }

    override val viewModel: ComposeReplyViewModel
        get() = viewModelDelegate.value

    /**
     * Setting the scroll flags to 0 stops the collapsing toolbar from scrolling. Its height is
     * fixed to the toolbar's current height, or to the toolbar dimension when toolbar() is null.
     */
    private fun fixToolbarHeight() {
        val params = findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
        params.height = toolbar()?.height
            ?: resources.getDimensionPixelSize(R.dimen.hs_beacon_toolbar_height)
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).layoutParams = params
    }

    /**
     * The message container is shown only when EXTRA_MESSAGE holds a String. A missing or
     * non-String extra leaves the layout as inflated.
     */
    private fun prefillMessage() {
        val value: String? = intent.extras?.get("EXTRA_MESSAGE") as? String
        if (value != null) {
            findViewById<LinearLayout>(R.id.messageContainer).visible()
            findViewById<TextView>(R.id.message).text = value
        }
    }

    companion object {

        /**
         * Carries no extras, so the screen falls back to the default title and a false back-stack
         * flag.
         */
        fun intentFor(context: Activity): Intent {
            return Intent(context, SendMessageActivity::class.java)
        }

        /** The form under another title (the chat's "send a message" when nobody took the chat). */
        fun createIntent(context: Activity, title: String): Intent = intentFor(context).putExtra(EXTRA_TITLE, title)

        /**
         * The same key is written by createIntent and read by screenTitle.
         */
        private const val EXTRA_TITLE = "EXTRA_TITLE"

        /**
         * The message is read back by prefillMessage when the screen is created.
         */
        fun intentWithMessage(context: Activity, message: String): Intent {
            return intentFor(context).apply {
                putExtra("EXTRA_MESSAGE", message)
            }
        }

        /**
         * Request code 1003 is sent both as the activity request code and as an extra, because
         * handleUpNavigation can only see the extra. fromActiveHome becomes the view model's
         * back-stack parameter.
         */
        fun launchForResult(context: Activity, fromActiveHome: Boolean) {
            val intent = intentFor(context)
                .putExtras(
                    bundleOf(
                        "EXTRA_FOR_RESULT_REQUEST_CODE" to 1003,
                        "EXTRA_HOME_IS_BACK_STACK" to fromActiveHome
                    )
                )
            context.startActivityForResult(
                intent,
                1003
            )
        }
    }
}
