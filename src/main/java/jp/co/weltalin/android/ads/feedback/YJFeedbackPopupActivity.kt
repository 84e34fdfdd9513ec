/*
 * Runs a feedback popup as a chain of dialog fragments: a loading dialog while the login status is
 * fetched, then a block dialog, an enquete dialog or an error dialog. Three state fields (login,
 * block, enquete) record progress. Every dialog callback and API callback updates one of them and
 * calls showNextDialog, which closes the current dialog and picks the next one from all three.
 * Network calls run on plain threads and come back to the UI thread through lifecycleScope. The
 * states survive recreation via the saved-instance Bundle, and onDestroy turns the final states
 * into a message and an optional feedback id for the listener found in ListenerStore.
 */
package jp.co.weltalin.android.ads.feedback

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.WindowMetricsCalculator
import popup.ListenerStore
import app.feedback.FeedbackData
import popup.BlockDialog
import app.feedback2.DialogState as BlockState
import popup.EnqueteDialog
import app.feedback2.ActionResult as EnqueteState
import popup.ErrorDialog
import popup.FeedbackResultListener
import popup.LoadingDialog
import app.feedback2.LoginState
import popup.PopupBlockCallback
import popup.PopupEnqueteCallback
import popup.PopupErrorCallback
import app.feedback2.WidthClass as ScreenSizeClass
import api.FeedbackAnswerRequest
import api.FeedbackApiClient
import api.FeedbackBlockApiCallback
import api.FeedbackEnqueteApiCallback
import api.FeedbackStatusCallback
import api.FeedbackStatusResponse
import kotlinx.coroutines.launch

class YJFeedbackPopupActivity : AppCompatActivity() {

    /**
     * Fragment tags passed to supportFragmentManager when each dialog is shown.
     */
    companion object {
        private const val TAG_LOADING = "POPUP_LOADING_DIALOG"
        private const val TAG_POPUP_BLOCK = "POPUP_BLOCK_DIALOG"
        private const val TAG_ENQUETE = "POPUP_ENQUETE_DIALOG"
        private const val TAG_ERROR = "POPUP_ERROR_DIALOG"
    }

    private lateinit var feedbackData: FeedbackData
    private var listener: FeedbackResultListener? = null

    /**
     * Comes from the intent and is only passed to EnqueteDialog; loginState is the separate
     * server-side result.
     */
    private var isLoggedIn = false
    private var isDarkTheme = false

    private lateinit var feedbackApiClient: FeedbackApiClient

    private var loadingDialog: LoadingDialog? = null
    private var blockDialog: BlockDialog? = null
    private var enqueteDialog: EnqueteDialog? = null
    private var errorDialog: ErrorDialog? = null

    /**
     * All three start at NONE, are restored in onCreate after recreation, and are read by both
     * showNextDialog and onDestroy.
     */
    private var loginState: LoginState = LoginState.NONE
    private var blockState: BlockState = BlockState.NONE
    private var enqueteState: EnqueteState = EnqueteState.NONE
    /**
     * Stays true until onCreate replaces it with the measured value.
     */
    private var isCompact = true

    /**
     * Runs on the calling thread; showLoadingDialog calls it from a worker thread, and the answer
     * arrives in feedbackApiStatusListener.
     */
    private fun requestFeedbackStatus() {
        feedbackApiClient.requestStatus(feedbackApiStatusListener)
    }

    // Shows the dialog matching the current login, block and enquete states
    private fun showNextDialog() {
        // The previous step's dialog is closed before the next one is chosen.
        dismissDialogs()

        // Example: LOGIN with block OPINION and enquete NONE shows the enquete dialog; the same
        // with enquete CANCEL finishes the activity.
        when(loginState) {
            LoginState.NONE -> showLoadingDialog()
            LoginState.LOGIN -> when(blockState) {
                BlockState.NONE -> showPopupBlockDialog()
                BlockState.OPINION -> when(enqueteState) {
                    // Any settled enquete outcome ends the popup; onDestroy then reports it.
                    EnqueteState.ANSWER, EnqueteState.SETTING, EnqueteState.CANCEL -> {
                        finish()
                    }
                    EnqueteState.NONE -> showEnqueteDialog()
                    EnqueteState.ERROR -> showErrorDialog()
                    else -> { }
                }
                // Choosing settings or cancelling in the block dialog ends the popup without an
                // enquete.
                BlockState.SETTING, BlockState.CANCEL -> finish()
                BlockState.HIDDEN -> when(enqueteState) {
                    EnqueteState.ANSWER, EnqueteState.SETTING, EnqueteState.CANCEL -> {
                        finish()
                    }
                    EnqueteState.NONE -> showEnqueteDialog()
                    EnqueteState.ERROR -> showErrorDialog()
                    else -> { }
                }
                BlockState.ERROR -> showErrorDialog()
                else -> { }
            }
            // Without login the block dialog is skipped and the enquete dialog comes first; any
            // block state other than NONE just finishes.
            LoginState.NON_LOGIN -> when(blockState) {
                BlockState.NONE -> when(enqueteState) {
                    EnqueteState.ANSWER, EnqueteState.SETTING, EnqueteState.CANCEL -> {
                        finish()
                    }
                    EnqueteState.NONE -> showEnqueteDialog()
                    EnqueteState.ERROR -> showErrorDialog()
                    else -> { }
                }
                else -> finish()
            }
            LoginState.ERROR -> showErrorDialog()
            else -> { }
        }
    }

    // Compact if either the window width or height falls in the compact size class (in dp)
    private fun isCompactScreen(): Boolean {
        val metrics = WindowMetricsCalculator
            .getOrCreate().computeCurrentWindowMetrics(this)
        val bounds = metrics.bounds
        val displayMetrics = resources.displayMetrics

        // Pixels are converted to dp. Example: 1080 px at density 2.75 gives about 392.7 dp, which
        // is below 600, so the width is COMPACT.
        val width = bounds.width().toFloat() / displayMetrics.density
        val sizeClassWidth = if (width < 600) {
            ScreenSizeClass.COMPACT

        } else if (width < 840) {
            ScreenSizeClass.MEDIUM

        } else {
            ScreenSizeClass.EXPANDED
        }
        val height = bounds.height().toFloat() / displayMetrics.density
        // Height uses its own thresholds of 480 and 900 dp.
        val sizeClassHeight = if (height < 480) {
            ScreenSizeClass.COMPACT

        } else if (height < 900) {
            ScreenSizeClass.MEDIUM

        } else {
            ScreenSizeClass.EXPANDED
        }
        // Example: 1280x800 px at density 1 gives EXPANDED width and MEDIUM height, so the result
        // is false.
        return sizeClassWidth == ScreenSizeClass.COMPACT || sizeClassHeight == ScreenSizeClass.COMPACT
    }

    private fun dismissDialogs() {
        loadingDialog?.dismiss()
        blockDialog?.dismiss()
        enqueteDialog?.dismiss()
        errorDialog?.dismiss()
    }

    private fun showLoadingDialog() {
        val dialog = LoadingDialog()
        // The reference is kept so dismissDialogs can close this dialog once the status arrives.
        loadingDialog = dialog
        dialog.show(supportFragmentManager, TAG_LOADING)

        // The status request runs off the UI thread while the loading dialog is showing.
        val thread = Thread {
            requestFeedbackStatus()
        }
        thread.start()
    }

    private fun showPopupBlockDialog() {
        val dialog = BlockDialog(isDarkTheme, isCompact, blockListener)
        blockDialog = dialog
        dialog.show(supportFragmentManager, TAG_POPUP_BLOCK)
    }

    private fun showEnqueteDialog() {
        // The enquete choices come from the FeedbackData passed in the intent.
        val choices = feedbackData.getChoices()
        val dialog = EnqueteDialog(choices, isLoggedIn, isDarkTheme, isCompact, enqueteListener)
        enqueteDialog = dialog
        dialog.show(supportFragmentManager, TAG_ENQUETE)

    }

    private fun showErrorDialog() {
        // Tells the error dialog whether the block request was already started via onHidden.
        val isHidden = (blockState == BlockState.HIDDEN)
        val dialog = ErrorDialog(isDarkTheme, isHidden, isCompact, errorListener)
        errorDialog = dialog
        dialog.show(supportFragmentManager, TAG_ERROR)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener is looked up by the data's hashCode as a string. If the extra is missing,
        // the key becomes "0", but the null check below finishes the activity anyway.
        val data = intent.getSerializableExtra("FEEDBACK_DATA") as? FeedbackData
        val key = (data?.hashCode() ?: 0).toString()
        val listenerOrNull = ListenerStore.get(key)
        // Without both data and a listener there is nothing to show or report, so the activity
        // closes at once.
        if(data == null || listenerOrNull == null) {
            finish()
            return
        }
        feedbackData = data
        listener = listenerOrNull

        // Both flags default to false when the extra is absent.
        isLoggedIn = intent.getBooleanExtra("IS_LOGIN", false)
        isDarkTheme = intent.getBooleanExtra("IS_DARK_THEME", false)
        // Measured once per creation, so a resize that recreates the activity measures again.
        isCompact = isCompactScreen()

        feedbackApiClient = FeedbackApiClient(this, data)

        // On a first launch the states stay NONE, so showNextDialog starts with the loading dialog
        // and the status request.
        if(savedInstanceState != null) {
            loginState = (savedInstanceState.getSerializable("POPUP_LOGIN_STATE") as? LoginState) ?: LoginState.NONE
            blockState = (savedInstanceState.getSerializable("POPUP_BLOCK_STATE") as? BlockState) ?: BlockState.NONE
            enqueteState = (savedInstanceState.getSerializable("POPUP_ENQUETE_STATE") as? EnqueteState) ?: EnqueteState.NONE
        }
        showNextDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putSerializable("POPUP_LOGIN_STATE", loginState)
        outState.putSerializable("POPUP_BLOCK_STATE", blockState)
        outState.putSerializable("POPUP_ENQUETE_STATE", enqueteState)
    }

    // Reports the outcome of the popup to the listener once the activity is finishing
    override fun onDestroy() {
        super.onDestroy()
        // Recreation, for example on a configuration change, does not report; only a real finish
        // does.
        if(!isFinishing) {
            return
        }
        // This also covers the early finish in onCreate, where no listener was set.
        if(listener == null) {
            return
        }
        // SETTING reports the message and the feedback id; NONE or CANCEL report null; ANSWER and
        // ERROR report the message only.
        fun handleOpinion() {
            when(enqueteState) {
                EnqueteState.SETTING -> {
                    listener!!.onMessage("広告を一時的に非表示にしました")
                    listener!!.onFeedbackId(feedbackData.getId())
                }
                EnqueteState.NONE, EnqueteState.CANCEL -> listener!!.onMessage(null)
                else -> listener!!.onMessage("広告を一時的に非表示にしました")
            }
        }

        // Example: LOGIN with block HIDDEN and enquete SETTING reports the hidden-ad message and
        // then the feedback id.
        when(loginState) {
            LoginState.LOGIN -> when(blockState) {
                BlockState.NONE -> listener!!.onMessage(null)
                BlockState.OPINION -> handleOpinion()
                BlockState.SETTING -> {
                    listener!!.onMessage("広告を一時的に非表示にしました")
                    listener!!.onFeedbackId(feedbackData.getId())
                }
                BlockState.CANCEL -> listener!!.onMessage(null)
                BlockState.HIDDEN -> {
                    listener!!.onMessage("広告を非表示にしました")
                    if(enqueteState == EnqueteState.SETTING) {
                        listener!!.onFeedbackId(feedbackData.getId())
                    }
                }
                BlockState.ERROR -> listener!!.onMessage("広告を一時的に非表示にしました")
                else -> { }
            }
            LoginState.NON_LOGIN -> when(blockState) {
                BlockState.NONE -> handleOpinion()
                else -> listener!!.onMessage("広告を一時的に非表示にしました")
            }
            LoginState.ERROR -> listener!!.onMessage("広告を一時的に非表示にしました")
            LoginState.NONE -> listener!!.onMessage(null)
            else -> { }
        }
    }

    /**
     * Leaving the foreground for any reason ends the popup, and onDestroy then reports the current
     * states.
     */
    override fun onPause() {
        super.onPause()
        finish()
    }

    private val blockListener = object : PopupBlockCallback {
        // showNextDialog is not called here. The block dialog stays until feedbackApiBlockListener
        // answers.
        override fun onHidden() {
            blockState = BlockState.HIDDEN
            val thread = Thread {
                sendFeedback()
            }
            thread.start()
        }

        override fun onOpinion() {
            blockState = BlockState.OPINION
            showNextDialog()
        }

        override fun onSetting() {
            blockState = BlockState.SETTING
            showNextDialog()
        }

        override fun onCancel() {
            blockState = BlockState.CANCEL
            showNextDialog()
        }

        private fun sendFeedback() {
            feedbackApiClient.sendBlock(feedbackApiBlockListener)
        }
    }

    private val enqueteListener = object : PopupEnqueteCallback {
        // As with onHidden, the next step waits for the answer request's callback.
        override fun onAnswer(answer: Int) {
            enqueteState = EnqueteState.ANSWER
            val thread = Thread {
                sendAnswer(answer)
            }
            thread.start()
        }

        override fun onSetting() {
            enqueteState = EnqueteState.SETTING
            showNextDialog()
        }

        override fun onCancel() {
            enqueteState = EnqueteState.CANCEL
            showNextDialog()
        }

        private fun sendAnswer(answer: Int) {
            val request = FeedbackAnswerRequest(answer)
            feedbackApiClient.sendAnswer(request, feedbackApiEnqueteListener)
        }
    }

    private val errorListener = object : PopupErrorCallback {
        // Closing the error dialog always ends the popup.
        override fun onClose() {
            finish()
        }
    }

    // API callbacks arrive off the main thread; dialogs are updated only while resumed
    private val feedbackApiStatusListener = object : FeedbackStatusCallback {
        override fun onSuccess(
            code: Int?,
            response: FeedbackStatusResponse?
        ) {
            // isLogin wins when both flags are true. If neither flag is true, including when they
            // are null, loginState becomes ERROR.
            if(response != null) {
                loginState = when {
                    response.isLogin() == true -> LoginState.LOGIN
                    response.isNonLogin() == true -> LoginState.NON_LOGIN
                    else -> LoginState.ERROR
                }
            }
            if(response == null) {
                loginState = LoginState.ERROR
            }
            // repeatOnLifecycle runs the block each time the activity reaches RESUMED and suspends
            // it otherwise. runOnUiThread moves the dialog change onto the main thread.
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }

        override fun onFailure(code: Int?) {
            loginState = LoginState.ERROR
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }

        override fun onTimeout() {
            loginState = LoginState.ERROR
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }
    }

    private val feedbackApiBlockListener = object : FeedbackBlockApiCallback {
        // blockState stays HIDDEN, so showNextDialog moves on to the enquete dialog (or shows the
        // error dialog if the enquete already failed).
        override fun onSuccess(code: Int?) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }

        override fun onFailure(code: Int?) {
            // ERROR makes showNextDialog show the error dialog, and onDestroy reports the
            // temporary-hide message.
            blockState = BlockState.ERROR
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }

        override fun onTimeout() {
            blockState = BlockState.ERROR
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }
    }

    private val feedbackApiEnqueteListener = object : FeedbackEnqueteApiCallback {
        // Finishes directly; enqueteState is still ANSWER, so onDestroy reports the message for
        // that state.
        override fun onSuccess(code: Int?) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { finish() }
                }
            }
        }

        override fun onFailure(code: Int?) {
            // ERROR leads to the error dialog, which receives whether the block was hidden.
            enqueteState = EnqueteState.ERROR
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }

        override fun onTimeout() {
            enqueteState = EnqueteState.ERROR
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runOnUiThread { showNextDialog() }
                }
            }
        }
    }
}
