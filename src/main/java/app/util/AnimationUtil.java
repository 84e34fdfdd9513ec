/*
 * Static helpers that run one-shot ObjectAnimator property animations on a View. They cover alpha
 * fades, a vertical slide that reveals a separate layout when it ends, and horizontal shifts of
 * 15dp converted to pixels. Each call builds and starts its own animator and keeps no reference to
 * it, so overlapping calls on the same view run independently. The 15dp conversion is repeated in
 * three methods, so changing the offset means editing all three.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Viewのアニメーションを扱うユーティリティクラス
 */
@SuppressLint("NewApi")
public class AnimationUtil {

    public static void fadeIn(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        // Fades from fully transparent to opaque over 1000 ms; alpha is forced to 0 at the start
        // even if the view was already visible.
        animator.setDuration((long) 1000);
        animator.start();
    }

    /**
     * Slides view up from 400 pixels below its laid-out position to 0 over one second. layout,
     * which may be a different view, only becomes visible when the animation ends, so it keeps its
     * previous visibility during the slide.
     */
    public static void slideInAndShow(View view, final LinearLayout layout) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 400, 0);
        animator.setDuration((long) 1000);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                layout.setVisibility(View.VISIBLE);
            }

        });
        animator.start();
    }

    public static void fadeOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        // Takes half the fade-in time; alpha ends at 0 but visibility is not changed, so the view
        // still takes up layout space.
        animator.setDuration((long) 500);
        animator.start();
    }

    private static void translateX(View view, float fromX, float toX) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", fromX, toX);
        // Zero duration makes the move effectively immediate, so this is a jump rather than a
        // visible slide.
        animator.setDuration(0);
        animator.start();
    }

    /**
     * ViewのtranslationXを変更しViewを左右に揺らすアニメーション.<br>
     * @param context アプリケーションContext
     * @param view view
     * @param isRight 右揺れフラグ
     */
    public static void shakeHorizontal(Context context, View view, boolean isRight) {
        Resources res = context.getResources();
        DisplayMetrics dispMetrics = res.getDisplayMetrics();
        // Converts 15dp to pixels; e.g. density 2.0 gives 15*2.0+0.5 = 30.5 px. The value stays a
        // float, so the 0.5 is simply added and does no rounding.
        float px15 = ((float) 15 * dispMetrics.density) + 0.5f;

        ObjectAnimator animator;

        // One call moves in only one direction within 50 ms; a visible shake needs alternating
        // calls with isRight true, then false.
        if (isRight) {
            animator = ObjectAnimator.ofFloat(view, "translationX", 0 , px15);
            animator.setDuration((long) 50);
            animator.start();
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", px15, 0);
            animator.setDuration((long) 50);
            animator.start();
        }
    }

    /**
     * ViewのtranslationXを15dp右の位置から元の位置へ即座に戻す.<br>
     * @param context アプリケーションContext
     * @param view view
     */
    public static void slideInFromLeft(Context context, View view) {
        Resources res = context.getResources();
        DisplayMetrics dispMetrics = res.getDisplayMetrics();
        float px15 = ((float) 15 * dispMetrics.density) + 0.5f;

        translateX(view, px15, 0);
    }

    /**
     * ViewのtranslationXを元の位置から15dp右へ即座に移動させる.<br>
     * @param context アプリケーションContext
     * @param view view
     */
    public static void slideOutToRight(Context context, View view) {
        Resources res = context.getResources();
        DisplayMetrics dispMetrics = res.getDisplayMetrics();
        float px15 = ((float) 15 * dispMetrics.density) + 0.5f;

        translateX(view, 0, px15);
    }
}
