/*
 * Wraps EventSyncRepository.syncFolders in a Runnable so downloadFolders can pass it to
 * calendarDao.runInTransaction. The id list, the default-id ref and the three counters are changed
 * in place, so the caller reads the results afterwards.
 */
package app.calendar.sync3

import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiFolderGetResponse
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef

class SchedulePostTask(
    val response: MultiFolderGetResponse,
    val caller: MutableList<Folder.InternalFolder.InternalId>,
    val contract: ObjectRef<Int?>,
    val scheduleSaver: EventSyncRepository,
    val user: IntRef,
    val secondRef: IntRef,
    val thirdRef: IntRef
) : Runnable {

    override fun run() {
        // Argument order matters: user, secondRef and thirdRef become countDelete, countUpdate and
        // countAdd.
        EventSyncRepository.syncFolders(response, caller, contract, scheduleSaver, user, secondRef, thirdRef)
    }
}
