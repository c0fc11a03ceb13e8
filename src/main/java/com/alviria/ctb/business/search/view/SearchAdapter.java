/*
 * Shows a list of SearchAddressBean search results, one row per bean with its address and title,
 * and reports a tapped row's bean to an OnClickItem callback. setData replaces the whole list and
 * redraws it, and rows are inflated with the context of the RecyclerView passed to the
 * constructor.
 */
package com.alviria.ctb.business.search.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alviria.cmy.R;
import com.alviria.common.address.SearchAddressBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.RecyclerHolder> {
    /**
     * Owned by the adapter: setData copies the elements into this list, so the caller's list
     * object is never kept.
     */
    private List<SearchAddressBean> dataList;

    private OnClickItem mOnClickItem;

    private Context mContext;

    /**
     * The RecyclerView is only used for its context here; this constructor does not attach the
     * adapter to it.
     */
    public SearchAdapter(RecyclerView mRecyclerview,OnClickItem onClickItem) {
        dataList = new ArrayList<>();
        this.mContext = mRecyclerview.getContext();
        this.mOnClickItem=onClickItem;
    }

    /**
     * @Desc 刷新数据
     */
    public void setData(List<SearchAddressBean> list) {
        // A null list leaves the current rows as they are, while an empty list clears them all.
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            // There is no per-item change information, so every row is rebound.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with false gives the row the parent's layout params, but leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_address, viewGroup, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder recyclerHolder, final int i) {
        // The address goes into the address_detail view and the title into address_text, matching
        // the holder's lookups.
        recyclerHolder.textView.setText(dataList.get(i).getAddress());
        recyclerHolder.mTitleView.setText(dataList.get(i).getTitle());
        // A new listener is set on each bind. On a tap it reads the bean from dataList at the
        // position bound here, and it ignores the tap if no callback was given.
        recyclerHolder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickItem!=null){
                    mOnClickItem.onClick(dataList.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * again.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView textView,mTitleView;
        ConstraintLayout mRootLayout;

        private RecyclerHolder(@NonNull View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.address_detail);
            mTitleView=itemView.findViewById(R.id.address_text);
            mRootLayout=itemView.findViewById(R.id.root_layout);
        }
    }


    /**
     * Receives the bean of the row that was tapped.
     */
    public interface OnClickItem{
        void onClick(SearchAddressBean addressBean);
    }

}
