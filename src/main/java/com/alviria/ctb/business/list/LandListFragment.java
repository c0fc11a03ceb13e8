/*
 * Shows the user's farmland groups in a refreshable list and tracks which farmlands and groups are
 * selected, keeping a running area and price total. Selection changes arrive as sticky
 * AddAreaEvent messages on the main thread. Each one updates the selected-farmland list,
 * recomputes which groups are fully selected, redraws the adapter and recomputes the totals. An
 * edit mode swaps the price panel for a delete button, which sends the selected ids to the
 * presenter after a confirmation dialog. Tapping a name opens a rename box placed over it, and the
 * presenter reports back through showData, deleteSuccess and editNameSuccess.
 */
package com.alviria.ctb.business.list;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alviria.cmy.R;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.common.source.local.box.BoxStoreManager;
import com.alviria.ctb.business.list.data.AddAreaEvent;
import com.alviria.ctb.business.list.data.LandListLocalDataSource;
import com.alviria.ctb.business.list.data.LandListRemoteDataSource;
import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;
import com.alviria.ctb.business.measure.draw.entity.FarmlandGroupEntity;
import com.alviria.ctb.business.measure.draw.entity.MyObjectBox;
import com.alviria.helper.EventConstant;
import com.alviria.helper.KeyboardUtils;
import com.alviria.helper.NumberFormatUtil;
import com.alviria.helper.string.StringUtil;
import com.alviria.helper.ui.DisplayHelper;
import com.alviria.view.base.BaseFragment;
import com.alviria.view.widget.CustomNumberView;
import com.alviria.view.widget.ToastUtil;
import com.alviria.view.widget.dialog.SimpleDialog;
import com.alviria.view.widget.list.CustomRefreshRecycleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the View of LandListContract and as refresh, load-more and click listener for its own
 * widgets, routing each action either to the presenter or to local selection handling.
 */
public class LandListFragment extends BaseFragment implements CustomRefreshRecycleView.OnRefreshListener, CustomRefreshRecycleView.OnLoadMoreListener, LandListContract.View, View.OnClickListener {

    /**
     * Farmlands currently selected, taken from the adapter's data. It holds at most one entry per
     * id because additions check isAreaListInclude first. Its area sum drives the totals.
     */
    private List<FarmlandEntity> mSelectedFarmlandList = new ArrayList<>();
    /**
     * Groups whose farmlands are all selected, recomputed by selectGroupLand after each farmland
     * change. Their ids are sent along with the farmland ids on delete.
     */
    private List<FarmlandGroupEntity> mSelectedFarmlandGroupList = new ArrayList<>();

    private TextView mEditText;
    private CustomRefreshRecycleView mRecycleView;
    private LandOutLayerAdapter mAdapter;
    private CustomNumberView mAreaView;
    private CustomNumberView mPriceView;

    private ConstraintLayout mEditNameLayout;
    private ConstraintLayout mEditNameRootLayout;
    private EditText mEditNameText;
    private TextView mCancelTextView;
    private TextView mSureTextView;

    private TextView mDelete;
    private ConstraintLayout mDeleteLayout;
    private ConstraintLayout mMoneyLayout;
    private EditText mUnitPrice;
    private SimpleDialog mDeleteDialog;
    private LandListContract.Presenter mPresenter;
    /**
     * The FarmlandEntity or FarmlandGroupEntity whose name is being edited. The adapter's
     * name-click callbacks set it, and hiding the rename box resets it to null, so the confirm
     * button does nothing without a target.
     */
    private Object mEditNameEntity = null;
    private ImageView mDeleteEditName;
    /**
     * True while edit mode shows the delete panel; setDeleteViewCanClick changes the button only
     * in this mode.
     */
    private boolean mIsEditing = false;

    public static LandListFragment instance() {
        return new LandListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container nothing is inflated, so views, presenter and event registration are
        // all skipped; onDestroy's presenter null check covers this case.
        if (container == null) {
            return null;
        }
        initData();
        View view = inflater.inflate(R.layout.fragment_list_land, container, false);
        initView(view);
        // Registered once the adapter and views exist: events are sticky, so the last one is
        // delivered on registration. onDestroy's unregister skips a fragment never registered.
        EventBusUtil.register(this);
        return view;
    }


    private void initData() {
        // The object store for this model's MyObjectBox is obtained before the presenter and its
        // local data source are built.
        BoxStoreManager.getInstance(MyObjectBox.class, getContext());
        mPresenter = new LandListPresenter(this, new LandListLocalDataSource(), new LandListRemoteDataSource());
    }

    private void initView(View view) {
        mAreaView = view.findViewById(R.id.area);
        mPriceView = view.findViewById(R.id.price);
        mUnitPrice = view.findViewById(R.id.unit_price);
        mRecycleView = view.findViewById(R.id.recycle_view);
        mEditText = view.findViewById(R.id.edit);
        mMoneyLayout = view.findViewById(R.id.moneyLayout);
        mDeleteLayout = view.findViewById(R.id.deleteLayout);
        mDelete = view.findViewById(R.id.delete);

        mEditNameRootLayout = view.findViewById(R.id.editNameRootLayout);
        mEditNameLayout = view.findViewById(R.id.editNameLayout);
        mEditNameText = view.findViewById(R.id.editNameText);
        mCancelTextView = view.findViewById(R.id.cancelText);
        mSureTextView = view.findViewById(R.id.sureText);
        mDeleteEditName = view.findViewById(R.id.deleteName);

        mEditText.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mEditNameRootLayout.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        mSureTextView.setOnClickListener(this);
        mDeleteEditName.setOnClickListener(this);

        mUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the unit price recalculates the totals from the current selection.
                calculateArea();
            }
        });


        mRecycleView.setLoadMoreListenerListener(this);
        mRecycleView.setRefreshListener(this);

        initRecycleView();
    }

    private void initRecycleView() {
        mRecycleView.setBackgroundColor(0xfff5f5f5);
        mAdapter = new LandOutLayerAdapter(getContext(), new LandOutLayerAdapter.ClickNameCallback() {
            @Override
            public void onClickFarmlandGroup(int[] location, FarmlandGroupEntity farmlandGroupEntity) {
                showEditNameRootLayout();
                mEditNameEntity = farmlandGroupEntity;
                showEditText(location);
                mEditNameText.setText(farmlandGroupEntity.getName());
                // Puts the cursor after the current name, or at 0 when StringUtil.isEmpty reports
                // the name empty.
                mEditNameText.setSelection(StringUtil.isEmpty(farmlandGroupEntity.getName()) ? 0 : farmlandGroupEntity.getName().length());
            }

            @Override
            public void onClickFarmland(int[] location, FarmlandEntity farmlandEntity) {
                showEditNameRootLayout();
                mEditNameEntity = farmlandEntity;
                showEditText(location);
                mEditNameText.setText(farmlandEntity.getName());
                mEditNameText.setSelection(StringUtil.isEmpty(farmlandEntity.getName()) ? 0 : farmlandEntity.getName().length());
            }
        });
        mRecycleView.setAdapter(mAdapter);

        // Loading starts only after the adapter is attached, since showData writes into mAdapter.
        mPresenter.refreshList();
    }

    /**
     * Places the rename box at the tapped name: its left edge is at x, it stretches to the
     * screen's right edge, and its top is y less the status bar height. For example, a 1080 px
     * screen, location {200, 500} and a 60 px status bar give width 880, left margin 200 and top
     * margin 440. It then registers keyboard handling with an 80 dp value and opens the soft
     * keyboard on the name field.
     */
    private void showEditText(int[] location) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mEditNameLayout.getLayoutParams();
        layoutParams.width = DisplayHelper.getScreenWidth(mContext) - location[0];
        layoutParams.topMargin = location[1] - DisplayHelper.getStatusBarHeight(mContext);
        layoutParams.leftMargin = location[0];
        mEditNameLayout.setLayoutParams(layoutParams);

        KeyboardUtils.registerKeyboard(getActivity(), DisplayHelper.dp2px(mContext, 80));
        KeyboardUtils.showSoftInputFromWindow(getActivity(), mEditNameText);
    }

    /**
     * Handles selection changes. A farmland id of -1 means the event is about a whole group, and
     * any other id means one farmland; isAdd chooses between selecting and deselecting. Events of
     * other types are ignored, and totals are recomputed after each handled one.
     */
    @Subscribe(priority = 0, sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(Event<AddAreaEvent> event) {
        if (event == null) return;
        if (event.getEventType() == EventConstant.ADD_AREA_EVENT_TYPE) {
            AddAreaEvent data = event.getData();
            if (data.isAdd()) {
                if (data.getFarmlandId() != -1) {
                    addAreaFarmland(data.getFarmlandId());
                } else {
                    addAreaFarmlandGroup(data.getGroupId());
                }
            } else {
                if (data.getFarmlandId() != -1) {
                    deleteAreaFarmland(data.getFarmlandId());
                } else {
                    deleteAreaFarmlandGroup(data.getGroupId());
                }
            }
            calculateArea();
        }
    }

    /**
     * Sums the areas of the selected farmlands, which stays 0 when nothing is selected, and passes
     * the sum on to the price step.
     */
    private void calculateArea() {
        double totalArea = 0;
        for (FarmlandEntity farmlandEntity : mSelectedFarmlandList) {
            totalArea += farmlandEntity.getArea();
        }
        calculatePrice(totalArea);
    }

    /**
     * The summed area is multiplied by 0.0015 and formatted with pointTwo for the area view, and
     * the price is that formatted area times the parsed unit price. For example, a total area of
     * 2000 gives 3 before formatting, and a unit price of 5 then gives 15. An unparseable unit
     * price counts as 0, while an empty one leaves the price view as it was.
     */
    private void calculatePrice(double area) {
        String areaStr = NumberFormatUtil.pointTwo(area * 0.0015);
        mAreaView.setData(areaStr);

        double unitPrice = 0;
        if (!StringUtil.isEmpty(mUnitPrice.getText().toString())) {
            try {
                unitPrice = Double.parseDouble(mUnitPrice.getText().toString());
            } catch (NumberFormatException e) {
                unitPrice = 0;
            }
            mPriceView.setData(NumberFormatUtil.pointTwo(Double.parseDouble(areaStr) * unitPrice));
        }
    }


    /**
     * Deselects every farmland of the group, and each of those calls also reruns selectGroupLand.
     * It then removes every group entry with this id through the iterator, which allows removal
     * while looping. A group id absent from the adapter's data is ignored.
     */
    private void deleteAreaFarmlandGroup(long groupId) {
        FarmlandGroupEntity farmlandGroupById = getFarmlandGroupById(groupId);
        if (farmlandGroupById == null) return;
        for (FarmlandEntity farmlandEntity : farmlandGroupById.getFarmlands()) {
            deleteAreaFarmland(farmlandEntity.getId());
        }

        Iterator<FarmlandGroupEntity> groupIterator = mSelectedFarmlandGroupList.iterator();
        while (groupIterator.hasNext()) {
            if (groupIterator.next().getId() == groupId) {
                groupIterator.remove();
            }
        }
    }

    /**
     * Removes only the first entry with a matching id and returns straight away, so the for-each
     * never advances after the list has changed.
     */
    private void deleteAreaFarmlandGroup(FarmlandGroupEntity farmlandGroupEntity) {
        for (FarmlandGroupEntity farmlandGroup : mSelectedFarmlandGroupList) {
            if (farmlandGroup.getId() == farmlandGroupEntity.getId()) {
                mSelectedFarmlandGroupList.remove(farmlandGroup);
                return;
            }
        }
    }

    /**
     * Selects each farmland of the group, then adds the group itself once for each adapter group
     * with that id. The explicit add covers a group with no farmlands: there the loop calls
     * addAreaFarmland zero times, so selectGroupLand never runs.
     */
    private void addAreaFarmlandGroup(long groupId) {
        FarmlandGroupEntity farmlandGroupById = getFarmlandGroupById(groupId);
        if (farmlandGroupById == null) return;
        for (FarmlandEntity farmlandEntity : farmlandGroupById.getFarmlands()) {
            addAreaFarmland(farmlandEntity.getId());
        }

        for (FarmlandGroupEntity farmlandGroup : mAdapter.getData()) {
            if (farmlandGroup.getId() == groupId) {
                addAreaFarmlandGroup(farmlandGroup);
            }
        }
    }

    /**
     * Adds the group unless one with the same id is already selected, so repeated add events keep
     * a single entry.
     */
    private void addAreaFarmlandGroup(FarmlandGroupEntity farmlandGroupEntity) {
        boolean isHave = false;
        for (FarmlandGroupEntity farmlandGroup : mSelectedFarmlandGroupList) {
            if (farmlandGroup.getId() == farmlandGroupEntity.getId()) {
                isHave = true;
            }
        }
        if (!isHave) {
            mSelectedFarmlandGroupList.add(farmlandGroupEntity);
        }
    }

    /**
     * Removes every selected entry with this id, then re-derives group selection and the delete
     * button state. A farmland absent from the adapter's data is ignored entirely.
     */
    private void deleteAreaFarmland(long farmlandId) {
        FarmlandEntity farmlandById = getFarmlandById(farmlandId);
        if (farmlandById == null) return;
        if (isAreaListInclude(farmlandId)) {
            Iterator<FarmlandEntity> iterator = mSelectedFarmlandList.iterator();
            while (iterator.hasNext()) {
                FarmlandEntity farmlandEntity = iterator.next();
                if (farmlandEntity.getId() == farmlandId) {
                    iterator.remove();
                }
            }
        }
        selectGroupLand();
        setDeleteViewCanClick();
    }

    /**
     * Selects the farmland object found in the adapter's data, skipping it when already selected,
     * then re-derives group selection and the delete button state.
     */
    private void addAreaFarmland(long farmlandId) {
        FarmlandEntity farmlandById = getFarmlandById(farmlandId);
        if (farmlandById == null) return;
        if (!isAreaListInclude(farmlandId)) {
            mSelectedFarmlandList.add(farmlandById);
        }
        selectGroupLand();
        setDeleteViewCanClick();
    }

    /**
     * Each adapter group is added to the group selection when all its farmlands are selected and
     * removed otherwise; then the whole list is redrawn.
     */
    private void selectGroupLand() {
        for (FarmlandGroupEntity farmlandGroupEntity : mAdapter.getData()) {
            if (selectedAll(farmlandGroupEntity)) {
                addAreaFarmlandGroup(farmlandGroupEntity);
            } else {
                deleteAreaFarmlandGroup(farmlandGroupEntity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Counts how many of the group's farmlands have a matching id in the selection. For example,
     * farmlands 1, 2 and 3 with 1 and 3 selected give 2 of 3, so the result is false. A group with
     * no farmlands gives 0 of 0 and counts as fully selected.
     */
    private boolean selectedAll(FarmlandGroupEntity farmlandGroupEntity) {
        int count = 0;
        for (FarmlandEntity farmlandEntity : farmlandGroupEntity.getFarmlands()) {
            for (FarmlandEntity farmland : mSelectedFarmlandList) {
                if (farmlandEntity.getId() == farmland.getId()) {
                    count++;
                }
            }
        }
        return count == farmlandGroupEntity.getFarmlands().size();
    }

    /**
     * Outside edit mode the button is left alone; inside it, the background shows whether any
     * farmland is selected.
     */
    private void setDeleteViewCanClick() {
        if (mIsEditing) {
            if (mSelectedFarmlandList.size() > 0) {
                mDelete.setBackgroundResource(R.drawable.corners_back_ground_main_100dp);
            } else {
                mDelete.setBackgroundResource(R.drawable.corners_back_ground_dfdddd_100dp);
            }
            mDelete.setClickable(true);
        }
    }

    private boolean isAreaListInclude(long farmlandId) {
        for (FarmlandEntity farmland : mSelectedFarmlandList) {
            if (farmlandId == farmland.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only through the groups currently loaded in the adapter. It returns null when the id
     * isn't there, and callers treat that as a no-op.
     */
    private FarmlandEntity getFarmlandById(long farmlandId) {
        for (FarmlandGroupEntity farmlandGroup : mAdapter.getData()) {
            for (FarmlandEntity farmland : farmlandGroup.getFarmlands()) {
                if (farmland.getId() == farmlandId) {
                    return farmland;
                }
            }
        }
        return null;
    }

    private FarmlandGroupEntity getFarmlandGroupById(long groupId) {
        for (FarmlandGroupEntity farmlandGroup : mAdapter.getData()) {
            if (farmlandGroup.getId() == groupId) {
                return farmlandGroup;
            }
        }
        return null;
    }

    @Override
    public void onLoadMore() {
        mPresenter.loadMoreList();
    }

    @Override
    public void onRefresh() {
        mPresenter.refreshList();
    }

    @Override
    public void setPresenter(LandListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showShort(message);
    }

    @Override
    public void showLoading() {
    }

    private void showEditNameRootLayout() {
        mEditNameRootLayout.setVisibility(View.VISIBLE);
    }

    private void hideEditNameRootLayout() {
        KeyboardUtils.hideSoftInput(getActivity());
        mEditNameRootLayout.setVisibility(View.GONE);
        mEditNameEntity = null;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onClick(View v) {
        // The label and panel swap use the old mode value, and the flag is flipped afterwards;
        // entering edit mode then refreshes the delete button.
        if (v == mEditText) {
            if (mIsEditing) {
                mEditText.setText("编辑");
                mMoneyLayout.setVisibility(View.VISIBLE);
                mDeleteLayout.setVisibility(View.GONE);
            } else {
                mEditText.setText("完成");
                mMoneyLayout.setVisibility(View.INVISIBLE);
                mDeleteLayout.setVisibility(View.VISIBLE);
            }
            mIsEditing = !mIsEditing;

            if (mIsEditing) {
                setDeleteViewCanClick();
            }
        } else if (v == mDelete) {
            // Ids are copied out of the selection lists so the dialog works on a fixed snapshot.
            // With nothing selected, a toast is shown and no dialog opens.
            final List<Long> farmlands = new ArrayList<>();
            final List<Long> farmlandGroups = new ArrayList<>();
            for (FarmlandEntity farmlandEntity : mSelectedFarmlandList) {
                farmlands.add(farmlandEntity.getId());
            }
            for (FarmlandGroupEntity farmlandGroupEntity : mSelectedFarmlandGroupList) {
                farmlandGroups.add(farmlandGroupEntity.getId());
            }
            if (farmlands.size() == 0 && farmlandGroups.size() == 0) {
                ToastUtil.showShort("请选择要删除的地块");
                return;
            }
            confirmDeleteDialog(farmlands, farmlandGroups);
        } else if (v == mEditNameRootLayout) {
            hideEditNameRootLayout();
        } else if (v == mCancelTextView) {
            hideEditNameRootLayout();
        } else if (v == mSureTextView) {
            // Confirming checks that a target exists and that the name is neither empty nor longer
            // than 30 characters as counted by length(). The entity's type then picks a group or
            // farmland rename, and the box stays open until editNameSuccess hides it.
            if (mEditNameEntity == null) return;
            if (StringUtil.isEmpty(mEditNameText.getText().toString())) {
                ToastUtil.showShort("地块名称不能为空");
                return;
            }
            if (mEditNameText.getText().length() > 30) {
                ToastUtil.showShort("地块名称不能超过30个字符");
                return;
            }
            if (mEditNameEntity instanceof FarmlandGroupEntity) {
                renameFarmlandGroup((FarmlandGroupEntity) mEditNameEntity);
            } else {
                renameFarmland((FarmlandEntity) mEditNameEntity);
            }
        } else if (v == mDeleteEditName) {
            mEditNameText.setText("");
        }
    }

    private void renameFarmland(FarmlandEntity farmlandEntity) {
        mPresenter.updateFarmlandName(farmlandEntity, mEditNameText.getText().toString());
    }

    private void renameFarmlandGroup(FarmlandGroupEntity farmlandGroupEntity) {
        mPresenter.updateFarmlandGroupName(farmlandGroupEntity, mEditNameText.getText().toString());
    }

    /**
     * The dialog is filled in its OnLoadSuccess callback. The title count uses the farmland ids,
     * while both id lists are passed to deleteFarmlands on confirm.
     */
    private void confirmDeleteDialog(List<Long> farmlands, List<Long> farmlandGroups) {
        mDeleteDialog = new SimpleDialog(getContext(), new SimpleDialog.OnLoadSuccess() {
            @Override
            public void onSuccess() {
                mDeleteDialog.setTitleText("确定要删除" + (farmlands.size()) + "个块吗？");
                mDeleteDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.deleteFarmlands(farmlands, farmlandGroups);
                        mDeleteDialog.dismiss();
                    }
                });
                mDeleteDialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDeleteDialog.hide();
                    }
                });

            }
        });
        mDeleteDialog.show();
    }

    @Override
    public void showData(List<FarmlandGroupEntity> list) {
        // Hands the adapter the new groups together with the fragment's two selection lists.
        mAdapter.set(list, mSelectedFarmlandList, mSelectedFarmlandGroupList);
    }

    @Override
    public void deleteSuccess() {
        mPresenter.refreshList();
        mSelectedFarmlandList.clear();
        mSelectedFarmlandGroupList.clear();
    }

    @Override
    public void editNameSuccess() {
        hideEditNameRootLayout();
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        KeyboardUtils.unregisterKeyboard(getActivity());
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
}
