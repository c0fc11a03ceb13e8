/*
 * Detail screen that reuses the land-drawing activity to display one stored farmland group.
 * Callers build the launch intent with createIntent, and the title is shown on create. The group
 * is requested from the inherited presenter only after the map reports it has loaded.
 */
package com.alviria.ctb.business.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.alviria.ctb.business.measure.draw.DrawLandActivity;
import com.alviria.map.BaseMapView;

public class LandDetailActivity2 extends DrawLandActivity {
    private static final String INTENT_FARMLAND_GROUP_ID = "intent_farmland_group_id";

    public static Intent createIntent(Context context, long farmlandGroupId) {
        Intent intent = new Intent(context, LandDetailActivity2.class);
        intent.putExtra(INTENT_FARMLAND_GROUP_ID, farmlandGroupId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText("地块详情");

        // Data is requested from the map-load callback, so the fetch starts only once a map and
        // its style exist.
        mDrawLandView.getMapView().addMapLoadSuccessListener(new BaseMapView.OnMapLoadSuccessListener() {
            @Override
            public void onMapLoadSuccess(MapboxMap mapboxMap, Style style) {
                intiData();
            }
        });
    }


    private void intiData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra yields 0, which is still passed on as the group id.
        long farmlandGroupId = intent.getLongExtra(INTENT_FARMLAND_GROUP_ID, 0);
        mPresenter.getFarmlandByGroupId(farmlandGroupId);
        changeLayerImageVisible();
    }




}
