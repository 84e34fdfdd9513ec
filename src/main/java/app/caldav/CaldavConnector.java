/*
 * Talks to a CalDAV server for calendar sync, building on ApiRequest. Each public method forms a
 * URL from a host read from system properties plus an account, calendar or event path. It sets a
 * User-Agent, and usually an XML content type, then sends a WebDAV method through executeWithRetry
 * (deleteEvent uses executeRequest) and checks the status with checkStatus. A failing status goes
 * to throwInvalidResponse with a per-operation event code. Results are then read from the
 * inherited requestType, which parses the body with a SAX handler or returns a header, so that
 * read has to follow the request it belongs to.
 */
package app.caldav;

import app.calendar.sync.SyncCalendar;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncEventInfo;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.util.DebugLog;

import app.model.CalendarInfo;
import app.model.EventItem;

import app.calendar.sync2.CalendarEventHandler;
import app.calendar.sync2.CalendarListHandler;
import app.calendar.sync2.IcsConverter;
import app.calendar.sync2.SimpleCalendarListHandler;

import app.dav.xml.DavXmlParser;

import app.network.ApiRequest;

import app.stamp2.ColorPalette;

import app.log2.EventCode;
import app.log2.EventKey;
import app.log2.EventLogger;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import jp.co.weltalin.android.ycalendar.common.exception.ApppkgcalException;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.CalendarConflictException;
import jp.co.weltalin.android.ycalendar.ycalendar.web.caldav.ServerUnavailableException;
import jp.co.weltalin.android.ycalendar.cybevio.RefreshTokenNetworkException;
import jp.co.weltalin.cybevio.sso.YJLoginException;

import org.xml.sax.SAXException;

public class CaldavConnector extends ApiRequest {
    // The system properties ycalendar.caldav.baseUrl and ycalendar.import.baseUrl point the CalDAV
    // and ICS import hosts at another server, such as the local stand-in in tests and runs.
    private static String caldavHost() {
        // Read on every call, so a property set at run time applies to the next URL built. The
        // default ends without a slash, so each path appended to it must begin with one.
        return System.getProperty("ycalendar.caldav.baseUrl", "https://caldav.calendar.example");
    }

    private static String importHost() {
        return System.getProperty("ycalendar.import.baseUrl", "https://fgate.calendar.example");
    }

    /**
     * encodedAccountId is later appended to the host unchanged by getBaseUrl and
     * getCalendarUrlFor; no encoding is applied to it here, and it has to begin with a slash.
     */
    public CaldavConnector(Context context, String encodedAccountId) {
        super(context, encodedAccountId, new DavXmlParser());
    }

    // A 409 only raises a conflict when the caller asks for it (calendar creation).
    private boolean checkStatus(int responseCode, boolean isMkCalendarApi) throws CalendarConflictException, ServerUnavailableException {
        // 200, 201, 204 and 207 count as success; 207 is the WebDAV multi-status reply to PROPFIND
        // and REPORT.
        switch (responseCode) {
            case 200:
            case 201:
            case 204:
            case 207:
                return true;
            default:
                // Any other code returns false, with two exceptions: 503 always throws, and 409
                // throws only for calendar creation. For example, 404 returns false and the caller
                // then calls throwInvalidResponse.
                switch (responseCode) {
                    case 409:
                        if (isMkCalendarApi) {
                            throw new CalendarConflictException("Response code 409 Conflict");
                        }
                        break;
                    case 503:
                        throw new ServerUnavailableException("Response code 503 Server Unavailable");
                }
                return false;
        }
    }

    private URL getBaseUrl() throws MalformedURLException {
        // The account collection URL is the host followed directly by encodedAccountId, with no
        // separator added between them.
        return new URL(caldavHost() + this.encodedAccountId);
    }

    private URL getImportUrl(String requestId) throws MalformedURLException {
        // requestId is placed in the path as given, without URL encoding.
        return new URL(importHost() + "/v2/import/" + requestId + "/ics");
    }

    /**
     * Sends a PROPFIND with depth 1, which asks for the target and its direct members, and parses
     * the reply with SimpleCalendarListHandler. makeCalendar and changeCalendarColor call it with
     * the URL of the single calendar they just wrote, to read its properties back.
     */
    private CalendarInfo fetchCalendar(URL url) throws IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose("CaldavConnector", "getCalendar");
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/xml;charset=\"UTF-8\"");
        headers.put("depth", "1");
        headers.put("User-Agent", this.userAgent);
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.PROPFIND, headers, RequestBody.create(ApiRequest.xmlType, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<d:propfind xmlns:d=\"DAV:\" xmlns:cs=\"http://calendarserver.org/ns/\" xmlns:c=\"urn:ietf:params:xml:ns:caldav\" xmlns:ic=\"http://apple.com/ns/ical/\">\n<d:prop>\n<d:displayname />\n<d:current-user-privilege-set />\n<cs:getctag />\n<c:supported-calendar-component-set />\n<ic:calendar-color />\n</d:prop>\n</d:propfind>"));
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_GETCALENDAR_RC);
        }
        CalendarListHandler handler = new SimpleCalendarListHandler();
        this.requestType.parseResponse(handler);
        // When the reply names no calendar, null is returned and passed on to the caller;
        // otherwise only the first parsed entry is used.
        if (handler.calendars.size() < 1) {
            return null;
        }
        return handler.calendars.get(0);
    }

    private URL getCalendarUrl(SyncCalendar calendar) throws MalformedURLException {
        // The stored URI is treated as an absolute path on the host. A null URI throws an
        // unchecked RuntimeException rather than one of the declared exceptions.
        String uri = calendar.getUri();
        if (uri != null) {
            return new URL(caldavHost() + uri);
        }
        throw new RuntimeException("URI is null");
    }

    private URL getCalendarUrlFor(String newCalendarName) throws UnsupportedEncodingException, MalformedURLException {
        // URLEncoder applies form encoding, so a space becomes "+": the name "My Cal" gives a path
        // ending in "/My+Cal".
        return new URL(caldavHost() + this.encodedAccountId + "/" + URLEncoder.encode(newCalendarName, "UTF-8"));
    }

    private URL getEventUrl(SyncEventInfo event, SyncCalendar calendar, String calendarPathName) throws UnsupportedEncodingException, MalformedURLException {
        // Only a URI beginning with a slash is used directly. A null or relative URI is logged as
        // an error event and replaced by a path built from the calendar.
        if (event.getUri() == null || !event.getUri().startsWith("/")) {
            // No server path for the event: report it and build the path from the calendar instead.
            HashMap<EventKey, String> sendEventParam = new HashMap();
            sendEventParam.put(EventKey.CHECK_POINT, "exe");
            sendEventParam.put(EventKey.EXTRA, "folder_id=" + calendar.getFolderId());
            EventLogger.sendEvent(EventCode.ErrorCode.LEGACY_SYNC_URI_NULL_ERR, sendEventParam);
            String encodedDisplayName = URLEncoder.encode(calendar.getDisplayName(), "UTF-8");
            // buildIcsFileName receives as prefix calendarPath(calendarPathName), a slash, the
            // URL-encoded display name and a trailing slash.
            return new URL(caldavHost() + event.buildIcsFileName(SyncCalendarManager.calendarPath(calendarPathName) + "/" + encodedDisplayName + "/"));
        }
        return new URL(caldavHost() + event.getUri());
    }

    /**
     * Never raises a conflict: here 409 returns false, so every caller except makeCalendar reports
     * it through throwInvalidResponse.
     */
    protected boolean isAuthorized(int httpResponseCode) throws CalendarConflictException, ServerUnavailableException {
        return checkStatus(httpResponseCode, false);
    }

    /**
     * Sends a PROPPATCH that sets only the calendar color, as ARGB hex from ColorPalette. It then
     * reads the calendar back with a second PROPFIND on the same URL and returns the location from
     * that reread, or null when the reread finds no calendar.
     */
    public String changeCalendarColor(SyncCalendar calendar) throws IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose("CaldavConnector", "changeCalendarColor");
        URL url = getCalendarUrl(calendar);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/xml;charset=\"UTF-8\"");
        headers.put("User-Agent", this.userAgent);
        String body = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<A:propertyupdate xmlns:A=\"DAV:\">\n<A:set>\n<A:prop>\n<D:calendar-color xmlns:D=\"http://apple.com/ns/ical/\">%s</D:calendar-color>\n</A:prop>\n</A:set>\n</A:propertyupdate>", new Object[]{ColorPalette.toArgbHex(calendar.getColor())});
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.PROPPATCH, headers, RequestBody.create(ApiRequest.xmlType, body));
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_CHANGECALENDARCOLOR_RC);
        }
        CalendarInfo calendarInfo = fetchCalendar(url);
        if (calendarInfo == null) {
            return null;
        }
        return calendarInfo.getLocation();
    }

    /**
     * Sends DELETE with no body and no content type; unlike the other requests it goes through
     * executeRequest, not executeWithRetry.
     */
    public void deleteEvent(SyncEventInfo event, SyncCalendar calendar, String calendarPathName) throws IOException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException {
        DebugLog.verbose("CaldavConnector", "deleteEvent");
        URL url = getEventUrl(event, calendar, calendarPathName);
        Map<String, String> headers = new HashMap();
        headers.put("User-Agent", this.userAgent);
        int responseCode = executeRequest(url, DavXmlParser.DavMethod.DELETE, headers);
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_DELETEEVENT_RC);
        }
    }

    /**
     * Uses a calendar-query REPORT to ask for the ETags of VEVENT components in a time range that
     * starts at fromDate and has no end. Returns the events as parsed by CalendarEventHandler.
     */
    public List<EventItem> getCalendarETagList(SyncCalendar calendar, long fromDate) throws IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose("CaldavConnector", "getCalendarETagList");
        URL url = getCalendarUrl(calendar);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/xml;charset=\"UTF-8\"");
        headers.put("User-Agent", this.userAgent);
        Object[] objArr = new Object[1];
        // The Calendar is set to UTC so the formatted clock fields agree with the literal Z
        // suffix, which marks UTC. Formatting in the device zone would shift the range start by
        // that zone's offset.
        Calendar expectCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        expectCal.setTimeInMillis(fromDate);
        objArr[0] = DateFormat.format("yyyyMMdd'T'kkmmss'Z'", expectCal);
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.REPORT, headers, RequestBody.create(ApiRequest.xmlType, String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<c:calendar-query xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:caldav\">\n<d:prop>\n<d:getetag />\n</d:prop>\n<c:filter>\n<c:comp-filter name=\"VCALENDAR\">\n<c:comp-filter name=\"VEVENT\">\n<c:time-range start=\"%s\"/></c:comp-filter>\n</c:comp-filter>\n</c:filter>\n</c:calendar-query>", objArr)));
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_GETCALENDARETAGLIST_RC);
        }
        CalendarEventHandler handler = new CalendarEventHandler();
        this.requestType.parseResponse(handler);
        return handler.events;
    }

    /**
     * calendar-multiget asking for etag, calendar data, schedule tag and creator/updater. It sends
     * one href per item, taken from getHref.
     */
    public List<EventItem> getCalendarEventListByHref(SyncCalendar calendar, List<EventItem> xmlMultiGetHrefList) throws IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose("CaldavConnector", "getCalendarEventListByHref");
        URL url = getCalendarUrl(calendar);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/xml;charset=\"UTF-8\"");
        headers.put("User-Agent", this.userAgent);
        StringBuffer buffer = new StringBuffer();
        // Each item adds one href element, in list order; an empty list still sends a multiget,
        // with no href in it.
        for (EventItem event : xmlMultiGetHrefList) {
            buffer.append(String.format("<A:href xmlns:A=\"DAV:\">%s</A:href>\n", new Object[]{event.getHref()}));
        }
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.REPORT, headers, RequestBody.create(ApiRequest.xmlType, String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<B:calendar-multiget xmlns:B=\"urn:ietf:params:xml:ns:caldav\">\n<A:prop xmlns:A=\"DAV:\">\n<A:getetag/>\n<B:calendar-data/>\n<B:schedule-tag/>\n<C:created-by xmlns:C=\"http://calendarserver.org/ns/\"/>\n<C:updated-by xmlns:C=\"http://calendarserver.org/ns/\"/>\n</A:prop>\n%s</B:calendar-multiget>", new Object[]{buffer.toString()})));
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_GETCALENDAREVENTLISTBYHREF_RC);
        }
        CalendarEventHandler handler = new CalendarEventHandler();
        this.requestType.parseResponse(handler);
        return handler.events;
    }

    /**
     * PROPFIND with depth 1 on the account collection, which lists the calendars under it.
     * Compared with fetchCalendar, it also asks for resourcetype and the vendor properties
     * folder-id, timeguide and linkage, and it parses with the full CalendarListHandler.
     */
    public List<CalendarInfo> getCalendarList() throws IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose("CaldavConnector", "getCalendarList");
        URL url = getBaseUrl();
        Map<String, String> headers = new HashMap();
        headers.put("depth", "1");
        headers.put("Content-Type", "application/xml;charset=\"UTF-8\"");
        headers.put("User-Agent", this.userAgent);
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.PROPFIND, headers, RequestBody.create(ApiRequest.xmlType, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<d:propfind xmlns:d=\"DAV:\" xmlns:c=\"urn:ietf:params:xml:ns:caldav\" xmlns:cs=\"http://calendarserver.org/ns/\" xmlns:ic=\"http://apple.com/ns/ical/\">\n<d:prop>\n<d:displayname />\n<d:resourcetype />\n<d:current-user-privilege-set />\n<ic:calendar-color />\n<cs:getctag />\n<c:supported-calendar-component-set />\n<Y:folder-id xmlns:Y=\"http://vendor.example/ns/\"/>\n<Y:timeguide xmlns:Y=\"http://vendor.example/ns/\"/>\n<Y:linkage xmlns:Y=\"http://vendor.example/ns/\"/>\n</d:prop>\n</d:propfind>"));
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_GETCALENDARLIST_RC);
        }
        CalendarListHandler handler = new CalendarListHandler();
        this.requestType.parseResponse(handler);
        // Returns the handler's list as parsed, without filtering.
        return handler.calendars;
    }

    /**
     * Creates a calendar named newCalendarName under the account with MKCALENDAR. It then rereads
     * the calendar with fetchCalendar on the same URL and returns that result, which is null when
     * the reread finds no calendar.
     */
    public CalendarInfo makeCalendar(String newCalendarName, String symbolicColorCode, String colorCode) throws IOException, ParserConfigurationException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException, SAXException {
        DebugLog.verbose("CaldavConnector", "makeCalendar");
        URL url = getCalendarUrlFor(newCalendarName);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "application/xml;charset=\"UTF-8\"");
        headers.put("User-Agent", this.userAgent);
        // The timezone comes from IcsConverter. The name is XML-escaped; the color codes are inserted as given.
        // The calendar is created with order 0 and VEVENT only.
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.MKCALENDAR, headers, RequestBody.create(ApiRequest.xmlType, String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<B:mkcalendar xmlns:B=\"urn:ietf:params:xml:ns:caldav\">\n<A:set xmlns:A=\"DAV:\">\n<A:prop>\n<B:calendar-timezone>%s</B:calendar-timezone>\n<D:calendar-order xmlns:D=\"http://apple.com/ns/ical/\">0</D:calendar-order>\n<B:supported-calendar-component-set>\n<B:comp name=\"VEVENT\"/>\n</B:supported-calendar-component-set>\n<B:calendar-free-busy-set>\n<NO/>\n</B:calendar-free-busy-set>\n<A:displayname>%s</A:displayname>\n<D:calendar-color xmlns:D=\"http://apple.com/ns/ical/\" symbolic-color=\"%s\">%s</D:calendar-color>\n</A:prop>\n</A:set>\n</B:mkcalendar>", new Object[]{IcsConverter.createCalendarWithTimeZone().toString(), TextUtils.htmlEncode(newCalendarName), symbolicColorCode, colorCode})));
        // Passing true makes a 409 throw CalendarConflictException; this is the only caller that
        // asks for it, and other codes behave as in isAuthorized.
        if (!checkStatus(responseCode, true)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_MAKECALENDAR_RC);
        }
        return fetchCalendar(url);
    }

    /**
     * Uploads many events in one request. IcsConverter.toCalendars turns the whole list into one
     * calendar text, which is sent as the fileUpload part of a multipart form POST to the import
     * URL for requestId.
     */
    public void putBulkEvent(String requestId, List<SyncEventInfo> calendarEventObjectList) throws IOException, ParseException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException {
        DebugLog.verbose("CaldavConnector", "putBulkEvent");
        URL url = getImportUrl(requestId);
        Map<String, String> headers = new HashMap();
        // The boundary in this header has to match the one given to MultipartBody.Builder below,
        // since the receiver splits the body on the boundary named in the header.
        headers.put("Content-Type", "multipart/form-data;boundary=apppkgcal;charset=\"UTF-8\"");
        headers.put("User-Agent", this.userAgent);
        MultipartBody requestBody = new MultipartBody.Builder("apppkgcal").setType(MultipartBody.FORM).addPart(Headers.of("Content-Disposition", "form-data; name=\"fileUpload\"; filename=\\\"tmp_ics.txt\\\""), RequestBody.create(ApiRequest.textType, IcsConverter.toCalendars(calendarEventObjectList).toString())).build();
        // As in every call except makeCalendar, a 409 here goes to throwInvalidResponse rather
        // than raising CalendarConflictException.
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.POST, headers, requestBody);
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_PUTEVENT_RC);
        }
    }

    /**
     * Writes one event with PUT, as a text/calendar body from IcsConverter.toCalendar. The target
     * is the event's own URI or the fallback path chosen by getEventUrl.
     */
    public String putEvent(SyncEventInfo event, SyncCalendar calendar, String calendarPathName) throws IOException, ParseException, ApppkgcalException, CalendarConflictException, ServerUnavailableException, RefreshTokenNetworkException, YJLoginException {
        DebugLog.verbose("CaldavConnector", "putEvent");
        URL url = getEventUrl(event, calendar, calendarPathName);
        Map<String, String> headers = new HashMap();
        headers.put("Content-Type", "text/calendar;charset=\"UTF-8\"");
        headers.put("User-Agent", this.userAgent);
        int responseCode = executeWithRetry(url, DavXmlParser.DavMethod.PUT, headers, RequestBody.create(ApiRequest.calendarType, IcsConverter.toCalendar(event).toString()));
        if (!isAuthorized(responseCode)) {
            throwInvalidResponse(responseCode, CustomLoggerEventManager.DEBUG_SETTING_EVENT.CALDAV_PUTEVENT_RC);
        }
        // The result is the ETag header of this PUT response, read from requestType.
        return this.requestType.getHeader("ETag");
    }
}
