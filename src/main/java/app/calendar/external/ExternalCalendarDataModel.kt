/*
 * Turns one row of a calendar query cursor into this data model, and the model into an
 * ExternalFolder domain entity. The projection lists exactly the columns fromCursor reads, so a
 * query should use it before rows are converted. toFolder then derives the folder's background,
 * frame and text colors from calendarColor, maps the access level to Owner or Viewer, and
 * classifies the account type.
 */
package app.calendar.external

import android.database.Cursor
import android.graphics.Color
import android.provider.CalendarContract.Events
import app.calendar.model.Rgb
import util.readInt
import util.readLong
import util.readString
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.ExternalFolder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.FolderName
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder.GrantedPermission
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleColor
import kotlin.math.pow

data class ExternalCalendarDataModel(
    val _id: Long,
    val calendarDisplayName: String?,
    val calendarColor: Int,
    val calendarAccessLevel: Int,
    val accountType: String,
    val accountName: String
) {
    companion object {
        /**
         * These are the fallback colors resolveColor returns when converting the color int throws.
         */
        private val defaultFolder = ScheduleColor(
            id = ScheduleColor.Id(0),
            bgRgb = Rgb("#FFB8B8"),
            frameRgb = Rgb("#FFB8B8"),
            textRgb = Rgb("#333333")
        )

        val projection = arrayOf(
            Events._ID,
            Events.CALENDAR_DISPLAY_NAME,
            Events.CALENDAR_COLOR,
            Events.CALENDAR_ACCESS_LEVEL,
            Events.ACCOUNT_NAME,
            Events.ACCOUNT_TYPE
        )

        /**
         * Throws IllegalStateException when any column except the display name reads as null; a
         * null display name becomes an empty FolderName in toFolder.
         */
        fun fromCursor(cursor: Cursor): ExternalCalendarDataModel = ExternalCalendarDataModel(
            _id = cursor.readLong(Events._ID) ?: throw IllegalStateException(),
            calendarDisplayName = cursor.readString(Events.CALENDAR_DISPLAY_NAME),
            calendarColor = cursor.readInt(Events.CALENDAR_COLOR) ?: throw IllegalStateException(),
            calendarAccessLevel = cursor.readInt(Events.CALENDAR_ACCESS_LEVEL) ?: throw IllegalStateException(),
            accountType = cursor.readString(Events.ACCOUNT_TYPE) ?: throw IllegalStateException(),
            accountName = cursor.readString(Events.ACCOUNT_NAME) ?: throw IllegalStateException()
        )
    }

    private fun resolveColor(
        value: Int,
        onConvertColorError: (Throwable) -> Unit
    ): ScheduleColor =
        try {
            val rgb = Rgb.fromColorInt(value)
            ScheduleColor(
                id = ScheduleColor.Id(0),
                bgRgb = rgb,
                frameRgb = adjustWhite(rgb),
                textRgb = textColor()
            )
        } catch (e: Exception) {
            // The failure goes to the caller's callback instead of being rethrown, so folder
            // building continues with the default colors.
            onConvertColorError(e)
            defaultFolder
        }

    /**
     * Linearizes one 0–255 channel with the sRGB transfer curve; for example, 128 gives 0.502,
     * which is above 0.03928, so ((0.502+0.055)/1.055)^2.4 ≈ 0.216.
     */
    private fun relativeLuminance(color: Int): Double =
        (color / 255.0).let { value ->
            if (value <= 0.03928) value / 12.92
            else ((value + 0.055) / 1.055).pow(2.4)
        }

    /**
     * Only an Rgb whose value string equals "#FFFFFF" gets the gray frame; every other color,
     * including near-white, is returned unchanged.
     */
    fun adjustWhite(rgb: Rgb): Rgb = if (rgb.value == "#FFFFFF") Rgb("#E2E2E2") else rgb

    fun textColor(): Rgb {
        val whiteLuminance = 1.0
        // This reads calendarColor directly rather than the Rgb built in resolveColor.
        val colorLuminance =
            (0.2126 * relativeLuminance(Color.red(calendarColor))) + (0.7152 * relativeLuminance(
                Color.green(calendarColor)
            )) + (0.0722 * relativeLuminance(Color.blue(calendarColor)))
        // Contrast of white text (luminance 1.0) against the calendar color; mid gray 0x808080
        // gives colorLuminance≈0.216 and contrast≈3.95, so white text.
        val contrast = ((whiteLuminance + 0.05) / (colorLuminance + 0.05))
        // white text when its contrast ratio against the calendar color is at least 3:1
        return if (contrast >= 3) Rgb("#FFFFFF") else Rgb("#333333")
    }

    /**
     * isVisible is taken straight from the shared flag, and only the account type "com.google"
     * maps to Default.
     */
    fun toFolder(shared: Boolean, onConvertColorError: (Throwable) -> Unit): ExternalFolder =
        ExternalFolder(
            id = ExternalFolder.ExternalId(_id),
            name = FolderName(this.calendarDisplayName ?: ""),
            color = resolveColor(calendarColor, onConvertColorError),
            grantedPermission = when (calendarAccessLevel) {
                // Every access level other than owner, editor or contributor maps to Viewer.
                Events.CAL_ACCESS_OWNER, Events.CAL_ACCESS_EDITOR, Events.CAL_ACCESS_CONTRIBUTOR -> GrantedPermission.Owner
                else -> GrantedPermission.Viewer
            },
            account = ExternalFolder.Account(
                accountType = if (accountType == "com.google") ExternalFolder.Account.AccountType.Default else ExternalFolder.Account.AccountType.Other(
                    accountType
                ),
                accountName = accountName

            ),
            isVisible = shared
        )
}
