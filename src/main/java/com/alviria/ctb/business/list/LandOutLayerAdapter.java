/*
 * Shows one row per farmland group, each with a name, a group checkbox and a nested list of that
 * group's farmlands built on LandListItemAdapter. The farmland and group selection lists come in
 * through add or set and are kept by reference, and the farmland one is passed down to each nested
 * adapter. Tapping the group box flips it, checks or clears the bound child boxes and posts an
 * ADD_AREA event with the group id. Taps on a group name go to onClickFarmlandGroup and taps on a
 * farmland name to onClickFarmland, each with the name's screen position.
 */
package com.alviria.ctb.business.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.ctb.business.list.data.AddAreaEvent;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.helper.EventConstant;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.ui.DisplayHelper;
import com.alviria.view.widget.list.BaseAdapter;
import com.alviria.view.widget.list.CustomRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

public class LandOutLayerAdapter extends BaseAdapter<FarmlandGroupEntity, RecyclerView.ViewHolder> {

    public static final String TAG = "LandOutLayerAdapter";

    private Context mContext;

    private List<FarmlandEntity> mSelected = new ArrayList<>();

    private List<FarmlandGroupEntity> mSelectedGroup = new ArrayList<>();

    private ClickNameCallback mClickNameCallback;

    public interface ClickNameCallback {
        void onClickFarmland(int[] location, FarmlandEntity data);

        void onClickFarmlandGroup(int[] location, FarmlandGroupEntity data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLandRadioButton = itemView.findViewById(R.id.group_radio_button);
            mLandName = itemView.findViewById(R.id.land_group_name);
            mRecycleView = itemView.findViewById(R.id.recycle_view);
            mEditImage = itemView.findViewById(R.id.edit_image);

            // The nested list only shows the group's farmlands, so its pull-to-refresh and
            // load-more are turned off.
            mRecycleView.setEnableLoadMore(false);
            mRecycleView.setEnableRefresh(false);
        }

        private CheckBox mLandRadioButton;

        private TextView mLandName;

        private CustomRefreshRecycleView mRecycleView;

        private ImageView mEditImage;
    }

    LandOutLayerAdapter(Context context, ClickNameCallback clickNameCallback) {
        mContext = context;
        mClickNameCallback = clickNameCallback;
    }

    /**
     * Both selection lists replace the current ones by reference and are read when rows are bound.
     */
    public void add(List<FarmlandGroupEntity> farmlandEntityList, List<FarmlandEntity> selected,
            List<FarmlandGroupEntity> selectedGroup) {

        addData(farmlandEntityList);
        mSelected = selected;
        mSelectedGroup = selectedGroup;
    }

    public void set(List<FarmlandGroupEntity> farmlandEntityList, List<FarmlandEntity> selected,
            List<FarmlandGroupEntity> selectedGroup) {

        setData(farmlandEntityList);
        mSelected = selected;
        mSelectedGroup = selectedGroup;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outer_layer_list_land, parent,
                false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final FarmlandGroupEntity data = getData().get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;

        // Caps the name at the screen width less 90 dp, leaving that space for the rest of the
        // row.
        viewHolder.mLandName.setMaxWidth(
                DisplayHelper.getScreenWidth(mContext) - DisplayHelper.dp2px(mContext, 90));

        // Reset before the lookup, so a recycled holder does not keep a previous group's check;
        // the box is checked only when the group id is in mSelectedGroup.
        viewHolder.mLandRadioButton.setChecked(false);

        for (FarmlandGroupEntity farmlandGroupEntity : mSelectedGroup) {
            if (farmlandGroupEntity.getId() == data.getId()) {
                viewHolder.mLandRadioButton.setChecked(true);
            }
        }

        viewHolder.mLandName.setText(data.getName());

        // A new inner adapter is made on each bind, so its kept checkboxes start empty and bulk
        // checks reach only the farmland rows it has bound. Its name clicks are forwarded to
        // onClickFarmland when a callback is set.
        final LandListItemAdapter adapter = new LandListItemAdapter(mContext,
                new LandListItemAdapter.ClickNameCallback() {
                    @Override
                    public void onClick(int[] location, FarmlandEntity entity) {
                        if (mClickNameCallback == null) return;
                        mClickNameCallback.onClickFarmland(location, entity);
                    }
                });
        // The nested rows check their boxes from the same farmland selection list this adapter
        // holds.
        adapter.add(data.getFarmlands(),mSelected);
        viewHolder.mRecycleView.setAdapter(adapter);

        viewHolder.mLandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickName(viewHolder, data);
            }
        });

        viewHolder.mEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickName(viewHolder, data);
            }
        });


        // Every touch is consumed and the box flips only on ACTION_UP, also checking or clearing
        // the group's bound farmland boxes. Those bulk changes post no events, so one event with
        // the group id stands for the whole group.
        viewHolder.mLandRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==MotionEvent.ACTION_UP) {
                    AddAreaEvent addAreaEvent = new AddAreaEvent();
                    if(viewHolder.mLandRadioButton.isChecked()){
                        addAreaEvent.setAdd(false);
                        viewHolder.mLandRadioButton.setChecked(false);
                        adapter.cleanAll();
                    }else {
                        addAreaEvent.setAdd(true);
                        viewHolder.mLandRadioButton.setChecked(true);
                        adapter.selectAll();
                    }
                    addAreaEvent.setGroupId(data.getId());
                    EventBusUtil.sendEvent(new Event<>(EventConstant.ADD_AREA_EVENT_TYPE, addAreaEvent));
                    return true;
                }
                return true;
            }
        });

        LogUtil.debug(TAG,"重新绘制了");
    }

    /**
     * Does nothing without a callback; otherwise fills the name's on-screen x and y and hands them
     * over with the group.
     */
    private void clickName(ViewHolder holder, FarmlandGroupEntity data) {
        if (mClickNameCallback == null) return;
        int[] location = new int[2];
        holder.mLandName.getLocationOnScreen(location);

        mClickNameCallback.onClickFarmlandGroup(location, data);
    }

    /**
     * Counts the groups held by the base adapter; nested farmlands are counted by their own
     * adapters.
     */
    @Override
    public int getItemCount() {
        return getData().size();
    }
}
