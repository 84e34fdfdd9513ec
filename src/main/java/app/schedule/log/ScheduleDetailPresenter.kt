package app.schedule.log

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference

/**
 * スケジュール詳細画面の制御を行うPresenterのI/F。
 */
interface ScheduleDetailPresenter {
    /**
     * Uniq Eventキーから、指定のEventデータを読み込む処理。
     *
     * @param eventUniqueKey Uniq Eventキー
     */
    fun loadEvent(eventUniqueKey: EventReference)
}
