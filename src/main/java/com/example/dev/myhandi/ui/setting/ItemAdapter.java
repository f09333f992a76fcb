/*
 * Binds the settings tab list to drag-enabled rows and lets the user switch each tab between shown
 * and hidden. Each item is a pair whose first value is the row's stable id and whose second is the
 * Tab. onBindViewHolder paints a row from the tab's display flag and stores the pair as the row's
 * tag. The ViewHolder's click handler reads that tag back, flips the flag, repaints the row and
 * posts a save of the whole list through TabsRepository. Tabs whose getmEnforced() is non-null do
 * not change on click.
 */
package com.example.dev.myhandi.ui.setting;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.example.dev.myhandi.MyHandaiApplication;
import com.example.dev.myhandi.R;
import com.example.dev.myhandi.model.entity.Tab;
import com.example.dev.myhandi.model.entity.Tabs;
import com.example.dev.myhandi.model.net.TabsNetDataSource;
import com.example.dev.myhandi.model.repository.TabsRepository;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class ItemAdapter extends DragItemAdapter<Pair<Long, Tab>, ItemAdapter.ViewHolder> {

    private int mLayoutId;
    /**
     * Id of the view inside each row that starts a drag; it is passed to the library's ViewHolder
     * together with mDragOnLongPress.
     */
    private int mGrabHandleId;
    private boolean mDragOnLongPress;

    ItemAdapter(ArrayList<Pair<Long, Tab>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // Hands the list to the library as mItemList, which every other method here indexes by
        // position.
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        String text = mItemList.get(position).second.getTitle();
        holder.mText.setText(text);
        // The tag is how onItemClicked finds the pair for this row, so it is set again on every
        // bind as holders are reused for other positions.
        holder.itemView.setTag(mItemList.get(position));
        String tabDescription = mItemList.get(position).second.getDescription();
        // Null and empty descriptions both hide the description view, so rows without one take no
        // extra space.
        if(tabDescription == null) {
            // description無し
            holder.mDescription.setVisibility(View.GONE);
        } else if (tabDescription.isEmpty()) {
            // 同上
            holder.mDescription.setVisibility(View.GONE);
        } else {
            // description有
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(tabDescription);
        }

        // 表示・非表示設定
        Tab orgTab = (Tab)mItemList.get(position).second;
        LinearLayout linearLayout = ((LinearLayout)holder.itemView.findViewById(R.id.item_layout2));

        Resources resources = MyHandaiApplication.getInstance().getResources();

        // A missing display flag counts as shown and is written back into the tab, so the value
        // later saved is true rather than null.
        if(orgTab.getIsDisplay() == null) {
            orgTab.setIsDisplay(true);
        }
        // These colours and marks mirror the two branches in onItemClicked; change both places
        // together or a rebound row will look different from one just clicked.
        if(orgTab.getIsDisplay()) {
            //表示状態
            linearLayout.setBackgroundColor(resources.getColor(R.color.colorCoolBlue));
            holder.mText.setTextColor(resources.getColor(R.color.MainColor));
            holder.mDescription.setTextColor(resources.getColor(R.color.colorGray));
            holder.mHidden.setTextColor(resources.getColor(R.color.MainColor));
            holder.mHidden.setText("■");
        } else {
            //非表示状態
            linearLayout.setBackgroundColor(resources.getColor(R.color.colorGray));
            holder.mText.setTextColor(resources.getColor(R.color.colorLightGray));
            holder.mDescription.setTextColor(resources.getColor(R.color.colorLightGray));
            holder.mHidden.setTextColor(resources.getColor(R.color.colorLightGray));
            holder.mHidden.setText("□");
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        // The first value of each pair is the tab's load index assigned by the fragment, and it
        // serves as the stable id the library uses to track rows while dragging.
        return mItemList.get(position).first;
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {

        TextView mText;
        TextView mDescription;
        TextView mHidden;
        /**
         * Blocks a second click before the posted save has run; it is reset on every exit path,
         * including the early returns.
         */
        private boolean isProcessing = false;

        ViewHolder(final View itemView) {
            // With mDragOnLongPress false, drags start from the grab-handle view rather than from
            // a long press.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            mText = (TextView) itemView.findViewById(R.id.text);
            mDescription = (TextView) itemView.findViewById(R.id.tab_description);
            mHidden = (TextView) itemView.findViewById(R.id.tab_hidden);
        }

        @Override
        public void onItemClicked(final View view) {
            if (isProcessing) {
                return;
            }
            isProcessing = true;

            // The pair comes from the tag set in onBindViewHolder; a view without one makes the
            // click a no-op.
            Pair<Long, Tab> pair = (Pair<Long, Tab>)view.getTag();

            // まず掴むものがあるか判定(NULL pointer exception対策）
            if(pair == null) {
                isProcessing = false;
                return;
            }

            Tab orgTab = pair.second;

            // 表示・非表示設定(念のためNull埋め）
            if(orgTab.getIsDisplay() == null) {
                // Same null-as-shown rule as in onBindViewHolder, applied before the flag is
                // flipped.
                orgTab.setIsDisplay(true);
            }

            // ★★★ 強制IDをここでチェックし、強制IDは非表示へ変更させない★★
            if(orgTab.getmEnforced() == null) {
                // clickされたのは「非強制」のID
                // これを反転させる
                LinearLayout linearLayout = ((LinearLayout)(view.findViewById(R.id.item_layout2)));
                Resources resources = MyHandaiApplication.getInstance().getResources();

                // Flips the flag on the same Tab object held in mItemList and repaints this holder
                // directly; the row is not rebound, so the data and the row stay in step only
                // because both are set here.
                if (orgTab.getIsDisplay()) {
                    //holder->非表示状態へ
                    orgTab.setIsDisplay(false);
                    linearLayout.setBackgroundColor(resources.getColor(R.color.colorGray));
                    mText.setTextColor(resources.getColor(R.color.colorLightGray));
                    mDescription.setTextColor(resources.getColor(R.color.colorLightGray));
                    mHidden.setTextColor(resources.getColor(R.color.colorLightGray));
                    mHidden.setText("□");
                } else {
                    //holder->表示状態へ
                    orgTab.setIsDisplay(true);
                    linearLayout.setBackgroundColor(resources.getColor(R.color.colorCoolBlue));
                    mText.setTextColor(resources.getColor(R.color.MainColor));
                    mDescription.setTextColor(resources.getColor(R.color.colorGray));
                    mHidden.setTextColor(resources.getColor(R.color.MainColor));
                    mHidden.setText("■");
                }
                //自分が変更されたものはrepositoryの方へ即時通知を引き起こす
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the whole list in current adapter order, so the saved setting
                        // carries both the new display flag and any earlier reordering.
                        ArrayList<Tab> orgTabsArrayList = new ArrayList<>();
                        for (int i = 0; i < mItemList.size(); i++) {
                            Tab orgTab = (Tab)mItemList.get(i).second;
                            orgTabsArrayList.add(orgTab);
                        }
                        Tabs tabs = new Tabs(orgTabsArrayList);
                        TabsRepository tabsRepository = (TabsRepository.getInstance(TabsNetDataSource.getInstance()));
                        tabsRepository.saveTabsSetting(tabs);
                        Toast.makeText(view.getContext(), "設定した内容は次回ログイン時に有効になります。", Toast.LENGTH_SHORT).show();
                        // Only here, after the save has been handed to the repository, is the next
                        // click accepted.
                        isProcessing = false;
                    }
                });
            }
            else {
                // 強制IDは何も変化させない
                isProcessing = false;
            }
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true marks the long press as handled, so it does nothing on this row.
            return true;
        }
    }
}
