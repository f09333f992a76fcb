/*
 * Relays board-category, board-list, board-detail and file-download requests to one delegate
 * BoardDataSource held in a process-wide instance. getInstance builds that instance only on its
 * first call. Each request method first rejects a null callback. It then hands the delegate a
 * wrapper callback whose methods pass the same result or failure straight to the caller's
 * callback. destroyInstance clears the instance, so the next getInstance builds a new one around
 * whatever source it is given then.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.BoardCategoryListModel;
import com.example.dev.myhandi.model.entity.BoardInfoModel;
import com.example.dev.myhandi.model.entity.BoardListModel;

import java.util.List;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Singleton that forwards board requests to the network data source.
 */
public class  BoardRepository implements BoardDataSource {

    /**
     * Shared instance: null until the first getInstance call and again after destroyInstance.
     */
    private static BoardRepository INSTANCE = null;

    /**
     * Delegate that receives every request, fixed for the life of this instance.
     */
    private final BoardDataSource mBoardNetDataSource;

    // Prevent direct instantiation.
    private BoardRepository(BoardDataSource netDataSource) {
        // Guava's checkNotNull throws NullPointerException for a null source, so the assignment in
        // getInstance never runs and INSTANCE stays null.
        mBoardNetDataSource = checkNotNull(netDataSource);
    }

    /**
     * Returns the single instance of this class, creating it if necessary.
     *
     * @param stationNetDataSource  the backend data source
     * @return the {@link BoardRepository} instance
     */
    public static BoardRepository getInstance(BoardDataSource stationNetDataSource) {
        // Once an instance exists the argument is ignored, so a later call with a different source
        // still gets the repository built around the first source.
        if (INSTANCE == null) {
            INSTANCE = new BoardRepository(stationNetDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public void getBoardCategoryList(final LoadBoardCategoryListCallback callback) {
        checkNotNull(callback);

        // The wrapper adds nothing: onBoardCategoryListLoaded, onDataNotAvailable and
        // onExpiredCookie each reach the caller's callback with the same arguments.
        mBoardNetDataSource.getBoardCategoryList(new LoadBoardCategoryListCallback() {
            @Override
            public void onBoardCategoryListLoaded(List<BoardCategoryListModel> categoryList) {
                callback.onBoardCategoryListLoaded(categoryList);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }

            @Override
            public void onExpiredCookie() {
                callback.onExpiredCookie();
            }
        });
    }

    @Override
    public void getBoardList(Integer page, Integer displayCount, BoardCategoryListModel category, final LoadBoardListCallback callback) {
        checkNotNull(callback);

        // Only the callback is checked; page, displayCount and category go to the delegate as
        // given, null included.
        mBoardNetDataSource.getBoardList(page, displayCount, category, new LoadBoardListCallback() {
            @Override
            public void onBoardListLoaded(List<BoardListModel> boardList) {

                callback.onBoardListLoaded(boardList);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }

            @Override
            public void onExpiredCookie() {
                callback.onExpiredCookie();
            }
        });
    }

    @Override
    public void getBoardInfo(BoardListModel board, final LoadBoardInfoCallback callback) {
        checkNotNull(callback);

        mBoardNetDataSource.getBoardInfo(board, new LoadBoardInfoCallback() {
            @Override
            public void onBoardInfoLoaded(BoardInfoModel boardInfo) {
                callback.onBoardInfoLoaded(boardInfo);
            }

            @Override
            public void onDataNotAvailable() {
                callback.onDataNotAvailable();
            }

            @Override
            public void onExpiredCookie() {
                callback.onExpiredCookie();
            }
        });
    }

    @Override
    public void downloadFile(String url, String fileName, final DownloadFileCallback callback) {
        checkNotNull(callback);
        // This wrapper relays just onDonwloaded and onFailed, so a download has no expired-cookie
        // path, unlike the three load requests above.
        mBoardNetDataSource.downloadFile(url, fileName, new DownloadFileCallback() {
            @Override
            public void onDonwloaded() {
                callback.onDonwloaded();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

}
