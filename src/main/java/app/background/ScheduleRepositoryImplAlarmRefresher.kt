/*
 * Rebuilds stored alarms from a list of schedules, then completes the emitter. A schedule whose
 * reminders are still ahead gets its alarm saved and its key kept. Stored alarm IDs that no
 * schedule claimed are deleted.
 */
package app.background

import alarm.Alarm
import app.time.toEndTime
import io.reactivex.CompletableEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplAlarmRefresher(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: CompletableEmitter,
) : (List<Schedule>) -> Unit {
    override fun invoke(list: List<Schedule>) {
        val keepKeys = mutableListOf<Int>()
        val keys = repository.internalScheduleRepository.getAlarmIds().toMutableList()
        val now = repository.deviceTimeRepository.now().toMillis()
        list.forEach {
            // A reminder stays only while now is before end time minus its minutes; a 15 minute
            // reminder on a 10:00 end survives until 09:45.
            val reminds = it.reminds.filter { remind -> now < it.time.toEndTime().toMillis() - remind.setting.minutes * 60_000L }
            if (reminds.isNotEmpty()) {
                repository.internalScheduleRepository.saveAlarm(Alarm.factory.create(it, reminds))
                keepKeys.add(it.cacheKey)
                // Removing the key here spares that stored alarm from the deletion loop below.
                keys.remove(it.cacheKey)
            }
        }
        keys.forEach {
            repository.internalScheduleRepository.deleteAlarm(it)
        }
        // Runs after the deletions, with only the keys of schedules that still have reminders.
        repository.internalScheduleRepository.updateAlarms(keepKeys)
        emitter.onComplete()
    }
}
