/*
 * Declares reading history as a Maybe list of RecommendApp and adding a keyword synchronously.
 */
package schedule.service

import app.recommend.RecommendApp
import io.reactivex.Maybe
interface SearchHistoryContract {
  fun getHistory() : Maybe<List<RecommendApp>>
  fun addHistory(keyword: String)
}
