/*
 * Draws a small preview of a plot outline from a list of canvas points. A closed shape gets a
 * translucent fill, every shape gets a solid or dashed outline, and each point gets a two-ring
 * marker. Callers pass the points and the closed flag through setData, which triggers a redraw.
 * onDraw then draws the fill, the lines and the points in that order. drawLine computes the
 * crossing flag that drawPoint reads, so the lines must be drawn before the points. Red paints
 * mark a crossing outline and yellow a normal one, while the dash effect marks a shape that is not
 * closed.
 */
package com.alviria.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.alviria.helper.DensityUtil;
import com.alviria.map.farmland.util.LineUtil;

import java.util.List;

/**
 * 小地图
 */
public class SmallFarmlandView extends View {
    private Context mContext;//上下文

    private boolean mIsClose;//是否封闭地块

    /**
     * Recomputed on every drawLine call from the current points and closed flag. drawPoint relies
     * on it being fresh, so it only holds for the current frame after drawLine has run.
     */
    private boolean mIsIntersect;//是否交叉

    /**
     * Holds the caller's list itself rather than a copy, so later edits to that list show up on
     * the next draw. The coordinates are used directly as canvas coordinates.
     */
    private List<PointF> mPointList;//在画布上的点

    /**
     * Shared by every marker as the white outer ring. drawPoint changes its alpha while drawing
     * the first point of an open shape, then restores it to opaque white afterwards.
     */
    private Paint mOutsidePointPaint;//点外层颜色

    private Paint mNormalPointPaint;//普通点的颜色

    private Paint mErrorPointPaint;//错误的点的颜色

    private Paint mNormalLinePaint;//普通线的颜色

    private Paint mErrorLinePaint;//错误的线的颜色

    private Paint mNoCloseNormalLinePaint;//未封闭区域普通线的颜色
    private Paint mNoCloseErrorLinePaint;//未封闭区域异常地块线的颜色

    private Paint mFillPaint;

    public SmallFarmlandView(Context context) {
        this(context, null);
    }

    public SmallFarmlandView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors funnel here, so the paints are built once however the view is
     * created.
     */
    public SmallFarmlandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    //初始化
    private void init() {
        //虚线效果 第一个参数表示实线的长度，第二个参数表示空白的长度
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DensityUtil.dip2px(2.9f), DensityUtil.dip2px(5.8f)}, 0);

        //点外层的颜色
        mOutsidePointPaint = new Paint();
        mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
        mOutsidePointPaint.setStrokeCap(Paint.Cap.ROUND);
        mOutsidePointPaint.setStyle(Paint.Style.FILL);
        mOutsidePointPaint.setAntiAlias(true);

        //普通点的颜色
        mNormalPointPaint = new Paint();
        mNormalPointPaint.setColor(Color.parseColor("#ffd24c"));
        mNormalPointPaint.setStrokeCap(Paint.Cap.ROUND);
        mNormalPointPaint.setStyle(Paint.Style.FILL);
        mNormalPointPaint.setAntiAlias(true);

        //错误点颜色
        mErrorPointPaint = new Paint();
        mErrorPointPaint.setColor(Color.parseColor("#f44336"));
        mErrorPointPaint.setStrokeCap(Paint.Cap.ROUND);
        mErrorPointPaint.setStyle(Paint.Style.FILL);
        mErrorPointPaint.setAntiAlias(true);

        //普通线的颜色
        mNormalLinePaint = new Paint();
        mNormalLinePaint.setColor(Color.parseColor("#ffd24c"));
        mNormalLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mNormalLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
        mNormalLinePaint.setStyle(Paint.Style.STROKE);
        mNormalLinePaint.setAntiAlias(true);

        //异常线的颜色
        mErrorLinePaint = new Paint();
        mErrorLinePaint.setColor(Color.parseColor("#f44336"));
        mErrorLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mErrorLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
        mErrorLinePaint.setStyle(Paint.Style.STROKE);
        mErrorLinePaint.setAntiAlias(true);

        //未封闭区域普通线的颜色
        mNoCloseNormalLinePaint = new Paint();
        mNoCloseNormalLinePaint.setColor(Color.parseColor("#ffd24c"));
        mNoCloseNormalLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mNoCloseNormalLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
        mNoCloseNormalLinePaint.setStyle(Paint.Style.STROKE);
        mNoCloseNormalLinePaint.setAntiAlias(true);
        // The shared dash pattern is 2.9dp drawn, 5.8dp gap, phase 0. The two open-shape line
        // paints differ from the closed ones only by this effect.
        mNoCloseNormalLinePaint.setPathEffect(dashPathEffect);

        //未封闭区域异常线的颜色
        mNoCloseErrorLinePaint = new Paint();
        mNoCloseErrorLinePaint.setColor(Color.parseColor("#f44336"));
        mNoCloseErrorLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mNoCloseErrorLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
        mNoCloseErrorLinePaint.setStyle(Paint.Style.STROKE);
        mNoCloseErrorLinePaint.setAntiAlias(true);
        mNoCloseErrorLinePaint.setPathEffect(dashPathEffect);

        //填充区的颜色
        mFillPaint = new Paint();
        // The eight-digit form is read as alpha first and then RGB, so the fill is partly
        // transparent and whatever lies under the view stays visible.
        mFillPaint.setColor(Color.parseColor("#6d0a1e21"));
        mFillPaint.setStrokeCap(Paint.Cap.ROUND);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setAntiAlias(true);
    }

    //设置数据
    public void setData(boolean isPolygon, List<PointF> pointFs) {
        mIsClose = isPolygon;
        mPointList = pointFs;
        // invalidate only schedules onDraw, so changing the data twice before a frame draws just
        // the last state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null or empty list draws nothing: the fill and the outline both read index 0.
        if (mPointList == null || mPointList.isEmpty()) {
            return;
        }

        //绘制背景层
        drawLayer(canvas);

        //绘制线
        drawLine(canvas);

        //绘制点
        drawPoint(canvas);
    }

    //绘制背景层
    private void drawLayer(Canvas canvas) {
        // Only closed shapes get a fill; an open shape is drawn with lines and markers alone.
        if (mIsClose) {
            //地块是封闭区域
            Path path = new Path();
            path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
            // The loop stops before the last entry, and close() joins back to point 0. With four
            // points, the filled shape is 0, 1, 2. With one or two points, the path has no
            // interior and fills nothing.
            for (int i = 1; i < mPointList.size() - 1; i++) {
                path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
            }
            path.close();
            canvas.drawPath(path, mFillPaint);
        }

    }

    //绘制点
    private void drawPoint(Canvas canvas) {
        // A crossing outline outranks the closed state: every marker turns red whatever mIsClose
        // holds.
        if (mIsIntersect) {
            //有交叉点
            for (int i = 0; i < mPointList.size(); i++) {
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(6), mOutsidePointPaint);
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(5), mErrorPointPaint);
            }
            return;
        }

        if (mIsClose) {
            //地块是封闭区域
            for (int i = 0; i < mPointList.size(); i++) {
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(6), mOutsidePointPaint);
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(5), mNormalPointPaint);
            }
            return;
        }

        //地块未封闭
        if (mPointList.size() >= 3) {
            //第一个点比较特殊
            //画第一个点外围
            mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
            // setColor also resets alpha to opaque, so it must come before setAlpha. Here the 13dp
            // halo is white at alpha 40 of 255, and the 9dp ring is white at alpha 50.
            mOutsidePointPaint.setAlpha(40);
            canvas.drawCircle(mPointList.get(0).x, mPointList.get(0).y, DensityUtil.dip2px(13), mOutsidePointPaint);
            //画第一个点中层
            mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
            mOutsidePointPaint.setAlpha(50);
            canvas.drawCircle(mPointList.get(0).x, mPointList.get(0).y, DensityUtil.dip2px(9), mOutsidePointPaint);
            //画第一个白色内层颜色
            mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
            // Re-setting the color restores full opacity. The 6dp ring and every later marker rely
            // on this because the paint is shared across draws.
            canvas.drawCircle(mPointList.get(0).x, mPointList.get(0).y, DensityUtil.dip2px(6), mOutsidePointPaint);
            //画第一个黄色内层
            canvas.drawCircle(mPointList.get(0).x, mPointList.get(0).y, DensityUtil.dip2px(5), mNormalPointPaint);

            // Starts at 1 because point 0 was already drawn with its halo above.
            for (int i = 1; i < mPointList.size(); i++) {
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(6), mOutsidePointPaint);
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(5), mNormalPointPaint);
            }
        } else {
            for (int i = 0; i < mPointList.size(); i++) {
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(6), mOutsidePointPaint);
                canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, DensityUtil.dip2px(5), mNormalPointPaint);
            }
        }
    }

    //绘制线
    private void drawLine(Canvas canvas) {
        // Computed before any line is drawn and kept in a field, so drawPoint later picks the same
        // red or yellow scheme for the markers.
        mIsIntersect = LineUtil.isLineIntersectPointFs(mPointList, mIsClose);

        Path path = new Path();
        if (mIsClose) {
            //多边形是封闭区域
            if (mIsIntersect) {
                //多边形相交
                path.reset();
                path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
                // As in drawLayer, the last entry is left out. The outline is ended with an
                // explicit lineTo back to point 0 rather than close(). With points 0 to 3, the
                // stroke runs 0-1-2-0; both branches build the same path and differ only in paint.
                for (int i = 1; i < mPointList.size() - 1; i++) {
                    path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
                }
                path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
                canvas.drawPath(path, mErrorLinePaint);
            } else {
                //多边形不相交
                path.reset();
                path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
                for (int i = 1; i < mPointList.size() - 1; i++) {
                    path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
                }
                path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
                canvas.drawPath(path, mNormalLinePaint);
            }
        } else {
            //多边形未封闭
            if (mIsIntersect) {
                path.reset();
                path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
                // An open outline visits every point in order and never returns to point 0. It is
                // dashed in red or yellow by the crossing flag.
                for (int i = 1; i < mPointList.size(); i++) {
                    path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
                }
                canvas.drawPath(path, mNoCloseErrorLinePaint);
            } else {
                path.reset();
                path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
                for (int i = 1; i < mPointList.size(); i++) {
                    path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
                }
                canvas.drawPath(path, mNoCloseNormalLinePaint);
            }
        }
    }
}
