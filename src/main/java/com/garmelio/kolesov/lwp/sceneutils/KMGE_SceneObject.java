package com.garmelio.kolesov.lwp.sceneutils;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class KMGE_SceneObject implements TouchListener, KMAE_Actor.onChangeTimeTriggerListener
{
    private onChangeTimeTriggerListener mOnChangeTimeTriggerListener;

    public static interface onChangeTimeTriggerListener
    {
        public void onChangeTimeTrigger(KMAE_Actor newActor, KMGE_SceneObject object, KMGE_Scene scene);
    }

    public void setOnChangeTimeTriggerListener(onChangeTimeTriggerListener listener)
    {
        mOnChangeTimeTriggerListener = listener;
    }

    //rectangle that represent this object
    protected final KMGE_GRAPH_Rectangle mRect;

    protected final float mInitX;
    protected final float mInitY;
    protected final float mInitZ;

    private final float mSizeX;
    private final float mSizeY;

    protected final String mObjectName;
    //store id of shaders in this scene
    private final Bundle mShaderIDs;
    //store id of textures in this scene
    private final Bundle mTexturesIDs;
    //store default texture
    private final String mDefaultTextureName;
    //store default shader effect
    private final String mDefaultShaderEffectName;

    private final KMGE_Scene mCurrentScene;

    protected boolean mVisible;
    private boolean mEnabled;

    public KMGE_SceneObject(KMGE_Scene scene, Bundle shadersID, Bundle textureID, Bundle objectParams)
    {
        mCurrentScene = scene;

        // Size and pivot from the params are multiplied by the scene scale (6), but the init position is not, so the
        // touch box uses the scaled size around an unscaled centre. Missing keys give a size of 0.
        mSizeX = objectParams.getFloat("sizeX", 0)*KMGE_Scene.SCALE_FACTOR;
        mSizeY = objectParams.getFloat("sizeY", 0)*KMGE_Scene.SCALE_FACTOR;

        float pivotX = objectParams.getFloat("pivotX",0) *KMGE_Scene.SCALE_FACTOR;
        float pivotY = objectParams.getFloat("pivotY",0) *KMGE_Scene.SCALE_FACTOR;

        mObjectName = objectParams.getString("name", "");
        mDefaultTextureName = objectParams.getString("defaultTexture","default");
        mDefaultShaderEffectName = objectParams.getString("defaultShaderEffect","default");

        mTexturesIDs = textureID;
        mShaderIDs = shadersID;

        mInitX = objectParams.getFloat("initX",0);
        mInitY = objectParams.getFloat("initY",0);
        mInitZ = objectParams.getFloat("initZ",0);

        mVisible = true;
        mEnabled = true;

        // The rectangle is built last because it needs the scaled size and pivot worked out above.
        mRect =             new KMGE_GRAPH_Rectangle(scene, mSizeX, mSizeY, pivotX, pivotY, objectParams.getBoolean("mirrored",false));
    }


    public boolean isVisible()
    {
        return mVisible;
    }
    public void setVisible(boolean visible)
    {
        mVisible = visible;
    }
    public boolean isEnabled()
    {
        return mEnabled;
    }
    public void setEnabled(boolean enabled)
    {
        mEnabled = enabled;
    }
    public String getObjectName()
    {
        return mObjectName;
    }

    public void setTranslate(KMGE_Coordinate coord)
    {
        mRect.setTranslate(coord);
    }
    public void setTranslateX(KMGE_Coordinate coord)
    {
        mRect.setTranslateX(coord);
    }
    public void setTranslateY(KMGE_Coordinate coord)
    {
        mRect.setTranslateY(coord);
    }
    public void setTranslateZ(KMGE_Coordinate coord)
    {
        mRect.setTranslateZ(coord);
    }
    public void setScale(KMGE_Coordinate coord)
    {
        mRect.setScale(coord);
    }
    public void setRotate(float rotate)
    {
        mRect.setRotate(rotate);
    }
    public void setMirrored(boolean mirror)
    {
        mRect.setMirrored(mirror);
    }
    //Draw this rectangle
    public void draw(KMGE_Layer layer)
    {
        //Draw only if visible
        if(mVisible)
        {
            // X and Y are the fixed init position, while Z comes from the layer; mInitZ is not
            // used for drawing.
            mRect.draw(new KMGE_Coordinate(mInitX, mInitY, layer.getLayerZ()));
        }
    }

    public void setTextures(KMGE_Scene scene)
    {
        //set default texture
        mRect.setTexture(scene.getTexture(mTexturesIDs.getInt(mDefaultTextureName)));
    }

    public void setTextureByName(KMGE_Scene scene, String TextureName)
    {
        //set specific texture
        mRect.setTexture(scene.getTexture(mTexturesIDs.getInt(TextureName)));
    }

    public void setShaders(KMGE_Scene scene)
    {
        // A missing shader name gives id 0 in the same way; the scene's shader type picks the
        // atlas or non-atlas variant.
        mRect.setShader(scene.getShaderEffect(mShaderIDs.getInt(mDefaultShaderEffectName)), scene.getShaderType());
    }

    List<SceneObjectTouchListener> mSceneObjectTouchListeners = new ArrayList<>();

    @Override
    public void onTouchEvent(int action, KMGE_Coordinate coord)
    {
        // Listeners fire only when OnTouch returns 1 (still within the press window), not on
        // release (0) or on no hit (2).
        if(OnTouch(action, coord.getX(), coord.getY(), mSizeX, mSizeY, 0, 0) == 1)
        {
            if(mSceneObjectTouchListeners != null)
            {
                for(int i = 0; i < mSceneObjectTouchListeners.size(); i++)
                {
                    mSceneObjectTouchListeners.get(i).onSceneObjectTouchEvent(this);
                }
            }
        }
    }

    public void addTouchListener(SceneObjectTouchListener sceneTouchListener)
    {
        mSceneObjectTouchListeners.add(sceneTouchListener);
    }

    private long mLastTimeActionDown;

    /**
     * Returns 0 for ACTION_UP within 500 ms of a press inside the box, 1 while within 500 ms (or
     * up to 1500 ms) of that press until a release within 500 ms ends it, and 2 otherwise. Only
     * ACTION_DOWN is hit-tested; later actions go by time alone. offsetX and offsetY shift the box
     * centre.
     */
    public int OnTouch(int action, float x1, float y1, float sX, float sY, float offsetX, float offsetY)
    {
        int touchState = 2;

        if(mRect != null)
        {
            //coordinates of check zone
            float pathX = (mInitX + mRect.GetTranslateX())+offsetX;
            float pathY = (mInitY + mRect.GetTranslateY())+offsetY;

            //remember time when action done
            if (action == MotionEvent.ACTION_DOWN)
                if ((x1 > (pathX - (sX / 2))) & (x1 < ((sX / 2) + pathX)) & (y1 > (pathY - (sY / 2))) & (y1 < ((sY / 2) + pathY)))
                    mLastTimeActionDown = SystemClock.elapsedRealtime();

            //check for short click
            if (SystemClock.elapsedRealtime() - mLastTimeActionDown <= 500)
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    // The release ends the press: later events fall outside the window until the
                    // next press inside the box.
                    mLastTimeActionDown = 0;
                    touchState = 0;
                }
                else
                {
                    //still within the press window
                    touchState = 1;
                }
            }
            else
            {
                // From 500 to 1500 ms after a press, every action, including ACTION_UP, returns 1.
                if (SystemClock.elapsedRealtime() - mLastTimeActionDown <= 1500)
                    touchState = 1;
            }
        }

        return touchState;
    }

    @Override
    public void onChangeTimeTrigger(KMAE_Actor newActor)
    {
        // Forwards the actor's trigger and adds this object and its scene. It does nothing if no
        // listener is set.
        if(mOnChangeTimeTriggerListener != null)
            mOnChangeTimeTriggerListener.onChangeTimeTrigger(newActor, this, mCurrentScene);
    }
}
