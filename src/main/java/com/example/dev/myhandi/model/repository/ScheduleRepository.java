package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.ScheduleDataModel;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Singleton that forwards schedule requests to the network data source.
 */
public class ScheduleRepository implements ScheduleDataSource {

    /**
     * Set by the first getInstance call and cleared only by destroyInstance.
     */
    private static ScheduleRepository INSTANCE = null;

    private final ScheduleDataSource mScheduleNetDataSource;

    // Prevent direct instantiation.
    private ScheduleRepository(ScheduleDataSource netDataSource) {
        // Throws NullPointerException on a null source.
        mScheduleNetDataSource = checkNotNull(netDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param netDataSource the backend data source
     * @return the {@link ScheduleRepository} instance
     */
    public static ScheduleRepository getInstance(ScheduleDataSource netDataSource) {
        // Once created, the argument is ignored until destroyInstance clears the instance.
        if (INSTANCE == null) {
            INSTANCE = new ScheduleRepository(netDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void getSchedule(final LoadScheduleCallback callback) {

        // Fails fast with NullPointerException before the source is called.
        checkNotNull(callback);

        mScheduleNetDataSource.getSchedule(new LoadScheduleCallback() {
            @Override
            public void onScheduleLoaded(ScheduleDataModel scheduleData) {
                callback.onScheduleLoaded(scheduleData);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }

            @Override
            public void onExpiredCookie() {
                callback.onExpiredCookie();
            }

            // Kept as a separate outcome from onExpiredCookie, so callers still see which one
            // occurred.
            @Override
            public void onAuthError() {
                callback.onAuthError();
            }
        });
    }
}
