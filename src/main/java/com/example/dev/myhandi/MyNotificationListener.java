/*
 * Records this app's own status-bar notifications as they are posted, and keeps them as a JSON
 * array in a private SharedPreferences file that other code reads and rewrites through the static
 * loadItems and saveItems. Each post reads the whole list, appends one entry at the end and writes
 * the whole list back, so entries stay in posting order. Nothing here removes entries. Both static
 * methods go through store, so the service and every caller share one file.
 */
package com.example.dev.myhandi;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.example.dev.myhandi.model.entity.NotificationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps the notifications that this app posts, in the app's private storage, for the
 * notification list.
 */
public class MyNotificationListener extends NotificationListenerService {

    private static final String SP_NOTIFICATION_STORE = "NotificationStore";
    private static final String SP_KEY_ITEMS = "items";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        Notification notification = sbn.getNotification();
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence body = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        List<NotificationItem> items = loadItems(this);
        // The id joins the platform key and the post time: key K posted at 1700000000000 ms gives
        // "K@1700000000000", so a repost under the same key becomes a new entry. A missing title
        // or text is stored as "", and each new entry starts unread.
        items.add(new NotificationItem(sbn.getKey() + "@" + sbn.getPostTime(),
                title == null ? "" : title.toString(), body == null ? "" : body.toString(),
                new Date(sbn.getPostTime()), null, false));
        saveItems(this, items);
    }

    /**
     * @return the kept notifications, in the order they were posted
     */
    public static List<NotificationItem> loadItems(Context context) {
        List<NotificationItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(store(context).getString(SP_KEY_ITEMS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                items.add(new NotificationItem(json.getString("id"), json.getString("title"), json.getString("body"),
                        new Date(json.getLong("receivedAt")), null, json.getBoolean("isRead")));
            }
        } catch (JSONException e) {
            // A malformed array or entry stops the read at that point, and the entries parsed
            // before it are still returned. An empty store yields an empty list through the "[]"
            // default.
            e.printStackTrace();
        }
        return items;
    }

    public static void saveItems(Context context, List<NotificationItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (NotificationItem item : items) {
                array.put(new JSONObject()
                        .put("id", item.getId())
                        .put("title", item.getTitle())
                        .put("body", item.getBody())
                        .put("receivedAt", item.getReceivedAt().getTime())
                        .put("isRead", item.isRead()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a loadItems right after this sees the new list.
        store(context).edit().putString(SP_KEY_ITEMS, array.toString()).apply();
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NOTIFICATION_STORE, Context.MODE_PRIVATE);
    }
}
