/*
 * Runs schedule searches for a search screen and drives its view through Rx subjects. Each
 * SearchEvent pushed into searchDataSubject starts a search, and switchMap drops any earlier
 * search that is still running. Keyword events search the internal repository between the
 * calendar's lower and upper bounds, and clear events load events before the calendar's maximum
 * time. A separate searchingSubject marks a search as running or finished, and its debounced value
 * toggles the view. The guid is read once in init, which throws when no guid is available.
 */
package app.search2

import app.calendar.api.ScheduleRepository
import app.calendar.api.SyncController
import app.calendar.api.TimeProvider
import app.calendar.model.Unixtime
import app.display.CalendarBounds
import scheduler.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import jp.co.weltalin.android.ycalendar.CalendarPreferences
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import search.SearchEvent
import java.util.concurrent.TimeUnit

class SearchSchedulePresenter(private val view: SearchScheduleView,
                              private val logger: SearchScheduleLoadingView,
                              private val scheduleService: schedule.service.ScheduleRepository,
                              private val internalScheduleRepository: ScheduleRepository,
                              private val loginInfoRepository: SyncController,
                              private val deviceTimeRepository: TimeProvider,
                              private val calendarSettingsPref: CalendarPreferences,
                              private val schedulerProvider: SchedulerProvider) : SearchScheduleEventPresenter {
    // 検索データ
    private val searchDataSubject: Subject<SearchEvent> = BehaviorSubject.create<SearchEvent>().toSerialized()

    // 検索中フラグ
    private val searchingSubject: Subject<Boolean> = PublishSubject.create<Boolean>().toSerialized()

    // 初回検索時だけ検索を実行
    private var isFirstSearch = true

    init {
        val startTimeMillis = CalendarBounds.getEpochMillis()
        val endTimeMillis = CalendarBounds.getUpperBoundMillis()
        val guid = loginInfoRepository.getCurrentGuid()?: throw IllegalStateException("Guid must not be null.")
        // 検索中の表示
        searchingSubject.distinctUntilChanged()
                .debounce(300, TimeUnit.MILLISECONDS, schedulerProvider.computation())
                .observeOn(schedulerProvider.main())
                .subscribe {
                    if (it) {
                        view.finishView()
                    } else {
                        view.onReload()
                    }
                }
                .apply(view::setDisposable)

        // 検索データごとに検索を実行
        searchDataSubject
                .doOnNext { searchingSubject.onNext(true) }
                .switchMap {
                    // Emitter errors go through observeOn(main) before the doOnError below, so
                    // onLoadMore and showError run on the main thread. The error is then replaced
                    // with an empty list, and only this event's search ends.
                    Observable.create<List<Schedule.Internal>> { emitter ->
                        when (it) {
                            is SearchEvent.KeywordEvent -> {
                                emitter.setDisposable(internalScheduleRepository.searchSchedules(guid, it.keyword, Unixtime.fromMillis(startTimeMillis), Unixtime.fromMillis(endTimeMillis))
                                        .subscribeOn(schedulerProvider.io())
                                        .doOnSuccess { result ->
                                            emitter.onNext(result)
                                        }
                                        .doOnError { error ->
                                            emitter.onError(error)
                                        }
                                        .onErrorReturnItem(emptyList())
                                        .doOnComplete {
                                            // 最後にデータを空にする
                                            emitter.onNext(emptyList())
                                        }
                                        .subscribe())
                            }
                            is SearchEvent.ClearEvent -> {
                                emitter.setDisposable(scheduleService.getEventsBefore(Unixtime.fromMillis(CalendarBounds.getMaxMillis()))
                                        .subscribeOn(schedulerProvider.io())
                                        .doOnSuccess { result ->
                                            emitter.onNext(result)
                                        }
                                        .doOnError { error ->
                                            emitter.onError(error)
                                        }
                                        .onErrorReturnItem(emptyList())
                                        .doOnComplete {
                                            // 最後にデータを空にする
                                            emitter.onNext(emptyList())
                                        }
                                        .subscribe())
                            }
                        }
                    }
                            .observeOn(schedulerProvider.main())
                            .doOnError { error ->
                                view.onLoadMore()
                                logger.showError(error)
                            }
                            .onErrorReturnItem(emptyList())
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .doAfterNext { searchingSubject.onNext(false) }
                .doFinally { resetSearching() }
                .doOnError { error ->
                    view.onLoadMore()
                    // A failed search is handled inside switchMap above, so later events are still
                    // searched. Only an error of this stream itself ends here.
                    logger.showError(error)
                }
                .onErrorReturnItem(emptyList())
                .subscribe {
                    // An empty list only dismisses the progress. This covers both a search that
                    // found nothing and an error that was replaced with an empty list. A non-empty
                    // list is shown.
                    if (it.isEmpty()) {
                        view.dismissProgress()
                    } else {
                        view.showEvents(it)
                    }
                }.apply(view::setDisposable)
    }

    /**
     * Called from doFinally when the search stream ends or is disposed, so a final false is pushed
     * and the searching state does not stay on.
     */
    private fun resetSearching() {
        searchingSubject.onNext(false)
    }

    override fun onStart() {
        view.scrollToTop()
    }

    /**
     * Reads the device time from the TimeProvider on each call; nothing is cached.
     */
    override fun getTargetTime(): Long {
        return deviceTimeRepository.getCurrentTime().millis
    }

    override fun onItemClick(searchData: SearchEvent) {
        searchDataSubject.onNext(searchData)
    }

    override fun onDestroy() {
        // 未表示の場合のみ表示する
        if (!calendarSettingsPref.isRefreshFeedbackShown) {
            view.showErrorMessage()
            calendarSettingsPref.setRefreshFeedbackShown()
            logger.onRetry()
        }
    }

    override fun onItemLongClick(searchData: SearchEvent) {
        // Only the first long click starts a search. isFirstSearch is private and is only ever set
        // to false, so every later long click calls showNoResult instead.
        if (isFirstSearch) {
            searchDataSubject.onNext(searchData)
            isFirstSearch = false
        } else {
            view.showNoResult()
        }
    }

    override fun onPause() {
        view.showEmptyMessage()
        logger.hideLoading()
    }

    /**
     * Swipes, like plain clicks, always start a search, with no first-search check.
     */
    override fun onItemSwipe(searchData: SearchEvent) {
        searchDataSubject.onNext(searchData)
    }

    override fun onEventClick(event: Schedule.Internal) {
        view.openEvent(event)
    }

    companion object
}
