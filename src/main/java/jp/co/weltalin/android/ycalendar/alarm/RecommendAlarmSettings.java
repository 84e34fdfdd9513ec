/*
 * Shows a list dialog of alarm offsets, given in minutes relative to an event, and saves the rows
 * the user ticks. Opening the dialog reads the saved comma-separated offsets from
 * CalendarPreferences as checked rows, adds any fixed candidates not already present, sorts them,
 * and draws one row per item. All these steps share the static recommendItems list. Tapping a row
 * flips its checked state and redraws the list. The second button writes the checked minutes back
 * to preferences, calls the listener, then dismisses the dialog. The forAll flag chooses which
 * preference key, candidate array and label format are used.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;
import jp.co.weltalin.android.ycalendar.DialogHelper;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

import org.apache.commons.lang.StringUtils;

public class RecommendAlarmSettings extends DialogHelper {
	
	/**
	 * Minutes before the event offered when forAll is false, labelled by bildTimeLabel; e.g. 1440
	 * reads as 1日前.
	 */
	public static final int[] REMINDER_OFFSETS = new int[]{
			0, 5, 10, 15, 20, 30, 60, 120, 180, 360, 1440, 2880
	};
	/**
	 * Candidates used when forAll is true, labelled by formatLabel; negative values read as 当日
	 * plus whole hours, e.g. -300 gives 当日5時.
	 */
	public static final int[] SELECTABLE_OFFSETS = new int[]{
		    0, 5, 10, 15, 30, 60, 120, 180, 240, 300, 720, 2160, -300, -360, -420, -480, -540, -600
	};
	
	/**
	 * One dialog row: minutes is fixed at creation, while checked flips on each tap and decides
	 * what is saved.
	 */
	public static class RecommendItem {
		public boolean checked = false;
		public final int minutes;
		public String label;

		public RecommendItem(String label, int minutes) {
			super();
			this.minutes = minutes;
			this.label = label;
		}
		public boolean isChecked() {
			return checked;
		}
		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}
	
	public static class RecommendItemComparator implements Comparator<RecommendItem> {
		@Override
	    public int compare(RecommendItem o1, RecommendItem o2) {
	    	if(o1.minutes < 0 && o2.minutes < 0) {
	    		return o1.minutes > o2.minutes ? -1 : 1;
	    	}
	    	if(o1.minutes < 0 && o2.minutes >= 0) {
	    		return 1;
	    	}
	    	if(o1.minutes >= 0 && o2.minutes < 0) {
	    		return -1;
	    	}
	    	return o1.minutes < o2.minutes ? -1 : 1;
	    }
	}
	
	/**
	 * Called after the selection is saved and before the dialog is dismissed, so the callback can
	 * read the new preference.
	 */
	public interface OnDoneListener {
	    public void onDone();
	}
	
	/**
	 * With forAll the label comes from formatLabel; otherwise minutes are split into days, hours
	 * and minutes, e.g. 1500 gives 25 hours, which becomes 1日と1時間前.
	 */
	public static String bildTimeLabel(int offset, boolean forAll) {
		if(forAll) {
			return formatLabel(offset);
		} 
		if (offset == 0) {
			return "予定時間";
		}
		String result = "";
		if (offset >= 60) {
			int hours = offset / 60;
			int minutes = offset % 60;
			if(hours >= 24) {
				int days = hours / 24;
				hours -= days * 24;
				result += days + "日";
				// と is added only when something follows the days, so 2880 gives plain 2日前.
				if(days > 0 && (hours > 0 || minutes > 0)) {
					result += "と";
				}
			}
			if (hours > 0) {
				result += hours + "時間";
			}
			if (minutes > 0) {
				result += minutes + "分";
			}
		} else {
			result = offset + "分";
		}
		result += "前";
		return result;
	}
	
	/**
	 * Same breakdown as bildTimeLabel but ending in 後, e.g. 90 gives 1時間30分後.
	 */
	public static String formatAfter(int offset) {
		if (offset == 0) {
			return "予定時間";
		}
		String result = "";
		if (offset >= 60) {
			int hours = offset / 60;
			int minutes = offset % 60;
			if(hours >= 24) {
				int days = hours / 24;
				hours -= days * 24;
				result += days + "日";
				if(days > 0 && (hours > 0 || minutes > 0)) {
					result += "と";
				}
			}
			if (hours > 0) {
				result += hours + "時間";
			}
			if (minutes > 0) {
				result += minutes + "分";
			}
		} else {
			result = offset + "分";
		}
		result += "後";
		return result;
	}
	
	/**
	 * Negative offsets keep only whole hours, so -30 gives just 当日. The 720 and 2160 checks run
	 * before the generic breakdown, so those two values never reach it.
	 */
	public static String formatLabel(int offset) {
		if(offset < 0) {
			String result = "当日";
			int hours = Math.abs(offset) / 60;
			if(hours > 0) {
				result += hours + "時";
			}
			return result;
		}
		if(offset == 0) {
			return "予定時間";
		}
		if(offset == 720) {
			return "1日前(12:00に通知)";
		}
		if(offset == 2160) {
			return "2日前(12:00に通知)";
		}		
		String result = "";
		if (offset >= 60) {
			int hours = offset / 60;
			int minutes = offset % 60;
			
			if(hours >= 24) {
				int days = hours / 24;
				hours -= days * 24;
				result += days + "日";
				if(days > 0 && (hours > 0 || minutes > 0)) {
					result += "と";
				}
			}
			
			if (hours > 0) {
				result += hours + "時間";
			}
			if (minutes > 0) {
				result += minutes + "分";
			}
		} else {
			result = offset + "分";
		}
		result += "前";
		return result;
	}

	@SuppressLint("InflateParams")
	public static ViewGroup createItemView(Context context, final RecommendItem item) {
		String text = item.label;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.recommend_item, null);
		
		TextView label = (TextView) parent.findViewById(R.id.recommend_item_label);
		label.setText(text);
		
		ImageView selector = (ImageView) parent.findViewById(R.id.recommend_item_selected);
		if (item.isChecked()) {
			selector.setImageResource(R.drawable.ycicon_check);
			selector.setColorFilter(ThemeManager.getAccentColor(context));
		} else {
			selector.setColorFilter(ContextCompat.getColor(context, R.color.common_text_color));
			selector.setAlpha(0.5f);
		}
		
		LinearLayout layout = (LinearLayout) parent.findViewById(R.id.recommend_item_layout);
		// Every tap rebuilds all rows through refreshList instead of updating this one view.
		layout.setOnClickListener(v -> toggleItem(item, context, v));
		
		return parent;
	}
	
	/**
	 * 予定の登録済み通知設定を取得する
	 */
	private static ArrayList<RecommendItem> loadSelected(Context context, boolean forAll) {
		ArrayList<RecommendItem> list = new ArrayList<>();

		CalendarPreferences prefs = CalendarPreferences.getInstance(context);
		String alarmList = "";
		if(!forAll) {
			alarmList = prefs.getAlarmList();
		} else {
			alarmList = prefs.getAllAlarmList();
		}
		if(StringUtils.isEmpty(alarmList)) {
			return list;
		}
		
		String[] offsets = alarmList.split(",");
		for(String offset : offsets) {
			int minute = Integer.valueOf(offset);
			RecommendItem item = new RecommendItem(bildTimeLabel(minute,forAll), minute);
			item.setChecked(true);
			list.add(item);
		}
		
		return list;
	}
	
	/**
	 * 予定の登録済み通知設定に対して、候補を洗い出す
	 */
	private static void buildItems(boolean forAll) {
		ArrayList<RecommendItem> list = new ArrayList<>();
		if(!forAll) {
			for(int offset: REMINDER_OFFSETS) {
				RecommendItem item = new RecommendItem(bildTimeLabel(offset, false), offset);
	
	        	boolean duplicate = false;
	        	for(int i=0; i<recommendItems.size();i++) {
	        		if (recommendItems.get(i).minutes == offset) {
	        			duplicate = true;
	                	break;
	        		}
	        	}
	        	
	        	if(!duplicate) {
	        		list.add(item);
	        	}
	    	}
		} else {
			for(int offset: SELECTABLE_OFFSETS) {
				RecommendItem item = new RecommendItem(bildTimeLabel(offset, true), offset);
	
	        	boolean duplicate = false;
	        	for(int i=0; i<recommendItems.size();i++) {
	        		if (recommendItems.get(i).minutes == offset) {
	        			duplicate = true;
	                	break;
	        		}
	        	}
	        	
	        	if(!duplicate) {
	        		list.add(item);
	        	}
	    	}	
		}

        // Sorting after the merge places loaded offsets that are not in the candidate array among
        // the candidates.
        recommendItems.addAll(list);
        // ソートする
        Collections.sort(recommendItems, new RecommendItemComparator());
	}
	
	private static void toggleItem(RecommendItem item, Context context, View view) {
		item.setChecked(!item.isChecked());
		refreshList(context);
	}
	
	/**
	 * Saving comes before onDone so the listener sees the updated preference; dismissal comes
	 * last.
	 */
	private static void saveAndNotify(Context context, boolean forAll, OnDoneListener listener) {
		saveSelection(context, forAll);
		listener.onDone();
		DialogHelper.dismissDialog();
	}
	
	/**
	 * Writes the checked minutes in list order, each followed by a comma, e.g. "0,30,". If nothing
	 * is checked, the empty string is stored, which loadSelected reads back as no selection.
	 */
	private static void saveSelection(Context context, boolean forAll) {
		CalendarPreferences prefs = CalendarPreferences.getInstance(context);
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<recommendItems.size();i++) {
			if (recommendItems.get(i).isChecked()) {
				builder.append(recommendItems.get(i).minutes);
				builder.append(",");
			}
		}
		if(!forAll) {
			prefs.setAlarmList(builder.toString());
		} else {
			prefs.setAllAlarmList(builder.toString());
		}
	}
    
	/**
	 * Shared by every static method here and replaced each time showAlarmTimeDialog runs.
	 */
	private static ArrayList<RecommendItem> recommendItems = new ArrayList<>();

	/**
	 * Relies on the inherited dialog already being styled by showStyled, since it looks up the row
	 * container inside it.
	 */
	public static void refreshList(Context context) {
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.recommend_item_layout);
		layout.removeAllViews();
		if(recommendItems != null) {
			for(int i=0;i<recommendItems.size();i++) {
				layout.addView(createItemView(context, recommendItems.get(i)));
			}
		}
	}
	
	/**
	 * The order matters: load the saved offsets, merge the candidates, style the dialog, then draw
	 * the rows, which needs the styled dialog. The second button saves, and the first is cleared.
	 */
	public static void showAlarmTimeDialog(Context context, OnDoneListener listener, boolean forAll) {
		
		recommendItems = loadSelected(context, forAll);
		
		buildItems(forAll);
		
		showStyled(context, DialogStyle.LIST);
		if(forAll) {
			setHeader(context.getString(R.string.Edittest_all_recommend_edit),R.drawable.ycsicon_notify);
		} else {
			setHeader(context.getString(R.string.Edittest_recommend),R.drawable.ycsicon_notify);
		}

		refreshList(context);
		
		setSecondButton(context, () -> saveAndNotify(context, forAll, listener));
		clearFirstButton();
		showDialog(context);
	}
}
