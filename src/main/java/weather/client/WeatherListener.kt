/*
 * Callback pair reporting whether a weather URL request succeeded or failed.
 */
package weather.client

interface WeatherListener {
    /** リクエスト完了時に呼ばれる */
    public fun onSuccess()
    /** リクエスト失敗時に呼ばれる */
    public fun onError(e: Exception)
}
