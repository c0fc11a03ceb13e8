/*
 * Binds each farmland record to a list row: a polygon preview drawn with two shared paints, area
 * and perimeter text, creation time, a name-based background and a selection checkbox. A row's box
 * starts checked when its id is found in the selection list handed over by add or set. Tapping the
 * box flips it and posts an ADD_AREA event with the farmland id and the new state. Tapping the
 * name or pencil reports the name's screen position to the callback, and tapping the detail area
 * opens the detail screen for the farmland's group. Every bound checkbox is kept so selectAll and
 * cleanAll can set them in bulk.
 */
package com.alviria.ctb.business.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.ctb.business.detail.LandDetailActivity2;
import com.alviria.ctb.business.list.data.AddAreaEvent;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.util.DoubleUtil;
import com.alviria.ctb.util.TimeUtil;
import com.alviria.helper.EventConstant;
import com.alviria.helper.image.ImageLoadUtils;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.string.StringUtil;
import com.alviria.helper.ui.DisplayHelper;
import com.alviria.map.farmland.FarmlandItemView;
import com.alviria.view.widget.list.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class LandListItemAdapter extends BaseAdapter {

    private static final String TAG = "LandListItemAdapter";

    private Context mContext;

    private ClickNameCallback mClickNameCallback;

    /**
     * The caller's list is kept by reference, so changes the caller makes to it show up on the
     * next bind.
     */
    private List<FarmlandEntity> mSelected = new ArrayList<>();

    private Paint mLinePaint = new Paint();

    private Paint mSurfacePaint;

    public interface ClickNameCallback {
        void onClick(int[] location, FarmlandEntity entity);
    }

    /**
     * Filled in onBindViewHolder, one entry per bind, so it holds only boxes that have been bound.
     * A recycled box can appear more than once, and setting the same state twice changes nothing.
     */
    private List<CheckBox> mCheckBoxes = new ArrayList<>();

    public class LandViewHolder extends RecyclerView.ViewHolder {

        public LandViewHolder(@NonNull View itemView) {
            super(itemView);

            mDetailLayout = itemView.findViewById(R.id.detail_layout);
            mLandRadioButton = itemView.findViewById(R.id.land_radio_button);
            mImageView = itemView.findViewById(R.id.land_image);
            mPerimeter = itemView.findViewById(R.id.perimeter);
            mTime = itemView.findViewById(R.id.time);
            mArea = itemView.findViewById(R.id.area);
            mLandName = itemView.findViewById(R.id.land_name);
            mBgLandImage = itemView.findViewById(R.id.bg_land_image);
            mBottomLine = itemView.findViewById(R.id.bottom_line);
            mLandArea = itemView.findViewById(R.id.land_area);
            mEditImage = itemView.findViewById(R.id.edit_image);

        }


        private ConstraintLayout mDetailLayout;

        private CheckBox mLandRadioButton;

        private FarmlandItemView mImageView;

        private TextView mPerimeter;

        private TextView mTime;

        private TextView mArea;

        private TextView mLandName;

        private TextView mLandArea;

        private ImageView mBgLandImage;

        private ImageView mEditImage;

        private View mBottomLine;
    }

    /**
     * initPaint runs first so both paints are ready before any row is bound; the paints are shared
     * by every row's preview.
     */
    LandListItemAdapter(Context context, ClickNameCallback clickNameCallback) {

        initPaint();

        mContext = context;
        mClickNameCallback = clickNameCallback;
    }

    /**
     * Appends rows through the base adapter and replaces the selection list, which is read when
     * rows are bound.
     */
    public void add(List<FarmlandEntity> farmlandEntityList, List<FarmlandEntity> selected) {

        addData(farmlandEntityList);
        mSelected = selected;
    }

    public void set(List<FarmlandEntity> farmlandEntityList, List<FarmlandEntity> selected) {

        setData(farmlandEntityList);
        mSelected = selected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_land, parent,
                false);

        return new LandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is needed because the base adapter is used without type arguments, so getData
        // yields plain objects.
        FarmlandEntity data = (FarmlandEntity) getData().get(position);

        LandViewHolder viewHolder = (LandViewHolder) holder;

        // The box is reset first, so a recycled holder does not keep the previous row's check.
        viewHolder.mLandRadioButton.setChecked(false);
        // Ids are compared against the whole selection. A match checks the box, and no match
        // leaves the reset state.
        for (FarmlandEntity farmlandEntity : mSelected) {
            if (farmlandEntity.getId() == data.getId()) {
                viewHolder.mLandRadioButton.setChecked(true);
            }
        }
        // Caps the name width at the screen width less 190 dp, so a long name cannot push the
        // neighbouring views off the row.
        viewHolder.mLandName.setMaxWidth(
                DisplayHelper.getScreenWidth(mContext) - DisplayHelper.dp2px(mContext, 190));

        // Area is multiplied by 0.0015, formatted by pointTwo and given the mu unit; for example
        // an area of 1000 gives 1.5 before formatting. The same text fills both area views.
        String area = DoubleUtil.pointTwo(data.getArea() * 0.0015) + "亩";

        viewHolder.mArea.setText(area);
        viewHolder.mLandArea.setText(area);
        // The preview is drawn from the farmland's coordinates with the shared outline and fill
        // paints.
        viewHolder.mImageView.setLatLngList(data.getLatLngs(), mLinePaint,mSurfacePaint);

        viewHolder.mLandName.setText(data.getName());

        setImageBg(data.getName(), viewHolder.mBgLandImage);

        String per = DoubleUtil.pointTwo(data.getPerimeter()) + "米";
        viewHolder.mPerimeter.setText(per);
        viewHolder.mTime.setText(TimeUtil.timeStamp2Date(data.getCreateTime()));
        // The last row hides its divider with INVISIBLE, which keeps its space so row heights
        // match. Other rows show it again, since a recycled holder may have been the last row.
        if (position == getData().size() - 1) {
            viewHolder.mBottomLine.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mBottomLine.setVisibility(View.VISIBLE);
        }

        mCheckBoxes.add(viewHolder.mLandRadioButton);

        // Listeners are set again on every bind so they capture this row's data and holder, not
        // those of a recycled holder's earlier row.
        viewHolder.mLandName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickNameCallback == null) return;
                clickEditName(viewHolder, data);
            }
        });
        viewHolder.mEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mClickNameCallback == null) return;
                clickEditName(viewHolder, data);
            }
        });

        // Replaces the box's own toggling: every event is consumed, so the box changes only on
        // ACTION_UP, where it is flipped by hand and the event is posted.
        viewHolder.mLandRadioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() ==MotionEvent.ACTION_UP) {
                    AddAreaEvent addAreaEvent = new AddAreaEvent();
                    // A checked box means this tap removes the farmland from the area total (add
                    // false), and an unchecked one means it adds it (add true).
                    if(viewHolder.mLandRadioButton.isChecked()){
                        addAreaEvent.setAdd(false);
                        viewHolder.mLandRadioButton.setChecked(false);
                    }else {
                        addAreaEvent.setAdd(true);
                        viewHolder.mLandRadioButton.setChecked(true);
                    }
                    addAreaEvent.setFarmlandId(data.getId());
                    EventBusUtil.sendEvent(new Event<>(EventConstant.ADD_AREA_EVENT_TYPE, addAreaEvent));
                    return true;
                }
                return true;
            }
        });

        // The detail screen is opened with the farmland's group id, not the farmland's own id.
        viewHolder.mDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(LandDetailActivity2.createIntent(mContext,
                        data.getFarmlandGroupId()));
            }
        });

        LogUtil.debug(TAG,"重新绘制了");
    }

    /**
     * Does nothing without a callback; otherwise fills the name's on-screen x and y into a
     * two-element array and passes them with the row's farmland.
     */
    private void clickEditName(LandViewHolder holder, FarmlandEntity data) {
        if (mClickNameCallback == null) return;
        int[] location = new int[2];
        holder.mLandName.getLocationOnScreen(location);

        mClickNameCallback.onClick(location, data);
    }

    /**
     * Checks every kept box without posting ADD_AREA events, unlike a tap on a single box.
     */
    public void selectAll() {
        for (CheckBox checkBox : mCheckBoxes) {
            checkBox.setChecked(true);
        }
    }

    /**
     * Clears every kept box, again without posting events or changing the selection list.
     */
    public void cleanAll() {
        for (CheckBox checkBox : mCheckBoxes) {
            checkBox.setChecked(false);
        }
    }

    /**
     * Picks one of five backgrounds from the name's first character, all loaded with a 4 dp corner
     * radius; an empty name gets land_bg_5.
     */
    private void setImageBg(String name, ImageView view) {

        if (!StringUtil.isEmpty(name)) {

            // A char is never negative, so the remainder is 0 to 4 and one branch always matches;
            // for example 'A' is 65, and 65 % 5 = 0 gives land_bg_1.
            int image = name.charAt(0) % 5;
            if (image == 0) {
                view.setImageResource(R.mipmap.land_bg_1);
                ImageLoadUtils.loadImageView(mContext, R.mipmap.land_bg_1, view,
                        DisplayHelper.dp2px(mContext, 4));
            } else if (image == 1) {
                ImageLoadUtils.loadImageView(mContext, R.mipmap.land_bg_2, view,
                        DisplayHelper.dp2px(mContext, 4));
            } else if (image == 2) {
                ImageLoadUtils.loadImageView(mContext, R.mipmap.land_bg_3, view,
                        DisplayHelper.dp2px(mContext, 4));
            } else if (image == 3) {
                ImageLoadUtils.loadImageView(mContext, R.mipmap.land_bg_4, view,
                        DisplayHelper.dp2px(mContext, 4));
            } else if (image == 4) {
                ImageLoadUtils.loadImageView(mContext, R.mipmap.land_bg_5, view,
                        DisplayHelper.dp2px(mContext, 4));
            }

        } else {
            ImageLoadUtils.loadImageView(mContext, R.mipmap.land_bg_5, view,
                    DisplayHelper.dp2px(mContext, 4));
        }

    }

    /**
     * The outline is a 2 dp round-capped stroke. The fill uses the outline's RGB value with an
     * added alpha byte, so the filled surface is partly transparent.
     */
    private void initPaint() {

        mLinePaint.setColor(Color.parseColor("#F0D255"));
        // 画笔宽度
        mLinePaint.setStrokeWidth(DisplayHelper.dpToPx(2));
        // 空心
        mLinePaint.setStyle(Paint.Style.STROKE);
        // 笔触类型
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        // 抗锯齿
        mLinePaint.setAntiAlias(true);
        // 防抖动
        mLinePaint.setDither(true);
        // 初始化面画笔
        mSurfacePaint = new Paint();
        // 填充并描边
        mSurfacePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 设置画笔颜色
        mSurfacePaint.setColor(Color.parseColor( "#4dF0D255"));
        // 抗锯齿
        mSurfacePaint.setAntiAlias(true);
    }
}
