/*
 * Lets the user choose a background color, a text color and a background transparency for one
 * home-screen widget, previews them live, and writes them back to that widget. onCreate marks the
 * result as cancelled, builds the views through the subclass layout, and then resolves the widget
 * id and saved alpha from the launching intent. If an id is found, both colors are fetched off the
 * main thread and delivered on the main thread, and only then are the preview and pickers wired
 * up. The complete button stores the choices, records the host's size options, pushes the
 * subclass's RemoteViews and returns the id with RESULT_OK.
 */
package app.widget.config

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.SeekBar
import android.widget.TextView
import app.display.toColorInt
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import scheduler.SchedulerProvider
import app.widget.CalendarDialog
import app.widget.WidgetUtils
import ads.widget.color.WidgetColorMaster
import ads.widget.color.WidgetId
import app.calendar.api.ColorRepository
import schedule.service.WidgetSettingsSource
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import jp.co.weltalin.android.ycalendar.ui.ColorImageView

/**
 * Subclasses supply the layout, the RemoteViews to push and the size key that, with the numeric
 * id, forms the WidgetId the colors are stored under.
 */
abstract class WidgetColorConfigActivity : ToolbarActivity() {
    protected lateinit var alphaSeekBar: SeekBar
    protected lateinit var backColorCell: ColorImageView
    protected lateinit var textColorCell: ColorImageView
    protected lateinit var sampleBack: ImageView
    protected lateinit var sampleText: ImageView

    private lateinit var widgetBgColor: WidgetColorMaster
    private lateinit var widgetTextColor: WidgetColorMaster
    protected lateinit var appWidgetId: WidgetId
    private lateinit var colorService: WidgetSettingsSource
    /**
     * Treated as a percentage by the preview conversion and stored as is; 50 is the default when
     * nothing is saved.
     */
    private var alpha = 50
    private lateinit var colorRepository: ColorRepository
    private lateinit var schedulerProvider: SchedulerProvider

    protected abstract fun buildRemoteViews(): RemoteViews
    protected abstract fun initLayout()
    protected abstract fun getWidgetColorKey(): WidgetId.Size

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the cancelled result first means every early exit reports cancellation to the
        // host, unless applyWidgetAndFinish replaces it.
        setResult(Activity.RESULT_CANCELED)
        colorRepository = AppComponentFactory.createHolidayRepository(applicationContext)
        colorService = ServiceProvider.createAdLoader(applicationContext)
        schedulerProvider = PresenterFactory.createDefaultClock()
        initViews()
        // initAppWidgetId returns true when no usable id was found, so that branch closes the
        // screen without loading anything.
        if (!initAppWidgetId()) {
            loadWidgetColors()
        } else {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs whenever the screen leaves the foreground, including after finish, so every widget
        // is redrawn with whatever was saved.
        WidgetUtils.refreshAllWidgets(this)
    }

    private fun applyWidgetAndFinish() {
        // An id of 0 skips saving, and the result stays cancelled.
        if (appWidgetId.id != 0) {
            saveWidgetColors()
            val appWidgetManager = AppWidgetManager.getInstance(this)
            val id = appWidgetId.id
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId.id)
            // The host's current size options are stored before the widget is updated with freshly
            // built views.
            WidgetUtils.saveSizeFromOptions(this, id, options)
            appWidgetManager.updateAppWidget(appWidgetId.id, buildRemoteViews())
            val intent = Intent()
            intent.putExtra("appWidgetId", appWidgetId.id)
            // The host expects the widget id echoed back under "appWidgetId".
            setResult(Activity.RESULT_OK, intent)
        }
        finish()
    }

    private fun loadSavedAlpha(): Int {
        return colorRepository.getWidgetColorId(appWidgetId)
    }

    private fun initViews() {
        initLayout()
        setToolbar("ウィジェット設定")
        sampleText = findViewById<View>(R.id.img_text) as ImageView
        sampleBack = findViewById<View>(R.id.img_back) as ImageView
        alphaSeekBar = findViewById<View>(R.id.widget_alpha_seek) as SeekBar
        backColorCell = findViewById<View>(R.id.color_back) as ColorImageView
        textColorCell = findViewById<View>(R.id.color_text) as ColorImageView
        val completeButton = toolbar.findViewById<View>(R.id.complete) as TextView
        completeButton.setTextColor(ThemeManager.createTwoToneColorStateList(this, 0xff))
        completeButton.setOnClickListener {
            // The colors arrive asynchronously, and saving reads both lateinit fields, so taps
            // before loading completes are ignored.
            if (!::widgetBgColor.isInitialized || !::widgetTextColor.isInitialized) return@setOnClickListener
            applyWidgetAndFinish()
        }
        val cancelButton = toolbar.findViewById<View>(R.id.cancel) as TextView
        cancelButton.setTextColor(ThemeManager.createTwoToneColorStateList(this, 0xff))
        cancelButton.setOnClickListener { finish() }
    }

    private fun loadWidgetColors() {
        val disposable = colorService.getWidgetSettings(appWidgetId)
            .subscribeOn(schedulerProvider.io()).observeOn(
                schedulerProvider.mainThread())
            .subscribe(
                {
                    this.widgetBgColor = it.first
                    this.widgetTextColor = it.second
                    this.setupViews()
                }, {
                    ErrorReporter.report(it)
                    EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.WIDGET_BUZZ_SETTING_GET_WIDGET_COLOR_ERR, throwable = it)
                    this.finish()
                }
            )
        // Ties the subscription to the activity's destroy so a late result does not touch a
        // destroyed screen.
        clearDisposableOnDestroy(disposable)
    }

    /**
     * Also sets appWidgetId and alpha as side effects; getWidgetColorKey must already answer here,
     * because this runs during onCreate.
     */
    private fun initAppWidgetId(): Boolean {
        var empty = true
        val extras = getIntent().getExtras()
        if (extras != null) {
            var id = extras.getInt("appWidgetId", 0)
            if (id == 0) {
                // The id is looked up first under "appWidgetId" and then under "conf_widgetId"; 0
                // under both counts as no id.
                id = extras.getInt("conf_widgetId", 0)
                if (id == 0) {
                    return true
                }
            }

            appWidgetId = WidgetId(id, getWidgetColorKey())
            // A stored value of -1 means nothing was saved for this widget.
            var alpha = loadSavedAlpha()
            // -1 falls back to the default transparency
            if (alpha == -1) {
                alpha = 50
            }

            this.alpha = alpha
            empty = false
        }

        return empty
    }

    private fun saveWidgetColors() {
        colorRepository.updateWidget(appWidgetId, widgetBgColor, widgetTextColor, alpha)
    }

    private fun setupAlphaSeekBar() {
        // The listener is attached only after this call, so the preview for the initial value is
        // set by hand on the next line.
        alphaSeekBar.setProgress(this.alpha)
        // Converts the percentage to a 0–255 image alpha with integer division, e.g. 50 gives
        // 12750/100 = 127 and 100 gives 255.
        sampleBack.setImageAlpha((this.alpha * 255) / 100)
        alphaSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so programmatic progress changes also update alpha and
                // the preview.
                alpha = seekBar.getProgress()
                sampleBack.setImageAlpha((alpha * 255) / 100)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    private fun setupBackColor() {
        val backColor = widgetBgColor.rgb
        // The stored rgb value is turned into a color int that tints the background preview image.
        val colorInt = backColor.toColorInt()
        sampleBack.setColorFilter(colorInt)
        backColorCell.setColor(widgetBgColor)
        // Each call replaces the previous click listener. After a pick, the method calls itself
        // again to refresh the preview and the cell, and a null selection leaves the color
        // unchanged.
        backColorCell.setOnClickListener {
            val color = widgetBgColor
            val listener = object : CalendarDialog.OnColorSelectListener {
                override fun onSelected(selectedColor: WidgetColorMaster?) {
                    if (selectedColor != null) {
                        widgetBgColor = selectedColor
                        setupBackColor()
                    }
                }
            }
            CalendarDialog.show(this, color, "背景色", listener)
        }
    }

    /**
     * Mirrors setupBackColor for the text color, tinting the text preview image instead.
     */
    private fun setupTextColor() {
        val textColor = widgetTextColor.rgb
        val colorInt = textColor.toColorInt()
        sampleText.setColorFilter(colorInt)
        textColorCell.setColor(widgetTextColor)
        textColorCell.setOnClickListener {
            val color = widgetTextColor
            val listener = object : CalendarDialog.OnColorSelectListener {
                override fun onSelected(selectedColor: WidgetColorMaster?) {
                    if (selectedColor != null) {
                        widgetTextColor = selectedColor
                        setupTextColor()
                    }
                }
            }
            CalendarDialog.show(this, color, "文字色", listener)
        }
    }

    /**
     * Called only from the load success callback, because all three steps read the loaded colors.
     */
    private fun setupViews() {
        setupAlphaSeekBar()
        setupBackColor()
        setupTextColor()
    }

    companion object
}
