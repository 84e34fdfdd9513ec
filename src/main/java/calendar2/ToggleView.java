/*
 * Drives a two-state switch made of a knob image and a background image in a given view. State 1
 * tints both with the theme accent at alpha 137; any other state tints the knob with the opaque
 * schedule background color and the background black at alpha 65. A click flips the state through
 * turnOn or turnOff, which animate the knob, and then reports the new state to the listener.
 */
package calendar2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.schedule2.ScheduleManager;
import app.util.AnimationUtil;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

public class ToggleView {

    View view;
    int state;
    Context context;

    /**
     * Image alphas on the 0–255 scale.
     */
    private int onAlpha = 137;
    private int offAlpha = 65;

    public ToggleView(Context context, View view, int state, OnToggleListener listener) {
        this.view = view;
        this.state = state;
        this.context = context;
        this.setup(listener);
    }

    private void setup(final OnToggleListener onToggleListener) {
        final ImageView knobView = view.findViewById(R.id.calendar_toggle_button_knob);
        final ImageView bgView  = view.findViewById(R.id.calendar_toggle_button_bg);;
        // The initial look is painted without the shake used on clicks; only the on state slides
        // the knob to the right.
        if (state == 1) {
            knobView.setColorFilter(ThemeManager.getAccentColor(context));
            AnimationUtil.slideOutToRight(context, knobView);
            bgView.setColorFilter(ThemeManager.getAccentColor(context));
            bgView.setImageAlpha(onAlpha);
        } else {
            knobView.setColorFilter(ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, R.color.schedule_bg)));
            bgView.setColorFilter(Color.BLACK);
            bgView.setImageAlpha(offAlpha);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any state other than 0 is treated as on, so a click from state 2 calls
                    // turnOff and reports 0.
                    if (state == 0) {
                        turnOn();
                    }
                    else {
                        turnOff();
                    }
                    onToggleListener.onChange(state);
                } catch (Exception e) {}
            }
        });
    }

    /**
     * Returns early when already off, so repeated calls do not replay the animation. With a null
     * context the state stays unchanged.
     */
    public void turnOff() {
        if (state == 0) {
            return;
        }
        if (context == null) {
            return;
        }
        state = 0;
        ImageView knobView = (ImageView)view.findViewById(R.id.calendar_toggle_button_knob);
        ImageView bgView = (ImageView)view.findViewById(R.id.calendar_toggle_button_bg);
        knobView.setColorFilter(ScheduleManager.toOpaqueColor(ContextCompat.getColor(context, R.color.schedule_bg)));
        AnimationUtil.shakeHorizontal(context, knobView, false);
        bgView.setColorFilter(Color.BLACK);
        bgView.setImageAlpha(offAlpha);
    }

    /**
     * Mirrors turnOff: no-op when already on or without a context, otherwise sets state 1 and
     * animates toward the on side.
     */
    public void turnOn() {
        if (state == 1) {
            return;
        }
        if (context == null) {
            return;
        }
        state = 1;
        ImageView knobView =  (ImageView)view.findViewById(R.id.calendar_toggle_button_knob);
        ImageView bgView =  (ImageView)view.findViewById(R.id.calendar_toggle_button_bg);
        knobView.setColorFilter(ThemeManager.getAccentColor(context));
        AnimationUtil.shakeHorizontal(context, knobView, true);
        bgView.setColorFilter(ThemeManager.getAccentColor(context));
        bgView.setImageAlpha(onAlpha);
    }

    public interface OnToggleListener {
        void onChange(int newState);
    }
}
