package jp.co.weltalin.android.ycalendar.presentation.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.themes.ThemeManager
import app.tracking.ClickTarget3

/**
 * Adds toolbar handling to BaseActivity. setToolbar must run first, because it is the only place
 * the toolbar field is assigned. It installs the toolbar as the action bar and styles the
 * background and title, either from the theme or from a given colour resource. setBackBtn wires
 * the back area to a click log and doBack. updateTheme reapplies the theme styling. setBackBtn and
 * updateTheme catch every exception, so calling them before setToolbar silently does nothing.
 */
open class ToolbarActivity() : BaseActivity() {
    companion object {
        private val TAG = Toolbar::class.java.simpleName
        /**
         * A colour argument of 0 selects theme styling; any other value is resolved as a colour
         * resource.
         */
        private const val USE_THEME = 0
    }

    /**
     * Assigned only in setToolbar.
     */
    protected lateinit var toolbar: Toolbar
        private set

    protected fun setBackBtn() {
        setBackBtn(USE_THEME)
    }

    protected fun setBackBtn(color: Int) {
        try {
            // configure layout item
            val backWrap = toolbar.findViewById<View>(R.id.toolbar_back_wrap)!!
            backWrap.setOnClickListener {
                // The click is logged only when clClient is set; the back action runs either way.
                clClient?.logClick(ClickTarget3.RTN)
                doBack()
            }
            val backBtn = toolbar.findViewById<ImageView>(R.id.toolbar_back_image)!!
            backBtn.setImageDrawable(
                if (color == USE_THEME) {
                    ThemeManager.createIconStateDrawable(this, 2131231733)
                } else {
                    ThemeManager.createTintedStateDrawable(
                        this,
                        2131231733,
                        ContextCompat.getColor(this, color)
                    )
                }
            )
        } catch (e: Exception) {
            // failures here are ignored
        }
    }

    protected fun setToolbar(str: String?) {
        setToolbar(str, USE_THEME)
    }

    /**
     * Needs the content view in place. Unlike the back-button setup, a missing toolbar view throws
     * here.
     */
    protected open fun setToolbar(str: String?, color: Int) {
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        // If applying the theme background fails, the title is still set.
        if (color == USE_THEME) {
            try {
                ThemeManager.applyPosABackground(applicationContext, toolbar)
            } catch (e: Exception) {
                // failures here are ignored
            }
            if (str != null) {
                val title = toolbar.findViewById<TextView>(R.id.toolbar_title)!!
                title.text = str
                title.setTextColor(
                    ThemeManager.createTwoToneColorStateList(
                        title.context,
                        255
                    )
                )
            }
        } else {
            // With an explicit colour, the background is removed and the title tint is built from
            // that colour.
            toolbar.background = null
            if (str != null) {
                val title = toolbar.findViewById<TextView>(R.id.toolbar_title)!!
                title.text = str
                title.setTextColor(
                    ThemeManager.createPressedColorStateList(
                        ContextCompat.getColor(title.context, color)
                    )
                )
            }
        }
    }

    /**
     * Subclasses override this to change what the back area does.
     */
    protected open fun doBack() {
        this@ToolbarActivity.finish()
    }

    /**
     * Takes the non-theme path with a fixed colour resource.
     */
    protected fun setBackBtnForNoneTheme() {
        setBackBtn(2131099703)
    }

    protected fun setToolbarForNoneTheme(str: String?) {
        setToolbar(str, 2131099703)
    }

    /**
     * Throws if setToolbar has not run or the title view is missing; nothing here catches it.
     */
    protected fun setToolbarTitleViewText(title: String) {
        val titleView = toolbar.findViewById<TextView>(R.id.toolbar_title)!!
        titleView.text = title
    }

    /**
     * Applies theme styling even if setToolbar was called with an explicit colour.
     */
    protected open fun updateTheme() {
        try {
            val backImage = toolbar.findViewById<ImageView>(R.id.toolbar_back_image)!!
            backImage.setImageDrawable(
                ThemeManager.createIconStateDrawable(this, 2131231733)
            )
            val title = toolbar.findViewById<TextView>(R.id.toolbar_title)!!
            title.setTextColor(ThemeManager.createTwoToneColorStateList(this, 255))
            ThemeManager.applyPosABackground(applicationContext, toolbar)
        } catch (e: Exception) {
            // failures here are ignored
        }
    }
}
