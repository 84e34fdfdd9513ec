package app.calendar.sync3

import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiFolderGetResponse
import kotlin.jvm.internal.i0_2
import kotlin.jvm.internal.j0_2

/**
 * Holds the arguments so the folder sync can run later on whichever thread runs this Runnable. run
 * passes them through unchanged.
 */
class SchedulePostTask(
    val response: MultiFolderGetResponse,
    val caller: List<*>,
    val contract: j0_2,
    val scheduleSaver: EventSyncRepository,
    val user: i0_2,
    val secondRef: i0_2,
    val thirdRef: i0_2
) : Runnable {

    override fun run() {
        EventSyncRepository.syncFolders(response, caller, contract, scheduleSaver, user, secondRef, thirdRef)
    }
}
