/*
 * Declares the notice-board data contract: the category list, a paged list of notices in one
 * category, one notice's detail, and a file download. Each answers asynchronously through its own
 * callback. Every load callback keeps a result apart from "no data" and from an expired session
 * cookie, so a caller can send the user back to login in the last case.
 */
package com.example.dev.myhandi.model.repository;

import com.example.dev.myhandi.model.entity.BoardCategoryListModel;
import com.example.dev.myhandi.model.entity.BoardInfoModel;
import com.example.dev.myhandi.model.entity.BoardListModel;

import java.util.List;

/**
 * Main entry point for the campus system's notice board.
 */
public interface BoardDataSource {

    interface LoadBoardCategoryListCallback {
        void onBoardCategoryListLoaded(List<BoardCategoryListModel> categoryList);

        void onDataNotAvailable();

        void onExpiredCookie();
    }

    interface LoadBoardListCallback {
        void onBoardListLoaded(List<BoardListModel> boardList);

        void onDataNotAvailable();

        void onExpiredCookie();
    }

    interface LoadBoardInfoCallback {
        void onBoardInfoLoaded(BoardInfoModel boardInfo);

        void onDataNotAvailable();

        void onExpiredCookie();
    }

    interface DownloadFileCallback {
        void onDonwloaded();

        void onFailed();
    }

    void getBoardCategoryList(LoadBoardCategoryListCallback callback);

    void getBoardList(Integer page, Integer displayCount, BoardCategoryListModel category, LoadBoardListCallback callback);

    void getBoardInfo(BoardListModel board, LoadBoardInfoCallback callback);

    void downloadFile(String fileName, String url, DownloadFileCallback callback);
}
