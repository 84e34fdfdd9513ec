/*
 * Screen with no layout of its own that drives a weather presenter. onCreate creates the presenter
 * and reports a quick tool click. onResume refreshes the pending URI from the intent extras and
 * then notifies the presenter. The presenter calls back to open a web view, to finish, or to
 * return to the start screen. It can also ask loadSavedUri to request weather for a URI, and the
 * result of that request is fed back to it. Disposables it hands over are held until onDestroy.
 */
package jp.co.weltalin.android.ycalendar.presentation.weather

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import jp.co.weltalin.android.ycalendar.StartActivity
import app.weather.DefaultWeatherLogSender
import app.weather.DefaultWeatherPresenter
import app.weather.WeatherPresenter
import app.weather.WeatherView
import weather.client.WeatherClient
import weather.client.WeatherListener

class WeatherBootActivity : AppCompatActivity(), WeatherView {
    companion object {
        fun createIntent(context: Context, uri: String): Intent = Intent(context, WeatherBootActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK starts this screen in a fresh task and discards
            // any activities already in that task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra(EXTRA_URI, uri)
        }

        private const val EXTRA_URI = "extraUri"
    }

    private lateinit var presenter: WeatherPresenter
    /**
     * Read by getSavedUri and updated from the launch intent on each resume.
     */
    private var pendingUri: String? = null
    private val disposables = CompositeDisposable()

    /**
     * Kept until the screen is destroyed.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroy() {
        // clear disposes the held subscriptions before the activity is torn down.
        disposables.clear()
        super.onDestroy()
    }

    override fun showWebview(uri: String) = startActivity(WeatherWebViewActivity.createIntent(this, uri))

    override fun showWeather() = finish()

    override fun hideWebview() = startActivity(StartActivity.newStartIntent(this))

    override fun getSavedUri(): String? = pendingUri

    override fun loadSavedUri(uri: String) {
        WeatherClient(applicationContext).requestWeather(
            uri,
            object : WeatherListener {
                override fun onSuccess() = presenter.onApproachWeather()
                // When the weather request fails, the presenter is asked to open the same URI
                // instead.
                override fun onError(error: Exception) = presenter.openUri(uri)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DefaultWeatherPresenter(this, DefaultWeatherLogSender())
        presenter.onQuickToolClick()
    }

    override fun onResume() {
        super.onResume()
        // keep the previous uri when the intent has no extras
        intent.extras?.let { pendingUri = it.getString(EXTRA_URI) }
        presenter.onResume()
    }
}
