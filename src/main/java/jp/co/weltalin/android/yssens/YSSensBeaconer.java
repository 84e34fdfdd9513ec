/*
 * Public front for YSSensBeaconImpl, which does the beacon work. Each method passes the call on,
 * catches any Throwable, logs it through YSSensLogUtil and returns normally, so callers never see
 * an exception. Shorter overloads fill in defaults such as empty strings or null and call the
 * full-argument overload. The async variants queue the same work on YSSensExecutor and return at
 * once. If the constructor fails, mBeaconer stays null, and later calls fail inside their try
 * blocks and are only logged.
 */
package jp.co.weltalin.android.yssens;

import android.content.Context;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ビーコン送信用のクラスです。
 * 各メソッドで発生した例外はログに記録され、呼び出し元には伝播しません。
 */
public class YSSensBeaconer {

	/**
	 * Set once by a constructor; null if YSSensBeaconImpl's constructor threw.
	 */
	YSSensBeaconImpl mBeaconer;

	/**
	 * コンストラクタ。
	 */
	@Deprecated
	public YSSensBeaconer() {
		// Passes a null context and an empty publisher id on to the two-argument constructor.
		this(null, "");
	}

	/**
	 * コンストラクタ。
	 */
	@Deprecated
	public YSSensBeaconer(Context context, String publisherId) {
		try {
			mBeaconer = new YSSensBeaconImpl(context, publisherId);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.YSSensBeaconer", t);
		}
	}

	/**
	 * コンストラクタ。
	 */
	public YSSensBeaconer(Context context, String publisherId, String trigger) {
		try {
			mBeaconer = new YSSensBeaconImpl(context, publisherId, trigger);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.YSSensBeaconer", t);
		}
	}

	/**
	 * startビーコンを送信する。
	 * @param context コンテキスト
	 */
	public static void doStartBeacon(Context context) {
		// Static, so it needs no instance; sends with no sec and no options.
		doStartBeacon(context, null, null);
	}

	/**
	 * startビーコンを送信する。
	 * @param context コンテキスト
	 * @param obj secに設定する文字列
	 * @param pobj オプションのマップ
	 */
	public static void doStartBeacon(Context context, String obj, HashMap<String, String> pobj) {
		try {
			YSSensBeaconImpl.doStartBeacon(context, obj, pobj);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doStartBeacon", t);
		}
	}

	/**
	 * ビーコンの送出を行う。
	 * @param paramOrder パラメータ
	 */
	@Deprecated
	public void beaconer(YSSensMap paramOrder) {
		try {
			mBeaconer.beaconer(paramOrder);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.beaconer", t);
		}
	}

	/**
	 * クリックビーコンを非同期に送信する。extraは空文字。
	 */
	public void doAsyncClickBeacon(String linkId, String moduleExposeId, String value) {
		// Extra becomes "" here, and options become null in the next overload.
		doAsyncClickBeacon(linkId, moduleExposeId, value, "");
	}

	/**
	 * クリックビーコンを非同期に送信する。オプションなし。
	 */
	public void doAsyncClickBeacon(final String linkId, final String moduleExposeId, final String value, final String extra) {
		doAsyncClickBeacon(linkId, moduleExposeId, value, extra, null);
	}

	/**
	 * クリックビーコンを非同期に送信する。
	 * @param options オプションのマップ
	 */
	public void doAsyncClickBeacon(final String linkId, final String moduleExposeId, final String value, final String extra, final HashMap<String, String> options) {
		// 非同期
		YSSensExecutor.execute(new Runnable() {
			// Runs on the executor thread. The try is needed here because an exception on that
			// thread would never reach the caller of doAsyncClickBeacon.
			@Override
			public void run() {

				try {
					mBeaconer.doClickBeacon(linkId, moduleExposeId, value, extra, options);
				} catch (Throwable t) {
					YSSensLogUtil.logError("YSSensBeaconer.doAsyncClickBeacon", t);
				}
			}
		});
	}

	/**
	 * doViewBeacon(String, YSSensList)を非同期に実行する。
	 * @param linkId secの値
	 * @param content ビューの内容を表すLIST型データ
	 */
	public void doAsyncViewBeacon(final String linkId, final YSSensList content) {
		// 非同期
		YSSensExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Calls the synchronous overload, which already catches and logs, so this runnable
				// needs no try of its own.
				doViewBeacon(linkId, content);
			}
		});
	}

	/**
	 * doViewBeacon(String, YSSensList, HashMap)を非同期に実行する。
	 * @param linkId secの値
	 * @param content ビューの内容を表すLIST型データ
	 * @param options 追加するオプション
	 */
	public void doAsyncViewBeacon(final String linkId, final YSSensList content, final HashMap<String, String> options) {
		// 非同期
		YSSensExecutor.execute(new Runnable() {
			@Override
			public void run() {
				doViewBeacon(linkId, content, options);
			}
		});
	}

	/**
	 * doViewBeacon(String, YSSensMap)を非同期に実行する。
	 * @param linkId secの値
	 * @param content ビューの内容を表すMAP型データ
	 */
	public void doAsyncViewBeacon(final String linkId, final YSSensMap content) {
		// 非同期
		YSSensExecutor.execute(new Runnable() {
			@Override
			public void run() {
				doViewBeacon(linkId, content);
			}
		});
	}

	/**
	 * クリックビーコンを送信する。extraは空文字。
	 */
	public void doClickBeacon(String linkId, String moduleExposeId, String value) {
		doClickBeacon(linkId, moduleExposeId, value, "");
	}

	/**
	 * クリックビーコンを送信する。オプションなし。
	 */
	public void doClickBeacon(String linkId, String moduleExposeId, String value, String extra) {
		doClickBeacon(linkId, moduleExposeId, value, extra, null);
	}

	/**
	 * クリックビーコンを送信する。
	 * @param options オプションのマップ
	 */
	public void doClickBeacon(String linkId, String moduleExposeId, String value, String extra, HashMap<String, String> options) {
		try {
			mBeaconer.doClickBeacon(linkId, moduleExposeId, value, extra, options);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doClickBeacon", t);
		}
	}

	/**
	 * イベントビーコンを送信する。
	 * @param elk
	 *            イベントの名称
	 * @param options
	 *            オプションのマップ
	 */
	public void doEventBeacon(String elk, HashMap<String, String> options) {
		try {
			mBeaconer.doEventBeacon(elk, options);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doEventBeacon", t);
		}
	}

	/**
	 * in-viewビーコンを送信する。posは空文字。
	 */
	public void doInViewBeacon(String linkId, String moduleExposeId) {
		doInViewBeacon(linkId, moduleExposeId, "");
	}

	/**
	 * in-viewビーコンを1件送信する。
	 * @param linkId secの値
	 * @param moduleExposeId slkの値
	 * @param value posの値
	 */
	public void doInViewBeacon(String linkId, String moduleExposeId, String value) {
		// Wraps one target in a one-entry list and sends it through doInViewsBeacon; for example
		// ("top", "m1", "") becomes [{sec=top, slk=m1, pos=}].
		HashMap<String, String> target = new HashMap<String, String>();
		target.put("sec", linkId);
		target.put("slk", moduleExposeId);
		target.put("pos", value);

		ArrayList<HashMap<String, String>> targetList = new ArrayList<HashMap<String, String>>();
		targetList.add(target);

		doInViewsBeacon(targetList);
	}
	/**
	 * 複数のin-viewビーコンを送信する。
	 * @param targetList in-view対象の情報を含むHashMapのArrayList
	 */
	public void doInViewsBeacon(ArrayList<HashMap<String, String>> targetList) {
		try {
			mBeaconer.doInViewsBeacon(targetList);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doInViewsBeacon", t);
		}
	}

	/**
	 * out-viewビーコンを送信する。posは空文字。
	 */
	public void doOutViewBeacon(String linkId, String moduleExposeId) {
		doOutViewBeacon(linkId, moduleExposeId, "");
	}

	/**
	 * out-viewビーコンを1件送信する。
	 * @param linkId secの値
	 * @param moduleExposeId slkの値
	 * @param value posの値
	 */
	public void doOutViewBeacon(String linkId, String moduleExposeId, String value) {
		// Same one-entry list as doInViewBeacon, but sent through doOutViewsBeacon.
		HashMap<String, String> target = new HashMap<String, String>();
		target.put("sec", linkId);
		target.put("slk", moduleExposeId);
		target.put("pos", value);

		ArrayList<HashMap<String, String>> targetList = new ArrayList<HashMap<String, String>>();
		targetList.add(target);

		doOutViewsBeacon(targetList);
	}

	/**
	 * 複数のout-viewビーコンを送信する。
	 * @param targetList out-view対象の情報を含むHashMapのArrayList
	 */
	public void doOutViewsBeacon(ArrayList<HashMap<String, String>> targetList) {
		try {
			mBeaconer.doOutViewsBeacon(targetList);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doOutViewsBeacon", t);
		}
	}

	/**
	 * pv-inビーコンを送信する。
	 */
	public void doPageInBeacon() {
		try {
			mBeaconer.doPageInBeacon();
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doPageInBeacon", t);
		}
	}

	/**
	 * pv-outビーコンを送信する。
	 */
	public void doPageOutBeacon() {
		try {
			mBeaconer.doPageOutBeacon();
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doPageOutBeacon", t);
		}
	}

	/**
	 * スクロールビーコンを送信する（パラメータなし）。
	 * @param scrollPositionPoint x,yのスクロール座標を格納した Point クラス。
	 */
	public void doScrollBeacon(Point scrollPositionPoint) {
		// Null key and value mean no page key/value pair is added.
		doScrollBeaconWithPageKeyValue(scrollPositionPoint, null, null);
	}

	/**
	 * スクロールビーコンを送信する（PageKey/Value指定）。
	 * @param scrollPositionPoint x,yのスクロール座標を格納した Point クラス。
	 * @param pageKey  ltarget等を指定する
	 * @param pageValue キーに対するバリュー
	 */
	public void doScrollBeaconWithPageKeyValue(Point scrollPositionPoint, String pageKey, String pageValue) {
		try {
			mBeaconer.doScrollBeaconWithPageKeyValue(scrollPositionPoint, pageKey, pageValue);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doScrollBeaconWithPageKeyValue", t);
		}
	}

	/**
	 * スクロールビーコンを送信する（sec指定のみ）。
	 * 本メソッドは doScrollBeaconWithPageKeyValue のキーを ltarget に固定した場合と等価。
	 * @param scrollPositionPoint x,yのスクロール座標を格納した Point クラス。
	 * @param sec  ltargetに設定する値
	 */
	public void doScrollBeaconWithSec(Point scrollPositionPoint, String sec) {
		// For example, doScrollBeaconWithSec(p, "news") sends key "ltarget" with value "news".
		doScrollBeaconWithPageKeyValue(scrollPositionPoint, "ltarget", sec);
	}

	/**
	 * スクロールビーコンを送信する（streamId指定のみ）。
	 * 本メソッドは doScrollBeaconWithPageKeyValue のキーを streamid に固定した場合と等価。
	 * @param scrollPositionPoint x,yのスクロール座標を格納した Point クラス。
	 * @param streamId  streamidに設定する値
	 */
	public void doScrollBeaconWithStreamId(Point scrollPositionPoint, String streamId) {
		doScrollBeaconWithPageKeyValue(scrollPositionPoint, "streamid", streamId);
	}

	/**
	 * startビーコンを送信する。secとオプションは未設定。
	 */
	public void doStartBeacon() {
		// The instance version, which passes both sec and options as null.
		doStartBeacon(null, null);
	}

	/**
	 * startビーコンを送信する。
	 * @param sec secに設定する文字列
	 * @param option オプションのマップ
	 */
	public void doStartBeacon(String sec, HashMap<String, String> option) {
		try {
			mBeaconer.doStartBeacon(sec, option);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doStartBeacon", t);
		}
	}

	/**
	 * ビュービーコンを送出する。
	 * @param rseaction secの値
	 */
	@Deprecated
	public void doViewBeacon(String rseaction) {
		try {
			mBeaconer.doViewBeacon(rseaction);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doViewBeacon", t);
		}
	}

	/**
	 * ビュービーコンを送出する。
	 * @param rseaction secの値
	 * @param propatyList ビューの内容を表すリスト構造データ
	 */
	public void doViewBeacon(String rseaction, YSSensList propatyList) {
		try {
			mBeaconer.doViewBeacon(rseaction, propatyList);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doViewBeacon", t);
		}
	}

	/**
	 * ビュービーコンを送出する。
	 * @param rseaction secの値
	 * @param propatyList ビューの内容を表すリスト構造データ
	 * @param options オプション
	 */
	public void doViewBeacon(String rseaction, YSSensList propatyList, HashMap<String, String> options) {
		try {
			mBeaconer.doViewBeacon(rseaction, propatyList, options);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doViewBeacon", t);
		}
	}

	/**
	 * ページパラメータ付きでビュービーコンを送出する。
	 * @param secName secの値
	 * @param contents ビューの内容を表すリスト構造データ
	 * @param paramOrder ページパラメータ
	 */
	@Deprecated
	public void doViewBeacon(String secName, YSSensList contents, YSSensPageParams paramOrder) {
		try {
			mBeaconer.doViewBeacon(secName, contents, paramOrder);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doViewBeacon", t);
		}
	}

	/**
	 * ビュービーコン(MAP型)を送出する。
	 * @param rseaction secの値
	 * @param properties ビューの内容を表すmap構造データ
	 */
	public void doViewBeacon(String rseaction, YSSensMap properties) {
		try {
			mBeaconer.doViewBeacon(rseaction, properties);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.doViewBeacon", t);
		}
	}

	/**
	 * viewable情報をフラッシュする。
	 */
	public void flushViewable() {
		try {
			mBeaconer.flushViewable();
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.flushViewable", t);
		}
	}

	/**
	 * ASID値を取得する。
	 * @return ASID値。失敗時はnullを返す。
	 */
	public String getASid() {
		try {
			return mBeaconer.getASid();
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.getASid", t);
		}
		// Reached only after an exception, including when mBeaconer is null.
		return null;
	}

	/**
	 * セッションをリセットします。
	 */
	public void resetSession() {
		try {
			mBeaconer.resetSession();
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.resetSession", t);
		}
	}

	/**
	 * パブリッシュ時のリスナーを設定します。
	 * @param listener リスナーオブジェクト
	 */
	@Deprecated
	public void setPublishListener(YSSensPublishListener listener) {
		try {
			mBeaconer.setPublishListener(listener);
		} catch (Throwable t) {
			YSSensLogUtil.logError("YSSensBeaconer.setPublishListener", t);
		}
	}
}
