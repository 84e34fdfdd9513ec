/*
 * Feeds a RecyclerView list for one month's calendar screen that mixes schedule events, fortune
 * cells, many kinds of ad cells, recommended-app cells and filler rows. Each entry in items is
 * mapped by getItemViewType to an integer id. onCreateViewHolder turns that id into a holder, and
 * onBindViewHolder casts the entry back to the subtype that holder expects and wires presenter
 * callbacks. items and selectedDate are shared state that updateItems replaces together. The
 * attach and detach hooks report ad and recommended-app impressions to the presenter and ask
 * adHandler for the next ad.
 */
package calendar.monthly.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ad.viewholder.AdPlaceholderHolder
import ad.viewholder.AdViewHolder
import ad.viewholder.DynamicAdHolder
import ad.viewholder.DynamicCompactAdHolder
import ad.viewholder.DynamicLargeAdHolder
import ad.viewholder.ImageAdHolder
import ad.viewholder.ImageAdViewHolder
import ad.viewholder.RatingAdHolder
import ad.viewholder.RatingCompactAdHolder
import ad.viewholder.ResponsiveAdViewHolder
import ad.viewholder.ResponsiveAdViewHolder2
import ad.viewholder.ResponsiveBigAdHolder
import ad.viewholder.TextAdViewHolder
import app.calendar.model.YearMonthDay
import app.recommend3.RecommendAppViewHolder
import app.schedule.view.FooterRowViewHolder
import app.schedule.view.PlaceholderRowViewHolder
import app.schedule.view.ScheduleEventViewHolder
import app.schedule.view.TitleRowViewHolder
import fortune.view.FortuneViewHolder
import jp.co.weltalin.android.ycalendar.presentation.calendar.AdView
import app.calendar.listener.CalendarActionCallbacks
import app.calendar.listener.CalendarView.CellData as ScheduleListCellData
import jp.co.weltalin.android.ycalendar.setting.DisplayStyle

/**
 * presenter receives every click and impression event, and adHandler owns the live ad view and its
 * loading and release.
 */
class CalendarMonthlyAdapter(
  private val context: Context,
  private val presenter: CalendarActionCallbacks,
  private val adHandler: AdView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Read once from DisplayStyle when the adapter is built, so a later style change is not
   * reflected here.
   */
  val isAdFree = DisplayStyle.getInstance(context).isLargeStyle

  /**
   * All position-based methods index this list, so a replacement needs a matching notify call, as
   * updateItems and the image-ad load-error path make; assigning it directly leaves RecyclerView
   * with stale positions.
   */
  var items: List<ScheduleListCellData> = emptyList()

  /**
   * Stays null until the secondary constructor or updateItems sets it; while null, schedule rows
   * are left unbound, and impressions are reported with a null date.
   */
  var selectedDate: YearMonthDay? = null
    private set

  constructor(
    context: Context,
    presenter: CalendarActionCallbacks,
    adHandler: AdView,
    items: List<ScheduleListCellData>,
    selectedDate: YearMonthDay
  ) : this(context, presenter, adHandler) {
    this.items = items
    this.selectedDate = selectedDate
  }

  /**
   * An ad holder gets its view attached to adHandler and an ad impression reported at once. A
   * recommended-app holder clears its highlighted flag and then checks it again 200 ms later. The
   * detach hook sets the flag back to true, so a row that scrolls away within that window is not
   * reported as viewed.
   */
  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(holder)
    when (holder) {
      is AdViewHolder -> {
        adHandler.bindAdView(holder.adView)
        presenter.viewAd(holder.adBaseData, selectedDate)
      }

      is RecommendAppViewHolder -> {
        holder.setHighlighted(false)
        holder.itemView.postOnAnimationDelayed({
          if (!holder.isHighlighted) {
            presenter.viewRecommendApp(holder.linkValue, selectedDate)
          }
        }, 200)
      }
    }
  }

  /**
   * Leaving the screen triggers loading of a fresh ad for an ad row, and marks a recommended-app
   * row so its pending delayed impression check is skipped.
   */
  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    super.onViewDetachedFromWindow(holder)
    when (holder) {
      is AdViewHolder -> {
        adHandler.loadAd(context)
      }

      is RecommendAppViewHolder -> {
        holder.setHighlighted(true)
      }
    }
  }

  /**
   * With animate, the diff is computed against the old items before the fields are replaced. Both
   * fields are set before dispatchUpdatesTo, so any rebind it triggers reads the new list and
   * date. Without animate, every row is rebound with no move or change animations.
   */
  @SuppressLint("NotifyDataSetChanged")
  fun updateItems(newList: List<ScheduleListCellData>, newDate: YearMonthDay, animate: Boolean) {
    if (animate) {
      val diffCallback = DiffCallback(this.items, newList)
      val diffResult = DiffUtil.calculateDiff(diffCallback)
      this.items = newList
      this.selectedDate = newDate
      diffResult.dispatchUpdatesTo(this)
    } else {
      this.items = newList
      this.selectedDate = newDate
      this.notifyDataSetChanged()
    }
  }

  override fun getItemCount(): Int {
    return items.size
  }

  /**
   * Singleton cells such as DividerCell are matched by equality, and data-carrying cells by type.
   * Every id returned here must have a branch in onCreateViewHolder, or that method throws
   * IllegalArgumentException.
   */
  override fun getItemViewType(position: Int): Int {
    return when (items[position]) {
      is ScheduleListCellData.Schedule ->
        VIEW_TYPE_SCHEDULE

      ScheduleListCellData.DividerCell ->
        VIEW_TYPE_SCHEDULE_DIVIDER

      is ScheduleListCellData.FortuneCellData ->
        VIEW_TYPE_FORTUNE

      is ScheduleListCellData.AdResponsiveSmall -> VIEW_TYPE_AD_RESPONSIVE_SMALL
      is ScheduleListCellData.AdResponsiveBig -> VIEW_TYPE_AD_RESPONSIVE_BIG
      is ScheduleListCellData.AdImage -> VIEW_TYPE_AD_IMAGE

      ScheduleListCellData.EmptyCell ->
        VIEW_TYPE_SCHEDULE_CHARGE_EMPTY

      is ScheduleListCellData.AdDynamicPlane ->
        VIEW_TYPE_AD_DYNAMIC_PLANE
      is ScheduleListCellData.AdDynamicBadge ->
        VIEW_TYPE_AD_DYNAMIC_BADGE
      is ScheduleListCellData.AdDynamicPrice ->
        VIEW_TYPE_AD_DYNAMIC_PRICE
      is ScheduleListCellData.AdDynamicPriceBadge ->
        VIEW_TYPE_AD_DYNAMIC_PRICE_BADGE
      is ScheduleListCellData.AdDynamicRating ->
        VIEW_TYPE_AD_DYNAMIC_RATING
      is ScheduleListCellData.AdDynamicRatingBadge ->
        VIEW_TYPE_AD_DYNAMIC_RATING_BADGE
      is ScheduleListCellData.AdDynamicPriceRating ->
        VIEW_TYPE_AD_DYNAMIC_PRICE_RATING
      is ScheduleListCellData.AdDynamicPriceRatingBadge ->
        VIEW_TYPE_AD_DYNAMIC_PRICE_RATING_BADGE

      is ScheduleListCellData.RecommendAppCellData ->
        VIEW_TYPE_RECOMMEND_APP

      ScheduleListCellData.SpacerCell ->
        VIEW_TYPE_SPACER

      ScheduleListCellData.LoadingCell ->
        VIEW_TYPE_LOADING
    }
  }

  /**
   * The branch is chosen by holder class, and the cast assumes getItemViewType and
   * onCreateViewHolder paired that holder with the same cell subtype; a mismatch fails with
   * ClassCastException. Divider, spacer, empty, footer and loading holders need no data.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is ScheduleEventViewHolder -> {
        val item = items[position] as ScheduleListCellData.Schedule
        // 初期状態の場合はreturnする
        val selectedDate = selectedDate ?: return
        // Listeners are reassigned on every bind because holders are recycled across positions.
        holder.setClickListener(presenter::clickScheduleCell)
        holder.setLongClickListener(presenter::longClickScheduleCell)
        holder.bind(item.event, selectedDate)
      }

      is PlaceholderRowViewHolder -> {
      }

      is FortuneViewHolder -> {
        val item = items[position] as ScheduleListCellData.FortuneCellData
        holder.setClickListener(presenter::clickFortuneCell)
        holder.bind(item.fortune)
      }

      is AdPlaceholderHolder -> {
      }

      is ResponsiveAdViewHolder2 -> {
        val adCell = items[position] as ScheduleListCellData.AdResponsiveSmall
        holder.bindAd(adCell)
        // The close action is routed to clickAdImark, not to a separate close handler.
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is ResponsiveBigAdHolder -> {
        val adCell = items[position] as ScheduleListCellData.AdResponsiveBig
        holder.bindAd(adCell)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is ImageAdHolder -> {
        val adCell = items[position] as ScheduleListCellData.AdImage
        holder.bindImageAd(adCell)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
        // The callback fires later, so the position is read again from the holder rather than
        // taken from the bind-time argument. The item at that position is also compared with
        // adCell, so nothing is removed if the list shifted or was replaced in between. An unbound
        // holder reports -1, getOrNull returns null and nothing happens. Example: bound at 5, two
        // rows inserted above, the error arrives, adapterPosition is 7 and items[7] equals adCell,
        // so row 7 is removed.
        holder.onLoadError = {
          val position = holder.adapterPosition
          if (items.getOrNull(position) == adCell) {
            items = items.toMutableList().apply {
              removeAt(position)
            }
            notifyItemRemoved(position)
            // Rows after the removed one are rebound so their later callbacks see current
            // positions; with 10 items left and position 7, rows 7 to 9 are refreshed.
            notifyItemRangeChanged(position, items.size - position)
            // Runs only when a cell was actually removed, not on every load error.
            adHandler.releaseAd()
          }
        }
      }

      is TextAdViewHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicPlane
        holder.bind(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is ImageAdViewHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicBadge
        holder.bind(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is DynamicLargeAdHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicPrice
        holder.bindAd(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is ResponsiveAdViewHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicPriceBadge
        holder.bind(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is RatingCompactAdHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicRating
        holder.bindAd(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is RatingAdHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicRatingBadge
        holder.bindAd(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is DynamicCompactAdHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicPriceRating
        holder.bindAd(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is DynamicAdHolder -> {
        val item = items[position] as ScheduleListCellData.AdDynamicPriceRatingBadge
        holder.bindAd(item)
        holder.onAdClick = presenter::clickAd
        holder.onAdClose = presenter::clickAdImark
      }

      is FooterRowViewHolder -> {
      }

      is RecommendAppViewHolder -> {
        // The link click goes to the hide action, and a tap on the app itself goes to
        // clickRecommendAppHideButton's sibling clickRecommendApp.
        val item = items[position] as ScheduleListCellData.RecommendAppCellData
        holder.bind(item.recommendApp)
        holder.setOnLinkClickListener(presenter::clickRecommendAppHideButton)
        holder.setOnAppClickListener(presenter::clickRecommendApp)
      }

      is TitleRowViewHolder -> {
      }
    }
  }

  /**
   * Each id from getItemViewType creates exactly one holder class. Some pairings do not follow the
   * names: SPACER uses AdPlaceholderHolder, SCHEDULE_CHARGE_EMPTY uses FooterRowViewHolder and
   * LOADING uses TitleRowViewHolder. Any id not listed here throws.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_SCHEDULE -> ScheduleEventViewHolder.create(context, parent)
      VIEW_TYPE_SCHEDULE_DIVIDER -> PlaceholderRowViewHolder.create(context, parent)
      VIEW_TYPE_FORTUNE -> FortuneViewHolder.create(context, parent)
      VIEW_TYPE_SPACER -> AdPlaceholderHolder.create(context, parent)

      VIEW_TYPE_AD_RESPONSIVE_SMALL -> ResponsiveAdViewHolder2.create(
        context,
        parent
      )

      VIEW_TYPE_AD_RESPONSIVE_BIG -> ResponsiveBigAdHolder.create(context, parent)
      VIEW_TYPE_AD_IMAGE -> ImageAdHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_PLANE -> TextAdViewHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_BADGE -> ImageAdViewHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_PRICE -> DynamicLargeAdHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_PRICE_BADGE -> ResponsiveAdViewHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_RATING -> RatingCompactAdHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_RATING_BADGE -> RatingAdHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_PRICE_RATING -> DynamicCompactAdHolder.create(context, parent)
      VIEW_TYPE_AD_DYNAMIC_PRICE_RATING_BADGE -> DynamicAdHolder.create(context, parent)

      VIEW_TYPE_SCHEDULE_CHARGE_EMPTY -> FooterRowViewHolder.create(context, parent)
      VIEW_TYPE_RECOMMEND_APP -> RecommendAppViewHolder.create(context, parent)
      VIEW_TYPE_LOADING -> TitleRowViewHolder.create(context, parent)
      else -> throw IllegalArgumentException("Invalid view type")
    }
  }

  companion object {
    // View type ids shared by getItemViewType and onCreateViewHolder
    private const val VIEW_TYPE_SCHEDULE = 1
    private const val VIEW_TYPE_SCHEDULE_DIVIDER = 2
    private const val VIEW_TYPE_FORTUNE = 3
    private const val VIEW_TYPE_SPACER = 7
    private const val VIEW_TYPE_AD_RESPONSIVE_SMALL = 8
    private const val VIEW_TYPE_AD_RESPONSIVE_BIG = 9
    private const val VIEW_TYPE_AD_IMAGE = 10
    private const val VIEW_TYPE_AD_DYNAMIC_PLANE = 11
    private const val VIEW_TYPE_AD_DYNAMIC_BADGE = 12
    private const val VIEW_TYPE_AD_DYNAMIC_PRICE = 13
    private const val VIEW_TYPE_AD_DYNAMIC_PRICE_BADGE = 14
    private const val VIEW_TYPE_AD_DYNAMIC_RATING = 15
    private const val VIEW_TYPE_AD_DYNAMIC_RATING_BADGE = 16
    private const val VIEW_TYPE_AD_DYNAMIC_PRICE_RATING = 17
    private const val VIEW_TYPE_AD_DYNAMIC_PRICE_RATING_BADGE = 18
    private const val VIEW_TYPE_SCHEDULE_CHARGE_EMPTY = 19
    private const val VIEW_TYPE_RECOMMEND_APP = 20
    /**
     * Ids must stay distinct from one another, since both when expressions take the first matching
     * branch and a shared value would send a cell to the wrong holder.
     */
    private const val VIEW_TYPE_LOADING = 21
  }
}
