/*
 * Shows one lecture's date with its Japanese weekday, its period number and time, its title and
 * its place, plus a close button. setData must run before the view is created, because
 * onCreateView reads the fields it sets.
 */
package com.example.dev.myhandi.ui.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.example.dev.myhandi.databinding.AlertDialogBinding;
import com.example.dev.myhandi.model.entity.LecturePeriodInfo;
import com.example.dev.myhandi.model.entity.ScheduleDateInfo;

import java.util.Calendar;
import java.util.Date;

/**
 * A lecture's detail: its date with the weekday, the period's time, the title and the place.
 */
public class ScheduleDialog extends DialogFragment {

    /**
     * These live only in fields, not in the arguments Bundle, so a dialog that the fragment
     * manager recreates starts with them unset.
     */
    private Date mDate;
    private String mTitle;
    private String mPlace;
    private int mPeriod;

    public static ScheduleDialog newInstance() {
        return new ScheduleDialog();
    }

    /**
     * Kept until the dialog's view is made, since this is called before show.
     */
    public void setData(Date date, String title, String place, int period) {
        mDate = date;
        mTitle = title;
        mPlace = place;
        mPeriod = period;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertDialogBinding binding = AlertDialogBinding.inflate(inflater, container, false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        // Calendar.MONTH counts from 0, so one is added: a date in April gives MONTH 3 and passes
        // 4. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        ScheduleDateInfo dateInfo = new ScheduleDateInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE), calendar.get(Calendar.DAY_OF_WEEK));
        binding.txtDate.setText(dateInfo.dispMonthDayString() + " " + dateInfo.getweekdayJapanes());
        // For example, period 2 shows "2限 " followed by that period's time from LecturePeriodInfo.
        binding.txtTime.setText(mPeriod + "限 " + new LecturePeriodInfo().getLecturePeriodTime(mPeriod));
        binding.txtlecture.setText(mTitle);
        binding.txtPlace.setText(mPlace);
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return binding.getRoot();
    }
}
