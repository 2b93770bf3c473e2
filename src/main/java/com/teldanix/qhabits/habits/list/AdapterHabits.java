/*
 * Fills a RecyclerView with one row per habit, then a footer and a progress chart; with no habits
 * it shows no items at all. Rows, footer and chart share checkMarksCount, dataOffset, doneColumns
 * and checkMarkCounts. Setters that change counts rebind everything, while setDataOffset pushes
 * the new offset straight into the holders on screen through ViewHolderOffsetAware. A check mark
 * toggle patches the habit's in-memory list and is passed to HabitListActionListener. Tapping a
 * row opens the detail screen and hands its result to ActivityHabits. Drag moves swap habits in
 * place.
 */
package com.teldanix.qhabits.habits.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldanix.qhabits.BaseActivity;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.databinding.ItemViewHabitBinding;
import com.teldanix.qhabits.databinding.ItemViewHabitFooterBinding;
import com.teldanix.qhabits.databinding.ItemViewProgressChartBinding;
import com.teldanix.qhabits.habits.ActivityHabits;
import com.teldanix.qhabits.habits.ActivityViewHabit;
import com.teldanix.qhabits.habits.HabitListActionListener;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;
import com.teldanix.qhabits.habits.model.HabitDataUtil;
import com.teldanix.qhabits.models.Score;
import com.teldanix.qhabits.models.ScoreSimple;
import com.teldanix.qhabits.models.Timestamp;
import com.teldanix.qhabits.util.Constants;
import com.teldanix.qhabits.views.scrollable.ScrollableChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdapterHabits extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    private ArrayList<HabitCheckMarks> habits;
    /**
     * Holders now on screen, kept in step by onViewAttachedToWindow and onViewDetachedFromWindow,
     * so setDataOffset can reach them without a rebind.
     */
    private ArrayList<RecyclerView.ViewHolder> attachedViewHolders;
    /**
     * Number of check mark columns each row and the footer show.
     */
    private int checkMarksCount = 0;
    /**
     * Scroll position shared by rows, footer and chart; holders bound later read it in bind.
     */
    private int dataOffset = 0;
    private Context context;
    private HabitListActionListener habitListActionListener;
    private ScrollableChart.ScrollController scrollController;

    /**
     * doneColumns goes to every row's panel and checkMarkCounts to the footer. Both stay null
     * until setDoneColumns is called, and the footer skips its counts while checkMarkCounts is
     * null.
     */
    private ArrayList<Integer> doneColumns;
    private int[] checkMarkCounts;

    /**
     * With n habits, positions 0 to n-1 are rows, n is the footer and n+1 is the progress chart.
     */
    private static final int VIEW_TYPE_HABIT = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_PROGRESS_CHART = 2;

    public AdapterHabits(Context context,
                         HabitListActionListener habitListActionListener,
                         ScrollableChart.ScrollController scrollController) {
        this.context = context;
        habits = new ArrayList<>();
        attachedViewHolders = new ArrayList<>();
        this.habitListActionListener = habitListActionListener;
        this.scrollController = scrollController;
    }

    /**
     * Copies the given habits into the adapter's own list, so later changes to the argument list
     * don't reach it.
     */
    public void setHabits(List<HabitCheckMarks> habits) {
        this.habits.clear();
        this.habits.addAll(habits);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's live list; changing it directly bypasses the notify calls.
     */
    public ArrayList<HabitCheckMarks> getHabits() {
        return habits;
    }

    public void addHabit(HabitCheckMarks habit) {
        habits.add(habit);
        // The first habit brings the footer and chart with it.
        if (habits.size() == 1) notifyItemRangeInserted(0, getItemCount());
        else notifyItemInserted(habits.size() - 1);
    }

    public void removeHabit(HabitCheckMarks habit) {
        // Matches by habit id rather than by object, and removes only the first match. Removing
        // the last habit takes the count from 3 to 0, hence the range of 3.
        for (int i = 0; habits.size() > i; i++) {
            if (habits.get(i).getHabit().getId() == habit.getHabit().getId()) {
                habits.remove(i);
                // The last habit takes the footer and chart with it.
                if (habits.isEmpty()) notifyItemRangeRemoved(0, 3);
                else notifyItemRemoved(i);
                break;
            }
        }
    }

    public void updateHabit(HabitCheckMarks habit) {
        // Replaces the entry with the same id; an id not in the list changes nothing.
        for (int i = 0; habits.size() > i; i++) {
            if (habits.get(i).getHabit().getId() == habit.getHabit().getId()) {
                habits.set(i, habit);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setCheckMarksCount(int checkMarksCount) {
        this.checkMarksCount = checkMarksCount;
        notifyDataSetChanged();
    }

    public void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
        // Only attached holders are updated here with no notify call; holders off screen pick up
        // the new offset when they are bound again.
        for (RecyclerView.ViewHolder holder:attachedViewHolders) {
            if (holder instanceof ViewHolderOffsetAware) {
                ((ViewHolderOffsetAware) holder).updateOffset(dataOffset);
            }
        }
    }

    public int getDataOffset() {
        return dataOffset;
    }

    public void setDoneColumns(ArrayList<Integer> doneColumns, int[] checkMarkCounts) {
        this.doneColumns = doneColumns;
        this.checkMarkCounts = checkMarkCounts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            return new ViewHolderFooter(ItemViewHabitFooterBinding
                    .inflate(LayoutInflater.from(context), parent, false));
        } else if (viewType == VIEW_TYPE_PROGRESS_CHART) {
            return new ViewHolderProgressChart(ItemViewProgressChartBinding
                    .inflate(LayoutInflater.from(context), parent, false));
        } else {
            return new ViewHolderHabit(ItemViewHabitBinding
                    .inflate(LayoutInflater.from(context), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderHabit) {
            ((ViewHolderHabit) holder).bind(habits.get(position));
        } else if (holder instanceof ViewHolderFooter) {
            ((ViewHolderFooter) holder).bind();
        } else if (holder instanceof ViewHolderProgressChart) {
            ((ViewHolderProgressChart) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // Two extra items, footer and chart, follow the habits, but only when at least one habit
        // exists.
        return habits.size() > 0 ? habits.size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // True whenever there is any habit, since the count is then the habit count plus 2.
        if (getItemCount() > habits.size()) {
            if (position == habits.size()) {
                return VIEW_TYPE_FOOTER;
            } else if (position == habits.size() + 1) {
                return VIEW_TYPE_PROGRESS_CHART;
            }
        }
        return VIEW_TYPE_HABIT;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachedViewHolders.add(holder);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        attachedViewHolders.remove(holder);
        super.onViewDetachedFromWindow(holder);
    }

    class ViewHolderHabit extends RecyclerView.ViewHolder
            implements ViewHolderOffsetAware {

        private final ItemViewHabitBinding viewBinding;

        ViewHolderHabit(ItemViewHabitBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        void bind(HabitCheckMarks habitCheckMarks) {
            float percentage = HabitDataUtil.getHabitProgressPercent(habitCheckMarks);
            viewBinding.ringViewScore.setPercentage(percentage);
            viewBinding.ringViewScore.setColor(Color.parseColor(habitCheckMarks.getHabit().getHexColorStr()));
            viewBinding.textViewHabitsName.setText(habitCheckMarks.getHabit().getName());
            viewBinding.textViewHabitsName.setTextColor(Color.parseColor(habitCheckMarks.getHabit().getHexColorStr()));
            viewBinding.checkMarkPanelView.setDataOffset(dataOffset);
            viewBinding.checkMarkPanelView.setColors(Color.parseColor("#E0E0E0"), Color.parseColor(habitCheckMarks.getHabit().getHexColorStr()));
            viewBinding.checkMarkPanelView.setButtonsData(checkMarksCount, habitCheckMarks.getCheckMarks(), doneColumns);
            // Builds a fresh CheckMark from the habit id, the tapped timestamp and the new value.
            // If the habit's list holds one equal to it, that entry is replaced at its index so
            // the row's stored value stays current; otherwise the list is left alone. The listener
            // is told in either case.
            viewBinding.checkMarkPanelView.setCheckMarkPanelToggleListener((val, timestamp) -> {
                CheckMark checkMark = new CheckMark(habitCheckMarks.getHabit().getId(),
                        timestamp.getUnixTime(), val);
                if (habitCheckMarks.getCheckMarks() != null
                        && habitCheckMarks.getCheckMarks().contains(checkMark)) {
                    int index = habitCheckMarks.getCheckMarks().indexOf(checkMark);
                    habitCheckMarks.getCheckMarks().set(index, checkMark);
                }
                if (habitListActionListener != null) {
                    habitListActionListener.onCheckMarkToggle(checkMark);
                }
            });
            // The cast requires context to be a BaseActivity. The result is forwarded only when it
            // is RESULT_OK with data and context is an ActivityHabits.
            viewBinding.getRoot().setOnClickListener((v) -> {
                final Intent i = new Intent(context, ActivityViewHabit.class);
                i.putExtra("Habit", habitCheckMarks);
                ((BaseActivity) context).activityLauncher.launch(i, (result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                            && context instanceof ActivityHabits) {

                            ((ActivityHabits) context).onChangeHabit(result.getData());
                    }
                });
            });
        }

        @Override
        public void updateOffset(int dataOffset) {
            viewBinding.checkMarkPanelView.setDataOffset(dataOffset);
        }
    }

    class ViewHolderFooter extends RecyclerView.ViewHolder
            implements ViewHolderOffsetAware {

        private final ItemViewHabitFooterBinding viewBinding;

        ViewHolderFooter(ItemViewHabitFooterBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        void bind() {
            viewBinding.scrollableFooter.setButtonCount(checkMarksCount);
            // The footer can scroll back by DEFAULT_DAYS_CNT minus the shown columns, floored at
            // 0, so showing more columns than that never yields a negative limit.
            viewBinding.scrollableFooter.setMaxDataOffset(Math.max(Constants.DEFAULT_DAYS_CNT - checkMarksCount, 0));
            if (checkMarkCounts != null) viewBinding.scrollableFooter.setCounts(checkMarkCounts);
            viewBinding.scrollableFooter.setDataOffset(dataOffset);
            viewBinding.scrollableFooter.setScrollController(scrollController);
        }

        @Override
        public void updateOffset(int dataOffset) {
            viewBinding.scrollableFooter.setDataOffset(dataOffset);
        }
    }

    private class ViewHolderProgressChart extends RecyclerView.ViewHolder
            implements ViewHolderOffsetAware {

        private final ItemViewProgressChartBinding viewBinding;

        public ViewHolderProgressChart(ItemViewProgressChartBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
            viewBinding.progressChart.setPrimaryColor(context.getResources().getColor(R.color.font_low_contrast));
            viewBinding.progressChart.setRadius(20f);
        }

        void bind() {
            int habitsCount = habits.size();
            // Hides the chart and clears its scores when there are no habits.
            if (habitsCount <= 0) {
                viewBinding.progressChart.setVisibility(View.GONE);
                updateWithScores(Collections.emptyList());
                return;
            }
            viewBinding.progressChart.setScrollController(scrollController);
            viewBinding.progressChart.setColumns(checkMarksCount);
            viewBinding.progressChart.setVisibility(View.VISIBLE);
            // progress[i] holds how many habits are done in column i across all habits.
            int[] progress = HabitDataUtil.getDoneCheckMarksCounts(habits);

            // Share of habits done per day, dated by the first habit's check marks.
            List<CheckMark> checkMarks = habits.get(0).getCheckMarks();
            List<Score> scores = new ArrayList<>();
            // Stops at the shorter of the first habit's marks and progress. Each value is a
            // fraction; for example, 3 of 4 habits done gives 0.75.
            for (int i = 0; i < checkMarks.size() && i < progress.length; i++) {
                CheckMark checkMark = checkMarks.get(i);
                scores.add(new ScoreSimple(new Timestamp(checkMark.getUnixTime()),
                        (double) progress[i]/habitsCount));
            }
            updateWithScores(scores);
            // Uses the same scroll limit as the footer, so the chart and the columns move
            // together.
            viewBinding.progressChart.setMaxDataOffset(Math.max(Constants.DEFAULT_DAYS_CNT - checkMarksCount, 0));
            viewBinding.progressChart.setDataOffset(dataOffset);
        }

        private void updateWithScores(List<Score> scores) {
            viewBinding.progressChart.setScores(scores);
        }

        @Override
        public void updateOffset(int dataOffset) {
            viewBinding.progressChart.setDataOffset(dataOffset);
        }
    }

    private interface ViewHolderOffsetAware {
        void updateOffset(int dataOffset);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps only the in-memory order. Both positions must be habit rows, below habits.size(),
        // or the swap throws IndexOutOfBoundsException.
        Collections.swap(habits, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
