/*
 * Shows one habit's detail screen, built from the HabitCheckMarks passed in the launching intent.
 * The habit's colour is applied to the top bar and status bar. The check marks are then loaded off
 * the main thread and feed a score chart, a top-five streak chart and a calendar. onCreate must
 * store habitCheckMarks before initView and getCheckmarks run, because both read it, and the
 * charts are built only once the query succeeds. Edit and delete change nothing here: they hand
 * the habit back to the caller with an "EditHabit" or "DeleteHabit" flag and close the screen.
 */
package com.teldanix.qhabits.habits;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.teldanix.qhabits.BaseActivity;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.data.AppDatabase;
import com.teldanix.qhabits.databinding.ActivityViewHabitBinding;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;
import com.teldanix.qhabits.models.Score;
import com.teldanix.qhabits.models.ScoreDefault;
import com.teldanix.qhabits.models.Streak;
import com.teldanix.qhabits.models.Timestamp;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityViewHabit extends BaseActivity {

    private AppDatabase appDatabase;
    private ActivityViewHabitBinding viewBinding;
    /**
     * color is the habit's parsed colour, and darkerColor is that colour mixed with black at 0.15
     * through ViewUtils.mixColors. updateColors sets both before any chart reads color.
     */
    int color, darkerColor;

    /**
     * Holds this habit's check marks after onSuccess sorts them in CheckMark's natural order. All
     * three charts read this list, and the score and streak charts copy it before reversing, so
     * its order stays fixed.
     */
    private ArrayList<CheckMark> checkmarksData;
    private HabitCheckMarks habitCheckMarks;
    private Disposable checkmarksQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityViewHabitBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        appDatabase = AppDatabase.getAppDatabase(this);
        checkmarksData = new ArrayList<>();

        // The caller must put a HabitCheckMarks under "Habit", because initView and getCheckmarks
        // dereference it straight away.
        habitCheckMarks = (HabitCheckMarks) getIntent()
                .getSerializableExtra("Habit");
        initView();
        initClickListeners();
        getCheckmarks(habitCheckMarks.getHabit().getId());
    }

    @Override
    protected void onDestroy() {
        // Disposing drops any pending callback, so onSuccess cannot reach views after the activity
        // is gone.
        if (checkmarksQuery != null) checkmarksQuery.dispose();
        super.onDestroy();
    }

    private void initView() {
        updateColors();
        viewBinding.textViewTitle.setText(habitCheckMarks.getHabit().getName());
    }

    private void getCheckmarks(long habitID) {
        // Check marks up to today's timestamp are read on the IO scheduler and delivered on the
        // main thread, because onSuccess touches views.
        // Kept so that onDestroy can drop the query when the screen closes first.
        checkmarksQuery = appDatabase.habitsDao()
                .getCheckmarksByHabit(0, DateUtils.getTodayTimestamp().getUnixTime())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                        new DisposableSingleObserver<List<CheckMark>>() {
                            @Override
                            public void onSuccess(List<CheckMark> checkMarks) {
                                checkmarksData.clear();
                                // The query holds every habit's marks; this screen takes its
                                // own, newest first.
                                for (CheckMark checkMark : checkMarks) {
                                    if (checkMark.getHabitID() == habitID) checkmarksData.add(checkMark);
                                }
                                Collections.sort(checkmarksData);
                                // Charts are drawn only here; after onError they stay empty and
                                // only the error is shown.
                                initCharts();
                            }

                            @Override
                            public void onError(Throwable e) {
                                showError(getString(R.string.error), viewBinding.getRoot());
                            }
                        });
    }

    private void initCharts() {
        init30DayChart();
        initStreaks();
        initCalendar();
    }

    /**
     * Scores are chained, each one built from its check mark, the score before it and 30. The copy
     * is reversed so the chain runs opposite to checkmarksData, then the results are reversed
     * back. With marks [c, b, a], the reversed copy is [a, b, c]: a starts from 0, b uses
     * score(a), c uses score(b), and the chart gets [score(c), score(b), score(a)].
     */
    private void init30DayChart() {
        viewBinding.textViewChartTitle.setTextColor(color);
        ArrayList<Score> scores = new ArrayList<>();
        ArrayList<CheckMark> scoreCalculationDataSet = new ArrayList<>(checkmarksData);
        Collections.reverse(scoreCalculationDataSet);
        for (int i = 0; scoreCalculationDataSet.size() > i; i++) {
            double previousScore = 0;
            // scores holds exactly i entries at this point, so for i > 0 this takes the last score
            // added; the first mark starts from 0.
            if (i > 0 && i <= scores.size()) {
                previousScore = scores.get(i - 1).getValue();
            }
            scores.add(new ScoreDefault(scoreCalculationDataSet.get(i),
                    previousScore, 30));
        }
        Collections.reverse(scores);

        // The chart gets the first 29 scores, or all of them when there are fewer.
        viewBinding.scoreChart.setScores(scores.subList(0, Math.min(29, scores.size())));
        viewBinding.scoreChart.reset();
        viewBinding.scoreChart.setPrimaryColor(color);
    }

    /**
     * Walks the reversed copy. Any YES_* mark opens a streak, and the streak ends at the mark just
     * before the next NO_AUTO or NO_MANUAL, or at the last mark. Marks with other values carry a
     * streak on but never open one. Values [Y, Y, N, Y] give two streaks: t0 to t1, and t3 to t3.
     */
    private void initStreaks() {
        viewBinding.textViewStreaksTitle.setTextColor(color);
        ArrayList<Streak> streaks = new ArrayList<>();
        ArrayList<CheckMark> streakDataSet = new ArrayList<>(checkmarksData);
        Collections.reverse(streakDataSet);
        for (int i = 0; streakDataSet.size() > i; i++) {
            if (streakDataSet.get(i).getCheckMarkValue() == CheckMark.CheckMarkVal.YES_AUTO
                    || streakDataSet.get(i).getCheckMarkValue() == CheckMark.CheckMarkVal.YES_AUTO_MANUAL
                    || streakDataSet.get(i).getCheckMarkValue() == CheckMark.CheckMarkVal.YES_MANUAL) {
                Streak streak = new Streak(new Timestamp(streakDataSet.get(i).getUnixTime()));
                i++;
                // A yes on the last mark makes a one-day streak that begins and ends there.
                if (i == streakDataSet.size()) {
                    streak.setEnd(new Timestamp(streakDataSet.get(i - 1).getUnixTime()));
                    streaks.add(streak);
                    break;
                }
                for (; streakDataSet.size() > i; i++) {
                    if (streakDataSet.get(i).getCheckMarkValue() == CheckMark.CheckMarkVal.NO_AUTO
                            || streakDataSet.get(i).getCheckMarkValue() == CheckMark.CheckMarkVal.NO_MANUAL) {
                        streak.setEnd(new Timestamp(streakDataSet.get(i - 1).getUnixTime()));
                        streaks.add(streak);
                        break;
                    }
                    // A run that reaches the last mark with no NO value closes on that mark.
                    if (i == streakDataSet.size() - 1) {
                        streak.setEnd(new Timestamp(streakDataSet.get(i).getUnixTime()));
                        streaks.add(streak);
                    }
                }
            }
        }

        if (streaks.size() > 0) {
            // Sorted longest first by Streak.getLength, so the five-item cap keeps the longest
            // streaks.
            Collections.sort(streaks, (streak1, streak2) -> streak2.getLength().compareTo(streak1.getLength()));
            viewBinding.streakChart.setVisibility(View.VISIBLE);
            viewBinding.textViewNoData.setVisibility(View.GONE);
            viewBinding.streakChart.setColor(color);
            if (streaks.size() > 5)
                viewBinding.streakChart.setStreaks(streaks.subList(0, 5));
            else
                viewBinding.streakChart.setStreaks(streaks);
        } else {
            viewBinding.streakChart.setVisibility(View.GONE);
            viewBinding.textViewNoData.setVisibility(View.VISIBLE);
        }
    }

    private void initCalendar() {
        viewBinding.textViewCalendarTitle.setTextColor(color);
        viewBinding.historyChart.init(checkmarksData, color);
    }

    private void updateColors() {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so the
        // stored hex colour must be in a form such as "#RRGGBB".
        color = Color.parseColor(habitCheckMarks.getHabit().getHexColorStr());
        viewBinding.containerTopBar.setBackgroundColor(color);
        darkerColor = ViewUtils.mixColors(Color.BLACK, color, 0.15f);
        getWindow().setStatusBarColor(darkerColor);
    }

    private void initClickListeners() {
        viewBinding.imageViewBackArrow.setOnClickListener((v) -> finish());

        viewBinding.imageViewEdit.setOnClickListener((v) -> editHabit());

        viewBinding.imageViewDelete.setOnClickListener((v) -> showConfirmDeletionDialog());
    }

    /**
     * The edited habit is not redrawn here: on RESULT_OK with data, it replaces habitCheckMarks,
     * goes back to this screen's caller flagged "EditHabit", and this screen closes. A cancelled
     * edit leaves everything as it was.
     */
    private void editHabit() {
        Intent i = new Intent(this, ActivityCreateHabit.class);
        i.putExtra("Habit", habitCheckMarks);
        activityLauncher.launch(i, result -> {
            if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                habitCheckMarks = (HabitCheckMarks) result.getData()
                        .getSerializableExtra("Habit");
                Intent intent = new Intent();
                intent.putExtra("EditHabit", true);
                intent.putExtra("Habit", habitCheckMarks);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void showConfirmDeletionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_habit);
        builder.setMessage(R.string.delete_habit_message);

        // Deletion goes ahead only on the positive button; the negative one just closes the
        // dialog.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> deleteHabit());
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reports the deletion to whoever launched this screen, with "DeleteHabit" set and the habit
     * attached, then closes. Removing the habit from storage is up to the code that handles the
     * result.
     */
    private void deleteHabit() {
        Intent i = new Intent();
        i.putExtra("DeleteHabit", true);
        i.putExtra("Habit", habitCheckMarks);
        setResult(RESULT_OK, i);
        finish();
    }
}
