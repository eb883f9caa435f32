/*
 * Keeps a list of textures loaded from resource ids and a cursor that steps through them in order.
 * Next wraps back to the first frame after the last one. lastFrame and getTexture read the current
 * position.
 */
package com.galverix.zombie;

import com.galverix.zombie.ut.TextureUtils;

import java.util.ArrayList;

public class FrameState {
    private ArrayList<Integer> textures=new ArrayList<>();
    private int                 cursor=0;
    private FrameState()
    {

    }
    public FrameState(ArrayList<Integer>    framesList)
    {
        for (Integer s:framesList)
            textures.add(TextureUtils.loadTexture(GameActivity.getSelf(),s));
    }
    public boolean      lastFrame()
    {
        // An empty list gives false here, because cursor 0 never equals -1.
        return cursor==textures.size()-1;
    }
    public void     Next()
    {
        if (cursor<textures.size()-1)
            cursor++;
        else
            cursor=0;
    }
    public int getCursor() {
        return cursor;

    }
    public int getTexture()
    {
        return textures.get(cursor);
    }
    public void clearCursor()
    {
        cursor=0;
    }
}
