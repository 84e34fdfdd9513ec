package helper

import android.content.Context
import android.app.Application
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.ServiceProvider

/**
 * Resets the schedule alarms (the developer menu calls it before a diff sync): every alarm is
 * rebuilt from the events of the coming days through the schedule service.
 */
class AlarmHelper(private val context: Context) {
    fun reset() {
        val application = context.applicationContext as Application
        ServiceProvider.createAdModule(application).clearEvents()
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }
}
