package app.util

import android.view.View

/**
 * Hides a view of a screen: it is set to GONE, so it also gives up its space in the layout.
 */
object ViewHider {
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}
