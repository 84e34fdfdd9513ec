/*
 * Declares three synchronous members: two Boolean queries and one refresh trigger.
 */
package schedule.service

interface PullRefreshContract {
  fun isLoading(): Boolean
  fun onRefresh()
  fun isVisible(): Boolean
}
