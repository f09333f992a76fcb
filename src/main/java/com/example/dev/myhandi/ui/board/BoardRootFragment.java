/*
 * Runs the board tab's screens inside its child fragment manager, all swapped into the one
 * container board_root. The category screen is added once, on first creation. The list and detail
 * screens replace it as back-stack entries, so backStack steps back one screen and backStackTop
 * goes back to the categories.
 */
package com.example.dev.myhandi.ui.board;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.BoardCategoryListModel;
import com.example.dev.myhandi.model.entity.BoardListModel;
import com.example.dev.myhandi.ui.base.BaseFragment;
import com.example.dev.myhandi.ui.board.detail.BoardDetailFragment;
import com.example.dev.myhandi.ui.board.list.BoardListFragment;
import com.example.dev.myhandi.util.ActivityUtils;

/**
 * The 掲示板 tab: hosts the category, list and detail screens in its child fragment manager, with
 * a back stack from the categories down to one notice.
 */
public class BoardRootFragment extends BaseFragment {

    public BoardRootFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board_root, container, false);
        // Skipped on restore, because the child fragment manager then restores its own fragments
        // and back stack, and adding again would stack a second category screen.
        if (savedInstanceState == null) {
            ActivityUtils.addFragmentToActivity(getChildFragmentManager(), new BoardFragment(), R.id.board_root);
        }
        return view;
    }

    public void showBoardListFragment(BoardCategoryListModel category, String sectionTitle) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.board_root, BoardListFragment.newInstance(1, category, sectionTitle))
                .addToBackStack(null)
                .commit();
    }

    public void showBoardDetailFragment(BoardListModel item) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.board_root, BoardDetailFragment.newInstance(2, item))
                .addToBackStack(null)
                .commit();
    }

    public void backStack() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Back to the categories.
     */
    public void backStackTop() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the category
        // screen, which was added without ever joining the back stack.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
