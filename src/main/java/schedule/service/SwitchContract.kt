/*
 * Declares a two-member Boolean switch that reads the current state and toggles it.
 */
package schedule.service

interface SwitchContract {
  fun isEnabled(): Boolean
  fun toggle()
}
