/*
 * Lets the user enter a name, pick a color from presets and choose a frequency with a seek bar,
 * then hands the habit back to the caller as an activity result. onCreate reads an optional
 * "Habit" extra: without it the screen starts empty with the primary color, and with it the fields
 * are filled from that habit. The color and frequency fields hold the current choice. updateColors
 * repaints every tinted view from color, and saveHabit writes the name, frequency and color into
 * the habit, returns it with RESULT_OK and finishes.
 */
package com.teldanix.qhabits.habits;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.teldanix.qhabits.BaseActivity;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.databinding.ActivityCreateHabitBinding;
import com.teldanix.qhabits.habits.model.Frequency;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;
import com.teldanix.qhabits.util.ViewUtils;
import com.teldanix.qhabits.views.bubbleseekbar.BubbleSeekBar;
import com.teldanix.qhabits.views.colorpicker.ColorPickerDialog;
import com.teldanix.qhabits.views.colorpicker.ColorPickerDialogListener;

/**
 * Class for creating new or changing existing habits
 */
public class ActivityCreateHabit extends BaseActivity implements ColorPickerDialogListener {

    private ActivityCreateHabitBinding viewBinding;

    private HabitCheckMarks habitCheckMarks;
    /**
     * White means no color has been chosen yet; initView replaces it with the primary color.
     */
    private int color = Color.WHITE;
    /**
     * Numerator of the saved frequency; only loading an existing habit changes it, because the
     * seek bar sets only freqDen.
     */
    private int freqNum = 1;
    private int freqDen = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivityCreateHabitBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // Habit to edit from intent, null when a new one is being created
        habitCheckMarks = (HabitCheckMarks) getIntent().getSerializableExtra("Habit");

        initListeners();

        if (habitCheckMarks == null) {
            initView();
        } else {
            initViewByHabit();
        }
    }

    public void initView() {
        viewBinding.textViewTitle.setText(R.string.create_habit);

        // Keeps a color that was already picked and replaces only the white placeholder.
        if (color == Color.WHITE) {
            color = getResources().getColor(R.color.primary);
        }
        updateColors();
        populateFrequency();
    }

    public void initViewByHabit() {
        viewBinding.textViewTitle.setText(R.string.edit_habit);

        // The stored hex string is parsed back to an int, so the picker and tints start from the
        // habit's own color.
        color = Color.parseColor(habitCheckMarks.getHabit().getHexColorStr());
        freqNum = habitCheckMarks.getHabit().getFrequency().getNumerator();
        freqDen = habitCheckMarks.getHabit().getFrequency().getDenominator();

        viewBinding.editTextName.setText(habitCheckMarks.getHabit().getName());

        updateColors();
        populateFrequency();
    }

    public void initListeners() {
        viewBinding.imageViewBackArrow.setOnClickListener(v -> finish());

        viewBinding.colorButton.setOnClickListener(view -> showColorPicker());

        viewBinding.textViewSave.setOnClickListener(v -> saveHabit());

        viewBinding.seekBarFrequency.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Progress 0 and 1 both read as every day, while for example 3 fills the "once in
                // x days" text with 3.
                if (progress <= 1) {
                    viewBinding.textViewFrequencyValue.setText(R.string.every_day);
                } else {
                    viewBinding.textViewFrequencyValue.setText(getString(R.string.once_in_x_days, progress));
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    public void showColorPicker() {
        ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setDialogTitle(R.string.change_color)
                .setShowAlphaSlider(false)
                .setShowColorShades(false)
                .setAllowCustom(false)
                .setColor(color)
                .create()
                .show(getSupportFragmentManager(), "ColorPicker");
    }

    private void updateColors() {
        viewBinding.colorButton.getBackground().setTint(color);
        viewBinding.containerTopBar.setBackgroundColor(color);
        // The darker shade is used for the status bar and the active parts of the seek bar, and
        // the half-alpha shade for its track.
        int darkerColor = ViewUtils.mixColors(Color.BLACK, color, 0.15f);
        int transparentColor = ViewUtils.adjustAlpha(color, 0.5f);

        getWindow().setStatusBarColor(darkerColor);

        viewBinding.containerSave.getBackground().setTint(color);

        viewBinding.seekBarFrequency.setTrackColor(transparentColor);
        viewBinding.seekBarFrequency.setSecondTrackColor(darkerColor);
        viewBinding.seekBarFrequency.setThumbColor(darkerColor);
        viewBinding.seekBarFrequency.setBubbleColor(darkerColor);
    }

    private void populateFrequency() {
        // The seek bar position stands for the denominator, so a stored frequency of 1/3 shows as
        // position 3.
        viewBinding.seekBarFrequency.setProgress(freqDen);
    }

    private void saveHabit() {
        // An empty name blocks saving, shows an error on the field and keeps the screen open.
        if (viewBinding.editTextName.getText().length() <= 0) {
            viewBinding.editTextName.setError(getString(R.string.cannot_be_blank));
            viewBinding.editTextName.requestFocus();
            return;
        }
        freqDen = viewBinding.seekBarFrequency.getProgress();
        // Progress 0 is raised to 1 so the saved denominator is never zero.
        if (freqDen <= 0) freqDen = 1;

        Intent resultIntent = new Intent();

        // No habit came in, so a fresh pair is built, and "NewHabit" tells the caller to insert
        // rather than update it.
        if (habitCheckMarks == null) {
            habitCheckMarks = new HabitCheckMarks();
            habitCheckMarks.setHabit(new Habit());
            resultIntent.putExtra("NewHabit", true);
        }

        Habit habit = habitCheckMarks.getHabit();

        habit.setName(viewBinding.editTextName.getText().toString());
        habit.setFrequency(new Frequency(freqNum, freqDen));
        // Masking with 0xFFFFFF drops the alpha byte, so for example 0xFF3366CC is stored as
        // "#3366CC".
        habit.setHexColorStr(String.format("#%06X", (0xFFFFFF & color)));

        resultIntent.putExtra("Habit", habitCheckMarks);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Keeps the picked color so that saving and the next opening of the picker both use it.
        this.color = color;
        updateColors();
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }
}
