package app.calendar.sync;

import android.content.Context;

import stamps.StampRepository;
import stamps.StampRepository.Stamp;
import stamps.StampUtils;

import app.schedule2.AttendeeRecord;
import app.schedule2.ScheduleEvent;

public class CalendarNameResolver {
	
	
	/**
	 * Replaces the first comma entry with key and keeps the rest. "a,b,c" with key "k" gives
	 * "k,b,c"; null or empty gives "k". The split with limit 0 drops trailing empty entries, so
	 * "a,b," gives "k,b".
	 */
	static private String replaceFirstEntry(String calendarName, String key){
		String[] strings = {key};
		if(calendarName != null && calendarName.length() > 0){
			strings = calendarName.split(",", 0);	
			strings[0] = key;
			
		}
		String result = "";
		for(int i = 0; i < strings.length; i++){
			if(i>0){
				result += ",";
			}
			result += strings[i];
		}
		return result;
	}
	
	/**
	 * Looks up only the first comma entry as a YStamp id. Returns null for null or empty input or
	 * when no stamp matches.
	 */
	static public Stamp findFirstEntry(Context context, String eventCalendar){
		
		Stamp stamp = null;
		if(eventCalendar != null && eventCalendar.length() > 0){
			String yStampId = eventCalendar.split(",", 0)[0];
			stamp = StampRepository.getInstance(context).findByYStampId(yStampId);
		}
		return stamp;
	}
	
	/**
	 * Returns null when StampUtils.hasIdentifier is false, ignoring defaultValue. The download
	 * stamp id wins over the stamp id. A found stamp's YStamp id replaces the first entry of
	 * defaultValue; otherwise defaultValue is returned unchanged.
	 */
	private static String resolveCalendarName(Context context, int stampId, String dlStampId, String defaultValue) {
		
		String calendarName = null;
		
        //YStamp または DL Stamp は スケジュールに登録されているか？
		if(StampUtils.hasIdentifier(stampId, dlStampId)) {
        	
            Stamp stamp = null;
            
            //存在すれば、eventCalendarに repository（DB）に含まれる YStamp ID を追加
            if(dlStampId != null) {
                stamp = StampRepository.getInstance(context).findDlStampById(dlStampId);
            }
            else {
                stamp = StampRepository.getInstance(context).findStampById(stampId);
            }
            if(stamp != null) {
                calendarName = replaceFirstEntry(defaultValue, stamp.getYStampId());
            }
            else {
                calendarName = defaultValue;
            }
        }

        return calendarName;
	}
	
    public static String getEventCalendarName(Context context, ScheduleEvent event) {
		// The event's categories are the existing comma list.
		return resolveCalendarName(context, event.getStampId(), event.getDlStampId(), event.getCategories());
	}
    public static String getCalendarNameFor(Context context, final AttendeeRecord item){
    	// With a null default, the result is only the stamp's YStamp id, or null.
    	return resolveCalendarName(context, item.getStampId(), item.getDlStampId(), null);
    }

}
