/*
 * Draws a list of geographic points as a small outlined and filled polygon thumbnail.
 * setLatLngList stores the points and paints and marks the cached screen points dirty. The next
 * draw scales them through CoordinateUtil into the measured size less 4 pixels each way, caches
 * them, then strokes, fills and flips the path vertically.
 */
package com.alviria.map.farmland;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.mapbox.geojson.Point;
import com.alviria.map.farmland.util.CoordinateUtil;

import java.util.ArrayList;
import java.util.List;

public class FarmlandItemView extends View {
    private static final String TAG = "LandLineView";
    private Paint mLinePaint;
    private Paint mSurfacePaint;
    /**
     * Measured size, zero before the first measure pass; dispatchDraw scales the points into it.
     */
    private int mMaxHeight;
    private int mMaxWidth;
    private List<Point> latLngs = new ArrayList<>();
    private List<PointF> points;
    /**
     * True when latLngs have changed and the cached screen points must be recomputed on the next
     * draw.
     */
    private boolean pointsDirty = true;
    private Context context;

    public FarmlandItemView(Context context) {
        this(context, null);
    }

    public FarmlandItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FarmlandItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        points = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMaxHeight = getMeasuredHeight();
        mMaxWidth = getMeasuredWidth();
    }

    public void setLatLngList(List<Point> latLngs, Paint linePaint, Paint surfacePaint) {
        this.mLinePaint = linePaint;
        this.mSurfacePaint = surfacePaint;
        // Cleared here because dispatchDraw appends to points instead of replacing them.
        points.clear();
        this.latLngs = latLngs;
        pointsDirty = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pointsDirty) {
            // With no coordinates the draw ends here, before drawLine, and pointsDirty stays true
            // so points are computed once a non-empty list arrives.
            if (latLngs.size() == 0) {
                return;
            }
            List<PointF> pointFS = CoordinateUtil.getPoints(latLngs, mMaxHeight - 4, mMaxWidth - 4);
            points.addAll(pointFS);
            pointsDirty = false;
        }
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        if (points.size() > 0) {
            Path path = new Path();
            path.reset();
            path.moveTo(points.get(0).x, points.get(0).y);       // 此点为多边形的起点
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            // The outline is stroked before close(), so the edge from the last point back to the
            // first is stroked only if the list repeats its first point; the fill uses the closed
            // path.
            canvas.drawPath(path, mLinePaint);
            path.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(path, mSurfacePaint);
            setRotationX(180);
        }
    }
}
