/*
 * Picks which load path and settings screen name the presenter uses.
 */
package linkage.calendar

import java.io.Serializable

enum class LinkageViewType : Serializable {
    MAIL,
    DELIVERY,
    INHOUSE
}
