/*
 * Hosts the app's main screen: a navigation drawer whose list is built from tabs fetched through
 * TabsRepository, and a container that shows the fragment for the chosen tab. onCreate loads the
 * tabs, either directly or after an auth check through AuthCookieRepository. setMenu then fills
 * the drawer list. The list click handler and the deep-link method both turn a tab into a fragment
 * through getItem, which reuses one cached fragment per kind. Tabs that need an OUID certificate
 * first move a downloaded certificate file to a per-role name, then check that file and its import
 * key, and open the certificate viewer or a download prompt instead of switching fragments.
 */
package com.example.dev.myhandi.ui.sidemenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.googleotp.testability.DependencyInjector;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.net.AuthCookieNetDataSource;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieDataSource;
import com.example.dev.myhandi.model.repository.AuthCookieRepository;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.example.dev.myhandi.ui.board.BoardRootFragment;
import com.example.dev.myhandi.ui.idcard.IdCardAuthViewActivity;
import com.example.dev.myhandi.ui.idcard.OuidCertViewActivity;
import com.example.dev.myhandi.ui.main.OnBackKeyPressedListener;
import com.example.dev.myhandi.ui.notificationList.NotificationListFragment;
import com.example.dev.myhandi.ui.schedule.ScheduleFragment;
import com.example.dev.myhandi.ui.schedule.SchedulePresenter;
import com.example.dev.myhandi.ui.setting.SettingFragment;
import com.example.dev.myhandi.ui.web.WebFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Activity that keeps the tab list, the drawer and the currently shown fragment in fields shared
 * by the lifecycle callbacks, the drawer click handler and the deep-link switch.
 */
public class SideMenuActivity extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    /**
     * The fragment now in the container. onBackPressed and onPause read it, and it is replaced on
     * every menu or deep-link switch.
     */
    private Fragment cFragment;
    /**
     * Lazily created fragments, one per kind, kept so that switching back to a tab reuses the same
     * instance instead of building a new one. All web tabs share mWebFragment.
     */
    private ScheduleFragment mScheduleFragment;
    private BoardRootFragment mBoardRootFragment;
    private SettingFragment mSettingFragment;
    private WebFragment mWebFragment;
    private NotificationListFragment mNotificationListFragment;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before any call to getItem, because getItem logs an analytics event on every
        // call, including the initial one below.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_side_menu);
        drawerLayout = findViewById(R.id.lout_drawer);

        NavigationView navigationView = findViewById(R.id.nv_drawer);
        navigationView.inflateHeaderView(R.layout.menu_drawer_layout);
        DrawerHandle.attach(navigationView, R.layout.menu_drawer_handler);

        // The handle image toggles the drawer, opening it when closed and closing it when open.
        ImageView imageView = findViewById(R.id.iv_drawer_handler);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isOpen()) {
                    drawerLayout.close();
                } else {
                    drawerLayout.open();
                }
            }
        });

        AuthCookieRepository authCookieRepository =
                AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance());
        TabsRepository tabsRepository =
                TabsRepository.getInstance(TabsNetDataSource.getInstance());

        // When the general flag is set, tabs load at once. Otherwise loading waits for the auth
        // callback, and a failed auth ends the activity.
        if(MyHandaiApplication.getSpGeneral()){
            tabs = tabsRepository.getTabs();
            setMenu(tabs);
        }else{
            authCookieRepository.getAuth(new AuthCookieDataSource.GetAuthCallback() {
                @Override
                public void onAuth() {
                    tabs = tabsRepository.getTabs();
                    setMenu(tabs);
                }

                @Override
                public void onNotAuth() {
                    finish();
                }
            });
            // If onNotAuth has already called finish(), stop here so that no initial fragment is
            // added to a finishing activity.
            if (isFinishing()) {
                return;
            }
        }

        // On a fresh start the first tab becomes the initial screen. This relies on tabs having
        // been filled by one of the branches above. On recreation the FragmentManager restores its
        // fragments, so adding here again would place a second one in the container.
        if (savedInstanceState == null) {
            cFragment = getItem(0, tabs);
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragmentContainerView, cFragment, null)
                    .commit();
        }
    }

    /**
     * Tab list shared by the menu click handler, getItem and pageChangeForDynamicLink. Its index
     * order is the drawer's position order.
     */
    private List<Tab> tabs;
    /**
     * Drawer row titles, kept in the same order as tabs, so adapter position i refers to
     * tabs.get(i).
     */
    private ArrayList<String> lists = new ArrayList<>();
    /**
     * Appends each tab's title to lists and binds the list to the drawer's ListView. The click
     * listener set here maps a row position straight back into tabs.
     */
    private void setMenu(List<Tab> tabs) {
        for(Tab tab: tabs){
            lists.add(tab.getTitle());
        }

        // ListView(ナビ内)をXMLから取得
        ListView listView = (ListView)findViewById(R.id.task_list_view_inside_nav);
        // ArrayAdapterのインスタンスを生成
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_list_item_1, lists) {
            // Restyles every row, whether new or recycled: a fixed height of 120 pixels
            // (LayoutParams take pixels), white text at 0.9 alpha, and 18sp text, since
            // setTextSize(float) uses scaled pixels.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 120);
                view.setLayoutParams(layoutParams);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextColor(Color.WHITE);
                textView.setAlpha(0.9f);
                textView.setTextSize(18f);
                return view;
            }
        };
        listView.setAdapter(adapter);
        //ナビメニューのクリックイベント
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The ID-card tab never swaps fragments. It opens the certificate viewer activity
                // or a download prompt, then closes the drawer and returns.
                if (tabs.get(position).getTitle().equals("身分証表示")) {
                    // A certificate downloaded as the generic OuidCert.pfx, together with its
                    // import key, is first moved to a per-role name so that later checks can look
                    // it up by role id.
                    final File pkcs12 = new File( SideMenuActivity.this.getFilesDir(), "OuidCert.pfx");
                    String pwd = MyHandaiApplication.getOuidImportKey();
                    String roles = MyHandaiApplication.getRoles();

                    // OuidCert.pfxが存在する場合のみ実行(OUID認証後の場合のみ)
                    if (pkcs12.exists() && !pwd.equals("")) {

                        if (!roles.equals("")) {
                            String uid = MyHandaiApplication.getOuidUserId();
                            String selectRole = MyHandaiApplication.getLoginRoleId();
                            // Each role entry is colon-separated. Field 0 is compared with the
                            // login role id, field 1 with the OUID user id, and field 1 becomes
                            // the file prefix. For example, roles "r1:u1:x:Student" with login
                            // role r1 and user u1 renames the file to u1_OuidCert.pfx and stores
                            // the key under u1. If no entry matches, the file keeps its generic
                            // name.
                            String[] split_roles = roles.split(",");
                            for(String split_role: split_roles){
                                String[] split = split_role.split(":");
                                if(split[0].equals(selectRole) && uid.equals(split[1])){
                                    String role_id = split[1];
                                    pkcs12.renameTo(new File(SideMenuActivity.this.getFilesDir(), role_id +"_OuidCert.pfx"));
                                    MyHandaiApplication.setOuidImportKey(role_id, pwd);
                                    break;
                                }
                            }

                        } else {
                            // With no roles, the OUID user id alone names the file and keys the
                            // stored import key.
                            String role_id = MyHandaiApplication.getOuidUserId();
                            pkcs12.renameTo(new File(SideMenuActivity.this.getFilesDir(), role_id + "_OuidCert.pfx"));
                            MyHandaiApplication.setOuidImportKey(role_id, pwd);
                        }
                    }

                    // With no roles there is nothing to choose, so the user id is stored as the
                    // OUID role id. The viewer opens only when both the per-role file and a
                    // non-empty key exist.
                    if (roles.equals("")) {
                        String role_id = MyHandaiApplication.getOuidUserId(); //OUID番号を格納
                        MyHandaiApplication.setOUIDRoleId(role_id);
                        // rolr_id_OuidCert.pfxファイルの存在確認
                        final File ouid_pkcs = new File(SideMenuActivity.this.getFilesDir(), role_id + "_OuidCert.pfx");
                        String pwd_ouid = MyHandaiApplication.getOuidImportKey(role_id);
                        if (ouid_pkcs.exists() && !pwd_ouid.equals("")) {
                            // OuidCert.pfxが存在し、且つCopy後にKeyがある場合はそのまま起動,無い場合または、
                            // この画面に初めて来た時はKeyが無いので表示されない可能性があることを加味
                            Intent intent = new Intent(DependencyInjector.getContext(), IdCardAuthViewActivity.class);
                            startActivity(intent);
                        } else {
                            // rolr_id_OuidCert.pfxがローカルにない場合、または、copy直後に行ってもKeyが無い場合はOUID管理画面でDLしてもらう
                            MyHandaiApplication.setOUIDImportKeyCopyMessage(tabs.get(position).getTitle());
                            new AlertDialog.Builder(SideMenuActivity.this)
                                    .setTitle("証明書のダウンロード")
                                    .setMessage("身分証を表示するには、OUIDの管理画面から証明書をダウンロードする必要があります。OUIDの管理画面を表示しますか？")
                                    .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            return;
                                        }
                                    })
                                    .setPositiveButton("表示する", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Webview用のActivityへ遷移
                                            Intent intent = new Intent(DependencyInjector.getContext(), OuidCertViewActivity.class);
                                            startActivity(intent);
                                            return;
                                        }
                                    })
                                    .show();
                        }

                    } else {
                        // ロールが複数ある場合は表示するロールを選択してもらう
                        List<String> role_names = new ArrayList<>();
                        String[] arrRoles = roles.split(",");
                        for(String arrRole: arrRoles){
                            String[] arrRole_splits = arrRole.split(":");
                            role_names.add(arrRole_splits[3]);
                        }

                        // names is built in the order of arrRoles, so the dialog's which index
                        // selects the matching entry of arrRoles. Field 1 of that entry is the
                        // role id used for the file and the key.
                        final String[] names = role_names.toArray(new String[role_names.size()]);
                        new AlertDialog.Builder(SideMenuActivity.this)
                                .setTitle("ロールを選択してください。")
                                .setItems(names, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String[] arrRole_split = arrRoles[which].split(":");
                                        String role_name = arrRole_split[0];
                                        String role_id = arrRole_split[1];
                                        MyHandaiApplication.setOUIDRoleId(role_id);
                                        // rolr_id_OuidCert.pfxファイルの存在確認
                                        final File ouid_pkcs = new File(SideMenuActivity.this.getFilesDir(), role_id + "_OuidCert.pfx");

                                        String pwd_ouid = MyHandaiApplication.getOuidImportKey(role_id);
                                        if (ouid_pkcs.exists() && !pwd_ouid.equals("")) {
                                            // OuidCert.pfxが存在し、且つCopy後にKeyがある場合はそのまま起動,無い場合または、
                                            // この画面に初めて来た時はKeyが無いので表示されない可能性があることを加味
                                            Intent intent = new Intent(DependencyInjector.getContext(), IdCardAuthViewActivity.class);
                                            startActivity(intent);
                                            dialog.dismiss();
                                        } else {
                                            // rolr_id_OuidCert.pfxがローカルにない場合、または、copy直後に行ってもKeyが無い場合はOUID管理画面でDLしてもらう
                                            dialog.dismiss();
                                            MyHandaiApplication.setOUIDImportKeyCopyMessage(tabs.get(position).getTitle());
                                            new AlertDialog.Builder(SideMenuActivity.this)
                                                    .setTitle("証明書のダウンロード")
                                                    .setMessage("身分証を表示するには、OUIDの管理画面から証明書をダウンロードする必要があります。OUIDの管理画面を表示しますか？")
                                                    .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setPositiveButton("表示する", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Webview用のActivityへ遷移
                                                            Intent intent = new Intent(DependencyInjector.getContext(), OuidCertViewActivity.class);
                                                            startActivity(intent);
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();

                                        }
                                    }
                                })
                                .show();
                    }
                    // Closes the drawer as soon as the dialog or activity has been started. The
                    // return keeps the current fragment in place.
                    drawerLayout.close();
                    return;
                } else if (tabs.get(position).getOuid_auth()!= null && tabs.get(position).getOuid_auth().equals("1")) {

                    // Same move of the generic certificate file to its per-role name as in the
                    // ID-card branch above.
                    final File pkcs12 = new File( SideMenuActivity.this.getFilesDir(), "OuidCert.pfx");
                    String pwd = MyHandaiApplication.getOuidImportKey();
                    String roles = MyHandaiApplication.getRoles();

                    // OuidCert.pfxが存在する場合のみ実行(OUID認証後の場合のみ)
                    if (pkcs12.exists() && !pwd.equals("")) {

                        if (!roles.equals("")) {
                            String uid = MyHandaiApplication.getOuidUserId();
                            String selectRole = MyHandaiApplication.getLoginRoleId();
                            String[] split_roles = roles.split(",");
                            for(String split_role: split_roles){
                                String[] split = split_role.split(":");
                                if(split[0].equals(selectRole) && uid.equals(split[1])){
                                    String role_id = split[1];
                                    pkcs12.renameTo(new File(SideMenuActivity.this.getFilesDir(), role_id +"_OuidCert.pfx"));
                                    MyHandaiApplication.setOuidImportKey(role_id, pwd);
                                    break;
                                }
                            }

                        } else {
                            String role_id = MyHandaiApplication.getOuidUserId();
                            pkcs12.renameTo(new File(SideMenuActivity.this.getFilesDir(), role_id + "_OuidCert.pfx"));
                            MyHandaiApplication.setOuidImportKey(role_id, pwd);
                        }
                    }

                    // 証明書とKeyが揃っている場合のみコンテンツを表示する
                    boolean certReady = false;
                    if (!roles.equals("")) {
                        MyHandaiApplication.getOuidUserId();
                        String selectRole = MyHandaiApplication.getLoginRoleId();
                        String[] split_roles = roles.split(",");
                        for(String split_role: split_roles){
                            String[] split = split_role.split(":");
                            // Only the first entry matching the login role is checked. Its field 1
                            // is stored as the OUID role id and names the file whose existence,
                            // together with a non-empty key, decides certReady.
                            if(split[0].equals(selectRole)){
                                String role_id = split[1];
                                MyHandaiApplication.setOUIDRoleId(role_id);
                                // rolr_id_OuidCert.pfxファイルの存在確認
                                final File ouid_pkcs = new File(SideMenuActivity.this.getFilesDir(), role_id + "_OuidCert.pfx");
                                String pwd_ouid = MyHandaiApplication.getOuidImportKey(role_id);
                                certReady = ouid_pkcs.exists() && !pwd_ouid.equals("");
                                break;
                            }
                        }

                    } else {
                        String role_id = MyHandaiApplication.getOuidUserId(); //OUID番号を格納
                        MyHandaiApplication.setOUIDRoleId(role_id);
                        // rolr_id_OuidCert.pfxファイルの存在確認
                        final File ouid_pkcs = new File(SideMenuActivity.this.getFilesDir(), role_id + "_OuidCert.pfx");
                        String pwd_ouid = MyHandaiApplication.getOuidImportKey(role_id);
                        certReady = ouid_pkcs.exists() && !pwd_ouid.equals("");
                    }

                    // Without a ready certificate the content is not shown. The prompt is
                    // displayed, the drawer is closed, and the return skips the fragment switch. A
                    // ready certificate falls through to the normal switch below.
                    if (!certReady) {
                        // rolr_id_OuidCert.pfxがローカルにない場合、または、Keyが無い場合はOUID管理画面でDLしてもらう
                        MyHandaiApplication.setOUIDImportKeyCopyMessage(tabs.get(position).getTitle());
                        new AlertDialog.Builder(SideMenuActivity.this)
                                .setTitle("証明書のダウンロード")
                                .setMessage("選択したコンテンツを表示するには、OUIDの管理画面から証明書をダウンロードする必要があります。OUIDの管理画面を表示しますか？")
                                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        return;
                                    }
                                })
                                .setPositiveButton("表示する", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Webview用のActivityへ遷移
                                        Intent intent = new Intent(DependencyInjector.getContext(), OuidCertViewActivity.class);
                                        startActivity(intent);
                                        return;
                                    }
                                })
                                .show();
                        drawerLayout.close();
                        return;
                    }
                }

                // Every other tab, and an OUID tab whose certificate is ready, replaces the
                // container's fragment with the one resolved by getItem. That instance is also
                // stored as the current fragment.
                FragmentManager fragmentManager = getSupportFragmentManager();
                cFragment = getItem(position, tabs);
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainerView, cFragment)
                        .commit();
                drawerLayout.close(); //メニューを閉じる
            }
        });
    }

    /**
     * Resolves a tab to its fragment by exact title, reusing the cached instance for each kind.
     * Titles that match none of the four named screens go to the shared WebFragment. Every call
     * logs a select_tab analytics event carrying the tab's id, title and URL.
     */
    private Fragment getItem(int position, List<Tab> tabs) {
        Bundle params = new Bundle();
        params.putString("tab_id", tabs.get(position).getId());
        params.putString("tab_title", tabs.get(position).getTitle());
        params.putString("tab_url", tabs.get(position).getUrl());
        mFirebaseAnalytics.logEvent("select_tab", params);

        if(tabs.get(position).getTitle().equals("Schedule")){
            if(mScheduleFragment == null){
                mScheduleFragment = new ScheduleFragment();
                // The presenter is built with the new fragment as its third argument, and this
                // method keeps no reference to it. It is created once, together with the cached
                // fragment.
                AuthCookieRepository authCookieRepository =
                        AuthCookieRepository.getInstance(AuthCookieNetDataSource.getInstance());
                SchedulePresenter schedulePresenter =
                        new SchedulePresenter(authCookieRepository, null, mScheduleFragment);
            }
            return mScheduleFragment;
        }else if(tabs.get(position).getTitle().equals("掲示板")){
            if(mBoardRootFragment == null){
                mBoardRootFragment = new BoardRootFragment();
            }
            return mBoardRootFragment;
        }else if(tabs.get(position).getTitle().equals("設定")){
            if(mSettingFragment == null){
                mSettingFragment = new SettingFragment();
            }
            return mSettingFragment;
        }else if(tabs.get(position).getTitle().equals("お知らせ一覧")){
            if(mNotificationListFragment == null){
                mNotificationListFragment = new NotificationListFragment();
            }
            return mNotificationListFragment;
        }

        // The shared WebFragment is configured from the tab on its first use. When it is reused,
        // loadTop is called after the tab id, URL and internal flag are set and before the
        // no-redirect flag is set.
        if(mWebFragment == null){
            mWebFragment = new WebFragment();
            mWebFragment.setTabId(tabs.get(position).getId());
            mWebFragment.setUrl(tabs.get(position).getUrl());
            mWebFragment.setInternal(tabs.get(position).getInternal());
            mWebFragment.setNoRedirects(tabs.get(position).getNoRedirect());
        }else{
            mWebFragment.setTabId(tabs.get(position).getId());
            mWebFragment.setUrl(tabs.get(position).getUrl());
            mWebFragment.setInternal(tabs.get(position).getInternal());
            mWebFragment.loadTop();
            mWebFragment.setNoRedirects(tabs.get(position).getNoRedirect());
        }
        return mWebFragment;
    }

    /**
     * The tab that a deep link is switching to, or -1 when no switch is pending.
     */
    public int chkDynamicLinkPage = -1;

    /**
     * Switches to the tab whose id (the part before the first ".") is pageID, as a deep link in a
     * page asks. A web tab opens the link's page and clears the link; any other tab, or no such
     * tab, clears it here.
     */
    public void pageChangeForDynamicLink(String pageID) {
        // The tab id is split on a literal dot, which Pattern.quote ensures because split takes a
        // regular expression. For example, id "12.3" yields "12", which is compared with pageID.
        // Only the first matching tab is used.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId().split(Pattern.quote("."))[0].equals(pageID)) {
                // Holds the chosen index until the transaction commits, then runOnCommit resets it
                // to -1.
                chkDynamicLinkPage = i;
                cFragment = getItem(i, tabs);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainerView, cFragment)
                        .runOnCommit(new Runnable() {
                            @Override
                            public void run() {
                                chkDynamicLinkPage = -1;
                            }
                        })
                        .commit();
                // Returning here skips the clearing below, so the stored deep-link values stay for
                // the web fragment to use.
                if (cFragment instanceof WebFragment) {
                    return;
                }
                break;
            }
        }
        // Reached for a non-web tab or when no tab id matches. It clears both stored deep-link
        // values.
        MyHandaiApplication.setSpDynamicLink("");
        MyHandaiApplication.setSpDynamicLinkUrl("");
    }

    @Override
    public void onBackPressed() {
        // Back is handed only to a fragment that implements OnBackKeyPressedListener. super is not
        // called, so back does not close this activity through this path.
        if (cFragment instanceof OnBackKeyPressedListener){
            OnBackKeyPressedListener fragment = (OnBackKeyPressedListener) cFragment;
            fragment.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits a transaction with no operations. commitAllowingStateLoss avoids the exception
        // that commit() throws once the activity's state has been saved.
        if(cFragment != null && cFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes an open drawer when the activity stops, so it is closed when the screen returns.
        // The null check covers the field being cleared in onDestroy.
        if(drawerLayout != null) {
            if (drawerLayout.isOpen()) {
                drawerLayout.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view, the current fragment and every cached fragment. The tab and title lists
        // are emptied before they are released.
        drawerLayout = null;

        cFragment = null;
        mScheduleFragment = null;
        mBoardRootFragment = null;
        mSettingFragment = null;
        mWebFragment = null;
        mNotificationListFragment = null;
        if(tabs != null){
            tabs.clear();
            tabs = null;
        }
        if(lists != null){
            lists.clear();
            lists = null;
        }
    }
}
