/*
 * Ad space for the basic detail layout, with a space ID and tag name.
 */
package app.schedule.log

enum class AdSpace(val spaceId: String, val tagName: String) {
    Normal("2080520450", "schedule.detail.basic.normal")
}
