/*
 * Shows an altitude picker dialog and reports the chosen altitude to a listener in the caller's
 * units. The constructor converts the min, max and current altitudes into integer picker steps
 * through altitudeToPickerInt, labels each step with generateDisplayedValues, and sets up the
 * NumberPicker. The OK button converts the selected step back with pickerIntToAltitude and hands
 * it to the listener. Saved state holds the step index, not the altitude.
 */
package com.daltator.dji.speed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

public class SafeAltitudeDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final NumberPicker mNumberPicker;
    /**
     * Factor that turns a caller altitude into display units. Together with mUnitInterval it
     * defines one picker step as mUnitInterval display units.
     */
    private final double mUnitScale;
    private final String mUnitText;
    private final int mUnitInterval;
    private final OnAltitudeSetListener mAltitudeSetCallback;
    private static final String VALUE = "value";

    /**
     * Gets the altitude in the caller's units, after the round trip through display units.
     */
    public interface OnAltitudeSetListener {
        public void onAltitudeSet(double newAltitude);
    }

    public SafeAltitudeDialog(Context context, double minAltitude, double maxAltutide,
            double currentAltitude, String unitText, double unitScale, int unitInterval,
            OnAltitudeSetListener listener) {
        this(context, 0, minAltitude, maxAltutide, currentAltitude, unitText, unitScale,
                unitInterval, listener);
    }
    
    static int resolveDialogTheme(Context context, int resid) {
        if (resid == 0) {
            final TypedValue outValue = new TypedValue();
            resid = outValue.resourceId;
        }
        return resid;
    }

    public SafeAltitudeDialog(Context context, int theme, double minAltitude, double maxAltutide,
            double currentAltitude, String unitText, double unitScale, int unitInterval,
            OnAltitudeSetListener listener) {
        super(context, resolveDialogTheme(context, theme));
        mAltitudeSetCallback = listener;
        mUnitText = unitText;
        mUnitScale = unitScale;
        mUnitInterval = unitInterval;

        // get context used by Dialog
        final Context themeContext = getContext();

        final LayoutInflater inflater = LayoutInflater.from(themeContext);
        final View view = inflater.inflate(R.layout.dialog_safe_altitude, null);
        setTitle("Set Safe Altitude");
        setIcon(android.R.drawable.ic_dialog_alert);
        setView(view);
        
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getString(android.R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, themeContext.getString(android.R.string.cancel), this);

        // Example: with scale 1 and interval 5, altitudes 20 and 100 become steps 4 and 20, giving
        // 17 selectable entries.
        int minValueInt = altitudeToPickerInt(minAltitude);
        int maxValueInt = altitudeToPickerInt(maxAltutide);
        
        mNumberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        // The picker shows labels indexed by value minus min, so the array needs max-min+1
        // entries, which generateDisplayedValues produces from the same bounds.
        mNumberPicker.setDisplayedValues(generateDisplayedValues(minValueInt, maxValueInt));
        mNumberPicker.setMinValue(minValueInt);
        mNumberPicker.setMaxValue(maxValueInt);
        mNumberPicker.setValue(altitudeToPickerInt(currentAltitude));
        mNumberPicker.setWrapSelectorWheel(false);
        // Keeps the picker's text field from taking focus, so the value changes only by scrolling
        // and not by typed input.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Labels each step with its value in display units. For steps 4..6 with interval 5 and unit
     * text "m", this gives "20 m", "25 m" and "30 m".
     */
    private String[] generateDisplayedValues(int minValueInt, int maxValueInt) {
        int deltaValueInt = maxValueInt - minValueInt + 1;
        String[] values = new String[deltaValueInt];
        for (int i = 0; i < deltaValueInt; i++) {
            int valInt = minValueInt + i;
            values[i] = String.format("%d %s", valInt * mUnitInterval, mUnitText);
        }
        return values;
    }
    
    private int altitudeToPickerInt(double altitude) {
        // Rounds to the nearest step. For example, 47 with scale 1 and interval 5 gives round(9.4)
        // = 9, which is shown as "45 m".
        return (int) Math.round(mUnitScale * altitude / mUnitInterval);
    }

    private double pickerIntToAltitude(int pickerInt) {
        // The multiplication is done in int and the division in double. Step 9 with interval 5 and
        // scale 1 returns 45.0, so a value that was not on a step comes back snapped to one.
        return mUnitInterval * pickerInt / mUnitScale;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case BUTTON_POSITIVE:
                if (mAltitudeSetCallback != null) {
                    // The listener is called only for OK, and only when it was supplied.
                    // AlertDialog dismisses the dialog after the button handler returns.
                    mAltitudeSetCallback.onAltitudeSet(pickerIntToAltitude(mNumberPicker.getValue()));
                }
                break;
            case BUTTON_NEGATIVE:
                // Uses cancel() so that any cancel listener on the dialog runs, not just a
                // dismiss.
                cancel();
                break;
        }
    }

    /**
     * Moves the selection to the step nearest the given altitude, using the same rounding as the
     * constructor.
     */
    public void updateAltitude(double altitude) {
        mNumberPicker.setValue(altitudeToPickerInt(altitude));
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle inst = super.onSaveInstanceState();
        // Stores the raw step index. It is valid only against the same min and max that the
        // constructor sets when the dialog is rebuilt.
        inst.putInt(VALUE, mNumberPicker.getValue());
        return inst;
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Puts the saved step back directly, with no unit conversion.
        int value = savedInstanceState.getInt(VALUE);
        mNumberPicker.setValue(value);
    }
}
