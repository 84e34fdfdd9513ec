package jp.co.weltalin.android.ycalendar.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** The guide's hand: it fades the background in and taps the hand up and down until hidden. */
public final class GuideAnimator {

    private GuideAnimator() {
    }

    public static void start(View hand, View background) {
        final AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300L);
        background.startAnimation(fade);

        final TranslateAnimation tap = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.2f);
        tap.setDuration(600L);
        tap.setRepeatMode(Animation.REVERSE);
        tap.setRepeatCount(Animation.INFINITE);
        hand.startAnimation(tap);
    }
}
