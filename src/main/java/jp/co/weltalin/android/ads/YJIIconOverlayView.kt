/*
 * Shows a small themed label-and-icon pill pinned to the top-right or top-left corner of its
 * parent, and passes the opt-out URL to a StringCallback when the pill is tapped. The full
 * constructor and update both copy their arguments into the fields and then call setupLayout,
 * which rebuilds the whole view tree from those fields, so every field must be set before that
 * call. The tree is a wrapper FrameLayout holding a horizontal LinearLayout of spacers, text and
 * icon. The wrapper's bottom padding and a TouchDelegate widen the tap area, and the dark-theme
 * flag selects every color and drawable.
 */
package jp.co.weltalin.android.ads

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.TouchDelegate
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.feedback.FeedbackData
import jp.co.weltalin.android.ads.feedback.YJFeedbackPopupActivity
import overlay.AdHandler
import overlay.CornerPosition
import overlay.InbannerListener
import overlay.StringCallback
import popup.FeedbackResultListener
import popup.ListenerStore

internal class YJIIconOverlayView : FrameLayout {

    /**
     * Used for inflation from XML; it never calls setupLayout, so the view has no children until
     * update is called.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(
        context: Context,
        feedbackData: FeedbackData?,
        iIconText: String?,
        optoutUrl: String?,
        isLogin: Boolean,
        isDarkTheme: Boolean?,
        position: CornerPosition,
        listener: StringCallback,
        feedbackPopupListener: AdHandler? = null,
        feedbackInbannerListener: InbannerListener? = null,
        highlightColor: Int = Color.parseColor("#401987E5"),
    ) : super(context) {
        // Fields are assigned before setupLayout because every create method reads them; the
        // property initializers have already run by this point, so these values replace their
        // defaults.
        this.feedbackData = feedbackData
        this.optoutUrl = optoutUrl
        this.isLogin = isLogin
        // A null theme flag falls back to the light colors and drawables.
        this.isDarkTheme = isDarkTheme ?: false
        this.position = position
        this.listener = listener
        this.highlightColor = highlightColor
        // A null text still assigns the lateinit property, which createIIconTextView would
        // otherwise fail on when it reads it.
        this.iIconText = iIconText ?: ""

        setupLayout()
    }

    /**
     * コンテナ
     */
    private lateinit var container: LinearLayout

    /**
     * タッチ領域
     */
    private lateinit var containerWrapper: FrameLayout

    /**
     * These lazy spacers are created once and reused by every setupLayout call, so they must be
     * detached from their old parent before being added again. Width comes from a dimension
     * resource, and height 0 means they only add horizontal gaps.
     */
    private val spaceLeftToText: Space by lazy {
        Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(resources.getDimension(R.dimen.yjadsdk_iicon_overlay_space_left_to_text).toInt(), 0)
        }
    }

    private val spaceTextToIIcon: Space by lazy {
        Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(resources.getDimension(R.dimen.yjadsdk_iicon_overlay_space_text_to_iicon).toInt(), 0)
        }
    }

    private val spaceIIconToClose: Space by lazy {
        Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(resources.getDimension(R.dimen.yjadsdk_iicon_overlay_space_iicon_to_close).toInt(), 0)
        }
    }

    private val spaceRight: Space by lazy {
        Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(resources.getDimension(R.dimen.yjadsdk_iicon_overlay_space_right).toInt(), 0)
        }
    }

    private lateinit var iIconTextView: TextView
    private lateinit var iIconImageView: ImageView

    /**
     * NonPers用ボタンタップ時の処理
     */
    private val optOutClickListener = OnClickListener {
        // optoutUrl may be null and is passed through as it is.
        listener?.onValue(optoutUrl)
    }

    /**
     * Feedback用ボタンタップ時の処理
     */
    private val feedbackClickListener = OnClickListener {
        // A null feedbackData makes the tap do nothing.
        val data = feedbackData
        if (data != null) {
            if (data.enquete.isNotEmpty()) {
                // Disables the overlay while the popup is open; only onMessage re-enables it,
                // which blocks repeat launches until the popup reports back.
                isEnabled = false
                // The registration key comes from the data's hashCode, so data with an equal
                // hashCode maps to the same ListenerStore entry.
                val key = data.hashCode().toString()
                val callback = object : FeedbackResultListener {
                    override fun onMessage(message: String?) {
                        isEnabled = true
                        // Unregistering once a message arrives means the store does not keep
                        // holding this callback.
                        ListenerStore.unregister(key)
                    }

                    override fun onFeedbackId(id: String) {
                    }
                }
                ListenerStore.register(key, callback)
                val intent = Intent(context, YJFeedbackPopupActivity::class.java)
                intent.putExtra("FEEDBACK_DATA", data)
                intent.putExtra("IS_LOGIN", isLogin)
                intent.putExtra("IS_DARK_THEME", isDarkTheme)
                context.startActivity(intent)
            } else {
                // フィードバック項目が無い場合はNonPersへ遷移
                listener?.onValue(optoutUrl)
            }
        }
    }

    /**
     * フィードバック無し(NonPersへ遷移も無し)
     */
    private val noOpClickListener = OnClickListener {
        // TODO: フィードバックイベント
    }

    /**
     * フィードバックデータ
     */
    private var feedbackData: FeedbackData? = null

    /**
     * NonPersURL
     */
    private var optoutUrl: String? = null

    /**
     * ログイン状態
     */
    private var isLogin: Boolean? = null

    /**
     * ダークモード
     */
    private var isDarkTheme: Boolean = false

    /**
     * 表示位置
     */
    private var position = CornerPosition.TOP_RIGHT

    /**
     * カラーハイライト
     */
    private var highlightColor = Color.parseColor("#401987E5")

    /**
     * NonPers遷移処理
     */
    private var listener: StringCallback? = null

    /**
     * I Iconの文言
     */
    private lateinit var iIconText: String

    /**
     * Builds the visible pill, with a fixed height from a dimension resource and a width that
     * wraps its children.
     */
    private fun createContainer(): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, resources.getDimension(R.dimen.yjadsdk_iicon_overlay_height).toInt())
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            background = GradientDrawable().apply {
                val cornerRadius = resources.getDimension(R.dimen.yjadsdk_iicon_overlay_corner_radius)
                cornerRadii = when (position) {
                    // cornerRadii takes x/y radius pairs in the order top-left, top-right,
                    // bottom-right, bottom-left. TOP_RIGHT therefore rounds only the bottom-left
                    // corner (indices 6 and 7), and TOP_LEFT rounds only the bottom-right corner
                    // (indices 4 and 5), the corner away from the parent's edges.
                    CornerPosition.TOP_RIGHT -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, cornerRadius, cornerRadius)
                    CornerPosition.TOP_LEFT -> floatArrayOf(0f, 0f, 0f, 0f, cornerRadius, cornerRadius, 0f, 0f)
                }
                setColor(ContextCompat.getColor(context, getResBackgroundColor()))
            }
            foreground = StateListDrawable().apply {
                // Only the pressed state has a drawable, so the highlight appears while the pill
                // is pressed and nothing is drawn otherwise.
                addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(highlightColor))
            }
        }
    }

    private fun createContainerWrapper(): FrameLayout {
        return FrameLayout(context).apply {
            // This when has no else branch, so a new CornerPosition value needs a branch here and
            // in createContainer.
            val gravity = when (position) {
                CornerPosition.TOP_RIGHT -> Gravity.TOP or Gravity.END
                CornerPosition.TOP_LEFT -> Gravity.TOP or Gravity.START
            }

            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity)
            isClickable = true
            isFocusable = true

            // The expansion becomes bottom padding, which enlarges the wrapper below the pill;
            // setupLayout later forwards taps in that strip to the container.
            val expansion = resources.getDimension(R.dimen.yjadsdk_iicon_overlay_touch_area_expansion).toInt()

            when (position) {
                CornerPosition.TOP_RIGHT, CornerPosition.TOP_LEFT -> setPadding(0, 0, 0, expansion)
            }
        }
    }

    @ColorRes
    private fun getResBackgroundColor(): Int {
        return if (isDarkTheme) R.color.yjadsdk_iicon_overlay_background_color_dark else R.color.yjadsdk_iicon_overlay_background_color_light
    }

    @DrawableRes
    private fun getResCloseIcon(): Int {
        return if (isDarkTheme) R.drawable.yjadsdk_iicon_overlay_close_dark else R.drawable.yjadsdk_iicon_overlay_close_light
    }

    @DrawableRes
    private fun getResIIcon(): Int {
        return if (isDarkTheme) R.drawable.yjadsdk_iicon_dark else R.drawable.yjadsdk_iicon_light
    }

    @ColorInt
    private fun getResTextColor(): Int {
        return if (isDarkTheme) Color.WHITE else Color.BLACK
    }

    private fun createIIconImageView(): ImageView {
        return ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setImageResource(getResIIcon())
        }
    }

    private fun createIIconTextView(): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            text = iIconText
            // getDimension already returns pixels, so the size is set in px to avoid scaling it a
            // second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.yjadsdk_iicon_overlay_text_font_size))
            setTextColor(getResTextColor())

            // API 28以上ではフォールバック行間を無効にする
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Stops fallback fonts from enlarging the line height, so the text stays within
                // the container's fixed height.
                isFallbackLineSpacing = false
            }
        }
    }

    private fun setupLayout() {
        // The reused spacers still belong to the old container, and a view that has a parent
        // cannot be added again, so the old containers are emptied first.
        if (::container.isInitialized) {
            container.removeAllViews()
        }
        if (::containerWrapper.isInitialized) {
            containerWrapper.removeAllViews()
        }
        removeAllViews()
        // The wrapper and container are new instances on each call, so the click listener and the
        // TouchDelegate below are attached again every time.
        containerWrapper = createContainerWrapper()
        container = createContainer()

        // テキスト左スペース
        container.addView(spaceLeftToText)

        // テキスト
        iIconTextView = createIIconTextView()
        container.addView(iIconTextView)

        // テキストアイコンスペース
        container.addView(spaceTextToIIcon)

        // アイコン
        iIconImageView = createIIconImageView()
        container.addView(iIconImageView)

        // フィードバック種別によらずNonPers遷移用リスナーを使う
        val clickListener = if (feedbackData?.type == "popup") {
            optOutClickListener
        } else if (feedbackData?.type == "inbanner") {
            optOutClickListener
        } else {
            optOutClickListener
        }

        // 右スペース
        container.addView(spaceRight)

        containerWrapper.addView(container)
        addView(containerWrapper)

        /**
         * 全体タップ時リスナー設定
         */
        container.setOnClickListener(clickListener)

        /**
         * 背景タップ拡張用処理
         */
        containerWrapper.post {
            // The delegate bounds need the wrapper's measured size, which only exists after
            // layout, so this code is posted; before layout, width and height are 0. The rect is
            // in the wrapper's own coordinates. For example, with 10 px of padding under a 20 px
            // pill, the rect is 30 px high, so a tap 5 px below the pill still reaches the
            // container.
            val rect = Rect()
            rect.set(0, 0, containerWrapper.width, containerWrapper.height)
            containerWrapper.touchDelegate = TouchDelegate(rect, container)
        }
    }

    fun update(
        feedbackData: FeedbackData?,
        iIconText: String?,
        optoutUrl: String?,
        isLogin: Boolean,
        isDarkTheme: Boolean?,
        position: CornerPosition,
        listener: StringCallback,
        feedbackPopupListener: AdHandler? = null,
        feedbackInbannerListener: InbannerListener? = null,
        highlightColor: Int = Color.parseColor("#401987E5"),
    ) {
        this.feedbackData = feedbackData
        this.optoutUrl = optoutUrl
        this.isLogin = isLogin
        this.isDarkTheme = isDarkTheme ?: false
        this.position = position
        this.listener = listener
        this.highlightColor = highlightColor
        this.iIconText = iIconText ?: ""

        // 状態をクリアするだけ
        foreground = null

        removeAllViews()
        setupLayout()
    }

    companion object
}
