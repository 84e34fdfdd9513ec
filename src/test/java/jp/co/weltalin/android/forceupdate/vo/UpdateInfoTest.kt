package jp.co.weltalin.android.forceupdate.vo

import org.robolectric.RuntimeEnvironment
import jp.co.weltalin.android.forceupdate.exception.ForceUpdateException
import jp.co.weltalin.android.yrequiredcondition.areachecker.AreaType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UpdateInfoTest {
    private val version = VersionInfo(RuntimeEnvironment.getApplication())
    private val start = 1767193200000L // 2026-01-01T00:00:00+09:00
    private val end = 1769871599000L   // 2026-01-31T23:59:59+09:00

    private fun notice(condition: String, buttons: String = "") = JSONObject(
        """{"id":"n1","title":"t","message":"m",$buttons "displayCondition":$condition}"""
    )

    @Test
    fun showsOnlyInsideItsPeriodAndForListedVersions() {
        val code = version.versionCode
        val period = """"period":{"startDate":"2026-01-01T00:00:00+09:00","endDate":"2026-01-31T23:59:59+09:00"}"""
        val info = UpdateInfo(notice("""{"app":{"versionList":[$code]},$period}"""), AreaType.GDPR)

        assertTrue(info.isDisplayable(version, start, null))
        assertTrue(info.isDisplayable(version, end, null))
        assertFalse(info.isDisplayable(version, start - 1, null))
        assertFalse(info.isDisplayable(version, end + 1, null))
        assertFalse(UpdateInfo(notice("""{"app":{"versionList":[${code + 1}]}}"""), AreaType.GDPR)
            .isDisplayable(version, start, null))
        assertFalse(UpdateInfo(notice("""{"os":{"max":20}}"""), AreaType.GDPR).isDisplayable(version, start, null))
        // the filter can veto a notice whose conditions hold
        assertFalse(info.isDisplayable(version, start) { false })
        assertEquals(AreaType.GDPR, info.areaType)
    }

    @Test
    fun buttonsDefaultToDismissAndSkipNullEntries() {
        val none = UpdateInfo(notice("null"), AreaType.UNKNOWN)
        assertEquals(listOf("dismiss"), none.buttons.map { it.type })

        val listed = UpdateInfo(
            notice("null", """"buttons":[{"title":"更新","url":"https://store/app","type":"link"},null],"""),
            AreaType.UNKNOWN
        )
        assertEquals(listOf(Button("更新", "https://store/app", "link")), listed.buttons)
    }

    @Test
    fun badDatesAreFormatErrors() {
        try {
            UpdateInfo(notice("""{"period":{"startDate":"2026/01/01"}}"""), AreaType.UNKNOWN)
            fail()
        } catch (e: ForceUpdateException) {
            assertEquals(ForceUpdateException.ErrorCode.FORMAT, e.errorCode)
        }
    }
}
