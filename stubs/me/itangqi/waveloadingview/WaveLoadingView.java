// Small replacement for the WaveLoadingView library, which is not served: a circle that fills with
// a moving wave up to the progress value, with a top and a centre title. Only what its caller uses.
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveLoadingView extends View {

    /**
     * Only CIRCLE exists here; the library also offers square, rectangle and triangle shapes.
     */
    public enum ShapeType { CIRCLE }

    private ShapeType shapeType = ShapeType.CIRCLE;
    private String topTitle = "";
    private String centerTitle = "";
    private float waterLevelRatio;
    private float amplitudeRatio = 50;
    /** Kept as given: no bottom title is ever set, so nothing is drawn with it. */
    private float bottomTitleSize;
    private float waveShift;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint topTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint topTitleStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        topTitleStrokePaint.setStyle(Paint.Style.STROKE);
        for (Paint paint : new Paint[]{topTitlePaint, topTitleStrokePaint, centerTitlePaint}) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveShift = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * The shape is kept, but onDraw always draws a circle.
     */
    public void setShapeType(ShapeType shapeType) { this.shapeType = shapeType; invalidate(); }

    public void setTopTitle(String title) { topTitle = title; invalidate(); }

    public void setCenterTitle(String title) { centerTitle = title; invalidate(); }

    public void setCenterTitleColor(int color) { centerTitlePaint.setColor(color); invalidate(); }

    public void setBottomTitleSize(float size) { bottomTitleSize = size; }

    public void setTopTitleStrokeColor(int color) { topTitleStrokePaint.setColor(color); invalidate(); }

    public void setTopTitleStrokeWidth(float width) { topTitleStrokePaint.setStrokeWidth(width); invalidate(); }

    /** The progress value is a percentage of the height that the water fills. */
    public void setProgressValue(int progress) { setWaterLevelRatio(progress / 100f); }

    public void setWaterLevelRatio(float ratio) { waterLevelRatio = ratio; invalidate(); }

    public void setBorderWidth(float width) { borderPaint.setStrokeWidth(width); invalidate(); }

    public void setBorderColor(int color) { borderPaint.setColor(color); invalidate(); }

    /** The wave's height, in thousandths of the view's height. */
    public void setAmplitudeRatio(int ratio) { amplitudeRatio = ratio; invalidate(); }

    public void setWaveColor(int color) { wavePaint.setColor(color); invalidate(); }

    public void setAnimDuration(long duration) { animator.setDuration(duration); }

    public void startAnimation() { animator.start(); }

    public void pauseAnimation() { animator.pause(); }

    public void resumeAnimation() { animator.resume(); }

    public void cancelAnimation() { animator.cancel(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = Math.min(w, h) / 2f - borderPaint.getStrokeWidth();
        canvas.save();
        wavePath.reset();
        wavePath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.clipPath(wavePath);
        // One wavelength is the view's width; the animator shifts it by a whole wavelength.
        float level = h * (1f - waterLevelRatio);
        float amplitude = h * amplitudeRatio / 1000f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (float x = 0; x <= w; x++) {
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x / w + waveShift)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();
        canvas.drawCircle(w / 2f, h / 2f, radius, borderPaint);
        canvas.drawText(topTitle, w / 2f, h * 0.3f, topTitleStrokePaint);
        canvas.drawText(topTitle, w / 2f, h * 0.3f, topTitlePaint);
        canvas.drawText(centerTitle, w / 2f, h / 2f, centerTitlePaint);
    }
}
