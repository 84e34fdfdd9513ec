/*
 * Full-screen lock shown during an import, with a horizontal progress bar driven by broadcasts.
 * Import code calls the static broadcastProgress or broadcastProgressIfDue, which send a
 * BROADCAST_ACTION_PROGRESS intent carrying a step message and a percentage. The receiver
 * registered in onCreate writes these values into the views. A BULK_PUT_COMPLETE broadcast makes
 * the activity send BROADCAST_ACTION_LOCK_OFF and finish. endLock finishes the current instance
 * directly, or sets finishRequested so that onResume finishes it later.
 */
package jp.co.weltalin.android.ycalendar.coletto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.ycalendar.ScreenLockBaseActivity;

/** 取り込み中のスクリーンロックアクティビティ */
public class ImportScreenLockActivity extends ScreenLockBaseActivity {
	// デバッグ用ログタグ
	private static final String TAG = "ImportScreenLockActivity";

	/**
	 * スクリーンロックの終了
	 */
	public static void endLock() {
		Logger.debug(TAG, "endScreenLockActivity");
		// When no live instance exists, the request is kept in finishRequested and carried out in
		// onResume.
		if (getCurrentActivity()==null || getCurrentActivity().isFinishing()) {
			finishRequested=true;
		} else {
			getCurrentActivity().finish();
		}
	}
	
	/**
	 * 進捗更新のブロードキャストのインテント生成
	 * @param context
	 * @param step 取り込みの段階
	 * @param total 総数
	 * @param progress プログレスバーのパーセンテージ値（0～100）
	 * @return ブロードキャスト用インテント
	 */
	public static Intent buildProgressIntent(Context context, int step, int total, int progress) {
		Intent i = new Intent();
		i.setAction("BROADCAST_ACTION_PROGRESS");
		
		String text = progressMessage(context, step, total);
		i.putExtra("INTENT_KEY_TEXT", text);
		i.putExtra("INTENT_KEY_PROGRESS", progress);
		return i;
	}
	
	private static String progressMessage(Context context, int step, int total) {
		int resourceId = 0;
		// Steps 1 to 5 each pick a message, which is formatted with step and total. Any other step
		// value gives an empty string.
		switch(step) {
		case 1:
			resourceId = R.string.coletto_import_lock_1;
			break;
		case 2:
			resourceId = R.string.coletto_import_lock_2;
			break;
		case 3:
			resourceId = R.string.coletto_import_lock_3;
			break;
		case 4:
			resourceId = R.string.coletto_import_lock_4;
			break;
		case 5:
			resourceId = R.string.coletto_import_lock_5;
			break;
		}
		String text = "";
		if (resourceId != 0) text = context.getString(resourceId, step, total);
		
		return text;
	}
	
	/** 進捗ブロードキャストの受信 */
	private BroadcastReceiver progressReceiver;
	
	@Override
	protected boolean isLockActive(){
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG,"onCreate");		
		
		TextView textBody = (TextView)findViewById(R.id.text_body);
		textBody.setText(getResources().getString(R.string.lock_screen_import_message));
		findViewById(R.id.progressbar_circle).setVisibility(View.GONE);
		findViewById(R.id.layout_progress_area).setVisibility(View.VISIBLE);
		
		//進捗ブロードキャストの受信登録
		registerProgressReceiver();		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Carries out an endLock call that arrived while no usable instance was current. The flag
		// is cleared so the request is acted on only once.
		if (finishRequested) {
			finishRequested=false;
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterProgressReceiver();
	}
	
	/**
     * 件数に応じて進捗の通知間隔を計算する
     * @param total 全件数
     * @return 進捗の通知間隔
     */
    public static int stepSize(int total) {
    	// One hundredth of total, but at least 1: 250 gives 2, 50 gives 1, and 0 gives 1, so the
    	// modulo in broadcastProgressIfDue never divides by zero.
    	return (total/100 >= 1)? total/100 : 1;
    }
    
    /**
     * Maps doneCount onto the range from proRangeStart to 100. Example: start 40, done 100, total
     * 250 gives stepSize 2; 100 % 2 is 0, so progress is 40 + 60*100/250 = 64. totalCount must be
     * above zero, because the progress formula divides by it.
     */
    public static void broadcastProgressIfDue(Context context, int doneCount, int totalCount, int proRangeStart, int now, int total) {
    	if (doneCount % stepSize(totalCount) == 0) {
    		// 進捗更新のブロードキャスト
			Intent i = ImportScreenLockActivity.buildProgressIntent(context, now, total, proRangeStart + (100-proRangeStart)*doneCount/totalCount);
			context.sendBroadcast(i);
    	}
    }
    
    public static void broadcastProgress(Context context, int now, int total, int progress) {
    	// 進捗更新のブロードキャスト
		Intent i = buildProgressIntent(context,now, total, progress);
		context.sendBroadcast(i);
    }
	
	
	/**
	 * 進捗更新のブロードキャスト用リスナの登録
	 */
	private void registerProgressReceiver() {
		progressReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent == null) return;
				
				String action = intent.getAction();
				
				if ("jp.co.weltalin.android.ycalendar.BULK_PUT_COMPLETE".equals(action)) {
					//ロックアクティビティは終了させる
					Intent unlockIntent = new Intent();
					unlockIntent.setAction("BROADCAST_ACTION_LOCK_OFF");
					// The lock-off broadcast is sent before this activity finishes.
					sendBroadcast(unlockIntent);
					
					finish();
				}
				else if ("BROADCAST_ACTION_PROGRESS".equals(action)) {
					// 進捗更新の通知
					String text = intent.getStringExtra("INTENT_KEY_TEXT");
					// A missing progress extra sets the bar to 0, while a missing text keeps the
					// previous message.
					int progress = intent.getIntExtra("INTENT_KEY_PROGRESS", 0);
					if (text != null) {
						TextView textProgress = (TextView)findViewById(R.id.text_progress);
						textProgress.setText(text);
					}
					ProgressBar progressHorizontal = (ProgressBar)findViewById(R.id.progressbar_horizontal);
					progressHorizontal.setProgress(progress);
				}
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("jp.co.weltalin.android.ycalendar.BULK_PUT_COMPLETE");
		filter.addAction("BROADCAST_ACTION_PROGRESS");
		registerReceiver(progressReceiver, filter);
	}
	
	/**
	 * 進捗更新のブロードキャスト用リスナの解除
	 */
	private void unregisterProgressReceiver() {
		// Setting the field back to null makes a second call do nothing.
		if (progressReceiver != null) {
			unregisterReceiver(progressReceiver);
			progressReceiver = null;
		}
	}

}
