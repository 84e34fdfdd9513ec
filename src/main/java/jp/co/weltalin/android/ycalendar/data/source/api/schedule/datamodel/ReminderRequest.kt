/*
 * Builds a reminder request that carries only the offset read from a RemindDataModel.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.RemindDataModel

/**
 * 通知設定リクエスト
 */
data class ReminderRequest(val offset: Int) {
    companion object {
        fun convert(remindDataModel: RemindDataModel) = ReminderRequest(remindDataModel.offset)
    }
}
