/*
 * Builds a share chooser that sends plain text to other apps, and composes the text for sharing a
 * schedule. showShareDialog inflates the layout, then gathers the installed apps from a fixed
 * package list plus a trailing "more" entry through getShareTargets. When none of the listed apps
 * is installed it launches a send intent directly. Otherwise it renders one row per target, and a
 * tap on a row builds an ACTION_SEND intent with createShareIntent and starts it. That method pins
 * the intent to the matching app's activity when one exists. After a successful start,
 * getChannelName turns the package into the channel label that is logged.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.CommonDialog;
import app.display.ScheduleMelleRexKtKt;
import app.tracking.SensBeaconLogger;
import app.util.DateUtil;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule;

import org.apache.commons.lang.StringUtils;

public class ShareDialog extends CommonDialog {
    /**
     * The packages offered by showShareDialog, in display order; getShareTargets drops any that
     * are not installed.
     */
    private static final String[] twitterClientPackages = {
            "jp.naver.line.android",
            "com.twitter.android",
            "jp.ne.biglobe.twipple",
            "jp.ne.biglobe.twipple_pro",
            "com.echofon",
            "com.levelup.touiteur",
            "net.sinproject.android.tweecha",
            "net.sinproject.android.tweecha.prime",
            "jp.jig.jigtwi.android",
            "com.handlerexploit.tweedle",
            "jp.r246.twicca",
            "com.handmark.tweetcaster",
            "com.google.android.gm",
    };

    /**
     * Public list of the four packages that getChannelName maps to named channels.
     */
    public static final String[] sharePackages = {
            "jp.naver.line.android",
            "com.facebook.katana",
            "com.twitter.android",
            "com.google.android.gm",
    };

    /**
     * Placed after every line of the schedule share text.
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Returns the send intent pinned to the first activity in sharePackage that accepts
     * text/plain. When none matches, as with "" or "others", it comes back as an implicit send
     * intent and the system resolves the receiver. It never returns null.
     */
    public static Intent createShareIntent(Context context, String sharePackage, String text) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activityInfos = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo info : activityInfos) {
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo.packageName;
            if (sharePackage.equals(packageName)) {
                shareIntent.setClassName(activityInfo.packageName,
                        activityInfo.name);
                break;
            }
        }

        return shareIntent;
    }

    public static String buildScheduleShareText(Context context, Schedule schedule) {
        // The end and start are turned into epoch milliseconds, which feed both the day count and
        // the date and time strings below.
        long endTime = ScheduleMelleRexKtKt.toEndTime(schedule.getTime()).getMillis();
        long startTime = ScheduleMelleRexKtKt.toStartTime(schedule.getTime()).getMillis();

        // 期間
        int days = DateUtil.getDaysBetweenDates(DateUtil.getStartOfDay(endTime), DateUtil.getStartOfDay(startTime));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);
        String endDate = DateUtil.formatMonthDayWeekday(context, calendar);
        String formatEndTime = DateUtil.formatTime(endTime);

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        String startDate = DateUtil.formatMonthDayWeekday(context, calendar);
        String formatStartTime = DateUtil.formatTime(startTime);

        String formatTime;

        Boolean isAllDay = schedule.getTime().isAllDay();
        // Both instants are truncated to the start of their day before counting, so days is 0
        // exactly when the schedule starts and ends on the same calendar day. Any other value,
        // positive or negative, takes the multi-day branch.
        if (days == 0) {
            if (isAllDay) {
                // Example: a one-day all-day event gives the end date followed by " 終日". A timed
                // one-day event gives the start date, the start time, a bare "-" and the end time.
                // Multi-day events join two date/time parts with " - ".
                formatTime = endDate + " 終日";
            } else {
                formatTime = startDate + " " + formatStartTime + "-" + formatEndTime;
            }
        } else {
            if (isAllDay) {
                formatTime = startDate + " 終日 - " + endDate + " 終日";
            } else {
                formatTime = startDate + " " + formatStartTime + " - " + endDate + " " + formatEndTime;
            }
        }

        // タイトル
        String summary = schedule.getSummary().getValue();

        // 場所
        String place = null;
        // Location is optional; place stays null when it is missing and the place line is left
        // out.
        if (schedule.getLocation() != null) {
            place = schedule.getLocation().getName();
        }

        // コメント
        String comment = null;
        if (schedule.getComment() != null) {
            comment = schedule.getComment().getValue();
        }

        // URL
        String url = null;
        // Only Internal schedules can carry a URL; for other schedule types url stays null.
        if (schedule instanceof Schedule.Internal) {
            Schedule.Internal internal = (Schedule.Internal) schedule;
            if (internal.getUrl() != null) {
                url = internal.getUrl().getValue();
            }
        }

        String sharedText = "";
        sharedText = sharedText + formatTime + lineSeparator;
        sharedText += "タイトル " + summary + lineSeparator;

        // StringUtils.isEmpty treats null and "" alike, so an absent or empty place or comment
        // adds no line.
        if (!StringUtils.isEmpty(place)) {
            sharedText += "場所 " + place + lineSeparator;
        }

        if (!StringUtils.isEmpty(comment)) {
            sharedText += "コメント " + comment + lineSeparator;
        }

        if (url != null && !StringUtils.isEmpty(url)) {
            // The URL label and the URL value go on separate lines, unlike the other labelled
            // fields.
            sharedText += "URL" + lineSeparator;
            sharedText += url + lineSeparator;
        }

        // A blank line separates the schedule details from the fixed link that ends every share
        // text.
        sharedText += lineSeparator;
        sharedText += "https://link.example/share";

        return sharedText;
    }

    /**
     * Each package is looked up in turn, in array order. Packages that are not installed throw
     * NameNotFoundException and are logged and skipped. The result always ends with one "more"
     * entry whose package name is "others"; no activity matches that name, so it produces an
     * implicit send intent.
     */
    public static ArrayList<ShareTarget> getShareTargets(Context context, String[] targets) {
        final PackageManager pm = context.getPackageManager();
        ArrayList<ShareTarget> results = new ArrayList<ShareTarget>();

        for (String target : targets) {
            try {
                final ApplicationInfo ai = pm.getApplicationInfo(target, 0);
                results.add(new ShareTarget(pm.getApplicationIcon(ai), (String) pm.getApplicationLabel(ai), ai.packageName));
            } catch (final PackageManager.NameNotFoundException e) {
                DebugLog.warnWithThrowable("ShareManager", "", e);
            }
        }

        ShareTarget others =
                new ShareTarget(ContextCompat.getDrawable(context, android.R.drawable.ic_menu_more), context.getResources().getString(R.string.more), "others");
        results.add(others);

        return results;
    }

    /** The text a friend is sent when the app is shared from the settings (ShareActivity): the app's store page. */
    public static String getShareText(Context context) {
        return context.getString(R.string.share_app_text, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    /**
     * Adapts dismiss() to the View-taking shape that bindOk's lambda needs.
     */
    private void dismissDialog(View v) {
        dismiss();
    }

    /**
     * Starts from "other" and overwrites it on a match. The four package names differ, so at most
     * one branch fires.
     */
    public static String getChannelName(String sharePackage) {
        String socialMedia = "other";
        if (sharePackage.equals("jp.naver.line.android")) {
            socialMedia = "line";
        }
        if (sharePackage.equals("com.facebook.katana")) {
            socialMedia = "face";
        }
        if (sharePackage.equals("com.twitter.android")) {
            socialMedia = "twitter";
        }
        if (sharePackage.equals("com.google.android.gm")) {
            socialMedia = "gmail";
        }
        return socialMedia;
    }

    /**
     * Inflates one chooser row showing the target's label and icon; the row's click area shares
     * the text passed in.
     */
    ViewGroup createShareItemView(final Context context, final ShareTarget target, final String text) {
        final String label = target.getLabel();
        final ViewGroup option = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.setting_share_info, null);
        final TextView textView = option.findViewById(R.id.label);
        textView.setText(label);

        final ImageView imageView = option.findViewById(jp.co.weltalin.android.customlog.R.id.icon);
        imageView.setImageDrawable(target.getIcon());

        final LinearLayout clickView = option.findViewById(R.id.dialog_list);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = createShareIntent(context, target.getPackageName(), text);
                if (intent != null) {
                    try {
                        // Logging happens only if startActivity returned normally; any exception
                        // skips the log and is swallowed.
                        context.startActivity(intent);
                        SensBeaconLogger.logEventWithParam(context, "YOUR_SPACE_ID", "sh", "shsr", getChannelName(target.getPackageName()));
                    } catch (Exception e) {
                    }
                }
                // The chooser closes on every tap, whether the launch succeeded or not.
                dismiss();
            }
        });

        return option;
    }

    public void showShareTargets(Context context, ArrayList<ShareTarget> targets, String text) {
        // The dialog field is the one set up by showLayout, so showShareDialog must inflate the
        // layout before this runs.
        final LinearLayout listLayout = dialog.findViewById(R.id.dialog_list);
        listLayout.removeAllViews();
        // A null list leaves the chooser empty instead of failing.
        if (targets != null) {
            for (int i = 0; i < targets.size(); i++) {
                final ViewGroup view = createShareItemView(context, targets.get(i), text);
                listLayout.addView(view);
            }
        }
    }

    public void showShareDialog(Context context, String text) {
        showLayout(context, R.layout.setting_share_dialog);
        ArrayList<ShareTarget> shareTargetList = getShareTargets(context, twitterClientPackages);
        // getShareTargets always appends the "more" entry, so a size of 1 or less means none of
        // the listed apps is installed.
        if (shareTargetList.size() <= 1) {
            // シェア対象がシステムのシェアサービスひとつの場合は
            // 共有ダイアログを表示せず直接表示させる
            Intent shareIntent = createShareIntent(context, "", text);
            if (shareIntent != null) {
                try {
                    context.startActivity(shareIntent);
                } catch (Exception e) {
                }
            }
            // In this case the dialog is never shown.
            return;
        }
        showShareTargets(context, shareTargetList, text);
        setHeader(context.getString(R.string.share_calendar_dialog_title), R.drawable.tag01);
        setOkText(context, R.string.dialog_close_button);
        // The OK button, labelled close, only dismisses; the cancel button is hidden.
        bindOk(context, v -> dismissDialog(v));
        setCancelVisibility(View.GONE);
        showDialog(context);
    }
}
