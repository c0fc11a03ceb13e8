/*
 * Keeps a RecyclerView adapter's items in one list that it owns. Each mutator sends the matching
 * change notice, so the view and any registered data observers stay in step. Subclasses bind the
 * items, and an outside scroll listener sets the scrolling flag.
 */
package com.alviria.view.widget.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    private List<D> mDatas = new ArrayList<>();
    private boolean mIsScrolling;

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Returns the live list, so edits made through it send no change notice.
     */
    public List<D> getData() {
        return mDatas;
    }

    public void setData(List<D> datas) {
        if (datas == null) {
            throw new IllegalArgumentException("data must not null");
        }
        // The items are copied into the owned list rather than the caller's list being held.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(D data) {
        if (data == null) {
            throw new IllegalArgumentException("data must not null");
        }
        mDatas.add(data);
        // The first item gets a full refresh. Later items notify just the new last slot, so a
        // fourth item is announced as inserted at index 3.
        if (mDatas.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(mDatas.size() - 1);
        }
    }

    public void addData(List<D> datas) {
        if (datas == null) {
            throw new IllegalArgumentException("data must not null");
        }
        if (datas.size() == 0) {
            return;
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void removeData(D data) {
        if (data == null) {
            throw new IllegalArgumentException("data must not null");
        }
        // The index is taken before removal because remove shifts later items down. Only the first
        // equal item is removed.
        int index = mDatas.indexOf(data);
        if (!mDatas.remove(data)) {
            return;
        }
        if (mDatas.size() > 0) {
            notifyItemRemoved(index);
        } else {
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public boolean isScrolling() {
        return mIsScrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.mIsScrolling = scrolling;
    }

}
