/*
 * Tests the folder and event APIs that RetrofitFactory builds, running against CalendarApiServer
 * over real HTTP. @Before starts the server and stores its base URL in the property the factory
 * reads, and @After stops it and clears the property. Requests send a Bearer header whose token
 * matches the one the server was created with. One test checks that folders added after a get are
 * the only ones the next get returns; the other sends an event as NDJSON and reads it back.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule

import jp.co.weltalin.android.ycalendar.data.source.api.OkHttpFactory
import jp.co.weltalin.android.ycalendar.data.source.api.RetrofitFactory
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import server.CalendarApiServer

/**
 * The schedule API as the sync builds it (RetrofitFactory with the Moshi models) against the
 * calendar API stand-in, whose base URL the api.base property points at 127.0.0.1.
 */
class ScheduleRetrofitApiTest {

    /**
     * The token matches the header below; guid-1 is the guid the server reports for folders and
     * event owners.
     */
    private val server = CalendarApiServer("token-1", "guid-1")
    private val headers = mapOf("Authorization" to "Bearer token-1")

    @Before
    fun setUp() {
        // start() returns the base URL, which the factory reads when api() builds a service.
        System.setProperty(CalendarApiServer.BASE_URL_PROPERTY, server.start())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(CalendarApiServer.BASE_URL_PROPERTY)
    }

    /**
     * Builds a service of the given type for the CALENDAR_YAHOO_APIS base with an OkHttp client
     * from createNoAuth; auth comes from the header passed on each call.
     */
    private fun <T> api(type: Class<T>): T =
        RetrofitFactory.create(RetrofitFactory.Type.CALENDAR_YAHOO_APIS, type, OkHttpFactory.createNoAuth())

    @Test
    fun foldersSinceTheLastGetComeBackParsed() {
        server.addFolder(11, "Work", 4, true)
        val folders = api(FoldersRetrofitApi::class.java)

        // A null last-get time asks for every folder.
        val first = folders.getFoldersUsingGET(headers, null).execute().body()!!
        assertEquals(listOf(11), first.results.map { it.folderId })
        assertEquals("guid-1", first.results[0].guid)
        assertTrue(first.results[0].defaulted)

        server.addFolder(12, "Home", 5, false)
        // The first reply's clientLastGetTime is passed back, so only folder 12, added after that
        // get, is returned.
        val second = folders.getFoldersUsingGET(headers, first.meta.clientLastGetTime).execute().body()!!
        assertEquals(listOf(12), second.results.map { it.folderId })
    }

    @Test
    fun eventsSentAsNdjsonAreReadBackWithTheirOwner() {
        server.addFolder(11, "Work", 4, true)
        // Folder 11 was added above, so the event has a folder on the server to go into.
        val request = EventRequest(
            accessLevel = 0, allDay = false, clientUpdatedTime = 100L, colorId = 3, comment = "",
            endTime = 7200L, endTz = "Asia/Tokyo", eventId = "ad-1", folderId = 11, location = "",
            locationDetail = null, recurId = -1L, recurrenceChildEvents = emptyList(), reminders = emptyList(),
            stampId = "", startTime = 3600L, startTz = "Asia/Tokyo", summary = "Dentist", url = ""
        )
        // The multi-event adapter writes the request as JSON, sent with the application/x-ndjson
        // type.
        val body = ScheduleJsonAdapterCreator.createMultiEventRequest().toJson(request)
            .toRequestBody("application/x-ndjson".toMediaType())
        val events = api(EventsRetrofitApi::class.java)

        val result = events.createEventsUsingPOST(headers, body).execute().body()!!
        assertTrue(result.errors.isEmpty())

        // Reads folder 11's events with no since-time; single requires exactly one.
        val read = events.getEventsUsingGET(headers, 11, null).execute().body()!!.results.single()
        assertEquals("Dentist", read.summary)
        // The request has no owner field, so ownerGuid comes from the server's guid.
        assertEquals("guid-1", read.ownerGuid)
        assertEquals(3600L, read.startTime)
    }
}
