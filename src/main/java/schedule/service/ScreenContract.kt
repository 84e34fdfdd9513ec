/*
 * Declares a screen's title, badge visibility state and close handler, all synchronous.
 */
package schedule.service

import app.badge.BadgeVisibility

interface ScreenContract {
  fun getTitle(): String
  fun getState(): BadgeVisibility
  fun onClose()
}
