/*
 * Front for YSSensBucketImpl that requests and reads a test ID, turning any Throwable into a log
 * entry and a fallback return value. The int constants are the result codes of requestTestID. When
 * the implementation throws, requestTestID returns YSmartSensorNotStarted and getTestID returns an
 * empty string. The two string constants are keys for the Properties option.
 */
package jp.co.weltalin.android.yssens;

import java.util.Properties;

public class YSSensBucket {

	/**
	 * Success codes are 0 and 1. Failures are negative and fall in three bands: -1 to -3, -100 to
	 * -103, and -200 to -201.
	 */
	public static final int updateWithSuccess = 0;
	public static final int keepWithSuccess = 1;
	public static final int keepWithFailureNoBCookie = -1;
	public static final int keepWithFailureOffline = -2;
	public static final int keepWithFailureRequestError = -3;
	public static final int emptyWithFailure = -100;
	public static final int emptyWithFailureNoBCookie = -101;
	public static final int emptyWithFailureOffline = -102;
	public static final int emptyWithFailureRequestError = -103;
	public static final int invalidOption = -200;
	public static final int YSmartSensorNotStarted = -201;

	YSSensBucketImpl bucketImpl;

	/**
	 * コンストラクタ.
	 */
	public YSSensBucket() {
		// Created outside any try, so unlike the other methods an exception here reaches the
		// caller.
		bucketImpl = new YSSensBucketImpl();
	}

	/**
	 * バケットIDの取得をリクエストする.
	 * @return 結果コード。例外発生時は YSmartSensorNotStarted
	 */
	public int requestTestID() {
		try {
			// The cast selects the Properties overload for null, which means no options.
			return bucketImpl.requestTestID((Properties) null);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBucket.requestTestID", t);
		}
		// Fallback code -201, returned only after requestTestID threw.
		return YSSensBucket.YSmartSensorNotStarted;
	}

	/**
	 * オーバーロード
	 * @param option オプション : メンバ定数をキーに使用すること
	 */
	public int requestTestID(Properties option) {
		try {
			return bucketImpl.requestTestID(option);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBucket.requestTestID", t);
		}
		return YSSensBucket.YSmartSensorNotStarted;
	}

	/**
	 * 現在のTestID取得。例外発生時は空文字.
	 */
	public String getTestID() {
		try {
			return bucketImpl.getTestID();
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBucket.getTestID", t);
		}
		return "";
	}

	/**
	 * Put these keys in the Properties passed to requestTestID(Properties).
	 */
	public final static String CONFIG_KEY_TIMEOUT_IN_SEC    = "YSSensBucketConfigKeyTimeoutInSec";     // タイムアウト値(秒)の設定キー
	public final static String CONFIG_KEY_INTERVAL_IN_HOUR  = "YSSensBucketConfigKeyIntervalInHour";   // 間隔(hour)の設定キー
}
