/*
 * Implements MigrationLogger by sending one checkpoint event per user action, tagged "tap" for
 * buttons and links. It registers the promotion-launch screen with the widget updater when
 * constructed. onShown refreshes that widget data and sends a "show" event.
 */
package fenbetia

import app.analytics.ScreenName
import app.log2.EventCode
import app.log2.EventLogger
import app.calendar.api.WidgetUpdater

class PromotionLogger(private val logRepository: WidgetUpdater) : MigrationLogger {

    init {
        logRepository.setWidgetData(ScreenName.PROMOTION_YJAPPCALENDAR_LAUNCH)
    }

    override fun onCloseButtonClicked() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.PROMO_YJAPP_CLOSE_BUTTON, "tap")
    }

    /**
     * MigrationPresenter calls this from onResume, so both the refresh and the event repeat on
     * each resume.
     */
    override fun onShown() {
        logRepository.refreshWidget()
        EventLogger.sendCheckPointEventOrDefault(EventCode.ErrorCode.PROMO_YJAPP_VIEW, "show")
    }

    override fun onMoveClicked() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.PROMO_YJAPP_MOVE_BUTTON, "tap")
    }

    override fun onHelpClicked() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.PROMO_YJAPP_HELP_LINK, "tap")
    }

    override fun onInformationClicked() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.PROMO_YJAPP_INFORMATION_LINK, "tap")
    }

    override fun onBackKeyPressed() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.PROMO_YJAPP_BACK_KEY, "tap")
    }
}
