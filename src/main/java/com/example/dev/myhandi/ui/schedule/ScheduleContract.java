/*
 * Links the timetable screen's view and presenter: after a load, setCalendarLstData returns the
 * row height that createTable uses, and the date text comes next. No data, an expired cookie and
 * an auth failure each get their own view call.
 */
package com.example.dev.myhandi.ui.schedule;

import com.example.dev.myhandi.model.entity.ScheduleDataModel;
import com.example.dev.myhandi.ui.base.BasePresenter;
import com.example.dev.myhandi.ui.base.BaseView;

public interface ScheduleContract {

    interface View extends BaseView<Presenter> {
        void hidePullToRefresh();

        void dataNotAvailable();

        void expiredCookie();

        void authError();

        void createTable(int eventRowHeight);

        void setDateTxt();

        int setCalendarLstData(ScheduleDataModel data);

        void showLoading();

        void hideLoading();
    }

    interface Presenter extends BasePresenter {
    }
}
