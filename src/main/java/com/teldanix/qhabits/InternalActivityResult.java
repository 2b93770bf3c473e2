package com.teldanix.qhabits;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import android.content.Intent;

/**
 * One result launcher per activity, registered while the activity is constructed, that hands each
 * result to the callback given with its launch.
 */
public class InternalActivityResult<I, O> {

    public interface OnActivityResult<O> {
        void onActivityResult(O result);
    }

    private final ActivityResultLauncher<I> launcher;
    private OnActivityResult<O> onActivityResult;

    private InternalActivityResult(ActivityResultCaller caller, ActivityResultContract<I, O> contract) {
        launcher = caller.registerForActivityResult(contract, result -> {
            if (onActivityResult != null) onActivityResult.onActivityResult(result);
        });
    }

    public static InternalActivityResult<Intent, ActivityResult> registerActivityForResult(ActivityResultCaller caller) {
        return new InternalActivityResult<>(caller, new ActivityResultContracts.StartActivityForResult());
    }

    public void launch(I input, OnActivityResult<O> onActivityResult) {
        // Only one launch is awaited at a time, so the latest callback is the one to answer.
        this.onActivityResult = onActivityResult;
        launcher.launch(input);
    }
}
