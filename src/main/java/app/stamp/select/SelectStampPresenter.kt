/*
 * Drives the stamp picker: a text search over favorites, and tabs built from recent stamps plus
 * favorite categories. Work runs on the background scheduler and results reach StampPickerView on
 * the UI scheduler. Every subscription is also handed to the view through setDisposable.
 * searchDisposable keeps only the latest search, so a new query cancels the one before it.
 */
package app.stamp.select

import app.log2.ErrorReporter
import app.stamp.Stamp
import app.stamp.StampAsset
import app.stamp.select.StampPickerView.TabItem
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import schedule.service.FavoritesContract
import scheduler.SchedulerProvider

class SelectStampPresenter(
    private val view: StampPickerView,
    private val stampService: FavoritesContract,
    private val schedulerProvider: SchedulerProvider
) : StampCategoryListener {

    private var searchDisposable: Disposable? = null

    override fun onTabTypeChanged(text: String?) {
        // Cancelling first stops an older, slower query from overwriting this one's results.
        searchDisposable?.dispose()
        searchDisposable = null
        if (text.isNullOrEmpty()) {
            view.showInitialState()
            return
        }
        val disposable = stampService.searchFavorites(text)
            .subscribeOn(schedulerProvider.background())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                view.showStamps(it)
            }, {
                ErrorReporter.report(it)
                view.showEmptyState()
            }, {
                view.showEmptyState()
            })
        searchDisposable = disposable
        view.setDisposable(disposable)
    }

    override fun onCategoryClicked(position: Int, tabDataList: List<TabItem>) {
        view.showSelectedPosition(position)
        showStampAt(position, tabDataList)
    }

    override fun onCancel() {
        val disposable = Single
            .zip(
                stampService.getRecentPlaces().toSingle(emptyList()),
                stampService.getFavorites().toSingle(emptyList())
            ) { recents: List<Stamp>, assets: List<StampAsset> ->
                buildStampItems(recents, assets)
            }
            .subscribeOn(schedulerProvider.background())
            .observeOn(schedulerProvider.ui())
            .subscribe({ tabs ->

                val historyTab = tabs[0]
                // The history tab is always first, so tabs[0] exists; for example, no recents and
                // three categories give four tabs, and the second branch selects tab 1.
                when {
                    // With only the history tab, no tab is selected and the loading state is
                    // shown.
                    tabs.size == 1 -> {
                        view.showTabs(tabs, null)
                        view.showLoading()
                    }
                    historyTab.stamps.isEmpty() && tabs.size > 1 -> {
                        view.showTabs(tabs, 1)
                        view.showTab(tabs[1])
                    }
                    else -> {
                        // 履歴ありの場合
                        view.showTabs(tabs, 0)
                        view.showTab(tabs[0])
                    }
                }
            }, {
                ErrorReporter.report(it)
                // On failure the picker falls back to a lone empty history tab, as in the
                // single-tab case.
                view.showTabs(listOf((TabItem.History(emptyList()))), null)
                view.showLoading()
            })
        view.setDisposable(disposable)
    }

    private fun showStampAt(position: Int, tabDataList: List<TabItem>) {
        val tabData = tabDataList[position]
        // An empty history tab hides loading instead of showing an empty grid; position must lie
        // within tabDataList or the lookup throws.
        if (position == 0 && tabData.stamps.isEmpty()) {
            view.hideLoading()
        } else {
            view.showTab(tabData)
        }
    }

    private fun buildStampItems(
        recentStamps: List<Stamp>,
        categoryStamps: List<StampAsset>
    ): List<TabItem> {
        val result = mutableListOf<TabItem>()
        // 履歴は最大28件まで
        result.add(TabItem.History(recentStamps.take(28)))
        // Categories follow history in the order of the favorites list; for example, 40 recents
        // give a history tab of 28.
        categoryStamps.forEach { stampData ->
            result.add(TabItem.Category(stampData.category, stampData.stamps))
        }
        return result
    }
}
