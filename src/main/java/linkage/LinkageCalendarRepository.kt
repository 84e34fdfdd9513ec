/*
 * Declares one non-suspending call that returns the raw Retrofit Response for linkage calendar
 * status and may throw LinkageException.
 */
package linkage

import retrofit2.Response
import jp.co.weltalin.android.ycalendar.data.source.api.linkage.datamodel.LinkageCalendarResponse
import jp.co.weltalin.android.ycalendar.domain.entity.linkage.LinkageException

interface LinkageCalendarRepository {

    /**
     * リンケージカレンダー状態を取得します。有効期限も取得します。
     *
     * @return リンケージカレンダー状態
     */
    @Throws(LinkageException::class)
    fun getLinkageCalendarStatusWithExpiration(): Response<LinkageCalendarResponse>
}
