package app.schedule.log

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

/**
 * スケジュール詳細画面のSmartUX表示を処理するインターフェース。
 */
interface MelleRexDetailView : DisposableReceiver<ScheduleDetailPresenter> {

    /**
     * SmartUXレイアウトのエラーを表示する。
     */
    fun showMelleRexLoadError()

    /**
     * MelleRexDetailPresenter calls this from the completion callback of the load subscription, the
     * third subscribe argument. That callback runs when the lookup stream completes rather than
     * delivering an event or an error.
     */
    fun showSubscriptionCancelled()

    /**
     * 通常のスケジュール詳細表示を表示する。
     *
     * @param data 通常のスケジュール詳細で表示するデータ
     */
    fun showBasicLayout(data: Schedule)

    /**
     * SmartUXの美容業界の詳細表示を表示する。
     *
     * @param data SmartUX詳細で表示するデータ
     */
    fun showMelleRexLayoutForBeauty(data: Schedule)

    /**
     *  SmartUXの飲食店の詳細表示を表示する。
     *
     * @param data SmartUX詳細で表示するデータ
     */
    fun showMelleRexLayoutForGourmet(data: Schedule)

    /**
     *  SmartUXの旅行業界の詳細表示を表示する。
     *
     * @param data SmartUX詳細で表示するデータ
     */
    fun showMelleRexLayoutForTravel(data: Schedule)

    /**
     * SmartUXの交通機関の詳細表示を表示する。
     *
     * @param data SmartUX詳細で表示するデータ
     */
    fun showMelleRexLayoutForTrain(data: Schedule)

    /**
     * SmartUXのスポーツイベントの詳細表示を表示する。
     *
     * @param data SmartUX詳細で表示するデータ
     */
    fun showMelleRexLayoutForSports(data: Schedule)

    /**
     * SmartUXの配送業界の詳細表示を表示する。
     *
     * @param data SmartUX詳細で表示するデータ
     */
    fun showMelleRexLayoutForDelivery(data: Schedule)

    /**
     * SmartUXのdp詳細表示を表示する。
     *
     * @param data SmartUX詳細で表示するデータ
     */
    fun showMelleRexLayoutForDp(data: Schedule)
}
