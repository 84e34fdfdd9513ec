/*
 * Log events for reaching weather through the quick tool.
 */
package app.weather

interface WeatherLogSender {
    fun logApproachFromQuickTool()
    fun logWebviewFromQuickTool()
    fun logQuickToolClick()
}
