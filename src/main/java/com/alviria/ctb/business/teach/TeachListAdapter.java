/*
 * Binds TeachListEntity items to rows. The item list lives in BaseAdapter and is reached through
 * getData and addData. Each bind sets the row's title and a click listener that hands the bound
 * entity to the OnClickItemCallback supplied at construction.
 */
package com.alviria.ctb.business.teach;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alviria.cmy.R;
import com.alviria.view.widget.list.BaseAdapter;

import java.util.List;

/**
 * @Description 教程列表
 */
public class TeachListAdapter extends BaseAdapter {

    public static final String TAG = "TeachListAdapter";

    private Context mContext;

    private OnClickItemCallback mClickItemCallback;

    TeachListAdapter(Context context, OnClickItemCallback onCall) {
        this.mContext = context;
        this.mClickItemCallback = onCall;
    }

    /**
     * Delegates to BaseAdapter.addData.
     */
    public void add(List<TeachListEntity> list) {
        addData(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teach_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each item is cast to TeachListEntity, so the adapter's data must hold only that type. The
     * click listener is replaced on every bind, so a recycled row reports the entity currently
     * bound to it; a null callback makes taps do nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        TeachListEntity entity = (TeachListEntity) getData().get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mTitleView.setText(entity.title);
        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickItemCallback != null) {
                    mClickItemCallback.onClickItem(entity);
                }
            }
        });
    }

    /**
     * The row count follows BaseAdapter's list, so an empty list shows no rows.
     */
    @Override
    public int getItemCount() {
        return getData().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mRootLayout;
        public TextView mTitleView;

        /**
         * The title id comes from butterknife.R, and the root id from the app's R; a layout
         * without these ids leaves the fields null.
         */
        public ViewHolder(View view) {
            super(view);
            mTitleView = view.findViewById(butterknife.R.id.title);
            mRootLayout = view.findViewById(R.id.root_layout);
        }
    }

    /**
     * 点击教程条目回调
     */
    public interface OnClickItemCallback {
        /**
         * Receives the entity bound to the tapped row.
         */
        void onClickItem(TeachListEntity entity);
    }
}
