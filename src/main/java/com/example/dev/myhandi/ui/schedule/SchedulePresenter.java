/*
 * Loads the timetable and takes the view through showing it. start shows the loading state and
 * makes one repository request. On success it hands the data to the view, builds the table from
 * the row height that call returns, sets the date text and then clears both loading indicators.
 * Each failure clears the indicators first and then shows its own message.
 */
package com.example.dev.myhandi.ui.schedule;

import com.example.dev.myhandi.model.entity.ScheduleDataModel;
import com.example.dev.myhandi.model.net.ScheduleNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.ScheduleDataSource;
import com.example.dev.myhandi.model.repository.ScheduleRepository;
import com.google.common.base.Preconditions;

public class SchedulePresenter implements ScheduleContract.Presenter {
    private final AuthCookieRepository mAuthCookieRepository;
    private final ScheduleRepository mScheduleRepository;
    private final ScheduleContract.View mScheduleView;

    /**
     * @param scheduleRepository the timetable's source; null (as the tabs pass it) takes the campus system's
     */
    public SchedulePresenter(AuthCookieRepository authCookieRepository,
                             ScheduleRepository scheduleRepository,
                             ScheduleContract.View scheduleView) {
        mAuthCookieRepository = Preconditions.checkNotNull(authCookieRepository, "AuthCookieRepository cannot be null!");
        // When no repository is given, the campus-system singleton over ScheduleNetDataSource is
        // used, created by getInstance on first use.
        mScheduleRepository = scheduleRepository != null ? scheduleRepository
                : ScheduleRepository.getInstance(ScheduleNetDataSource.getInstance());
        mScheduleView = Preconditions.checkNotNull(scheduleView, "ScheduleView cannot be null!");

        // Registers itself with the view, which starts it from onCreateView and on pull-to-refresh.
        mScheduleView.setPresenter(this);
    }

    @Override
    public void start() {
        mScheduleView.showLoading();
        mScheduleRepository.getSchedule(new ScheduleDataSource.LoadScheduleCallback() {
            @Override
            public void onScheduleLoaded(ScheduleDataModel scheduleData) {
                // Must come before createTable, because the row height it returns is the table's
                // input; setDateTxt runs only after the table exists.
                int eventRowHeight = mScheduleView.setCalendarLstData(scheduleData);
                mScheduleView.createTable(eventRowHeight);
                mScheduleView.setDateTxt();
                done();
            }

            @Override
            public void onDataNotAvailable() {
                // The indicators are hidden before the message, so no spinner remains over the
                // no-data, cookie or auth views.
                done();
                mScheduleView.dataNotAvailable();
            }

            @Override
            public void onExpiredCookie() {
                done();
                mScheduleView.expiredCookie();
            }

            @Override
            public void onAuthError() {
                done();
                mScheduleView.authError();
            }
        });
    }

    /**
     * Clears both the pull-to-refresh spinner and the loading view, since start can be triggered
     * either way.
     */
    private void done() {
        mScheduleView.hidePullToRefresh();
        mScheduleView.hideLoading();
    }
}
