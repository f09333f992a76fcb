/*
 * Lists stored notifications newest first and marks one read when tapped. On every resume,
 * onResume reloads the list from MyNotificationListener's storage, reverses it into display order
 * and sets a new adapter. The adapter and its click handlers share the mItems field, and each tap
 * writes the whole list back in storage order.
 */
package com.example.dev.myhandi.ui.notificationList;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dev.myhandi.MyNotificationListener;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.databinding.FragmentNotificationListBinding;
import com.example.dev.myhandi.model.entity.NotificationItem;
import com.example.dev.myhandi.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * お知らせ一覧: the notifications this app has posted, newest first; a tap marks one read.
 */
public class NotificationListFragment extends BaseFragment {

    private FragmentNotificationListBinding mBinding;
    /**
     * Kept in display order, the reverse of the order loadItems returns; the adapter and the click
     * handlers both read this one list.
     */
    private List<NotificationItem> mItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentNotificationListBinding.inflate(inflater, container, false);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mItems = MyNotificationListener.loadItems(getContext());
        // Reversing the loaded order puts the last stored item on top: stored [A, B, C] displays
        // as C, B, A.
        Collections.reverse(mItems);
        mBinding.emptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter on each resume rebinds every row from the reloaded list, and the empty
        // view's visibility follows that same list.
        mBinding.recyclerView.setAdapter(new ItemAdapter());
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView body;
            final TextView time;

            Holder(View view) {
                super(view);
                title = view.findViewById(R.id.notification_title);
                body = view.findViewById(R.id.notification_body);
                time = view.findViewById(R.id.notification_time);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Captured so the click handler marks this exact item, even if the row is later
            // rebound to another position.
            final NotificationItem item = mItems.get(position);
            holder.title.setText(item.getTitle());
            holder.title.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            holder.body.setText(item.getBody());
            // Formats with Locale.JAPAN in the device's default time zone, so the time shown
            // follows the device's zone.
            holder.time.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN).format(item.getReceivedAt()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setRead(true);
                    // Copies the list, then reverses it back to storage order before saving, so
                    // mItems keeps display order; saving mItems directly would flip the stored
                    // order on every tap.
                    List<NotificationItem> stored = new ArrayList<>(mItems);
                    Collections.reverse(stored);
                    MyNotificationListener.saveItems(v.getContext(), stored);
                    // Looks up the item's current index instead of reusing position, which may be
                    // stale by the time of the click.
                    notifyItemChanged(mItems.indexOf(item));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
