/*
 * Builds the support page URL by joining a hashed user id, the app version and a device string
 * with commas into one id query parameter on a fixed base URL. Each part falls back to NO_INFO
 * when its source is blank. Commas inside the version and device parts become underscores, so only
 * the two joining commas separate fields.
 */
package app.background

import android.net.Uri
import app.calendar.api.AccountInfo
import app.calendar.api.CalendarViewModel
import app.calendar.api.WidgetUpdater
import app.util.StringUtil
import schedule.service.SupportUrlUseCase

/**
 * サポートページのURLを提供するクラス
 */
class SupportUrlProvider(
    private val appSystemConfigRepository: CalendarViewModel,
    private val deviceSystemConfigRepository: AccountInfo,
    private val logRepository: WidgetUpdater
) : SupportUrlUseCase {

    override fun getSupportUrl(): String {
        return buildUrlWithParameter(
            SUPPORT_URL_BASE,
            "id",
            userIdHash() + SEPARATOR_CHAR + appVersionParam() + SEPARATOR_CHAR + deviceParam()
        )
    }

    fun buildUrlWithParameter(
        baseURL: String,
        key: String,
        parameter: String
    ): String {
        // Uri.Builder.appendQueryParameter encodes the value, so the spaces and semicolon from
        // deviceParam are escaped in the result.
        return Uri.parse(baseURL).buildUpon()
            .appendQueryParameter(key, parameter)
            .build()
            .toString()
    }

    fun appVersionParam(): String {
        val version = appSystemConfigRepository.getTitle()
        // "0.0.0" is treated the same as a blank version and yields NO_INFO.
        if (version == "0.0.0" || version.isBlank()) return NO_INFO

        return version.replace(SEPARATOR_CHAR, REPLACEMENT)
    }

    fun deviceParam(): String {
        // With name "a,b" and a blank id, the result is "a_b; -".
        val nickName = deviceSystemConfigRepository.getAccountName().ifBlank { NO_INFO }
        val accountId = deviceSystemConfigRepository.getAccountId().ifBlank { NO_INFO }

        val device = "$nickName; $accountId"
        return device.replace(SEPARATOR_CHAR, REPLACEMENT)
    }

    fun userIdHash(): String {
        val userId = logRepository.getWidgetName()
        if (userId == null || userId.isBlank()) return NO_INFO

        // Only the md5 hash of a non-blank value is placed in the URL.
        return hashString(userId)
    }

    fun hashString(string: String): String {
        return StringUtil.md5(string)
    }

    companion object {
        const val SUPPORT_URL_BASE =
            "https://support.example/voc/s/calendar-appandroid"
        const val NO_INFO = "-"
        const val SEPARATOR_CHAR = ","
        const val REPLACEMENT = "_"
    }
}
