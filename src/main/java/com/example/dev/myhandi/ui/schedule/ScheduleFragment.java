/*
 * Draws a seven-day class timetable starting today: a two-row date header, a left column of period
 * times, an empty grid of six periods by seven days, and a FrameLayout overlay that holds
 * absolutely positioned lecture cells, place labels, cancellation shades, per-day event text and a
 * red current-time line. setSceduleSettei must run before any drawing, because every column width
 * and font size comes from the fields it sets according to FLG_WEEK_VIEW, which is kept in
 * SharedPreferences. createTable builds the static grid and setCalendarLstData fills the overlay.
 * setCalendarLstData also caches its data in KOUGI_DATA, so the mode toggle and tabSelect can
 * redraw without the presenter. Lectures in the seven shown days that carry one of three category
 * labels are also listed in a cancellation panel that can be shown or hidden. Horizontal scrolling
 * of the date header and the grid body is kept in step by listeners that copy each one's position
 * to the other.
 */
package com.example.dev.myhandi.ui.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.Event;
import com.example.dev.myhandi.model.entity.Lecture;
import com.example.dev.myhandi.model.entity.LecturePeriodInfo;
import com.example.dev.myhandi.model.entity.ScheduleDataModel;
import com.example.dev.myhandi.model.entity.ScheduleDateInfo;
import com.example.dev.myhandi.ui.sidemenu.SideMenuActivity;
import com.example.dev.myhandi.util.AutoResizeTextView;
import com.google.common.base.Preconditions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements the ScheduleContract view; all drawing goes into views looked up from root, so every
 * method that touches the table needs onCreateView to have run first.
 */
public class ScheduleFragment extends Fragment implements ScheduleContract.View{

    /**
     * Last data handed to setCalendarLstData, kept so the mode toggle and tabSelect can redraw
     * lectures and events; while it is null only the empty grid is drawn.
     */
    ScheduleDataModel KOUGI_DATA;
    /**
     * Height of the event band above the period grid, stored by createTable and passed to
     * setHeight unconverted, so it is a pixel value; tabSelect and the toggle reuse the last
     * stored value.
     */
    private int EVENT_HIGHT;
    private final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Width in dp of the left column of period times and numbers, and of the blank corner cell
     * above it.
     */
    private final int ROWWIDTH_FIRST = 31;
    /**
     * Width in dp of each of the seven day columns; only setSceduleSettei sets it, so it is zero
     * until that runs.
     */
    private int ROWWIDTH;
    /**
     * Height in dp of one period row; the grid, the left time column and lecture positions all
     * multiply by it, and getTimeHeight yields period starts near multiples of it.
     */
    private final int APERIODHEIGHT = 89;
    /**
     * Height in dp of each of the two header rows, so the blank corner cell is twice this.
     */
    private final int DAYHEIGHT = 22;
    /**
     * Used only in getEventHeight2: dp per wrapped event line, and a floor that is compared there
     * against a pixel value.
     */
    private final int EVENTROW_HEIGHT = 16;
    private final int MINEVENTROW_HEIGHT = 185;
    /**
     * The text sizes below are reset by setSceduleSettei on every mode change;
     * TextView.setTextSize reads them as sp.
     */
    private int FONTSIZE_LECTURE;
    private int FONTSIZE_EVENT;
    private int FONTSIZE_TIME;
    private int HEIGHT_RED_LINE_TIME;
    private int FONTSIZE_PLACE;
    private int FONTSIZE_TOP_DAY;
    private int FONTSIZE_TOP_WEEK;
    /**
     * Maximum lines of a lecture title cell, larger in the compact mode where columns are narrow.
     */
    private int FONTSIZE_MAXLINE;
    private int fontColorLecture;
    private SharedPreferences prefer;
    /**
     * 1 means the cancellation list is hidden and 0 means it is shown; onResume and the icon
     * listener keep it in step with the list's visibility.
     */
    private int FLG_CANCELED_VIEW = 1;
    /**
     * Display mode saved under the same key in SharedPreferences: "1" selects fixed 149 dp
     * columns, any other value the compact layout that fits seven columns into the screen width.
     */
    private String FLG_WEEK_VIEW = "1";
    /**
     * Padding in dp on the top, left and right of lecture title cells.
     */
    private int YOHAKU_KOUGI = 5;
    /**
     * Scroll position in pixels applied to the vertical scroll view; while it is 0 the next
     * setCalendarLstData scrolls to the current-time line and stores that line's offset here, so
     * later redraws skip the scroll.
     */
    public int scrool_hight = 0;

    private View root;
    private SwipeRefreshLayout pullToRefresh;
    private ProgressDialog mProgressDialog;

    private ScheduleContract.Presenter mPresenter;

    /**
     * Returns a constant 120 for any data, including null; setCalendarLstData uses it as the pixel
     * height of the event band, so lectures and the time line start 120 px below the frame top.
     */
    public int getEventHeight(ScheduleDataModel data){
        return 120;
    }

    public static ScheduleFragment newInstance() {
        return new ScheduleFragment();
    }

    /**
     * Reads the default display size in pixels through the activity's WindowManager; the activity
     * passed must not be null.
     */
    public static Point getDisplaySize(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Reloads the display mode on every resume and rebinds both icon listeners, replacing those
     * set by earlier resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The mode defaults to "1" when nothing has been saved yet.
        prefer = getContext().getSharedPreferences("myhandai_sharedprefences", Context.MODE_PRIVATE);
        FLG_WEEK_VIEW = prefer.getString("FLG_WEEK_VIEW","1");

        // Widths and font sizes must be set before any table is drawn; root already exists here
        // because onCreateView runs before onResume.
        setSceduleSettei();

        ImageView img_week_change = root.findViewById(R.id.img_week_change);
        img_week_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored value other than "0", "1" included, flips to "0", so the flag cycles
                // between the two values.
                if(FLG_WEEK_VIEW.equals("0")){
                    FLG_WEEK_VIEW = "1";
                }else{
                    FLG_WEEK_VIEW = "0";
                }

                // Sizes are recomputed for the new mode, then the mode is saved with apply, which
                // writes in the background, so the next resume starts in the same mode.
                setSceduleSettei();
                //SharedPreferencesに保存
                SharedPreferences.Editor editor = prefer.edit();
                editor.putString("FLG_WEEK_VIEW", FLG_WEEK_VIEW);
                editor.apply();

                // FrameLayoutの子を削除
                FrameLayout frame = (FrameLayout) root.findViewById(R.id.frame);
                // Clearing here means that, with no cached data, the frame is left empty rather
                // than showing cells sized for the previous mode.
                frame.removeAllViewsInLayout();

                //表とデータを出す（読み込めていない時は表だけ）
                createTable(EVENT_HIGHT);
                if (KOUGI_DATA != null) {
                    setCalendarLstData(KOUGI_DATA);
                }

            }
        });

        ImageView img_canceled_change = root.findViewById(R.id.img_canceled_change);
        LinearLayout layauto_cancellation = (LinearLayout) root.findViewById(R.id.layauto_cancellation);
        // The cancellation list starts hidden on each resume, with FLG_CANCELED_VIEW = 1 to match.
        layauto_cancellation.setVisibility(View.GONE);
        FLG_CANCELED_VIEW = 1;
        img_canceled_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again on each click; it is the same view hidden above.
                LinearLayout layauto_cancellation = (LinearLayout) root.findViewById(R.id.layauto_cancellation);
                if(FLG_CANCELED_VIEW==0){
                    FLG_CANCELED_VIEW=1;
                    layauto_cancellation.setVisibility(View.GONE);
                }
                else{
                    FLG_CANCELED_VIEW=0;
                    layauto_cancellation.setVisibility(View.VISIBLE);
                }
            }
        });


        //初回起動時ではなかったとき
        if(MyHandaiApplication.getSpNotFirstLogin()){
            // On launches other than the first, tabSelect redraws the whole table and schedules
            // the dynamic-link check one second later.
            tabSelect();
        }
    }

    /**
     * Sets column width, font sizes, padding and the toggle icon for the current FLG_WEEK_VIEW; it
     * reads only that flag and changes only fields and the icon, so callers redraw afterwards.
     */
    private void setSceduleSettei(){
        //週が1 の時、
        if(FLG_WEEK_VIEW.equals("1")) {
            // Seven 149 dp columns total 1043 dp; the synced header and body scroll views pan
            // across them.
            ROWWIDTH = 149;
            FONTSIZE_LECTURE = 15;
            FONTSIZE_EVENT = 15;
            FONTSIZE_TIME = 11;
            FONTSIZE_PLACE = 15;
            FONTSIZE_TOP_DAY = 20;
            FONTSIZE_TOP_WEEK = 10;
            FONTSIZE_MAXLINE = 2;

            YOHAKU_KOUGI = 5;
            HEIGHT_RED_LINE_TIME = 12;

            ImageView img_week_change = root.findViewById(R.id.img_week_change);
            img_week_change.setImageDrawable(getResources().getDrawable(R.drawable.icon_dispweek));
        }
        else {
            //画面サイズ取得
            Point size = getDisplaySize(this.getActivity());

            //dp変換
            float dp = getContext().getResources().getDisplayMetrics().density;
            // Screen width is converted to dp, the left column is subtracted, and the rest is
            // shared by seven columns with integer division: 1080 px at density 3 gives 360 dp,
            // and (360 − 31) / 7 = 47 dp per column.
            ROWWIDTH = ((int)(size.x/dp) - ROWWIDTH_FIRST) / 7;
            FONTSIZE_LECTURE = 8;
            // Event text is very small in this mode; getRowsCount divides by ROWWIDTH − 40, only 7
            // in the example above.
            FONTSIZE_EVENT = 2;
            FONTSIZE_TIME = 5;
            FONTSIZE_PLACE = 8;
            FONTSIZE_TOP_DAY = 15;
            FONTSIZE_TOP_WEEK = 8;
            FONTSIZE_MAXLINE = 4;

            YOHAKU_KOUGI = 2;
            HEIGHT_RED_LINE_TIME = 7;

            ImageView img_week_change = root.findViewById(R.id.img_week_change);
            img_week_change.setImageDrawable(getResources().getDrawable(R.drawable.icon_dispday));
        }
    }

    /**
     * Inflates the layout, builds the loading dialog and the listeners, and asks the presenter for
     * the first load; the table itself is drawn only by contract callbacks such as createTable and
     * setCalendarLstData.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_schedule, container, false);

        //色定義
        fontColorLecture = getContext().getResources().getColor(R.color.MainColor);

        //プログレス作成
        mProgressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dialog_Alert);
        // The loading dialog is reused by showLoading and hideLoading, and touching outside it
        // does not close it.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage("読み込み中...");
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's ACTION_UP stops the dialog from being cancelled by back
                // while loading; other keys pass through.
                return (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP);
            } });

        //日付ヘッダーと本体の横スクロールを同期する
        Myscrollview jugyoScroll = root.findViewById(R.id.dayScroll_header);
        // The header and the body are separate horizontal scroll views; each copies its scrollX to
        // the other both from the custom scroll callback and on every touch event, so the day
        // labels stay above their columns.
        final Myscrollview tougoScroll = root.findViewById(R.id.mainX);
        //授業スクロールから一覧スクロール
        jugyoScroll.setScrollToBottomListener(new Myscrollview.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(Myscrollview scrollView) {
                // The header's scroll callback moves the body to the same horizontal position; the
                // body's callback below does the reverse.
                HorizontalScrollView title = root.findViewById(R.id.mainX);
                title.setScrollX(scrollView.getScrollX());
            }
        });
        jugyoScroll.setOnTouchListener(new View.OnTouchListener() {
            private int oldX;
            HorizontalScrollView title = root.findViewById(R.id.mainX);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the scroll view itself, so this listener
                // only mirrors the position.
                title.setScrollX(v.getScrollX());
                return false;
            }
        });

        //一覧スクロールから授業スクロール
        tougoScroll.setScrollToBottomListener(new Myscrollview.ScrollToBottomListener() {
            @Override
            public void onScrollToBottom(Myscrollview scrollView) {
                HorizontalScrollView scrllo = root.findViewById(R.id.dayScroll_header);
                scrllo.setScrollX(scrollView.getScrollX());
            }
        });
        tougoScroll.setOnTouchListener(new View.OnTouchListener() {
            private int oldX;
            HorizontalScrollView title = root.findViewById(R.id.dayScroll_header);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                title.setScrollX(v.getScrollX());
                return false;
            }
        });

        //バックキーを押した時、終了させない
        root.setFocusableInTouchMode(true);
        // With root focusable in touch mode, back presses that reach it are swallowed on
        // ACTION_DOWN; other keys and actions pass on.
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                else
                    return false;
            }
        });

        //リロードビュー
        pullToRefresh = (SwipeRefreshLayout) root.findViewById(R.id.pullToRefresh);
        // mPresenter must be set through setPresenter before onCreateView runs, since both this
        // refresh listener and the first load below call start() on it.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The application flag is changed before start(), so the presenter's start sees
                // the new value.
                MyHandaiApplication.setSpNotReloadSchedule(false);
                mPresenter.start();
            }
        });

        //最初のページを読み込む
        mPresenter.start();

        return root;
    }

    @Override
    public void hidePullToRefresh() {
        pullToRefresh.setRefreshing(false);
    }

    @Override
    public void setPresenter(ScheduleContract.Presenter presenter) {
        // Rejects null with a NullPointerException from Preconditions, so mPresenter is never null
        // once this has run.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    /**
     * Both methods need the dialog that onCreateView creates.
     */
    public void showLoading() {
    mProgressDialog.show();
    }
    public void hideLoading() {
    mProgressDialog.dismiss();
    }

    @Override
    public void dataNotAvailable() {
        // Shows a modal error that asks the user to log out and log in again; the OK handler is
        // empty, so pressing it only closes the dialog.
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setTitle("エラー");
        dlg.setMessage("データを取得できませんでした。ログアウトして再度ログインしてください。");
        dlg.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dlg.show();
    }

    @Override
    public void expiredCookie() {
        // Ends the host activity without touching stored state, unlike authError.
        this.getActivity().finish();
    }

    @Override
    public void authError() {
        // Marks schedule authentication as false in its own preferences file before ending the
        // activity; commit writes synchronously, so the value is stored before finish is called.
        SharedPreferences pref = MyHandaiApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences("ScheduleAuth", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ScheduleAuth", false);
        editor.commit();

        this.getActivity().finish();
    }

    /**
     * Rebuilds the static grid: the header through createTable2, the left period column, and a
     * main table of one blank event row plus six period rows of seven empty cells.
     * setCalendarLstData draws lecture content in the overlay frame, and its offsets depend on
     * these same sizes.
     */
    @Override
    public void createTable(int EVENT_HIGHT_DUM) {

        //イベントの高さ変更
        EVENT_HIGHT = EVENT_HIGHT_DUM;

        //タイトルの表を作り直す
        createTable2();

        //授業時間の表を高さを設定しながら作る
        LinearLayout titleY2 = root.findViewById(R.id.titleY2);
        // Each rebuild starts from empty containers, so repeated calls do not stack extra rows.
        titleY2.removeAllViewsInLayout();

        //dp変換
        float dp = getContext().getResources().getDisplayMetrics().density;

        // 表の縦作成
        TextView col1_1 = new TextView(getContext());
        col1_1.setBackgroundResource(R.drawable.frame_style_event);
        // EVENT_HIGHT goes to setHeight unconverted, so this blank cell spans the event band in
        // pixels.
        col1_1.setHeight(EVENT_HIGHT);
        int gaugedp = (int) (ROWWIDTH_FIRST * dp + 0.5);
        col1_1.setWidth(gaugedp);
        col1_1.setGravity(Gravity.CENTER);
        titleY2.addView(col1_1, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

        //授業時間帯を表の左側に表示
        for (int i = 1; i < 7; i++) {

            //表の高さ指定
            int APERIODHEIGHT_NEW = (int) (APERIODHEIGHT * dp + 0.5);
            // Each period's height is split into a start-time cell and an end-time cell of one
            // fifth each and a period-number cell taking the rest, so the three sum exactly to the
            // period: at density 2, 178 px becomes 35 + 108 + 35.
            int height_scole = APERIODHEIGHT_NEW / 5;
            //時間の取得
            LecturePeriodInfo info = new LecturePeriodInfo();
            // Start and end times come from LecturePeriodInfo for periods 1 to 6.
            String sHour = info.getlecturePeriodStartTimeString(i);
            String eHour = info.getlecturePeriodEndTimeString(i);

            //開始時間
            TextView col1_1_time = new TextView(getContext());
            col1_1_time.setText(sHour);
            col1_1_time.setBackgroundResource(R.drawable.frame_style_top);
            col1_1_time.setHeight(height_scole);
            gaugedp = (int) (ROWWIDTH_FIRST * dp + 0.5);
            col1_1_time.setWidth(gaugedp);
            col1_1_time.setGravity(Gravity.CENTER);
            col1_1_time.setTextSize(10);
            titleY2.addView(col1_1_time, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

            //時限
            TextView col1_1_jigen = new TextView(getContext());
            col1_1_jigen.setText(String.valueOf(i));
            col1_1_jigen.setBackgroundResource(R.drawable.frame_style_center);
            col1_1_jigen.setHeight(APERIODHEIGHT_NEW - height_scole - height_scole);
            col1_1_jigen.setTextColor(fontColorLecture);
            col1_1_jigen.setTypeface(Typeface.DEFAULT_BOLD);
            gaugedp = (int) (ROWWIDTH_FIRST * dp + 0.5);
            col1_1_jigen.setWidth(gaugedp);
            col1_1_jigen.setGravity(Gravity.CENTER);
            titleY2.addView(col1_1_jigen, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));


            //終了時間
            TextView col1_1_time2 = new TextView(getContext());
            col1_1_time2.setText(eHour);
            col1_1_time2.setBackgroundResource(R.drawable.dotted_line_down);
            col1_1_time2.setHeight(height_scole);
            gaugedp = (int) (ROWWIDTH_FIRST * dp + 0.5);
            col1_1_time2.setWidth(gaugedp);
            col1_1_time2.setGravity(Gravity.CENTER);
            col1_1_time2.setTextSize(10);
            titleY2.addView(col1_1_time2, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        }


        // 表全体を作る-----------------------------------------------------------------------

        TableLayout mainTable = (TableLayout) root.findViewById(R.id.mainTable);
        mainTable.removeAllViewsInLayout();

        //1週間の日付を表示する行

        TableRow col2 = new TableRow(getContext());
        // The first row holds seven blank cells of EVENT_HIGHT forming the event band; the first
        // column is today and gets today's border throughout.
        mainTable.addView(col2, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        //7つを作る
        for (int i = 1; i < 8; i++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, 0);

            LinearLayout col2_1 = new LinearLayout(getContext());
            col2_1.setOrientation(LinearLayout.HORIZONTAL);

            //表の横枠
            if (i == 1) {
                col2_1.setBackgroundResource(R.drawable.dotted_line_today);
            } else {
                col2_1.setBackgroundResource(R.drawable.dotted_line_event);
            }

            // Column views get ids 1 to 7.
            col2_1.setId(i);

            //曜日の枠
            TextView col2_1_youbi = new TextView(getContext());
            col2_1_youbi.setTextSize(20);
            gaugedp = (int) (ROWWIDTH * dp + 0.5);
            col2_1_youbi.setWidth(gaugedp);
            col2_1_youbi.setTextColor(0xFF0000FF);
            col2_1_youbi.setHeight(EVENT_HIGHT);
            col2_1_youbi.setGravity(Gravity.CENTER);
            col2_1.addView(col2_1_youbi, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

            //1週間の列を追加していく
            col2.addView(col2_1);
        }

        //講義の時間ごとに縦に作る（６個分）
        for (int i = 0; i < 6; i++) {


            //週の行を追加
            TableRow col3_1 = new TableRow(getContext());
            // Six rows of seven empty cells form the period grid; their dp sizes match those used
            // to place lectures in the overlay, and the first column again carries today's border.
            mainTable.addView(col3_1, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

            //1週間の列を作る
            for (int h = 0; h < 7; h++) {
                TextView col3_1_date = new TextView(getContext());
                col3_1_date.setText("");

                if (h == 0) {
                    col3_1_date.setBackgroundResource(R.drawable.dotted_line_today);
                } else {
                    col3_1_date.setBackgroundResource(R.drawable.dotted_line);
                }

                col3_1_date.setHeight((int) (APERIODHEIGHT * dp + 0.5));
                col3_1_date.setWidth((int) (ROWWIDTH * dp + 0.5));
                col3_1_date.setGravity(Gravity.CENTER);
                col3_1.addView(col3_1_date);
            }
        }

    }


    /**
     * Writes today's date as MM.dd and its Japanese weekday name into the header text views.
     */
    @Override
    public void setDateTxt(){

        //時刻表示
        SimpleDateFormat sdfJ = new SimpleDateFormat("MM.dd");
        Calendar c = Calendar.getInstance();
        String hhmmJ = sdfJ.format(c.getTime());
        TextView dateTxt = (TextView) root.findViewById(R.id.dateTxt);
        dateTxt.setText(hhmmJ);

        //曜日の名前取得
        TextView WeekTxt = (TextView) root.findViewById(R.id.WeekTxt);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.MONTH is passed as is (0-based) here and in createTable2, whereas
        // setCalendarLstData adds one.
        ScheduleDateInfo info = new ScheduleDateInfo(year, month, day, dayOfWeek);
        String weekName = info.getweekdayJapanes();
        WeekTxt.setText(weekName);

    }

    /**
     * Builds the two-row date header for today and the next six days: day numbers on the first row
     * and English weekday names on the second, each cell ROWWIDTH wide so it sits over its grid
     * column.
     */
    public void createTable2() {

        //dp変換
        float dp = getContext().getResources().getDisplayMetrics().density;

        // 日付と授業回数の二段のタイトル行を作る//////////////////////////

        //dayheader-----------------------------------------------------------------------
        RelativeLayout dayHeader_blank = root.findViewById(R.id.dayHeaderBlank);
        TextView col5 = new TextView(getContext());
        col5.setBackgroundResource(R.drawable.frame_style);
        // The corner cell spans both header rows, 2 × DAYHEIGHT, and has the left column's width.
        int heightdp_new = (int) (DAYHEIGHT * 2 * dp + 0.5);
        col5.setHeight(heightdp_new);
        int gauge = (int) (ROWWIDTH_FIRST * dp + 0.5);
        col5.setWidth(gauge);
        col5.setGravity(Gravity.CENTER);
        // The corner is cleared before adding, so rebuilding leaves a single cell.
        dayHeader_blank.removeAllViewsInLayout();
        dayHeader_blank.addView(col5, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));


        //タイトルの表を作る
        TableLayout dayHeader = root.findViewById(R.id.dayHeader);
        dayHeader.removeAllViewsInLayout();

        TableRow col2_day = new TableRow(getContext());
        dayHeader.addView(col2_day, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        //7つを作る

        for (int i = 1; i < 8; i++) {
            Calendar date = Calendar.getInstance();
            //曜日の問題の対応
            date.add(Calendar.DATE, i - 1);
            int day = date.get(Calendar.DATE);

            //日付のテキストボックス
            TextView col2_day_date = new TextView(getContext());
            col2_day_date.setTextSize(FONTSIZE_TOP_DAY);
            col2_day_date.setText(String.valueOf(day));

            //表の横枠
            if (i == 1) {
                col2_day_date.setBackgroundResource(R.drawable.dotted_line_top2_today);
            } else {
                col2_day_date.setBackgroundResource(R.drawable.dotted_line_top2);
            }

            int heightdp_new_header = (int) (DAYHEIGHT * dp + 0.5);
            col2_day_date.setHeight(heightdp_new_header);
            int gaugedp = (int) (ROWWIDTH * dp + 0.5);
            col2_day_date.setWidth(gaugedp);

            col2_day_date.setTextColor(fontColorLecture);
            col2_day_date.setGravity(Gravity.CENTER);
            col2_day.addView(col2_day_date);
        }


        //2段目-----------------------------------------------------------------------

        TableRow col2_week = new TableRow(getContext());
        dayHeader.addView(col2_week, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        //7つを作る
        for (int i = 1; i < 8; i++) {
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, i - 1);
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);

            int day = date.get(Calendar.DATE);
            int dayOfWeek = date.get(Calendar.DAY_OF_WEEK);
            ScheduleDateInfo info = new ScheduleDateInfo(year, month, day, dayOfWeek);
            String weeythTitle = info.getweekdayEnglish();

            //授業回数の列を作る
            TextView col2_day_week = new TextView(getContext());
            col2_day_week.setText(weeythTitle);
            col2_day_week.setTextSize(FONTSIZE_TOP_WEEK);

            //表の横枠
            if (i == 1) {
                col2_day_week.setBackgroundResource(R.drawable.dotted_line_down_today);
            } else {
                col2_day_week.setBackgroundResource(R.drawable.dotted_line_down);
            }

            int height_date = (int) (DAYHEIGHT * dp + 0.5);
            col2_day_week.setHeight(height_date);
            int gaugedp = (int) (ROWWIDTH * dp + 0.5);
            col2_day_week.setWidth(gaugedp);
            col2_day_week.setTextColor(fontColorLecture);
            col2_day_week.setGravity(Gravity.CENTER);
            col2_week.addView(col2_day_week);
        }
    }

    /**
     * Draws one data set into the overlay frame and the cancellation list and returns the event
     * band height it used. It walks every day from today up to one month ahead, draws lectures
     * only for days that fall in the seven shown columns, and places each view with absolute
     * margins built from ROWWIDTH, APERIODHEIGHT and the band height, so setSceduleSettei must
     * have run first.
     */
    @Override
    public int setCalendarLstData(ScheduleDataModel KougiList) {

        // Cached first so a later toggle or tabSelect can redraw with the same data.
        KOUGI_DATA = KougiList;

        // FrameLayoutの取得
        FrameLayout frame = (FrameLayout) root.findViewById(R.id.frame);
        frame.removeAllViewsInLayout();

        //キャンセル情報のクリア
        LinearLayout layauto_cancellationList = (LinearLayout) this.root.findViewById(R.id.layauto_cancellation);
        // Removes every list entry except the first child, which survives redraws; without this,
        // entries from an earlier call would repeat.
        layauto_cancellationList.removeViewsInLayout(1, layauto_cancellationList.getChildCount()-1);

        //イベント欄の高さ
        int EVENT_HIGHT_HENKO = getEventHeight(KougiList);

        // 日付セットの作成
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal = Calendar.getInstance();
        String startDate = sdf.format(cal.getTime());

        // Formatting and then parsing as yyyy/MM/dd drops the time of day, so mindate is today at
        // midnight.
        Date mindate = toDate(startDate);

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(mindate);
        // The loop stops before the same day next month; Calendar clamps short months, so the 31st
        // moves to the last day of the following month.
        maxCal.add(Calendar.MONTH,1);
        Date maxDate = maxCal.getTime();

        int eindex = 0;

        //mindate～maxDate
        while (mindate.before(maxDate)) {

            //取得している日付データから時間割を作成
            // 日付セットの作成
            Calendar calNew = Calendar.getInstance();
            // A fresh Calendar is made per day, and mindate is replaced by a new Date at the end
            // of the loop, so each listener keeps the date it was given.
            calNew.setTime(mindate);

            //日付指定
            int datestring = calNew.get(Calendar.DATE);
            // Calendar months are 0-based, so one is added before querying the data model and for
            // the list text.
            int monthstring = calNew.get(Calendar.MONTH) + 1;
            int yearstring = calNew.get(Calendar.YEAR);

            //その日の授業を取得する
            Lecture[] Lect = KougiList.getLecturesPerDay(yearstring, monthstring, datestring);

            // A null result means no lectures that day, and nothing is drawn for it.
            if (Lect != null) {
                //日付毎
                for (int i = 0; i < Lect.length; i++) {

                    Lecture lect = Lect[i];
                    int lecturePeriod = lect.getPeriod();

                    //日付が1週間表の日付範囲内であれば
                    Calendar calNow7 = Calendar.getInstance();
                    // getListDay advances the calendar it receives, so a new one is taken for each
                    // lecture; the match is by day-of-month only, and seven consecutive days never
                    // share one, so a date maps to at most one column.
                    int param = getListDay(calNow7, datestring);

                    if (param != -1) {
                        //クラス作成（クリックに合わせてテンプレ）
                        class ListenerWithParam implements View.OnClickListener {
                            /**
                             * Local click listener that carries one lecture's date, title, place
                             * and period; setTitle fills them and returns this so it can be built
                             * inline, and onClick opens ScheduleDialog with those values and this
                             * fragment as its target.
                             */
                            private Date mDate;
                            private String mTitle;
                            private String mPlace;
                            private int mPeriod;

                            public ListenerWithParam setTitle(Date date, String title, String place,Integer period) {
                                mDate = date;
                                mTitle = title;
                                mPlace = place;
                                mPeriod = period;
                                return this;
                            }

                            @Override
                            public void onClick(View v) {
                                // getActivity() is called at click time, so the fragment must
                                // still be attached when the user taps.
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

                                ScheduleDialog myDialog = ScheduleDialog.newInstance();
                                myDialog.setTargetFragment(ScheduleFragment.this, 0);
                                myDialog.setData(mDate, mTitle, mPlace, mPeriod);
                                myDialog.show(fragmentManager, "MyDialog");
                            }
                        }
                        ;

                        //授業を右上に書く ---------------------------------------------------------------------------------------------------------------
                        String title = lect.getTitle();

                        TextView tv3 = new TextView(getContext());
                        tv3.setEllipsize(TextUtils.TruncateAt.END);
                        // The category label is put in front of the title, both in the cell and in
                        // the text the dialog receives.
                        tv3.setText(lect.getmKubun() + title);
                        tv3.setBackgroundColor(Color.parseColor("#ffffff"));
                        tv3.setClickable(true);
                        tv3.setTextColor(fontColorLecture);

                        //フレームレイアウトのタイトル・場所の微調整
                        tv3.setPadding(pxFromDp(YOHAKU_KOUGI, getContext()), pxFromDp(YOHAKU_KOUGI, getContext()), pxFromDp(YOHAKU_KOUGI, getContext()), pxFromDp(0, getContext()));
                        // Title cells have YOHAKU_KOUGI dp padding on three sides and none at the
                        // bottom, and are cut to FONTSIZE_MAXLINE lines with an end ellipsis.
                        tv3.setTextSize(FONTSIZE_LECTURE);
                        tv3.setTypeface(Typeface.DEFAULT_BOLD);

                        tv3.setMaxLines(FONTSIZE_MAXLINE);

                        tv3.setOnClickListener(new ListenerWithParam().setTitle(mindate, lect.getmKubun() + title, lect.getmPlace(), lect.getPeriod()));

                        // Cell position: left = (ROWWIDTH × column + 1) dp, top = band height +
                        // APERIODHEIGHT × (period − 1) dp, size (ROWWIDTH − 1) × (APERIODHEIGHT −
                        // 2) dp. At density 2 in the 149 dp mode, column 2 and period 3 give left
                        // 598 px, top 120 + 356 = 476 px and a size of 296 × 174 px.
                        int place_group = lecturePeriod - 1;
                        double plaxdisplace_heighttv3_group = APERIODHEIGHT * place_group;
                        int place_group2 = pxFromDp(plaxdisplace_heighttv3_group, getContext());
                        int Y1 = pxFromDp(ROWWIDTH - 1, getContext());
                        int Y2 = pxFromDp(APERIODHEIGHT - 2, getContext());
                        int plaxdisplaceY1 = EVENT_HIGHT_HENKO;
                        int col_width = pxFromDp((int) (ROWWIDTH * param + 1), getContext());
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(Y1, Y2);
                        params2.setMargins(col_width, plaxdisplaceY1 + place_group2, 0, 0);
                        frame.addView(tv3, params2);

                        //授業の場所を右下に書く--------------------------------------------------------------------------------------------------------
                        int width2 = pxFromDp(ROWWIDTH - 20, getContext());
                        // The place label is ROWWIDTH − 20 dp by 20 dp, and these sizes are passed
                        // to AutoResizeTextView.
                        int height2 = pxFromDp(20, getContext());
                        TextView tv33 = new AutoResizeTextView(getContext(), width2, height2);
                        tv33.setText(lect.getmPlace());
                        tv33.setTextSize(FONTSIZE_PLACE);
                        tv33.setBackgroundColor(Color.argb(60, 100, 100, 100));
                        tv33.setBackgroundResource(R.drawable.frame_place_min_style);
                        tv33.setClickable(true);
                        tv33.setTypeface(Typeface.DEFAULT_BOLD);
                        tv33.setTextColor(fontColorLecture);
                        tv33.setGravity(Gravity.CENTER);
                        tv33.setOnClickListener(new ListenerWithParam().setTitle(mindate, lect.getmKubun() + title, lect.getmPlace(),lect.getPeriod()));

                        int pxHeight = pxFromDp(40 + 20, getContext());
                        int place_group3 = lecturePeriod - 1;
                        double plaxdisplace_height3_group3 = APERIODHEIGHT * place_group3;
                        int place_group33 = pxFromDp(plaxdisplace_height3_group3, getContext());
                        int Y13 = pxFromDp(ROWWIDTH - 20, getContext());
                        int Y23 = pxFromDp(20, getContext());
                        // The label sits 60 dp below the period top and 10 dp in from the column
                        // edge, inside the same cell as the title.
                        int plaxdisplaceY13 = pxHeight + EVENT_HIGHT_HENKO;
                        int plaxdisplaceXt3 = pxFromDp((int) (ROWWIDTH * param + 10), getContext());
                        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(Y13, Y23);
                        params3.setMargins(plaxdisplaceXt3, plaxdisplaceY13 + place_group33, 0, 0);
                        frame.addView(tv33, params3);

                        //キャンセル情報に追加して　休講を授業の欄一杯に描画する
                        if (lect.getmKubun().equals("【補講】") || lect.getmKubun().equals("【休講】") || lect.getmKubun().equals("【教室変更】")) {


                            //キャンセルリストのスクロールに追加する
                            eindex = eindex + 1;
                            // Reached only for lectures whose category equals one of three exact
                            // labels; eindex counts them, and when it stays at zero the list and
                            // its icon are hidden after the loop.
                            LinearLayout layauto_cancellation = (LinearLayout) this.root.findViewById(R.id.layauto_cancellation);

                            //dp変換
                            float dp = getContext().getResources().getDisplayMetrics().density;

                            //縦の親作る
                            LinearLayout layauto_cancellation_body = new LinearLayout(getContext());
                            layauto_cancellation_body.setOrientation(LinearLayout.VERTICAL);
                            layauto_cancellation_body.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            //時間を取得
                            LecturePeriodInfo info_view = new LecturePeriodInfo();
                            String sHour = info_view.getlecturePeriodStartTimeString(lect.getPeriod());
                            String eHour = info_view.getlecturePeriodEndTimeString(lect.getPeriod());

                            //日付時間挿入
                            TextView tv = new TextView(getContext());
                            tv.setBackgroundResource(R.drawable.frame_style);
                            tv.setGravity(Gravity.CENTER);
                            // The entry header reads year.month.day followed by the period's start
                            // and end times, with the month 1-based and no zero padding, since
                            // these are plain ints.
                            tv.setText(yearstring + "." + monthstring + "." + datestring + " " + sHour + "-" + eHour);
                            tv.setBackgroundColor(Color.argb(0, 0, 0, 0));
                            tv.setTextSize(12);
                            tv.setPadding(pxFromDp(10, getContext()), pxFromDp(5, getContext()), pxFromDp(5, getContext()), pxFromDp(0, getContext()));
                            tv.setTextColor(Color.parseColor("#000000"));

                            layauto_cancellation_body.addView(tv, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));


                            //列を左右に並べる
                            LinearLayout content1 = new LinearLayout(getContext());
                            content1.setOrientation(LinearLayout.HORIZONTAL);
                            content1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            //タイトル
                            TextView tv_left = new TextView(getContext());
                            tv_left.setBackgroundResource(R.drawable.frame_style);
                            tv_left.setWidth(pxFromDp(230, getContext()));
                            tv_left.setHeight(pxFromDp(25, getContext()));
                            tv_left.setGravity(Gravity.LEFT);
                            tv_left.setEllipsize(TextUtils.TruncateAt.END);
                            tv_left.setText(lect.getmKubun() + lect.getTitle());
                            tv_left.setBackgroundColor(Color.argb(0, 0, 0, 0));
                            tv_left.setPadding(pxFromDp(10, getContext()), pxFromDp(5, getContext()), pxFromDp(5, getContext()), pxFromDp(0, getContext()));
                            tv_left.setTextSize(15);
                            tv_left.setTextColor(Color.parseColor("#000000"));
                            tv_left.setTypeface(Typeface.DEFAULT_BOLD);
                            //横スクロール
                            tv_left.setHorizontallyScrolling(true);
                            tv_left.setSingleLine(true);

                            content1.addView(tv_left, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

                            //余白
                            View view = new View(getContext());
                            // A zero-height spacer with weight 1 takes the leftover width and
                            // pushes the place label to the right end of the row.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                            layoutParams.weight = 1; //重み 1
                            layoutParams.height = 0; //高さ 0.  高さ指定を設けることができなくなる。
                            content1.addView(view, layoutParams); //実際に全体に紐づけ

                            //場所
                            TextView tv_right = new AutoResizeTextView(getContext());
                            tv_right.setWidth(pxFromDp(130, getContext()));
                            tv_right.setHeight(pxFromDp(18, getContext()));
                            tv_right.setText(lect.getmPlace());
                            tv_right.setGravity(Gravity.BOTTOM);
                            tv_right.setBackgroundResource(R.drawable.frame_place_style);

                            content1.addView(tv_right, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

                            layauto_cancellation_body.addView(content1, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));


                            //追加
                            layauto_cancellation.addView(layauto_cancellation_body, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));


                            //休講のときは授業の欄を暗くして休講と表示
                            if (lect.getmKubun().equals("【休講】")) {
                                // Only the cancelled category gets an overlay: a dark, clickable
                                // cell added after the title and place views so it covers them, at
                                // the title's top but a full ROWWIDTH wide; tapping it opens the
                                // same dialog.
                                TextView tv2 = new TextView(getContext());
                                tv2.setText(lect.getmKubun());
                                tv2.setTextSize(FONTSIZE_LECTURE);
                                tv2.setBackgroundColor(Color.argb(175, 0, 0, 0));
                                tv2.setClickable(true);
                                tv2.setTextColor(Color.WHITE);
                                tv2.setGravity(Gravity.CENTER);
                                String title1 = lect.getTitle();

                                tv2.setOnClickListener(new ListenerWithParam().setTitle(mindate, lect.getmKubun() + title1, lect.getmPlace(),lect.getPeriod()));

                                int X1 = pxFromDp(ROWWIDTH, getContext());
                                int Y11 = pxFromDp(APERIODHEIGHT - 2, getContext());
                                int plaxdisplaceX1 = pxFromDp((int) (ROWWIDTH * param + 1), getContext());
                                int plaxdisplaceY1_1 = EVENT_HIGHT_HENKO;
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(X1, Y11);
                                // place_group2 is reused from the title cell, so the overlay's
                                // vertical offset always equals the title's.
                                params.setMargins(plaxdisplaceX1, plaxdisplaceY1_1 + place_group2, 0, 0);
                                frame.addView(tv2, params);
                            }
                        }
                    }
                }

            }

            //予定の表示----------------------------------------------------------------

            //その日の予定を取得する
            Event[] EventItem = KougiList.getEventsPerDay(yearstring, monthstring, datestring);

            // Events are handled for every day in the month range that has data; each day's titles
            // become one text view in the event band, at the column getListDay gives.
            if (EventItem != null) {
                //日付毎
                String EventTitleListdum = "";

                //日付毎のデータを全て続ける 内部ループ
                for (int e = 0; e < EventItem.length; e++) {
                    // Titles are joined with newlines, and the first gets no leading newline.
                    Event evet = EventItem[e];
                    String titleDumItem = evet.getTitle();
                    if (EventTitleListdum == "") {
                        EventTitleListdum = EventTitleListdum + titleDumItem;
                    } else {
                        EventTitleListdum = EventTitleListdum + "\n" + titleDumItem;
                    }
                }

                //TextViewを使って割り当て
                TextView dumTx = new AutoResizeTextView(getContext());
                // The view is ROWWIDTH wide and exactly the band height, with 5 dp side and 2 dp
                // vertical padding; its top margin of 0 places it in the band above the period
                // grid.
                dumTx.setText(EventTitleListdum);
                dumTx.setTextSize(FONTSIZE_EVENT);
                dumTx.setTextColor(Color.parseColor("#000000"));

                //Y軸の設定dp変換
                int dumtxdp = pxFromDp(ROWWIDTH, getContext());
                dumTx.setWidth(dumtxdp);

                //イベントの高さに合わせる
                dumTx.setHeight(EVENT_HIGHT_HENKO);

                //余白を内部で広く
                dumTx.setPadding(pxFromDp(5, getContext()), pxFromDp(2, getContext()), pxFromDp(5, getContext()), pxFromDp(2, getContext()));

                //ここは変わらない
                Calendar calNowItem = Calendar.getInstance();
                // A fresh Calendar is needed again because getListDay advances it; the left margin
                // is ROWWIDTH × column dp, without the +1 the lecture cells use.
                int paramItem = getListDay(calNowItem, datestring);
                int space = ROWWIDTH;
                int reX = pxFromDp(space * paramItem, getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(reX, 0, 0, 0);

                frame.addView(dumTx, params);
            }
            //日付を進める
            calNew.add(Calendar.DATE, 1);
            mindate = calNew.getTime();
        }


        // With no category-marked lectures, both the cancellation list and its toggle icon are
        // hidden.
        if(eindex < 1){

            LinearLayout layauto_cancellation = (LinearLayout) this.root.findViewById(R.id.layauto_cancellation);
            ImageView img_canceled_change = root.findViewById(R.id.img_canceled_change);
            layauto_cancellation.setVisibility(View.GONE);
            img_canceled_change.setVisibility(View.GONE);
        }

        // 現在地ラインを追加
        TextView timeline = new TextView(getContext());
        timeline.setBackgroundColor(Color.parseColor("#FFFF0000"));
        int yyy2 = (int) getTimeHeight();
        // The red line's top is the band height plus getTimeHeight() dp, truncated to whole dp
        // first: at 14:00 and density 2 that is 120 + 414 = 534 px. It spans all seven columns.
        double tetest = EVENT_HIGHT_HENKO + pxFromDp(yyy2, getContext());
        int width = pxFromDp(ROWWIDTH, getContext()) * 7;
        int height = pxFromDp(2, getContext());
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(width, height);
        params3.setMargins(0, (int) tetest, 0, 0);
        frame.addView(timeline, params3);

        //時間を追加----------------------------------------------------------

        //時刻表示
        SimpleDateFormat sdfJTime = new SimpleDateFormat("MM/dd HH:mm");
        Calendar cTime = Calendar.getInstance();
        String hhmmJTime = sdfJTime.format(cTime.getTime());
        int widthTimeLine = pxFromDp(ROWWIDTH, getContext()) * 7;
        // The time label is one tenth of the seven-column width and HEIGHT_RED_LINE_TIME dp tall:
        // at density 2 in the 149 dp mode, 7 × 298 = 2086 px gives 208 px.
        Integer timeleft = widthTimeLine / 10;
        Integer timetop = pxFromDp(HEIGHT_RED_LINE_TIME, getContext());
        //テキストボックス
        TextView timeTxt = new TextView(getContext());
        timeTxt.setText(hhmmJTime);
        timeTxt.setTextSize(FONTSIZE_TIME);
        timeTxt.setTextColor(Color.parseColor("#FFFFFF"));
        timeTxt.setBackgroundColor(Color.parseColor("#FFFF0000"));
        timeTxt.setWidth(timeleft);
        timeTxt.setHeight(timetop);
        timeTxt.setPadding(pxFromDp(0, getContext()), pxFromDp(0, getContext()), pxFromDp(0, getContext()), pxFromDp(0, getContext()));
        timeTxt.setGravity(Gravity.CENTER);

        //レイアウトの追加
        int widthWeek = pxFromDp(ROWWIDTH, getContext());
        FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(timeleft, timetop);
        // The label is centred within the first column, (298 − 208) / 2 = 45 px in that example,
        // and centred vertically on the red line by subtracting half its height.
        params4.setMargins((widthWeek-timeleft)/2, (int) tetest - timetop / 2, 0, 0);
        frame.addView(timeTxt, params4);

        // Runs only while scrool_hight is 0; the stored value is the line's offset, so later calls
        // skip this block unless that offset was 0.
        if(scrool_hight == 0) {
            final ScrollView MainY2_scroll_tate = (ScrollView) root.findViewById(R.id.scroll_tate_id);
            MainY2_scroll_tate.fullScroll(View.FOCUS_DOWN); //ScrollViewを一番下までスクロールさせる
            scrool_hight = (int)tetest;

            // setScrollY is posted so it runs after the new views are laid out; fullScroll alone
            // would leave the view at the bottom.
            MainY2_scroll_tate.post(new Runnable() {
                @Override
                public void run() {
                    MainY2_scroll_tate.setScrollY(scrool_hight);
                }
            });
        }

        Log.d("★★ScheduleFragment★★","eventHeight");

        // Returns the band height actually used, the constant from getEventHeight.
        return EVENT_HIGHT_HENKO;
    }

    /**
     * Turns the current time into a vertical offset in dp from the first period's top, at about
     * one dp per minute with breaks removed. Minutes since midnight are clamped, reduced by the
     * break minutes already passed plus one per finished period, and then 531 is subtracted.
     * Period starts land at −1, 88, 177, 266, 355 and 444, close to multiples of APERIODHEIGHT.
     */
    public double getTimeHeight() {
        //時刻表示
        SimpleDateFormat sdfJ = new SimpleDateFormat("HH:mm");
        Calendar c = Calendar.getInstance();
        String hhmmHeight = sdfJ.format(c.getTime());
        //時間の数字を文字で取得
        String HourTime = hhmmHeight.substring(0, 2);
        String MinTime = hhmmHeight.substring(hhmmHeight.length() - 2);
        double todayTime = (double) Integer.parseInt(HourTime) * 60 + Integer.parseInt(MinTime);

        //1時限の開始前だったら
        if (todayTime < (8 * 60 + 50)) {
            // Before 8:50 the time is pinned to 8:50, which gives −1.
            todayTime = 8 * 60 + 50;
        }
        //1時限目の時間帯
        if ((10 * 60 + 20) > todayTime && todayTime >= (8 * 60 + 50)) {
            int dummm = 0;
            // Nothing is subtracted during the first period.
            todayTime = todayTime - dummm;
        }

        //10分休み
        if ((10 * 60 + 30) > todayTime && todayTime >= (10 * 60 + 20)) {
            // Inside a break the value is pinned to the break's start, so the line waits at the
            // end of the period before it.
            todayTime = (10 * 60 + 20);
        }

        //2時限
        if ((12 * 60 + 00) > todayTime && todayTime >= (10 * 60 + 30)) {
            // The branches run in order, and each shifted value falls below the ranges tested
            // after it, so no value is shifted twice: 11:00 becomes 660 − 11 = 649 and returns
            // 118.
            todayTime = todayTime - 10 - 1;
        }

        //昼休み
        if ((13 * 60 + 30) > todayTime && todayTime >= (12 * 60 + 00)) {
            // Lunch, 12:00 to 13:30, is pinned to 709, which returns 178, the end of period 2.
            todayTime = ((12 * 60 + 00) - 10 - 1);
        }

        //3時限
        if ((15 * 60 + 00) > todayTime && todayTime >= (13 * 60 + 30)) {
            // For example, 14:00 becomes 840 − 102 = 738 and returns 207.
            todayTime = todayTime - 100 - 2;
        }

        //休憩3
        if ((15 * 60 + 10) > todayTime && todayTime >= (15 * 60 + 00)) {
            todayTime = ((15 * 60 + 00) - 100 - 2);
        }

        //4時限
        if ((16 * 60 + 40) > todayTime && todayTime >= (15 * 60 + 10)) {
            todayTime = todayTime - 110 - 3;
        }


        //休憩4
        if ((16 * 60 + 50) > todayTime && todayTime >= (16 * 60 + 40)) {
            todayTime = ((16 * 60 + 40) - 110 - 3);
        }

        //5時限
        if ((18 * 60 + 20) > todayTime && todayTime >= (16 * 60 + 50)) {
            todayTime = todayTime - 120 - 4;
        }


        //休憩
        if ((18 * 60 + 30) > todayTime && todayTime >= (18 * 60 + 20)) {
            todayTime = ((18 * 60 + 20) - 120 - 4);
        }

        //6時限
        if ((20 * 60 + 00) > todayTime && todayTime >= (18 * 60 + 30)) {
            todayTime = todayTime - 130 - 5;
        }

        //それ以上の時間だった場合
        if ((20 * 60 + 00) <= todayTime) {
            // From 20:00 on the value becomes −130 and the method returns −661, which puts the red
            // line far above the grid.
            todayTime = -130;
        }

        // getTimeHeightStart is 530, so 531 is subtracted in total.
        double fixTime = todayTime - getTimeHeightStart() - 1;
        return fixTime;
    }

    /**
     * Minutes from midnight to 8:50: 8 × 60 + 50 = 530.
     */
    public int getTimeHeightStart() {
        //時刻表示
        String HourTime = "08";
        String MinTime = "08:50".substring(3);
        int StartTime = Integer.parseInt(HourTime) * 60 + Integer.parseInt(MinTime);
        return StartTime;
    }

    /**
     * Estimates how many lines an event title needs: the Paint text width at FONTSIZE_EVENT pixels
     * divided by ROWWIDTH − 40, rounded up. An empty title gives 0, and ROWWIDTH must exceed 40
     * for the divisor to be positive.
     */
    public double getRowsCount(String getTitle) {
        Paint p = new Paint();
        p.setTextSize(FONTSIZE_EVENT);
        p.setAntiAlias(true);
        return Math.ceil(p.measureText(getTitle) / (ROWWIDTH - 40));
    }

    /**
     * Computes a band height from the data: for each of the seven shown days it sums getRowsCount
     * over that day's events, takes the largest sum, and converts at EVENTROW_HEIGHT dp per line.
     */
    public int getEventHeight2(ScheduleDataModel KougiData) {
        //予定の表示----------------------------------------------------------------

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
        Calendar cal2 = Calendar.getInstance();
        String startDate = sdf2.format(cal2.getTime());

        //今日から1か月後の日付になったら止める
        Date mindate = toDate(startDate);

        Calendar maxCal = Calendar.getInstance();
        maxCal.setTime(mindate);
        maxCal.add(Calendar.MONTH,1);
        Date maxDate = maxCal.getTime();

        int EventItemhiegth = 0;

        //mindate～maxDate
        while (mindate.before(maxDate)) {

            //取得している日付データから時間割を作成
            // 日付セットの作成
            Calendar calItem = Calendar.getInstance();
            calItem.setTime(mindate);

            //日付指定
            int datestingEvent = calItem.get(Calendar.DATE);
            int monthstringEvent = calItem.get(Calendar.MONTH) + 1;
            int yearstringEvent = calItem.get(Calendar.YEAR);

            //1週間の日付だけを取得して処理する
            //ここは変わらない
            Calendar calNowItem = Calendar.getInstance();
            // Days outside the seven columns get −1 and are skipped.
            int paramItem = getListDay(calNowItem, datestingEvent);

            if (paramItem != -1) {
                //その日の予定を取得する
                Event[] EventItem = KougiData.getEventsPerDay(yearstringEvent, monthstringEvent, datestingEvent);

                if (EventItem != null) {
                    //日付毎

                    int event_rows_count_sum = 0;

                    //日付毎のデータを全て続ける 内部ループ
                    for (int e = 0; e < EventItem.length; e++) {
                        Event evet = EventItem[e];
                        int event_rows_count = (int) getRowsCount(evet.getTitle());
                        event_rows_count_sum = event_rows_count_sum + event_rows_count;
                    }

                    // Keeps the largest daily line count seen so far.
                    if (EventItemhiegth <= event_rows_count_sum) {
                        EventItemhiegth = event_rows_count_sum;
                    }

                }
            }
            //日付を進める
            calItem.add(Calendar.DATE, 1);
            mindate = calItem.getTime();
        }

        // At density 3, 16 dp is 48 px: 5 lines give 240 px, returned as 260; 3 lines give 144 px,
        // not above 185, so 185 is returned.
        int event_hight = EventItemhiegth * pxFromDp(EVENTROW_HEIGHT, getContext());
        if (MINEVENTROW_HEIGHT >= event_hight) {
            return MINEVENTROW_HEIGHT;
        } else {
            return event_hight + 20;
        }
    }

    /**
     * Parses a yyyy/MM/dd string and returns null when parsing fails.
     */
    public static Date toDate(String str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = sdf.parse(str);
        } catch (ParseException e) {
            return date;
        }
        return date;
    }

    //DPからPXへの変換
    public static int pxFromDp(double dp, Context context) {
        // Adding 0.5 before truncating rounds positive values: 89 dp at density 2.625 is 233.625 +
        // 0.5, giving 234 px. Negative inputs truncate toward zero instead, so −2 px becomes −1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    //今日から何日目かを返す。1週間以内でなければ-1
    private int getListDay(Calendar cal1, int today_bi2) {
        // Returns the column 0 to 6 whose date, counting from the calendar's current day, has the
        // given day-of-month, or −1 when none does. It moves the passed calendar forward six days,
        // so callers must not reuse it. On the 30th of a 30-day month, day 2 returns 2.
        int angle = -1;

        if (today_bi2 == cal1.get(Calendar.DATE)) {
            angle = 0;
        }

        cal1.add(Calendar.DATE, 1);
        if (today_bi2 == cal1.get(Calendar.DATE)) {
            angle = 1;
        }

        cal1.add(Calendar.DATE, 1);
        if (today_bi2 == cal1.get(Calendar.DATE)) {

            angle = 2;
        }

        cal1.add(Calendar.DATE, 1);
        if (today_bi2 == cal1.get(Calendar.DATE)) {

            angle = 3;
        }

        cal1.add(Calendar.DATE, 1);
        if (today_bi2 == cal1.get(Calendar.DATE)) {

            angle = 4;
        }

        cal1.add(Calendar.DATE, 1);
        if (today_bi2 == cal1.get(Calendar.DATE)) {
            angle = 5;
        }
        cal1.add(Calendar.DATE, 1);
        if (today_bi2 == cal1.get(Calendar.DATE)) {
            angle = 6;
        }

        // Later checks overwrite earlier ones, but seven consecutive days never share a
        // day-of-month, so at most one check matches.
        return angle;
    }

    /**
     * Redraws the whole table in the saved mode, with the same steps as the toggle listener but
     * without flipping the flag, and one second later checks for a pending dynamic link. prefer
     * must already be set, and onResume sets it before calling this.
     */
    public void tabSelect(){

        setSceduleSettei();
        //SharedPreferencesに保存
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString("FLG_WEEK_VIEW", FLG_WEEK_VIEW);
        editor.apply();

        // FrameLayoutの子を削除
        FrameLayout frame = (FrameLayout) root.findViewById(R.id.frame);
        frame.removeAllViewsInLayout();

        //表とデータを出す（読み込めていない時は表だけ）
        createTable(EVENT_HIGHT);
        if (KOUGI_DATA != null) {
            setCalendarLstData(KOUGI_DATA);
        }

        Log.d("★★ScheduleFragment★★","tabSelect_end");

        //ダイナミックリンクのページへ自動で飛ばす
        Handler hdr = new Handler();

        // The Handler is bound to the calling thread's looper; the delayed run may fire after the
        // fragment has left its activity, a case pageChangeForDynamicLink checks for.
        hdr.postDelayed( new Runnable() {
            public void run() {
                pageChangeForDynamicLink();
            }
        }, 1000 );
    }

    //ダイナミックリンクからのレスポンスによりページ移動をする
    private void pageChangeForDynamicLink(){
        //▼ダイナミックリンクからの呼び出しかどうか
        if( !MyHandaiApplication.getSpDynamicLink().equals("") ) {

            // A non-empty stored link is passed to the host activity, which must be a
            // SideMenuActivity or the cast fails.
            String dynamicLink = MyHandaiApplication.getSpDynamicLink();

            SideMenuActivity ma = ((SideMenuActivity) getActivity());
            // 画面から外れた後は移動しない
            if (ma != null) {
                // getActivity() is null once the fragment is detached, and then the link is left
                // unhandled.
                ma.pageChangeForDynamicLink(dynamicLink);
            }
        }
    }
}
