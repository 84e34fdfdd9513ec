package jp.co.weltalin.android.yssens;

import java.util.List;
import java.util.Map;

/**
 * ULTログを送出するためのクラスです。
 */
public class YSSensBaseLogger {

	private YSSensLoggerImpl mImpl;

	/**
	 * コンストラクタ。
	 */
	public YSSensBaseLogger() {
		mImpl = new YSSensLoggerImpl();
	}

	/**
	 * ULTログを送出する。
	 * @param lp ログパラメータ。
	 * @return true: ログ送出が正常にできた。false: 失敗。
	 */
	public boolean logUlt(List<Map<String, String>> lp) {
		// The single-argument overloads pass null for whichever of pp and lp they do not take.
		return logUlt(null, lp);
	}

	/**
	 * ULTログを送出する。
	 * @param pp 各種パラメータ
	 * @return true: ログ送出が正常にできた。false: 失敗。
	 */
	public boolean logUlt(Map<String, String> pp) {
		return logUlt(pp, null);
	}

	/**
	 * ULTログを送出する。
	 * @param pp 各種パラメータ
	 * @param lp ログパラメータ。
	 * @return true: ログ送出が正常にできた。false: 失敗、または例外発生。
	 */
	public boolean logUlt(Map<String, String> pp, List<Map<String, String>> lp) {
		// Nothing thrown by the implementation reaches the caller. The error is logged under a
		// fixed tag and false is returned.
		try {
			return mImpl.logUlt(pp, lp);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensSimpleLogger.logUlt(pp, lp)", t);
			return false;
		}
	}

	/**
	 * Logger用の publisherId をセットします。
	 * @param publisherId publisherIdの文字列
	 * @return true 無事にセットできた場合, false セットできなかった場合
	 */
	public boolean setHandler(String publisherId) {
		try {
			return mImpl.setHandler(publisherId);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensSimpleLogger.setHandler", t);
			return false;
		}
	}
}
