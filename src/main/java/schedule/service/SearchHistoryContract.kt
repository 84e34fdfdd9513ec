package schedule.service

import app.recommend.RecommendApp
import f5.j_2

interface SearchHistoryContract {
  /**
   * History is returned as RecommendApp items, while addHistory takes a plain keyword.
   */
  fun getHistory() : j_2<List<RecommendApp>>
  fun addHistory(keyword: String)
}
