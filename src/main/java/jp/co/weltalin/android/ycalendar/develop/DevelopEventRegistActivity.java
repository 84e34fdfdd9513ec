/*
 * Builds test calendar events and stores them through ScheduleManager.addSchedule, using one of
 * two layouts chosen in onCreate from a boolean intent extra. In the regular layout, date and time
 * pickers and an all-day switch edit the start and end, and one button then stores a batch of
 * numbered copies spread over consecutive days. Other buttons there delete local events, flag sync
 * events as deleted, start a sync or open a database check screen. In the other layout, each
 * button puts a fixed JSON sample on the event through Gson and UxData, then stores a copy. Both
 * layouts share one mutable scheduleEvent field: setup builds it, picker callbacks rewrite its
 * times and every store reads it, so it must exist before any listener fires.
 */
package jp.co.weltalin.android.ycalendar.develop;

import app.calendar.sync.AttendeeStore;
import app.calendar.sync.SyncCalendarManager;
import app.calendar.sync.SyncDbManager;
import app.calendar.sync.SyncEventInfo;
import app.calendar.sync.SyncEventManager;
import app.calendar.sync.SyncReminderManager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import app.calendar2.CalendarManager;
import app.schedule2.LocalScheduleManager;
import app.schedule2.ScheduleEvent;
import app.schedule2.ScheduleExManager;
import app.schedule2.ScheduleManager;
import app.stamp2.ColorPalette;

import calendar2.CalendarStateManager;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DeliveryService;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDataGson;
import jp.co.weltalin.android.ycalendar.ycalendar.SyncIntentService;

import net.sqlcipher.database.SQLiteDatabase;

import date.DateUtils;

import com.google.gson.Gson;

/**
 * イベント登録用開発者オプションActivity
 */
public class DevelopEventRegistActivity extends ToolbarActivity {

    /**
     * Hold the most recently shown picker dialogs. Each show method replaces them with a newly
     * built dialog.
     */
    private TimePickerDialog    timePickerDialog;
    private DatePickerDialog    datePickerDialog;
    /**
     * The event being edited. Pickers, the all-day switch and every store path read or write it,
     * and both delivery handlers replace it with a new object.
     */
    private ScheduleEvent       scheduleEvent;

    /**
     * Assigned only by setupAllDaySwitch, which only the regular layout runs.
     */
    private Switch              allDaySwitch;
    private LinearLayout        contentLayout;
    private View                contentView;

    /**
     * Set once from the intent in readIntentExtras. onCreate uses it to pick the layout, and
     * setupRegularViews uses it again when deciding whether the sync buttons are shown.
     */
    private boolean             addMelleRexSchedule;

    /**
     * Fixed location and memo used by every mail-based sample button. Each handler calls it after
     * setting the title and before storing, so any values entered earlier are overwritten.
     */
    private void setSampleEventText() {
        scheduleEvent.setLocation("グランフロント大阪");
        scheduleEvent.setMemo("ルクア大阪に行こう。");
    }

    /**
     * Parses the sample with a new Gson instance into UxDataGson and sets the UxData converted
     * from it on scheduleEvent. This replaces whatever UxData an earlier tap left on the shared
     * field.
     */
    private void applyMelleRexJson(String json) {
        UxDataGson gson = new Gson().fromJson(json, UxDataGson.class);
        UxData.convertFrom(gson);
        scheduleEvent.setUxData(UxData.convertFrom(gson));
    }

    /**
     * Acts only for all-day 1, which the all-day switch sets. Moves the start to the start of
     * its day and the end to the end of its day, so 15:00 to 16:00 on one date becomes that whole
     * date. It changes scheduleEvent itself, so the snapped times remain for later taps.
     */
    private void adjustAllDayDates() {
        if(scheduleEvent.getAllDay() == 1) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(scheduleEvent.getStartTime());
            DateUtils.setStartOfDay(startCalendar);
            scheduleEvent.setStartTime(startCalendar.getTimeInMillis());

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(scheduleEvent.getEndTime());
            DateUtils.setEndOfDay(endCalendar);
            scheduleEvent.setEndTime(endCalendar.getTimeInMillis());
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra reads as false, which makes onCreate choose the regular layout.
        addMelleRexSchedule = intent.getBooleanExtra("APP_INTENT_DEV_ADD_MELLEREX_SCHEDULE",
                false);
    }

    /**
     * Hands ScheduleManager scheduleEvent.clone() and keeps the field as the base for the next
     * tap. Any exception from the clone or the add turns into the failure toast instead of leaving
     * the method.
     */
    private void registerScheduleEvent() {
        try {
            ScheduleManager.addSchedule(DevelopEventRegistActivity.this,
                    scheduleEvent.clone(), false);
            Toast.makeText(DevelopEventRegistActivity.this, "登録しました。", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(DevelopEventRegistActivity.this, "データの登録に失敗しました。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets delete_flag to 1 on every row of sync_event_table whose calendar_id matches, without
     * removing any row, and returns the number of rows the update touched. The calendar id is
     * bound through whereArgs as a string instead of being written into the clause.
     */
    private int markSyncEventsDeleted(Context context, long calendarId) {
        SyncDbManager syncDbManager = SyncDbManager.getInstance(context);
        SQLiteDatabase db = syncDbManager.getDatabase();

        String whereClause = "calendar_id = ?";
        String[] whereArgs = {String.valueOf(calendarId)};

        ContentValues values = new ContentValues();
        values.put("delete_flag", 1);
        return db.update("sync_event_table", values, whereClause, whereArgs);
    }

    /**
     * Builds the default event for both layouts. It is a one-hour slot taken from the current
     * time, placed in the default calendar pair from ScheduleManager.getDefCalendarIds, with the
     * alarm list from CalendarPreferences and the device's default time zone id.
     */
    private ScheduleEvent createNewScheduleEvent() {
        CalendarPreferences preferences = CalendarPreferences.getInstance(this);
        final long time = Calendar.getInstance().getTimeInMillis();
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(DateUtil.truncateMinutes(time));
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(DateUtil.truncateMinutes(time));
        // Before 23:00 the start moves one hour past the truncated time and the end two hours past
        // it, so 14:xx gives 15:xx to 16:xx on the same date. At 23:xx the start stays put and
        // only the end moves, to 00:xx of the next date, so the start never leaves today.
        if (startTime.get(Calendar.HOUR_OF_DAY) < 23) {
            startTime.add(Calendar.HOUR_OF_DAY, 1);
            endTime.add(Calendar.HOUR_OF_DAY, 2);
        } else {
            endTime.add(Calendar.HOUR_OF_DAY, 1);
        }
        TimeZone timeZone = TimeZone.getDefault();

        // calIds[0] is passed as the calendar id and calIds[1], cast to int, as the argument just
        // before it. The same pair keys both ColorPalette lookups below.
        final long[] calIds = ScheduleManager.getDefCalendarIds(this);
        ScheduleEvent event = new ScheduleEvent(
                -1L,
                (int) calIds[1],
                calIds[0],
                "開発",
                "",
                startTime.getTimeInMillis(),
                endTime.getTimeInMillis(),
                ColorPalette.getInstance(this).getColor((int) calIds[1], calIds[0]),
                0,
                "",
                preferences.getAlarmList(),
                "",
                timeZone.getID(),
                0L,
                null,
                true);
        event.setStampSettings(-1, -1, null, null);
        // Overrides the color given to the constructor with getColorOrDefault for the same
        // calendar pair. The value set here is the one the event keeps.
        event.setColor(
                ColorPalette.getInstance(this).getColorOrDefault((int) calIds[1], calIds[0]));
        return event;
    }

    /**
     * Builds a delivery-linked event from caller-supplied start and end times instead of a
     * computed slot. The default calendar, alarms, time zone and color steps match
     * createNewScheduleEvent, and the longer constructor also takes a base URL, the service's name
     * and a display name.
     */
    private ScheduleEvent createDeliveryScheduleEvent(DeliveryService service, long startTime, long endTime) {
        CalendarPreferences preferences = CalendarPreferences.getInstance(this);
        Calendar.getInstance().getTimeInMillis();
        TimeZone timeZone = TimeZone.getDefault();

        String serviceName = "";
        String baseUrl = null;
        // Matches by comparing service-name strings against the two known DeliveryService
        // constants. Each match chooses a fixed base URL and display name; any other service
        // leaves baseUrl null and serviceName empty.
        if(service.getServiceName().equals(DeliveryService.Yamato.getServiceName())) {
            baseUrl = "https://notification.example/";
            serviceName = "ヤマト運輸";
        } else if(service.getServiceName().equals(DeliveryService.Sagawa.getServiceName())) {
            baseUrl = "https://www.sagawa-exp.co.jp/";
            serviceName = "佐川急便";
        }

        final long[] calIds = ScheduleManager.getDefCalendarIds(this);
        ScheduleEvent event = new ScheduleEvent(
                -1L,
                (int) calIds[1],
                calIds[0],
                "配送連携予定",
                "",
                startTime,
                endTime,
                ColorPalette.getInstance(this).getColor((int) calIds[1], calIds[0]),
                0,
                "",
                preferences.getAlarmList(),
                "",
                timeZone.getID(),
                0L,
                null,
                true,
                baseUrl,
                null,
                false,
                service.getServiceName(),
                serviceName,
                0,
                0,
                null);

        event.setStampSettings(-1, -1, null, null);
        event.setColor(
                ColorPalette.getInstance(this).getColorOrDefault((int) calIds[1], calIds[0]));
        return event;
    }

    /**
     * SmartUx用スケジュールを登録するためのUI準備
     */
    private void setupMelleRexViews() {
        // Builds a fresh default event that only the sample buttons below change. The all-day
        // switch is not set up in this layout, so adjustAllDayDates is never applied here.
        scheduleEvent = createNewScheduleEvent();

        // Picks the target-calendar label by event type. Type 0 reads a string resource, type 2
        // looks up the id among sync calendars and type 1 among CalendarManager's calendars. Any
        // other type leaves the label empty.
        String calName = "";
        if (scheduleEvent.getEventType() == 0) {
            calName = getResources().getString(2131755122);
        } else if (scheduleEvent.getEventType() == 2) {
            calName = SyncCalendarManager.getSyncCalendarById(this, scheduleEvent.getCalendarId()).displayName;
        } else if (scheduleEvent.getEventType() == 1) {
            calName = CalendarManager.findCalendar(this, scheduleEvent.getCalendarId()).displayName;
        }

        final TextView targetCalendarView = (TextView) findViewById(R.id.target_calender);
        targetCalendarView.setText(calName);

        final TextView startView = (TextView) findViewById(R.id.start);
        final TextView endView = (TextView) findViewById(R.id.end);

        // Uses the same yyyy/MM/dd HH:mm pattern as the formatters in the picker setup methods, so
        // the labels look the same before and after a picker edit.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String strStart = sdf.format(scheduleEvent.getStartTime());
        String strEnd = sdf.format(scheduleEvent.getEndTime());;
        startView.setText(strStart);
        endView.setText(strEnd);

        // The picker callbacks write straight into scheduleEvent, so any sample button pressed
        // afterwards stores the edited times.
        setupDatePickers();
        setupTimePickers();


        // トレイン
        Button trainBtn = (Button) findViewById(R.id.event_regist_uxsample_train);
        trainBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isValidDateRange()) {
                            return;
                        }
                        // Each mail sample has a detail object keyed by its genre and a meta
                        // object naming that same genre. The string is rebuilt and parsed on every
                        // tap.
                        String sampleJson = "{" +
                                "\"detail\":{" +
                                "\"train\":{" +
                                "\"departureStation\":\"東京\"," +
                                "\"arrivalStation\":\"名古屋\"," +
                                "\"seatType\":\"普通　禁煙\"," +
                                "\"seat\":\"4号車5番E席\"," +
                                "\"price\":\"10,110円\"," +
                                "\"cancelLimit\":\"20200720T200000+0900\"" +
                                "}" +
                                "}," +
                                "\"meta\":{" +
                                "\"source\":\"mail\"," +
                                "\"genre\":\"train\"," +
                                "\"service\":\"EX_RSV\"," +
                                "\"serviceId\":\"sample+uid+001\"," +
                                "\"extractedProperties\":[" +
                                "\"arrivalStation\"," +
                                "\"departureStation\"," +
                                "\"price\"," +
                                "\"seat\"," +
                                "\"seatType\"" +
                                "]," +
                                "\"version\":1" +
                                "}" +
                                "}";
                        // Must come before setTitle and setSampleEventText, so the stored copy
                        // carries this sample's UxData together with its title, location and memo.
                        applyMelleRexJson(sampleJson);

                        scheduleEvent.setTitle("トレインSmartUx予定");
                        setSampleEventText();

                        // Stores one record per tap. Tapping the same button twice stores two
                        // records from the same field state.
                        registerScheduleEvent();
                    }
                });

        // グルメ(Cancelなし)
        Button gourmetBtn = (Button) findViewById(R.id.event_regist_uxsample_gourmet_no_cancel);
        gourmetBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isValidDateRange()) {
                            return;
                        }
                        String sampleJson = "{" +
                                "\"detail\":{" +
                                "\"gourmet\":{" +
                                "\"menu\":\"ゆったり150分飲み放題付き♪【わいわい！スマイルコース】3,000円(税抜)【2.5時間】\"," +
                                "\"numberOfPeople\":\"5名様\"," +
                                "\"price\":\"3,000円\"," +
                                "\"phone\":\"05058161234\"" +
                                "}" +
                                "}," +
                                "\"meta\":{" +
                                "\"source\":\"mail\"," +
                                "\"genre\":\"gourmet\"," +
                                "\"service\":\"HOTPEPPER_GRM\"," +
                                "\"serviceId\":\"sample+uid+002\"," +
                                "\"extractedProperties\":[" +
                                "\"menu\"," +
                                "\"numberOfPeople\"," +
                                "\"phone\"," +
                                "\"price\"" +
                                "]," +
                                "\"version\":1" +
                                "}" +
                                "}";
                        applyMelleRexJson(sampleJson);

                        scheduleEvent.setTitle("グルメSmartUx予定(Cancelなし)");
                        setSampleEventText();

                        registerScheduleEvent();
                    }
                });


        // グルメ(Cancelあり)
        Button gourmetWithCancelBtn = (Button) findViewById(R.id.event_regist_uxsample_gourmet_with_cancel);
        gourmetWithCancelBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isValidDateRange()) {
                            return;
                        }
                        String sampleJson = "{" +
                                "\"detail\":{" +
                                "\"gourmet\":{" +
                                "\"menu\":\"ゆったり150分飲み放題付き♪【わいわい！スマイルコース】3,000円(税抜)【2.5時間】\"," +
                                "\"numberOfPeople\":\"5名様\"," +
                                "\"price\":\"3,000円\"," +
                                "\"phone\":\"05058161234\"," +
                                "\"cancelLimit\":\"20201231T200000+0900\"" +
                                "}" +
                                "}," +
                                "\"meta\":{" +
                                "\"source\":\"mail\"," +
                                "\"genre\":\"gourmet\"," +
                                "\"service\":\"HOTPEPPER_GRM\"," +
                                "\"serviceId\":\"sample+uid+002\"," +
                                "\"extractedProperties\":[" +
                                "\"menu\"," +
                                "\"numberOfPeople\"," +
                                "\"phone\"," +
                                "\"price\"" +
                                "]," +
                                "\"version\":1" +
                                "}" +
                                "}";
                        applyMelleRexJson(sampleJson);

                        scheduleEvent.setTitle("グルメSmartUx予定(Cancelあり)");
                        setSampleEventText();

                        registerScheduleEvent();
                        }
                });


            // 美容(Cancelなし)
            Button beautyBtn = (Button) findViewById(R.id.event_regist_uxsample_beauty_no_cancel);
            beautyBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isValidDateRange()) {
                                return;
                            }
                            String sampleJson = "{" +
                                    "\"detail\":{" +
                                    "\"beauty\":{" +
                                    "\"store\":\"ブラジリアンワックス脱毛サロン　Ｌｕｌａ 横浜\"," +
                                    "\"menu\":\"【女性】ワックス脱毛　VIO（オールオフ）＋保湿ジェル仕上げ\"," +
                                    "\"stylist\":\"山田\"," +
                                    "\"price\":\"3,250円\"," +
                                    "\"phone\":\"0456205315\"" +
                                    "}" +
                                    "}," +
                                    "\"meta\":{" +
                                    "\"source\":\"mail\"," +
                                    "\"genre\":\"beauty\"," +
                                    "\"service\":\"HOTPEPPER_BTY\"," +
                                    "\"serviceId\":\"sample+uid+003\"," +
                                    "\"extractedProperties\":[" +
                                    "\"menu\"," +
                                    "\"phone\"," +
                                    "\"price\"," +
                                    "\"store\"," +
                                    "\"stylist\"" +
                                    "]," +
                                    "\"version\":1" +
                                    "}" +
                                    "}";
                            applyMelleRexJson(sampleJson);

                            scheduleEvent.setTitle("美容SmartUx予定(Cancelなし)");
                            setSampleEventText();

                            registerScheduleEvent();
                        }
                    });


            // 美容(Cancelあり)
            Button beautyWithCancelBtn = (Button) findViewById(R.id.event_regist_uxsample_beauty_with_cancel);
            beautyWithCancelBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isValidDateRange()) {
                                return;
                            }
                            String sampleJson = "{" +
                                    "\"detail\":{" +
                                    "\"beauty\":{" +
                                    "\"store\":\"ブラジリアンワックス脱毛サロン　Ｌｕｌａ 横浜\"," +
                                    "\"menu\":\"【女性】ワックス脱毛　VIO（オールオフ）＋保湿ジェル仕上げ\"," +
                                    "\"stylist\":\"山田\"," +
                                    "\"price\":\"3,250円\"," +
                                    "\"phone\":\"0456205315\"," +
                                    "\"cancelLimit\":\"20201231T200000+0900\"" +
                                    "}" +
                                    "}," +
                                    "\"meta\":{" +
                                    "\"source\":\"mail\"," +
                                    "\"genre\":\"beauty\"," +
                                    "\"service\":\"HOTPEPPER_BTY\"," +
                                    "\"serviceId\":\"sample+uid+003\"," +
                                    "\"extractedProperties\":[" +
                                    "\"menu\"," +
                                    "\"phone\"," +
                                    "\"price\"," +
                                    "\"store\"," +
                                    "\"stylist\"" +
                                    "]," +
                                    "\"version\":1" +
                                    "}" +
                                    "}";
                            applyMelleRexJson(sampleJson);

                            scheduleEvent.setTitle("美容SmartUx予定(Cancelあり)");
                            setSampleEventText();

                            registerScheduleEvent();
                        }
                    });


            // ホテル
            Button travelBtn = (Button) findViewById(R.id.event_regist_uxsample_travel);
            travelBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isValidDateRange()) {
                                return;
                            }
                            String sampleJson = "{" +
                                    "\"detail\":{" +
                                    "\"travel\":{" +
                                    "\"phone\":\"0198252011\"," +
                                    "\"payment\":\"オンラインカード決済※予約時の宿泊代金は楽天トラベルサイト上にてカード決済されます\"," +
                                    "\"price\":\"55,260円\"," +
                                    "\"checkin\":\"15:30\"" +
                                    "}" +
                                    "}," +
                                    "\"meta\":{" +
                                    "\"source\":\"mail\"," +
                                    "\"genre\":\"travel\"," +
                                    "\"service\":\"TRAVEL_RAKUTEN\"," +
                                    "\"serviceId\":\"sample+uid+004\"," +
                                    "\"extractedProperties\":[" +
                                    "\"checkin\"," +
                                    "\"payment\"," +
                                    "\"phone\"," +
                                    "\"price\"" +
                                    "]," +
                                    "\"version\":1" +
                                    "}" +
                                    "}";
                            applyMelleRexJson(sampleJson);

                            scheduleEvent.setTitle("トラベルSmartUx予定");
                            setSampleEventText();


                            registerScheduleEvent();
                        }
                    });


        // DP
        Button dpBtn = (Button) findViewById(R.id.event_regist_uxsample_dp);
        dpBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isValidDateRange()) {
                            return;
                        }
                        String sampleJson = "{" +
                                "\"detail\":{" +
                                "\"dp\":{" +
                                "\"reservationNumber\":\"RA32458624351562916\"," +
                                "\"payment\":\"カード決済 （後から）\"," +
                                "\"price\":\"198,200 円\"" +
                                "}" +
                                "}," +
                                "\"meta\":{" +
                                "\"source\":\"mail\"," +
                                "\"genre\":\"dp\"," +
                                "\"service\":\"TL_RAKUTEN_DP_DOM_ANA\"," +
                                "\"serviceId\":\"sample+uid+20200108+travel001\"," +
                                "\"extractedProperties\":[" +
                                "\"payment\"," +
                                "\"price\"," +
                                "\"reservationNumber\"" +
                                "]," +
                                "\"version\":1" +
                                "}" +
                                "}";
                        applyMelleRexJson(sampleJson);

                        scheduleEvent.setTitle("DP SmartUx予定");
                        setSampleEventText();

                        registerScheduleEvent();
                    }
                });

        // 配送(ヤマト運輸)
        Button yamatoDeliveryBtn = (Button) findViewById(R.id.event_regist_uxsample_delivery_yamato);
        // Both delivery buttons use method references. Unlike the buttons above, their handlers
        // replace scheduleEvent instead of editing it.
        yamatoDeliveryBtn.setOnClickListener(this::addYamatoMelleRexSchedule);

        // 配送(佐川)
        Button sagawaDeliveryBtn = (Button) findViewById(R.id.event_regist_uxsample_delivery_sagawa);
        sagawaDeliveryBtn.setOnClickListener(this::addSagawaMelleRexSchedule);
    }

    /**
     * 入力内容のバリデーションチェック
     */
    private boolean isValidDateRange() {
        // Start and end may be equal; only an end strictly before the start is rejected, with a
        // toast. Every sample and delivery handler calls this first and returns without storing
        // when it fails.
        if(scheduleEvent.getEndTime() < scheduleEvent.getStartTime()) {
            Toast.makeText(DevelopEventRegistActivity.this, "開始日時を終了日時より過去に設定してください", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Yamatoのスケジュール登録
     */
    private void addYamatoMelleRexSchedule(View v) {
        if (!isValidDateRange()) {
            return;
        }

        // Only the current start and end carry over into the new event; title, location, memo and
        // UxData set by earlier taps do not. Any later tap in this layout, of any button, starts
        // from this delivery event.
        scheduleEvent = createDeliveryScheduleEvent(
                DeliveryService.Yamato,
                scheduleEvent.getStartTime(),
                scheduleEvent.getEndTime());
        scheduleEvent.setTitle("Yamato SmartUx予定");
        // Unlike the mail samples, meta.source here is delivery and meta has no serviceId.
        String sampleJson = "{" +
                "\"detail\":{" +
                "\"delivery\":{" +
                "\"item\":\"食品\"," +
                "\"service\":\"クール宅急便\"," +
                "\"price\":\"1,660円\"" +
                "}" +
                "}," +
                "\"meta\":{" +
                "\"source\":\"delivery\"," +
                "\"genre\":\"delivery\"," +
                "\"service\":\"yamato\"," +
                "\"extractedProperties\":[" +
                "\"item\"," +
                "\"service\"," +
                "\"price\"" +
                "]," +
                "\"version\":1" +
                "}" +
                "}";
        applyMelleRexJson(sampleJson);

        // setSampleEventText is not called, so location and memo stay as
        // createDeliveryScheduleEvent built them.
        registerScheduleEvent();
    }

    /**
     * Sagawaのスケジュール登録
     */
    private void addSagawaMelleRexSchedule(View v) {
        if (!isValidDateRange()) {
            return;
        }

        scheduleEvent = createDeliveryScheduleEvent(
                DeliveryService.Sagawa,
                scheduleEvent.getStartTime(),
                scheduleEvent.getEndTime());
        scheduleEvent.setTitle("Sagawa SmartUx予定");
        // Follows the same flow as the other delivery handler. Its sample has no price, and only
        // item and service are listed as extracted properties.
        String sampleJson = "{" +
                "\"detail\":{" +
                "\"delivery\":{" +
                "\"item\":\"食品\"," +
                "\"service\":\"クール宅急便\"" +
                "}" +
                "}," +
                "\"meta\":{" +
                "\"source\":\"delivery\"," +
                "\"genre\":\"delivery\"," +
                "\"service\":\"sagawa\"," +
                "\"extractedProperties\":[" +
                "\"item\"," +
                "\"service\"" +
                "]," +
                "\"version\":1" +
                "}" +
                "}";
        applyMelleRexJson(sampleJson);

        registerScheduleEvent();
    }

    /**
     * 通常のイベント登録用UI準備
     */
    private void setupRegularViews() {
        // Every numbered copy is cloned from this event, so picker and all-day changes made on
        // this screen apply to the whole batch.
        scheduleEvent = createNewScheduleEvent();

        contentView = findViewById(R.id.content_detail);
        contentLayout = (LinearLayout) findViewById(R.id.content_ng_layout);

        String calName = "";
        if (scheduleEvent.getEventType() == 0) {
            calName = getResources().getString(2131755122);
        } else if (scheduleEvent.getEventType() == 2) {
            calName = SyncCalendarManager.getSyncCalendarById(this, scheduleEvent.getCalendarId()).displayName;
        } else if (scheduleEvent.getEventType() == 1) {
            calName = CalendarManager.findCalendar(this, scheduleEvent.getCalendarId()).displayName;
        }

        final TextView targetCalendarView = (TextView) findViewById(R.id.target_calender);
        targetCalendarView.setText(calName);

        final TextView startView = (TextView) findViewById(R.id.start);
        final TextView endView = (TextView) findViewById(R.id.end);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String strStart = sdf.format(scheduleEvent.getStartTime());
        String strEnd = sdf.format(scheduleEvent.getEndTime());;
        startView.setText(strStart);
        endView.setText(strEnd);

        // Unlike the sample layout, this layout wires the all-day switch, so adjustAllDayDates can
        // take effect when the batch is stored.
        setupDatePickers();
        setupTimePickers();
        setupAllDaySwitch();

        final EditText titleEdit = (EditText) findViewById(R.id.title);
        final EditText subtitleEdit = (EditText) findViewById(R.id.sub_title);
        final EditText memoEdit = (EditText) findViewById(R.id.memo);
        final EditText dailyCountEdit = (EditText) findViewById(R.id.count_per_day);
        final EditText totalCountEdit = (EditText) findViewById(R.id.total_count);

        // Checks stop at the first failing field and show a toast. Integer.parseInt throws on
        // non-numeric text, and the outer catch turns that into the failure toast.
        Button registBtn = (Button) findViewById(R.id.event_regist_ok);
        registBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (titleEdit.getText().toString().length() == 0) {
                                Toast.makeText(DevelopEventRegistActivity.this, "タイトルを入力してください", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // An empty or zero per-day count is rejected before the total is read.
                            if (dailyCountEdit.getText().toString().length() == 0
                                    || Integer.parseInt(dailyCountEdit.getText().toString()) == 0) {
                                Toast.makeText(DevelopEventRegistActivity.this, "件数/日を入力してください", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The total must be non-empty and non-zero, then at most 1000 (1000
                            // itself passes), then no smaller than the per-day count.
                            if (totalCountEdit.getText().toString().length() == 0
                                    || Integer.parseInt(totalCountEdit.getText().toString()) == 0) {
                                Toast.makeText(DevelopEventRegistActivity.this, "総件数を入力してください（1から1000）", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (Integer.parseInt(totalCountEdit.getText().toString()) > 1000) {
                                Toast.makeText(DevelopEventRegistActivity.this, "1000件以上は登録できません", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            if (Integer.parseInt(totalCountEdit.getText().toString())
                                    < Integer.parseInt(dailyCountEdit.getText().toString())) {
                                Toast.makeText(DevelopEventRegistActivity.this, "件数/日より総件数を多く入力してください", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Applies the same range rule as isValidDateRange, checked before the
                            // all-day snap.
                            if (scheduleEvent.getEndTime() < scheduleEvent.getStartTime()) {
                                Toast.makeText(DevelopEventRegistActivity.this, "開始日時を終了日時より過去に設定してください", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // 終日イベントの場合は開始・終了日時を調整する
                            adjustAllDayDates();

                            // By this point adjustAllDayDates has already snapped scheduleEvent
                            // for all-day events, so every copy below starts from the snapped
                            // times.
                            int registTotal = Integer.parseInt(totalCountEdit.getText().toString());
                            int registPerDay = Integer.parseInt(dailyCountEdit.getText().toString());
                            int registCnt = 0;

                            // The outer bound registTotal / registPerDay + 1 always leaves room
                            // for registTotal events, and the labelled break stops exactly there.
                            // For example, a total of 10 at 3 per day gives 4 passes holding 3, 3,
                            // 3 and 1 events. A total of 9 at 3 per day also allows 4 passes, but
                            // the break ends the loop after the ninth event, on day index 2.
                            loopDay:
                                for (int day = 0; day < (registTotal / registPerDay) + 1; day++) {
                                    for (int cnt = 0; cnt < registPerDay; cnt++) {
                                        // The pre-increment numbers the copies from 1. Location
                                        // and memo get the same number only when their fields are
                                        // non-empty; otherwise the clone keeps the base event's
                                        // values.
                                        ScheduleEvent newEvent = scheduleEvent.clone();
                                        newEvent.setTitle(titleEdit.getText().toString() + (++registCnt));
                                        if (!subtitleEdit.getText().toString().isEmpty()) {
                                            newEvent.setLocation(subtitleEdit.getText().toString() + registCnt);
                                        }
                                        if (!memoEdit.getText().toString().isEmpty()) {
                                            newEvent.setMemo(memoEdit.getText().toString() + registCnt);
                                        }

                                        // Shifts both start and end by the pass index in calendar
                                        // days. Day 0 copies keep the base times, and day 2 copies
                                        // fall two dates later at the same clock time.
                                        Calendar startDay = Calendar.getInstance();
                                        startDay.setTimeInMillis(newEvent.getStartTime());
                                        startDay.add(Calendar.DAY_OF_MONTH, day);
                                        newEvent.setStartTime(startDay.getTimeInMillis());

                                        final Calendar endDay = Calendar.getInstance();
                                        endDay.setTimeInMillis(newEvent.getEndTime());
                                        endDay.add(Calendar.DAY_OF_MONTH, day);
                                        newEvent.setEndTime(endDay.getTimeInMillis());
                                        // Each copy is stored as soon as it is built. If one add
                                        // throws, the copies already stored stay in place and the
                                        // catch shows the failure toast.
                                        ScheduleManager.addSchedule(DevelopEventRegistActivity.this,
                                                newEvent, false);

                                        if (registTotal <= registCnt) {
                                            break loopDay;
                                        }
                                    }
                                }
                            // Reports registTotal because, when no exception occurs, the loop
                            // always stores exactly that many events.
                            Toast.makeText(DevelopEventRegistActivity.this,
                                    registTotal + "件登録しました。", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(DevelopEventRegistActivity.this, "データの登録に失敗しました。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        Button deleteAllBtn = (Button) findViewById(R.id.event_regist_delete);
        deleteAllBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the count from the local delete appears in the toast. The result of
                        // deleteScheduleEx is not added to it.
                        int deleteCnt = LocalScheduleManager.deleteAll(
                                DevelopEventRegistActivity.this);

                        ScheduleExManager.deleteScheduleEx(DevelopEventRegistActivity.this);
                        Toast.makeText(DevelopEventRegistActivity.this,
                                deleteCnt + "件削除しました。", Toast.LENGTH_SHORT).show();
                    }
                });

        // The local delete-all button is offered only for event type 0.
        if (scheduleEvent.getEventType() == 0) {
            deleteAllBtn.setVisibility(View.VISIBLE);
        } else {
            deleteAllBtn.setVisibility(View.GONE);
        }

        Button deleteAllSyncBtn = (Button) findViewById(R.id.event_regist_delete_sync);
        deleteAllSyncBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int deleteCount = 0;
                        // Loops over the calendar's active sync events. If there are none, nothing
                        // is flagged and the toast shows 0.
                        for (SyncEventInfo eventInfo : SyncEventManager.getActiveEventsByCalendar(
                                DevelopEventRegistActivity.this, scheduleEvent.getCalendarId())) {
                            // Each pass flags every row of the whole calendar, then marks the
                            // single event and removes that event's attendees and reminders. Only
                            // markDeleted's results are summed into the count.
                            markSyncEventsDeleted(DevelopEventRegistActivity.this, scheduleEvent.getCalendarId());
                            deleteCount += SyncEventManager.markDeleted(
                                    DevelopEventRegistActivity.this, eventInfo.getEventId());
                            AttendeeStore.deleteByEventId(
                                    DevelopEventRegistActivity.this, eventInfo.getEventId());
                            SyncReminderManager.deleteByEventId(
                                    DevelopEventRegistActivity.this, eventInfo.getEventId());
                        }
                        Toast.makeText(DevelopEventRegistActivity.this,
                                deleteCount + "件削除しました。", Toast.LENGTH_SHORT).show();
                    }
                });

        Button syncBtn = (Button) findViewById(R.id.event_regist_sync);
        syncBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSyncFor(
                                DevelopEventRegistActivity.this, scheduleEvent.getCalendarId());
                        Toast.makeText(DevelopEventRegistActivity.this,
                                "同期処理を実行しました。", Toast.LENGTH_SHORT).show();
                    }
                });

        // Sync and sync-delete buttons are shown only for type 2 calendars outside the MelleRex
        // layout.
        if(scheduleEvent.getEventType() == 2
                && !addMelleRexSchedule) {
            deleteAllSyncBtn.setVisibility(View.VISIBLE);
            syncBtn.setVisibility(View.VISIBLE);
        } else {
            deleteAllSyncBtn.setVisibility(View.GONE);
            syncBtn.setVisibility(View.GONE);
        }

        Button checkStatusBtn = (Button) findViewById(R.id.event_regist_status_check);
        checkStatusBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the database check screen. Leaving for it pauses this activity,
                        // which runs onPause.
                        final Intent intent = new Intent(DevelopEventRegistActivity.this,
                                DevelopDbCheckActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Replaces only the year, month and day of the start, keeping its hour, minute and seconds.
     * DatePicker months are zero-based like Calendar's, so they pass through unchanged. The label
     * is then reformatted from the stored value.
     */
    private void setStartDate(SimpleDateFormat sdf, DatePicker datepicker,
                              int year, int month, int day) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getStartTime());
        calendar.set(year, month, day);
        scheduleEvent.setStartTime(calendar.getTimeInMillis());
        final TextView showDateView = TextView.class.cast(findViewById(R.id.start));
        showDateView.setText(sdf.format(scheduleEvent.getStartTime()));
    }

    /**
     * Seeds the dialog with the current start date. On confirm, the listener passes the picked
     * date to setStartDate.
     */
    private void showStartDatePicker(DatePickerDialog.OnDateSetListener listener, View view) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getStartTime());

        datePickerDialog = new DatePickerDialog(DevelopEventRegistActivity.this,
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Does for the end what setStartDate does for the start. Nothing here compares it with the
     * start; that check waits until registration.
     */
    private void setEndDate(SimpleDateFormat sdf, DatePicker datepicker,
                            int year, int month, int day) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getEndTime());
        calendar.set(year, month, day);
        scheduleEvent.setEndTime(calendar.getTimeInMillis());
        final TextView showDateView = TextView.class.cast(findViewById(R.id.end));
        showDateView.setText(sdf.format(scheduleEvent.getEndTime()));
    }

    private void showEndDatePicker(DatePickerDialog.OnDateSetListener listener, View view) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getEndTime());

        datePickerDialog = new DatePickerDialog(DevelopEventRegistActivity.this,
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * When checked, disables only the time buttons, leaving the date buttons active, and sets
     * all-day to 1. The times themselves are snapped only when registration calls
     * adjustAllDayDates.
     */
    private void setAllDay(Button startButton, Button endButton,
                           CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            startButton.setEnabled(false);
            endButton.setEnabled(false);
            scheduleEvent.setAllDay(1);
        } else {
            startButton.setEnabled(true);
            endButton.setEnabled(true);
            scheduleEvent.setAllDay(0);
        }
    }

    /**
     * Keeps the date and replaces the hour (0–23) and minute. Seconds and milliseconds carry over
     * from the stored start.
     */
    private void setStartTime(SimpleDateFormat sdf, TimePicker timepicker,
                              int hour, int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getStartTime());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        scheduleEvent.setStartTime(calendar.getTimeInMillis());
        final TextView showTimeView = TextView.class.cast(findViewById(R.id.start));
        showTimeView.setText(sdf.format(scheduleEvent.getStartTime()));
    }

    /**
     * Opens a 24-hour picker seeded with the start's hour and minute, so confirming without
     * changes leaves those two fields as they were.
     */
    private void showStartTimePicker(TimePickerDialog.OnTimeSetListener listener, View view) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getStartTime());
        timePickerDialog = new TimePickerDialog(DevelopEventRegistActivity.this,
                listener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    /**
     * Does for the end what setStartTime does for the start, keeping its date, seconds and
     * milliseconds.
     */
    private void setEndTime(SimpleDateFormat sdf, TimePicker timepicker,
                            int hour, int minute) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getEndTime());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        scheduleEvent.setEndTime(calendar.getTimeInMillis());
        final TextView showTimeView = TextView.class.cast(findViewById(R.id.end));
        showTimeView.setText(sdf.format(scheduleEvent.getEndTime()));
    }

    private void showEndTimePicker(TimePickerDialog.OnTimeSetListener listener, View view) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(scheduleEvent.getEndTime());
        timePickerDialog = new TimePickerDialog(DevelopEventRegistActivity.this,
                listener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        timePickerDialog.show();
    }

    private void startSyncFor(Context context, long calendarId) {
        SyncIntentService.startLegacySync(context);
    }

    /**
     * One formatter is shared by both date listeners. Each listener is a lambda bound to its own
     * setter, so every dialog built on a click reports to the right field.
     */
    private void setupDatePickers() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        DatePickerDialog.OnDateSetListener onStartDateSetListener =
                (datepicker, year, month, day) -> setStartDate(sdf, datepicker, year, month, day);
        final Button startDateButton = (Button) findViewById(R.id.start_day_set_btn);
        startDateButton.setOnClickListener(
                view -> showStartDatePicker(onStartDateSetListener, view));

        DatePickerDialog.OnDateSetListener onEndDateSetListener =
                (datepicker, year, month, day) -> setEndDate(sdf, datepicker, year, month, day);
        final Button endDateButton = (Button) findViewById(R.id.end_day_set_btn);
        endDateButton.setOnClickListener(view -> showEndDatePicker(onEndDateSetListener, view));
    }

    /**
     * Runs only from setupRegularViews. The switch and the two time buttons it toggles must exist
     * in the regular layout.
     */
    private void setupAllDaySwitch() {
        allDaySwitch = (Switch) findViewById(R.id.all_day);
        final Button startButton = (Button) findViewById(R.id.start_time_set_btn);
        final Button endButton = (Button) findViewById(R.id.end_time_set_btn);

        allDaySwitch.setOnCheckedChangeListener(
                (buttonView, isChecked) -> setAllDay(startButton, endButton, buttonView, isChecked));
    }

    /**
     * Mirrors setupDatePickers for hour and minute, using the same shared-formatter pattern.
     */
    private void setupTimePickers() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        final TimePickerDialog.OnTimeSetListener onStartTimeSetListener =
                (timepicker, hour, minute) -> setStartTime(sdf, timepicker, hour, minute);
        final Button startTimeButton = (Button) findViewById(R.id.start_time_set_btn);
        startTimeButton.setOnClickListener(
                view -> showStartTimePicker(onStartTimeSetListener, view));

        final TimePickerDialog.OnTimeSetListener onEndTimeSetListener =
                (timepicker, hour, minute) -> setEndTime(sdf, timepicker, hour, minute);
        final Button endTimeButton = (Button) findViewById(R.id.end_time_set_btn);
        endTimeButton.setOnClickListener(view -> showEndTimePicker(onEndTimeSetListener, view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the branch below, which reads the flag to choose one of two layout
        // resources. Both branches set the same toolbar title and back button before calling their
        // setup method.
        readIntentExtras();

        if(addMelleRexSchedule) {
            setContentView(2131492903);
            setToolbar(getResources().getString(2131755200));
            setBackBtn();
            setupMelleRexViews();
        } else {
            setContentView(2131492900);
            setToolbar(getResources().getString(2131755200));
            setBackBtn();
            setupRegularViews();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalendarStateManager manager = CalendarStateManager.getInstance(this);
        // Runs on every pause of this screen, including when the status-check button opens another
        // activity.
        manager.setCount(1, true);
    }
}
