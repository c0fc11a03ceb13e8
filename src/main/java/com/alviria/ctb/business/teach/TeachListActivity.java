/*
 * Lists tutorial videos. onCreate wires the back image and builds a TeachListAdapter whose item
 * callback opens TeachActivity for the tapped entity. The list content comes from initData, built
 * in memory rather than loaded, and is set once before the adapter is attached.
 */
package com.alviria.ctb.business.teach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alviria.cmy.R;
import com.alviria.ctb.base.AppBaseActivity;
import com.alviria.view.widget.list.CustomRefreshRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * tips: 教程列表
 */
public class TeachListActivity extends AppBaseActivity implements View.OnClickListener {

    private CustomRefreshRecycleView mRecycleView;
    private TeachListAdapter mAdapter;
    private ImageView mBackImage;

    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, TeachListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_list);
        mRecycleView = findViewById(R.id.recycle_view);
        mBackImage = findViewById(R.id.back_image);

        mBackImage.setOnClickListener(this);
        intiRecycleView();
    }

    /**
     * The data is set before setAdapter, so the first layout already sees the full list.
     */
    private void intiRecycleView() {
        mAdapter = new TeachListAdapter(getContext(), new TeachListAdapter.OnClickItemCallback() {
            @Override
            public void onClickItem(TeachListEntity entity) {
                // Each tap starts a new TeachActivity carrying the tapped entity.
                startActivity(TeachActivity.createIntent(getContext(), entity));
            }
        });
        mAdapter.setData(initData());
        mRecycleView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View view) {
        if (view == mBackImage) {
            finish();
        }
    }

    /**
     * Returns a fresh list holding one entry, so the screen always shows exactly one tutorial.
     */
    private List<TeachListEntity> initData() {
        List<TeachListEntity> arrayList = new ArrayList<>();
        TeachListEntity entity = new TeachListEntity();
        entity.title = "画地模式教程";
        entity.url = "http://images.app-media.example/1616831775992477.mp4";
        arrayList.add(entity);
        return arrayList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
