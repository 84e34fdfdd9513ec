/*
 * Sends analytics page views, clicks and events through the CustomLog library, driven by a space
 * configuration looked up by tag name. An instance holds the current tag, the resolved space id
 * and a CustomLogSender. Page views merge the space defaults, the caller's parameters and the
 * login and elapsed-day status. Click and event methods turn an enum's lowercased name into
 * entries of that space's config before sending. The companion offers static helpers that build
 * their own senders for counts, errors and one-off events, plus logger start-up, sessions,
 * preferences and a stored device id.
 */
package app.tracking

import android.content.Context
import android.text.TextUtils
import app.config.SpaceConfig
import app.util.DebugLog
import app.link.LinkData
import java.util.Calendar
import java.util.Locale
import java.util.Properties
import jp.co.weltalin.android.customlog.CustomLogAnalytics
import jp.co.weltalin.android.customlog.CustomLogLinkModuleCreator
import jp.co.weltalin.android.customlog.CustomLogList
import jp.co.weltalin.android.customlog.CustomLogMap
import jp.co.weltalin.android.customlog.CustomLogPvRequest
import jp.co.weltalin.android.customlog.CustomLogPvRequestErrorInfo
import jp.co.weltalin.android.customlog.CustomLogPvRequestListener
import jp.co.weltalin.android.customlog.CustomLogSender
import jp.co.weltalin.android.customlog.CustomLogger
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import cybevio.CybevioManager

// SensBeacon に関するログを送信
class SensBeaconLogger(
    private val context: Context,
    spaceTagName: String
) {

    /**
     * Id of the space resolved from spaceTagName; it is null while the tag is unknown. It is set
     * in init and again in setSpaceTagName.
     */
    private var spaceId: String? = null

    private var sender: CustomLogSender? = null

    /**
     * The current tag. Every view, event and click method looks its space up again from this tag
     * on each call instead of keeping the config.
     */
    private var spaceTagName: String?

    init {
        DebugLog.info(TAG, "-- Constructor spaceTagName=$spaceTagName")
        this.spaceTagName = spaceTagName

        // spaceID を取得
        val space = SpaceConfig.getSpace(context, spaceTagName)

        if (space != null) {
            spaceId = space.id
            // sender exists only if the tag resolved here; otherwise every sender?. call in this
            // class silently drops the log. setSpaceTagName remakes it for the new tag's space.
            sender = CustomLogSender(context, "", spaceId)
            DebugLog.info(TAG, "|- create YSSensBeaconer. spaceID = $spaceId")
        } else {
            // タグが取得できなければエラー
            DebugLog.info(TAG, "Tag is not exists. spaceTagName=$spaceTagName")
        }
    }

    /**
     * @param a_obj         設定するパラメータ
     * @param a_link        リンク
     */
    private fun logViewWithLinks(
        a_obj: HashMap<String?, String?>?, a_link: HashMap<String, Int>?
    ) {
        DebugLog.info(TAG, "|- logView spaceTagName=" + spaceTagName)
        if (spaceTagName == null) {
            DebugLog.info(TAG, "Tag is not setting. spaceTagName=$spaceTagName")
            return
        }
        // spaceID を取得
        val space: SpaceConfig? = SpaceConfig.getSpace(context, spaceTagName)

        if (space != null) {
            // リンクの処理
            val sectionMap = space.sections
            val linkList = CustomLogList<CustomLogMap>()
            // Builds one link module per section, even for a section whose items add no links, so
            // linkList gets exactly one entry per section.
            for (section in sectionMap.values) {
                val creator = CustomLogLinkModuleCreator(section.name)
                for (item in section.items.values) {
                    // positionが＊のものは特別処理
                    if ("*" == item.position) {
                        // 連番ですべて設定
                        if ((a_link != null) && a_link.containsKey(item.id)) {
                            // A '*' item expands into positions 1..num. With num 3 the item's slk
                            // is added with positions "1", "2" and "3". A num of 0 gives an empty
                            // range and adds nothing, and an item missing from a_link also adds
                            // nothing. Every caller in this class passes a_link as null, so '*'
                            // items currently add no links.
                            val num: Int? = a_link.get(item.id)
                            if (num != null) {
                                for (i in 1..num) {
                                    creator.addLinks(
                                        item.slk,
                                        i.toString()
                                    )
                                }
                            }
                        }
                    } else {
                        // Any other item is added once, with its configured position string.
                        creator.addLinks(item.slk, item.position)
                    }
                }
                linkList.add(creator.get())
            }

            // トラッキング初期化データ
            val pageParameter = space.getDefaults()

            // 入力側のハッシュで上書き
            if (a_obj != null) {
                // Caller values are put after the defaults, so they win on duplicate keys. status
                // and days are written afterwards, so they override any caller value for those two
                // keys.
                pageParameter.putAll(a_obj)
            }
            // 上書きする項目
            addStatusParams(context, pageParameter)

            // 送信
            sendViewLog(linkList, pageParameter)

            // 後始末として設定した項目を戻す
            if (a_obj != null) {
                // After sending, each caller-supplied key is removed from pageParameter. status
                // and days, written by addStatusParams, are not removed.
                for (key in a_obj.keys) {
                    pageParameter.remove(key)
                }
            }
        } else {
            // タグが取得できなければエラー
            DebugLog.info(TAG, "Tag does not exist. tag=$spaceTagName")
        }
    }

    // 空のキーを除いてコピーする（キーが8文字を超える場合は例外）
    private fun copyValidParams(a_to: HashMap<String?, String?>, a_from: Map<String, String?>) {

        // Values may be null and are copied as they are.
        for (paramKey: String in a_from.keys) {
            // Empty keys are skipped before the length check, so an empty key never throws.
            if (TextUtils.isEmpty(paramKey)) {
                continue
            }

            val value = a_from.get(paramKey)

            // A key longer than 8 characters throws IllegalStateException: "category" (8) is
            // copied, while "category1" (9) throws. Keys visited earlier stay copied into a_to.
            // sendPageParamLog does not catch the exception, so it reaches that method's caller.
            if (paramKey.length > 8) {
                throw IllegalStateException("Maximum key character size is ${8}")
            }
            a_to[paramKey] = value
        }
    }

    /**
     * ログイン状態と初回起動からの経過日数を設定
     * @param context     コンテキスト
     * @param a_obj            設定するパラメータ
     */
    private fun addStatusParams(context: Context, a_obj: HashMap<String?, String?>?) {
        // A null map is left alone. Otherwise status and days are written into the map, replacing
        // any existing values for those keys.
        if (a_obj != null) {
            val status = if (CybevioManager.getInstance(context).isLoggedIn()) "login" else "logout"
            a_obj.put("status", status)

            val firstTime: Double = AppComponentFactory.createSearchRepository(context.applicationContext).getViewDate().millis.toDouble()
            val now = Calendar.getInstance().timeInMillis.toDouble()
            // days is the number of whole days since the view date, truncated toward zero. For
            // example, 36 hours is 129,600,000 ms; divided by 86,400,000 that gives 1.5, which
            // becomes "1".
            val pastDays = ((now - firstTime) / (1000 * 60 * 60 * 24)).toLong()
            a_obj.put("days", pastDays.toString())
        }
    }

    /**
     * Builds one link module per LinkData, named by its name, and adds each item's key and value
     * as a link. Only logViewForCybevio uses it.
     */
    private fun buildLinkList(linkDataList: List<LinkData>): CustomLogList<CustomLogMap> {
        val linkList = CustomLogList<CustomLogMap>()
        for (linkData in linkDataList) {
            val creator = CustomLogLinkModuleCreator(linkData.name)
            for (item in linkData.items) {
                creator.addLinks(item.key, item.value)
            }
            linkList.add(creator.get())
        }
        return linkList
    }

    /**
     * Sends through the instance sender with an empty first argument. When sender is null, nothing
     * is sent; the same holds for the other private send helpers below.
     */
    private fun sendClick(
        section: String?, item: String?, label: String?, params: HashMap<String, String>?
    ) {
        sender?.logClick("", section, item, label, params)
    }

    private fun sendEvent(eventName: String, params: HashMap<String, String>?) {
        sender?.logEvent(eventName, params)
    }

    /**
     * Wraps the single key and value in a new map. The map is built only when a sender exists.
     */
    private fun sendSingleParamEvent(eventName: String, paramKey: String, paramValue: String?) {
        sender?.let {
            val param: HashMap<String, String?> = HashMap<String, String?>()
            param[paramKey] = paramValue
            it.logEvent(eventName, param)
        }
    }

    /**
     * Common end point of the page-view paths: logViewWithLinks, logViewForCybevio and
     * sendPageParamLog.
     */
    private fun sendViewLog(linkList: CustomLogList<*>?, pvParam: HashMap<String?, String?>?) {
        sender?.logView("", linkList, pvParam)
    }

    /**
     * y connect専用
     * @param eventName			ロギングするカスタムイベント名
     * @param a_params		ロギングするカスタムイベントパラメータ名
     */
    fun logEventForCybevio(eventName: String, a_params: Map<String, String>?) {
        // A null map sends nothing. The map is copied into a HashMap before sending, and any
        // exception is caught and ignored. Unlike logOneEventValue, no space lookup is done; the
        // event name is sent as given.
        if (a_params != null) {
            try {
                DebugLog.info(TAG, "|- logEventForCybevio spaceTagName=$spaceTagName")
                val params = HashMap<String, String>()
                params.putAll(a_params)
                sendEvent(eventName, params)
            } catch (_: Exception) {
                // nothing to do
            }
        }
    }

    /**
     * @param paramId        伝送する主キー
     */
    fun logEventSafe(paramId: Enum<*>) {
        // Sends with a null value, so an event whose configured value is '*' is skipped with only
        // a log line. Any exception is swallowed.
        try {
            logOneEventValue(paramId, null as String?)
        } catch (_: Exception) {
        }
    }

    /**
     * @param paramId    ロギングするカスタムイベント名
     * @param a_eventValue        ロギングするカスタムイベントパラメータの値
     */
    fun logOneEventValue(paramId: Enum<*>, a_eventValue: String?) {
        // カスタムイベントログを集計
        DebugLog.info(
            TAG,
            "|- logOneEvent spaceTagName=" + spaceTagName + " & event=" + paramId.toString().lowercase(Locale.ENGLISH) + " & value=" + a_eventValue
        )
        if (spaceTagName == null) {
            DebugLog.info(TAG, "Tag is not setting")
            return
        }
        // spaceID を取得
        val space: SpaceConfig? = SpaceConfig.getSpace(context, spaceTagName)

        if (space != null) {
            // イベント名を取得
            val event = space.getParam(paramId.toString().lowercase(Locale.ENGLISH))
            if (event == null) {
                DebugLog.verbose(
                    TAG,
                    "Event does not exist. event=" + paramId.toString().lowercase(Locale.ENGLISH)
                )
                // An unknown event is still sent, named by that lowercased key, with the single
                // parameter none=1.
                sendSingleParamEvent(
                    paramId.toString().lowercase(Locale.ENGLISH), "none", "1"
                )
                return
            }
            // A configured value of '*' means the caller supplies the value, and a null caller
            // value stops here without sending. Any other configured value is sent, and
            // a_eventValue is ignored.
            val paramValue: String? = if ("*" == event.value) {
                if (a_eventValue == null) {
                    DebugLog.info(
                        TAG,
                        "Event Value is null. event=" + paramId.toString().lowercase(Locale.ENGLISH)
                    )
                    return
                }
                a_eventValue
            } else {
                event.value
            }
            // Sent under the config's eventId, with the config's key as the only parameter name.
            sendSingleParamEvent(event.eventId, event.key, paramValue)
        } else {
            // タグが取得できなければエラー
            DebugLog.info(TAG, "Tag does not exist. tag=$spaceTagName")
        }
    }

    /**
     * 現在のページでのページビューが集計
     */
    fun logPageView() {
        // Default page view, with no extra parameters and no '*' link counts.
        logViewWithLinks(null, null)
    }

    /**
     * アクション
     * @param actionType                アクションの種類
     */
    fun logAction(actionType: Enum<*>) {
        val action = HashMap<String?, String?>()
        // acttype is the action enum's name lowercased; for example, ADD becomes "add". It is
        // removed from the parameter map again after sending.
        action.put("acttype", actionType.toString().lowercase(Locale.ENGLISH))
        logViewWithLinks(action, null)
    }

    /**
     * @param spaceTagName        ページ識別ID
     */
    fun setSpaceTagName(spaceTagName: String) {
        // Order matters: the tag, spaceId and sender are replaced before the page view, so the
        // view goes to the new space. An unknown tag sets both spaceId and sender to null, and the
        // page view then only logs that the tag does not exist.
        this.spaceTagName = spaceTagName
        val space = SpaceConfig.getSpace(context, spaceTagName)
        spaceId = space?.id
        sender = space?.let { CustomLogSender(context, "", spaceId) }
        // 必ず送られるものは、わざわざ指定しない
        logViewWithLinks(null, null)
    }

    /**
     * 追加パラメータ付きのページビュー
     * @param extraPageParam    追加パラメータ
     */
    fun logPageWithParams(extraPageParam: HashMap<String?, String?>?) {
        // Same as logPageView plus extraPageParam, which overrides the defaults and is removed
        // again after the send.
        logViewWithLinks(extraPageParam, null)
    }

    /**
     * ビューIDタグの送信
     */
    fun logViewList(list: CustomLogList<CustomLogMap>?) {
        DebugLog.info(TAG, "|- logView spaceTagName=" + spaceTagName)
        // Sends the given link list with no page parameters; no defaults, status or days are
        // added.
        sender?.logView("", list)
    }

    /**
     * ビューIDタグの送信・「y connect」専用
     * @param linkDataList
     * @param extraPageParam        追加パラメータ
     */
    fun logViewForCybevio(
        linkDataList: List<LinkData>,
        extraPageParam: Map<String, String?>?
    ) {
        DebugLog.info(TAG, "|- logViewForCybevio spaceTagName=" + spaceTagName)
        // Only extraPageParam is sent as page parameters. Unlike logViewWithLinks, the space
        // defaults and status/days are not added.
        val pvParam = HashMap<String?, String?>()
        if (extraPageParam != null) {
            pvParam.putAll(extraPageParam)
        }
        sendViewLog(buildLinkList(linkDataList), pvParam)
    }

    /**
     * ビューIDタグの送信（リンクIDタグなし）
     * @param extraPageParam        追加パラメータ
     */
    fun sendPageParamLog(extraPageParam: HashMap<String, String>) {
        DebugLog.info(TAG, "|- sendPageParamLog spaceTagName=" + spaceTagName)
        // A missing space falls back to an empty map. The defaults are copied into a new HashMap,
        // so the changes below do not alter the map that getDefaults returned.
        val space = SpaceConfig.getSpace(context, spaceTagName)
        val pvParam = HashMap(space?.getDefaults() ?: HashMap())
        // Order of writes: first the defaults, then the valid extra keys overwrite them, then
        // status and days overwrite both. An extra key longer than 8 characters throws out of this
        // method.
        copyValidParams(pvParam, extraPageParam)
        addStatusParams(context, pvParam)
        sendViewLog(null, pvParam)
    }

    /**
     * クリック
     */
    fun logClick(clickId: Enum<*>) {
        // Index 0 and no extras, so a click configured with position '*' is sent with the label
        // "0".
        logClickWithIndex(clickId, 0, null)
    }

    /**
     * クリック ※リンクID指定
     * @param section                リンクセクション
     * @param item                    ターゲットIDタグ
     */
    fun logClickSimple(section: String?, item: String?) {
        DebugLog.info(TAG, "|- logClick spaceTagName=" + spaceTagName)
        // Sends only section and item, with no label, no attributes and no config lookup.
        sender?.logClick("", section, item)
    }

    /**
     * クリック ※リンクID指定
     * @param section                リンクセクション
     * @param item                    ターゲットIDタグ
     * @param label                    ラベルタグ
     */
    fun logClickWithTarget(section: String?, item: String?, label: String?) {
        DebugLog.info(TAG, "|- logClick spaceTagName=" + this.spaceTagName)
        // Sends no attributes, and the label passes through unchanged.
        sendClick(section, item, label, null)
    }

    /**
     * リンクインデックスつきクリック
     * @param clickLink            リンク
     * @param index                    リンクインデックス
     * @param extraPageParams    追加パラメータ
     */
    private fun logClickWithIndex(
        clickLink: Enum<*>, index: Int, extraPageParams: HashMap<String, String>?
    ) {
        DebugLog.info(
            TAG,
            "|- logClick spaceTagName=" + spaceTagName + ",clilkName=" + clickLink.toString().lowercase(Locale.ENGLISH)
        )
        val space = SpaceConfig.getSpace(context, spaceTagName)

        if (space != null) {
            // クリックタグを取得
            val clickName: String = clickLink.toString().lowercase(Locale.ENGLISH)
            // Click entries are keyed by the enum name lowercased in the English locale. An
            // unknown name is logged and nothing is sent.
            val click: SpaceConfig.ClickItem? = space.getClick(clickName)
            if (click == null) {
                DebugLog.info(
                    TAG,
                    "Click name does not exist. clilkName=" + clickLink.toString().lowercase(Locale.ENGLISH)
                )
                return
            }
            var attrs = click.getAttributes()
            // When extras are given, the attributes are copied first, so putAll changes only the
            // copy. Extras win on duplicate keys.
            if (extraPageParams != null) {
                // 追加パラメータがあった場合
                attrs = HashMap(attrs)
                attrs.putAll(extraPageParams)
            }
            // A '*' position takes its label from index; otherwise the configured position is the
            // label.
            val label = if ("*" == click.position) {
                index.toString()
            } else {
                click.position
            }
            // Sent with the click's sectionId as the section and its slk as the item.
            sendClick(click.sectionId, click.slk, label, attrs)
        } else {
            // タグが取得できなければエラー
            DebugLog.info(TAG, "Tag does not exist. tag=$spaceTagName")
        }
    }

    companion object {

        /**
         * Log tag shared by all DebugLog calls in this class.
         */
        private val TAG = SensBeaconLogger::class.java.simpleName

        /**
         * CustomLoggerの圧縮設定値
         */
        private val COMPRESSTYPE: String = 9.toString(10)

        private val COMPRESSTYPE_NONE: String = 0.toString(10)

        /**
         * Builds the user agent from a fixed prefix, the package name, a slash and the
         * versionName. If the package lookup throws, the stack trace is printed and the string
         * ends with the slash.
         */
        private fun getUserAgent(context: Context): String {
            val uab = StringBuffer()
            uab.append("YJApp-ANDROID ")
            val packageName = context.packageName
            uab.append(packageName)
            uab.append("/")

            try {
                val pInfo = context.packageManager.getPackageInfo(packageName, 0)
                uab.append(pInfo.versionName)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return uab.toString()
        }

        /**
         * イベント送信共通部分
         * @param eventName イベント名
         * @param key パラメータ Key
         * @param value パラメータ Value
         */
        private fun logEventToService(eventName: String, key: String, value: String?) {
            // Each call makes a new sender with a null context and the same hierarchy id that
            // startLogger configures. The key and value form the only parameter. Every companion
            // count helper sends through here.
            val sender = CustomLogSender(null, "", "YOUR_HIERARCHY_ID")
            val pvParam = HashMap<String?, String?>()
            pvParam.put(key, value)
            sender.logEvent(eventName, pvParam)
        }

        @JvmStatic
        fun countPageView(context: Context?, spaceId: String?) {
            // The page-view count request uses CybevioManager's access token. Its result only
            // reaches PvRequestListener, which logs failures.
            DebugLog.info(TAG, "> pvcount spaceId=$spaceId")
            val request = CustomLogPvRequest(context)
            request.setCustomLogPvRequestListener(PvRequestListener())
            request.pvRequest(spaceId, CybevioManager.getInstance(context).getAccessToken())
        }

        @JvmStatic
        fun logOneEvent(
            context: Context?,
            spaceId: String,
            event: String,
            params: HashMap<String, String>?
        ) {
            DebugLog.info(
                TAG, "> doOneEventWithObject spaceId=$spaceId & event=$event"
            )
            // There is no try/catch here, so a failure propagates to the caller. sendErrorReport
            // and sendErrorLog both call this.
            CustomLogSender(context, "", spaceId).logEvent(event, params)
        }

        @JvmStatic
        fun logEventWithParam(
            context: Context?, spaceId: String?, event: String?, paramKey: String?, paramValue: String?
        ) {
            DebugLog.info(
                TAG, "> doOneEventWithObject spaceId=$spaceId & event=$event"
            )
            // Does the same send as logOneEvent for one key and value, but any exception is logged
            // and swallowed.
            try {
                val sender = CustomLogSender(context, "", spaceId)
                val param = HashMap<String?, String?>()
                param.put(paramKey, paramValue)
                sender.logEvent(event, param)
            } catch (e: Exception) {
                DebugLog.logThrowable(TAG, "> doOneEventWithObject Exception", e)
            }
        }

        /**
         * EI-Cookie を取得
         */
        @JvmStatic
        fun getEICookie2(context: Context): String? {
            return CustomLogPvRequest(context).getEICookie()
        }

        /**
         * @param key       取得する設定のキー
         */
        @JvmStatic
        fun getPreference(_context: Context, key: String?): String? {
            // Reads from the private "SmartSensorToday" preferences, which savePreference and
            // getDeviceId also write. Returns null for a missing key.
            val pref = _context.getSharedPreferences("SmartSensorToday", Context.MODE_PRIVATE)
            return pref.getString(key, null)
        }

        /**
         * 実行回数送信用
         * @param eventId 実行回数送信で使用するイベントタグ名
         */
        @JvmStatic
        fun logExecuteCount(eventId: Enum<*>) {
            logExecuteCountValue(eventId, null)
        }

        /**
         * 実行回数送信用
         * @param eventId 実行回数送信で使用するイベントタグ名
         * @param a_value 実行回数識別用サフィックス
         */
        @JvmStatic
        fun logExecuteCountValue(eventId: Enum<*>, a_value: String?) {
            try {
                // The event name is the category for eventId, and the value is its name with
                // a_value as a suffix, sent under the key exepoint. Exceptions from the manager or
                // from the send are logged, not thrown.
                val eventName: String = CustomLoggerEventManager.getEventCategory(eventId)
                val eventValue: String =
                    CustomLoggerEventManager.getEventNameWithSuffix(eventId, a_value)
                DebugLog.info(
                    TAG,
                    "> logEventForExecuteCount eventName=$eventName & eventKeyName=exepoint & eventValue=" + eventValue
                )
                logEventToService(eventName, "exepoint", eventValue)

            } catch (e: Exception) {
                DebugLog.logThrowable(TAG, "> logEventForExecuteCount Exception", e)
            }
        }

        /**
         * 数値をカウントとして送信する
         */
        @JvmStatic
        fun logNumberCount(eventId: Enum<*>, a_number: Long) {
            // Converts the count with toString (for example 42L becomes "42") and uses the String
            // overload.
            logNumberCount(eventId, a_number.toString())
        }

        /**
         * 数値をカウントとして送信する
         */
        @JvmStatic
        fun logNumberCount(eventId: Enum<*>, number: String) {
            try {
                // Sent as the event createEventKey(eventId) with the key number. Exceptions are
                // logged and swallowed.
                val eventName: String =
                    CustomLoggerEventManager.createEventKey(eventId)
                DebugLog.info(
                    TAG,
                    "> logEventForNumberCount eventName=$eventName & eventKeyName=number & eventValue=$number"
                )
                logEventToService(eventName, "number", number)
            } catch (e: Exception) {
                DebugLog.logThrowable(TAG, "> logEventForNumberCount Exception", e)
            }
        }

        /**
         * 設定数送信用
         * @param eventId 設定数送信で使用するイベントタグ名
         * @param a_count 設定数
         */
        @JvmStatic
        fun logSettingsCount(eventId: Enum<*>, a_count: Int) {
            // Int and Long counts become strings with no content-type suffix.
            logSettingsCountFull(eventId, null, a_count.toString())
        }

        /**
         * 設定数送信用
         * @param eventId 設定数送信で使用するイベントタグ名
         * @param a_count 設定数
         */
        @JvmStatic
        fun logSettingsCount(eventId: Enum<*>, a_count: Long) {
            logSettingsCountFull(eventId, null, a_count.toString())
        }

        /**
         * 設定数送信用
         * @param eventId 設定数送信で使用するイベントタグ名
         * @param a_count 設定数
         */
        @JvmStatic
        fun logSettingsCountValue(eventId: Enum<*>, a_count: String?) {
            logSettingsCountFull(eventId, null, a_count)
        }

        /**
         * 設定数送信用
         * @param eventId 設定数送信で使用するイベントタグ名
         * @param contentType 設定内容種別（小文字にしてイベント名の末尾に付ける）
         * @param a_count 設定数
         */
        @JvmStatic
        fun logSettingsCountFull(
            eventId: Enum<*>, contentType: String?, a_count: String?
        ) {
            try {
                // For example, with contentType "Weekly" the name becomes the created key followed
                // by "weekly".
                var eventName: String =
                    CustomLoggerEventManager.createEventKey(eventId)

                if (contentType != null) {
                    // The suffix is lowercased with Locale.ENGLISH, like the key, and appended with
                    // no separator.
                    eventName += contentType.lowercase(Locale.ENGLISH)
                }

                DebugLog.info(
                    TAG,
                    "> logEventForSettingsCount eventName=$eventName & eventKeyName=settings & eventValue=$a_count"
                )

                // Sent under the key settings; a null a_count is sent as a null value.
                logEventToService(eventName, "settings", a_count)

            } catch (e: Exception) {
                DebugLog.logThrowable(TAG, "> logEventForSettingsCount Exception", e)
            }
        }

        /** Java callers' name for [logNumberCount] with a Long count. */
        @JvmStatic
        fun logNumberCountLong(eventId: Enum<*>, number: Long) {
            logNumberCount(eventId, number)
        }

        /** Java callers' name for [logSettingsCount] with a Long count. */
        @JvmStatic
        fun logSettingsCountLong(eventId: Enum<*>, count: Long) {
            logSettingsCount(eventId, count)
        }

        /** Counts one execution of [eventId], as [logExecuteCount]. */
        @JvmStatic
        fun logEvent(eventId: Enum<*>) = logExecuteCount(eventId)

        /**
         * Like logEvent, this calls logExecuteCount. It is separate from the instance's private
         * sendEvent, which takes a name and a parameter map.
         */
        @JvmStatic
        fun sendEvent(eventId: Enum<*>) = logExecuteCount(eventId)

        @JvmStatic
        fun logCustomEvent(eventId: Enum<*>) = logExecuteCount(eventId)

        @JvmStatic
        fun sendExecuteEvent(eventId: Enum<*>) = logExecuteCount(eventId)

        @JvmStatic
        fun logExecutePoint(eventId: Enum<*>) = logExecuteCount(eventId)

        @JvmStatic
        fun logEnumEvent(eventId: Enum<*>) = logExecuteCount(eventId)

        /** Sends [value] as the settings value of [eventId], as [logSettingsCountValue]. */
        @JvmStatic
        fun logClick(eventId: Enum<*>, value: String?) = logSettingsCountValue(eventId, value)

        /**
         * Like the companion logClick, this sends value under the settings key through
         * logSettingsCountValue. That companion logClick is separate from the instance logClick,
         * which takes only an enum and sends a click.
         */
        @JvmStatic
        fun logCustomError(eventId: Enum<*>, value: String?) = logSettingsCountValue(eventId, value)

        /** Sends an error event with its contents to the given space, as [logOneEvent]. */
        @JvmStatic
        fun sendErrorLog(context: Context?, spaceId: String, event: String, contents: Map<String, String>) {
            logOneEvent(context, spaceId, event, HashMap(contents))
        }

        /**
         * Reports the exception on a background thread through reportException.
         */
        @JvmStatic
        fun logException(context: Context?, e: Exception) = reportException(context, e)

        /**
         * Ends the session, as endSession does.
         */
        @JvmStatic
        fun stopSession(a_context: Context?) = endSession(a_context)

        /**
         * The id of this install for the log server: a random UUID made on the first call and kept
         * in the same preferences as [savePreference].
         */
        @JvmStatic
        fun getDeviceId(context: Context): String {
            val pref = context.getSharedPreferences("SmartSensorToday", Context.MODE_PRIVATE)
            // A stored id is returned as it is, so the UUID stays the same across calls once
            // saved.
            pref.getString(DEVICE_ID_KEY, null)?.let { return it }
            val id = java.util.UUID.randomUUID().toString()
            // apply writes in the background, and the new id is returned without waiting for the
            // write to finish.
            pref.edit().putString(DEVICE_ID_KEY, id).apply()
            return id
        }

        /**
         * Stored in the same preference file as savePreference keys, so saving a value under this
         * key replaces the id.
         */
        private const val DEVICE_ID_KEY = "device_id"

        @JvmStatic
        fun savePreference(_context: Context, key: String, value: String?) {
            // putString with a null value removes the key, and apply commits in the background.
            val pref = _context.getSharedPreferences("SmartSensorToday", Context.MODE_PRIVATE)
            val editor = pref.edit()
            editor.putString(key, value)
            editor.apply()
        }

        @JvmStatic
        fun reportException(context: Context?, e: Exception) {
            // Starts a new thread on each call, so building and sending the report does not run on
            // the caller's thread.
            Thread(Runnable { sendErrorReport(e, context) }).start()
        }

        private fun sendErrorReport(exception: Exception, context: Context?) {
            try {
                // The message and each stack frame are followed by a line separator.
                val sb = StringBuilder(exception.toString())
                sb.append(System.getProperty("line.separator"))
                val st = exception.stackTrace
                for (s in st) {
                    sb.append(s.toString()).append(System.getProperty("line.separator"))
                }

                // The trace text goes under the key error, in an event named Exception, sent to
                // the fixed hierarchy id through logOneEvent. Any exception from that call lands
                // in the catch below.
                val eventValue = HashMap<String, String>()
                eventValue.put("error", sb.toString())
                logOneEvent(context, "YOUR_HIERARCHY_ID", "Exception", eventValue)
            } catch (e: Exception) {
                e.printStackTrace() //報告用メソッド内でこれ以上の報告処理は行わない
            }
        }

        private class PvRequestListener : CustomLogPvRequestListener() {
            /**
             * The start and success callbacks are ignored; only failures are logged, with HTTP
             * status, code and message.
             */
            override fun requestSuccess() {
                // nothing
            }

            override fun requestStart() {
                // nothing
            }

            override fun requestFail(e: CustomLogPvRequestErrorInfo) {
                DebugLog.info(
                    TAG, "pv count fail. status=" + e.httpStatusCode + ",code=" + e.errorCode + ",msg=" + e.errorMessage
                )
            }
        }

        fun startSession(a_context: Context?) {
            CustomLogAnalytics.sessionActive(a_context)
        }

        fun endSession(a_context: Context?) {
            CustomLogAnalytics.sessionInactive(a_context)
        }

        fun startLogger(context: Context) {
            DebugLog.info(TAG, "> start")

            val logger = CustomLogger.getInstance()

            // A logger that has already started returns here, so configuration and common data are
            // applied only on the first start.
            if (logger.isStarted) return

            val config: Properties = Properties()
            config.setProperty("CONFIG_KEY_APP_HIERARCHYID", "YOUR_HIERARCHY_ID")
            config.setProperty("CONFIG_KEY_CUSTOMUSERAGENT", getUserAgent(context))

            DebugLog.info(TAG, "CustomLogger is release mode.")
            // 本番系
            configureLogger(config)
            // When config is passed to start, it already holds the hierarchy id, the user agent
            // and the settings from configureLogger.
            logger.start(context, config)

            // Common data is set after start. The early return above skips these lines on later
            // calls.
            logger.setValueToCommonData("service", "yjcal")
            logger.setValueToCommonData("opttype", "smartphone")
        }

        /**
         * ロガーのバッファ・送信間隔・圧縮設定
         */
        private fun configureLogger(config: Properties) {
            // Properties holds strings, so numbers are given as text: at most 50 buffered rows and
            // a 5-second flush interval.
            config.setProperty("CONFIG_KEY_MAX_DATABASE_BUFFER_ROWS", "50")
            config.setProperty("CONFIG_KEY_FLUSH_INTERVAL_SECONDS", "5")
            config.setProperty("CONFIG_KEY_COMPRESSION", COMPRESSTYPE)
        }

        @JvmStatic
        fun countWidgetUser(subtype: String, widgetIds: IntArray) {
            // Passes subtype and the widget ids straight to CustomLogAnalytics.
            CustomLogAnalytics.countWidgetUser(subtype, widgetIds)
        }
    }
}
