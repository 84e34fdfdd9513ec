/*
 * Stores each weather report received in a shared holder, overwriting the previous one.
 */
package app.calendar.listener

import kotlin.jvm.internal.Ref
import weather4.WeatherReport

internal class WeatherReportCapture(private val result: Ref.ObjectRef<WeatherReport?>) : (WeatherReport) -> Unit {
    override fun invoke(report: WeatherReport) {
        result.element = report
    }
}
