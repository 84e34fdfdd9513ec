/*
 * Measures how much of each tagged view is on screen, for action logging. collectViewStats walks a
 * view tree, and each view tagged as a ready logging target is measured on the main thread for its
 * box and its visible part. That part is clipped to a given screen area and added to a ViewStats
 * entry keyed by the view's logging params. All per-view settings (params, offsets, exclusion and
 * reliability flags) come from view tags. With DebugConfig enabled, rates are appended to a text
 * buffer that getLog reads and clearLog empties.
 */
package viewlog;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import jp.co.weltalin.android.yas.useractionlogger.R;

/**
 * ビューのログをとる
 */
class ViewLogger {
    private static final String lineSeparator;

    /**
     * Starts as the no-visible-elements text, so entries appended before the first clearLog follow
     * that text.
     */
    private String logBuffer = "可視要素なし";

    /**
     * Bound to the main looper rather than the current one, so the logger may be constructed on
     * any thread.
     */
    private Handler handler;

    static {
        lineSeparator = System.getProperty("line.separator");
    }

    ViewLogger() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Joins seven param values with "-" in a fixed order; an absent key gives an empty segment.
     * Example: only view_type banner and content_id 42 give banner-42-----.
     */
    private static String buildKey(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params.containsKey("view_type")) {
            sb.append(params.get("view_type"));
        }
        sb.append("-");

        if (params.containsKey("content_id")) {
            sb.append(params.get("content_id"));
        }
        sb.append("-");

        if (params.containsKey("id_type")) {
            sb.append(params.get("id_type"));
        }
        sb.append("-");

        if (params.containsKey("mtestid")) {
            sb.append(params.get("mtestid"));
        }
        sb.append("-");

        if (params.containsKey("ss_join_id")) {
            sb.append(params.get("ss_join_id"));
        }
        sb.append("-");

        if (params.containsKey("ss_join_id_type")) {
            sb.append(params.get("ss_join_id_type"));
        }
        sb.append("-");

        if (params.containsKey("element_id")) {
            sb.append(params.get("element_id"));
        }

        return sb.toString();
    }

    /**
     * 現在のビューに有効なログ送信用パラメータを返す
     */
    static Map<String, Object> collectParams(View view) {
        // The Map-valued tag is copied and filtered first. Each String tag read after it then
        // overrides its key without passing the loggableKeys check, and tags of other types are
        // ignored.
        Map<String, Object> params = new HashMap<>();

        {
            Object tag = view.getTag(R.id.useractionlogger_params);
            if (tag instanceof Map) {
                params.putAll((Map) tag);

                // 有効なkeyか否かのチェック
                for (Iterator<String> i = params.keySet().iterator(); i.hasNext(); ) {
                    String key = i.next();
                    if (!Logger.loggableKeys.contains(key)) {
                        Logger.log("キー " + key + " はロギング可能キーに含まれないため、ロギング出来ません。");
                        // Removing through the iterator lets the loop delete entries while walking
                        // the key set; removing from params directly would throw
                        // ConcurrentModificationException.
                        i.remove();
                    }
                }
            }
        }

        {
            Object tag = view.getTag(R.id.useractionlogger_content_id);
            if (tag != null && tag instanceof String) {
                params.put("content_id", (String) tag);
            }
        }

        {
            Object tag = view.getTag(R.id.useractionlogger_id_type);
            if (tag != null && tag instanceof String) {
                params.put("id_type", (String) tag);
            }
        }

        {
            Object tag = view.getTag(R.id.useractionlogger_view_type);
            if (tag != null && tag instanceof String) {
                params.put("view_type", (String) tag);
            }
        }

        {
            Object tag = view.getTag(R.id.useractionlogger_mtestid);
            if (tag != null && tag instanceof String) {
                params.put("mtestid", (String) tag);
            }
        }

        {
            Object tag = view.getTag(R.id.useractionlogger_ss_join_id);
            if (tag != null && tag instanceof String) {
                params.put("ss_join_id", (String) tag);
            }
        }

        {
            Object tag = view.getTag(R.id.useractionlogger_ss_join_id_type);
            if (tag != null && tag instanceof String) {
                params.put("ss_join_id_type", (String) tag);
            }
        }

        {
            Object tag = view.getTag(R.id.useractionlogger_element_id);
            if (tag != null && tag instanceof String) {
                params.put("element_id", (String) tag);
            }
        }

        return params;
    }

    /**
     * 現在のデバッグログを取得する
     */
    String getLog() {
        // An empty buffer, as after clearLog with nothing logged, reads as the no-visible-elements
        // text.
        return logBuffer.equals("") ? "可視要素なし" : logBuffer;
    }

    /**
     * 現在のデバッグログをクリアする
     */
    void clearLog() {
        logBuffer = "";
    }

    /**
     * Viewの矩形(補正値適用済み)と、その画面上の可視矩形を算出する
     */
    private void computeVisibleRect(View view, Rect viewRect, Rect resultRect) {
        // resultRect becomes the view's on-screen visible part clipped to viewRect, or empty.
        // viewRect is the view's box at its window location with the tagged offsets cut from top
        // and bottom. Example: location (0, 100), height 200 and offsets 10 and 20 give top 110
        // and bottom 100 + 200 - 1 - 20 = 279.
        if (!view.getGlobalVisibleRect(resultRect)) {
            resultRect.setEmpty();
        }

        int[] location = new int[2];
        view.getLocationInWindow(location);

        int[] offsets = new int[2];
        readOffsets(view, offsets);

        int left = location[0];
        int right = left + view.getWidth();

        int top = location[1] + offsets[0];
        int bottom = location[1] + view.getHeight() - 1 - offsets[1];
        viewRect.set(left, top, right, bottom);

        // intersect narrows resultRect in place, but with no overlap it leaves the rect unchanged,
        // so it is emptied explicitly.
        if (!resultRect.intersect(viewRect)) {
            resultRect.setEmpty();
        }
    }

    /**
     * 補正値を読み出す
     */
    static void readOffsets(View view, int[] offsets) {
        // Each offset is 0 when its tag is absent, of another type, or an unparsable String such
        // as "abc" (logged). A null view or an array shorter than 2 leaves the array untouched.
        if (view == null || offsets.length < 2) {
            return;
        }

        int offsetIn = 0;
        int offsetOut = 0;
        {
            Object tag = view.getTag(R.id.useractionlogger_offset_top);
            if (tag != null) {
                if (tag instanceof Integer) {
                    offsetIn = (Integer)tag;
                } else if (tag instanceof String) {
                    try {
                        offsetIn = Integer.parseInt((String) tag);
                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }
            }
        }
        {
            Object tag = view.getTag(R.id.useractionlogger_offset_bottom);
            if (tag != null) {
                if (tag instanceof Integer) {
                    offsetOut = (Integer)tag;
                } else if (tag instanceof String) {
                    try {
                        offsetOut = Integer.parseInt((String) tag);
                    } catch (NumberFormatException e) {
                        Logger.logException(e);
                    }
                }
            }
        }
        offsets[0] = offsetIn;
        offsets[1] = offsetOut;
    }

    /**
     * UIスレッドのメッセージキューに同期して、computeVisibleRectを実行する。
     */
    private void computeVisibleRectSync(final View view, final Rect viewRect, final Rect visibleRect) {
        // Blocks the caller until the main thread has run computeVisibleRect. Called on the main
        // thread itself it would wait forever, since the posted task cannot run while that thread
        // waits. Failures are swallowed, leaving the rects as far as they got.
        final CountDownLatch latch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    computeVisibleRect(view, viewRect, visibleRect);
                } catch (Throwable throwable) {
                    /* abort */
                }
                // Counted down outside the try, so the waiting thread is released even when the
                // computation throws.
                latch.countDown();
            }
        });

        boolean interrupted = false;
        while (true) {
            try {
                latch.await();
                break;
            } catch (InterruptedException e) {
                // On interrupt this keeps waiting until the rects are filled, then restores the
                // interrupt status.
                Logger.logException(e);
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Only a Boolean true tag excludes; a missing or non-Boolean tag does not.
     */
    static boolean isExcluded(View view) {
        Object tag = view.getTag(R.id.useractionlogger_exclude);
        return (tag != null && tag instanceof Boolean && (Boolean) tag);
    }

    static boolean isLoggingTarget(View view) {
        Object tag = view.getTag(R.id.useractionlogger_isloggingtarget);
        return (tag != null && tag instanceof Boolean && (Boolean) tag);
    }

    /**
     * With no tag a view counts as ready. A Boolean false tag or a tag of any other type blocks
     * logging.
     */
    static boolean isReadyForLogging(View view) {
        Object tag = view.getTag(R.id.useractionlogger_isreadyforlogging);
        return (tag == null || tag instanceof Boolean && (Boolean) tag);
    }

    /**
     * These flags read as set only for a Boolean true tag; instanceof already rejects null.
     */
    private static boolean isUnreliableEndTime(View view) {
        Object tag = view.getTag(R.id.useractionlogger_unreliable_end_time);
        return (tag instanceof Boolean && (Boolean) tag);
    }

    private static boolean isUnreliableStartTime(View view) {
        Object tag = view.getTag(R.id.useractionlogger_unreliable_start_time);
        return (tag instanceof Boolean && (Boolean) tag);
    }

    private static boolean isUnreliableViewRate(View view) {
        Object tag = view.getTag(R.id.useractionlogger_unreliable_view_rate);
        return (tag instanceof Boolean && (Boolean) tag);
    }

    private static boolean isUnreliableViewableTime(View view) {
        Object tag = view.getTag(R.id.useractionlogger_unreliable_viewable_time);
        return (tag instanceof Boolean && (Boolean) tag);
    }

    /**
     * 除外指定されたViewが、指定範囲内に表示されているか否かを判定する
     */
    boolean isExcludedViewVisible(View view, Rect visibleRect) {
        // Depth-first over the view and all descendants, returning true on the first excluded,
        // VISIBLE view whose visible rect overlaps visibleRect. Children are searched even when
        // their parent is neither excluded nor visible.
        if (view == null || visibleRect == null) {
            return false;
        }

        if (isExcluded(view)) {
            Rect viewRect = new Rect();
            if (view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(viewRect)) {
                // Shrinks only the local viewRect; the caller's visibleRect is left unchanged.
                if (viewRect.intersect(visibleRect)) {
                    return true;
                }
            }
        }

        // 子ビューに対して再帰的に除外判定を行う。
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0, len = vg.getChildCount(); i < len; i++) {
                View child = vg.getChildAt(i);
                if (isExcludedViewVisible(child, visibleRect)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 指定されたViewのウィンドウがフォーカスを有するかを返す。
     */
    boolean hasFocus(View rootView) {
        return rootView != null && rootView.hasWindowFocus();
    }

    /**
     * ログ対象のViewをパラメータ毎に分類し計測する
     */
    void collectViewStats(View view, Map<String, ViewStats> viewStatsMap, Rect enableDeviceScreenRect) {
        // Visits every view under the given one, target or not, so nested targets are each
        // counted. Each target costs one blocking computeVisibleRectSync, so this must run off the
        // main thread.
        if (view != null && enableDeviceScreenRect != null) {
            if (isLoggingTarget(view) && isReadyForLogging(view)) {
                Rect viewRect = new Rect();
                Rect visibleRect = new Rect();
                computeVisibleRectSync(view, viewRect, visibleRect);
                // Clips visibleRect in place to the enabled screen area, so accumulate receives
                // only that part, and targets wholly outside the area are skipped.
                if (visibleRect.intersect(enableDeviceScreenRect)) {
                    Map<String, Object> params = ViewLogger.collectParams(view);
                    ViewStats stats;
                    {
                        String key = buildKey(params);
                        // Views whose seven key fields match share one ViewStats and accumulate
                        // together.
                        if (!viewStatsMap.containsKey(key)) {
                            stats = new ViewStats();
                            viewStatsMap.put(key, stats);
                        } else {
                            stats = viewStatsMap.get(key);
                        }
                    }
                    // paramsからviewタイプだけを切り離す。
                    if (params.containsKey("view_type")) {
                        // view_type has already shaped the key; removing it keeps it out of the
                        // params handed to setParams.
                        stats.setViewType((String) params.remove("view_type"));
                    }
                    // This method only ever passes true, so it never clears a flag another view
                    // under the same key has set.
                    if (isUnreliableStartTime(view)) {
                        stats.setUnreliableStartTime(isUnreliableStartTime(view));
                    }
                    if (isUnreliableEndTime(view)) {
                        stats.setUnreliableEndTime(isUnreliableEndTime(view));
                    }
                    if (isUnreliableViewableTime(view)) {
                        stats.setUnreliableViewableTime(isUnreliableViewableTime(view));
                    }
                    if (isUnreliableViewRate(view)) {
                        stats.setUnreliableViewRate(isUnreliableViewRate(view));
                    }
                    // Called for every view under the key, each time with that view's params.
                    stats.setParams(params);
                    stats.accumulate(visibleRect, viewRect);

                    // debug時にはログをとる
                    if (DebugConfig.isEnabled()) {
                        // Only non-negative rates are written. When the rate is unreliable, both
                        // percentages show as a dash.
                        if (stats.viewRate >= 0) {
                            if (!logBuffer.equals("")) {
                                logBuffer += ViewLogger.lineSeparator;
                            }
                            logBuffer += "(" + view.getClass().getSimpleName() + ")" + " = " +
                                         (stats.viewRateUnreliable ? "-" : Integer.toString(stats.viewRate)) + "% " +
                                         "(" + (stats.viewRateUnreliable ? "-" : Integer.toString(stats.viewableRate)) + "%)";
                        }
                    }
                }
            }

            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                final int count = vg.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = vg.getChildAt(i);
                    collectViewStats(child, viewStatsMap, enableDeviceScreenRect);
                }
            }
        }
    }

}
