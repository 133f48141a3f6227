/*
 * Spinner that also calls its OnItemSelectedListener when setSelection is given the position that
 * is already selected; the base AppCompatSpinner reports only real changes.
 */
package com.example.tamabs_sh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context) {
        super(context);
    }
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setSelection(int position, boolean animate) {
        // Compared before super.setSelection, because afterwards the positions would match even
        // for a real change; a real change is reported once by the base class, and this branch
        // adds a report only for a reselect.
        boolean isSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (isSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().
                    onItemSelected(this, getSelectedView(), position,
                            getSelectedItemId());
        }
    }


    @Override
    public void setSelection(int position) {
        // Same reselect check as the two-argument overload.
        boolean isSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (isSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().
                    onItemSelected(this, getSelectedView(), position,
                            getSelectedItemId());
        }
    }


}
