/*
 * Binds a genre-specific editable detail layout for a schedule, or stays inert when the determiner
 * picks the basic layout. The constructor runs the determiner once. For a MelleRexLayout result it
 * pairs a handler with a detail object for the schedule's genre, and isReady reports whether that
 * pairing happened. getGenreModel, bindSummary and inflateItems throw unless it did. inflateItems
 * must run before any edit: it stores the inflated view that bindItemText needs and wires each
 * field row to an input dialog. Edits flow from the dialog into uxContent, back into the row's
 * text, and then to the optional Refreshable.
 */
package jp.co.weltalin.android.ycalendar.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.mellerex.detail.BeautyDetail;
import app.mellerex.detail.BeautyMelleRexHandler;
import app.mellerex.detail.DetailSection;
import app.mellerex.detail.DpDetail;
import app.mellerex.detail.DpMelleRexHandler;
import app.mellerex.detail.GenreField;
import app.mellerex.detail.GourmetDetail;
import app.mellerex.detail.GourmetMelleRexHandler;
import app.mellerex.detail.OptionFlags;
import app.mellerex.detail.Refreshable;
import app.mellerex.detail.TrainDetail;
import app.mellerex.detail.TrainMelleRexHandler;
import app.mellerex.detail.TravelDetail;
import app.mellerex.detail.TravelMelleRexHandler;
import app.tracking.SensBeaconLogger;
import app.util.StringUtil;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.DetermineMelleRexLayout;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData;
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDetail;
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager;

class MelleRexLayoutBinder {

    private final Context context;

    /**
     * Null until inflateItems inflates the stub, and stays null if the detail has no layout;
     * bindItemText throws while it is null.
     */
    @Nullable
    private View layoutView;
    /**
     * Assigned together with uxContent, and only for the five handled genres; both stay null
     * otherwise, which is exactly what isReady tests.
     */
    @Nullable
    private OptionFlags genreHandler;
    @Nullable
    private DetailSection uxContent;
    /**
     * Optional; told to refresh after each completed dialog edit.
     */
    @Nullable
    private Refreshable listener;

    MelleRexLayoutBinder(Context context, UxData uxData, DetermineMelleRexLayout determiner) {
        this.context = context;
        DetermineMelleRexLayout.Result result = determiner.execute(uxData);
        // A BasicLayout result only logs its reason, so the binder is left not ready and callers
        // must check isReady before binding.
        if (result instanceof DetermineMelleRexLayout.Result.BasicLayout) {
            logReason(((DetermineMelleRexLayout.Result.BasicLayout) result).getReason());
        } else if (result instanceof DetermineMelleRexLayout.Result.MelleRexLayout) {
            UxDetail uxDetail = uxData.getDetail();
            switch (uxData.getMeta().getGenre()) {
                case Train:
                    genreHandler = new TrainMelleRexHandler();
                    uxContent = new TrainDetail(uxDetail);
                    break;
                case Beauty:
                    genreHandler = new BeautyMelleRexHandler();
                    uxContent = new BeautyDetail(uxDetail);
                    break;
                case Gourmet:
                    genreHandler = new GourmetMelleRexHandler();
                    uxContent = new GourmetDetail(uxDetail);
                    break;
                case Travel:
                    genreHandler = new TravelMelleRexHandler();
                    uxContent = new TravelDetail(uxDetail);
                    break;
                case Dp:
                    genreHandler = new DpMelleRexHandler();
                    uxContent = new DpDetail(uxDetail);
                    break;
                // An unhandled genre leaves both fields null, so this also ends in a not-ready
                // binder, logged under a fixed reason string.
                default:
                    logDefaultEdit("UnsupportedGenre");
            }
        }
    }


    /**
     * The value is stored before the row is rebound and the listener refreshed, so anything the
     * refresh reads already sees the new text.
     */
    private void onItemEdited(GenreField field, String text) {
        uxContent.setFieldValue(field, text);
        bindItemText(field, text);
        if (listener != null) {
            listener.refresh();
        }
    }

    private void showEditDialog(GenreField field, View view) {
        // The dialog is titled with the field's label and prefilled with its current value; its
        // result comes back through onItemEdited.
        new InputDialog().showTitleInput(
                context,
                text -> onItemEdited(field, text),
                context.getString(field.getLabelResId()),
                uxContent.getFieldValue(field)
        );
    }

    private void logDefaultEdit(String reason) {
        SensBeaconLogger.logExecuteCountValue(
                CustomLoggerEventManager.DEBUG_EXECUTE_COUNT.SMART_UX_SHOW_DEFAULT_EDIT,
                reason);
    }

    private void bindItemText(GenreField field, String text) {
        if (layoutView == null) {
            throw new IllegalStateException("Layout has not been setup yet.");
        }

        LinearLayout itemLayout = layoutView.findViewById(field.getViewId());
        TextView textView = itemLayout.findViewById(R.id.text);
        // TextUtils.isEmpty also covers null, so an unset field shows a hint-coloured placeholder
        // built from its label instead of an empty row.
        if (TextUtils.isEmpty(text)) {
            textView.setText(context.getString(
                    R.string.ux_details_edit_scheme_uri_default_event,
                    context.getString(field.getLabelResId())));
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
        } else {
            // Multi-line values are flattened to one line for the row, while uxContent keeps the
            // text as entered.
            textView.setText(StringUtil.replaceNewlinesWithSpace(text));
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        }
    }

    @Nullable
    String getSummaryText() {
        // Returns null, not an empty string, when the binder has no detail content, whatever
        // isReady would later report.
        return uxContent == null ? null : uxContent.getPhone();
    }

    @NonNull
    OptionFlags getGenreModel() {
        if (!isReady()) {
            throw new IllegalStateException("This schedule should not show smart ux layout.");
        }
        return genreHandler;
    }

    void setSummary(String text) {
        // Ignored silently when there is no detail content, unlike the bind methods, which throw.
        if (uxContent == null) {
            return;
        }

        uxContent.setPhone(text);
    }

    void bindSummary(View layoutView) {
        if (!isReady()) {
            throw new IllegalStateException("This schedule should not show smart ux layout.");
        }

        TextView summary = layoutView.findViewById(R.id.text);
        String phone = uxContent.getPhone();
        // Uses the same placeholder format as the field rows, with the summary byline as the
        // label.
        if (TextUtils.isEmpty(phone)) {
            summary.setTextColor(ContextCompat.getColor(context, R.color.text_hint));
            summary.setText(context.getString(R.string.ux_details_edit_scheme_uri_default_event, context.getString(R.string.ux_summary_byline)));
        } else {
            summary.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
            summary.setText(phone);
        }
    }

    private void logReason(DetermineMelleRexLayout.Reason reason) {
        // Only the listed reasons are logged, each under its enum name; any other reason returns
        // without logging.
        switch (reason) {
            case UxDetailNotFound:
            case UxGenreNotFound:
            case UndefinedGenre:
            case UndefinedService:
            case NotHasNecessaryProperty:
                logDefaultEdit(reason.name());
                break;
        }
    }

    void setListener(Refreshable listener) {
        this.listener = listener;
    }

    void inflateItems(ViewStub stub) {
        if (!isReady()) {
            throw new IllegalStateException("This schedule should not show smart ux layout.");
        }

        int layoutId = uxContent.getLayoutResId();
        // A layout id of 0 means there is nothing to inflate, so layoutView stays null and no rows
        // get click handlers.
        if (layoutId == 0) {
            return;
        }
        stub.setLayoutResource(layoutId);
        // A ViewStub can be inflated only once, so this method is meant to be called a single time
        // per binder.
        layoutView = stub.inflate();

        // Each field's row is found by its view id in the inflated layout and must contain both a
        // title and a text view.
        for (GenreField field : uxContent.getFields()) {
            LinearLayout itemView = layoutView.findViewById(field.getViewId());
            android.widget.TextView title = itemView.findViewById(R.id.title);
            title.setText(field.getLabelResId());
            bindItemText(field, uxContent.getFieldValue(field));
            itemView.setOnClickListener(v -> showEditDialog(field, v));
        }
    }

    boolean isReady() {
        return genreHandler != null && uxContent != null;
    }
}
