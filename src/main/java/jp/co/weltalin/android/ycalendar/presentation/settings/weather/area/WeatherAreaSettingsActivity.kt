/*
 * Lets the user pick a weather area in two steps, first a prefecture and then a city. The
 * presenter decides which list to show, and this activity renders the lists and forwards taps.
 * Both lists live in separate scroll views: showPrefectureList and showCities switch which one is
 * visible and retitle the toolbar. Picking a city opens a confirm dialog that carries the chosen
 * area; on OK, the area goes back to the presenter through onDialogResult. The back key and doBack
 * both defer to the presenter. The presenter can then call showPrefectureList, showAreaList
 * (finish) or finishWithResult (open the tutorial, then finish).
 */
package jp.co.weltalin.android.ycalendar.presentation.settings.weather.area

import app.analytics.ScreenName
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.presentation.tutorial.TutorialActivity
import app.tracking.SensBeaconLogger
import weather4.WeatherArea
import weather4.WeatherArea.Prefecture
import app.weather.area.CustomWeatherLogger
import app.weather.area.WeatherAreaCallback
import app.weather.area.WeatherAreaPresenter
import app.weather.area.WeatherAreaView

class WeatherAreaSettingsActivity : ToolbarActivity(),
    BaseDialogFragment.ResultListener,
    WeatherAreaView {
    /**
     * The field is typed as the callback interface; a WeatherAreaPresenter is assigned in onCreate
     * before any view is bound.
     */
    private lateinit var presenter: WeatherAreaCallback

    private lateinit var prefectureScrollView: ScrollView
    private lateinit var prefectureLayout: LinearLayout
    private lateinit var cityScrollView: ScrollView
    private lateinit var cityLayout: LinearLayout
    private var tutorialFlag: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is true only when the activity is started through createFromTutorialIntent.
        tutorialFlag = intent.getBooleanExtra(TUTORIAL_FLG, false)
        // clClient is assigned before CustomWeatherLogger is built, because the logger takes it as
        // its first argument.
        clClient = SensBeaconLogger(applicationContext, "setting.weather")
        // The repository is tagged with the weather settings screen name before it is passed to
        // the logger.
        val repository = AppComponentFactory.createCalendarRepository(application).apply {
            setWidgetData(ScreenName.SETTING_WEATHER)
        }
        val customWeatherLogger = CustomWeatherLogger(clClient, repository)
        presenter = WeatherAreaPresenter(
            this,
            customWeatherLogger,
            ServiceProvider.createAdReporter(applicationContext),
            AppComponentFactory.createSearchRepository(applicationContext),
            AppComponentFactory.createLogRepository()
        )

        setContentView(R.layout.activity_weather_city_list)
        setToolbar(resources.getString(R.string.setting_weather_area_title))
        setBackBtn()
        // Views are bound before onViewReady, because any view call the presenter makes from there
        // would touch the lateinit layouts.
        bindViews()
        presenter.onViewReady()
    }

    private fun bindViews() {
        prefectureScrollView = findViewById(R.id.scroll_weather_local_prefecture)
        prefectureLayout = findViewById(R.id.layout_weather_local_prefecture)
        cityScrollView = findViewById(R.id.scroll_weather_local_city)
        cityLayout = findViewById(R.id.layout_weather_local_city)
    }

    @SuppressLint("InflateParams")
    private fun createPrefectureView(prefecture: Prefecture): View {
        val listItemTitle = prefecture.name
        val layoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The row is inflated with a null parent, so the item root's layout params are not
        // applied; that is why the InflateParams lint warning is suppressed.
        val layout = layoutInflater.inflate(R.layout.item_weather_area, null) as ViewGroup
        val weatherText = layout.findViewById<TextView>(R.id.weather_text)
        weatherText.text = listItemTitle
        val areaLayout = layout.findViewById<LinearLayout>(R.id.weather_area_list)
        areaLayout.setOnClickListener {
            presenter.onPrefectureSelected(prefecture)
        }
        return layout
    }

    @SuppressLint("InflateParams")
    private fun createCityView(weatherArea: WeatherArea): View {
        val listItemTitle = weatherArea.city.name
        val layoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout =
            layoutInflater.inflate(R.layout.item_weather_area, null) as ViewGroup
        val weatherText = layout.findViewById<TextView>(R.id.weather_text)
        weatherText.text = listItemTitle
        val areaLayout = layout.findViewById<LinearLayout>(R.id.weather_area_list)
        areaLayout.setOnClickListener {
            presenter.onAreaSelected(weatherArea)
        }
        return layout
    }

    /**
     * Only the back key is consumed and sent to the presenter. Every other key returns false
     * without calling super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.onBackPressed()
            return true
        }
        return false
    }

    override fun showPrefectureList() {
        setToolbar(resources.getString(R.string.setting_weather_area_title))
        prefectureScrollView.visibility = View.VISIBLE
        cityScrollView.visibility = View.GONE
    }

    /**
     * The container is cleared first, so repeated calls replace the rows instead of appending
     * them. An empty list leaves the area blank, and visibility is not changed here.
     */
    override fun showPrefectures(prefectureList: List<Prefecture>) {
        prefectureLayout.removeAllViews()
        prefectureList.forEach {
            prefectureLayout.addView(createPrefectureView(it))
        }
    }

    /**
     * The prefecture rows stay built but hidden, so showPrefectureList can bring them back without
     * rebuilding. The city rows are rebuilt on every call.
     */
    override fun showCities(weatherAreaList: List<WeatherArea>) {
        setToolbar(resources.getString(R.string.setting_weather_city_title))
        prefectureScrollView.visibility = View.GONE
        cityScrollView.visibility = View.VISIBLE
        cityLayout.apply {
            removeAllViews()
            weatherAreaList.forEach {
                cityLayout.addView(createCityView(it))
            }
        }
    }

    /**
     * The pending choice is kept only in the dialog's extra bundle, under EXTRA_KEY_WEATHER_AREA,
     * which is the same key onDialogResult reads. The area name fills the placeholder in the HTML
     * message.
     */
    override fun setSelectedArea(weatherArea: WeatherArea) {
        val ctx = applicationContext
        val args = arrayOf(weatherArea.areaName)
        val extraData = Bundle().apply {
            putSerializable(EXTRA_KEY_WEATHER_AREA, weatherArea)
        }

        CustomDialogFragment.Builder()
            .setTitle(ctx.resources.getString(R.string.dialog_weather_area_select_title))
            .setMainMessageWithHtml(
                ctx.getString(R.string.dialog_weather_area_select_text, *args)
            )
            .setPositiveButtonText(ctx.getString(R.string.label_ok))
            .setNegativeButtonText(ctx.getString(R.string.label_cancel))
            .setCancelable(true)
            .setExtraData(extraData)
            .build(REQUEST_CODE_WEATHER_AREA_CONFIRM)
            .showNow(supportFragmentManager, DIALOG_TAG_WEATHER_AREA_CONFIRM)
    }

    override fun doBack() {
        presenter.onBackPressed()
    }

    override fun showAreaList() {
        finish()
    }

    override fun finishWithResult() {
        startActivity(TutorialActivity.createIntent(this))
        finish()
    }

    override fun isAreaAlreadySet(): Boolean = tutorialFlag

    /**
     * The city-list state is derived from view visibility rather than a separate field, so it
     * always matches the last showCities or showPrefectureList call.
     */
    override fun isShowingAreaList(): Boolean = cityScrollView.visibility == View.VISIBLE

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        when (requestCode) {
            REQUEST_CODE_WEATHER_AREA_CONFIRM -> {
                // A null bundle or a value of another type yields null, and that null is still
                // passed to onAreaDecided on OK. Any other result code drops the area.
                val area: WeatherArea? = data?.getSerializable(EXTRA_KEY_WEATHER_AREA) as? WeatherArea
                if (resultCode == RESULT_OK) {
                    presenter.onAreaDecided(area)
                }
            }
        }
    }

    companion object {
        private const val TUTORIAL_FLG = "TUTORIAL_FLG"
        private const val EXTRA_KEY_WEATHER_AREA = "extra_key_weather_area"
        private const val DIALOG_TAG_WEATHER_AREA_CONFIRM = "dialog_tag_weather_area_confirm"
        private const val REQUEST_CODE_WEATHER_AREA_CONFIRM = 0

        fun createIntent(context: Context): Intent =
            Intent(context, WeatherAreaSettingsActivity::class.java)

        /**
         * This sets the extra that onCreate reads into tutorialFlag. createIntent leaves the extra
         * absent, so the default of false applies.
         */
        fun createFromTutorialIntent(context: Context): Intent =
            Intent(context, WeatherAreaSettingsActivity::class.java).also {
                it.putExtra(TUTORIAL_FLG, true)
            }
    }

    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        clearDisposableOnDestroy(disposable)
    }
}
