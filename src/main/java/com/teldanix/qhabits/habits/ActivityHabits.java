/*
 * Runs the main habit list. It loads every habit with its checkmarks from the local database on an
 * io thread, fills the adapter on the main thread and marks the columns where all habits are done.
 * Changes made here or returned from the create and settings screens go to the adapter first and
 * are then written to the database on new threads, and onStop stores each habit's list position.
 * When a user is signed in and offline mode is off, a backup of the loaded data is written to
 * Firestore at most once per day, with the last backup time kept in preferences. The header and
 * the rows share one horizontal data offset, and the number of visible checkmark columns comes
 * from the measured width of the root view.
 */
package com.teldanix.qhabits.habits;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.teldanix.qhabits.BaseActivity;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.auth.ActivityAuth;
import com.teldanix.qhabits.data.AppDatabase;
import com.teldanix.qhabits.databinding.ActivityHabitsBinding;
import com.teldanix.qhabits.habits.list.AdapterHabits;
import com.teldanix.qhabits.habits.list.SimpleItemTouchHelperCallback;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;
import com.teldanix.qhabits.habits.model.HabitDataUtil;
import com.teldanix.qhabits.settings.ActivitySettings;
import com.teldanix.qhabits.settings.PreferencesUtil;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.views.scrollable.ScrollableChart;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for the main screen of the application
 */
public class ActivityHabits extends BaseActivity implements HabitListActionListener, ScrollableChart.ScrollController {

    // Maximum number of checkmark columns
    private static final int ITEM_COUNT = 30;

    private ActivityHabitsBinding viewBinding;

    private AdapterHabits adapter;
    private AppDatabase appDatabase;
    private FirebaseFirestore firebaseFirestore;
    private FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityHabitsBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        appDatabase = AppDatabase.getAppDatabase(this);

        firebaseFirestore = FirebaseFirestore.getInstance();

        // In offline mode user stays null, and every Firestore call below checks for that.
        if (!inOfflineMode())
            user = FirebaseAuth.getInstance().getCurrentUser();

        initView();
        initClickListeners();

        getLocalHabitCheckMarks();

        if (user != null && !inOfflineMode()) {
            getLastBackupDate(); // Get last backup time from Firestore and save it to preferences
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (user == null && !inOfflineMode()) { // Open Auth screen if there is no user and offline mode is off
            openAuthActivity();
        } else {
            if (adapter != null && adapter.getHabits() != null && adapter.getHabits().size() > 0) { // Update checkmarks if day has changed
                // This relies on the first checkmark of the first habit carrying today's timestamp
                // after loading. If the stored day differs, for example after the screen resumes
                // past midnight, the whole list is reloaded so that a column for the new day
                // appears.
                if (DateUtils.getTodayTimestamp().getUnixTime() != adapter.getHabits().get(0).getCheckMarks().get(0).getUnixTime()) {
                    getLocalHabitCheckMarks();
                }
            } else if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        updateHabits();
    }

    public void onChangeHabit(Intent data) {
        // Delete wins over edit when both flags are set.
        boolean delete = data.getBooleanExtra("DeleteHabit", false);
        boolean edit = data.getBooleanExtra("EditHabit", false);
        HabitCheckMarks habitCheckMarks = (HabitCheckMarks) data.getSerializableExtra("Habit");
        if (delete) onRemoveHabit(habitCheckMarks);
        else if (edit) onUpdatingHabit(habitCheckMarks);
    }

    private void openAuthActivity() {
        Intent intent = new Intent(ActivityHabits.this, ActivityAuth.class);
        activityLauncher.launch(intent, activityResult -> {
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                user = FirebaseAuth.getInstance().getCurrentUser();
                if (user != null) // Successful login
                    getLastBackupDate();
            } else {
                // Leaving the sign-in screen without success closes the app unless offline mode
                // was chosen there.
                if (!inOfflineMode()) {
                    finish();
                }
            }
        });
    }

    private void openSettingsActivity() {
        Intent intent = new Intent(ActivityHabits.this, ActivitySettings.class);
        activityLauncher.launch(intent, activityResult -> {
            if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                if (activityResult.getData().getBooleanExtra("LogIn", false)) {
                    user = FirebaseAuth.getInstance().getCurrentUser();
                }
                // After a backup action the list is reloaded from the database. Logging out
                // empties the adapter and the screen and clears user, so no later backup runs.
                if (activityResult.getData().getBooleanExtra("Backup", false)) {
                    getLocalHabitCheckMarks();
                    if (user == null && !inOfflineMode()) user = FirebaseAuth.getInstance().getCurrentUser();
                } else if (activityResult.getData().getBooleanExtra("LogOut", false)) {
                    adapter.setHabits(new ArrayList<>());
                    updateViewsVisibility();
                    user = null;
                }
            }
        });
    }

    private boolean isBackupNeeded() {
        if (PreferencesUtil.getBooleanPreferenceValue(this, "backup_auto", true)) {
            long backupTimestamp = PreferencesUtil.getLongPreferenceValue(this, "backup_time", -1);
            // -1 means no backup time is known, and that also counts as needed. With "backup_auto"
            // off, no automatic backup ever runs.
            return backupTimestamp == -1 || DateUtils.isTimestampBeforeToday(backupTimestamp);
        }
        return false;
    }

    private void initView() {
        // Column counts depend on the measured width, which is only known after the first layout
        // pass.
        setRootViewObserver(); // Waits on root layout measurement to init values

        adapter = new AdapterHabits(this, this, this);

        viewBinding.listHabits.setLayoutManager(new LinearLayoutManager(this));
        viewBinding.listHabits.setAdapter(adapter);

        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(viewBinding.listHabits);

        viewBinding.scrollableHeader.setScrollController(this);
    }

    private void initClickListeners() {
        viewBinding.imageViewNewHabit.setOnClickListener(view -> createNewHabit());
        viewBinding.imageViewSettings.setOnClickListener(view -> openSettingsActivity());
    }

    private void createNewHabit() {
        Intent createNewHabitIntent = new Intent(this, ActivityCreateHabit.class);
        activityLauncher.launch(createNewHabitIntent, activityResult -> {
            if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
                HabitCheckMarks habitCheckMarks = (HabitCheckMarks) activityResult.getData().getSerializableExtra("Habit");
                if (activityResult.getData().getBooleanExtra("NewHabit", false)) {
                    onNewHabit(habitCheckMarks);
                } else {
                    onUpdatingHabit(habitCheckMarks);
                }
            }
        });
    }

    private void setRootViewObserver() {
        ViewTreeObserver vto = viewBinding.getRoot().getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so initMeasuredViews runs only once.
                    viewBinding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    initMeasuredViews();
                }
            });
        }
    }

    private void getLocalHabitCheckMarks() {
        appDatabase.habitsDao().getAllHabitsCheckMarks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<HabitCheckMarks>>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull List<HabitCheckMarks> habitCheckMarks) {
                        // An empty result skips the adapter update and the backup, but visibility
                        // is still refreshed, so the empty view shows.
                        if (habitCheckMarks.size() > 0 && adapter != null) {
                            // The backup is sent with the list as loaded, before
                            // populateCheckMarksList adds entries to it.
                            if (user != null && !inOfflineMode() && isBackupNeeded() && habitCheckMarks.size() > 0) {
                                saveBackupToFirestore(habitCheckMarks);
                            }
                            HabitDataUtil.populateCheckMarksList(habitCheckMarks);
                            adapter.setHabits(habitCheckMarks);

                            recalculateCounts();

                            // The checkmarks as they stand after populating are written back, so
                            // the added entries are stored too.
                            saveHabitsCheckMarks(habitCheckMarks);
                        }
                        updateViewsVisibility();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }
                });
    }

    private void recalculateCounts() {
        if (adapter != null) {
            int[] counts = HabitDataUtil.getDoneCheckMarksCounts(adapter.getHabits());

            ArrayList<Integer> doneColumns = new ArrayList<>();
            int habitCount = adapter.getHabits().size();
            // A column counts as done when every habit is done on that day. For example, with 3
            // habits and counts [3, 1, 3], columns 0 and 2 are marked.
            for (int i = 0; counts.length > i; i++) {
                if (counts[i] == habitCount) {
                    doneColumns.add(i);
                }
            }
            viewBinding.scrollableHeader.setDoneColumns(doneColumns);
            if (adapter != null) adapter.setDoneColumns(doneColumns, counts);
        }
    }

    private void initMeasuredViews() {
        int checkmarkCount = getCheckMarkCount();

        viewBinding.scrollableHeader.setButtonCount(checkmarkCount);

        // The header can scroll over the days that do not fit on screen. For example, 7 visible
        // columns out of 30 give a maximum offset of 23.
        viewBinding.scrollableHeader.setMaxDataOffset(Math.max(ITEM_COUNT - checkmarkCount, 0));

        if (adapter != null) adapter.setCheckMarksCount(checkmarkCount);
    }

    private int getCheckMarkCount() {
        int fullWidth = viewBinding.getRoot().getMeasuredWidth();

        float habitWidth = getResources().getDimension(R.dimen.habitNameWidth);
        float checkMarkWidth = getResources().getDimension(R.dimen.checkmarkWidth);

        // The name column takes a third of the width or its fixed dimension, whichever is larger,
        // and the rest is split into checkmark columns. For example, with a width of 1080, a name
        // width of 300 and a checkmark width of 100: max(360, 300) = 360, and (1080 - 360) / 100 =
        // 7.2, which gives 7. The result is clamped to between 0 and 30.
        return Math.min(ITEM_COUNT, Math.max(0, (int) ((fullWidth - Math.max((float) fullWidth / 3, habitWidth)) / checkMarkWidth)));
    }

    private void updateViewsVisibility() {
        if (adapter != null && adapter.getItemCount() > 0) {
            viewBinding.containerEmpty.setVisibility(View.GONE);
            viewBinding.listHabits.setVisibility(View.VISIBLE);
            viewBinding.scrollableHeader.setVisibility(View.VISIBLE);
        } else {
            viewBinding.containerEmpty.setVisibility(View.VISIBLE);
            viewBinding.scrollableHeader.setVisibility(View.GONE);
            viewBinding.listHabits.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNewHabit(HabitCheckMarks habitCheckMarks) {
        HabitDataUtil.populateCheckMark(habitCheckMarks);

        if (adapter != null) adapter.addHabit(habitCheckMarks);

        new Thread(() -> {
            // The insert returns the new row id, and it is set on the pair before the checkmarks
            // are written on the same thread, so they are saved only after that id exists.
            long itemID = appDatabase.habitsDao().insertHabit(habitCheckMarks.getHabit());
            habitCheckMarks.setHabitId(itemID);

            saveCheckMarks(habitCheckMarks.getCheckMarks());
        }).start();

        updateViewsVisibility();
        recalculateCounts();
    }

    @Override
    public void onUpdatingHabit(HabitCheckMarks habitCheckMarks) {
        // Only the habit row is written. Checkmarks are saved separately when toggled.
        if (adapter != null) adapter.updateHabit(habitCheckMarks);

        new Thread(() ->
                appDatabase.habitsDao().updateHabit(habitCheckMarks.getHabit())).start();
    }

    @Override
    public void onRemoveHabit(HabitCheckMarks habitCheckMarks) {
        if (adapter != null) adapter.removeHabit(habitCheckMarks);

        updateViewsVisibility();
        recalculateCounts();

        // The habit and its checkmarks are deleted on two separate threads, with no set order
        // between them.
        new Thread(() ->
                appDatabase.habitsDao().deleteHabit(habitCheckMarks.getHabit())).start();
        new Thread(() ->
                appDatabase.habitsDao().deleteCheckMarksByHabitID(habitCheckMarks.getHabit().getId())).start();
    }

    @Override
    public void onCheckMarkToggle(CheckMark checkMark) {
        saveCheckMark(checkMark);
        recalculateCounts();
    }

    private void saveCheckMark(CheckMark checkMark) {
        new Thread(() ->
                appDatabase.habitsDao().insertCheckMark(checkMark)).start();
    }

    private void saveCheckMarks(List<CheckMark> checkMarkList) {
        new Thread(() ->
                appDatabase.habitsDao().insertCheckMarks(checkMarkList)).start();
    }

    private void saveHabitsCheckMarks(List<HabitCheckMarks> habitCheckMarksList) {
        List<CheckMark> checkMarks = new ArrayList<>();
        for (HabitCheckMarks habitCheckMarks : habitCheckMarksList) {
            checkMarks.addAll(habitCheckMarks.getCheckMarks());
        }
        saveCheckMarks(checkMarks);
    }

    private void updateHabits() {
        ArrayList<Habit> habitList = new ArrayList<>();
        if (adapter != null && adapter.getHabits() != null) {
            for (int i = 0; adapter.getHabits().size() > i; i++) {
                Habit habit = adapter.getHabits().get(i).getHabit();
                // Positions are written from the current adapter order, so a reordering made in
                // the list is kept across restarts.
                habit.setPosition(i);
                habitList.add(habit);
            }
        }
        new Thread(() ->
                appDatabase.habitsDao().updateHabits(habitList)).start();
    }

    private void getLastBackupDate() {
        if (user != null) {
            firebaseFirestore
                    .collection("data").document(user.getUid())
                    .get()
                    .addOnCompleteListener(task -> {
                        // Get last backup time from Firestore and save it to preferences
                        PreferencesUtil.saveLongPreference(ActivityHabits.this, "backup_time",
                                (task.isSuccessful() && task.getResult() != null && task.getResult().contains("unixTime")) ?
                                        (Long) task.getResult().get("unixTime") : -1L);
                    });
        }
    }

    private void saveBackupToFirestore(List<HabitCheckMarks> habitCheckMarks) {
        if (user != null && !inOfflineMode()) {
            Map<String, Object> dataMap = new HashMap<>();
            // The timestamp is taken before the write and saved to preferences only if Firestore
            // reports success. A failed write leaves the old time, so the backup is tried again on
            // the next load.
            long timestamp = new Date().getTime();
            dataMap.put("habits", habitCheckMarks);
            dataMap.put("unixTime", timestamp);

            firebaseFirestore
                    .collection("data").document(user.getUid())
                    .set(dataMap)
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful())
                            PreferencesUtil.saveLongPreference(ActivityHabits.this, "backup_time", timestamp);
                    });
        }
    }

    @Override
    public void onDataOffsetChanged(int dataOffset) {
        // Pass new horizontal offset to table cells
        if (adapter != null) adapter.setDataOffset(dataOffset);
        // The adapter and the header get the same offset, so the column headings stay lined up
        // with the checkmark cells.
        viewBinding.scrollableHeader.setDataOffset(dataOffset);
    }
}
