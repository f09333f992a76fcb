/*
 * Stores the tab layout as Gson JSON in the app's private SharedPreferences, under one preferences
 * file with two keys: one holds the tabs to show, the other the full list including hidden tabs.
 * Each of the four set methods takes a server tab list and one kind of user info. It keeps the
 * tabs that are enabled and allowed for that user, then either builds a first layout (when the
 * full-list key is empty) or merges into the saved one, ordering tabs by order bucket and writing
 * both keys. getTabs and getSettingTabs read those keys back, and saveTabsSetting overwrites the
 * full list, so a set method or saveTabsSetting must store a value before the matching getter
 * runs. Every set call ends by passing true to the application's schedule and board reload flags.
 */
package com.example.dev.myhandi.model.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.model.entity.ExternalUserInfo;
import com.example.dev.myhandi.model.entity.GraduateUserInfo;
import com.example.dev.myhandi.model.entity.PublicUserInfo;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.entity.UserInfo;
import com.example.dev.myhandi.model.repository.TabsDataSource;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no instance state of its own; all data lives in SharedPreferences, so every method reopens
 * the preferences file and works from what is stored there.
 */
public class TabsNetDataSource implements TabsDataSource {

    /**
     * Name of the preferences file that holds both keys below.
     */
    private static final String SP_TABS_PREF = "TabPref3";
    /**
     * Key for the JSON list that getTabs returns; in the merge path it holds only tabs whose
     * isDisplay is true.
     */
    private static final String SP_TABS_SHOW_STORE = "TabsShowStore3";
    /**
     * Key for the full JSON list, hidden tabs included. Whether this is empty decides, in each set
     * method, between building a first layout and merging into the saved one.
     */
    private static final String SP_TABS_SETTING_STORE = "TabsSettingStore3";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static TabsNetDataSource INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static TabsNetDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TabsNetDataSource();
        }
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private TabsNetDataSource() {
    }

    /**
     * Returns a fresh ArrayList copy of the tabs stored under the show key, so callers can change
     * it without touching what is stored.
     */
    @Override
    public List<Tab> getTabs() {
        ArrayList<Tab> arrayTabs = new ArrayList<Tab>();
        Tabs parseJsonArr;
        SharedPreferences getSP = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences(
                SP_TABS_PREF, Context.MODE_PRIVATE);

            Gson gson = new Gson();
            // An absent key yields the empty default, so this read relies on a set method having
            // written the show key earlier.
            parseJsonArr = gson.fromJson(getSP.getString(SP_TABS_SHOW_STORE, ""), Tabs.class);
            for(Tab tab:parseJsonArr.getTabs()){
                arrayTabs.add(tab);
        }

        return arrayTabs;
    }

    /**
     * Replaces the full list only; the show key keeps its old value until the next set call
     * rebuilds it from this list. Once this has run, later set calls take their merge path because
     * the full-list key is no longer empty.
     */
    @Override
    public void saveTabsSetting(Tabs settingTabs) {
        SharedPreferences setSP = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences(
                SP_TABS_PREF, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // commit() writes synchronously, so a set call made right after this sees the new value;
        // its boolean result is not checked.
        setSP.edit().putString(SP_TABS_SETTING_STORE, gson.toJson(settingTabs)).commit();
    }

    /**
     * Returns a copy of the full stored list, adding a tab with id "3" and title 設定 at the end
     * when no stored tab has that id. This way the list always offers that tab even if a saved
     * layout lacks it.
     */
    @Override
    public List<Tab> getSettingTabs() {
        ArrayList<Tab> arrayTabs = new ArrayList<Tab>();
        Tabs parseJsonArr;
        SharedPreferences getSP = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences(
                SP_TABS_PREF, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // Reads the key written by saveTabsSetting or a set method; an empty key is not handled
        // here.
        parseJsonArr = gson.fromJson(getSP.getString(SP_TABS_SETTING_STORE, ""), Tabs.class);
        for(Tab tab:parseJsonArr.getTabs()){
            arrayTabs.add(tab);
        }
        // Scans the whole list without stopping early; any tab with id "3", wherever it sits,
        // suppresses the extra one.
        Boolean setBoo = true;
        for(Tab tab:parseJsonArr.getTabs()){
            if(tab.getId().equals("3")){
                setBoo = false;
            }
        }
        if(setBoo) arrayTabs.add(new Tab("3","設定","","","1","","",null,null, null));

        return arrayTabs;
    }

    /**
     * Filters the server tabs for userInfo and writes both keys. Role 1 also gets Schedule and 掲示板
     * tabs. Every role gets fixed tabs with ids "4", "5" and "3" appended before the list is
     * ordered.
     */
    @Override
    public void setTabs(int role, Tabs settingTabs, final UserInfo userInfo) {
            ArrayList<Tab> tabList = new ArrayList<>();
            // Filtering step, repeated as is in the other three set methods: it produces tabList,
            // the tabs this user may see, in server order.
            for (Tab settingTab : settingTabs.getTabs()) {
                // A null enable value counts as enabled; only the exact string "0" drops the tab.
                if(settingTab.getEnable()!=null){
                    if(settingTab.getEnable().equals("0")){
                       continue;
                    }
                }
                // With an allow list, the tab is kept if at least one entry matches the user. A
                // non-null but empty allow list keeps nothing, so that tab is dropped.
                if(settingTab.getAllow()!=null) {
                    // matches is called for every allow entry before the results are checked, so
                    // each entry is evaluated even after an earlier one has matched.
                    ArrayList<Boolean> boolArray = new ArrayList<Boolean>();
                    for (Tab.Allow allow : settingTab.getAllow()) {
                        boolArray.add(userInfo.matches(allow));
                    }
                    for (Boolean booTmp : boolArray) {
                        if (booTmp) {
                            tabList.add(settingTab);
                            break;
                        }
                    }
                }else {
                    // A tab with no allow list is shown to every user that reaches this method.
                    tabList.add(settingTab);
                }
            }

            SharedPreferences getSP = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences(
                    SP_TABS_PREF, Context.MODE_PRIVATE);

        // An empty full-list key means nothing has been saved yet, so the layout is built from
        // scratch instead of merged.
        if(getSP.getString(SP_TABS_SETTING_STORE, "").equals(""))
        {
            ArrayList<Tab> tempListTab = new ArrayList<>();
            // Only role 1 starts with Schedule (id "1") and 掲示板 (id "2"); other roles get neither
            // tab in the first layout.
            if(role == 1){
                tempListTab.add(new Tab("1","Schedule","","","1","","",null,null,null));
                tempListTab.add(new Tab("2","掲示板","","","1","","",null,null,null));
            }
            for(Tab temp:tabList) {
                tempListTab.add(temp);
            }
            // The fixed tabs go after the filtered server tabs; their final position still depends
            // on the bucketing below.
            tempListTab.add(new Tab("4","身分証表示","","","1","","",null,null,null));
            tempListTab.add(new Tab("5","お知らせ一覧","","","1","","",null,null,null));
            tempListTab.add(new Tab("3","設定","","","1","","",null,null,null));

            ArrayList<Tab> listOrder0 = new ArrayList<>();
            ArrayList<Tab> listOrder1 = new ArrayList<>();
            ArrayList<Tab> listOrder2 = new ArrayList<>();
            ArrayList<Tab> listOrderNull = new ArrayList<>();
            // Splits tabs by their order string: "0", "1" and "2" each get a list, and null or any
            // other value goes to listOrderNull. A null or empty orderChild is first set to
            // "999999999", so every tab holds a non-empty orderChild before CompTab compares them.
            for(Tab temp:tempListTab){
                if(temp.getOrderChild()==null){
                    temp.setOrderChild("999999999");
                }else if(temp.getOrderChild().equals("")){
                    temp.setOrderChild("999999999");
                }
                if(temp.getOrder()!=null) {
                    if(temp.getOrder().equals("0")){
                        listOrder0.add(temp);
                    }else if(temp.getOrder().equals("1")){
                        listOrder1.add(temp);
                    }else if(temp.getOrder().equals("2")){
                        listOrder2.add(temp);
                    }else{
                        listOrderNull.add(temp);
                    }
                }else{
                    listOrderNull.add(temp);
                }
            }

            // Only the three numbered buckets are sorted; listOrderNull keeps its insertion order,
            // which decides where Schedule and 掲示板 land.
            Collections.sort(listOrder0, new CompTab());
            Collections.sort(listOrder1, new CompTab());
            Collections.sort(listOrder2, new CompTab());

            ArrayList<Tab> allListTab = new ArrayList<>();

            // Order "0" tabs always lead the list.
            for(Tab temp:listOrder0){
                allListTab.add(temp);
            }

            // Walks listOrderNull until 掲示板 is found: a Schedule seen first is added, then order
            // "1" tabs, 掲示板 itself and order "2" tabs. For example, with null bucket [Schedule,
            // 掲示板, X], order0 [B], order1 [A] and order2 [C], the result is B, Schedule, A, 掲示板,
            // C, X.
            boolean boardAdded = false;
            for(Tab temp:listOrderNull){
                if(temp.getTitle().equals("Schedule")){
                    allListTab.add(temp);
                }else if(temp.getTitle().equals("掲示板")){
                    for(Tab temp2:listOrder1){
                        allListTab.add(temp2);
                    }
                    allListTab.add(temp);
                    for(Tab temp2:listOrder2){
                        allListTab.add(temp2);
                    }
                    boardAdded = true;
                    // Stopping here means a Schedule tab placed after 掲示板 in listOrderNull is
                    // never added, since the final loop below skips that title.
                    break;
                }
            }

            // Without a 掲示板 tab in the null bucket, order "1" and "2" tabs follow order "0"
            // directly, after any Schedule tab.
            if(!boardAdded){
                for(Tab temp:listOrder1){
                    allListTab.add(temp);
                }
                for(Tab temp:listOrder2){
                    allListTab.add(temp);
                }
            }

            // Adds the remaining null-bucket tabs in their original order; tabs titled Schedule or
            // 掲示板 were either placed above or are left out.
            for(Tab temp:listOrderNull){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")){
                        allListTab.add(temp);
                    }
                }
            }

            Tabs aryTab = new Tabs(allListTab);
            Gson gson = new Gson();
            // The first layout is written to both keys unchanged. No isDisplay filtering happens
            // on this path, so the show key matches the full list.
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson.toJson(aryTab)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson.toJson(aryTab)).commit();

            Boolean timeTablenotReload = true;
            // Passes true for the schedule flag and then the board flag, as chkNotReload does on
            // the merge path.
            MyHandaiApplication.setSpNotReloadSchedule(timeTablenotReload);
            Boolean boardNotReload = true;
            MyHandaiApplication.setSpNotReloadBoard(boardNotReload);
        }else{
            // Merge path: the saved full list supplies each tab's position and user-set fields,
            // and the filtered server list supplies the current content.
            Gson gson1 = new Gson();
            Tabs savedTabs = gson1.fromJson(getSP.getString(SP_TABS_SETTING_STORE, ""), Tabs.class);
            ArrayList<Tab> save = new ArrayList<>();
            for(Tab savedTab : savedTabs.getTabs()){
                // Schedule and 掲示板 are kept from the saved list as they are, whatever the server
                // sent; role handling below decides whether they stay.
                if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")){
                    save.add(savedTab);
                }else{
                    // Matches a saved tab to a server tab by id and copies over title, url,
                    // internal, ouid_auth, mEnforced and order. Fields not copied, such as
                    // isDisplay and orderChild, keep their saved values.
                    for(Tab newTab:tabList){
                        if(savedTab.getId().equals(newTab.getId())){
                            savedTab.setTitle(newTab.getTitle());
                            savedTab.setUrl(newTab.getUrl());
                            savedTab.setInternal(newTab.getInternal());
                            savedTab.setOuid_auth(newTab.getOuid_auth());
                            savedTab.setmEnforced(newTab.getmEnforced());
                            savedTab.setOrder(newTab.getOrder());
                            // Only matched tabs are kept, so a saved tab whose id is no longer in
                            // tabList is dropped, including earlier copies of the fixed tabs with
                            // ids "4", "5" and "3".
                            save.add(savedTab);
                            break;
                        }
                    }
                }
            }

            // Collects server tabs whose id is not yet in the merged list. They are appended after
            // the saved tabs, so newly allowed tabs start out at the end before ordering.
            ArrayList<Tab> tempAry = new ArrayList<>();
            for(Tab newTab:tabList){
                boolean boolDouble = true;
                for(Tab savedTab:save){
                    // Saved Schedule and 掲示板 entries are left out of the id comparison, so a
                    // server tab sharing their id still counts as new.
                    if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")) { }
                    else
                        if(newTab.getId().equals(savedTab.getId())){
                        boolDouble = false;
                    }
                }
                if(boolDouble) tempAry.add(newTab);
            }
            for(Tab temp:tempAry){
                save.add(temp);
            }

            ArrayList<Tab> tempaddrr = new ArrayList<>();
            // Tabs with no saved isDisplay value, such as newly added ones, become visible by
            // default. A stored false is kept.
            for(Tab temp7:save){
                if(temp7.getIsDisplay()!=null){
                }else{
                    temp7.setIsDisplay(true);
                }
                tempaddrr.add(temp7);
                }

            ArrayList<Tab> tempDouble = new ArrayList<>();
            // Role 1 keeps its tabs, and if no Schedule tab survived, fresh Schedule and 掲示板 tabs
            // are put in front. Only the Schedule title is checked, so an existing 掲示板 alone does
            // not prevent a second one.
            if(role == 1){
                boolean hasSchedule = false;
                for(Tab temp:tempaddrr){
                    if(temp.getTitle().equals("Schedule")){
                        hasSchedule = true;
                    }
                }
                if(!hasSchedule){
                    tempDouble.add(new Tab("1","Schedule","","","1","","",null,null,null));
                    tempDouble.add(new Tab("2","掲示板","","","1","","",null,null,null));
                }
                for(Tab temp:tempaddrr){
                    tempDouble.add(temp);
                }
            }else{
                // Every other role loses any Schedule and 掲示板 tab here, even if an earlier layout
                // had them.
                for(Tab temp:tempaddrr){
                    if(!temp.getTitle().equals("Schedule")){
                        if(!temp.getTitle().equals("掲示板")) {
                            tempDouble.add(temp);
                        }
                    }
                }
            }
            // The fixed tabs are rebuilt fresh on every merge, since their saved copies were
            // dropped above unless the server list carries the same ids.
            tempDouble.add(new Tab("4","身分証表示","","","1","","",null,null,null));
            tempDouble.add(new Tab("5","お知らせ一覧","","","1","","",null,null,null));
            tempDouble.add(new Tab("3","設定","","","1","","",null,null,null));

            ArrayList<Tab> listOrder0 = new ArrayList<>();
            ArrayList<Tab> listOrder1 = new ArrayList<>();
            ArrayList<Tab> listOrder2 = new ArrayList<>();
            ArrayList<Tab> listOrderNull = new ArrayList<>();
            // Same bucketing, sorting and Schedule/掲示板 placement as in the first-layout branch,
            // applied to the merged list.
            for(Tab temp:tempDouble){
                if(temp.getOrderChild()==null){
                    temp.setOrderChild("999999999");
                }else if(temp.getOrderChild().equals("")){
                    temp.setOrderChild("999999999");
                }
                if(temp.getOrder()!=null) {
                    if(temp.getOrder().equals("0")){
                        listOrder0.add(temp);
                    }else if(temp.getOrder().equals("1")){
                        listOrder1.add(temp);
                    }else if(temp.getOrder().equals("2")){
                        listOrder2.add(temp);
                    }else{
                        listOrderNull.add(temp);
                    }
                }else{
                    listOrderNull.add(temp);
                }
            }

            Collections.sort(listOrder0, new CompTab());
            Collections.sort(listOrder1, new CompTab());
            Collections.sort(listOrder2, new CompTab());

            ArrayList<Tab> allListTab = new ArrayList<>();

            for(Tab temp:listOrder0){
                allListTab.add(temp);
            }

            boolean boardAdded = false;
            // Same placement rule as before: order "1" tabs go just before 掲示板 and order "2" tabs
            // just after it, and a Schedule tab is kept only if it comes before 掲示板 in
            // listOrderNull.
            for(Tab temp:listOrderNull){
                if(temp.getTitle().equals("Schedule")){
                    allListTab.add(temp);
                }else if(temp.getTitle().equals("掲示板")){
                    for(Tab temp2:listOrder1){
                        allListTab.add(temp2);
                    }
                    allListTab.add(temp);
                    for(Tab temp2:listOrder2){
                        allListTab.add(temp2);
                    }
                    boardAdded = true;
                    break;
                }
            }

            if(!boardAdded){
                for(Tab temp:listOrder1){
                    allListTab.add(temp);
                }
                for(Tab temp:listOrder2){
                    allListTab.add(temp);
                }
            }

            for(Tab temp:listOrderNull){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")){
                        allListTab.add(temp);
                    }
                }
            }

            // Builds the visible subset from the ordered list; getIsDisplay is unboxed here, so
            // each tab needs a non-null value.
            ArrayList<Tab> displayTabs = new ArrayList<>();
            for(Tab temp:allListTab){
                if(temp.getIsDisplay()){
                    displayTabs.add(temp);
                }
            }
            Tabs aryDisp = new Tabs(displayTabs);
            Tabs aryTab = new Tabs(allListTab);

            // The show key gets only visible tabs, while the full-list key keeps hidden ones too,
            // so a tab hidden by the user keeps its place for later.
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson1.toJson(aryDisp)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson1.toJson(aryTab)).commit();

            // Sets both reload flags; the tabs passed in are not read.
            chkNotReload(aryDisp);
        }
    }

    /**
     * Ignores tabEsc and always passes true to both application flags, for the schedule and then
     * the board.
     */
    private void chkNotReload(Tabs tabEsc) {
        //スケジュールと掲示板のフラグをセット
        Boolean timeTablenotReload = true;
        MyHandaiApplication.setSpNotReloadSchedule(timeTablenotReload);
        Boolean boardNotReload = true;
        MyHandaiApplication.setSpNotReloadBoard(boardNotReload);
    }

    @Override
    public void setExternalTabs(Tabs settingTabs, final ExternalUserInfo userInfo) {
        ArrayList<Tab> tabList = new ArrayList<>();
        // Same enable and allow filtering as in setTabs, matched against the external user.
        for (Tab settingTab : settingTabs.getTabs()) {
            if(settingTab.getEnable()!=null){
                if(settingTab.getEnable().equals("0")){
                    continue;
                }
            }
            if(settingTab.getAllow()!=null) {
                ArrayList<Boolean> boolArray = new ArrayList<Boolean>();
                for (Tab.Allow allow : settingTab.getAllow()) {
                    boolArray.add(userInfo.matches(allow));
                }
                for (Boolean booTmp : boolArray) {
                    if (booTmp) {
                        tabList.add(settingTab);
                        break;
                    }
                }
            }else {
                tabList.add(settingTab);
            }
        }

        SharedPreferences getSP = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences(
                SP_TABS_PREF, Context.MODE_PRIVATE);
        // One Gson instance serves both branches here, unlike the other set methods.
        Gson gson = new Gson();
        // Unlike the other set methods, the first layout here skips bucketing and sorting: the
        // filtered tabs are stored in server order, followed by the tab with id "3".
        if(getSP.getString(SP_TABS_SETTING_STORE, "").equals(""))
        {
            ArrayList<Tab> tempListTab = new ArrayList<>();
            for(Tab temp:tabList) {
                tempListTab.add(temp);
            }
            tempListTab.add(new Tab("3","設定","","","1","","",null,null,null));

            Tabs aryTab = new Tabs(tempListTab);
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson.toJson(aryTab)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson.toJson(aryTab)).commit();

            chkNotReload(aryTab);
        }else{
            // Merge path identical to the one in setTabs up to role handling: saved tabs are
            // refreshed or dropped by id, new ones appended, and isDisplay defaults to true.
            Tabs savedTabs = gson.fromJson(getSP.getString(SP_TABS_SETTING_STORE, ""), Tabs.class);
            ArrayList<Tab> save = new ArrayList<>();
            for(Tab savedTab : savedTabs.getTabs()){
                if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")){
                    save.add(savedTab);
                }else{
                    for(Tab newTab:tabList){
                        if(savedTab.getId().equals(newTab.getId())){
                            savedTab.setTitle(newTab.getTitle());
                            savedTab.setUrl(newTab.getUrl());
                            savedTab.setInternal(newTab.getInternal());
                            savedTab.setOuid_auth(newTab.getOuid_auth());
                            savedTab.setmEnforced(newTab.getmEnforced());
                            savedTab.setOrder(newTab.getOrder());
                            save.add(savedTab);
                            break;
                        }
                    }
                }
            }

            ArrayList<Tab> tempAry = new ArrayList<>();
            for(Tab newTab:tabList){
                boolean boolDouble = true;
                for(Tab savedTab:save){
                    if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")) { }
                    else if(newTab.getId().equals(savedTab.getId())){
                        boolDouble = false;
                    }
                }
                if(boolDouble) tempAry.add(newTab);
            }
            for(Tab temp:tempAry){
                save.add(temp);
            }

            ArrayList<Tab> tempaddrr = new ArrayList<>();
            for(Tab temp7:save){
                if(temp7.getIsDisplay()!=null){
                }else{
                    temp7.setIsDisplay(true);
                }
                tempaddrr.add(temp7);
            }

            ArrayList<Tab> tempDouble = new ArrayList<>();
            // No role check here; Schedule and 掲示板 are always removed from the merged list.
            for(Tab temp:tempaddrr){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")) {
                        tempDouble.add(temp);
                    }
                }
            }
            // Only the tab with id "3" is re-added fresh, so saved ids "4" and "5" survive only if
            // the server list includes them.
            tempDouble.add(new Tab("3","設定","","","1","","",null,null,null));

            ArrayList<Tab> listOrder0 = new ArrayList<>();
            ArrayList<Tab> listOrder1 = new ArrayList<>();
            ArrayList<Tab> listOrder2 = new ArrayList<>();
            ArrayList<Tab> listOrderNull = new ArrayList<>();
            // Orders the merged list by order bucket and CompTab, as in setTabs; Schedule and 掲示板
            // can only be reached through the null bucket, which no longer holds them.
            for(Tab temp:tempDouble){
                if(temp.getOrderChild()==null){
                    temp.setOrderChild("999999999");
                }else if(temp.getOrderChild().equals("")){
                    temp.setOrderChild("999999999");
                }
                if(temp.getOrder()!=null) {
                    if(temp.getOrder().equals("0")){
                        listOrder0.add(temp);
                    }else if(temp.getOrder().equals("1")){
                        listOrder1.add(temp);
                    }else if(temp.getOrder().equals("2")){
                        listOrder2.add(temp);
                    }else{
                        listOrderNull.add(temp);
                    }
                }else{
                    listOrderNull.add(temp);
                }
            }

            Collections.sort(listOrder0, new CompTab());
            Collections.sort(listOrder1, new CompTab());
            Collections.sort(listOrder2, new CompTab());

            ArrayList<Tab> allListTab = new ArrayList<>();

            for(Tab temp:listOrder0){
                allListTab.add(temp);
            }

            boolean boardAdded = false;
            for(Tab temp:listOrderNull){
                if(temp.getTitle().equals("Schedule")){
                    allListTab.add(temp);
                }else if(temp.getTitle().equals("掲示板")){
                    for(Tab temp2:listOrder1){
                        allListTab.add(temp2);
                    }
                    allListTab.add(temp);
                    for(Tab temp2:listOrder2){
                        allListTab.add(temp2);
                    }
                    boardAdded = true;
                    break;
                }
            }

            if(!boardAdded){
                for(Tab temp:listOrder1){
                    allListTab.add(temp);
                }
                for(Tab temp:listOrder2){
                    allListTab.add(temp);
                }
            }

            for(Tab temp:listOrderNull){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")){
                        allListTab.add(temp);
                    }
                }
            }

            // Visible subset for the show key, as in setTabs; getIsDisplay must be non-null for
            // each tab, including the freshly built one.
            ArrayList<Tab> displayTabs = new ArrayList<>();
            for(Tab temp:allListTab){
                if(temp.getIsDisplay()){
                    displayTabs.add(temp);
                }
            }
            Tabs aryDisp = new Tabs(displayTabs);
            Tabs aryTab = new Tabs(allListTab);

            // Visible tabs go to the show key and the full ordered list to the full-list key.
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson.toJson(aryDisp)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson.toJson(aryTab)).commit();

            chkNotReload(aryDisp);
        }
    }

    @Override
    public void setGraduateTabs(Tabs settingTabs, final GraduateUserInfo userInfo) {
            ArrayList<Tab> tabList = new ArrayList<>();
            for (Tab settingTab : settingTabs.getTabs()) {
                if(settingTab.getEnable()!=null){
                    if(settingTab.getEnable().equals("0")){
                        continue;
                    }
                }
                if(settingTab.getAllow()!=null) {
                    ArrayList<Boolean> boolArray = new ArrayList<Boolean>();
                    for (Tab.Allow allow : settingTab.getAllow()) {
                        boolArray.add(userInfo.matches(allow));
                    }
                    for (Boolean booTmp : boolArray) {
                        if (booTmp) {
                            tabList.add(settingTab);
                            break;
                        }
                    }
                }else {
                    tabList.add(settingTab);
                }
            }

        SharedPreferences getSP = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences(
                SP_TABS_PREF, Context.MODE_PRIVATE);

        // First layout: filtered tabs plus the tab with id "3", ordered the same way as the merge
        // path.
        if(getSP.getString(SP_TABS_SETTING_STORE, "").equals(""))
        {
            ArrayList<Tab> tempListTab = new ArrayList<>();
            for(Tab temp:tabList) {
                tempListTab.add(temp);
            }
            // No Schedule or 掲示板 tab is added here, so the 掲示板 placement below can only act on
            // tabs with those titles that came from the server list.
            tempListTab.add(new Tab("3","設定","","","1","","",null,null,null));

            ArrayList<Tab> listOrder0 = new ArrayList<>();
            ArrayList<Tab> listOrder1 = new ArrayList<>();
            ArrayList<Tab> listOrder2 = new ArrayList<>();
            ArrayList<Tab> listOrderNull = new ArrayList<>();
            for(Tab temp:tempListTab){
                if(temp.getOrderChild()==null){
                    temp.setOrderChild("999999999");
                }else if(temp.getOrderChild().equals("")){
                    temp.setOrderChild("999999999");
                }
                if(temp.getOrder()!=null) {
                    if(temp.getOrder().equals("0")){
                        listOrder0.add(temp);
                    }else if(temp.getOrder().equals("1")){
                        listOrder1.add(temp);
                    }else if(temp.getOrder().equals("2")){
                        listOrder2.add(temp);
                    }else{
                        listOrderNull.add(temp);
                    }
                }else{
                    listOrderNull.add(temp);
                }
            }

            Collections.sort(listOrder0, new CompTab());
            Collections.sort(listOrder1, new CompTab());
            Collections.sort(listOrder2, new CompTab());

            ArrayList<Tab> allListTab = new ArrayList<>();

            for(Tab temp:listOrder0){
                allListTab.add(temp);
            }

            boolean boardAdded = false;
            for(Tab temp:listOrderNull){
                if(temp.getTitle().equals("Schedule")){
                    allListTab.add(temp);
                }else if(temp.getTitle().equals("掲示板")){
                    for(Tab temp2:listOrder1){
                        allListTab.add(temp2);
                    }
                    allListTab.add(temp);
                    for(Tab temp2:listOrder2){
                        allListTab.add(temp2);
                    }
                    boardAdded = true;
                    break;
                }
            }

            if(!boardAdded){
                for(Tab temp:listOrder1){
                    allListTab.add(temp);
                }
                for(Tab temp:listOrder2){
                    allListTab.add(temp);
                }
            }

            for(Tab temp:listOrderNull){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")){
                        allListTab.add(temp);
                    }
                }
            }

            Tabs aryTab = new Tabs(allListTab);
            Gson gson = new Gson();
            // As in setTabs, the first layout goes to both keys without isDisplay filtering.
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson.toJson(aryTab)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson.toJson(aryTab)).commit();

            Boolean timeTablenotReload = true;
            MyHandaiApplication.setSpNotReloadSchedule(timeTablenotReload);
            Boolean boardNotReload = true;
            MyHandaiApplication.setSpNotReloadBoard(boardNotReload);
        }else{
            // Merge path, identical to setExternalTabs: refresh saved tabs from the server list by
            // id, append new ones, and default isDisplay to true.
            Gson gson1 = new Gson();
            Tabs savedTabs = gson1.fromJson(getSP.getString(SP_TABS_SETTING_STORE, ""), Tabs.class);
            ArrayList<Tab> save = new ArrayList<>();
            for(Tab savedTab : savedTabs.getTabs()){
                if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")){
                    save.add(savedTab);
                }else{
                    for(Tab newTab:tabList){
                        if(savedTab.getId().equals(newTab.getId())){
                            savedTab.setTitle(newTab.getTitle());
                            savedTab.setUrl(newTab.getUrl());
                            savedTab.setInternal(newTab.getInternal());
                            savedTab.setOuid_auth(newTab.getOuid_auth());
                            savedTab.setmEnforced(newTab.getmEnforced());
                            savedTab.setOrder(newTab.getOrder());
                            save.add(savedTab);
                            break;
                        }
                    }
                }
            }

            ArrayList<Tab> tempAry = new ArrayList<>();
            for(Tab newTab:tabList){
                boolean boolDouble = true;
                for(Tab savedTab:save){
                    if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")) { }
                else
                    if(newTab.getId().equals(savedTab.getId())){
                    boolDouble = false;
                }
                }
                if(boolDouble) tempAry.add(newTab);
            }
            for(Tab temp:tempAry){
                save.add(temp);
            }

            ArrayList<Tab> tempaddrr = new ArrayList<>();
            for(Tab temp7:save){
                if(temp7.getIsDisplay()!=null){
                }else{
                    temp7.setIsDisplay(true);
                }
                tempaddrr.add(temp7);
            }

            // Schedule and 掲示板 are always stripped for graduates, then the fresh tab with id "3"
            // is appended.
            ArrayList<Tab> tempDouble = new ArrayList<>();
                for(Tab temp:tempaddrr){
                    if(!temp.getTitle().equals("Schedule")){
                        if(!temp.getTitle().equals("掲示板")) {
                            tempDouble.add(temp);
                        }
                    }
                }
            tempDouble.add(new Tab("3","設定","","","1","","",null,null,null));

            ArrayList<Tab> listOrder0 = new ArrayList<>();
            ArrayList<Tab> listOrder1 = new ArrayList<>();
            ArrayList<Tab> listOrder2 = new ArrayList<>();
            ArrayList<Tab> listOrderNull = new ArrayList<>();
            // Orders by order bucket, sorts each numbered bucket with CompTab, and fills null or
            // empty orderChild values, as in the other set methods.
            for(Tab temp:tempDouble){
                if(temp.getOrderChild()==null){
                    temp.setOrderChild("999999999");
                }else if(temp.getOrderChild().equals("")){
                    temp.setOrderChild("999999999");
                }
                if(temp.getOrder()!=null) {
                    if(temp.getOrder().equals("0")){
                        listOrder0.add(temp);
                    }else if(temp.getOrder().equals("1")){
                        listOrder1.add(temp);
                    }else if(temp.getOrder().equals("2")){
                        listOrder2.add(temp);
                    }else{
                        listOrderNull.add(temp);
                    }
                }else{
                    listOrderNull.add(temp);
                }
            }

            Collections.sort(listOrder0, new CompTab());
            Collections.sort(listOrder1, new CompTab());
            Collections.sort(listOrder2, new CompTab());

            ArrayList<Tab> allListTab = new ArrayList<>();

            for(Tab temp:listOrder0){
                allListTab.add(temp);
            }

            boolean boardAdded = false;
            for(Tab temp:listOrderNull){
                if(temp.getTitle().equals("Schedule")){
                    allListTab.add(temp);
                }else if(temp.getTitle().equals("掲示板")){
                    for(Tab temp2:listOrder1){
                        allListTab.add(temp2);
                    }
                    allListTab.add(temp);
                    for(Tab temp2:listOrder2){
                        allListTab.add(temp2);
                    }
                    boardAdded = true;
                    break;
                }
            }

            if(!boardAdded){
                for(Tab temp:listOrder1){
                    allListTab.add(temp);
                }
                for(Tab temp:listOrder2){
                    allListTab.add(temp);
                }
            }

            for(Tab temp:listOrderNull){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")){
                        allListTab.add(temp);
                    }
                }
            }

            // Keeps only tabs whose isDisplay is true for the show key.
            ArrayList<Tab> displayTabs = new ArrayList<>();
            for(Tab temp:allListTab){
                if(temp.getIsDisplay()){
                    displayTabs.add(temp);
                }
            }
            Tabs aryDisp = new Tabs(displayTabs);
            Tabs aryTab = new Tabs(allListTab);

            // Show key first, then full list; both commits are synchronous.
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson1.toJson(aryDisp)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson1.toJson(aryTab)).commit();

            chkNotReload(aryDisp);
        }
    }

    @Override
    public void setPublicTabs(Tabs settingTabs, final PublicUserInfo userInfo) {
        ArrayList<Tab> tabList = new ArrayList<>();
        // Enable and allow filtering against the public user, as in the other set methods.
        for (Tab settingTab : settingTabs.getTabs()) {
            if(settingTab.getEnable()!=null){
                if(settingTab.getEnable().equals("0")){
                    continue;
                }
            }
            if(settingTab.getAllow()!=null) {
                ArrayList<Boolean> boolArray = new ArrayList<Boolean>();
                for (Tab.Allow allow : settingTab.getAllow()) {
                    boolArray.add(userInfo.matches(allow));
                }
                for (Boolean booTmp : boolArray) {
                    if (booTmp) {
                        tabList.add(settingTab);
                        break;
                    }
                }
            }else {
                tabList.add(settingTab);
            }
        }

        SharedPreferences getSP = MyHandaiApplication.getInstance().getApplicationContext().getSharedPreferences(
                SP_TABS_PREF, Context.MODE_PRIVATE);

        // First layout: the filtered tabs plus the tab with id "3", bucketed and sorted, written
        // to both keys.
        if(getSP.getString(SP_TABS_SETTING_STORE, "").equals(""))
        {
            ArrayList<Tab> tempListTab = new ArrayList<>();
            for(Tab temp:tabList) {
                tempListTab.add(temp);
            }
            tempListTab.add(new Tab("3","設定","","","1","","",null,null,null));

            ArrayList<Tab> listOrder0 = new ArrayList<>();
            ArrayList<Tab> listOrder1 = new ArrayList<>();
            ArrayList<Tab> listOrder2 = new ArrayList<>();
            ArrayList<Tab> listOrderNull = new ArrayList<>();
            for(Tab temp:tempListTab){
                if(temp.getOrderChild()==null){
                    temp.setOrderChild("999999999");
                }else if(temp.getOrderChild().equals("")){
                    temp.setOrderChild("999999999");
                }
                if(temp.getOrder()!=null) {
                    if(temp.getOrder().equals("0")){
                        listOrder0.add(temp);
                    }else if(temp.getOrder().equals("1")){
                        listOrder1.add(temp);
                    }else if(temp.getOrder().equals("2")){
                        listOrder2.add(temp);
                    }else{
                        listOrderNull.add(temp);
                    }
                }else{
                    listOrderNull.add(temp);
                }
            }

            Collections.sort(listOrder0, new CompTab());
            Collections.sort(listOrder1, new CompTab());
            Collections.sort(listOrder2, new CompTab());

            ArrayList<Tab> allListTab = new ArrayList<>();

            for(Tab temp:listOrder0){
                allListTab.add(temp);
            }

            boolean boardAdded = false;
            // As in the other first-layout branches, 掲示板 placement here can only act on a tab with
            // that title supplied by the server list.
            for(Tab temp:listOrderNull){
                if(temp.getTitle().equals("Schedule")){
                    allListTab.add(temp);
                }else if(temp.getTitle().equals("掲示板")){
                    for(Tab temp2:listOrder1){
                        allListTab.add(temp2);
                    }
                    allListTab.add(temp);
                    for(Tab temp2:listOrder2){
                        allListTab.add(temp2);
                    }
                    boardAdded = true;
                    break;
                }
            }

            if(!boardAdded){
                for(Tab temp:listOrder1){
                    allListTab.add(temp);
                }
                for(Tab temp:listOrder2){
                    allListTab.add(temp);
                }
            }

            for(Tab temp:listOrderNull){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")){
                        allListTab.add(temp);
                    }
                }
            }

            Tabs aryTab = new Tabs(allListTab);
            Gson gson = new Gson();
            // Both keys receive the same list on this path, with no isDisplay filtering.
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson.toJson(aryTab)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson.toJson(aryTab)).commit();

            Boolean timeTablenotReload = true;
            MyHandaiApplication.setSpNotReloadSchedule(timeTablenotReload);
            Boolean boardNotReload = true;
            MyHandaiApplication.setSpNotReloadBoard(boardNotReload);
        }else{
            // Merge path: saved tabs are matched by id to the server list, and server-side fields
            // are copied while isDisplay and orderChild are kept.
            Gson gson1 = new Gson();
            Tabs savedTabs = gson1.fromJson(getSP.getString(SP_TABS_SETTING_STORE, ""), Tabs.class);
            ArrayList<Tab> save = new ArrayList<>();
            for(Tab savedTab : savedTabs.getTabs()){
                if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")){
                    save.add(savedTab);
                }else{
                    for(Tab newTab:tabList){
                        if(savedTab.getId().equals(newTab.getId())){
                            savedTab.setTitle(newTab.getTitle());
                            savedTab.setUrl(newTab.getUrl());
                            savedTab.setInternal(newTab.getInternal());
                            savedTab.setOuid_auth(newTab.getOuid_auth());
                            savedTab.setmEnforced(newTab.getmEnforced());
                            savedTab.setOrder(newTab.getOrder());
                            save.add(savedTab);
                            break;
                        }
                    }
                }
            }

            // Adds server tabs whose id is not yet in the merged list, ignoring saved Schedule and
            // 掲示板 entries when comparing.
            ArrayList<Tab> tempAry = new ArrayList<>();
            for(Tab newTab:tabList){
                boolean boolDouble = true;
                for(Tab savedTab:save){
                    if(savedTab.getTitle().equals("Schedule") || savedTab.getTitle().equals("掲示板")) { }
                    else
                    if(newTab.getId().equals(savedTab.getId())){
                        boolDouble = false;
                    }
                }
                if(boolDouble) tempAry.add(newTab);
            }
            for(Tab temp:tempAry){
                save.add(temp);
            }

            ArrayList<Tab> tempaddrr = new ArrayList<>();
            for(Tab temp7:save){
                if(temp7.getIsDisplay()!=null){
                }else{
                    temp7.setIsDisplay(true);
                }
                tempaddrr.add(temp7);
            }

            // Drops Schedule and 掲示板 unconditionally, as for external and graduate users.
            ArrayList<Tab> tempDouble = new ArrayList<>();
            for(Tab temp:tempaddrr){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")) {
                        tempDouble.add(temp);
                    }
                }
            }
            // Only the tab with id "3" is re-added; it is created fresh each time.
            tempDouble.add(new Tab("3","設定","","","1","","",null,null,null));

            ArrayList<Tab> listOrder0 = new ArrayList<>();
            ArrayList<Tab> listOrder1 = new ArrayList<>();
            ArrayList<Tab> listOrder2 = new ArrayList<>();
            ArrayList<Tab> listOrderNull = new ArrayList<>();
            for(Tab temp:tempDouble){
                if(temp.getOrderChild()==null){
                    temp.setOrderChild("999999999");
                }else if(temp.getOrderChild().equals("")){
                    temp.setOrderChild("999999999");
                }
                if(temp.getOrder()!=null) {
                    if(temp.getOrder().equals("0")){
                        listOrder0.add(temp);
                    }else if(temp.getOrder().equals("1")){
                        listOrder1.add(temp);
                    }else if(temp.getOrder().equals("2")){
                        listOrder2.add(temp);
                    }else{
                        listOrderNull.add(temp);
                    }
                }else{
                    listOrderNull.add(temp);
                }
            }

            Collections.sort(listOrder0, new CompTab());
            Collections.sort(listOrder1, new CompTab());
            Collections.sort(listOrder2, new CompTab());

            ArrayList<Tab> allListTab = new ArrayList<>();

            for(Tab temp:listOrder0){
                allListTab.add(temp);
            }

            // Places order "1" tabs before and order "2" tabs after any 掲示板 tab in the null
            // bucket; otherwise they follow order "0" directly.
            boolean boardAdded = false;
            for(Tab temp:listOrderNull){
                if(temp.getTitle().equals("Schedule")){
                    allListTab.add(temp);
                }else if(temp.getTitle().equals("掲示板")){
                    for(Tab temp2:listOrder1){
                        allListTab.add(temp2);
                    }
                    allListTab.add(temp);
                    for(Tab temp2:listOrder2){
                        allListTab.add(temp2);
                    }
                    boardAdded = true;
                    break;
                }
            }

            if(!boardAdded){
                for(Tab temp:listOrder1){
                    allListTab.add(temp);
                }
                for(Tab temp:listOrder2){
                    allListTab.add(temp);
                }
            }

            for(Tab temp:listOrderNull){
                if(!temp.getTitle().equals("Schedule")){
                    if(!temp.getTitle().equals("掲示板")){
                        allListTab.add(temp);
                    }
                }
            }

            // Builds the visible list from the ordered full list by isDisplay.
            ArrayList<Tab> displayTabs = new ArrayList<>();
            for(Tab temp:allListTab){
                if(temp.getIsDisplay()){
                    displayTabs.add(temp);
                }
            }
            Tabs aryDisp = new Tabs(displayTabs);
            Tabs aryTab = new Tabs(allListTab);

            // Stores the visible tabs under the show key and the full ordered list under the
            // full-list key, so getTabs returns only the visible ones.
            getSP.edit().putString(SP_TABS_SHOW_STORE, gson1.toJson(aryDisp)).commit();
            getSP.edit().putString(SP_TABS_SETTING_STORE, gson1.toJson(aryTab)).commit();

            // Sets the schedule and board reload flags to true; the argument itself is not used.
            chkNotReload(aryDisp);
        }
    }
}
