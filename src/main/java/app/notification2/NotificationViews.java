/*
 * Wraps RemoteViews for custom notification layouts and supplies three fluent builders: a header
 * builder, a reservation body builder and a progress builder. The static factories create a
 * builder and copy the context's package name into it, which each build() needs to construct
 * RemoteViews. The subclasses reuse the base's protected fields but replace build() entirely with
 * their own layout, so base-only private settings such as expanded, count and sub text never
 * affect them. The instance side only holds the RemoteViews given to its constructor.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import jp.co.weltalin.android.ycalendar.R;

class NotificationViews {

    public NotificationViews(RemoteViews views) {
        this.views = views;
    }

    private NotificationViews() {
    }

    private RemoteViews views;

    public static Builder createBuilder(Context context) {
        return bindPackageName(context, new Builder());
    }

    /**
     * Shared by all three factories; it returns the same builder it received, so callers can cast
     * it back to the subtype they created.
     */
    private static Builder bindPackageName(Context context, Builder builder) {
        builder.packageName = context.getPackageName();
        return builder;
    }

    public static ReservationBuilder createReservationBuilder(Context context) {
        // The cast always succeeds because bindPackageName returns the same object it was given,
        // here a ReservationBuilder.
        return (ReservationBuilder) bindPackageName(context, new ReservationBuilder());
    }

    public static ProgressBuilder createProgressBuilder(Context context) {
        return (ProgressBuilder) bindPackageName(context, new ProgressBuilder());
    }

    public RemoteViews getViews() {
        return views;
    }

    /**
     * Collects header settings and turns them into RemoteViews; setters return this for chaining,
     * and each build() call creates fresh views without changing the fields.
     */
    static class Builder {

        protected String packageName;
        protected PendingIntent contentIntent;
        protected String title;
        private boolean expanded;
        private int count;
        private String subText;
        protected int iconRes;

        public RemoteViews build() {
            RemoteViews views;
            // Expanded picks the taller header layout; the rest of build() addresses the same view
            // ids in either layout.
            if (expanded) {
                views = new RemoteViews(packageName, R.layout.notification_default_expand_header);
            } else {
                views = new RemoteViews(packageName, R.layout.notification_default_header);
            }
            // A count of 0 means unset, and the count view keeps the layout's own visibility;
            // setCount(3) shows "3", and negative values are shown too because only 0 is skipped.
            if (count != 0) {
                views.setViewVisibility(R.id.noti_count, View.VISIBLE);
                views.setTextViewText(R.id.noti_count, String.valueOf(count));
            }
            // A null or empty sub text leaves the denominator view as the layout defines it.
            if (!TextUtils.isEmpty(subText)) {
                views.setViewVisibility(R.id.noti_denominator, View.VISIBLE);
                views.setTextViewText(R.id.noti_denominator, String.valueOf(subText));
            }
            views.setTextViewText(R.id.noti_title, title);
            views.setImageViewResource(R.id.noti_main_image, iconRes);
            views.setOnClickPendingIntent(R.id.noti_container, contentIntent);
            return views;
        }

        public Builder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setSubText(String subText) {
            this.subText = subText;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    static class ReservationBuilder extends Builder {
        private String header;
        private int otherCount;
        private String reservationText;
        private Bitmap image;
        private String footer;

        @Override
        public RemoteViews build() {
            RemoteViews views = new RemoteViews(packageName, R.layout.notification_default_body);
            views.setOnClickPendingIntent(R.id.noti_container, contentIntent);
            views.setTextViewText(R.id.noti_title, title);
            // With no reservation text, only the container click, the title and a fixed no-events
            // message are set; header, image, footer and other count are ignored.
            if (TextUtils.isEmpty(reservationText)) {
                views.setTextViewText(R.id.noti_body, "予定がありません");
                return views;
            }
            if (image != null) {
                views.setImageViewBitmap(R.id.noti_body_image, image);
                views.setViewVisibility(R.id.noti_body_image_frame, View.VISIBLE);
            }
            if (!TextUtils.isEmpty(footer)) {
                views.setViewVisibility(R.id.noti_body_image_frame, View.VISIBLE);
            }
            views.setTextViewText(R.id.noti_tag, header);
            views.setTextViewText(R.id.noti_body, reservationText);
            // For example, otherCount 2 shows the fixed prefix followed by "2"; values of 0 or
            // below leave the footer as the layout defines it.
            if (otherCount > 0) {
                views.setViewVisibility(R.id.noti_footer, View.VISIBLE);
                views.setTextViewText(R.id.noti_footer, "他" + otherCount);
            }
            return views;
        }

        public ReservationBuilder setHeader(String header) {
            this.header = header;
            return this;
        }

        public ReservationBuilder setOtherCount(int otherCount) {
            this.otherCount = otherCount;
            return this;
        }

        public ReservationBuilder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public ReservationBuilder setFooter(String footer) {
            this.footer = footer;
            return this;
        }

        public ReservationBuilder setReservationText(String reservationText) {
            this.reservationText = reservationText;
            return this;
        }
    }

    static class ProgressBuilder extends Builder {
        private String percent;
        private CharSequence current;
        private CharSequence total;
        private boolean compact;

        /**
         * Produces text like "3/10 30%" from current "3", total "10" and percent "30"; if any of
         * the three is null or empty, the result is an empty span, so partial data shows nothing.
         */
        private Spanned buildPercentText() {
            if (TextUtils.isEmpty(current) || TextUtils.isEmpty(total) || TextUtils.isEmpty(
                    percent)) {
                return new SpannedString("");
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(current);
                builder.append("/");
                builder.append(total);
                builder.append(" ");
                builder.append(percent);
                builder.append("%");
                return builder;
            }
        }

        @Override
        public RemoteViews build() {
            RemoteViews views = new RemoteViews(packageName, R.layout.notification_default_progress);
            views.setTextViewText(R.id.noti_title, title);
            // Compact mode shows the icon in the frameless image view and skips the percent text;
            // otherwise the main image and the percent line are filled.
            if (compact) {
                views.setViewVisibility(R.id.noti_progress_image_no_frame, View.VISIBLE);
                views.setImageViewResource(R.id.noti_progress_image_no_frame, iconRes);
            } else {
                views.setViewVisibility(R.id.noti_main_image, View.VISIBLE);
                views.setImageViewResource(R.id.noti_main_image, iconRes);
                views.setTextViewText(R.id.noti_progress_text, buildPercentText());
            }
            views.setOnClickPendingIntent(R.id.noti_container, contentIntent);
            return views;
        }

        /**
         * Sets the compact flag read by build(): true swaps to the frameless image and drops the
         * percent text.
         */
        public ProgressBuilder setHideWeatherIcon(boolean compact) {
            this.compact = compact;
            return this;
        }

        /**
         * Stored as given; buildPercentText appends the percent sign itself, so pass the bare
         * number.
         */
        public ProgressBuilder setPrecipitationText(String percent) {
            this.percent = percent;
            return this;
        }

        /**
         * Fills the part before the slash in the percent line.
         */
        public ProgressBuilder setHighText(CharSequence current) {
            this.current = current;
            return this;
        }

        /**
         * Fills the part after the slash in the percent line.
         */
        public ProgressBuilder setLowText(CharSequence total) {
            this.total = total;
            return this;
        }
    }
}
