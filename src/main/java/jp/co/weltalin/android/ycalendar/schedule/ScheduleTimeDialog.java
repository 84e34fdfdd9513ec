/*
 * Edits a schedule's start and end Calendar in a dialog with two date tabs, which show a month
 * ViewPager, and two time tabs, which show a numeric keypad. showForSchedule copies the schedule's
 * times into the static startTime and endTime, builds the keypad and then the header views, and on
 * OK commits any half-typed value and reports both times to the listener. Keypad presses go
 * through handleDigit, which gathers digits in the static inputValue and inputState and calls
 * commitInput to write them into the field chosen by editMode, stepping from start hour to start
 * minute to end hour to end minute. Date picks, typed values and the step buttons each move the
 * other endpoint when needed, so the edited one never passes it. The input state is static and
 * shared, so it is reset on construction, on show and on dismiss.
 */
package jp.co.weltalin.android.ycalendar.schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.calendar.model.Unixtime;
import app.common.CommonDialog;
import app.display.CalendarBounds;
import app.display.CalendarMonthUtils;
import app.util.DateUtil;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

import java.util.Calendar;

/**
 * The dialog field and showLayout, showDialog, dismiss and setCancelable come from CommonDialog;
 * dialog is only usable after showLayout has run in showForSchedule.
 */
public class ScheduleTimeDialog extends CommonDialog {

    /**
     * Used for the layout, string and color resources, theme colors and toasts.
     */
    private Context context;

    /**
     * Digits typed so far for the field in editMode; for example keys 1 then 9 in an hour field
     * give 19.
     */
    static int inputValue = 0;
    /**
     * -1 means nothing typed and 1 means one digit waits for a second; handleDigit commits once it
     * passes 1, and 0 appears only briefly inside handleDigit.
     */
    static int inputState = -1;
    /**
     * Keypad field being edited: 0 start hour, 1 start minute, 2 end hour, 3 end minute; it
     * reaches 4 after the end minute is finished, where handleDigit ignores keys and no field is
     * highlighted.
     */
    private static int editMode = 0;
    /**
     * 0 start date, 1 end date, 2 start time keypad, 3 end time keypad; updateTabs shows the page
     * that matches it.
     */
    public static int selectedTab = 0;
    /**
     * Working copies of the schedule's times, replaced in showForSchedule and read by the OK
     * handler.
     */
    public static Calendar startTime;
    public static Calendar endTime;
    private TextView startWeekdayText;
    private TextView startDayText;
    private TextView endWeekdayText;
    private TextView endDayText;
    /**
     * Header tabs: the hour and minute tabs open the keypad and the date tabs open the month
     * pager; updateHourViews fills them.
     */
    private TextView startHourTab;
    private TextView endHourTab;
    private TextView startMinuteTab;
    private TextView endMinuteTab;
    private TextView startDateTab;
    private TextView endDateTab;
    /**
     * Keypad fields, filled by updateTimeDisplay and highlighted by updateModeButtons; they exist
     * only after setupKeypad.
     */
    private TextView startHourPicker;
    private TextView endHourPicker;
    private TextView startMinutePicker;
    private TextView endMinutePicker;
    private TextView startDatePicker;
    private TextView endDatePicker;
    /**
     * Stays null until bindViews sets it, hence the null checks before notifyDataSetChanged.
     */
    private SchedulePagerAdapter pagerAdapter;

    /**
     * Only stores the context and clears input state; the dialog itself is built later by
     * showForSchedule.
     */
    public ScheduleTimeDialog(Context context)
    {
        this.context = context;
        dialog = null;

        resetState();
    }

    /**
     * Returns the keypad to an empty start-hour state; selectedTab and the times are left as they
     * are.
     */
    private void resetState(){
        inputValue = 0;
        inputState = -1;
        editMode = 0;
    }

    /**
     * Pads each hour and minute to two digits, so 7 becomes "07", and writes them with both dates
     * into the header tabs; bindViews must have run so the tabs exist.
     */
    private void updateHourViews() {
        String startHour = String.valueOf(startTime.get(Calendar.HOUR_OF_DAY));
        if (startHour.length() <= 1) {
            startHour = "0" + startHour;
        }
        startHourTab.setText(startHour);

        String startMinute = String.valueOf(startTime.get(Calendar.MINUTE));
        if (startMinute.length() <= 1) {
            startMinute = "0" + startMinute;
        }
        startMinuteTab.setText(startMinute);

        String endHour = String.valueOf(endTime.get(Calendar.HOUR_OF_DAY));
        if (endHour.length() <= 1) {
            endHour = "0" + endHour;
        }
        endHourTab.setText(endHour);
        String endMinute = String.valueOf(endTime.get(Calendar.MINUTE));
        if (endMinute.length() <= 1) {
            endMinute = "0" + endMinute;
        }
        endMinuteTab.setText(endMinute);

        startDateTab.setText(DateUtil.formatMonthDayWeekday(context, startTime));
        endDateTab.setText(DateUtil.formatMonthDayWeekday(context, endTime));
    }

    /**
     * Month must be 1-based; callers add 1 to Calendar.MONTH, so March gives the year, dp_year, 3,
     * then dp_month.
     */
    private String buildYearMonthLabel(Context context, int year, int month) {
        return year + context.getString(R.string.dp_year) + month + context.getString(R.string.dp_month);
    }

    /**
     * Refreshes the weekday and month-day texts beside the pager from the current start and end
     * times.
     */
    private void updateDateViews() {
        startWeekdayText.setText(DateUtil.getWeekdayName(startTime.get(Calendar.DAY_OF_WEEK)));
        startDayText.setText(DateUtil.formatMonthDay(context, startTime));
        endWeekdayText.setText(DateUtil.getWeekdayName(endTime.get(Calendar.DAY_OF_WEEK)));
        endDayText.setText(DateUtil.formatMonthDay(context, endTime));
    }

    /**
     * Builds and shows the dialog for the given times; tab chooses the first page (0 to 3), and
     * tab 3 also starts the keypad on the end hour.
     */
    public void showForSchedule(final Schedule.Time time, final ScheduleEditActivity.ScheduleSaveListener listener, int tab){
        // Must come first: the dismiss listener and every findViewById below need the dialog this
        // creates.
        showLayout(context, R.layout.dialog_schdule_date_time);
        // Clears input left by an earlier dialog, since the state is static.
        resetState();
        selectedTab = tab;

        if (selectedTab == 3) {
            editMode = 2;
        }

        // New Calendars hold only the millis, so edits here do not change the Schedule.Time before
        // OK.
        startTime = Calendar.getInstance();
        startTime.setTimeInMillis(time.getStartTime().getMillis());

        endTime = Calendar.getInstance();
        endTime.setTimeInMillis(time.getEndTime().getMillis());

        // Clears the static input however the dialog closes, so the next dialog starts empty.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resetState();
            }
        });

        final TextView okView = dialog.findViewById(R.id.ok);
        ThemeManager.setTouchFeedback(context, okView, new ThemeManager.OnTapListener() {
            @Override
            public void onTap(View view) {
                // A single pending digit, such as hour "1" with no second key, is committed on OK
                // so it is not lost.
                if (selectedTab == 2 || selectedTab == 3) {
                    if (inputState != -1) {
                        commitInput();
                    }
                }

                // All-day times are reported unchanged; only timed ones are rebuilt through
                // getCalendarWithoutSeconds.
                if (!time.isAllDay()) {
                    startTime = DateUtil.getCalendarWithoutSeconds(startTime.getTimeInMillis());
                    endTime = DateUtil.getCalendarWithoutSeconds(endTime.getTimeInMillis());
                }

                listener.onTimeChanged(Unixtime.fromMillis(startTime.getTimeInMillis()), Unixtime.fromMillis(endTime.getTimeInMillis()));
                dismiss();
            }
        });

        clearOkListener();

        // setupKeypad runs before bindViews because bindViews ends in updateTabs, which for tabs 2
        // and 3 calls updateModeButtons on the keypad views.
        setupKeypad();
        bindViews(time);

        setCancelable(false);
        showDialog(context);
    }

    /**
     * Wires the header tabs and the month pager, then paints the tab that matches selectedTab.
     */
    private void bindViews(Schedule.Time time) {
        final LinearLayout timeContents = dialog.findViewById(R.id.layout_time_contents);

        if (time.isAllDay()) {
            //終日スケジュールのときは時刻部分を非表示
            timeContents.setVisibility(View.GONE);
        }
        final LinearLayout layout_allday_contetnts = dialog.findViewById(R.id.layout_allday_contetnts);

        if (!time.isAllDay()) {
            //終日でないときは終日の詳細を非表示
            layout_allday_contetnts.setVisibility(View.GONE);
        }
        final ViewPager pager = dialog.findViewById(R.id.view_pager);
        MonthPageView.OnDateSelectListener mListener = new MonthPageView.OnDateSelectListener() {

            @Override
            public void onDateSelected(long date) {
                onDateChanged(date);
            }
        };

        // Date taps on a month page come back through mListener to onDateChanged.
        pagerAdapter = new SchedulePagerAdapter(context, mListener);
        pager.setAdapter(pagerAdapter);

        final TextView yearMonthLabel = dialog.findViewById(R.id.year_month_label);
        // Page 0 is the epoch month, so the label starts there; calendarAtMonthOffset maps later
        // pages back to their month.
        Calendar epoch = CalendarBounds.getEpochCalendar();
        yearMonthLabel.setText(buildYearMonthLabel(context,
                epoch.get(Calendar.YEAR),
                epoch.get(Calendar.MONTH) + 1));
        // Registered before setCurrentItem so that moving to the schedule's month also updates the
        // label.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                Calendar calendar = CalendarMonthUtils.calendarAtMonthOffset(position);
                yearMonthLabel.setText(buildYearMonthLabel(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
            }
        });
        // Opens on the start month, or on the end month when the end date tab is selected.
        pager.setCurrentItem(CalendarMonthUtils.monthsBetween(time.getStartTime().getMillis()));
        if (selectedTab == 1) {
            pager.setCurrentItem(CalendarMonthUtils.monthsBetween(time.getEndTime().getMillis()));
        }

        ImageView prev = dialog.findViewById(R.id.prev);
        prev.setColorFilter(Color.WHITE);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
        });
        ImageView next = dialog.findViewById(R.id.next);
        next.setColorFilter(Color.WHITE);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });
        // Jumps to the month of the start time on tab 0 and of the end time on every other tab.
        dialog.findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab == 0) {
                    pager.setCurrentItem(CalendarMonthUtils.monthsBetween(startTime.getTimeInMillis()));
                } else {
                    pager.setCurrentItem(CalendarMonthUtils.monthsBetween(endTime.getTimeInMillis()));
                }
            }
        });

        startDateTab = dialog.findViewById(R.id.start_date_tab);
        startDateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also notifies the adapter and scrolls to the start month, so the calendar shows
                // the date being edited.
                selectedTab = 0;
                updateTabs();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(CalendarMonthUtils.monthsBetween(startTime.getTimeInMillis()));
                }
            }
        });
        endDateTab = dialog.findViewById(R.id.end_date_tab);
        endDateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 1;
                updateTabs();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(CalendarMonthUtils.monthsBetween(endTime.getTimeInMillis()));
                }
            }
        });
        startHourTab = dialog.findViewById(R.id.start_date_hour_tab);
        startHourTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard means a tap while already on tab 2 does not rerun updateTabs, which
                // would commit input and send the keypad back to the start hour.
                if (selectedTab != 2) {
                    selectedTab = 2;
                    updateTabs();
                }
            }

        });
        endHourTab = dialog.findViewById(R.id.end_date_hour_tab);
        endHourTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 3) {
                    selectedTab = 3;
                    updateTabs();
                }
            }

        });

        // The minute tab opens the same keypad page as the hour tab, and updateTabs starts it on
        // the hour field.
        startMinuteTab = dialog.findViewById(R.id.start_date_minute_tab);
        startMinuteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 2) {
                    selectedTab = 2;
                    updateTabs();
                }
            }
        });
        endMinuteTab = dialog.findViewById(R.id.end_date_minute_tab);
        endMinuteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 3) {
                    selectedTab = 3;
                    updateTabs();
                }
            }
        });
        // The day texts act like the date tabs: select the tab, notify the adapter and scroll to
        // that month.
        startWeekdayText = dialog.findViewById(R.id.start_day_of_the_week_text2);
        startDayText = dialog.findViewById(R.id.start_day_text);
        startDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 0;
                updateTabs();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(CalendarMonthUtils.monthsBetween(startTime.getTimeInMillis()));
                }
            }

        });
        endWeekdayText = dialog.findViewById(R.id.end_day_of_the_week_text);
        endDayText = dialog.findViewById(R.id.end_day_text);
        endDayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                updateTabs();
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(CalendarMonthUtils.monthsBetween(endTime.getTimeInMillis()));
                }
            }
        });
        startDateTab.setText(DateUtil.formatMonthDayWeekday(context, startTime));
        endDateTab.setText(DateUtil.formatMonthDayWeekday(context, endTime));

        // Fills every header text, then applies the selected tab's colors and page.
        updateHourViews();
        updateDateViews();
        updateTabs();
    }

    /**
     * Replaces only the year, month and day of the selected endpoint and keeps its time of day. If
     * end is then before start, the other endpoint first gets the same date and, if still earlier,
     * the edited endpoint's exact time. With start day 5 at 10:00 and end day 6 at 09:00, picking
     * day 8 for start gives end day 8 at 09:00, still earlier, so end becomes day 8 at 10:00. On
     * tabs 2 and 3 no time changes and only the views refresh.
     */
    private void onDateChanged(long date) {
        Calendar pickerCalendar = Calendar.getInstance();
        pickerCalendar.setTimeInMillis(date);

        if (selectedTab == 0) {
            startTime.set(pickerCalendar.get(Calendar.YEAR),
                    pickerCalendar.get(Calendar.MONTH),
                    pickerCalendar.get(Calendar.DAY_OF_MONTH));

            if (endTime.getTimeInMillis() < startTime.getTimeInMillis()) {
                endTime.set(pickerCalendar.get(Calendar.YEAR),
                        pickerCalendar.get(Calendar.MONTH),
                        pickerCalendar.get(Calendar.DAY_OF_MONTH));

                if (endTime.getTimeInMillis() < startTime.getTimeInMillis()) {
                    endTime.setTimeInMillis(startTime.getTimeInMillis());
                }
            }
            updateHourViews();
        } else if (selectedTab == 1) {
            endTime.set(pickerCalendar.get(Calendar.YEAR),
                    pickerCalendar.get(Calendar.MONTH),
                    pickerCalendar.get(Calendar.DAY_OF_MONTH));

            if (endTime.getTimeInMillis() < startTime.getTimeInMillis()) {
                startTime.set(pickerCalendar.get(Calendar.YEAR),
                        pickerCalendar.get(Calendar.MONTH),
                        pickerCalendar.get(Calendar.DAY_OF_MONTH));

                if (endTime.getTimeInMillis() < startTime.getTimeInMillis()) {
                    startTime.setTimeInMillis(endTime.getTimeInMillis());
                }
            }
            updateHourViews();
        }
        // Notifies the adapter so the month pages can redraw for the new times.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        updateDateViews();
    }

    /**
     * Tabs 0 and 1 give the chosen date the accent color, hide the keypad and show the pager; tabs
     * 2 and 3 show the keypad and choose the start or end hour field.
     */
    private void updateTabs() {
        if (selectedTab == 0) {
            startDayText.setTextColor(ThemeManager.getAccentColor(context));
            endDayText.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            startDateTab.setTextColor(ThemeManager.getAccentColor(context));
            endDateTab.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            ((LinearLayout) dialog.findViewById(R.id.time_keypad)).setVisibility(View.GONE);
            dialog.findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
            updateHourViews();
            updateDateViews();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
        if (selectedTab == 1) {
            endDayText.setTextColor(ThemeManager.getAccentColor(context));
            startDayText.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            startDateTab.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            endDateTab.setTextColor(ThemeManager.getAccentColor(context));
            ((LinearLayout) dialog.findViewById(R.id.time_keypad)).setVisibility(View.GONE);
            dialog.findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
            updateHourViews();
            updateDateViews();
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
        if (selectedTab == 2) {
            startDateTab.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            endDateTab.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            ((LinearLayout) dialog.findViewById(R.id.time_keypad)).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.scroll_view).setVisibility(View.GONE);
            // Commits under the old editMode before it is overwritten, so half-typed digits land
            // in the field they were typed for; updateModeButtons then clears them.
            commitInput();
            editMode = 0;
            updateModeButtons();
        }
        if (selectedTab == 3) {
            startDateTab.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            endDateTab.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            ((LinearLayout) dialog.findViewById(R.id.time_keypad)).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.scroll_view).setVisibility(View.GONE);
            commitInput();
            editMode = 2;
            updateModeButtons();
        }
    }

    /**
     * Wires the keypad's date, hour and minute fields, the twelve number keys and the four step
     * buttons, then paints the first field and the times.
     */
    private void setupKeypad() {
        startDatePicker = (TextView) dialog.findViewById(R.id.time_picker_start_date);
        startDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedTab = 0;
                updateTabs();
            }
        });
        endDatePicker = (TextView) dialog.findViewById(R.id.time_picker_end_date);
        endDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedTab = 1;
                updateTabs();
            }
        });
        // Choosing a field commits what was typed in the current one first, because
        // updateModeButtons clears the input.
        startHourPicker = (TextView) dialog.findViewById(R.id.time_picker_start_hour);
        startHourPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInput();
                editMode = 0;
                updateModeButtons();
            }
        });
        startMinutePicker = (TextView) dialog.findViewById(R.id.time_picker_start_minute);
        startMinutePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInput();
                editMode = 1;
                updateModeButtons();
            }
        });
        endHourPicker = (TextView) dialog.findViewById(R.id.time_picker_end_hour);
        endHourPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInput();
                editMode = 2;
                updateModeButtons();
            }
        });
        endMinutePicker = (TextView) dialog.findViewById(R.id.time_picker_end_minute);
        endMinutePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitInput();
                editMode = 3;
                updateModeButtons();
            }
        });

        // Indexes 0 to 9 are the digits, 10 is the 00 key and 11 is the 30 key.
        TextView[] num = new TextView[12];
        num[0] = (TextView) dialog.findViewById(R.id.num_0);
        num[1] = (TextView) dialog.findViewById(R.id.num_1);
        num[2] = (TextView) dialog.findViewById(R.id.num_2);
        num[3] = (TextView) dialog.findViewById(R.id.num_3);
        num[4] = (TextView) dialog.findViewById(R.id.num_4);
        num[5] = (TextView) dialog.findViewById(R.id.num_5);
        num[6] = (TextView) dialog.findViewById(R.id.num_6);
        num[7] = (TextView) dialog.findViewById(R.id.num_7);
        num[8] = (TextView) dialog.findViewById(R.id.num_8);
        num[9] = (TextView) dialog.findViewById(R.id.num_9);
        //00キー
        num[10] = (TextView) dialog.findViewById(R.id.num_00);

        //30分キー
        num[11] = (TextView) dialog.findViewById(R.id.num_30);

        // For i == 10 the first if sets a -1 listener and the else branch then replaces it, so the
        // 00 key sends 10, the value handleDigit reads as 00; i == 11 sends 30 and the other keys
        // send their index.
        for (int i = 0; i < 12; i++) {
            if (i == 10) {
                num[i].setOnClickListener(new DigitClickListener(-1));
            }
            if (i == 11) {
                num[i].setOnClickListener(new DigitClickListener(30));
            } else {
                num[i].setOnClickListener(new DigitClickListener(i));
            }
        }

        // The step buttons move the current field's endpoint by 30 or 60 minutes either way
        // through addMinutes.
        dialog.findViewById(R.id.starttime_restart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMinutes(-30);
            }
        });
        dialog.findViewById(R.id.starttime_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMinutes(30);
            }
        });
        dialog.findViewById(R.id.starttime_restart_minute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMinutes(-60);
            }
        });
        dialog.findViewById(R.id.starttime_plus_minute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMinutes(60);
            }
        });

        updateModeButtons();

        updateTimeDisplay();
    }

    /**
     * Commits pending digits, then moves the start or end time chosen by editMode and lets
     * Calendar carry over days; start 23:45 plus 30 becomes 00:15 the next day, and end is pushed
     * up to it if earlier. With editMode 4 nothing moves.
     */
    private void addMinutes(int minutes) {
        commitInput();
        if (editMode == 0 || editMode == 1) {
            startTime.add(Calendar.MINUTE, minutes);
            if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                endTime.setTimeInMillis(startTime.getTimeInMillis());
            }
        }
        if (editMode == 2 || editMode == 3) {
            endTime.add(Calendar.MINUTE, minutes);
            if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                startTime.setTimeInMillis(endTime.getTimeInMillis());
            }
        }
        updateTimeDisplay();
        // Clears input so the next key starts a new value.
        inputValue = 0;
        inputState = -1;
    }

    /**
     * Carries one key's value (0 to 9, 10 for 00, or 30) to handleDigit.
     */
    public class DigitClickListener implements View.OnClickListener {
        int num;

        public DigitClickListener(int digit) {
            num = digit;
        }

        @Override
        public void onClick(View v) {
            handleDigit(num);
        }
    }

    /**
     * Writes inputValue into the hour or minute chosen by editMode and leaves the other fields of
     * that time unchanged; with nothing typed it does nothing. Hour 24 becomes 00 on the next day,
     * so an end hour of 24 on day 5 gives day 6 at 00:00. After each write, if the endpoints
     * crossed, the opposite one is moved onto the edited one.
     */
    private void commitInput() {
        if (inputState == -1) {
            return;
        }
        if (editMode == 0) {
            if (inputValue == 24) {
                startTime.add(Calendar.DAY_OF_MONTH, 1);
                inputValue = 0;
            }
            startTime.set(Calendar.HOUR_OF_DAY, inputValue);
            if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                endTime.setTimeInMillis(startTime.getTimeInMillis());
            }
        }
        if (editMode == 1) {
            startTime.set(Calendar.MINUTE, inputValue);
            if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                endTime.setTimeInMillis(startTime.getTimeInMillis());
            }
        }
        if (editMode == 2) {
            if (inputValue == 24) {
                endTime.add(Calendar.DAY_OF_MONTH, 1);
                inputValue = 0;
            }
            endTime.set(Calendar.HOUR_OF_DAY, inputValue);
            if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                startTime.setTimeInMillis(endTime.getTimeInMillis());
            }
        }
        if (editMode == 3) {
            endTime.set(Calendar.MINUTE, inputValue);
            if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
                startTime.setTimeInMillis(endTime.getTimeInMillis());
            }
        }
    }

    /**
     * Writes two-digit hours and minutes and both dates into the keypad fields, replacing any
     * single pending digit shown by handleDigit.
     */
    private void updateTimeDisplay() {
        String startHour = String.valueOf(startTime.get(Calendar.HOUR_OF_DAY));
        if (startHour.length() <= 1) {
            startHour = "0" + startHour;
        }
        startHourPicker.setText(startHour);
        String startMinute = String.valueOf(startTime.get(Calendar.MINUTE));
        if (startMinute.length() <= 1) {
            startMinute = "0" + startMinute;
        }
        startMinutePicker.setText(startMinute);
        String endHour = String.valueOf(endTime.get(Calendar.HOUR_OF_DAY));
        if (endHour.length() <= 1) {
            endHour = "0" + endHour;
        }
        endHourPicker.setText(endHour);
        String endMinute = String.valueOf(endTime.get(Calendar.MINUTE));
        if (endMinute.length() <= 1) {
            endMinute = "0" + endMinute;
        }
        endMinutePicker.setText(endMinute);

        startDatePicker.setText(DateUtil.formatMonthDayWeekday(context, startTime));
        endDatePicker.setText(DateUtil.formatMonthDayWeekday(context, endTime));

    }

    /**
     * Turns one key into input for the field in editMode. A first hour digit above 2 or a first
     * minute digit above 5 finishes the field at once (5 gives 05); otherwise it waits for a
     * second digit, so 1 then 9 gives 19. A finished field is committed and editMode moves to the
     * next field.
     */
    private void handleDigit(int val) {
        // editMode 4 is reached after the end minute is finished; keys do nothing until another
        // field is chosen.
        if (editMode > 3) {
            return;
        }
        boolean recall = false;
        //00キー(10)
        if (val == 10) {
            // With one hour digit pending, 00 finishes the hour with that digit, moves to the
            // minute field and is replayed there, so 1 then 00 gives hour 01 and minute 00.
            if ((editMode == 0 || editMode == 2) && inputState > 0) {
                commitInput();
                editMode++;
                updateModeButtons();
                handleDigit(val);
                return;
            }
            // On a minute field 00 drops any pending digit; setting inputState to 2 sends 0 down
            // the second-digit path, so the field becomes 00 and is committed. On an empty hour
            // field the same path gives hour 00.
            if (editMode == 1 || editMode == 3) {
                inputValue = 0;
            }
            inputState = 2;
            val = 0;
        }
        //30分キー(30)
        else if (val == 30) {
            // With a pending hour digit, 30 works like 00: the hour is committed and 30 is
            // replayed on the minute field.
            if ((editMode == 0 || editMode == 2) && inputState > 0) {
                commitInput();
                editMode++;
                updateModeButtons();
                handleDigit(val);
                return;
            }
            // Setting the state to 0 makes 30 a fresh first value: on a minute field it is above 5
            // and commits 30 at once, dropping any pending digit; on an empty hour field it is
            // ignored below.
            inputState = 0;
        }
        // -1 becomes 0 so that the first-digit branch runs.
        if (inputState == -1) {
            inputState++;
        }
        if (editMode == 0) {
            if (inputState == 0) {
                if (val == 30) {
                    inputState = -1;
                    return;
                }
                inputValue = val;
                inputState++;
                // 3 to 9 cannot start a two-digit hour, so the hour is finished; 0 to 2 is shown
                // unpadded while the second digit is awaited.
                if (inputValue > 2) {
                    inputState++;
                } else {
                    String valStr = String.valueOf(val);
                    startHourPicker.setText(valStr);
                }
            } else {
                // Second hour digit: after 0 or 1 any digit is taken (up to 19), after 2 only 0 to
                // 4 (20 to 24, with 24 meaning 00 the next day); 25 to 29 shows a toast and keeps
                // the first digit pending.
                if (inputValue < 2) {
                    inputValue = inputValue * 10 + val;
                } else if (inputValue == 2 && val < 5) {
                    inputValue = inputValue * 10 + val;
                } else if (inputValue == 2 && val > 4) {
                    Toast.makeText(context, R.string.toast_time_below_24h, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Otherwise the digit is not appended; recall replays it on the next field
                    // once this one commits.
                    recall = true;
                }
                inputState++;
            }
        } else if (editMode == 1) {
            if (inputState == 0) {
                inputValue = val;
                inputState++;
                // 6 to 9 cannot start a two-digit minute, so 7 becomes minute 07 at once.
                if (inputValue > 5) {
                    inputState++;
                } else {
                    String valStr = String.valueOf(val);
                    startMinutePicker.setText(valStr);
                }
            } else {
                // The second minute digit is appended, so 4 then 5 gives 45.
                if (inputValue < 6 && val < 10) {
                    inputValue = inputValue * 10 + val;
                }
                inputState++;
            }
        } else if (editMode == 2) {
            // The end hour follows the same rules as the start hour.
            if (inputState == 0) {
                if (val == 30) {
                    inputState = -1;
                    return;
                }
                inputValue = val;
                inputState++;
                if (inputValue > 2) {
                    inputState++;
                } else {
                    String valStr = String.valueOf(val);
                    endHourPicker.setText(valStr);
                }
            } else {
                if (inputValue < 2) {
                    inputValue = inputValue * 10 + val;
                } else if (inputValue == 2 && val < 5) {
                    inputValue = inputValue * 10 + val;
                } else if (inputValue == 2 && val > 4) {
                    Toast.makeText(context, R.string.toast_time_below_24h, Toast.LENGTH_LONG).show();
                    return;
                } else {
                    recall = true;
                }
                inputState++;
            }
        } else if (editMode == 3) {
            // The end minute follows the same rules as the start minute.
            if (inputState == 0) {
                inputValue = val;
                inputState++;
                if (inputValue > 5) {
                    inputState++;
                } else {
                    String valStr = String.valueOf(val);
                    endMinutePicker.setText(valStr);
                }
            } else {
                if (inputValue < 6 && val < 10) {
                    inputValue = inputValue * 10 + val;
                }
                inputState++;
            }
        }

        // A finished field is committed and the next one selected; updateModeButtons clears the
        // input, so a recalled digit starts fresh there.
        if (inputState > 1) {
            commitInput();
            editMode++;
            updateModeButtons();
            if (recall) {
                handleDigit(val);
            }
        }
    }

    /**
     * Highlights the active field with the tinted oval and gives both numbers of that endpoint
     * white text; the other fields get a white circle and black text. It then refreshes the
     * numbers and clears input, so callers commit first. With editMode 4 nothing is highlighted.
     */
    private void updateModeButtons() {
        startHourPicker.setTextColor(ContextCompat.getColor(context, R.color.black_color1));
        endHourPicker.setTextColor(ContextCompat.getColor(context, R.color.black_color1));
        startMinutePicker.setTextColor(ContextCompat.getColor(context, R.color.black_color1));
        endMinutePicker.setTextColor(ContextCompat.getColor(context, R.color.black_color1));
        Drawable tintedDrawable = ThemeManager.getTintedDrawable(context, R.drawable.shape_oval_0);
        if (editMode == 0) {
            startHourPicker.setBackground(tintedDrawable);
            startHourPicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            startMinutePicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
        } else {
            startHourPicker.setBackgroundResource(R.drawable.shape_circle_white);
        }
        if (editMode == 1) {
            startMinutePicker.setBackground(tintedDrawable);
            startHourPicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            startMinutePicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
        } else {
            startMinutePicker.setBackgroundResource(R.drawable.shape_circle_white);
        }
        if (editMode == 2) {
            endHourPicker.setBackground(tintedDrawable);
            endMinutePicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            endHourPicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
        } else {
            endHourPicker.setBackgroundResource(R.drawable.shape_circle_white);
        }
        if (editMode == 3) {
            endMinutePicker.setBackground(tintedDrawable);
            endMinutePicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
            endHourPicker.setTextColor(ContextCompat.getColor(context, R.color.white_color1));
        } else {
            endMinutePicker.setBackgroundResource(R.drawable.shape_circle_white);
        }

        updateTimeDisplay();
        inputValue = 0;
        inputState = -1;
    }
}
