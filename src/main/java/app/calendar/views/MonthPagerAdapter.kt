package app.calendar.views

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.calendar.model.YearMonthDay
import java.util.Calendar

class MonthPagerAdapter(
    fragmentActivity: Fragment
) : FragmentStateAdapter(fragmentActivity) {

    companion object {

        private const val ORIGIN_YEAR = 1970

        // Page index of a month counted from January of the origin year.
        fun toPosition(year: Int, month: Int): Int {
            return (year - ORIGIN_YEAR) * 12 + month
        }

        /**
         * clear() resets the calendar to the start of the origin year, then position months are
         * added. For example, position 13 gives February of the next year, the inverse of
         * toPosition with a 0-based month.
         */
        fun fromPosition(position: Int): YearMonthDay {
            val calendar = Calendar.getInstance()
                .also {
                    it.clear()
                    it.add(Calendar.MONTH, position)
                }
            return YearMonthDay.fromCalendar(calendar)
        }
    }

    private val recentPositions: MutableList<Int> = mutableListOf()

    // Keeps only the most recently created pages; older ones are treated as gone.
    private fun recordPosition(position: Int) {
        recentPositions.remove(position)
        recentPositions.add(position)
        if (6 < recentPositions.size) {
            repeat(recentPositions.size - 6) {
                recentPositions.removeFirst()
            }
        }
    }

    /**
     * Item ids are positions here (the default item id). Pages pushed out of recentPositions are
     * reported absent, so the adapter drops their saved fragments and creates them again on
     * return.
     */
    override fun containsItem(itemId: Long): Boolean =
        recentPositions.contains(itemId.toInt())

    /**
     * 70 years of months from the origin year: 70 * 12 = 840 pages.
     */
    override fun getItemCount(): Int = 70 * 12

    override fun createFragment(position: Int): Fragment {
        recordPosition(position)
        return MonthlyFragment.newInstance(fromPosition(position))
    }
}
