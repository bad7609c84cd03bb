/*
 * Draws a self-running circular loading indicator in two phases. First a translucent disc grows
 * one pixel per frame until it fills half the width. Then an ever larger circle is cleared out of
 * it, leaving a ring. Once that hole nears the edge, cycleCount starts rising and an arc phase
 * begins: a rotating pie wedge with its centre cleared, so only a thin stroke remains. onDraw
 * always ends by invalidating, so redraws continue while the view is shown.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;

public class ProgressBarCircular extends RelativeLayout {

    /**
     * Replaced in the constructor, because setAttributes always ends by calling
     * setBackgroundColor.
     */
    int color = Utils.getApp().getResources().getColor(R.color.commom_google_signin_btn_text_dark_disabled);
    /**
     * Radius of the growing disc in the first phase, in pixels, increased by one per frame.
     */
    float innerRadius = 0;
    /**
     * Radius of the cleared hole in the second phase, in pixels.
     */
    float outerRadius = 0;
    /**
     * Counts frames since the hole reached width/2 - 4dp. Any value above 0 turns the arc on, and
     * 50 or more lets the hole grow out to the edge.
     */
    int cycleCount = 0;

    boolean finished = false;
    /**
     * Arc state in degrees. The sweep starts at 1 so the first wedge is visible.
     */
    int sweepAngle = 1;
    int startAngle = 0;
    float rotation = 0;
    int lastStartAngle = 0;

    public ProgressBarCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes( attrs );
    }

    /**
     * While startAngle equals lastStartAngle, the sweep grows 6° per frame up to 289°. After that,
     * start advances 6° and sweep shrinks 6° per frame, so the leading end stays put while the
     * tail catches up. After 49 such frames start is lastStartAngle+294, past the 290 limit, and
     * sweep is back to 1, so a new cycle begins from there.
     */
    private void drawArc( Canvas canvas ) {
        if ( startAngle == lastStartAngle ) sweepAngle += 6;
        if ( sweepAngle >= 290 || startAngle > lastStartAngle ){
          startAngle += 6;
          sweepAngle -=6;
        }
        if ( startAngle > lastStartAngle + 290 ) {
          lastStartAngle = startAngle;
          startAngle = lastStartAngle;
          sweepAngle = 1;
        }
        // Rotation grows 4° per frame without bound, spinning the whole canvas on top of the arc's
        // own motion.
        rotation += 4;
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        // Drawing into an offscreen bitmap lets the CLEAR circle erase only the wedge, not
        // whatever the view's canvas already holds.
        Bitmap b1 = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(b1);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas2.drawArc(new RectF(0, 0, getWidth(), getHeight()), startAngle, sweepAngle, true, paint);
        Paint clear = new Paint();
        clear.setAntiAlias(true);
        clear.setColor(getResources().getColor(android.R.color.transparent));
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Clearing all but the outer 3dp turns the wedge into a thin arc stroke.
        canvas2.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - dpToPx(3, getResources()), clear);
        canvas.drawBitmap(b1, 0, 0, new Paint());
        if (b1 != null) {
            b1.recycle();
        }
    }

    private void drawExpanding( Canvas canvas ) {
        if ( innerRadius < getWidth()/2 ) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getTranslucentColor());
            innerRadius = (innerRadius >= getWidth()/2 ? getWidth()/2 : innerRadius + 1);
            canvas.drawCircle(getWidth()/2, getHeight()/2, innerRadius, paint);
        }else {
            // Second phase: a full translucent disc is drawn offscreen and its centre is cleared.
            Bitmap b1 = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(b1);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getTranslucentColor());
            canvas2.drawCircle(getWidth()/2, getHeight()/2, getHeight() / 2, paint);
            Paint clear = new Paint();
            clear.setAntiAlias(true);
            clear.setColor(getResources().getColor(android.R.color.transparent));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Example with width 100px at density 2 (4dp = 8px, 3dp = 6px): the hole grows to 42.
            // From then on cycleCount rises each frame and the hole is pinned at 44, a 6px ring.
            // After 50 counts it grows 45…50, and at 50 finished becomes true.
            if(cycleCount >= 50) {
              outerRadius = (outerRadius >= getWidth() / 2 ? getWidth() / 2.0f : outerRadius + 1);
            }else{
              outerRadius = (outerRadius >= getWidth() / 2 - dpToPx(4, getResources()) ?
                getWidth() / 2.0f - dpToPx(3, getResources()) : outerRadius + 1);
            }
            canvas2.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, clear);
            canvas.drawBitmap(b1, 0 ,0, new Paint());
            if ( outerRadius >= getWidth() / 2 - dpToPx(4, getResources())) cycleCount++;
            if ( outerRadius >= getWidth()/2 ) finished = true;
            if ( b1 != null ){
                b1.recycle();
            }
        }
    }

    @Override
    protected void onDraw( Canvas canvas ) {
        super.onDraw( canvas );
        try {
            // Both phases can draw in the same frame, so the arc appears over the ring while the
            // ring is still visible.
            if (!finished) drawExpanding(canvas);
            if (cycleCount > 0) drawArc(canvas);
        }catch (Exception e ){
            // A failure in one frame is only logged; the invalidate below still schedules the next
            // frame.
            e.printStackTrace();
        }
        // Requesting a redraw from inside onDraw keeps the animation going frame after frame; the
        // arc phase has no end state.
        invalidate();
    }

    /**
     * Reads android:background either as a resource reference or as a literal color string such as
     * "#FF2196F3", and uses black when it is absent. attrs must not be null, since the only
     * constructor passes it straight through.
     */
    protected void setAttributes( AttributeSet attrs ) {

        setClipToPadding(false);
        setClipChildren(false);

        // Ensures at least 32dp each way, so the dp insets used while drawing stay smaller than
        // the radius.
        setMinimumHeight( dpToPx(32, getResources()) );
        setMinimumWidth( dpToPx(32, getResources()) );

        final String androidns="http://schemas.android.com/apk/res/android";

        int resource = attrs.getAttributeResourceValue( androidns, "background", -1 );
        int newColor = 0;

        if ( resource != -1 )
            newColor = getResources().getColor( resource );
        else {
            String value = attrs.getAttributeValue(androidns, "background");
            if ( value != null ){
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // which would fail construction.
                newColor = Color.parseColor( value );
            }
            else {
                newColor = getResources().getColor(android.R.color.black);
            }
        }

        setBackgroundColor( newColor );
    }

    @Override
    public void setBackgroundColor(int color) {
        // The view never paints the requested color as its background; the value only feeds the
        // indicator's paints, and the real background is kept transparent.
        super.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        this.color = color;
    }

    public int dpToPx(float dp, Resources resources){
        // The result is truncated to an int; for example, 3dp at density 2.75 is 8.25px, which
        // becomes 8.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Keeps the red, green and blue channels and forces alpha to 0x80 (about half opacity). For
     * example, 0xFF2196F3 becomes 0x802196F3.
     */
    protected int getTranslucentColor( ) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = (red << 16) & 0x00FF0000;
        green = (green << 8) & 0x0000FF00;
        blue = blue & 0x000000FF;
        return 0x80000000 | red | green | blue;
    }
}
