/*
 * Shows a screen asking the user to log in, with buttons to log in, decide later or never show it
 * again. The flag read from the launching intent in onCreate decides two things: the counters
 * every impression and click goes to, and whether closing returns to MainActivity or just
 * finishes. The flag must therefore be read before onResume sends the impression. A successful
 * login result also leads to MainActivity.
 */
package jp.co.weltalin.android.ycalendar.ycalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.MainActivity;
import jp.co.weltalin.android.ycalendar.R;
import app.settings.AppPreferences;
import jp.co.weltalin.android.ycalendar.account.AccountLoginHelper;
import jp.co.weltalin.android.ycalendar.common.login.LoginLauncher;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorEventManager.EXECUTE_POINT_COUNT;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SmartSensorLogCodes.SmartSensorKind;
import jp.co.weltalin.android.ycalendar.lib.Logger;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

/**
 * ログインを促すテュートリアル画面を扱う
 */
public class SyncTutorialActivity extends BaseActivity2 {
	private static final String TAG = SyncTutorialActivity.class.getSimpleName();

	private enum AppealType {
		IMP, // インプレッション
		LOGIN, // ログインボタン押下
		AFTER, // あとで登録ボタン押下
		NEVER, // ログインしないボタン押下
	};

	/**
	 * Key handed to the SmartSensorClient created in onCreate.
	 */
	final String appealKey = "appeal.ycal";

	/**
	 * 通知からの遷移を示すIntentのExtraキー
	 */
	public static String NOTIFICATION_EXTRA = "Notification";

	/**
	 * 通知からの遷移フラグ
	 */
	private boolean fromNotification = false;

	/**
	 * Intent生成
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SyncTutorialActivity.class);
		// Clearing the task makes this screen its only activity, which is why closing then starts
		// MainActivity instead of finishing into nothing.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Marks the launch as coming from a notification; readIntentExtras reads this back.
		intent.putExtra(NOTIFICATION_EXTRA, true);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters below: the client and the notification flag must exist before onResume
		// logs the impression.
		super.onCreate(savedInstanceState);

		// スマートセンサークライアントの生成
		mSsClient = new SmartSensorClient(getApplicationContext(), appealKey);

		// レイアウトのセット
		setContentView(R.layout.activity_sync_tutorial);

		// 画面表示に関するパラメータを取得
		readIntentExtras();

		// 各種View部品のインスタンス生成など
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 表示完了後は、次回表示されないようにしておく
		AppPreferences appPref = AppPreferences.getInstance(this);
		// Runs on every resume, so the screen is marked shown as soon as it first appears.
		appPref.markSyncTutorialShown();

		// インプレッション
		sendSmartSensorEvent(AppealType.IMP);
	}

	/**
	 * ボタンにクリックリスナーを設定する
	 */
	private void initViews() {
		TextView sync = (TextView) findViewById(R.id.sync);
		TextView never = (TextView) findViewById(R.id.never);
		TextView after = (TextView) findViewById(R.id.after);

		// Each button logs its own event type before acting.
		sync.setOnClickListener(this::onLoginClicked);
		never.setOnClickListener(this::onNeverClicked);
		after.setOnClickListener(this::onAfterClicked);
	}

	final void onLoginClicked(View v) {
		sendSmartSensorEvent(AppealType.LOGIN);
		// startLogin is passed as the callback that begins the login flow.
		LoginLauncher.launch(this, this::startLogin);
	}

	/**
	 * 成功時にはログイン処理を促す
	 */
	final void startLogin() {
		callLogin();
	}

	final void onNeverClicked(View v) {
		sendSmartSensorEvent(AppealType.NEVER);

		// 次回より表示しない設定に変更
		AppPreferences.getInstance(this).disableSyncTutorial();

		// Besides closing, this path also turns the tutorial off for the future.
		closeAppeal();
	}

	private void onAfterClicked(View v) {
		sendSmartSensorEvent(AppealType.AFTER);
		// Closes without changing any setting, so the tutorial can still show again later.
		closeAppeal();
	}

	/**
	 * キー押下
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// 戻る
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back behaves like the later button but logs no event.
			closeAppeal();
			handled = true;
		}

		// Other keys report false, and the superclass handler is not called.
		return handled;
	}

	/**
	 * 画面を閉じる。通知から遷移してきた場合はカレンダー画面へ遷移
	 */
	private void closeAppeal() {
		if (fromNotification) {
			// 通知から遷移してきた場合
			returnToMain();
		} else {
			finish();
		}
	}

	/**
	 * Intentから通知からの遷移フラグを読み込む
	 */
	private void readIntentExtras() {
		try {
			Intent intent = this.getIntent();
			if (intent != null) {
				// A missing extra defaults to false, the same as an ordinary launch.
				fromNotification = intent.getBooleanExtra(NOTIFICATION_EXTRA, false);
			}
		} catch (Exception e) {
			// Failures are reported and leave fromNotification false.
			sendError(e);
		}
	}

	/**
	 * カレンダー画面へ遷移
	 */
	private void returnToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * ログイン完了
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
		// Other request codes are ignored.
		if (AccountLoginHelper.isLoginRequest(requestCode)) {
			// ログイン処理
			boolean result = AccountLoginHelper.handleLoginResult(getApplicationContext());
			// On a failed login the screen stays open.
			if (result) {
				// カレンダーに遷移
				returnToMain();
			}
		}
	}

	/**
	 * スマートセンサにイベントを送信する
	 * 
	 * @param kind
	 *            AppealType
	 */
	private void sendSmartSensorEvent(AppealType kind) {
		// Each event type maps to the same view or click log, but the counter is a PUSH one when
		// opened from a notification and an END one otherwise.
		if (fromNotification) {
			// 通知から連携キャンペーンをタップした場合
			switch (kind) {
			case IMP:
				mSsClient.logView();
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_PUSH_IMP);
				break;
			case LOGIN:
				mSsClient.logClick(SmartSensorKind.SYNC);
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_PUSH_LGI);
				break;
			case AFTER:
				mSsClient.logClick(SmartSensorKind.AFTER);
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_PUSH_AFT);
				break;
			case NEVER:
				mSsClient.logClick(SmartSensorKind.NEVER);
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_PUSH_NEV);
				break;
			default:
				break;
			}
		} else {
			// 通知以外から連携キャンペーンをタップした場合
			switch (kind) {
			case IMP:
				mSsClient.logView();
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_END_IMP);
				break;
			case LOGIN:
				mSsClient.logClick(SmartSensorKind.SYNC);
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_END_LGI);
				break;
			case AFTER:
				mSsClient.logClick(SmartSensorKind.AFTER);
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_END_AFT);
				break;
			case NEVER:
				mSsClient.logClick(SmartSensorKind.NEVER);
				SmartSensorClient.countExecutePoint(EXECUTE_POINT_COUNT.APPEAL_LOGIN_END_NEV);
				break;
			default:
				break;
			}
		}
	}
}
