/*
 * Exception for a broken SuggestedLocation rule; its message leads with the rule's simple class
 * name, as in "NullCoordinate###coordinate is null", or shows the name alone when there is no
 * text.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.map

class SuggestedLocationConstraintException(private val type: ConstraintTypes, message: String?) : Exception(message) {

    override val message: String?
        get() = super.message?.let {
            type.className + "###" + it
        } ?: type.className

    sealed class ConstraintTypes {
        val className: String = javaClass.simpleName

        object LimitOverAddress : ConstraintTypes()
        object NullCoordinate : ConstraintTypes()
    }
}
