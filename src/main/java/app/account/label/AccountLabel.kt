/*
 * Resolves display text for account sources: a sealed interface yields a label and an optional
 * subtitle from a Context, with fixed enum entries reading string resources and ExternalAccount
 * returning text it was given.
 */
package app.account.label

import android.content.Context
import jp.co.weltalin.android.ycalendar.R

sealed interface AccountLabel {

  fun getSubtitle(context: Context): String?

  fun getLabel(context: Context): String

  enum class StandardAccountLabel(private val labelResId: Int, private val subLabelResId: Int? = null) : AccountLabel {
    INTERNAL_YCAL(R.string.dataname_ycal),
    INTERNAL_SHARED(R.string.dataname_partnerid_placeholder),
    INTERNAL_SHARED_LINE(R.string.dataname_partnerid_line),
    INTERNAL_LINKAGE(R.string.dataname_linkage),
    INTERNAL_EVENT(R.string.dataname_event),
    INTERNAL_NOT_SHOW(R.string.dataname_smatodo, R.string.dataname_limited_display),
    EXTERNAL_GOOGLE(R.string.dataname_google),
    EXTERNAL_OTHER(R.string.dataname_other);

    /**
     * Only INTERNAL_NOT_SHOW sets subLabelResId, so every other entry returns null here.
     */
    override fun getSubtitle(context: Context): String? = subLabelResId?.let { context.resources.getString(it) }

    override fun getLabel(context: Context): String = context.resources.getString(labelResId)
  }

  /**
   * Holds a label supplied at runtime, so no resource lookup happens.
   */
  data class ExternalAccount(private val label: String) : AccountLabel {
    // External accounts carry no subtitle
    override fun getSubtitle(context: Context): String? = null

    override fun getLabel(context: Context): String {
      return label
    }
  }
}
