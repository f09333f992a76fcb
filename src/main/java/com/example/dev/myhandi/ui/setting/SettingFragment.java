/*
 * Builds the settings screen: a drag-sortable list of tabs, a logout button, the app version and
 * one-time-code controls. The tab list comes from TabsRepository and is saved back in full
 * whenever a drag changes a position or ItemAdapter toggles a row between shown and hidden. Logout
 * records an analytics event, clears the stored login, user and WebView data, then finishes the
 * activity. When GoogleOTP reports stored code data, a button opens a dialog that shows the
 * current code. A one-second timer refreshes that dialog's code and countdown and is cancelled
 * when the dialog is dismissed, including from onDestroy.
 */
package com.example.dev.myhandi.ui.setting;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.googleotp.GoogleOTP;
import com.example.dev.myhandi.googleotp.OtpSourceException;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.example.dev.myhandi.ui.base.BaseFragment;
import com.example.dev.myhandi.utils.CookieHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingFragment extends BaseFragment {

    private Button mButtonLogout;
    private TextView mTextViewVersion;
    private Button mButtonOtpCode;
    private DragListView mDragListView;
    /**
     * Pairs of load index and tab that back the list; the index becomes the row's stable id for
     * dragging.
     */
    private ArrayList<Pair<Long, Tab>> mItemArray;
    private TabsRepository mTabsRepository;
    private FirebaseAnalytics mFirebaseAnalytics;
    // 表示中の認証コードダイアログ
    private AlertDialog mOtpCodeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MyHandaiApplication.getInstance().getApplicationContext());

        mTabsRepository = (TabsRepository.getInstance(TabsNetDataSource.getInstance()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        mDragListView = (DragListView) view.findViewById(R.id.drag_list_view);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(final int position) {
            }

            @Override
            public void onItemDragEnded(final int fromPosition, final int toPosition) {
                // A drop back at the starting position changes nothing, so no save or toast is
                // made.
                if (fromPosition != toPosition) {
                    // The adapter's list already reflects the move here, so walking it gives the
                    // tabs in their new order, and that list replaces the whole saved setting.
                    List<Pair<Long, Tab>> items = mDragListView.getAdapter().getItemList();

                    ArrayList<Tab> orgTabsArrayList = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        Pair<Long, Tab> pair = items.get(i);
                        Tab orgTab = pair.second;
                        orgTabsArrayList.add(orgTab);
                    }

                    Tabs tabs = new Tabs(orgTabsArrayList);
                    TabsRepository tabsRepository = (TabsRepository.getInstance(TabsNetDataSource.getInstance()));
                    tabsRepository.saveTabsSetting(tabs);
                    Toast.makeText(mDragListView.getContext(), "設定した内容は次回ログイン時に有効になります。", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mDragListView.setDragListCallback(new DragListView.DragListCallback() {
            @Override
            public boolean canDragItemAtPosition(int dragPosition) {

                List items = mDragListView.getAdapter().getItemList();

                // favどうか？
                @SuppressWarnings("unchecked")
                Pair<Long,Tab> pair = (Pair<Long,Tab>) items.get(dragPosition);
                Tab orgTab = (Tab)pair.second;


                // A tab with no order value can always be dragged; only a tab whose order is the
                // string "0" is held in place.
                if(orgTab.getOrder() == null) {
                    return true;
                }

                if(orgTab.getOrder().equals("0") == true) {
                    // favのため(order=0)のため
                    // ソート不可
                    return false;
                }
                else {
                    // favでないため(order=0)でないため
                    // ソート可能
                    return true;
                }
            }

            @Override
            public boolean canDropItemAtPosition(int dropPosition) {
                // Drops are allowed at every position, so other rows can still be moved past a
                // fixed order-0 tab; only dragging that tab itself is refused.
                return true;
            }
        });

        List<Tab> orgTabList = mTabsRepository.getSettingTabs();

        // 末尾を除いてmItemArrayへ詰めていく
        mItemArray = new ArrayList<>();
        // Every tab except the last is listed, and its index becomes its id; for example four tabs
        // give ids 0, 1 and 2. An empty list makes the bound -1, so no rows are added.
        for (int i = 0; i < orgTabList.size()-1;i++){
            mItemArray.add(new Pair<>((long)i,orgTabList.get(i)));
        }

        // Must run after mItemArray is filled, because the adapter receives this list when it is
        // created.
        setupListRecyclerView();

        // Outside general mode the button keeps the label from the layout; in general mode an
        // empty graduate login id labels it as a settings reset and any other id labels it as
        // logout.
        mButtonLogout = (Button) view.findViewById(R.id.buttonLogout);

        // 一般モードの場合
        if(MyHandaiApplication.getSpGeneral()) {
            // まずは卒業生認証しているかをチェックせねばならない
            if(MyHandaiApplication.getSpGraduateLoginId().equals("")) {
                // 卒業生認証が終わってない場合は「設定をリセット」とする
                mButtonLogout.setText("設定をリセット");
            } else {
                mButtonLogout.setText("ログアウト");
            }
        }

        // ログアウトボタン
        mButtonLogout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // tap_logout event
                Bundle logEventBundle = new Bundle();
                // The user type must be read before the graduate login id is cleared further down,
                // or every general-mode user would be reported as public.
                String userTypeString = "user";

                if(MyHandaiApplication.getSpGeneral()){
                    if(!"".equals(MyHandaiApplication.getSpGraduateLoginId())){
                        userTypeString = "alumni";

                    }
                    else{
                        userTypeString = "public";
                    }
                }
                else{
                    userTypeString = "user";
                }

                logEventBundle.putString("user_type", userTypeString);

                mFirebaseAnalytics.logEvent("tap_logout", logEventBundle);

                Context context = MyHandaiApplication.getInstance().getApplicationContext();
                SharedPreferences scheduleAuthPrefs = context.getSharedPreferences("ScheduleAuth", Context.MODE_PRIVATE);
                SharedPreferences.Editor scheduleAuthPrefsEditor = scheduleAuthPrefs.edit();
                scheduleAuthPrefsEditor.putBoolean("ScheduleAuth", true);
                scheduleAuthPrefsEditor.apply();

                // The repository logout runs first; then the in-memory roles and uid and the
                // stored user-info fields are blanked to empty strings rather than removed.
                AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance()).logout();
                MyHandaiApplication.setRoles("");
                MyHandaiApplication.setSpUid("");

                // ユーザー情報の削除
                SharedPreferences userInfoPrefs = context.getSharedPreferences("UserInfoStore", Context.MODE_PRIVATE);
                SharedPreferences.Editor userInfoPrefsEditor = userInfoPrefs.edit();
                userInfoPrefsEditor.putString("position_attribute", "");
                userInfoPrefsEditor.putString("external_user_id", "");
                userInfoPrefsEditor.putString("external_role_id", "");
                userInfoPrefsEditor.putString("external_username", "");
                userInfoPrefsEditor.putString("external_dental_portal_flg", "");
                userInfoPrefsEditor.apply();

                // ★★★卒業生login ID（いわばIDm)もここでリセット
                MyHandaiApplication.setSpGraduateLoginId("");
                MyHandaiApplication.setSpGraduateLoginStatus("");

                // ★★★外部利用者login ID（いわばIDm)もここでリセット
                MyHandaiApplication.setSpExternalUserId("");
                MyHandaiApplication.setSpExternalLoginStatus("");

                CookieHelper.clearAllCookies();

                // WebViewのデータベースも消しておく
                getContext().deleteDatabase("webview.db");
                getContext().deleteDatabase("webviewCache.db");

                // The parent of the files directory is the app's data directory; after the two
                // named databases are deleted, every entry there whose name starts with webview is
                // removed recursively through deleteDir.
                File fileDir = new File(getContext().getFilesDir().getParent());
                if (fileDir.exists()) {
                    String[] fileDirs = fileDir.list();
                    for (String fileDirStr : fileDirs){
                        if (fileDirStr.startsWith("webview")) {
                            deleteDir(new File(fileDir, fileDirStr));
                        }
                    }
                }
                WebStorage.getInstance().deleteAllData();

                getActivity().finish();
            }
        });

        // バージョンを表示する
        mTextViewVersion = (TextView) view.findViewById(R.id.textVersion);
        mTextViewVersion.setText(MyHandaiApplication.getVersionName());

        // ★バックキーでフラグメントから遷移させてはいけない
        view.setFocusableInTouchMode(true);
        // The key listener only receives keys while the view has focus, which is why the view is
        // made focusable in touch mode first. Back is consumed on key down and ignored; key-up
        // events and all other keys pass through.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int code, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                switch (code) {
                    case KeyEvent.KEYCODE_BACK:
                        // ★今のところ当然何もしない★
                        return true;
                    default:
                        return false;
                }
            }
        });

        // ワンタイムパスワードボタンの設定

        // ワンタイムパスワード表示ボタン
        mButtonOtpCode = (Button) view.findViewById(R.id.buttonOtpCode);
        // ログイン時のワンタイムパスワード表示設定トグル
        Switch switch_ot = (Switch) view.findViewById(R.id.show_mfa_code_switch);

        // 保存された設定により ON/OFF のステートを変更
        boolean loginShowMfaCode = MyHandaiApplication.getSpLoginShowMfaCode();
        // The switch state is restored before any listener is attached, so restoring it does not
        // write the preference back.
        if(loginShowMfaCode) {
            switch_ot.setChecked(true);
        }
        else {
            switch_ot.setChecked(false);
        }

        // 設定からワンタイムパスワードデータがセットされているか
        // ボタンの表示非表示を切り替えるにより二重非表示とする
        final GoogleOTP googleOTP = new GoogleOTP();
        // Without stored code data the button and switch are hidden and get no listeners, so
        // neither can be used.
        if (googleOTP.exitMyTOTP()) {

            // ワンタイムパスワード表示ボタン
            mButtonOtpCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        // If no code can be produced, only the stack trace is printed and no
                        // dialog is shown.
                        String u = googleOTP.showCode();
                        showOtpCode(u);
                    } catch (OtpSourceException e) {
                        e.printStackTrace();
                    }
                }
            });

           // ログイン時のワンタイムパスワード表示設定トグル
            switch_ot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The preference follows the switch's new state on every change.
                    if (buttonView.isChecked()) {
                        // Switch on
                        MyHandaiApplication.setSpLoginShowMfaCode(true);
                    }
                    else {
                        // Switch off
                        MyHandaiApplication.setSpLoginShowMfaCode(false);
                    }
                }
            });
        }
        else {
            mButtonOtpCode.setVisibility(View.GONE);
            switch_ot.setVisibility(View.GONE);
        }

        return view;
    }

    private void showOtpCode(String u) {
        // A one-element array lets the timer replace the code, and the copy button's listener,
        // which captured the same array, always copies the latest one.
        final String [] newOtpCode = new String[1];
        newOtpCode[0] = u;

        final DateFormat df = new SimpleDateFormat("ss");
        final Date date = new Date(System.currentTimeMillis());
        int s = Integer.parseInt(df.format(date));
        // Gives the seconds until the next 30-second boundary, from 1 to 30. For example at second
        // 45, (45 - 30) % 30 = 15 and 30 - 15 = 15; at second 0 or 30 the result is 30.
        s = (s < 30) ? (s % 30) : ((s - 30) % 30);
        s = 30 - s;

        final AlertDialog alert = new AlertDialog.Builder(getActivity())
            .setTitle(u)
            .setMessage("認証コード（" + String.valueOf(s) + "秒後に更新）")
            .setPositiveButton("コピー", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ClipboardManager clipMgr = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Without a clipboard service the copy is skipped silently.
                    if (clipMgr == null) {
                        return;
                    }
                    // クリップ対象のデータを設定
                    ClipData clipData = ClipData.newPlainText("", newOtpCode[0]);
                    // クリップボードにクリップを設定
                    clipMgr.setPrimaryClip(clipData);

                }
            })
            .create();
        alert.show();
        // Only the most recent dialog is kept, so onDestroy can dismiss that one.
        mOtpCodeDialog = alert;

        // Ticks once a second for at most an hour: 3,600,000 / 1000 = 3600 ticks. The message is
        // refreshed on every tick. It stops when the dialog closes.
        final CountDownTimer countDownTimer = new CountDownTimer(3600000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // 毎秒の実行内容を記述する
                String newTitleString = newOtpCode[0];
                final DateFormat df = new SimpleDateFormat("ss");
                final Date date = new Date(System.currentTimeMillis());
                int s = Integer.parseInt(df.format(date));
                s = (s < 30) ? (s % 30) : ((s - 30) % 30);
                s = 30 - s;

                // ★30秒ごとにコードを再取得
                if(s == 30) {
                    // データ再取得実行
                    GoogleOTP googleOTP2 = new GoogleOTP();
                    // s reaches 30 only on a tick that falls on second 0 or 30, so a fresh code is
                    // fetched about once per 30-second window; if fetching fails, the old code and
                    // title stay.
                    try {
                        newTitleString = googleOTP2.showCode();
                        newOtpCode[0] = newTitleString;
                        alert.setTitle(newOtpCode[0]);
                    } catch (OtpSourceException e) {
                        e.printStackTrace();
                    }
                }
                // The countdown text is rewritten on every tick, whether or not the code changed.
                alert.setMessage("認証コード（" + String.valueOf(s) + "秒後に更新）");
            }

            @Override
            public void onFinish() {
            }
        };

        countDownTimer.start();
        // Dismissing the dialog, by the user or from onDestroy, cancels the timer so it stops
        // updating a closed dialog.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                countDownTimer.cancel();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 画面の破棄時は表示中の認証コードダイアログを閉じ、そのタイマーを止める
        if (mOtpCodeDialog != null) {
            // Dismissing triggers the listener set in showOtpCode, which cancels that dialog's
            // timer.
            mOtpCodeDialog.dismiss();
        }
    }

    private void setupListRecyclerView() {
        mDragListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows drag from the view with id image rather than on long press; ItemAdapter.ViewHolder
        // passes this handle id and flag to the library.
        ItemAdapter listAdapter = new ItemAdapter(mItemArray, R.layout.list_item, R.id.image, false);
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(false);
        // The floating copy shown while dragging uses the same row layout and is filled by
        // MyDragItem.
        mDragListView.setCustomDragItem(new MyDragItem(getContext(), R.layout.list_item));
    }

    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Only the title text is copied to the drag view; the description and the shown/hidden
            // mark are not, and the background is set to the list-item colour.
            CharSequence text = ((TextView) clickedView.findViewById(R.id.text)).getText();
            ((TextView) dragView.findViewById(R.id.text)).setText(text);
            dragView.findViewById(R.id.item_layout).setBackgroundColor(dragView.getResources().getColor(R.color.list_item_background));
        }
    }

    /**
     * Deletes a directory's contents depth-first before the directory itself and returns false at
     * the first entry that cannot be removed, leaving the rest in place. A null argument, or a
     * path that is neither a file nor a directory, gives false.
     */
    private boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }
}
