/*
 * Hosts the stamp-category list, loads it on resume and writes it back on pause if it was edited.
 * onResume loads the categories on the IO scheduler and, on the main scheduler, builds a fresh
 * StampAdapter over a copy of them and attaches an ItemTouchHelper for up/down reordering. Adapter
 * edits set hasChanges and notify the host through SettingsChangeListener. onPause calls
 * saveCategories, which writes the adapter's list only when hasChanges is set. The pending load is
 * tracked in a CompositeDisposable that is cleared when the view is destroyed.
 */
package jp.co.weltalin.android.ycalendar.stamp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.log2.ErrorReporter;
import app.log2.EventCode;
import app.log2.EventLogger;

import app.calendar.api.StampRepository;

import app.stamp.StampCategory;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.ycalendar.AppComponentFactory;
import jp.co.weltalin.android.ycalendar.PresenterFactory;
import jp.co.weltalin.android.customlog.R;

import scheduler.SchedulerProvider;

public class StampSettingFragment extends Fragment {

    public interface SettingsChangeListener {
        void onSettingsChanged();
    }
    /**
     * Set only when the host context implements SettingsChangeListener, and cleared in onDetach,
     * so callers check it for null.
     */
    private SettingsChangeListener listener;

    private RecyclerView recyclerView = null;
    private StampAdapter adapter = null;
    private ItemTouchHelper itemTouchHelper = null;
    private StampRepository repository;
    private SchedulerProvider schedulers;
    /**
     * Set by the adapter's onChanged and reset at the start of each save.
     */
    private boolean hasChanges = false;
    /**
     * Holds the load subscription; clear() in onDestroyView leaves it usable for the next view,
     * unlike dispose().
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof SettingsChangeListener) {
            this.listener = (SettingsChangeListener) context;
        }

        // The repository and schedulers are created here, before onResume can call loadCategories.
        repository = AppComponentFactory.createReminderRepository(context);
        schedulers = PresenterFactory.createDefaultClock();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stamp_setting, container, false);

        recyclerView = view.findViewById(R.id.stampList);

        // RecyclerViewのレイアウト設定
        RecyclerView.LayoutManager llm =
            new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(llm);

        // ドラッグアンドドロップによる並び替え設定
        itemTouchHelper = new ItemTouchHelper(
            new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView,
                                      @NonNull RecyclerView.ViewHolder viewHolder,
                        @NonNull RecyclerView.ViewHolder target) {
                    // adapter is created in setupAdapter before the helper is attached, so it is
                    // set whenever a move can arrive. Each move step passes the two adjacent
                    // positions it swaps.
                    adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    /* NOP */
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }
            }
        );

        // The list view itself is returned as the fragment's view, not the inflated layout root.
        return recyclerView;
    }

    /**
     * Runs on every onResume and replaces the adapter each time. When the repository yields no
     * value, toSingle supplies an empty list instead.
     */
    private void loadCategories() {
        repository.getStampCategories()
            .toSingle(new ArrayList<>())
            .subscribeOn(schedulers.ioScheduler())
            .observeOn(schedulers.mainScheduler())
            .subscribe(new SingleObserver<List<StampCategory>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onSuccess(@NonNull List<StampCategory> categories) {
                    setupAdapter(categories);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // On failure the screen still gets an adapter over an empty list, then the
                    // error is reported and logged.
                    setupAdapter(new ArrayList<>());

                    ErrorReporter.report(e);
                    EventLogger.sendExecErrorEvent(
                        EventCode.ErrorCode.STAMP_SETTING_GET_CATEGORIES_ERR,
                        e
                    );
                }
            });
    }

    /**
     * The categories are copied into a new ArrayList, so the adapter's in-place edits do not touch
     * the emitted list.
     */
    private void setupAdapter(@NonNull List<StampCategory> categories) {
        adapter = new StampAdapter(
            requireContext(),
            new ArrayList<>(categories),
            new StampAdapter.ItemActionListener() {
                @Override
                public void onChanged() {
                    if (listener != null) {
                        listener.onSettingsChanged();
                    }
                    hasChanges = true;
                }

                @Override
                public void onStartDrag(StampAdapter.CategoryViewHolder viewHolder) {
                    itemTouchHelper.startDrag(viewHolder);
                }
            }
        );
        recyclerView.setAdapter(adapter);

        // ドラッグアンドドロップによる並び替え設定
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a load still in flight, so setupAdapter does not run after the view is gone.
        disposables.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        saveCategories(requireContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        loadCategories();
    }

    /**
     * The flag is cleared before the write starts, so a save that fails is not retried unless
     * another edit sets the flag again. adapter.getCategories is the adapter's own list, so the
     * current order and visibility flags are what get written.
     */
    public void saveCategories(@NonNull Context context) {
        if (!hasChanges) {
            return;
        }
        hasChanges = false;

        repository.saveStampCategories(adapter.getCategories())
            .subscribeOn(schedulers.ioScheduler())
            .observeOn(schedulers.mainScheduler())
            .subscribe(new CompletableObserver() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Saves are left to finish when the view goes away so that edits are written.
                }

                @Override
                public void onComplete() {
                    // NOP
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    ErrorReporter.report(e);
                    EventLogger.sendExecErrorEvent(
                        EventCode.ErrorCode.STAMP_SETTING_UPDATE_CATEGORIES_ERR,
                        e
                    );
                }
            });
    }
}
