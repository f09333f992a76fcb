/*
 * Declares the one schedule request, whose callback reports the loaded data or one of three
 * failures: no data, expired cookie or auth error.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.ScheduleDataModel;

/**
 * Main entry point for accessing schedule data.
 */
public interface ScheduleDataSource {

    interface LoadScheduleCallback {

        void onScheduleLoaded(ScheduleDataModel scheduleData);

        void onDataNotAvailable();

        void onExpiredCookie();

        void onAuthError();
    }

    void getSchedule(LoadScheduleCallback callback);
}
