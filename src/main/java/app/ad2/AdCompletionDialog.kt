/*
 * Shows one event's date, time, colour marker, icon, summary, location and comment in a dialog.
 * When the screen is large enough, it also shows a square ad area below them, which the presenter
 * fills through the AdDisplayView callbacks. onViewCreated builds the presenter and reads the
 * event and view mode from the arguments. It then picks an AdPattern from the screen size in dp,
 * sizes the dialog and fills the event views, and only after that makes the date and ad calls to
 * the presenter. Each ad binder inflates a layout, waits for its image where it has one, fills the
 * text, attaches click and icon handlers, adds the view to adLayout and then reports the display
 * to the presenter. Outcomes go back to a target fragment or a listening activity as result codes
 * 0, 1 or 2.
 */
package app.ad2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import ad.creative.AdCategory
import ad.creative.AdCreative
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.display.drawableOf
import app.display.toColorInt
import app.end.BadgeColorResolver
import app.feedback.NativeAd
import app.log2.ErrorReporter
import app.log2.getAdType
import ui.dialog.BaseDialogFragment
import app.util.DateUtil
import app.util.DisplayUtil
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Calendar
import jp.co.weltalin.android.ads.YJIIconInlineView
import jp.co.weltalin.android.ads.YJIIconOverlayView
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.daysSpanned
import jp.co.weltalin.android.ycalendar.presentation.ad.RatingStarsView
import jp.co.weltalin.android.ycalendar.presentation.ad.optout.AdOptoutWebViewActivity
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2
import jp.co.weltalin.cybevio.YJLoginManager
import overlay.CornerPosition
import overlay.LineSharedCalendarPresenterFactory
import overlay.StringCallback

/**
 * Implements AdDisplayView so the presenter can drive the dialog. Every click handler forwards to
 * the presenter together with the current calendarType.
 */
class AdCompletionDialog : BaseDialogFragment(), AdDisplayView {

    /**
     * Holds the subscriptions passed in through setDisposable. onDestroyView calls clear, which
     * disposes them and leaves the container usable if the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned at the very start of onViewCreated, before the arguments are checked, so it exists
     * even when the dialog dismisses itself because an argument is missing.
     */
    private lateinit var presenter: EventActionHandler
    /**
     * Set only when ARG_EVENT_KEY holds a Schedule. Every method that reads it (setAdVisibility,
     * showLoading, hideAd, updateContent) depends on that check having passed.
     */
    private lateinit var event: Schedule
    /**
     * Read from ARG_CALENDAR_TYPE and passed along with every presenter call for clicks, icon
     * callbacks and ad reports.
     */
    private lateinit var calendarType: CalendarView2.ViewMode

    /**
     * Square container that receives every inflated ad view. updateContent shows or hides it and
     * sets its size.
     */
    private lateinit var adLayout: FrameLayout
    /**
     * Chosen once in onViewCreated, after both arguments are valid. onDestroyView checks
     * isInitialized because an early dismissal leaves it unset.
     */
    private lateinit var adPattern: AdPattern

    /**
     * Collects the presenter's subscriptions so that their lifetime ends with the view.
     */
    override fun setDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Sets the weekday label colour. The holiday flag wins over the weekend flag. A weekend is
     * split by the event's start weekday: Saturday takes one colour and any other weekend day
     * another. Returns silently when the view no longer exists.
     */
    override fun setAdVisibility(isHoliday: Boolean, isWeekend: Boolean) {
        val view = view ?: return
        val textView = view.findViewById<TextView>(R.id.week_label)
        val color = if (isHoliday) {
            ContextCompat.getColor(requireContext(), R.color.calendar_sat_weekday)
        } else if (isWeekend) {
            // Uses the event's start day, not today, so the colour follows the event.
            if (event.time.startTime.toCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                ContextCompat.getColor(requireContext(), R.color.calendar_category_holiday)
            } else {
                ContextCompat.getColor(requireContext(), R.color.calendar_sat_weekday)
            }
        } else {
            ContextCompat.getColor(requireContext(), R.color.calendar_default)
        }
        textView.setTextColor(color)
    }

    /**
     * Dispatches on the content type to one binder per layout variant. None hides the ad area
     * instead of binding anything.
     */
    override fun showAd(adViewData: AdDisplayView.AdContent) {
        // Presenter results can arrive after the fragment is detached, and the binders'
        // requireContext calls would throw at that point.
        if (!isAdded) {
            return
        }
        when (adViewData) {
            is AdDisplayView.AdContent.DynamicPlane -> bindDetailAd(adViewData)
            is AdDisplayView.AdContent.DynamicBadge -> bindTitleDescriptionAd(adViewData)

            is AdDisplayView.AdContent.DynamicPrice -> bindPriceAd(adViewData)
            is AdDisplayView.AdContent.DynamicPriceBadge -> bindDiscountAd(adViewData)
            is AdDisplayView.AdContent.DynamicPriceRating -> bindSaleAd(adViewData)
            is AdDisplayView.AdContent.DynamicPriceRatingBadge -> bindCouponAd(adViewData)

            is AdDisplayView.AdContent.DynamicRating -> bindRatingAd(adViewData)
            is AdDisplayView.AdContent.DynamicRatingBadge -> bindRatingBadgeAd(adViewData)

            is AdDisplayView.AdContent.Image -> bindPictureAd(adViewData)
            is AdDisplayView.AdContent.ResponsiveBig -> bindImageAd(adViewData)
            is AdDisplayView.AdContent.ResponsiveSmall -> bindLargeImageAd(adViewData)
            is AdDisplayView.AdContent.Text -> bindTextAd(adViewData)
            AdDisplayView.AdContent.None -> hideAdLayout()
        }
    }

    /**
     * Closes the dialog and reports result code 0 with an EventReference built from the shown
     * event, so the receiver can tell which event it concerns.
     */
    override fun showLoading() {
        dismiss()
        sendResult(0, Bundle().also {
            it.putSerializable(RESULT_ARG_EVENT_UNIQUE_KEY, EventReference.fromEvent(event))
        })
    }

    /**
     * Closes the dialog and reports result code 1 without data. A target fragment therefore
     * receives a null Intent.
     */
    override fun hideLoading() {
        dismiss()
        sendResult(1, null)
    }

    /**
     * Opens the URL in the app's own opt-out web activity, then closes the dialog.
     */
    override fun showMessage(url: String) {
        startActivity(AdOptoutWebViewActivity.createIntent(requireContext(), url))
        dismiss()
    }

    /**
     * Hands the URL to any app that handles ACTION_VIEW. When no such app exists, the exception is
     * reported and the dialog stays open.
     */
    override fun showError(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Shows text only when it is non-null and non-empty; otherwise it uses GONE, so the view takes
     * no space. Text made only of spaces still counts as present and is shown.
     */
    private fun setTextOrHide(textView: TextView, text: String?) {
        if (text?.isNotEmpty() == true) {
            textView.text = text
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

    /**
     * Uses INVISIBLE, so the ad area keeps its size and the dialog height does not jump. The
     * isAdded guard matters because Picasso's error callback can call this after detachment.
     */
    private fun hideAdLayout() {
        if (!isAdded) {
            return
        }
        adLayout.visibility = View.INVISIBLE
    }

    /**
     * Fills a badge label with its text and a background colour resolved from the AdCategory. Null
     * or empty text hides the label.
     */
    private fun setTitleWithColor(textView: TextView, text: String?, category: AdCategory) {
        if (text.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = text
            val color = BadgeColorResolver.resolveColor(requireContext(), category)
            textView.setBackgroundColor(color)
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * The clicked view is not used. Only the landing URL and ad type reach the presenter's
     * updateEvent, together with the current view mode.
     */
    private fun onAdClicked(lpUrl: String, adType: String, view: View) {
        presenter.updateEvent(calendarType, lpUrl, adType)
    }

    /**
     * When lpUrl is null no listener is attached, so that ad cannot be clicked through this code.
     */
    private fun setAdClickListener(view: View, lpUrl: String?, adType: String) {
        lpUrl?.let {
            view.setOnClickListener { v ->
                onAdClicked(it, adType, v)
            }
        }
    }

    /**
     * Loads the image with Picasso and runs thenAction exactly once, on either success or failure,
     * so the text part of the ad is bound in both cases. On failure the image view is collapsed
     * first. Both callbacks return early if the fragment was detached during the load, so
     * thenAction never touches a detached fragment.
     */
    private fun loadImageThen(imageView: ImageView, url: String?, thenAction: () -> Unit) {
        Picasso.get().load(url).into(imageView, object : Callback {
            override fun onSuccess() {
                if (!isAdded) {
                    return
                }
                imageView.visibility = View.VISIBLE
                thenAction()
            }

            override fun onError(e: Exception) {
                if (!isAdded) {
                    return
                }
                imageView.setVisibility(View.GONE)
                thenAction()
            }
        })
    }

    /**
     * Configures the inline icon view through q with the ad's imark text, primary text and the
     * current login state, then calls j with the ad's root view. The callback forwards a non-blank
     * URL to presenter.saveEvent and ignores null or blank values.
     */
    private fun bindIconInline(iconView: YJIIconInlineView, adCreative: AdCreative, adType: String, parent: ViewGroup) {
        iconView.q(null, adCreative.adImarkText, adCreative.primaryText,
                YJLoginManager.checkLoggedIn(requireContext()),
                false, object : StringCallback {
                        override fun onValue(url: String?) {
                            if (url != null && !url.isBlank()) {
                                presenter.saveEvent(calendarType, url, adType)
                            }
                        }
                    }, null, null)

        iconView.j(parent)
    }

    /**
     * Image-only ad. Nothing is added to adLayout until the image has loaded, and a failed load
     * hides the whole ad area instead of showing a partial ad.
     */
    private fun bindPictureAd(content: AdDisplayView.AdContent.Image) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_image, null)
        val imageView = adView.findViewById<ImageView>(R.id.image_ad_image)
        Picasso.get().load(content.adData.standardImageUrl).into(imageView, object : Callback {
            override fun onSuccess() {
                if (!isAdded) {
                    return
                }

                // The overlay is configured only after the image has loaded, and its opt-out link
                // is placed in the top-right corner.
                val iconOverlayView = adView.findViewById<YJIIconOverlayView>(R.id.view_ad_icon)
                    iconOverlayView.update(null,
                            content.adData.imarkText, content.adData.imarkOptoutUrl,
                            YJLoginManager.checkLoggedIn(iconOverlayView.context),
                            false,
                            CornerPosition.TOP_RIGHT,
                            object : StringCallback {
                                // Ignores the URL passed in and saves the ad's own opt-out URL
                                // instead. Nothing is saved when that URL is null.
                                override fun onValue(url: String?) {
                                    content.adData.imarkOptoutUrl?.let { id ->
                                        presenter.saveEvent(calendarType, id, adType)
                                    }
                                }
                            }, null, null)

                setAdClickListener(adView, content.adData.lpUrl, adType)

                adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
                adLayout.addView(adView)
                // Reported only after the view is really inside adLayout, the same add-then-report
                // order that every binder keeps.
                presenter.showEventDetail(calendarType, adType)
            }

            // Unlike loadImageThen, a failure here hides the ad area instead of binding text
            // without an image.
            override fun onError(e: java.lang.Exception) {
                hideAdLayout()
            }
        })
    }

    /**
     * Binds ResponsiveSmall content with the large-image layout. The image height depends on the
     * pattern chosen for the screen.
     */
    private fun bindLargeImageAd(content: AdDisplayView.AdContent.ResponsiveSmall) {
        val scale = resources.displayMetrics.density
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_large_image, null)
        // The height is 147 dp for the 300 pattern and 126 dp for the 270 pattern, scaled with the
        // display density through DisplayUtil.scale.
        val largeHeight = if (adPattern == AdPattern.VISIBLE_300) {
            DisplayUtil.scale(147, scale)
        } else {
            DisplayUtil.scale(126, scale)
        }
        val imageView = adView.findViewById<ImageView>(R.id.responsive_large_image)
        // Reassigns layoutParams so the view requests a new layout with the changed height and a
        // MATCH_PARENT width.
        imageView.apply {
            val layoutParams = layoutParams
            layoutParams.height = largeHeight
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.layoutParams = layoutParams
        }

        val titleTextView = adView.findViewById<TextView>(R.id.ad_responsive_large_title)
        val descritionTextView = adView.findViewById<TextView>(R.id.ad_responsive_large_principal)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline_responsive_large)

        // Title, description, icon and click listener are bound only after the image attempt
        // finishes, so the whole ad appears in one step.
        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(descritionTextView, content.adData.principal)
            // Casts the inflated root to ViewGroup so it can serve as the icon view's parent. A
            // root that is not a ViewGroup would throw ClassCastException here.
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            // The container turns white only when an ad is actually added, so a hidden or failed
            // ad keeps the container's own background.
            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Binds ResponsiveBig content with the second image layout. Unlike the small variant, it keeps
     * the layout's own image size.
     */
    private fun bindImageAd(content: AdDisplayView.AdContent.ResponsiveBig) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_image2, null)

        val imageView = adView.findViewById<ImageView>(R.id.responsive_image)
        val titleTextView = adView.findViewById<TextView>(R.id.ad_responsive_title)
        val descritionTextView = adView.findViewById<TextView>(R.id.ad_responsive_principal)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline_responsive)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(descritionTextView, content.adData.principal)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Text ads have no image, so all binding happens synchronously, and the white background is
     * set before inflating.
     */
    private fun bindTextAd(content: AdDisplayView.AdContent.Text) {
        val adType = content.adData.getAdType()
        adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        val adView = View.inflate(context, R.layout.ad_edit_text, null)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_text_title)
        val displayUrlTextView = adView.findViewById<TextView>(R.id.ad_text_display_url)
        val descriptionTextView = adView.findViewById<TextView>(R.id.ad_text_description)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline_text)

        setTextOrHide(titleTextView, content.adData.title)
        setTextOrHide(displayUrlTextView, content.adData.displayUrl)
        setTextOrHide(descriptionTextView, content.adData.description)
        bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

        setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

        // Added right away, with showEventDetail following to keep the add-then-report order.
        adLayout.addView(adView)
        presenter.showEventDetail(calendarType, adType)
    }

    /**
     * Dynamic variant with an image, title, description, and principal text in the market info
     * slot. All dynamic binders reuse this same layout and each fills only its own fields.
     */
    private fun bindDetailAd(content: AdDisplayView.AdContent.DynamicPlane) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val descriptionTextView = adView.findViewById<TextView>(R.id.ad_plane_description)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(descriptionTextView, content.adData.description)
            setTextOrHide(marketinfoTextView, content.adData.principal)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Binds exactly the same fields as bindDetailAd, for DynamicBadge content.
     */
    private fun bindTitleDescriptionAd(content: AdDisplayView.AdContent.DynamicBadge) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val descriptionTextView = adView.findViewById<TextView>(R.id.ad_plane_description)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(descriptionTextView, content.adData.description)
            setTextOrHide(marketinfoTextView, content.adData.principal)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Price variant: the price fills its own label in place of the description. Views this binder
     * does not touch keep the state the layout gives them.
     */
    private fun bindPriceAd(content: AdDisplayView.AdContent.DynamicPrice) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val priceTextView = adView.findViewById<TextView>(R.id.ad_price)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(priceTextView, content.adData.price)
            setTextOrHide(marketinfoTextView, content.adData.principal)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Same binding as bindPriceAd, for DynamicPriceBadge content.
     */
    private fun bindDiscountAd(content: AdDisplayView.AdContent.DynamicPriceBadge) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val priceTextView = adView.findViewById<TextView>(R.id.ad_price)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(priceTextView, content.adData.price)
            setTextOrHide(marketinfoTextView, content.adData.principal)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Same binding as bindPriceAd, for DynamicPriceRating content. The rating stars view is left
     * as the layout defines it.
     */
    private fun bindSaleAd(content: AdDisplayView.AdContent.DynamicPriceRating) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val priceTextView = adView.findViewById<TextView>(R.id.ad_price)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(priceTextView, content.adData.price)
            setTextOrHide(marketinfoTextView, content.adData.principal)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Same binding as bindPriceAd, for DynamicPriceRatingBadge content.
     */
    private fun bindCouponAd(content: AdDisplayView.AdContent.DynamicPriceRatingBadge) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val priceTextView = adView.findViewById<TextView>(R.id.ad_price)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(priceTextView, content.adData.price)
            setTextOrHide(marketinfoTextView, content.adData.principal)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Rating variant: fills the title and principal, then makes the star rating view visible
     * before passing it the stars and rating text.
     */
    private fun bindRatingAd(content: AdDisplayView.AdContent.DynamicRating) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(marketinfoTextView, content.adData.principal)

            // Looked up by id inside the callback, since the view is only needed once the image
            // attempt is over.
            adView.findViewById<RatingStarsView>(R.id.rating_star_view).apply {
                visibility = View.VISIBLE
                setRating(content.adData.ratingStars, content.adData.ratingText)
            }
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Like bindRatingAd, plus a category badge whose colour comes from badgeColor through
     * setTitleWithColor.
     */
    private fun bindRatingBadgeAd(content: AdDisplayView.AdContent.DynamicRatingBadge) {
        val adType = content.adData.getAdType()
        val adView = View.inflate(context, R.layout.ad_edit_dynamic, null)
        val imageView = adView.findViewById<ImageView>(R.id.image)

        val titleTextView = adView.findViewById<TextView>(R.id.ad_title)
        val categoryTextView = adView.findViewById<TextView>(R.id.ad_category)
        val marketinfoTextView = adView.findViewById<TextView>(R.id.ad_marketinfo_text)
        val iconInlineView = adView.findViewById<YJIIconInlineView>(R.id.view_icon_inline)

        loadImageThen(imageView, content.adData.standardImageUrl) {
            setTextOrHide(titleTextView, content.adData.title)
            setTextOrHide(marketinfoTextView, content.adData.principal)

            adView.findViewById<RatingStarsView>(R.id.rating_star_view).apply {
                visibility = View.VISIBLE
                setRating(content.adData.ratingStars, content.adData.ratingText)
            }

            setTitleWithColor(categoryTextView, content.adData.badgeText, content.adData.badgeColor)
            bindIconInline(iconInlineView, content.adData, content.adData.getAdType(), adView as ViewGroup)

            setAdClickListener(adView, content.adData.lpUrl, content.adData.getAdType())

            adLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
            adLayout.addView(adView)
            presenter.showEventDetail(calendarType, adType)
        }
    }

    /**
     * Inflates the dialog layout. All child views are looked up later, in onViewCreated and
     * updateContent.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ad_completion, container)
    }

    /**
     * The order here matters. The presenter and adLayout are set before the argument checks so
     * that later callbacks and onDestroyView find them. adPattern is set only after both arguments
     * are valid.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = PresenterFactory.createNotificationPresenter(requireActivity().application,
                this, CalendarAdLogger())

        adLayout = view.findViewById(R.id.container_ad_template)

        // A missing or wrongly typed argument becomes null through the safe cast, and the dialog
        // then closes without showing anything.
        val requestedEvent = arguments?.getSerializable(ARG_EVENT_KEY) as? Schedule
        if(requestedEvent == null) {
            dismiss()
            return
        } else {
            event = requestedEvent
        }

        val requestedCalendarType = arguments?.getSerializable(ARG_CALENDAR_TYPE) as? CalendarView2.ViewMode
        if (requestedCalendarType == null) {
            dismiss()
            return
        } else {
            calendarType = requestedCalendarType
        }

        val contentContainer = view.findViewById<View>(R.id.container_edit_contents)
        // Tapping the contents closes the dialog. The other containers forward to presenter
        // actions that take the view mode.
        contentContainer.setOnClickListener(this::onCloseClicked)
        view.findViewById<View>(R.id.container_popup_action).setOnClickListener(this::onActionClicked)

        view.findViewById<View>(R.id.container_feedback_button).setOnClickListener(this::onFeedbackClicked)
        view.findViewById<View>(R.id.container_report_button).setOnClickListener(this::onReportClicked)
        view.findViewById<View>(R.id.container_hide_button).setOnClickListener(this::onHideAdClicked)

        // Width and height in dp together decide the pattern, and the same width also sets the
        // dialog width.
        val displayWidth = DisplayUtil.getDisplayWidthDp(requireActivity().windowManager)
        adPattern = chooseAdPattern(displayWidth, DisplayUtil.getDisplayHeightDp(requireActivity().windowManager))
        setDialogWidth(displayWidth)
        // The event views are filled before the presenter calls, so callbacks such as
        // setAdVisibility find the labels already in place.
        updateContent(adPattern)

        // Sends the event's start date to the presenter. onClose is called only when an ad area
        // exists, which matches the condition onDestroyView checks.
        presenter.onDateSelected(event.time.startTime.toCalendar())
        if (adPattern != AdPattern.HIDDEN) {
            presenter.onClose()
        }
    }

    /**
     * Scales the dp width with the display density through DisplayUtil.scale and subtracts the
     * margin once per side; with a 16 px margin the window is 32 px narrower. The width is applied
     * only when the dialog has a window, and the height wraps the content.
     */
    private fun setDialogWidth(displayWidth: Int) {
        val scale = resources.displayMetrics.density
        val width = DisplayUtil.scale(displayWidth, scale) - 2 * resources.getDimensionPixelSize(R.dimen.ad_edit_dialog_margin)

        dialog?.let {
            val window = it.window
            if (window != null) {
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    // The ad area is shown only when the screen (in dp) is large enough for it.
    private fun chooseAdPattern(displayWidth: Int, displayHeight: Int): AdPattern {
        // Both limits must hold for a pattern to apply. For example, 411 by 731 dp gives
        // VISIBLE_300 and 360 by 640 dp gives VISIBLE_270. 412 by 560 dp also gives VISIBLE_270,
        // because its height misses 573 but passes 543. Any width below 326 gives HIDDEN.
        return when {
            displayWidth >= 410 && displayHeight >= 573 -> AdPattern.VISIBLE_300
            displayWidth >= 326 && displayHeight >= 543 -> AdPattern.VISIBLE_270
            else -> AdPattern.HIDDEN
        }
    }

    /**
     * Clears subscriptions first, then makes the closing presenter calls only if an ad area was
     * shown. The isInitialized check covers dialogs dismissed in onViewCreated before a pattern
     * was chosen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        if (::adPattern.isInitialized && adPattern != AdPattern.HIDDEN) {
            presenter.showDatePicker()
            presenter.dismissDialog()
        }
    }

    /**
     * Closes the dialog; the tapped view is not used.
     */
    private fun onCloseClicked(contentContainer: View) {
        dismiss()
    }

    /**
     * Forwards the feedback button to the presenter's showMenu with the current view mode.
     */
    private fun onFeedbackClicked(v: View) {
        presenter.showMenu(calendarType)
    }

    /**
     * Forwards the report button to the presenter's showEditor with the current view mode.
     */
    private fun onReportClicked(v: View) {
        presenter.showEditor(calendarType)
    }

    /**
     * Forwards the hide button to the presenter's deleteEvent. The dialog closes only if the
     * presenter later calls back, for example through hideAd.
     */
    private fun onHideAdClicked(v: View) {
        presenter.deleteEvent(calendarType)
    }

    /**
     * Forwards the action container to the presenter's showRepeat with the current view mode.
     */
    private fun onActionClicked(actionView: View) {
        presenter.showRepeat(calendarType)
    }

    /**
     * Prefers the target fragment: a non-null bundle is wrapped in an Intent under
     * EXTRA_KEY_BUNDLE, and a null bundle becomes a null Intent. Otherwise an activity
     * implementing ResultListener gets the bare bundle. With neither receiver, the result is
     * dropped. Both paths use the target request code.
     */
    private fun sendResult(resultCode: Int, data: Bundle?) {
        val targetFragment = targetFragment
        val requestCode = targetRequestCode
        val parentActivity = activity
        if (targetFragment != null) {
            val intent = data?.run { Intent().putExtra("EXTRA_KEY_BUNDLE", this) }
            targetFragment.onActivityResult(requestCode, resultCode, intent)
        } else if (parentActivity is BaseDialogFragment.ResultListener) {
            parentActivity.onDialogResult(requestCode, resultCode, data)
        }
    }

    /**
     * Fills every event field from event and sizes the ad area. Returns early when the view no
     * longer exists.
     */
    private fun updateContent(adPattern: AdPattern) {
        val view = view ?: return
        val scale = resources.displayMetrics.density

        val timeLabel = view.findViewById<TextView>(R.id.time_label)
        // Month and day both come from the event's start time, formatted by the string resource.
        timeLabel.text = getString(
                R.string.dialog_edit_event_date_format,
                event.time.startTime.toYearMonthDay().monthNumber,
                event.time.startTime.toYearMonthDay().day)

        view.findViewById<TextView>(R.id.week_label).apply {
            text = DateUtil.getWeekdayChar(event.time.startTime.toCalendar().get(Calendar.DAY_OF_WEEK))
        }

        val mono = view.findViewById<View>(R.id.mono)
        val ranged = view.findViewById<View>(R.id.ranged)

        // An event that spans one day or more is treated as multi-day for the markers and the end
        // time.
        val durationDays = event.time.daysSpanned()
        // All-day events show the single label and keep the range label INVISIBLE, so its space is
        // reserved. A multi-day all-day event also shows the start marker.
        if (event.time.isAllDay) {
            mono.visibility = View.VISIBLE
            ranged.visibility = View.GONE
            view.findViewById<View>(R.id.range_label).visibility = View.INVISIBLE

            if (durationDays >= 1) {
                view.findViewById<View>(R.id.range_start_marker).visibility = View.VISIBLE
            } else {
                view.findViewById<View>(R.id.range_full_marker).visibility = View.INVISIBLE
            }
        } else {
            mono.visibility = View.GONE
            ranged.visibility = View.VISIBLE

            val startTimeLabel = view.findViewById<TextView>(R.id.start_time)
            startTimeLabel.text = DateUtil.formatTime(event.time.startTime.millis)
            // A timed multi-day event shows the start marker instead of an end time. A same-day
            // event hides the marker and shows its end time.
            if (durationDays >= 1) {
                view.findViewById<View>(R.id.range_start_marker).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.end_time).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.range_start_marker).visibility = View.GONE
                view.findViewById<TextView>(R.id.end_time).apply {
                    visibility = View.VISIBLE
                    text = DateUtil.formatTime(event.time.endTime.millis)
                }
            }
        }

        // The event's frame colour, used for both the marker background and the colour strip.
        val color = event.scheduleColor.frameRgb.toColorInt()

        val markerBackground = view.findViewById<View>(R.id.marker_wrapper)
        markerBackground.findViewById<LinearLayout>(R.id.marker).setBackgroundColor(color)

        val colorMarker = markerBackground.findViewById<LinearLayout>(R.id.marker_color)
        // Multi-day events get the range marker drawable with an SRC_OUT colour filter. mutate
        // gives this drawable its own state, so the filter does not change other uses of the same
        // resource.
        if (durationDays >= 1) {
            ContextCompat.getDrawable(requireContext(), R.drawable.editor_range_marker)?.let { drawable ->
                drawable.mutate().colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_OUT)

                colorMarker.background = drawable
            }
        } else {
            colorMarker.setBackgroundColor(color)
        }

        // The icon id comes from another module's R class.
        val iconView = view.findViewById<ImageView>(jp.co.weltalin.android.customlog.R.id.icon)
        val schedule = event
        // Internal events show their stamp only when it is a BundleImage. Any other stamp type,
        // and every External event, hides the icon.
        when (schedule) {
            is Schedule.Internal -> {
                val res = schedule.stampResource as? Schedule.Image.BundleImage
                if (res != null) {
                    val drawable = res.drawableOf(requireContext())
                    iconView.visibility = View.VISIBLE
                    iconView.setImageDrawable(drawable)
                } else {
                    iconView.visibility = View.GONE
                }
            }
            is Schedule.External -> {
                iconView.visibility = View.GONE
            }
        }

        view.findViewById<TextView>(R.id.summary).text = event.summary.value

        val locationLabel = view.findViewById<TextView>(R.id.location)
        val location = event.location
        // The location name and its mark are shown only when a location exists; without one, the
        // label collapses.
        if (location != null) {
            locationLabel.text = location.name
            view.findViewById<View>(R.id.location_mark).visibility = View.VISIBLE
        } else {
            locationLabel.visibility = View.GONE
        }

        val urlView = view.findViewById<TextView>(R.id.text_url)
        val comment = event.comment
        // The comment text goes into the URL view, which collapses when there is no comment.
        if (comment != null) {
            urlView.text = comment.value
        } else {
            urlView.visibility = View.GONE
        }

        // HIDDEN collapses the ad area with GONE. Otherwise the area becomes a square with an edge
        // of adPattern.size dp scaled by density, for example 270 dp for VISIBLE_270.
        if (adPattern == AdPattern.HIDDEN) {
            adLayout.visibility = View.GONE
        } else {
            adLayout.visibility = View.VISIBLE
            val adLayoutSize = DisplayUtil.scale(adPattern.size, scale)

            adLayout.apply {
                val adContainerLayoutParams = this.layoutParams
                adContainerLayoutParams.height = adLayoutSize
                adContainerLayoutParams.width = adLayoutSize
                this.layoutParams = adContainerLayoutParams
            }
        }
    }

    /**
     * Hands the native ad and adLayout to the shared presenter factory, which shows the ad inside
     * that container.
     */
    override fun showAdDialog(nativeAd: NativeAd?) {
        LineSharedCalendarPresenterFactory.showInContainer(nativeAd, adLayout)
    }

    /**
     * Passes detail display of the native ad to the same factory; this dialog's views are not
     * touched.
     */
    override fun showAdDetail(nativeAd: NativeAd?) {
        LineSharedCalendarPresenterFactory.showDetail(nativeAd)
    }

    /**
     * Closes the dialog and reports result code 2 with the event's EventReference, the same
     * payload that showLoading sends with code 0.
     */
    override fun hideAd() {
        dismiss()
        sendResult(2, Bundle().also {
            it.putSerializable(RESULT_ARG_EVENT_UNIQUE_KEY, EventReference.fromEvent(event))
        })
    }

    /**
     * The caller must store the event and view mode as Serializable values under these keys, or
     * onViewCreated dismisses the dialog.
     */
    companion object {
        private const val ARG_EVENT_KEY = "ARG_EVENT_KEY"
        private const val ARG_CALENDAR_TYPE = "ARG_CALENDAR_TYPE"

        private const val RESULT_ARG_EVENT_UNIQUE_KEY = "RESULT_ARG_EVENT_UNIQUE_KEY"
    }

    // size is the edge length of the square ad area in dp.
    private enum class AdPattern(val size: Int) {
        /**
         * Its size is never used for sizing, because updateContent checks for HIDDEN before
         * scaling.
         */
        HIDDEN(0),
        /**
         * Chosen when the screen is at least 326 by 543 dp but misses the VISIBLE_300 limits.
         */
        VISIBLE_270(270),
        /**
         * Chosen when the screen is at least 410 by 573 dp; it also selects the taller 147 dp
         * image in bindLargeImageAd.
         */
        VISIBLE_300(300);
    }
}
