/*
 * Shows the board's categories as a list with pinned section headers and opens a category's post
 * list on tap. Each resume and each pull-to-refresh fetches the category list from the repository
 * singleton. The result is stored both in a field and in the application, then SimpleAdapter turns
 * it into header and item rows. A model with an empty count becomes a header and any other model a
 * tappable row. A row's position doubles as the model's index when a tap is forwarded to the
 * parent BoardRootFragment.
 */
package com.example.dev.myhandi.ui.board;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.BoardCategoryListModel;
import com.example.dev.myhandi.model.net.BoardNetDataSource;
import com.example.dev.myhandi.model.repository.BoardDataSource;
import com.example.dev.myhandi.model.repository.BoardRepository;
import com.example.dev.myhandi.ui.base.BaseFragment;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class BoardFragment extends BaseFragment implements BoardContract.View {
    private RelativeLayout loadingPanel;
    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout pullToRefresh;

    private List<BoardCategoryListModel> mBoardCategoryListModels;

    /**
     * Adapter for PinnedSectionListView that builds all rows once in its constructor. Header rows
     * reuse the ArrayAdapter text layout passed in, while item rows inflate their own layout.
     */
    static class SimpleAdapter extends ArrayAdapter<Item> implements PinnedSectionListView.PinnedSectionListAdapter {

        /**
         * Header background colors, chosen by section index modulo the array length; with one
         * entry every header gets the same color.
         */
        private final static int[] COLORS = new int[]{
                R.color.colorSuperLightBlue
        };

        LayoutInflater layoutInflater = null;

        public SimpleAdapter(Context context, int layout, int resId, List<BoardCategoryListModel> boardCategoryListModels) {
            super(context, layout, resId);
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            generateDataset('A', 'Z', false, boardCategoryListModels);
        }

        public void generateDataset(char from, char to, boolean clear, List<BoardCategoryListModel> boardCategoryListModels) {
            // The first pass counts headers for the prepareSections hook, which is empty here, so
            // the count only matters to a subclass that overrides it.
            int sectionsCount = 0;
            for (BoardCategoryListModel boardCategoryListModel : boardCategoryListModels) {
                if (boardCategoryListModel.getmCount().equals("")) {
                    sectionsCount++;
                }
            }

            prepareSections(sectionsCount);

            // A model with an empty count is a section header; items take the index of the last header
            int sectionPosition = -1, listPosition = 0;
            // Trace for models [header, a, b, header, c]: the counter is read before it is
            // incremented, so the headers are stored with sectionPosition -1 and 0. Items a and b
            // get 0, item c gets 1, and listPosition runs 0 to 4 in list order.
            for (BoardCategoryListModel boardCategoryListModel : boardCategoryListModels) {
                if (boardCategoryListModel.getmCount().equals("")) {
                    Item item = new Item(Item.SECTION, boardCategoryListModel.getTitle(), boardCategoryListModel.getmCount(), boardCategoryListModel.getmNextUrl());
                    item.sectionPosition = sectionPosition;
                    item.listPosition = listPosition++;
                    // onSectionAdded receives the header's own index after the increment, which is
                    // one more than the value stored in the header.
                    onSectionAdded(item, ++sectionPosition);
                    add(item);
                } else {
                    Item item = new Item(Item.ITEM, boardCategoryListModel.getTitle(), boardCategoryListModel.getmCount(), boardCategoryListModel.getmNextUrl());
                    item.sectionPosition = sectionPosition;
                    item.listPosition = listPosition++;
                    add(item);
                }
            }
        }

        /**
         * Both hooks are empty and are called from generateDataset; a subclass can override them
         * to index sections.
         */
        protected void prepareSections(int sectionsNumber) {}

        protected void onSectionAdded(Item section, int sectionPosition) {}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header rows come from ArrayAdapter's own view, which displays the item's toString(),
            // that is its title.
            Item item = getItem(position);
            if (item.type == Item.SECTION) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(Color.GRAY);
                // Headers are tagged with their position and items with "item"; the click listener
                // in loadListView uses the "item" tag to ignore header taps.
                v.setTag("" + position);

                Resources res = parent.getResources();
                v.setBackgroundColor(res.getColor(COLORS[item.sectionPosition % COLORS.length]));

                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // The height is set in pixels, not dp, on the layout params the header view
                // already carries.
                lp.height = 100;
                v.setLayoutParams(lp);

                return v;
            } else {
                // Item rows inflate board_category_list_item with title and count on every call;
                // convertView is not reused for them.
                View v = layoutInflater.inflate(R.layout.board_category_list_item, parent, false);
                v.setTag("item");

                TextView tv = (TextView) v.findViewById(R.id.board_category_title);
                tv.setText(item.title);
                TextView tp = (TextView) v.findViewById(R.id.board_category_count);
                tp.setText(item.count);
                return v;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The constants ITEM 0 and SECTION 1 serve directly as view types, so they must stay
            // below getViewTypeCount's 2.
            return getItem(position).type;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Tells PinnedSectionListView which rows stick to the top while scrolling: only
            // headers.
            return viewType == Item.SECTION;
        }
    }

    /**
     * One list row; the type decides between header and tappable row, and count and nextUrl are
     * taken from the model.
     */
    static class Item {

        public final static int ITEM = 0;
        public final static int SECTION = 1;

        public final int type;
        public final String title;
        public String count;
        public String nextUrl;

        public int listPosition;
        public int sectionPosition;

        public Item(int mType, String title, String mCount, String mNextUrl) {
            this.type = mType;
            this.title = title;
            this.count = mCount;
            this.nextUrl = mNextUrl;
        }

        @Override
        public String toString() {
            // ArrayAdapter's default header view displays this string, so headers show the title.
            return title;
        }
    }

    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaded = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_board, container, false);

        loadingPanel = (RelativeLayout)view.findViewById(R.id.loadingPanel);

        mProgressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dialog_Alert);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("最新情報を取得しています…");

        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                    {
                        // Consuming the back key's release stops it from cancelling the dialog;
                        // together with setCanceledOnTouchOutside(false), the user cannot dismiss
                        // it. The press returns false.
                        return event.getAction() == KeyEvent.ACTION_UP;
                    }
                    default:
                }
                return false;
            }
        });

        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the application-wide SpNotReloadBoard flag, then fetches the list again
                // just as onResume does.
                MyHandaiApplication.setSpNotReloadBoard(false);
                receiveBoardCategoryList();
            }
        });

        return view;
    }

    /**
     * Builds a new adapter from mBoardCategoryListModels on each load and wires taps. getView()
     * must be non-null, which receiveBoardCategoryList checks before calling this.
     */
    private void loadListView() {
        final PinnedSectionListView listView = (PinnedSectionListView)getView().findViewById(R.id.board_category_list_view);
        listView.setFastScrollEnabled(false);
        listView.setShadowVisible(false);
        SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, mBoardCategoryListModels);
        listView.setAdapter(simpleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
                // Only rows tagged "item" react, so header taps do nothing.
                if (v.getTag().equals("item")) {
                    final Item item = (Item) listView.getItemAtPosition(position);

                    // Finds the header title of the tapped item's section by counting headers
                    // only. Example: for [header X, a, header Y, b], item b has sectionPosition 1.
                    // The loop passes X at i 0, skips a and stops at Y, so pTitle is Y.
                    int i = 0;
                    String pTitle = "";
                    for (BoardCategoryListModel boardCategoryListModel : mBoardCategoryListModels) {
                        if (!boardCategoryListModel.getmCount().equals("")) {
                            continue;
                        }
                        if (item.sectionPosition == i) {
                            pTitle = boardCategoryListModel.getTitle();
                            break;
                        }
                        i++;
                    }

                    // The adapter holds one row per model in the same order, so the list position
                    // is also the model's index.
                    BoardCategoryListModel boardCategoryListModel = mBoardCategoryListModels.get(position);
                    ((BoardRootFragment)getParentFragment()).showBoardListFragment(boardCategoryListModel, pTitle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, not only the first.
        receiveBoardCategoryList();
    }

    private void receiveBoardCategoryList() {
        // The repository singleton is built over the network data source; its callbacks may fire
        // after the fragment has left the screen.
        BoardRepository boardRepository = BoardRepository.getInstance(BoardNetDataSource.getInstance());

        boardRepository.getBoardCategoryList(new BoardDataSource.LoadBoardCategoryListCallback() {
            @Override
            public void onBoardCategoryListLoaded(List<BoardCategoryListModel> boardCategoryListModels) {
                // The list is stored before the view check, so the field and the application copy
                // stay current even when nothing is drawn.
                mBoardCategoryListModels = boardCategoryListModels;
                MyHandaiApplication.setBoardCategoryListModels(mBoardCategoryListModels);
                if (getView() == null) return; // 画面を離れた後に届いた
                loadListView();
                Log.d("★★BoardFragment★★ -> ", "onResume");
                // Panel and spinner are cleared once the list has arrived, empty or not.
                loadingPanel.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
                loaded = true;
            }

            @Override
            public void onDataNotAvailable() {
                // On failure the spinner stops but the loading panel stays visible; the OK button
                // only closes the alert.
                pullToRefresh.setRefreshing(false);
                if (getActivity() == null) return; // 画面を離れた後
                new AlertDialog.Builder(getActivity())
                        .setTitle("エラー")
                        .setMessage("データを取得できませんでした。ログアウトして再度ログインしてください。")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            }

            @Override
            public void onExpiredCookie() {
                // An expired cookie only stops the spinner and logs; no dialog or navigation
                // follows here.
                pullToRefresh.setRefreshing(false);
                Log.d("BoardFragment", "エラー：onExpiredCookie");
            }
        });
    }

    /**
     * Empty: this view takes no presenter and talks to the repository directly.
     */
    @Override
    public void setPresenter(BoardContract.Presenter presenter) {

    }
}
