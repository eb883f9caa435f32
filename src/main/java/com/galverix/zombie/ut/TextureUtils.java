/*
 * Turns a drawable resource into a GL texture name. It decodes the bitmap at its stored pixel
 * size, uploads it with linear filtering and edge clamping, and remembers the name per resource id
 * until clearCashe runs. Both methods synchronize on the class because they share one static map.
 */
package com.galverix.zombie.ut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.HashMap;

public class TextureUtils {
    // GL texture names by drawable id: each drawable is uploaded once per GL context
    private static HashMap<Integer, Integer> cashe = new HashMap<>();

    public static synchronized int loadTexture(Context context, int drawableRes) {
        Integer texture = cashe.get(drawableRes);
        if (texture != null) {
            return texture;
        }
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this the decoder scales the bitmap to the screen density, changing the uploaded
        // size.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, options);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // After texImage2D the pixels live in GL, so the bitmap's memory can be freed at once.
        bitmap.recycle();

        cashe.put(drawableRes, names[0]);
        return names[0];
    }

    /**
     * Forgets the textures: the next GL context has none of them
     */
    public static synchronized void clearCashe() {
        cashe.clear();
    }
}
