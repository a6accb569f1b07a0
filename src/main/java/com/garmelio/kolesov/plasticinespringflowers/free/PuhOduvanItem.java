/*
 * Moves one textured quad across the scene over time. The constructor builds a Polygon centred at
 * the origin, sets a start offset, and picks speed, step period, limits and limit reactions from
 * the background mode. Each UpdatePhisics call advances the X and Y translations by a step scaled
 * to the real time since the last call, then checks them against the limits. draw turns the start
 * offset, the translation and the screen offset into the model matrix before drawing the quad, and
 * setShader must run before anything appears.
 */
package com.garmelio.kolesov.plasticinespringflowers.free;

import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.opengles.GL10;

public class PuhOduvanItem {

    /**
     * Clock times of the previous X and Y steps; both start at 0, so the first step uses the full
     * speed.
     */
    private long mLastTime;
    private long mLastTimeY;

    /**
     * Negative bounds: a translation is in range while it lies between the limit and its negation,
     * so a positive limit would make every value count as out of range.
     */
    private float xlimit, ylimit;
    private float mSpeedX;
    /**
     * Step period in milliseconds for X and Y; SetSpeed always sets 10.
     */
    private int mTimeX;
    private float mSpeedY;
    private int mTimeY;

    private float xInitCenter, yInitCenter, zInitCenter;
    private float xTranslate, yTranslate, zTranslate;

    /**
     * Half of the offset given to setScreenOffset, subtracted from X when drawing.
     */
    private float mScreenOffset;

    private boolean CheckYReached = false;
    private boolean CheckXReached = false;
    private boolean mReturnLimitIsXOn = false;
    private boolean mReturnLimitIsYOn = false;


    private int mBackGroundMode;

    // Декларация одного  полигона
    private Polygon PuhOduvanItem1;


    /**
     * In modes 2, 3 and 21 the random direction is replaced: SetSpeed(1.0f) sends X toward
     * positive values and both limit returns are switched off, so reaching a limit puts the item
     * back at its start offset.
     */
    public PuhOduvanItem(float speedMode, float xPositionSpread, float yPos, float Xsize, float Ysize, int BackGroundMode) {
        mBackGroundMode = BackGroundMode;
        xInitCenter = 0.0f;
        yInitCenter = 0.0f;
        zInitCenter = 0.0f;
        xTranslate = 0.0f;
        yTranslate = 0.0f;
        zTranslate = 0.0f;
        // здесь создаём сам полигон
        float sizeScale = 1.0f;
        PuhOduvanItem1 = new Polygon(0.0f, 0.0f, 0.0f, Xsize * sizeScale, Ysize * sizeScale, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        // randomSign gives -1 or +1 from Math.random; it sets the X direction only in modes other
        // than 2, 3 and 21.
        float direction = randomSign();
        SetInitTranslateOffsetXYZ(xPositionSpread, yPos, -0.0001000999f);
        SetSpeed(-direction);
        if ((mBackGroundMode == 2)||(mBackGroundMode == 3)||(mBackGroundMode == 21)){
            SetSpeed(1.0f);
        }
        SetRenturnFromLimitX(true);
        SetRenturnFromLimitY(false);
        if ((mBackGroundMode == 2)||(mBackGroundMode == 3)||(mBackGroundMode == 21)){
            SetRenturnFromLimitX(false);//выключаем возврат от границ
            SetRenturnFromLimitY(false);//выключаем возврат от границ
        }

        SetLimit();
        SetCheckLimit();


    }  // конец конструктора


    public void draw(GL10 gl,
                     float cameraX, float cameraY, float cameraZ,
                     float lightX, float lightY, float lightZ,
                     float[] modelViewProjectionMatrix, float[] projectionMatrix,
                     float[] modelViewMatrix, float[] viewMatrix, float[] modelMatrix) {


        // modelMatrix is reset on every call, so the position never accumulates across draws; the
        // Polygon then derives its own matrices from it.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, xTranslate + xInitCenter - mScreenOffset, yTranslate + yInitCenter, zTranslate + zInitCenter);

        PuhOduvanItem1.draw(gl, cameraX, cameraY, cameraZ, lightX, lightY, lightZ, modelViewProjectionMatrix, projectionMatrix, modelViewMatrix, viewMatrix, modelMatrix);
    }

    float randomSign() {
        float direction1 = 0.5f - (float) Math.random();
        return direction1 / Math.abs(direction1);
    }


    /**
     * X speed is multiplied by direction1 while Y keeps its own sign. Modes 2 and 21 draw new
     * random speeds on each call: X between 0.01 and 0.02 and Y between -0.0025 and -0.002 per 10
     * ms step.
     */
    public void SetSpeed(float direction1) {
        float SpeedY = 0.025f;
        float SpeedX = 0.001f;
        if (mBackGroundMode == 1) {
            SpeedY = -0.015f;
            SpeedX = 0.002f;
        }
        if ((mBackGroundMode == 2)||(mBackGroundMode == 21)){
            SpeedY = -0.002f-(0.0005f * (float) Math.random());
            SpeedX = 0.01f + ((float) Math.random()*0.01f);
        }
        if (mBackGroundMode == 3){
            SpeedY = -0.0015f;
            SpeedX = 0.0090f;
        }

        setSpeedXYZ(direction1 * SpeedX, SpeedY, 0.0f, 10, 10, 0);
    }

    public void SetMirrorXMode(boolean MirrorXMode) {
    }


    /**
     * Mode 2 gives the X range -14.7 to 14.7. At 0.02 per full step that is about 735 steps,
     * roughly 7.4 s, before the item resets, while Y drifts only about 1.8 of its 6.
     */
    public void SetLimit() {
        float LIMITX = -0.7f;
        float LIMITY = -4.0f;
        if (mBackGroundMode == 1) {
            LIMITX = -4.7f;
            LIMITY = -8.0f;
        }
        if ((mBackGroundMode == 2)||(mBackGroundMode == 3)){
            LIMITX = -14.7f;
            LIMITY = -6.0f;
        }
        if (mBackGroundMode == 21){
            LIMITX = -18.7f;
            LIMITY = -6.0f;
        }

        setLimitXYZ(LIMITX, LIMITY, 0.0f);
    }

    public void SetCheckLimit() {
        setCheckLimitX(true);
        setCheckLimitY(true);
    }


    public void setShader(int textureName_Puh, String vShader, String pShader) {
        PuhOduvanItem1.setTexture(textureName_Puh);
        PuhOduvanItem1.setShader(vShader, pShader);
    }


    public void setCheckLimitX(boolean chekBoolean) {
        CheckXReached = chekBoolean;
    }

    public void setCheckLimitY(boolean chekBoolean) {
        CheckYReached = chekBoolean;
    }

    public void setSpeedXYZ(float xSpeed, float ySpeed, float zSpeed, int xTime, int yTime, int zTime) {
        mSpeedX = xSpeed;
        mTimeX = xTime;
        mSpeedY = ySpeed;
        mTimeY = yTime;
    }

    public void setLimitXYZ(float xLim, float yLim, float zLim) {
        xlimit = xLim;
        ylimit = yLim;
    }

    /**
     * X and Y move first, so the limit check sees the moved values.
     */
    public void updatephisics(long elapsedTime) {
        updateX();
        updateY();
        ifLimitZoneReached();
    }

    /**
     * Out-of-range values are first clamped one step inside the limit. When limit checking is on,
     * only the X reaction runs while xReached holds, and the final branch never runs.
     */
    private void ifLimitZoneReached() {
        boolean xReached = false, yReached = false;
        // Example for mode 2 with mSpeedX 0.015: a translation of 14.71 exceeds 14.7 and is
        // clamped to 14.685, and OnLimitReachedX then sets it to 0 because return is off.
        if ((xTranslate < xlimit) || (xTranslate > -xlimit)) {
            xReached = true;
            if (xTranslate > -xlimit) xTranslate = -xlimit - mSpeedX;
            if (xTranslate < xlimit) xTranslate = xlimit - mSpeedX;

        }
        // With X checking off, xReached is always true, so OnLimitReachedX runs every update.
        if (!CheckXReached) xReached = true;

        if ((yTranslate < ylimit) || (yTranslate > -ylimit)) {
            yReached = true;
            if (yTranslate > -ylimit) yTranslate = -ylimit - mSpeedY;
            if (yTranslate < ylimit) yTranslate = ylimit + mSpeedY;
        }

        if (!CheckYReached) yReached = true;

        // With checking on and return off, crossing the X range resets both axes; crossing only
        // the Y range resets just Y through OnLimitReachedY.
        if (xReached) {
            OnLimitReachedX();
        } else if (yReached) {
            OnLimitReachedY();
        } else if ((xReached || mReturnLimitIsXOn) && (yReached || mReturnLimitIsYOn)) {
            if (!mReturnLimitIsXOn) {
                OnLimitReachedX();
            }
            if (!mReturnLimitIsYOn) {
                OnLimitReachedY();
            }
        }
    }

    private void OnLimitReachedY() {
        if (!mReturnLimitIsYOn) {//если не возвращаемся
            yTranslate = 0.0f;
        } else
            mSpeedY = -mSpeedY;
    }

    /**
     * Return off puts the item back at its start offset on both axes; return on reverses the X
     * direction and keeps Y moving.
     */
    private void OnLimitReachedX() {
        if (!mReturnLimitIsXOn) {//если не возвращаемся
            xTranslate = 0.0f;
            yTranslate = 0.0f;
        } else {
            mSpeedX = -mSpeedX;

        } //  if true = continue move
    }

    public void SetTranslateOffsetY(float y) {
        yTranslate = y;
    }

    public void SetTranslateOffsetX(float x) {
        xTranslate = x;
    }

    public void SetInitTranslateOffsetXYZ(float xDefaultCenter, float yDefaultCenter, float zDefaultCenter) {
        xInitCenter = xDefaultCenter;
        yInitCenter = yDefaultCenter;
        zInitCenter = zDefaultCenter;
    }


    /**
     * Scales one step to elapsed time: with a time of 10, 5 ms gives half the speed and 11 ms
     * gives 1.1 times it. Beyond 1.1 periods, such as after a pause, the step is capped at the
     * plain speed so the item does not jump.
     */
    private float normalizeToTime(float speed, int time, long newTime, long lastTime) {
        long elapsedTime = newTime - lastTime;
        float part = (float) elapsedTime / time;
        if (part > 1.1f) return speed;
        return speed * part;
    }

    private void updateY() {
        long newTime = SystemClock.elapsedRealtime();
        yTranslate += normalizeToTime(mSpeedY, mTimeY, newTime, mLastTimeY);
        mLastTimeY = newTime;
    }

    /**
     * Times come from SystemClock.elapsedRealtime, in milliseconds since boot, matching the
     * millisecond step period.
     */
    private void updateX() {
        long newTime = SystemClock.elapsedRealtime();
        xTranslate += normalizeToTime(mSpeedX, mTimeX, newTime, mLastTime);
        mLastTime = newTime;
    }

    public void SetRenturnFromLimitX(boolean b) {
        mReturnLimitIsXOn = b;
    }

    public void SetRenturnFromLimitY(boolean b) {
        mReturnLimitIsYOn = b;
    }

    /**
     * An offset of 2.0 moves the item 1.0 to the left when drawn.
     */
    public void setScreenOffset(float offset) {
        mScreenOffset = offset / 2.0f;
    }

    /**
     * Timing comes from the system clock, not from the argument passed here.
     */
    public void UpdatePhisics() {
        updatephisics(0);
    }


}
