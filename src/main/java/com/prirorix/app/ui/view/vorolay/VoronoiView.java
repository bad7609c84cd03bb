/*
 * Lays out its children in a Voronoi diagram of the view area. onMeasure, and onLayout if the
 * child count changed, call computeCells, which places one seed per child. For each seed it clips
 * the full rectangle against every other seed with clipToCloser to get that cell's polygon and
 * Path. Each child is measured to fit its cell's bounding box and laid out centred on the mean of
 * the cell's vertices, and dispatchDraw strokes the paths over the children.
 */
package com.prirorix.app.ui.view.vorolay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Splits its area into Voronoi cells, one per child: the seeds sit on a jittered grid (the same
 * for the same size and child count), each child is centred in its cell, and the cell borders are
 * drawn over the background.
 */
public class VoronoiView extends ViewGroup {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Flat vertex arrays x0, y0, x1, y1, ..., one per child in child order; cellPaths holds the
     * matching closed paths.
     */
    private final List<float[]> cells = new ArrayList<>();
    private final List<Path> cellPaths = new ArrayList<>();

    public VoronoiView(Context context) {
        this(context, null);
    }

    public VoronoiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoronoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.argb(170, 255, 255, 255));
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no height limit the view takes half its width, so 800 wide gives 400 high.
            height = width / 2;
        }
        setMeasuredDimension(width, height);
        computeCells(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            float[] bounds = polygonBounds(cells.get(i));
            int cellW = (int) (bounds[2] - bounds[0]);
            int cellH = (int) (bounds[3] - bounds[1]);
            // AT_MOST lets a child be smaller than its cell's bounding box but not larger.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellW), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(Math.max(0, cellH), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells from the last measure are reused unless the child count differs.
        if (cells.size() != getChildCount()) {
            computeCells(r - l, b - t);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] centre = centroid(cells.get(i));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = (int) (centre[0] - w / 2f);
            int top = (int) (centre[1] - h / 2f);
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Path path : cellPaths) {
            canvas.drawPath(path, borderPaint);
        }
    }

    private void computeCells(int width, int height) {
        cells.clear();
        cellPaths.clear();
        int n = getChildCount();
        if (n == 0 || width <= 0 || height <= 0) {
            return;
        }
        // Columns follow the aspect ratio, so grid cells come out near square: 5 children in
        // 1000x500 give cols = ceil(sqrt(10)) = 4 and rows = 2.
        int cols = Math.max(1, (int) Math.ceil(Math.sqrt(n * (double) width / height)));
        int rows = (int) Math.ceil(n / (double) cols);
        float cellW = width / (float) cols;
        float cellH = height / (float) rows;
        // A fixed seed makes the jitter repeat, so the same size and child count always give the
        // same cells.
        Random random = new Random(n * 31L + cols);
        float[][] seeds = new float[n][2];
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            // The last row may be short and spreads its seeds over the full width; in the example
            // above it holds 1 seed centred at x 500, plus or minus the jitter.
            int inRow = row == rows - 1 ? n - row * cols : cols;
            float rowCellW = width / (float) inRow;
            int col = i % cols;
            // Jitter moves a seed up to a quarter of its grid cell's width or height either way
            // from the cell centre.
            seeds[i][0] = rowCellW * (col + 0.5f) + (random.nextFloat() - 0.5f) * rowCellW * 0.5f;
            seeds[i][1] = cellH * (row + 0.5f) + (random.nextFloat() - 0.5f) * cellH * 0.5f;
        }
        for (int i = 0; i < n; i++) {
            float[] polygon = {0, 0, width, 0, width, height, 0, height};
            // Once clipping leaves no vertices the cell is empty, and the remaining seeds are
            // skipped.
            for (int j = 0; j < n && polygon.length > 0; j++) {
                if (j != i) {
                    polygon = clipToCloser(polygon, seeds[i], seeds[j]);
                }
            }
            cells.add(polygon);
            Path path = new Path();
            for (int k = 0; k < polygon.length; k += 2) {
                if (k == 0) {
                    path.moveTo(polygon[k], polygon[k + 1]);
                } else {
                    path.lineTo(polygon[k], polygon[k + 1]);
                }
            }
            path.close();
            cellPaths.add(path);
        }
    }

    /**
     * Keeps the part of the polygon nearer to seed a than to seed b (one Sutherland-Hodgman step
     * against their perpendicular bisector).
     */
    private static float[] clipToCloser(float[] polygon, float[] a, float[] b) {
        // A point p is nearer to a when |p-a|² ≤ |p-b|², which reduces to n·p ≤ c with n = b - a
        // and c = (|b|² - |a|²) / 2, so d ≤ 0 marks the kept side. With a = (0,0) and b = (10,0),
        // n = (10,0), c = 50 and the border is x = 5.
        float nx = b[0] - a[0];
        float ny = b[1] - a[1];
        float c = (b[0] * b[0] + b[1] * b[1] - a[0] * a[0] - a[1] * a[1]) / 2f;
        List<Float> out = new ArrayList<>();
        int count = polygon.length / 2;
        for (int k = 0; k < count; k++) {
            float x1 = polygon[2 * k];
            float y1 = polygon[2 * k + 1];
            float x2 = polygon[2 * ((k + 1) % count)];
            float y2 = polygon[2 * ((k + 1) % count) + 1];
            float d1 = nx * x1 + ny * y1 - c;
            float d2 = nx * x2 + ny * y2 - c;
            // Each edge keeps its start point if it is inside, and adds the crossing point when
            // its ends lie strictly on opposite sides; an end exactly on the bisector is kept and
            // adds no crossing.
            if (d1 <= 0) {
                out.add(x1);
                out.add(y1);
            }
            if ((d1 < 0 && d2 > 0) || (d1 > 0 && d2 < 0)) {
                // Interpolates to where d is 0: from (3,0) with d1 = -20 to (8,0) with d2 = 30, t
                // = 0.4 gives x = 5.
                float t = d1 / (d1 - d2);
                out.add(x1 + t * (x2 - x1));
                out.add(y1 + t * (y2 - y1));
            }
        }
        float[] result = new float[out.size()];
        for (int k = 0; k < result.length; k++) {
            result[k] = out.get(k);
        }
        return result;
    }

    private static float[] polygonBounds(float[] polygon) {
        // Returns {minX, minY, maxX, maxY}; an empty polygon gives all zeros instead of the
        // extreme start values.
        float[] bounds = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int k = 0; k < polygon.length; k += 2) {
            bounds[0] = Math.min(bounds[0], polygon[k]);
            bounds[1] = Math.min(bounds[1], polygon[k + 1]);
            bounds[2] = Math.max(bounds[2], polygon[k]);
            bounds[3] = Math.max(bounds[3], polygon[k + 1]);
        }
        if (polygon.length == 0) {
            return new float[]{0, 0, 0, 0};
        }
        return bounds;
    }

    private static float[] centroid(float[] polygon) {
        float x = 0;
        float y = 0;
        int count = polygon.length / 2;
        for (int k = 0; k < polygon.length; k += 2) {
            x += polygon[k];
            y += polygon[k + 1];
        }
        // The mean of the vertices, not the area centroid; an empty cell gives (0,0).
        return count == 0 ? new float[]{0, 0} : new float[]{x / count, y / count};
    }
}
