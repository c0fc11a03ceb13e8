/*
 * Renders a decimal number string as a horizontal row of digit images, a small square for the dot,
 * and then smaller digit images for the fractional part. The number is held in mNumber and rebuilt
 * into child views by addView, both at construction and on each accepted setData call. addView
 * splits mNumber with getInteger and getDecimal, then calls createImageView for each digit and
 * createPoint once. mIsRed chooses between the red and black digit image sets and the dot colour.
 */
package com.alviria.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alviria.helper.ui.DisplayHelper;
import com.alviria.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义图片数字View
 */
public class CustomNumberView extends LinearLayout {

    private Context mContext;
    List<ImageView> mImageView = new ArrayList<>();

    /**
     * Constructors render this default, so the view shows 0.0 until setData accepts a value.
     */
    String mNumber = "0.0";  //需要显示的数字

    /**
     * Only the two-argument constructor reads it from the isRed XML attribute; the other
     * constructors keep the default.
     */
    boolean mIsRed = true;   //是否是红色数字->用来设置资源文件

    public CustomNumberView(Context context) {
        super(context);
        init(context);
    }

    public CustomNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomNumberView);
        //使用isRed属性，没有就取默认值
        this.mIsRed = arr.getBoolean(R.styleable.CustomNumberView_isRed, true);
        // The TypedArray is recycled once the flag is read and before init builds the children.
        arr.recycle();
        init(context);
    }

    public CustomNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**========================init 方法集合======================================================**/

    private void init(Context context) {
        // mContext must be set before addView, because createPoint and createImageView build their
        // children with it.
        this.mContext = context;
        addView();
    }

    /**
     * 设置需要显示的文字数字
     */
    public void setData(String data) {
        //当为空的时候
        if (data == null) {
            return;
        }
        //只有包含.的时候才更新
        if (data.contains(".")) {
            this.mNumber = data;
            addView();
            invalidate();
        }
    }

    /**
     * 获取整数部分
     */
    private String getInteger() {
        // For "12.5" this gives "12"; for ".5" it gives an empty string, so no integer digits are
        // drawn.
        String integer = mNumber.split("\\.")[0];
        return integer;
    }

    /**
     * 获取小数部分部分
     */
    private String getDecimal() {
        String[] parts = mNumber.split("\\.");
        //如 "5." 没有小数部分
        if (parts.length < 2) {
            return "";
        }
        String decimal = parts[1];
        return decimal;
    }
    /**
     * 添加View
     */
    private void addView() {
        // Clearing first lets each setData rebuild the whole row from scratch; without it, new
        // digits would be appended after the old ones.
        removeAllViews(); //避免插入时重复
        /**区分开整数和小数部分**/
        String i = getInteger();
        // For "12.5" this adds two integer images at 12x19 dp, then the 3x3 dp dot, then one
        // decimal image at 9x14 dp.
        for (int index = 0; index < i.length(); index++) {
            String c = i.substring(index,index + 1);
            createImageView(true,c);
        }
        createPoint();
        String d =getDecimal();
        for (int index = 0; index < d.length(); index++) {
            String c = d.substring(index, index + 1);
            createImageView(false,c);
        }
    }

    /**
     * 添加小数点
     */
    private void createPoint() {
        View v = new View(mContext);
        // The view is added before reading its layout params because LinearLayout assigns default
        // LinearLayout.LayoutParams on add; before that, getLayoutParams would return null and the
        // cast and field writes would fail.
        addView(v);
        if (mIsRed){
                v.setBackgroundColor(0xFFFF2D00);
        }else{
                v.setBackgroundColor(0xFF333333);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        // Bottom gravity lines the dot and the shorter decimal digits up along the bottom edge of
        // the taller integer digits.
        lp.gravity = Gravity.BOTTOM;
        lp.width = DisplayHelper.dp2px(mContext, 3);
        lp.height = DisplayHelper.dp2px(mContext, 3);
        v.setLayoutParams(lp);
    }


    /**
     * 添加数字用的ImageView
     */
    private void createImageView(boolean isInteger,String s) {
        ImageView imageView = new ImageView(mContext);
        setResource(imageView,s);
        // Added before the cast for the same reason as in createPoint: the
        // LinearLayout.LayoutParams exist only after adding.
        addView(imageView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        if (isInteger){
            lp.height=DisplayHelper.dp2px(mContext,19);
            lp.width=DisplayHelper.dp2px(mContext,12);
        }else{
            lp.height=DisplayHelper.dp2px(mContext,14);
            lp.width = DisplayHelper.dp2px(mContext, 9);
        }
        imageView.setLayoutParams(lp);
    }

    /**
     * 给imageView设置对应的数字资源
     */
    private void setResource(ImageView imageView, String resource) {
        // A character other than 0 to 9, such as a minus sign, matches no branch, so its ImageView
        // gets no image but still takes up a digit-sized slot.
        if (mIsRed){
            if ("0".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_0);
            } else if ("1".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_1);
            } else if ("2".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_2);
            } else if ("3".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_3);
            } else if ("4".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_4);
            } else if ("5".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_5);
            } else if ("6".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_6);
            } else if ("7".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_7);
            } else if ("8".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_8);
            } else if ("9".equals(resource)) {
                imageView.setImageResource(R.mipmap.red_9);
            }
        }else {
            if ("0".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_0);
            } else if ("1".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_1);
            } else if ("2".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_2);
            } else if ("3".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_3);
            } else if ("4".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_4);
            } else if ("5".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_5);
            } else if ("6".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_6);
            } else if ("7".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_7);
            } else if ("8".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_8);
            } else if ("9".equals(resource)) {
                imageView.setImageResource(R.mipmap.black_9);
            }
        }

    }
}
