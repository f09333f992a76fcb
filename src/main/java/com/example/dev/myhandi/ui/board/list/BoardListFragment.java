/*
 * Shows one board category's items as a list inside a parent BoardRootFragment. newInstance packs
 * the category and title into the arguments, onCreate reads them back, and onCreateView fills the
 * header texts. The first onResume asks BoardRepository for the list and caches it in
 * mBoardListModels; once loaded is true, later resumes rebuild the adapter from that cache without
 * fetching again. Back taps, the back key and item taps are passed to the parent fragment, which
 * each of these paths casts to BoardRootFragment.
 */
package com.example.dev.myhandi.ui.board.list;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.BoardCategoryListModel;
import com.example.dev.myhandi.model.entity.BoardListModel;
import com.example.dev.myhandi.model.net.BoardNetDataSource;
import com.example.dev.myhandi.model.repository.BoardDataSource;
import com.example.dev.myhandi.model.repository.BoardRepository;
import com.example.dev.myhandi.ui.base.BaseFragment;
import com.example.dev.myhandi.ui.board.BoardRootFragment;

import java.util.List;

public class BoardListFragment extends BaseFragment implements BoardListContract.View {

    private ProgressDialog  mProgressDialog;
    /**
     * Each instance's category and title, read from its arguments, so that a fragment the system
     * recreates gets them back.
     */
    private BoardCategoryListModel mBoardCategoryListModel;
    private String mSectionTitle;

    /**
     * Null until the first successful load callback. loadListView and the item click listener
     * index into it, so it must be set before either runs.
     */
    private List<BoardListModel> mBoardListModels;

    /**
     * Becomes true only after a successful load. A failed load or an expired cookie leaves it
     * false, so the next onResume fetches again.
     */
    private boolean loaded;

    /**
     * The section number, the category and the title go into the arguments bundle.
     */
    public static BoardListFragment newInstance(int sectionNumber, BoardCategoryListModel boardCategoryListModel, String sectionTitle) {
        BoardListFragment fragment = new BoardListFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads back.
        args.putSerializable("Category", boardCategoryListModel);
        args.putString("SectionTitle", sectionTitle);
        args.putInt("Counter", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance has null arguments, and this line would then
        // throw.
        mBoardCategoryListModel = (BoardCategoryListModel) getArguments().getSerializable("Category");
        mSectionTitle = getArguments().getString("SectionTitle");
        // A new or recreated instance starts unloaded, so its first onResume always fetches.
        loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_board_list, container, false);

        // 戻るボタン
        TextView naviBackTextView = root.findViewById(R.id.board_list_navi_title);
        // The cast to BoardRootFragment fails with ClassCastException if the parent is any other
        // fragment type.
        naviBackTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((BoardRootFragment)getParentFragment()).backStack();
                    }
                }
        );

        // セクションタイトル
        TextView sectionTextView = root.findViewById(R.id.board_list_section_title);
        sectionTextView.setText(mSectionTitle);

        // カテゴリータイトル
        TextView categoryTextView = root.findViewById(R.id.board_list_category_title);
        categoryTextView.setText(mBoardCategoryListModel.getTitle());

        TextView categoryCountTextView = root.findViewById(R.id.board_list_category_count);
        categoryCountTextView.setText(mBoardCategoryListModel.getmCount());

        return root;
    }

    /**
     * Needs the fragment view and mBoardListModels to be set first. It is called from onResume,
     * or when the list arrives while the view is shown.
     */
    private void loadListView() {
        ListView boardListView = getView().findViewById(R.id.board_list_view);
        // Each call builds a fresh adapter over the same list reference, so every resume after
        // loading redraws from the cached list.
        BoardListAdapter boardListAdapter = new BoardListAdapter(getContext(), mBoardListModels, R.layout.board_list_item);
        boardListView.setAdapter(boardListAdapter);
        boardListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A row's position is its index in mBoardListModels, since the adapter was
                        // built from this same list and uses positions as ids.
                        BoardListModel boardListModel = mBoardListModels.get(position);
                        ((BoardRootFragment)getParentFragment()).showBoardDetailFragment(boardListModel);
                    }
                });
    }

    @Override
    public void onResume() {

        super.onResume();

        // The cached path needs a view, and onResume runs after onCreateView and onViewCreated, so
        // getView() is set here.
        if (loaded == true) {
            loadListView();

        } else {

            // The callback may arrive after the user has left this screen, so each branch checks
            // the view or activity before touching the UI.
            BoardRepository.getInstance(BoardNetDataSource.getInstance()).getBoardList(1, 1000, mBoardCategoryListModel,
                    new BoardDataSource.LoadBoardListCallback() {
                        @Override
                        public void onBoardListLoaded(List<BoardListModel> boardListModels) {
                            // The list is cached before the view check, so a result that arrives
                            // while the view is gone is still shown by the next onResume without
                            // another request.
                            mBoardListModels = boardListModels;

                            // 画面を離れた後に届いた時は、次に表示する時に一覧を出す
                            if (getView() != null) {
                                loadListView();
                            }
                            // loaded is set even when no view was present, because the cached list
                            // is enough for the next resume.
                            loaded = true;
                        }

                        @Override
                        public void onDataNotAvailable() {
                            // A dialog built with a null activity would fail, so a late error is
                            // dropped.
                            if (getActivity() == null) return; // 画面を離れた後
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle("エラー");
                            alert.setMessage("データを取得できませんでした。ログアウトして再度ログインしてください。");
                            // OK only dismisses. Because loaded stays false, the next onResume
                            // retries the request.
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alert.show();
                        }

                        @Override
                        public void onExpiredCookie() {
                            if (getActivity() == null) return; // 画面を離れた後
                            // An expired cookie closes the whole host activity instead of showing
                            // an error dialog.
                            getActivity().finish();
                        }
                    });
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view must be focusable and hold focus to receive key events; without this, the
        // listener below never sees the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN runs backStack once per press, not again on the
                // key-up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        ((BoardRootFragment)getParentFragment()).backStack();
                        return true;
                    }
                }
                // Other keys return false so they pass on to normal handling.
                return false;
            }
        });
    }

    /**
     * Does nothing. The fragment calls the repository directly rather than through a presenter.
     */
    @Override
    public void setPresenter(BoardListContract.Presenter presenter) {

    }

    /**
     * The adapter is a static nested class, so it holds no reference to the fragment. Its getView
     * draws each row from the list it was given.
     */
    static class BoardListAdapter extends BaseAdapter  {

        private Context context;
        private List<BoardListModel> data;
        private int resource;

        public BoardListAdapter(Context context, List<BoardListModel> data, int resource) {
            this.context = context;
            this.data = data;
            this.resource = resource;
        }

        @Override
        public int getCount() { return data.size(); }

        @Override
        public Object getItem(int position) { return data.get(position); }

        /**
         * Ids are list positions, so they change if the list order changes.
         */
        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // レイアウト設定
            BoardListModel boardListModel = (BoardListModel)getItem(position);
            View v = convertView;
            // A recycled row is reused as is. A new one is inflated with no parent only when the
            // ListView has none to recycle.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(resource, null);
            }

            // カラー設定
            Resources res = context.getResources();
            // Both branches set the color because a recycled row keeps its old one. Without the
            // else branch, a row that had shown an important item would stay in colorImportant
            // when reused for a normal item.
            if (boardListModel.getIsImportant() == true) {
                int color = res.getColor(R.color.colorImportant);
                TextView itemText = v.findViewById(R.id.board_list_item_title);
                itemText.setTextColor(color);
            } else {
                int color = res.getColor(R.color.colorBlack);
                TextView itemText = v.findViewById(R.id.board_list_item_title);
                itemText.setTextColor(color);
            }

            // データ設定
            TextView itemText = v.findViewById(R.id.board_list_item_title);
            itemText.setText(boardListModel.getTitle());

            TextView itemCreateText = v.findViewById(R.id.board_list_item_create);
            itemCreateText.setText(boardListModel.getCreateDate());

            TextView itemStartEndDate = v.findViewById(R.id.board_list_item_start_end);
            // With start S and end E this shows "S - E". A null date appears as the text "null"
            // through string concatenation.
            itemStartEndDate.setText(boardListModel.getStartDate() + " - " + boardListModel.getEndDate());

            return v;
        }
    }

}
