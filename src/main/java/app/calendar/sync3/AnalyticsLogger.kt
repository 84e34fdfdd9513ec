/*
 * Forwards screen, event and start calls made through the WidgetUpdater interface to two analytics
 * clients, and returns the token from the TokenProvider. Screen views go to the EventLogger with
 * newly built custom parameters, and page views go to the PageViewTracker.
 */
package app.calendar.sync3

import app.analytics.AnalyticsEvent
import app.analytics.ScreenName
import analytics.PageViewTracker
import analytics.AnalyticsSuiteApi
import app.calendar.api.WidgetUpdater
import device2.TokenProvider
import jp.co.weltalin.android.ycalendar.data.source.api.log.CustomParameterBuilder

internal class AnalyticsLogger(
    private val yahooAnalyticsSuiteApi: AnalyticsSuiteApi,
    private val yahooAnalyticsApi: analytics.EventLogger,
    private val customParameterBuilder: CustomParameterBuilder,
    private val userActionLoggerApi: PageViewTracker,
    private val deviceLogSource: TokenProvider
) : WidgetUpdater {

    override fun refreshWidget() {
        // The custom parameters are built again on each call, so each screen view carries the
        // values current at that moment.
        yahooAnalyticsApi.logScreenView(customParameterBuilder.build())
        userActionLoggerApi.sendPageView()
    }

    override fun setWidgetData(screenName: ScreenName) {
        yahooAnalyticsApi.setScreenName(screenName.value, screenName.noInteraction)
        userActionLoggerApi.setScreenData(screenName.value, screenName.spaceId, screenName.noPv)
    }

    override fun clearWidget() {
        yahooAnalyticsApi.logScreenView(customParameterBuilder.build())
        // Does the same as refreshWidget, except that the page view goes out through
        // sendPageViewImmediately instead of sendPageView.
        userActionLoggerApi.sendPageViewImmediately()
    }

    override fun getWidgetName(): String? {
        // A null token is returned unchanged.
        return deviceLogSource.getToken()
    }

    override fun setWidgetState(eventParam: AnalyticsEvent) {
        // Category and action are lower-cased only when present; a null one is passed on as null.
        yahooAnalyticsApi.logEvent(
            eventParam.getCategory()?.toLowerName(),
            eventParam.getAction()?.toLowerName(),
            eventParam.getEventName(),
            eventParam.getValue(),
            customParameterBuilder.build()
        )
    }

    override fun start() {
        userActionLoggerApi.start()
    }
}
