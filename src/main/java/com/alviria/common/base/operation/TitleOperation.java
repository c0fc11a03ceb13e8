/*
 * Builds a title bar from a layout resource and wires its parts by view tag. The constructor
 * inflates the layout, looks up five views by fixed tag strings and fails if any of them is
 * missing. The caller then attaches the bar with addParent and fills it through the setters.
 * Clicks on the left image and the right layout both go to one onClick, which dispatches by tag to
 * whichever listener has been set.
 */
package com.alviria.common.base.operation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class TitleOperation implements ITitleOperation,View.OnClickListener{
    /**
     * These strings must equal the tag values set on views in the title layout, because views are
     * found by tag, not by id.
     */
    private static final  String TAG_LEFT_IMAGE = "leftImage";
    private static final  String TAG_TITLE_NAME = "titleName";
    private static final  String TAG_RIGHT_LAYOUT = "rightLayout";
    private static final  String TAG_RIGHT_TEXT = "rightText";
    private static final  String TAG_RIGHT_IMAGE = "rightImage";

    private       Context               mContext;
    private       RelativeLayout        mTitleLayout;
    private       ImageView             mLeftImage;
    private       TextView              mTitleView;
    private       RelativeLayout        mRightLayout;
    private       TextView              mRightText;
    private       ImageView             mRightImage;
    private       ITitleLeftClick       mLeftClick;
    private       IRightLayoutClick     mRightClick;

    /**
     * A value of 0 is rejected by the constructor, so a constructed instance always has a non-zero
     * layout resource here.
     */
    private int mSourceId = 0;


    public TitleOperation(Context context, int resource) {
        if (context == null || resource == 0) throw new IllegalArgumentException("parameter is null");

        this.mContext = context;
        this.mSourceId = resource;
        splitView();
    }

    @Override
    public void addParent(ViewGroup parentLayout) {
       // Adds the root with MATCH_PARENT width and height. The root was inflated without a parent,
       // so the root layout params from the resource were not applied.
       parentLayout.addView(mTitleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ImageView getRightImage() {
        return this.mRightImage;
    }

    @Override
    public TextView getRightText() {
        return this.mRightText;
    }

    private void splitView(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast requires the layout's root to be a RelativeLayout; any other root type throws a
        // ClassCastException here.
        this.mTitleLayout = (RelativeLayout) inflater.inflate(mSourceId, null);

        this.mLeftImage = this.mTitleLayout.findViewWithTag(TAG_LEFT_IMAGE);
        this.mTitleView = this.mTitleLayout.findViewWithTag(TAG_TITLE_NAME);
        this.mRightLayout = this.mTitleLayout.findViewWithTag(TAG_RIGHT_LAYOUT);
        this.mRightText = this.mTitleLayout.findViewWithTag(TAG_RIGHT_TEXT);
        this.mRightImage = this.mTitleLayout.findViewWithTag(TAG_RIGHT_IMAGE);

        // All five tagged views must exist, or construction fails here.
        if (this.mLeftImage ==null || this.mRightLayout == null ||this.mTitleView == null || this.mRightText == null || this.mRightImage == null)
            throw new RuntimeException("The layout file is not tag");

        // Only these two views get this object as their click listener, so onClick only ever sees
        // their tags.
        this.mLeftImage.setOnClickListener(this);
        this.mRightLayout.setOnClickListener(this);
    }

    @Override
    public void setTitleName(String title) {
        if (this.mTitleView!= null)
        this.mTitleView.setText(title);
    }

    @Override
    public void addRightImage(@DrawableRes int drawableId) {
        if (this.mRightImage !=  null){
            // The view is made visible here, so a right image keeps whatever visibility the layout
            // gives it until this method is called.
            this.mRightImage.setVisibility(View.VISIBLE);
            this.mRightImage.setImageResource(drawableId);
        }
    }

    @Override
    public void addRightText(String rightText) {
        if (this.mRightText != null){
            this.mRightText.setVisibility(View.VISIBLE);
            this.mRightText.setText(rightText);
        }
    }

    @Override
    public void setLeftImageClick(ITitleLeftClick listener) {
        this.mLeftClick = listener;
    }

    @Override
    public void setRightLayoutClick(IRightLayoutClick listener) {
        this.mRightClick = listener;
    }

    @Override
    public void onClick(View view) {
            // findViewWithTag matched these views by equality with a String, so their tags are
            // Strings and the cast holds.
            String tag = (String) view.getTag();
            if (tag.equals(TAG_LEFT_IMAGE)){
                // If no listener has been set, the click is ignored.
                if (this.mLeftClick != null)
                    this.mLeftClick.titleLeftClick();
            }else if (tag.equals(TAG_RIGHT_LAYOUT)){
                if (this.mRightClick != null)
                    this.mRightClick.rightLayoutClick();
            }
    }
}
