/*
 * Shows stamp categories as rows with an icon, a label and a visibility check mark, and lets the
 * user flip visibility by tapping the check area or reorder rows by dragging a handle. The adapter
 * edits the list it was given in place: each toggle or move changes that list and then calls
 * listener.onChanged. A press on the handle calls listener.onStartDrag so the owner can begin the
 * drag. getCategories returns that same list, so the owner reads the edited order and flags
 * straight from it.
 */
package jp.co.weltalin.android.ycalendar.stamp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.display.DrawableExtensionsKt;
import app.stamp.StampCategory;

import java.util.List;

import jp.co.weltalin.android.customlog.R;
import jp.co.weltalin.android.ycalendar.themes.ThemeManager;

public class StampAdapter extends RecyclerView.Adapter<StampAdapter.CategoryViewHolder> {

    /**
     * Callbacks to the owner: onChanged runs after each toggle or move, and onStartDrag runs when
     * a finger goes down on a row's handle.
     */
    public interface ItemActionListener {
        void onChanged();
        void onStartDrag(CategoryViewHolder viewHolder);
    }

    /**
     * Keeps the row container found by id; the icon, title and check views are looked up inside it
     * on each call.
     */
    protected class CategoryViewHolder extends RecyclerView.ViewHolder {
        private View rowView = null;

        public CategoryViewHolder(View view) {
            super(view);

            rowView = view.findViewById(R.id.setting_stamp_item);
        }

        private void bindIcon(Context context, StampCategory category) {
            ImageView imageView = rowView.findViewById(jp.co.weltalin.android.customlog.R.id.icon);
            Drawable icon = DrawableExtensionsKt.resolveDrawable(category.getSymbolId(), context);
            imageView.setImageDrawable(icon);
        }

        private void bindTitle(String title) {
            TextView titleView = rowView.findViewById(R.id.title);
            titleView.setText(title);
        }

        /**
         * Reads the adapter's context field through the enclosing instance. A visible category
         * gets the "on" image in the theme accent colour at full opacity; a hidden one gets the
         * "off" image in grey at half opacity.
         */
        public void updateCheckState(boolean visible) {
            ImageView stampCheckImage = rowView.findViewById(R.id.check_stamp);
            if (visible) {
                stampCheckImage.setImageResource(R.drawable.ic_setting_stamp_on);
                stampCheckImage.setColorFilter(ThemeManager.getAccentColor(context));
                stampCheckImage.setAlpha(1.0f);
            } else {
                stampCheckImage.setImageResource(R.drawable.ic_setting_stamp_off);

                int offColor = ContextCompat.getColor(context, R.color.color_888888);
                stampCheckImage.setColorFilter(offColor);
                stampCheckImage.setAlpha(0.5f);
            }
        }

        /**
         * Sets the icon, the label text and the check state, all from the same category object.
         */
        public void bind(Context context, StampCategory category) {
            bindIcon(context, category);
            bindTitle(category.getLabel().getValue());
            updateCheckState(category.isVisible());
        }
    }

    private final LayoutInflater inflater;
    private final ItemActionListener listener;
    /**
     * The list passed in by the owner; indices match adapter positions, and toggleVisibility and
     * moveItem change it in place.
     */
    private final List<StampCategory> categories;
    private final Context context;

    public StampAdapter(
            Context context,
            List<StampCategory> categories,
            ItemActionListener listener
    ) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * Stores a new StampCategory at the same index, with the same id, label and symbol and the
     * opposite visible flag. Only the check image is redrawn, with no notify call, so a visible
     * category turns into a grey, half-transparent hidden row.
     */
    private void toggleVisibility(CategoryViewHolder viewHolder, View view) {
        // The position is read at click time, not captured at bind time, because moveItem can
        // shift rows after they were bound.
        int position = viewHolder.getAdapterPosition();

        StampCategory category = categories.get(position);
        categories.set(
            position,
                new StampCategory(
                    category.getId(),
                    category.getLabel(),
                    category.getSymbolId(),
                    !category.isVisible()
            )
        );

        // category still refers to the old entry, so negating its flag gives the new state.
        viewHolder.updateCheckState(!category.isVisible());

        this.listener.onChanged();
    }

    /**
     * Every touch event on the handle also runs performClick, but only ACTION_DOWN starts a drag.
     * Returning false leaves the event unconsumed.
     */
    private boolean onItemTouch(CategoryViewHolder viewHolder, View view, MotionEvent event) {
        view.performClick();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.listener.onStartDrag(viewHolder);
        }

        return false;
    }

    /**
     * カテゴリ一覧の取得
     *
     * @return カテゴリ一覧
     */
    public List<StampCategory> getCategories() {
        return categories;
    }

    /**
     * The click and touch listeners are set again on every bind and capture this holder, so a
     * recycled row acts on its current item.
     */
    @Override
    public void onBindViewHolder(CategoryViewHolder viewHolder, int position) {
        StampCategory category = categories.get(position);
        viewHolder.bind(context, category);

        // 表示/非表示切り替えクリックリスナー設定
        viewHolder.itemView
            .findViewById(R.id.check_stamp_area)
            .setOnClickListener(view -> toggleVisibility(viewHolder, view));

        // ドラッグイベント リスナー設定
        viewHolder.itemView
            .findViewById(R.id.item_touch)
            .setOnTouchListener((view, event) -> onItemTouch(viewHolder, view, event));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View view = inflater.inflate(R.layout.setting_stamp_item_layout, container, false);

        return new CategoryViewHolder(view);
    }

    /**
     * The change is announced before the list is edited. The item is then removed and reinserted:
     * moving 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A], and moving 0 to 1 gives [B,A,C].
     */
    public void moveItem(int fromPosition, int toPosition) {
        super.notifyItemMoved(fromPosition, toPosition);

        StampCategory item = categories.get(fromPosition);
        categories.remove(fromPosition);
        categories.add(toPosition, item);

        this.listener.onChanged();
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
