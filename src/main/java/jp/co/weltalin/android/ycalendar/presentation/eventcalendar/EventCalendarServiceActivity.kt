/*
 * Lists the event calendar services in a RecyclerView and opens their group screens, a progress
 * dialog and an error dialog when the presenter calls back. onCreate sets up the list, creates the
 * presenter with this activity as its view, and then asks it to open the settings and load the
 * services. The presenter then drives the screen through the view callbacks below. The progress
 * dialog is found again by its fragment tag, so showing and dismissing it work together through
 * that tag. The error dialog is built with request code 1, and onDialogResult matches that code to
 * close the activity.
 */
package jp.co.weltalin.android.ycalendar.presentation.eventcalendar

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity
import kotlin.math.roundToInt
import progress.ProgressDialogFragment
import servicesetting.ServiceAdapter as ServiceListFooterAdapter
import servicesetting.ServiceListView
import servicesetting.ServicePresenterContract
import ui.dialog.BaseDialogFragment
import ui.dialog.CustomDialogFragment

class EventCalendarServiceActivity : ToolbarActivity(), ServiceListView, BaseDialogFragment.ResultListener {

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, EventCalendarServiceActivity::class.java)
    }

    /**
     * Assigned in onCreate and used again in showServiceList.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Set in onCreate before any presenter call, because every callback here that uses it assumes
     * it is initialized.
     */
    private lateinit var presenter: ServicePresenterContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_list)
        setToolbar(resources.getString(R.string.line_schedule_service_toolbar_title))
        setBackBtn()
        recyclerView = findViewById(R.id.recycler_view_event_calendar_add_common)
        // The divider is drawn between rows of every adapter in the ConcatAdapter, including the
        // section headers and the footer.
        recyclerView.addItemDecoration(EventCalendarServiceActivity.DividerItemDecoration(this))
        recyclerView.setHasFixedSize(true)

        // The presenter gets this activity as its view, so it must exist before the two calls
        // below, which can call back into showEmpty, showServiceList and the other view methods.
        presenter = PresenterFactory.createRoutePresenter(this.application, this)
        presenter.openServiceSettings()
        presenter.loadServices()
    }

    /**
     * Passes each subscription from the presenter to clearDisposableOnDestroy.
     */
    override fun setDisposable(disposable: io.reactivex.disposables.Disposable) {
        clearDisposableOnDestroy(disposable)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        presenter.onPermissionDenied()
    }

    /**
     * Dismisses the progress dialog if it is shown, and does nothing if not. The cast throws if
     * some other fragment type uses this tag.
     */
    override fun showServiceCleared() {
        supportFragmentManager
                .findFragmentByTag("tag_progress_dialog")
                ?.let { it as ProgressDialogFragment }
                ?.let { dialog -> dialog.dismissAllowingStateLoss() }
    }

    override fun showEmpty() {
        // Only show the progress dialog when it is not already shown
        supportFragmentManager
                .findFragmentByTag("tag_progress_dialog")
                ?.let { it as ProgressDialogFragment }
                ?.let {
                    // Leaves the method early, so a second call while loading never stacks a
                    // second dialog.
                    return
                }

        // Uses the same tag that showServiceCleared looks up to dismiss it.
        val builder = ProgressDialogFragment.ProgressDialogBuilder()
        builder.setMessage(getString(R.string.network_load_text))
        val dialog = builder.build()
        dialog.showDialog(supportFragmentManager, "tag_progress_dialog")
    }

    override fun hideLoading() {
        // Shows a blocking error dialog with only a close button. Request code 1 sends the result
        // back to onDialogResult, which finishes the activity, and showNow adds the fragment at
        // once.
        CustomDialogFragment.DialogBuilder()
            .setTitle(getString(R.string.dialog_network_error_title))
            .setMainMessageWithHtml(getString(R.string.dialog_network_error_body))
            .setPositiveButtonText(getString(R.string.close))
            .hideNegativeButton()
            .setCancelable(false)
            .build(1)
            .showNow(supportFragmentManager, "tag_error_dialog")
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Any result for request code 1 closes the screen, whatever resultCode or data it has.
        // Other codes are ignored.
        when (requestCode) {
            1 -> {
                finish()
            }
        }
    }

    /**
     * Opens the group detail screen for one service, passing its id, name and groups through the
     * intent.
     */
    override fun showEventSetting(serviceId: EventCalendarServiceMaster.ServiceId, serviceName: String, groups: List<EventCalendarServiceMaster.Group>) {
        startActivity(
            EventCalendarGroupDetailActivity.createIntent(this, serviceId, serviceName, groups)
        )
    }

    /**
     * Opens the group list screen for a service that has several groups.
     */
    override fun showMultiEventSetting(serviceId: EventCalendarServiceMaster.ServiceId, serviceName: String, groups: List<EventCalendarServiceMaster.Group>) {
        startActivity(
            EventCalendarGroupActivity.createIntentForService(this, serviceId, serviceName, groups)
        )
    }

    override fun showDisabledNotice() {
        // finish activity
        finish()
    }

    override fun showServiceList(shouldShowNewIconList: List<EventCalendarServiceMaster.ServiceId>) {

        // Every row tap sends the service id, plus whether that id is in the list of services
        // marked new, to the presenter.
        val toggleFunction: (EventCalendarServiceMaster.ServiceId) -> Unit = { serviceId ->
            presenter.onServiceToggled(serviceId, shouldShowNewIconList.contains(serviceId))
        }
        val spotsSection = SectionAdapter.Section(getString(R.string.event_calendar_service_section_sports))
        val spotsSectionAdapter = SectionAdapter(spotsSection)
        val lifeStyleSection = SectionAdapter.Section(getString(R.string.event_calendar_service_section_life_style))
        val lifeStyleSectionAdapter = SectionAdapter(lifeStyleSection)
        // Rows appear in this order: the life style header, the OTOKU service, the sports header,
        // the three sports services, then the footer. Both service adapters get the same toggle
        // callback, wrapped in different function classes.
        recyclerView.adapter = ConcatAdapter(
            lifeStyleSectionAdapter,
            ServiceAdapter(buildOtokuGroups(shouldShowNewIconList), ServiceClickFunction(toggleFunction)),
            spotsSectionAdapter,
            ServiceAdapter(buildSportsGroups(shouldShowNewIconList), ServiceSelectFunction(toggleFunction)),
            ServiceListFooterAdapter()
        )
    }

    /**
     * Each Service gets the new flag when its id is in shouldShowNewIconList. For example, a list
     * holding only JLEAGUE marks only the second row.
     */
    private fun buildSportsGroups(shouldShowNewIconList: List<EventCalendarServiceMaster.ServiceId>): List<ServiceAdapter.Service> {
        return listOf(
            ServiceAdapter.Service(EventCalendarServiceMaster.ServiceId.NPB, getString(R.string.event_calendar_service_npb), getString(R.string.event_calendar_service_npb_sub_text), R.drawable.ic_withlogo_baseball, shouldShowNewIconList.contains(EventCalendarServiceMaster.ServiceId.NPB)),
            ServiceAdapter.Service(EventCalendarServiceMaster.ServiceId.JLEAGUE, getString(R.string.event_calendar_service_jleague), getString(R.string.event_calendar_service_jleague_sub_text), R.drawable.ic_withlogo_soccer, shouldShowNewIconList.contains(EventCalendarServiceMaster.ServiceId.JLEAGUE)),
            ServiceAdapter.Service(EventCalendarServiceMaster.ServiceId.WORLDSOCCER, getString(R.string.event_calendar_service_worldsoccer), getString(R.string.event_calendar_service_worldsoccer_sub_text), R.drawable.ic_withlogo_soccerball, shouldShowNewIconList.contains(EventCalendarServiceMaster.ServiceId.WORLDSOCCER)),
        )
    }

    /**
     * Builds a single-entry list under the life style section, flagged the same way as the sports
     * entries.
     */
    private fun buildOtokuGroups(shouldShowNewIconList: List<EventCalendarServiceMaster.ServiceId>): List<ServiceAdapter.Service> {
        return listOf(
            ServiceAdapter.Service(EventCalendarServiceMaster.ServiceId.OTOKU, getString(R.string.event_calendar_service_otoku), getString(R.string.event_calendar_service_otoku_sub_text), R.drawable.ic_withlogo_restaurant, shouldShowNewIconList.contains(EventCalendarServiceMaster.ServiceId.OTOKU)),
        )
    }

    /**
     * Draws the theme's list divider along the bottom edge of each row except the last. It adds no
     * item offsets, so the divider sits inside the row's decorated bounds.
     */
    class DividerItemDecoration(private val context: Context) : RecyclerView.ItemDecoration() {

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val attrs = arrayOf(android.R.attr.listDivider)

            // The theme is read again on every draw, and the typed array is recycled before the
            // drawable is used.
            val a = context.obtainStyledAttributes(attrs.toIntArray())
            val divider = a.getDrawable(0)
            a.recycle()
            // If the theme defines no list divider, nothing is drawn.
            if (divider == null) {
                return
            }

            val bounds = Rect()
            c.save()

            val left: Int
            val right: Int
            // With clipToPadding, the dividers span only the padded area and are clipped to it.
            // Otherwise they run the full width.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                c.clipRect(
                    left,
                    parent.paddingTop,
                    right,
                    parent.height - parent.paddingBottom
                )
            } else {
                left = 0
                right = parent.width
            }

            // No divider below the last child
            for (i in 0 until parent.childCount - 1) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, bounds)

                // Adding the rounded translationY lets the divider follow rows that are animating.
                // For example, a bounds bottom of 200 with translationY 4.6 gives 205.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                // With that bottom of 205 and a divider 2 px high, the divider covers 203 to 205.
                val top = bottom - divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
            }

            // Restores the canvas saved above, so the clip does not carry over to later drawing.
            c.restore()
        }
    }

}
