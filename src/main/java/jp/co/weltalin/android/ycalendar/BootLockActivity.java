/*
 * Shows a four-digit passcode keypad that must be passed before the app opens another screen.
 * onCreate reads the intent extras that choose the next screen, then themes the layout. onResume
 * and the clear button call resetPassword, which empties the buffer and rebinds the views. Each
 * digit press appends to inputBuffer and calls refreshDots, which tints the four dots. When four
 * digits are in, refreshDots schedules verifyPasscode. On a match, unlockAndLaunch finishes this
 * activity and starts the screen chosen by buildNextIntent. On a miss, it shows an error and
 * resets the input.
 */
package jp.co.weltalin.android.ycalendar;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.PasscodeVerifier;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.schedule.ScheduleEditActivity;
import jp.co.weltalin.android.ycalendar.themes.ThemeUtils;

/**
 * パスコード入力クラス
 */
public class BootLockActivity extends SecureBaseActivity {

	/** password content */
	LinearLayout contentLayout;

	/** 入力中のパスコード */
	private StringBuffer inputBuffer;

	/** メッセージ表示状態 */
	private int stateNormal = 0;
	/**
	 * showMessage compares against these three values, and no state uses 1.
	 */
	private int stateError = 2;
	private int stateFinalError = 3;

	/** 0-9の数字ボタン */
	TextView[] digitViews = new TextView[10];

	/** 4つの丸Frame */
	FrameLayout[] digitFrames = new FrameLayout[4];

	/** 4つの丸 */
	ImageView[] coverViews = new ImageView[4];

	/**
	 * These are the tinted backgrounds of the four dots; coverViews sits above each one and is
	 * shown only for filled slots.
	 */
	ImageView[] colorViews = new ImageView[4];

	// Event intent extras
	private long appEventId = 0;
	/**
	 * A value of -1 is kept when the extra is missing, matching the default in readIntentExtras.
	 */
	private int appActivityId = 0;
	private int openDialogNo = -1;

	// Add intent extras
	private boolean fromEditIntent = false;
	String eventTitle = "";
	String eventDescription = "";
	long eventBeginTime = 0;
	long eventEndTime = 0;
	int eventAllDay = 0;

	/**
	 * Every completed four-digit entry counts here, right or wrong, and only onCreate resets it to
	 * zero.
	 */
	private int wrongAttempts = 0;

	/**
	 * インテント作成用
	 *
	 * @param context コンテキスト
	 * @return インテント
	 */
	public static Intent createIntent(final Context context, final int activityId, final long eventId, final int openDialogNo) {
		// These extra keys match the ones readIntentExtras reads back. NEW_TASK with CLEAR_TASK
		// makes this activity the only one in a new task.
		Intent intent = new Intent(context, BootLockActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("APP_ACTIVITY_ID", activityId);
		intent.putExtra("appOpenDialogNo", openDialogNo);
		intent.putExtra(AppPreferences.KEY_EVENT_ID, eventId);
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_input);

		readIntentExtras();
		applyLineColors();

		setAutoLock(false);

		LinearLayout tenkyBack = (LinearLayout) findViewById(R.id.tenky_back);
		tenkyBack.setBackground(ThemeUtils.getBackgroundDrawable(this));

		contentLayout = (LinearLayout) findViewById(R.id.main);
		ThemeUtils.applyTheme(this, contentLayout);

		((TextView) findViewById(R.id.input_sub)).setText(getResources().getString(R.string.activity_pass_check_text));

		wrongAttempts = 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any partly typed passcode is dropped each time the screen comes back to the foreground.
		resetPassword();
	}

	private void applyLineColors() {
		int[] lineIds = new int[]{
				R.id.line_1, R.id.line_2, R.id.line_3,
				R.id.line_4, R.id.line_5, R.id.line_6,
				R.id.line_7, R.id.line_8, R.id.line_9,
				R.id.line_10, R.id.line_11, R.id.line_12
		};
		for (int i : lineIds) {
			findViewById(i).setBackgroundColor(ThemeUtils.getThemeColor(this));
		}
	}

	/**
	 * パスコード状態を初期化
	 */
	public void resetPassword() {
		inputBuffer = new StringBuffer();
		bindViews();

		// These listeners are set after bindViews has set its own on the same two views, so they
		// replace them. After a reset, the buttons run onBackspaceClicked and onClearClicked.
		findViewById(R.id.tenky_ok).setOnClickListener(this::onBackspaceClicked);
		findViewById(R.id.tenky_cancel).setOnClickListener(this::onClearClicked);

	}

	final void onBackspaceClicked(final View v) {
		// onDestroy sets the buffer to null, so a late click after destruction returns here.
		if (inputBuffer == null) {
			return;
		}

		if (0 < inputBuffer.length()) {
			inputBuffer.deleteCharAt(inputBuffer.length() - 1);
			refreshDots();
		}
	}

	final void onClearClicked(final View v) {
		showMessage(stateNormal);
		resetPassword();
	}

	@Override
	protected void onDestroy() {
		inputBuffer = null;
		super.onDestroy();
	}

	/**
	 * レイアウトファイルの内容を参照して各状態に合わせた要素を取得する
	 */
	private void bindViews() {
		// A new buffer is made here even when resetPassword has just made one. That is why
		// onResetClicked gets an empty buffer from this call alone.
		inputBuffer = new StringBuffer();

		digitViews[0] = (TextView) contentLayout.findViewById(R.id.tenky_0);
		digitViews[1] = (TextView) contentLayout.findViewById(R.id.tenky_1);
		digitViews[2] = (TextView) contentLayout.findViewById(R.id.tenky_2);
		digitViews[3] = (TextView) contentLayout.findViewById(R.id.tenky_3);
		digitViews[4] = (TextView) contentLayout.findViewById(R.id.tenky_4);
		digitViews[5] = (TextView) contentLayout.findViewById(R.id.tenky_5);
		digitViews[6] = (TextView) contentLayout.findViewById(R.id.tenky_6);
		digitViews[7] = (TextView) contentLayout.findViewById(R.id.tenky_7);
		digitViews[8] = (TextView) contentLayout.findViewById(R.id.tenky_8);
		digitViews[9] = (TextView) contentLayout.findViewById(R.id.tenky_9);
		for (int i = 0; i < 10; i++) {
			// Each listener holds its own digit, so one class serves all ten keys.
			digitViews[i].setOnClickListener(new DigitClickListener(i));
			digitViews[i].setTextColor(ThemeUtils.getThemeColor(this));
		}

		digitFrames[0] = (FrameLayout) contentLayout.findViewById(R.id.input_num_1);
		digitFrames[1] = (FrameLayout) contentLayout.findViewById(R.id.input_num_2);
		digitFrames[2] = (FrameLayout) contentLayout.findViewById(R.id.input_num_3);
		digitFrames[3] = (FrameLayout) contentLayout.findViewById(R.id.input_num_4);

		Drawable drawable = ThemeUtils.getThemedDrawable(this, R.drawable.input_num_cover);
		for (int j = 0; j < 4; j++) {
			coverViews[j] = (ImageView) digitFrames[j].findViewById(R.id.input_cover);
			colorViews[j] = (ImageView) digitFrames[j].findViewById(R.id.color_image);
			coverViews[j].setImageDrawable(drawable);
		}

		// 「←」ボタン
		ImageView backButton = (ImageView) findViewById(R.id.tenky_back_img);
		backButton.setColorFilter(ThemeUtils.getThemeColor(this));

		findViewById(R.id.tenky_ok).setOnClickListener(this::onDeleteClicked);

		// clear button
		TextView clearLink = (TextView) findViewById(R.id.tenky_cancel);
		clearLink.setTextColor(ThemeUtils.getThemeColor(this));
		clearLink.setOnClickListener(this::onResetClicked);

		// With an empty buffer this draws all four dots as inactive and does not start
		// verification.
		refreshDots();
	}

	/**
	 * 最後に入力した数字を削除する
	 */
	final void onDeleteClicked(final View v) {
		if (inputBuffer == null) {
			return;
		}

		if (0 < inputBuffer.length()) {
			inputBuffer.deleteCharAt(inputBuffer.length() - 1);
			refreshDots();
		}
	}

	/**
	 * 初期化ボタンがクリックされたとき
	 *
	 * @param v View
	 */
	private void onResetClicked(final View v) {
		bindViews();
		// bindViews has left the buffer empty already, so this second empty buffer changes nothing
		// visible.
		inputBuffer = new StringBuffer();
		contentLayout.setVisibility(View.VISIBLE);
		showMessage(stateNormal);
	}

	/**
	 * 丸い表示を更新する
	 */
	private void refreshDots() {
		for (int i = 0; i < 4; i++) {
			// A slot counts as filled when its index is below the buffer length. For example, with
			// "37" in the buffer, slots 0 and 1 are active and slots 2 and 3 are inactive.
			if (i > inputBuffer.length() - 1) {
				coverViews[i].setVisibility(View.GONE);
				// mutate gives this drawable its own state, so its color filter does not affect
				// other drawables loaded from the same resource.
				Drawable drawable = getResources().getDrawable(R.drawable.input_num_back);
				if (drawable != null)
					drawable.mutate().setColorFilter(ThemeUtils.getInactiveColor(this), PorterDuff.Mode.SRC_ATOP);
				colorViews[i].setImageDrawable(drawable);
			} else {
				coverViews[i].setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.input_num_back);
				if (drawable != null)
					drawable.mutate().setColorFilter(ThemeUtils.getActiveColor(this), PorterDuff.Mode.SRC_ATOP);
				colorViews[i].setImageDrawable(drawable);
			}
		}
		// The count goes up before the check runs. A correct entry is counted as well, but it
		// leaves the screen, so the count does not matter then.
		if (inputBuffer.length() >= 4) {
			++wrongAttempts;
			// The 150 ms delay lets the fourth dot be drawn before the check runs and the screen
			// changes.
			new Handler().postDelayed(this::verifyPasscode, 150);
		}
	}

	final void verifyPasscode() {

		try {
			if (isPasscodeValid()) {
				// パスワード正
				unlockAndLaunch();

			} else {
				// パスワード誤
				if (wrongAttempts < 3) {
					showMessage(stateError);
				} else {
					showMessage(stateFinalError);
				}
				// The reset empties the buffer and redraws the dots, so the next digit starts a
				// fresh entry.
				this.resetPassword();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void showMessage(final int state) {
		TextView messageText;
		messageText = (TextView) findViewById(R.id.input_sub);

		if (state == this.stateNormal) {
			messageText.setText(getResources().getString(R.string.activity_pass_check_text));
			messageText.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.app_sub_text));
		}
		if (state == this.stateError) {
			messageText.setText(getResources().getString(R.string.activity_pass_input_error_text));
			messageText.setTextColor(0xffff0000);
		}
		if (state == this.stateFinalError) {
			messageText.setText(getResources().getString(R.string.activity_pass_input_error_text_final));
			messageText.setTextColor(0xffff0000);
		}
	}

	private boolean isPasscodeValid() {
		// The four digits are first compared as text with the stored passcode setting.
		String storedPasscode = AppPreferences.getInstance(this).getString("settings_pass_code", "");
		if (inputBuffer.toString().equals(storedPasscode)) {
			return true;
		}
		try {
			// If the text does not match, the input is parsed as a base-10 number for
			// PasscodeVerifier, so leading zeros are lost: "0042" becomes 42. Any exception gives
			// false.
			return PasscodeVerifier.verify(this, Integer.valueOf(inputBuffer.toString(), 10));
		}
		catch (Exception e) {
			Logger.error("BootLockActivity", "", e);
			return false;
		}
	}

	/**
	 * クリア後、遷移予定のActivityを起動する
	 */
	private void unlockAndLaunch() {
		// Finishing before starting the next activity takes the lock screen off the back stack.
		finish();
		startActivity(buildNextIntent());
	}

	private Intent buildNextIntent() {
		if (fromEditIntent) {
			// An allDay extra of any value other than 0 is passed as true.
			return ScheduleEditActivity.createIntent(this, eventTitle, eventDescription, eventBeginTime, eventEndTime, eventAllDay != 0);
		}
		else {
			return AppPreferences.createStartIntent(this, appActivityId, appEventId, openDialogNo);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		// Back sends the whole task to the background and keeps this lock screen in place. handled
		// stays false in this case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back KeyをHOME Keyと同じ動作にする
			this.moveTaskToBack(true);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private void readIntentExtras() {
		Intent intent = getIntent();

		if (intent != null) {

			// An ACTION_EDIT intent carries the fields of an event to create, and it makes the
			// unlock open the schedule editor.
			if (intent.getAction() != null
					&& Intent.ACTION_EDIT.equals(intent.getAction())) {
				// Add Intent
				eventTitle = intent.getStringExtra("title");
				eventDescription = intent.getStringExtra("description");
				// If a time is missing, the current time is used.
				eventBeginTime = intent.getLongExtra("beginTime", Calendar.getInstance().getTimeInMillis());
				eventEndTime = intent.getLongExtra("endTime", Calendar.getInstance().getTimeInMillis());
				eventAllDay = intent.getIntExtra("allDay", 0);

				fromEditIntent = true;
			} else {

				try {
					Bundle extras = intent.getExtras();

					if (extras != null) {
						// These defaults apply when an extra is missing: 0 for the event and
						// activity ids, and -1 for the dialog number.
						appEventId = extras.getLong(AppPreferences.KEY_EVENT_ID, 0L);
						appActivityId = extras.getInt("APP_ACTIVITY_ID", 0);
						openDialogNo = extras.getInt("appOpenDialogNo", -1);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public class DigitClickListener implements View.OnClickListener {

		int digit = 0;

		public DigitClickListener(final int digit) {
			this.digit = digit;
		}

		@Override
		public void onClick(final View v) {
			// Presses after the fourth digit are ignored until verification resets the buffer.
			if (inputBuffer.length() < 4) {
				inputBuffer.append(String.valueOf(this.digit));
				refreshDots();
			}
		}

	}
}
