/*
 * A round knob view that turns finger rotation around its centre into whole steps, clamps the
 * value into [min, max] and draws the value as a blue arc over a 270-degree grey track. Rotation
 * smaller than one step is carried in turned from one move event to the next, so slow turns still
 * add up to whole steps. The listener fires only from touch, and only when the clamped value
 * really changed. A new range must be set with setTemp(min, max, temp), because the one-argument
 * form clamps against the current bounds.
 */
package com.qualera.dsp3000.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round volume knob. The arc shows the value between min and max; turning a finger around the
 * centre moves the value one step for every angleRate degrees and reports it to the listener.
 * setTemp only sets the value, it does not call the listener.
 */
public class SoundControl extends View {

    public interface OnTempChangeListener {
        void change(SoundControl sound, int temp);
    }

    /**
     * Defaults give a 0..100 range starting at 0.
     */
    private int min = 0, max = 100, temp = 0;
    private int angleRate = 3;
    private String title = "";
    private OnTempChangeListener listener;
    /**
     * lastAngle is the finger's angle at the previous event; turned holds degrees not yet turned
     * into steps, and it can be negative.
     */
    private float lastAngle, turned;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    public SoundControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    public void setTemp(int temp) {
        // Clamps against the current bounds: with a range of 0..10, setTemp(50) stores 10.
        this.temp = Math.max(min, Math.min(max, temp));
        invalidate();
    }

    public void setTemp(int min, int max, int temp) {
        this.min = min;
        this.max = max;
        setTemp(temp);
    }

    public int getTemperature() {
        return temp;
    }

    /** Degrees the finger has to turn for one step. */
    public void setAngleRate(int angleRate) {
        this.angleRate = angleRate;
    }

    public void setOnTempChangeListener(OnTempChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the angle in degrees from the view centre, from -180 to 180. Screen y grows
     * downward, so clockwise motion raises it: in a 200x200 view, (200, 100) is 0 and (100, 200)
     * is 90.
     */
    private float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float angle = angleOf(event);
        // A new touch resets the reference angle and drops any rotation left over from the last
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastAngle = angle;
            turned = 0;
            return true;
        }
        // UP, CANCEL and other actions are consumed but change nothing.
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float delta = angle - lastAngle;
        // crossing the -180/180 line is a small turn, not a full one
        if (delta > 180) delta -= 360;
        if (delta < -180) delta += 360;
        lastAngle = angle;
        turned += delta;
        // The cast truncates toward zero, so the remainder keeps the sign of the turn. With
        // angleRate 10, a turned of 95 gives 9 steps and 5 degrees left over; a turned of -95
        // gives -9 steps and -5 left over.
        int steps = (int) (turned / angleRate);
        if (steps != 0) {
            turned -= steps * angleRate;
            // Comparing with the old value keeps the listener quiet when clamping takes the whole
            // step, for example when the knob is at max and turns further clockwise.
            int old = temp;
            setTemp(temp + steps);
            if (temp != old && listener != null) {
                listener.change(this, temp);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The radius leaves 12 px inside the smaller side, so the 10 px stroke stays inside the
        // view.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - 12;
        arc.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        // The sweep is proportional: with a range of 0..100 and temp 25 it covers 67.5 of the 270
        // degrees. An empty range draws no blue arc instead of dividing by zero.
        canvas.drawArc(arc, 135, max > min ? 270f * (temp - min) / (max - min) : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 6);
        // The value text sits a little below the centre, and the smaller title sits near the
        // bottom, inside the ring.
        canvas.drawText(String.valueOf(temp), cx, cy + size / 12, paint);
        paint.setTextSize(size / 10);
        canvas.drawText(title, cx, cy + r - size / 20, paint);
    }
}
