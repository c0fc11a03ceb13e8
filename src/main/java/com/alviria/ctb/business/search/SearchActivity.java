/*
 * Lets the user type an address, runs an address search and lists the results. Tapping a result
 * posts it on the event bus, tagged with the caller's source code, and closes the screen. The
 * source code comes in through the intent built by intent() and is read in onCreate. A search
 * starts from the search button or the keyboard's search key and shows a loading dialog; the
 * callbacks then hide it and either fill the adapter or toast an error. The presenter reference is
 * only stored, never called here.
 */
package com.alviria.ctb.business.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.alviria.cmy.R;
import com.alviria.common.address.IOnSearchAddressCallBack;
import com.alviria.common.address.SearchAddress;
import com.alviria.common.address.SearchAddressBean;
import com.alviria.common.eventbus.Event;
import com.alviria.common.eventbus.EventBusUtil;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.ctb.business.search.view.SearchAdapter;
import com.alviria.helper.KeyboardUtils;
import com.alviria.helper.string.StringUtil;
import com.alviria.view.widget.ToastUtil;

import java.util.List;

/**
 * 搜索的页面
 */
public class SearchActivity extends AppBaseActivity implements View.OnClickListener, SearchContract.MainView, IOnSearchAddressCallBack, SearchAdapter.OnClickItem {

    /**
     * Replaced by a new instance after each search, with the callback registered again each time,
     * so the next search never reuses a started task.
     */
    private SearchAddress mSearchAddressTask;

    private ImageView mBackImage;
    private TextView mSearchText;
    private RecyclerView mRecyclerView;
    private SearchAdapter mSearchAdapter;
    private EditText mSearchEditText;

    /**
     * The Presenter instance in the UI layer.
     */
    private SearchContract.Presenter mPresenter;

    /**
     * Builds the launch intent. The from value is stored under the "from" extra and later becomes
     * the event code sent with the picked result.
     */
    public static Intent intent(Context context, int from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Stays 0 when the intent has no "from" extra, for example when the screen is started without
     * intent(); 0 is then the event code.
     */
    private int mFrom = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(com.alviria.ad.R.color.white).navigationBarColor(com.alviria.ad.R.color.white).init();
        initData();
        mBackImage = findViewById(com.alviria.ad.R.id.back);
        mSearchEditText = findViewById(R.id.search_edit_text);
        mSearchText = findViewById(R.id.search);
        mRecyclerView = findViewById(R.id.recycler_view);
        mBackImage.setOnClickListener(this);
        mSearchText.setOnClickListener(this);
        // Created before any listener can trigger a search, so searchAddress() never sees a null
        // task.
        mSearchAddressTask = new SearchAddress(getContext());
        mSearchAddressTask.setOnSearchAddressCallBack(this);
        // 软键盘的搜索键
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true; other editor actions
                // return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAddress();
                    return true;
                }
                return false;
            }
        });

        initRecyclerView();
    }

    private void initData() {
        mFrom = getIntent().getIntExtra("from", 0);
    }

    private void initRecyclerView() {

        mSearchAdapter = new SearchAdapter(mRecyclerView, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(mSearchAdapter);
    }

    /**
     * Stores the presenter.
     *
     * @param presenter The p instance in the presenter layer
     */
    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * When data loading, this method will be called.
     * Normally to show the loading view.
     */
    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    /**
     * When data loading completion, this method will be called.
     * Normally to hide the loading view.
     */
    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * When there is some message should be shown,
     * this method will be called.
     *
     * @param message The content of message.
     */
    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void onClick(View v) {
        if (v == mBackImage) {
            finish();
        } else if (v == mSearchText) {
            searchAddress();
        }
    }

    /**
     * 搜索地址
     */
    private void searchAddress() {
        String address = mSearchEditText.getText().toString();
        // Empty input stops here with a toast: no search, no keyboard hiding and no loading
        // dialog.
        if (StringUtil.isEmpty(address)) {
            ToastUtil.showShort("搜索的地址不能为空");
            return;
        }
        KeyboardUtils.hideSoftInput(mSearchText);
        mSearchAddressTask.search(address, null, 0d, 0d);
        // 每次搜索后换一个新的任务对象
        mSearchAddressTask = new SearchAddress(getContext());
        mSearchAddressTask.setOnSearchAddressCallBack(this);
        // The loading dialog is shown after search() is called; onSearchAddress or onSearchFail
        // hides it.
        showLoading();
    }

    @Override
    public void onSearchAddress(List<SearchAddressBean> searchAddressBeans) {
        hideLoading();

        // An empty list still reaches setData below, so the adapter receives the empty result as
        // well as the toast being shown.
        if (searchAddressBeans.size() == 0) {
            ToastUtil.showShort("什么都没有搜到");
        }
        mSearchAdapter.setData(searchAddressBeans);
    }

    @Override
    public void onSearchFail(int errorCode, String error) {
        hideLoading();
        ToastUtil.showShort("搜索出现错误");
    }

    @Override
    public void onClick(SearchAddressBean searchAddressBean) {
        // mFrom is the event code and the picked item is the payload; finish() then closes this
        // screen.
        EventBusUtil.sendEvent(new Event<SearchAddressBean>(mFrom, searchAddressBean));
        finish();
    }
}
