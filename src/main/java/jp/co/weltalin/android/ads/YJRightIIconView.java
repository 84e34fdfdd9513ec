/*
 * A tappable marker view that shows a small icon box; the first tap slides a text label in beside
 * it, holds it for 2 seconds, then slides it out and hides it again. A tap while the label is
 * showing passes the view's tag string to clickCallback instead. init builds the tree root →
 * positioner → textContainer → labelView, with iconContainer → iconView after the positioner, so
 * the label sits left of the icon. onClick, expandListener and collapseListener chain the expand,
 * delayed collapse and reset. onDetachedFromWindow uses detachListener to queue a collapse for a
 * label that is still showing.
 */
package jp.co.weltalin.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import c6.ClickCallback;

import i6.IconBitmapProvider;

import r6.DensityUtils;
import r6.HandlerUtils;

/**
 * i アイコン
 */
public class YJRightIIconView extends FrameLayout implements View.OnClickListener {

    /**
     * Gets the tag string for taps made while the label is visible; when null, those taps do
     * nothing.
     */
    public ClickCallback clickCallback;
    public LinearLayout textContainer;
    public TextView labelView;
    public LinearLayout iconContainer;
    public ImageView iconView;
    public IconBitmapProvider iconBitmaps;
    /**
     * Read by init, getCornerBackgroundPattern and expandListener, so it must hold its final value
     * before init runs; the XML constructor leaves it false.
     */
    public boolean isDarkTheme;

    /**
     * Passes a null label and tag, so the label is empty, the callback would receive null and the
     * light theme is used.
     */
    public YJRightIIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null, null);
    }

    public YJRightIIconView(Context context, String label, String adUnitId, ClickCallback callback) {
        this(context, label, adUnitId, callback, false);
    }

    public YJRightIIconView(Context context, String label, String adUnitId, ClickCallback clickCallback, boolean isDarkTheme) {
        super(context);
        // Both fields are assigned before init because init reads isDarkTheme for colours and the
        // icon.
        this.clickCallback = clickCallback;
        this.isDarkTheme = isDarkTheme;
        init(context, label, adUnitId);
    }

    private void init(Context context, String label, String adUnitId) {

        setPressedColor(Color.parseColor("#401987E5"));

        setOnClickListener(this);
        // The tag carries the ad unit id, which onClick reads back through v.getTag().
        setTag(adUnitId);

        // root
        LinearLayout rootView = new LinearLayout(context);
        LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        addView(rootView, rootLayoutParams);

        // positioner
        LinearLayout positioner = new LinearLayout(context);
        LinearLayout.LayoutParams positionerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rootView.addView(positioner, positionerParams);

        // text container
        textContainer = new LinearLayout(context);
        LinearLayout.LayoutParams textContainerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // Starting as GONE makes the first tap expand the label rather than fire the callback.
        textContainer.setVisibility(View.GONE);
        int start = DensityUtils.dpToPx(context, 4);
        int end = DensityUtils.dpToPx(context, 2);
        textContainer.setPadding(start, 0, end, 0);
        textContainer.setGravity(Gravity.CENTER_VERTICAL);
        positioner.addView(textContainer, textContainerLayoutParams);

        // label
        labelView = new TextView(context);
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textContainer.addView(labelView, labelLayoutParams);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        if (isDarkTheme) {
            labelView.setTextColor(Color.WHITE);
        } else {
            labelView.setTextColor(Color.BLACK);
        }
        labelView.setText(label);
        // On API 28 and later, fallback-font ascent and descent are ignored, so the label's line
        // height is not enlarged by them.
        if (Build.VERSION.SDK_INT >= 28) {
            labelView.setFallbackLineSpacing(false);
        }

        // icon bitmaps
        iconBitmaps = new IconBitmapProvider();

        // icon container
        iconContainer = new LinearLayout(context);
        LinearLayout.LayoutParams iconContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        iconContainer.setOrientation(LinearLayout.VERTICAL);
        iconContainer.setGravity(Gravity.CENTER_VERTICAL);
        int left = DensityUtils.dpToPx(context, 2);
        int top = DensityUtils.dpToPx(context, 1);
        int right = DensityUtils.dpToPx(context, 2);
        int bottom = DensityUtils.dpToPx(context, 1);
        iconContainer.setPadding(left, top, right, bottom);
        // While collapsed, the icon box is the leftmost visible part and carries the rounded
        // corner.
        iconContainer.setBackgroundDrawable(getCornerBackgroundPattern());
        rootView.addView(iconContainer, iconContainerLayoutParams);

        // icon
        iconView = new ImageView(context);
        int iconSize = DensityUtils.dpToPx(context, 13);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        if (isDarkTheme) {
            iconView.setImageBitmap(iconBitmaps.getDarkIconBitmap());
        } else {
            iconView.setImageBitmap(iconBitmaps.getLightIconBitmap());
        }

        iconContainer.addView(iconView, iconLayoutParams);
    }

    /**
     * A new drawable is built on each call, so the two containers never share one instance. The
     * radii array holds (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so
     * only bottom-left is rounded, by 10 pixels. The fill is 0xCC (80%) alpha black in the dark
     * theme or white in the light theme.
     */
    private GradientDrawable getCornerBackgroundPattern() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float r = 10f;
        gradientDrawable.setCornerRadii(new float[] { 0, 0, 0, 0, 0, 0, r, r });
        try {
            if (isDarkTheme) {
                gradientDrawable.setColor(Color.parseColor("#CC000000"));
            } else {
                gradientDrawable.setColor(Color.parseColor("#CCFFFFFF"));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return gradientDrawable;
    }

    /**
     * Installs a foreground that draws the colour only in the pressed state and draws nothing
     * otherwise. It is public, so a later call replaces the overlay.
     */
    public void setPressedColor(int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        try {
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        setForeground(stateListDrawable);
    }

    /**
     * During the slide-out, the view stops taking focus and clicks, so a tap cannot restart the
     * cycle halfway through. At the end, the label is hidden and the rounded corner moves back to
     * the icon box, which is leftmost again.
     */
    public Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            YJRightIIconView.this.setFocusable(false);
            YJRightIIconView.this.setClickable(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            textContainer.setVisibility(GONE);
            iconContainer.setBackgroundDrawable(getCornerBackgroundPattern());
            YJRightIIconView.this.setFocusable(true);
            YJRightIIconView.this.setClickable(true);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * At expand start, the icon box gets a square fill in the same theme colour and the rounded
     * corner moves to the text container, which is now the left edge. At expand end, a collapse is
     * posted for 2000 ms later: it moves the text from 0 to its own width rightward over 300 ms,
     * then collapseListener hides it.
     */
    public Animation.AnimationListener expandListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            try {
                if (YJRightIIconView.this.isDarkTheme)
                    iconContainer.setBackgroundColor(Color.parseColor("#CC000000"));
                else
                    iconContainer.setBackgroundColor(Color.parseColor("#CCFFFFFF"));
                textContainer.setBackgroundDrawable(getCornerBackgroundPattern());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            HandlerUtils.postDelayed(new Runnable() {

                @Override
                public void run() {
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
                    translateAnimation.setDuration(300L);
                    translateAnimation.setInterpolator(new DecelerateInterpolator());
                    translateAnimation.setAnimationListener(collapseListener);
                    textContainer.startAnimation(translateAnimation);
                }
            }, 2000L);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * When the zero-length detach animation ends, a 1 ms collapse is set on the text container. It
     * is attached with setAnimation rather than started, and collapseListener hides the label when
     * it finishes.
     */
    public Animation.AnimationListener detachListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
            translateAnimation.setDuration(1);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            translateAnimation.setAnimationListener(collapseListener);
            textContainer.setAnimation(translateAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * SetLabelText
     *
     * @param text ラベルテキスト
     */
    public void setLabelText(String text) {
        // All three setters do nothing if iconContainer is null; once init has run, it is set.
        if (iconContainer == null) {
            return;
        }
        labelView.setText(text);
    }

    public void setItemTag(String adUnitId) {
        if (iconContainer == null) {
            return;
        }
        setTag(adUnitId);
    }

    public void setClickCallback(ClickCallback callback) {
        if (iconContainer == null) {
            return;
        }
        clickCallback = callback;
    }

    /**
     * Tapping while the label is hidden sets a 300 ms decelerating slide from one own-width to the
     * right back to 0. The label is made VISIBLE in the same step, so the animation plays on its
     * next draw. Tapping while the label is visible, including during the 2-second hold, forwards
     * the tag instead.
     */
    @Override
    public void onClick(View v) {
        if (textContainer.getVisibility() == View.GONE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
            translateAnimation.setDuration(300L);
            translateAnimation.setInterpolator(new DecelerateInterpolator());
            translateAnimation.setAnimationListener(expandListener);
            textContainer.setAnimation(translateAnimation);
            textContainer.setVisibility(VISIBLE);
        } else {
            if (clickCallback == null) {
                return;
            }
            // The cast expects a String tag, as set by the constructor and setItemTag; a tag of
            // another type set through View.setTag would throw ClassCastException here.
            String adUnitId = (String) v.getTag();
            clickCallback.onItemClick(adUnitId);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A label still showing at detach gets a no-op, zero-duration animation whose end, through
        // detachListener, queues the collapse.
        if (textContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, 0f);
            translateAnimation.setDuration(0);
            translateAnimation.setAnimationListener(detachListener);
            textContainer.setAnimation(translateAnimation);
        }
    }
}
