/*
 * Backs a list of two map-layer choices, each tied to a coordinate system, and keeps the user's
 * pick in shared preferences. The constructor builds the entries, marking as selected the one
 * whose system name matches the saved "current_coordinate_system" value, then hands the list to
 * BaseAdapter.setData. Binding paints each row and attaches a click handler. For an unselected
 * row, that handler clears every selection flag, selects the row, saves its system name under the
 * same key, tells the OnClickItemListener and passes the list to setData again. The next
 * construction reads that saved key, so the choice carries over.
 */
package com.alviria.ctb.business.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alviria.cmy.R;
import com.alviria.ctb.business.main.data.entity.ChangeLayerEntity;
import com.alviria.helper.image.ImageLoadUtils;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.map.CoordinateSystem;
import com.alviria.helper.preference.SharePreferenceUtils;
import com.alviria.helper.ui.DisplayHelper;
import com.alviria.view.widget.list.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChangLayerAdapter extends BaseAdapter {
    private OnClickItemListener mListener;
    /**
     * The same list instance is handed to setData and read by onBindViewHolder and the click
     * handler, so a position always indexes these entries.
     */
    private List<ChangeLayerEntity> mData = new ArrayList<>();
    private Context mContext;
    private static final String TAG = "ChangLayerAdapter";
    public ChangLayerAdapter(Context context,OnClickItemListener listener) {
        mContext = context;
        mListener = listener;
        // initData has to run first so the list already holds both entries when it is handed to
        // setData.
        initData();
        setData(mData);
    }

    private void initData(){
        // If the saved value is null or matches neither system, both equals checks below are false
        // and no entry starts selected. For example, a saved "CGCS2000" selects only the second
        // entry.
        String currentSystem = SharePreferenceUtils.getInstance().getString("current_coordinate_system");
        ChangeLayerEntity hdLayer = new ChangeLayerEntity();
        hdLayer.setImageUri(R.mipmap.change_layou_hd);
        hdLayer.setDescription("超清地图");
        if (CoordinateSystem.GCJ02.name().equals(currentSystem)) {
            hdLayer.setSelected(true);
        }
        hdLayer.setNeedVip(false);
        hdLayer.setSystem(CoordinateSystem.GCJ02);
        ChangeLayerEntity staLayer = new ChangeLayerEntity();
        staLayer.setImageUri(R.mipmap.change_layou_hd_no);
        staLayer.setDescription("卫星地图");
        staLayer.setNeedVip(false);
        if (CoordinateSystem.CGCS2000.name().equals(currentSystem)) {
            staLayer.setSelected(true);
        }
        staLayer.setSystem(CoordinateSystem.CGCS2000);
        // Insertion order fixes the positions: 0 is the GCJ02 entry and 1 is the CGCS2000 entry.
        mData.add(hdLayer);
        mData.add(staLayer);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_change_layer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChangeLayerEntity entity = mData.get(position);
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder)holder;
        // The last argument is a 5dp value converted to pixels for the current screen density.
        ImageLoadUtils.loadImageView(mContext,entity.getImageUri(),viewHolder.mMapImage, DisplayHelper.dp2px(mContext,5));
        if (entity.isNeedVip()){
            viewHolder.mVipText.setVisibility(View.VISIBLE);
        }
        viewHolder.mDescreption.setText(entity.getDescription());
        // Both branches set visibility and colour, so a recycled row does not keep the previous
        // row's selection look; green marks the selected entry.
        if (entity.isSelected()){
            viewHolder.mSelectedView.setVisibility(View.VISIBLE);
            viewHolder.mDescreption.setTextColor(0xFF4AA568);
        }else {
            viewHolder.mSelectedView.setVisibility(View.GONE);
            viewHolder.mDescreption.setTextColor(0xFF333333);
        }
        viewHolder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped entry comes from mData, so it matches itself here. If it is already
                // selected, the click ends without saving, notifying or resetting the data.
                for (ChangeLayerEntity item:mData){
                    if (item.getId() == entity.getId() && entity.isSelected()){
                        return;
                    }
                }
                // Clearing every flag before setting one leaves exactly one entry selected after a
                // click.
                for (ChangeLayerEntity item:mData){
                    item.setSelected(false);
                }
                entity.setSelected(true);
                // This is the key initData reads, so the next adapter built starts with this entry
                // selected.
                SharePreferenceUtils.getInstance().put("current_coordinate_system", entity.getSystem().name());
                // mListener is called without a null check, so the constructor must be given a
                // listener.
                mListener.onClickItem(entity);
                setData(mData);
            }
        });
        LogUtil.debug(TAG,"重新绘制了");
    }



    /**
     * Holds the row views, looked up once from item_change_layer so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mRootView;
        private ImageView mMapImage;
        private TextView mDescreption;
        private TextView mVipText;
        private View mSelectedView;
        public ViewHolder(View v) {
            super(v);
            mRootView = v.findViewById(R.id.root_layout);
            mMapImage = v.findViewById(R.id.map_image);
            mDescreption = v.findViewById(R.id.description);
            mVipText = v.findViewById(R.id.vip_text);
            mSelectedView = v.findViewById(R.id.selected_bg);
        }
    }

    public interface OnClickItemListener {
        void onClickItem(ChangeLayerEntity entity);
    }
}
