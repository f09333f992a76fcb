/*
 * Hosts the main tab pager: it loads the tab list, builds one TextView per tab in a horizontally
 * scrolling track, and moves an indicator under the track as the pager scrolls. The tab list is
 * loaded directly when the application's general flag is set, and otherwise only after the
 * authentication callback succeeds. PageChangeListener keeps the shown fragment in cFragment,
 * which the back key is forwarded to, and runs a per-tab reset on each selection. A deep link
 * calls pageChangeForDynamicLink, which sets chkDynamicLink and chkDynamicLinkPage so the next
 * indicator update for that page also scrolls the track to it. When a one-time-password source
 * exists, a button opens a dialog that shows the current code, counts down to the next 30-second
 * boundary and refreshes the code there.
 */
package com.example.dev.myhandi.ui.main;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.googleotp.OtpSourceException;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.example.dev.myhandi.ui.board.BoardRootFragment;
import com.example.dev.myhandi.ui.web.WebFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

// メイン画面

public class MainActivity2 extends FragmentActivity {
    /**
     * Null until the tab list is loaded in onCreate; pageChangeForDynamicLink reads it.
     */
    private List<Tab> tabs;

    /**
     * Set to 1 only by a successful pageChangeForDynamicLink, and reset to 0 by
     * updateIndicatorPosition once the indicator reaches chkDynamicLinkPage; -1 in the page field
     * means no pending target.
     */
    private int chkDynamicLink = 0;                 // ディープリンク時の動作フラグ
    public int chkDynamicLinkPage = -1;             // ディープリンク時に表示するページ
    private View mIndicator;
    /**
     * INDICATOR_OFFSET converted to pixels in setView.
     */
    private int mIndicatorOffset;
    private ViewGroup mTrack;
    private HorizontalScrollView mTrackScroller;
    private MainFragmentPagerAdapter mAdapter;
    private ViewPager pager;
    /**
     * Fragment of the page now shown; it starts as page 0 and is replaced on every page selection,
     * and onBackPressed forwards to it.
     */
    private Fragment cFragment;

    // MFAボタン用
    private ImageButton mMFACodeButton;
    // 表示中の認証コードダイアログ
    private AlertDialog mOtpCodeDialog;

    /**
     * Pager adapter with nine fixed titles; each page is a SimpleFragment whose colour and label
     * come from its position.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {
        private static final String[] sTabs = { "Mercury", "Venus", "Earth", "Mars", "Jupiter",
                "Saturn", "Uranus", "Neptune", "Pluto"};
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) { return SimpleFragment.getInstance(position); }
        @Override
        public int getCount() { return sTabs.length; }
        @Override
        public CharSequence getPageTitle(int position) { return sTabs[position]; }
    }


    /**
     * Left margin kept between the track's scroll position and a deep-linked tab; setView converts
     * it to pixels, e.g. 96 px at density 2.
     */
    private static final int INDICATOR_OFFSET = 48;     // dp

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        // Authn Cookieを取得する
        AuthCookieRepository authCookieRepository = AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance());
        // Tabs情報を取得する
        final TabsRepository tabsRepository = TabsRepository.getInstance(TabsNetDataSource.getInstance());
        // When getSpGeneral returns true the tabs are read without the authentication round-trip;
        // otherwise they are read only from onAuth.
        if(MyHandaiApplication.getSpGeneral()) {
            tabs = tabsRepository.getTabs();
            setView(tabs);
        }

        else {
            authCookieRepository.getAuth(new AuthCookieDataSource.GetAuthCallback() {
                @Override
                public void onAuth() {
                    tabs = tabsRepository.getTabs();
                    setView(tabs);
                }

                @Override
                public void onNotAuth() {
                    // Without authentication the activity closes instead of showing an empty
                    // pager.
                    finish();
                }
            });
        }
    }


    /**
     * Appends tab views to mTrack without clearing it first, so it is meant to run once per
     * activity.
     */
    private void setView(List<Tab> tabs) {
        mAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), tabs);

        final float density = getResources().getDisplayMetrics().density;

        // For example, 48 dp at density 2.0 gives 96 px.
        mIndicatorOffset = (int) (INDICATOR_OFFSET * density);

        mTrackScroller = (HorizontalScrollView) findViewById(R.id.track_scroller);
        mTrack = (ViewGroup) findViewById(R.id.track);
        mIndicator = findViewById(R.id.indicator);


        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(mAdapter);
        pager.setOnPageChangeListener(new PageChangeListener());

        LayoutInflater inflater = LayoutInflater.from(this);
        // Tab views are added in page order, so a child's index in mTrack equals its page
        // position, which updateIndicatorPosition relies on.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final TextView tab = (TextView) inflater.inflate(R.layout.tab_item, mTrack, false);
            tab.setText(mAdapter.getPageTitle(position));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });

            mTrack.addView(tab);
        }

        // instantiateItem creates page 0 now, so the back key has a target before any page change
        // happens.
        cFragment = mAdapter.findFragmentByPosition(pager,0);

        mMFACodeButton = (ImageButton)findViewById(R.id.mfa_code_btn);

        final GoogleOTP google = new GoogleOTP();
        // The button shows only when a stored TOTP source exists. If reading the code fails, the
        // error is logged and no dialog opens.
        if(google.exitMyTOTP()) {
            mMFACodeButton.setVisibility(View.VISIBLE);
            mMFACodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String otpCode = google.showCode();
                        showOtpCode(otpCode);
                    } catch (OtpSourceException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        else {
            mMFACodeButton.setVisibility(View.GONE);
        }
    }

    private void showOtpCode(String otpCode) {
        // A single-element array, so the copy button and the timer, both anonymous classes, share
        // and update the latest code.
        final String[] newOtpCode = {otpCode};

        // Two-digit seconds of the current minute, 00 to 59.
        final DateFormat df = new SimpleDateFormat("ss");       // 現在時刻の秒

        Date date = new Date(System.currentTimeMillis());
        String cSecTemp = df.format(date);
        int cSec = Integer.parseInt(cSecTemp);
        int remainTemp = 0;
        // Seconds since the last :00 or :30 boundary. For example, at second 47 remainTemp is 17
        // and remain is 13; at second 0 or 30, remain is 30.
        if (cSec < 30) {
            remainTemp = cSec % 30;
        } else {
            remainTemp = (cSec - 30) % 30;
        }
        int remain = 30 - remainTemp;

        final AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(otpCode)
                .setMessage("認証コード（" + String.valueOf(remain) + "秒後に更新）")
                .setPositiveButton("コピー", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //コピー処理
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cm == null) return;
                        // Copies newOtpCode[0], so after a refresh it copies the new code, not the
                        // one the dialog opened with.
                        cm.setPrimaryClip(ClipData.newPlainText("" , newOtpCode[0]));
                        return;
                    }
                }
                )
                .create()
                ;
        alert.show();
        // Kept so onDestroy can dismiss it; only the most recently shown dialog is tracked.
        mOtpCodeDialog = alert;
        // CountDownTimer  params（総時間、interval）のカウントダウン、１時間（3600000ミリ秒）をカウントダウンする、
        //                 interval１秒（1000ミリ秒）、つまり１秒ごとにカウントダウンメソッドがコールバックされる
        final CountDownTimer countDownTimer = new CountDownTimer(3600000, 1000) {
            /* Millis秒 後の残り時間 */
            @Override
            public void onTick(long millisUntilFinished) {
                // 残り時間を表示
                Date date = new Date(System.currentTimeMillis());
                String cSecTemp = df.format(date);
                int cSec = Integer.parseInt(cSecTemp);
                int remainTemp = 0;
                if (cSec < 30) {
                    remainTemp = cSec % 30;
                } else {
                    remainTemp = (cSec - 30) % 30;

                }
                int remain = 30 - remainTemp;

                // remain is 30 only at second 0 or 30, where a new code is fetched and shown. If
                // the fetch fails, the old code stays in the title and stays the one copied.
                if (remain == 30) {
                    GoogleOTP google = new GoogleOTP();
                    String otpCode2;
                    try {
                        otpCode2 = google.showCode();
                        newOtpCode[0] = otpCode2;
                        alert.setTitle(otpCode2);


                    } catch (OtpSourceException e) {
                        e.printStackTrace();
                    }
                }

                // The countdown text is rewritten on every tick, whether or not the code changed.
                alert.setMessage("認証コード（" + String.valueOf(remain) + "秒後に更新）");
            }

            /* カウントダウン完了 */
            public void onFinish() {

            }
        };
        // タイマーのスタート（ダイアログを閉じたら止める）
        countDownTimer.start();
        // Cancelling here stops the hour-long timer from updating a closed dialog, however it was
        // closed: by the copy button, by the user or by onDestroy.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 画面の破棄時は表示中の認証コードダイアログを閉じ、そのタイマーを止める
        if (mOtpCodeDialog != null) {
            // The timer stops through the dismiss listener set in showOtpCode, not through a
            // direct call here.
            mOtpCodeDialog.dismiss();
        }
        super.onDestroy();
    }


    // ToDo::TabItemを渡すようにする
    public void pageChangeForDynamicLink(String pageID){
        // Stays -1 when no tab matches. Both tabs and pager must already be set by setView before
        // this runs.
        int cPage = -1;

        // pageIDからページを取得する

        for (int i = 0; i < tabs.size(); i++) {
            // Compares pageID with the part of the tab id before the first dot, so the tab id
            // news.campus.example matches news. Pattern.quote is needed because split takes a
            // regular expression, and a bare dot would match every character. The first match
            // wins.
            if(tabs.get(i).getId().split(Pattern.quote("."))[0].equals(pageID)){
                cPage = i;
                break;
            }
        }

        // With no match, both flags and the dynamic-link values stored in MyHandaiApplication are
        // cleared to empty.
        if (cPage<0) {
            chkDynamicLink = 0;
            chkDynamicLinkPage = -1;
            MyHandaiApplication.setSpDynamicLink("");
            MyHandaiApplication.setSpDynamicLinkUrl("");
        }
        else {
            // The flags are set before setCurrentItem, so the indicator updates it triggers can
            // scroll the track to the target tab.
            chkDynamicLink = 1;
            chkDynamicLinkPage = cPage;
            pager.setCurrentItem(cPage);
        }
    }


    @Override
    public void onBackPressed() {
        // Back is handed only to the current page's fragment, and only when it implements
        // OnBackKeyPressedListener; the activity's default back handling is not called here.
        if(cFragment instanceof OnBackKeyPressedListener){
            ((OnBackKeyPressedListener)cFragment).onBackPressed();
        }
    }


    /**
     * Placeholder page that shows its position, with a pull-to-refresh whose spinner stops after
     * two seconds without loading anything.
     */
    public static class SimpleFragment extends Fragment {
        final Handler handler = new Handler();
        private boolean wait_time = true;

        public static SimpleFragment getInstance(int position) {
            SimpleFragment f = new SimpleFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            f.setArguments(args);
            return f;
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_page, container, false);
        }

        @Override public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            int position = getArguments().getInt("position");
            // The hue steps 30 degrees per page, e.g. page 3 gives 90; low saturation and high
            // value keep the colours pale.
            float hue = 30 * position;
            view.setBackgroundColor(Color.HSVToColor(new float[]{hue, 0.1f, 0.9f}));
            TextView tv = (TextView) view.findViewById(R.id.textView1);
            tv.setText("Here is page " + position);

            // ToDo::リフレッシュ動作のスタブ
            final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
            pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    //ToDo ここで読み込みの処理を書く

                    final Handler handler = new Handler();
                    // Ends the refresh spinner 2000 ms later on the looper of the thread that runs
                    // onRefresh.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefresh.setRefreshing(false);
                        }
                    }, 2000);
                }
            });
        }
    }

    /**
     * Listener, that takes care of page changed event.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Updated by onPageScrollStateChanged; starts idle.
         */
        private int mScrollingState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator, so it is placed
            // here only when no scroll is under way.
            if (mScrollingState == ViewPager.SCROLL_STATE_IDLE) {
                updateIndicatorPosition(position, 0);
            }

            // Dispatch is by tab title: 掲示板 resets its back stack, Schedule and 設定 are left alone,
            // and any other page is cast to WebFragment and reloads its top page.
            String pageName = ((MainFragmentPagerAdapter) mAdapter).getPageTitle(position).toString();
            Fragment f = mAdapter.findFragmentByPosition(pager, position);
            cFragment = f;
            if(pageName.equals("掲示板")){
                ((BoardRootFragment)f).backStackTop();
            }

            else {
                if (pageName.equals("Schedule")||pageName.equals("掲示板")||pageName.equals("設定")){
                    //noneProcess
                    ;
                }
                else {
                    ((WebFragment) f).loadTop();
                }
            }

            GoogleOTP google = new GoogleOTP();
            // Visibility changes only when a TOTP source exists; otherwise the button stays as
            // setView left it.
            if(google.exitMyTOTP()) {
                // 設定タブの場合コードボタン非表示
                if (pageName.equals("設定")) {
                    mMFACodeButton.setVisibility(View.GONE);
                } else {
                    mMFACodeButton.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicatorPosition(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollingState = state;
        }

        /**
         * Interpolates between the current tab and the next. For example, left 200, width 100,
         * next width 140 and offset 0.5 give width 50 + 70 = 120 and left 200 + 50 = 250.
         */
        private void updateIndicatorPosition(int position, float positionOffset) {
            View tabLeft = mTrack.getChildAt(position);
            // The last tab has no right neighbour, so its own width is used and the indicator
            // keeps that width.
            View tabRight = (position == mTrack.getChildCount() - 1) ? null : mTrack.getChildAt(position + 1);

            int left = tabLeft.getLeft();
            int width = tabLeft.getWidth();
            int right = tabRight == null ? width : tabRight.getWidth();
            int newWidth = (int) (width * (1 - positionOffset) + right * positionOffset);
            int newLeft = (int) (left + width * positionOffset);

            FrameLayout.LayoutParams params =
                    (FrameLayout.LayoutParams) mIndicator.getLayoutParams();
            params.width = newWidth;
            params.setMargins(newLeft, 0, 0, 0);
            mIndicator.setLayoutParams(params);

            // Consumes the deep-link request: when the indicator reaches the target page, the
            // track scrolls so that tab sits mIndicatorOffset pixels from the left edge, and the
            // flags reset so later scrolls don't jump.
            if (chkDynamicLink==1 && position==chkDynamicLinkPage) {
                // リンク機能が有効の場合
                mTrackScroller.scrollTo(left - mIndicatorOffset, 0);
                chkDynamicLink = 0;
                chkDynamicLinkPage = -1;
            }
        }
    }

}
