/*
 * Shows the end-of-race dialog with the final time and either the best time or a new-best notice.
 * A run counts as a new best when finalTime equals bestTime. Only then does the dialog offer
 * Yes/No buttons for viewing the leaderboard, calling the listener on Yes; otherwise it shows a
 * single OK button. Times are millisecond durations formatted as minutes, seconds and
 * milliseconds.
 */
package com.daltator.dji.speed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FinishedRaceDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private static final String TAG = "FinishedRaceDialog";

    public interface OnShowLeaderboardListener {
        void onShowLeadeboard();
    }

    private final OnShowLeaderboardListener mShowLeaderboardCallback;

    private TextView mFinalTime;
    private TextView mBestTime;
    private TextView mBestTimeLabel;
    private TextView mNewBestLabel;
    private TextView mTryAgainLabel;
    private TextView mSubmitLabel;

    private SimpleDateFormat mDateFormat;

    public FinishedRaceDialog(Context context, long finalTime, long bestTime,
                              OnShowLeaderboardListener callBack) {
        this(context, 0, finalTime, bestTime, callBack);
    }

    static int resolveDialogTheme(Context context, int resid) {
        if (resid == 0) {
            final TypedValue outValue = new TypedValue();
            resid = outValue.resourceId;
        }
        return resid;
    }

    public FinishedRaceDialog(Context context, int themeResId, long finalTime, long bestTime,
                              OnShowLeaderboardListener callBack) {
        super(context, resolveDialogTheme(context, themeResId));
        mShowLeaderboardCallback = callBack;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_finished_race, null);

        // Example: 83456 ms formats as 01:23.456. Durations of an hour or more wrap, because hours
        // are not shown.
        mDateFormat = new SimpleDateFormat("mm:ss.SSS", Locale.getDefault());
        // The times are durations, not times of day
        mDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        setTitle("Finished Race");
        setIcon(R.drawable.ic_flag_white_48dp);

        setView(view);

        // Equality is the new-best test, so the caller must pass a best time that already includes
        // this run; a run that ties an older best also counts as new.
        boolean newBestTime = (finalTime == bestTime);
        // Network availability is assumed
        boolean online = true;
        // Because online is always true, the Yes/No layout depends only on newBestTime.
        boolean submittable = newBestTime && online;

        if(submittable) {
            // All buttons share this dialog's onClick, which tells them apart by its which
            // argument.
            setButton(DialogInterface.BUTTON_POSITIVE, "Yes", this); // view leaderboard
            setButton(DialogInterface.BUTTON_NEGATIVE, "No", this);
        } else {
            setButton(DialogInterface.BUTTON_NEUTRAL, "OK", this);
        }

        mFinalTime = (TextView) view.findViewById(R.id.finalTime);
        mBestTime = (TextView) view.findViewById(R.id.bestTime);
        mBestTimeLabel = (TextView) view.findViewById(R.id.bestTimeLabel);
        mNewBestLabel = (TextView) view.findViewById(R.id.newBestLabel);
        mTryAgainLabel = (TextView) view.findViewById(R.id.tryAgainLabel);
        mSubmitLabel = (TextView) view.findViewById(R.id.submitLabel);

        mFinalTime.setText(mDateFormat.format(new Date(finalTime)) + " sec");
        mBestTime.setText(mDateFormat.format(new Date(bestTime)) + " sec");
        // A new best hides the best-time row and the try-again text, since the best time would
        // only repeat the final time.
        if(newBestTime) {
            mBestTime.setVisibility(View.GONE);
            mBestTimeLabel.setVisibility(View.GONE);
            mNewBestLabel.setVisibility(View.VISIBLE);
            mTryAgainLabel.setVisibility(View.GONE);
        } else {
            mBestTime.setVisibility(View.VISIBLE);
            mBestTimeLabel.setVisibility(View.VISIBLE);
            mNewBestLabel.setVisibility(View.GONE);
            mTryAgainLabel.setVisibility(View.VISIBLE);
        }

        if(submittable) {
            mSubmitLabel.setVisibility(View.VISIBLE);
        } else {
            mSubmitLabel.setVisibility(View.GONE);
        }

        Log.d(TAG, "Done creating finished race dialog");
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case DialogInterface.BUTTON_POSITIVE: // show leaderboard
                // The callback may be null; in that case Yes does nothing beyond the dialog
                // closing.
                if(mShowLeaderboardCallback != null) mShowLeaderboardCallback.onShowLeadeboard();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // No calls cancel rather than dismiss, so a cancel listener set on the dialog also
                // runs.
                cancel();
                break;
            case DialogInterface.BUTTON_NEUTRAL: // dismiss
                dismiss();
                break;
        }
    }
}
