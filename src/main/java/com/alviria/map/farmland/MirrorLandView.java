/*
 * Draws a traced land boundary on top of the view: a translucent fill when the shape is closed,
 * its edges as solid or dashed strokes, then a dot for each vertex. setData stores the point list
 * and the touched index and requests a redraw. onDraw then paints fill, lines and points in that
 * order, so strokes sit over the fill and dots over the strokes. drawLine sets mIsIntersect from
 * LineUtil and drawPoint reads it, so lines must be drawn before points in each pass. In closed
 * mode the last list entry repeats the first vertex.
 */
package com.alviria.map.farmland;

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

public class MirrorLandView extends View {
  private static final String TAG = "MirrorLandView";
  private Paint mOutsidePointPaint; //外围点
  private Paint mNormalPointPaint; //普通点
  private Paint mErrorPointPaint; //错误点
  private Paint mNormalLinePaint; //线段: 闭合正常
  private Paint mErrorLinePaint; //线段: 闭合相交
  private Paint mNoCloseNormalLinePaint; //非闭合线段 : 线段不相交
  private Paint mNoCloseErrorLinePaint; //非闭合线段 : 线段相交
  private Paint mFillPaint; //绘制闭合多边形的填充

  /**
   * Recomputed on every drawLine call, and drawPoint uses the value from the same pass; it stays
   * false until the first draw.
   */
  private boolean mIsIntersect; //线段是否相交
  /**
   * Index of the vertex left undrawn, so the point under the finger is hidden; a value outside the
   * list's range hides none.
   */
  private int mTouchPosition; //触摸点在数组列表中的下标
  private boolean mIsClose; // 是否绘制闭合多边形
  /**
   * Holds the list reference given to setData, not a copy; it stays null until the first non-empty
   * setData, and while null onDraw draws nothing.
   */
  private List<PointF> mPointList;

  public MirrorLandView(Context context) {
    this(context, null);
  }

  public MirrorLandView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MirrorLandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Dash pattern for open outlines: 2.9 dp drawn, then a 5.8 dp gap, starting at phase 0. Both
    // open-line paints share this one effect object.
    DashPathEffect pathEffect = new DashPathEffect(
        new float[]{DensityUtil.dip2px(2.9f), DensityUtil.dip2px(5.8f)},
        0);

    //外围点
    mOutsidePointPaint = new Paint();
    // White disc drawn under every vertex dot; drawFirstPointNotClose changes its alpha, so it
    // restores the colour there after use.
    mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
    mOutsidePointPaint.setStrokeCap(Paint.Cap.ROUND);
    mOutsidePointPaint.setStyle(Paint.Style.FILL);
    mOutsidePointPaint.setAntiAlias(true);

    //普通点
    mNormalPointPaint = new Paint();
    mNormalPointPaint.setColor(Color.parseColor("#ffd24c"));
    mNormalPointPaint.setStrokeCap(Paint.Cap.ROUND);
    mNormalPointPaint.setStyle(Paint.Style.FILL);
    mNormalPointPaint.setAntiAlias(true);
    //错误点
    mErrorPointPaint = new Paint();
    mErrorPointPaint.setColor(Color.parseColor("#f44336"));
    mErrorPointPaint.setStrokeCap(Paint.Cap.ROUND);
    mErrorPointPaint.setStyle(Paint.Style.FILL);
    mErrorPointPaint.setAntiAlias(true);
    //闭合线段 正常
    mNormalLinePaint = new Paint();
    mNormalLinePaint.setColor(Color.parseColor("#ffd24c"));
    mNormalLinePaint.setStrokeCap(Paint.Cap.ROUND);
    // All four line paints use a 2.9 dp stroke with round caps; only the colour and the dash
    // effect differ.
    mNormalLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
    mNormalLinePaint.setStyle(Paint.Style.STROKE);
    mNormalLinePaint.setAntiAlias(true);
    //闭合线段 错误
    mErrorLinePaint = new Paint();
    mErrorLinePaint.setColor(Color.parseColor("#f44336"));
    mErrorLinePaint.setStrokeCap(Paint.Cap.ROUND);
    mErrorLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
    mErrorLinePaint.setStyle(Paint.Style.STROKE);
    mErrorLinePaint.setAntiAlias(true);
    //非闭合 正常
    mNoCloseNormalLinePaint = new Paint();
    mNoCloseNormalLinePaint.setColor(Color.parseColor("#ffd24c"));
    mNoCloseNormalLinePaint.setStrokeCap(Paint.Cap.ROUND);
    mNoCloseNormalLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
    mNoCloseNormalLinePaint.setStyle(Paint.Style.STROKE);
    mNoCloseNormalLinePaint.setAntiAlias(true);
    mNoCloseNormalLinePaint.setPathEffect(pathEffect);
    //非闭合 错误
    mNoCloseErrorLinePaint = new Paint();
    mNoCloseErrorLinePaint.setColor(Color.parseColor("#f44336"));
    mNoCloseErrorLinePaint.setStrokeCap(Paint.Cap.ROUND);
    mNoCloseErrorLinePaint.setStrokeWidth(DensityUtil.dip2px(2.9f));
    mNoCloseErrorLinePaint.setStyle(Paint.Style.STROKE);
    mNoCloseErrorLinePaint.setAntiAlias(true);
    mNoCloseErrorLinePaint.setPathEffect(pathEffect);


    mFillPaint = new Paint();
    // Eight-digit colour with its own alpha byte, so what lies under the view shows through the
    // closed shape.
    mFillPaint.setColor(Color.parseColor("#6d0a1e21"));
    mFillPaint.setStrokeCap(Paint.Cap.ROUND);
    mFillPaint.setStyle(Paint.Style.FILL);
    mFillPaint.setAntiAlias(true);
  }

  public void setData(boolean isClose, List<PointF> pointFList, int touchPosition) {
    // An empty list is ignored and the previous data stays on screen; it also ensures get(0) in
    // the draw methods always has an element.
    if (pointFList.size() == 0) {
      return;
    }
    mIsClose = isClose;
    mPointList = pointFList;
    mTouchPosition = touchPosition;
    // Only schedules onDraw; the redraw does not happen inside this call.
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (mPointList != null) {
      // Order matters: fill first, then lines, which also compute mIsIntersect, then the points
      // that depend on it.
      drawLayer(canvas);
      drawLine(canvas);
      drawPoint(canvas);
    }
  }

  //绘制多边形填充背景
  private void drawLayer(Canvas canvas) {
    if (mIsClose) {
      Path filledPath = new Path();
      filledPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
      // Stops before the last entry because in closed mode it repeats the first vertex, and
      // close() joins back to it. For example, the entries A,B,C,D,A trace A-B-C-D and then close
      // to A.
      for (int i = 1; i < mPointList.size() - 1; i++) {
        filledPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
      }
      filledPath.close();
      canvas.drawPath(filledPath, mFillPaint);
    }
  }

  //绘制点
  private void drawPoint(Canvas canvas) {
    //绘制点
    if (mIsIntersect) {
      // Any crossing turns every dot red, including both copies of the closed shape's start
      // vertex, but the touched index is still skipped.
      for (int i = 0; i < mPointList.size(); i++) {
        if (mTouchPosition != i) {
          drawNormalPoint(canvas, i, mErrorPointPaint);
        }
      }
    } else {
      if (mIsClose) { //闭合
        // The first vertex is stored again at the end; touching either copy leaves out both.
        int last = mPointList.size() - 1;
        // For example, with entries A,B,C,D,A (last = 4) and touch 4, indexes 0 and 4 are both
        // skipped, so only B, C and D get dots.
        boolean touchedEnd = mTouchPosition == 0 || mTouchPosition == last;
        for (int i = 0; i < mPointList.size(); i++) {
          if (mTouchPosition != i && !(touchedEnd && (i == 0 || i == last))) {
            drawNormalPoint(canvas, i, mNormalPointPaint);
          }
        }
      } else { //不闭合
        // With three or more points, an open outline draws its first vertex with a halo; with
        // fewer points, every dot is plain.
        if (mPointList.size() >= 3) {
          for (int i = 0; i < mPointList.size(); i++) {
            if (mTouchPosition != i) {
              if (i == 0) {
                // continue keeps a second plain dot from being drawn over the haloed one.
                drawFirstPointNotClose(canvas);
                continue;
              }
              drawNormalPoint(canvas, i, mNormalPointPaint);
            }
          }
        } else {
          for (int i = 0; i < mPointList.size(); i++) {
            if (mTouchPosition != i) {
              drawNormalPoint(canvas, i, mNormalPointPaint);
            }
          }
        }
      }
    }
  }

  //绘制普通点
  private void drawNormalPoint(Canvas canvas, int index, Paint normalPointPaint) {
    // A white 6 dp disc, then a 5 dp coloured disc on top, which leaves a 1 dp white rim.
    canvas.drawCircle(mPointList.get(index).x,
        mPointList.get(index).y,
        DensityUtil.dip2px(6.0f), mOutsidePointPaint);
    canvas.drawCircle(mPointList.get(index).x,
        mPointList.get(index).y,
        DensityUtil.dip2px(5.0f), normalPointPaint);
  }

  //绘制第一个点
  private void drawFirstPointNotClose(Canvas canvas) {
    // Two translucent white rings, 13 dp at alpha 40 and 9 dp at alpha 50 out of 255, are drawn
    // before the standard dot so the dot stays on top.
    mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
    mOutsidePointPaint.setAlpha(40);
    canvas.drawCircle(mPointList.get(0).x,
        mPointList.get(0).y,
        DensityUtil.dip2px(13.0f), mOutsidePointPaint);

    mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
    mOutsidePointPaint.setAlpha(50);
    canvas.drawCircle(mPointList.get(0).x,
        mPointList.get(0).y,
        DensityUtil.dip2px(9.0f), mOutsidePointPaint);

    // setColor also resets alpha to fully opaque, which restores the shared paint for
    // drawNormalPoint and for every later draw that uses it.
    mOutsidePointPaint.setColor(Color.parseColor("#ffffff"));
    drawNormalPoint(canvas, 0, mNormalPointPaint);
  }

  //绘制线段
  private void drawLine(Canvas canvas) {
    // Kept in a field so that drawPoint, called right after this, colours the dots by the same
    // result.
    mIsIntersect = LineUtil.isLineIntersectPointFs(mPointList, mIsClose);

    Path lineLandPath = new Path();

    if (mIsClose) {
      if (mIsIntersect) {
        lineLandPath.reset();
        lineLandPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        // As in drawLayer, the repeated last entry is skipped and the path returns to index 0
        // explicitly, so the closing edge is drawn as a stroke.
        for (int i = 1; i < mPointList.size() - 1; i++)
          lineLandPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
        lineLandPath.lineTo(mPointList.get(0).x, mPointList.get(0).y);

        canvas.drawPath(lineLandPath, mErrorLinePaint);
      } else {
        lineLandPath.reset();
        lineLandPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int i = 1; i < mPointList.size() - 1; i++)
          lineLandPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);
        lineLandPath.lineTo(mPointList.get(0).x, mPointList.get(0).y);

        canvas.drawPath(lineLandPath, mNormalLinePaint);
      }
    } else {
      if (mIsIntersect) {
        lineLandPath.reset();
        lineLandPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        // Open outlines run through every entry and are not joined back to the start; the two
        // branches differ only in paint.
        for (int i = 1; i < mPointList.size(); i++)
          lineLandPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);

        canvas.drawPath(lineLandPath, mNoCloseErrorLinePaint);
      } else {
        lineLandPath.reset();
        lineLandPath.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        for (int i = 1; i < mPointList.size(); i++)
          lineLandPath.lineTo(mPointList.get(i).x, mPointList.get(i).y);

        canvas.drawPath(lineLandPath, mNoCloseNormalLinePaint);
      }
    }
  }
}
