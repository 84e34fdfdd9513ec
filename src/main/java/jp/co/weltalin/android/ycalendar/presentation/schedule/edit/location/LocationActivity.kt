/*
 * Lets the user search for a location, or pick one from history, and returns the choice to the
 * caller as an activity result. A LocationSearchPresenter, built in onCreate with this activity as
 * its view, receives the query text, submits and permission results. It answers through callbacks
 * that switch the container between a history fragment and a search fragment, or reveal an empty
 * view. View states and loading flags pass through BehaviorSubjects that the hosted fragments
 * observe. Touches outside the focused search box clear focus and hide the keyboard.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.InputFilter
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import androidx.core.app.ActivityCompat
import app.util.PermissionUtil
import io.reactivex.subjects.BehaviorSubject
import location.history.HistoryFragment
import location.history.HistoryView
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.customview.CustomSearchView
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.location.about.LocationSearchAboutWebViewActivity
import jp.co.weltalin.android.ycalendar.search.customview.LocationSearchNotSupportedMessageTextView
import app.schedule.location.ScheduleLocationFragment
import app.schedule.location.ScheduleLocationView
import presenter.LocationPresenter
import app.location.Location2

class LocationActivity : ToolbarActivity(),
    ScheduleEditLocationView,
    ScheduleLocationView.Host,
    HistoryView.ParentCallbacks {
    companion object {
        /**
         * The location may be null; the folder-type flag controls whether search is treated as
         * supported.
         */
        fun createIntent(
            context: Context,
            isSupportedFolderType: Boolean,
            location: Location2?
        ): Intent {
            return Intent(context, LocationActivity::class.java).apply {
                putExtra("extra_search_support_folder_type", isSupportedFolderType)
                putExtra("extra_search_location", location)
            }
        }
    }

    private lateinit var presenter: LocationPresenter

    private lateinit var searchView: CustomSearchView

    /**
     * Null until clearResults first inflates the stub, and then kept for reuse.
     */
    private var emptyView: View? = null

    /**
     * Keeps true only when the intent has no extras at all; if extras exist without this key,
     * getBoolean yields false.
     */
    private var isSupportedFolderType = true

    /**
     * A BehaviorSubject replays its latest value, so a fragment that subscribes after render was
     * called still gets the current state.
     */
    private val searchSubject: BehaviorSubject<ScheduleEditLocationView.ViewState> = BehaviorSubject.create<ScheduleEditLocationView.ViewState>()
    private val booleanSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Yields null when the extra is absent or holds another type.
     */
    override fun getSearchLocation(): Location2? =
        intent.extras?.getSerializable("extra_search_location") as? Location2

    /**
     * Reads the live query text; valid only after onCreate has assigned searchView.
     */
    val searchWord: String
        get() = searchView.getQuery().toString()

    /**
     * Registered while the activity is constructed, as the Activity Result API requires before the
     * activity is started.
     */
    private val permissionLauncher =
        registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
        ) { handlePermissionResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.location)
        searchView = findViewById(R.id.search_view)
        // Caps typed or pasted queries at 500 characters.
        searchView.setInputFilters(arrayOf(InputFilter.LengthFilter(500)))
        val calendarRepository =
            AppComponentFactory.createCalendarRepository(application)
        val logger = ScheduleEditLocationLogger(calendarRepository)
        val mapRepository =
            ServiceProvider.createAdRepositoryImpl(applicationContext)
        val permissionChecker =
            AppComponentFactory.createNotificationRepository(applicationContext)
        val schedulerProvider =
            PresenterFactory.createDefaultClock()
        presenter = LocationSearchPresenter(
            this,
            logger,
            mapRepository,
            permissionChecker,
            schedulerProvider
        )
        setToolbarForNoneTheme(null)
        setBackBtn(R.drawable.ico_pc_edit_story_24)

        // Must run before setupSearchView, whose listeners pass this flag to the presenter.
        intent.extras?.apply {
            isSupportedFolderType = getBoolean("extra_search_support_folder_type")
        }
        // Prefills the box with the existing location's name without submitting it, and focuses it
        // for editing.
        getSearchLocation()?.let {
            searchView.setQuery(it.name, false)
            searchView.requestQueryFocus()
        }
        setupSearchView()
    }

    override fun onResume() {
        super.onResume()
        // Tells the presenter about the support flag and the current query on every resume,
        // including the first one after onCreate.
        presenter.onSupportChecked(isSupportedFolderType, searchWord)
    }

    override fun observeLocationState(): BehaviorSubject<ScheduleEditLocationView.ViewState> {
        return searchSubject
    }

    override fun render(searchResult: ScheduleEditLocationView.ViewState) {
        searchSubject.onNext(searchResult)
    }

    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    /**
     * Both location permissions are requested together; whatever the outcome, the launcher's
     * callback runs handlePermissionResult.
     */
    override fun showMap() {
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * True only when the system would show a rationale for coarse location, which is when the user
     * denied it before without blocking further prompts.
     */
    override fun isMapVisible(): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    override fun onLocationSearchRequested() {
        PermissionUtil.openAppSettings(this)
    }

    override fun observeLoading(): BehaviorSubject<Boolean> {
        return booleanSubject
    }

    override fun setLoading(loading: Boolean) {
        booleanSubject.onNext(loading)
    }

    /**
     * A ViewStub leaves the hierarchy once inflated, so the inflated view is cached: a second
     * findViewById for the stub would return null. The help link listener is set again on every
     * call.
     */
    override fun clearResults() {
        searchView.requestQueryFocus()
        if (emptyView == null) {
            val emptyView: ViewStub? = findViewById(R.id.no_location_data)
            emptyView?.apply {
                this@LocationActivity.emptyView = this.inflate()
            }
        }
        emptyView?.run {
            visibility = View.VISIBLE
            findViewById<LocationSearchNotSupportedMessageTextView>(R.id.location_aika_search_not_supported_message).run {
                linkClickListener = {
                    presenter.onHelpLinkClicked()
                }
            }
        }
    }

    override fun showEmptyMessage() {
        searchView.requestQueryFocus()
        // Replacing the container swaps out the search fragment. The tag check avoids recreating
        // history when it is already shown.
        if ((supportFragmentManager.findFragmentByTag("tag_location_search_history") as HistoryFragment?) == null) {
            val fragment = HistoryFragment.create()
            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                fragment,
                "tag_location_search_history"
            ).commit()
        }
    }

    override fun showSearching() {
        // Mirrors showEmptyMessage: it swaps history for the search fragment only when the search
        // fragment is not already present.
        if ((supportFragmentManager.findFragmentByTag("tag_location_search") as ScheduleLocationFragment?) == null) {
            val fragment = ScheduleLocationFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                fragment,
                "tag_location_search"
            ).commit()
        }
    }

    override fun hideList() {
        searchView.clearFocus()
    }

    override fun onHistoryItemSelected(location: Location2?) {
        returnLocation(location)
    }

    /**
     * Finishes without calling setResult, so the caller gets RESULT_CANCELED.
     */
    override fun onHistoryCleared() {
        finish()
    }

    override fun showHelp() {
        startActivity(LocationSearchAboutWebViewActivity.createIntent(this@LocationActivity))
    }

    /**
     * The location may be null, and the result is still reported as RESULT_OK.
     */
    private fun returnLocation(location: Location2?) {
        val i = Intent()
        i.putExtra("request_location", location)
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    private fun setupSearchView() {
        searchView.enableForceSubmit()
        searchView.setImeOption(EditorInfo.IME_ACTION_DONE)
        searchView.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            onSearchFocusChanged(
                view,
                hasFocus
            )
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Every keystroke reaches the presenter; returning true marks the event as handled.
            override fun onQueryTextChange(s: String): Boolean {
                presenter.onSearchWordChanged(s, isSupportedFolderType)
                return true
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                presenter.onSearchSubmitted(s, isSupportedFolderType)
                return true
            }
        })
        val hint = resources.getString(R.string.location_search_input_hint)
        searchView.setHint(hint)
    }

    /**
     * Shows the soft keyboard only when focus is gained; losing focus does nothing here.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val imm =
                applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, 0)
        }
    }

    /**
     * 入力領域の外がタッチされたか判定する.
     *
     * @param event 画面タッチイベント
     * @return true : SearchViewにフォーカスあり かつ 入力領域外のタッチ, false : 上記以外
     */
    private fun isTouchOutsideSearchView(event: MotionEvent): Boolean {
        if (!searchView.hasFocus()) {
            return false
        }

        // getGlobalVisibleRectを使用してRectを取得する
        val v = Rect()
        searchView.getGlobalVisibleRect(v)
        // Coordinates are truncated to whole pixels so they can be tested against the integer
        // rectangle.
        val x = event.x.toInt()
        val y = event.y.toInt()
        return !v.contains(x, y)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Acts only at the start of a gesture; move and up events pass straight through.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus ?: return super.dispatchTouchEvent(event)
            if (isTouchOutsideSearchView(event)) {
                // Focus is cleared before the keyboard is hidden. The event still goes to super
                // afterwards, so the touched view still receives the tap.
                view.clearFocus()
                val manager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun handlePermissionResult(permissions: Map<String, Boolean>) {
        // The grant map is ignored: the presenter re-runs the search with the current query and
        // flag, and checks permissions itself.
        presenter.onSearchRequested(isSupportedFolderType, searchWord)
    }
}
