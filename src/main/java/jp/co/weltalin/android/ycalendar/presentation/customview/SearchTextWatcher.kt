/*
 * Forwards each text change of the search field to CustomSearchView through its companion's
 * dispatchTextChanged; only onTextChanged acts, and it passes the whole current text rather than
 * the changed range.
 */
package jp.co.weltalin.android.ycalendar.presentation.customview

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(private val searchView: CustomSearchView) : TextWatcher{
    override fun afterTextChanged(s: Editable) {
        // Nothing to do
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                   after: Int) {
        // Nothing to do
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                               count: Int) {
        CustomSearchView.dispatchTextChanged(searchView, s)
    }

}
