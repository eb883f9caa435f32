/*
 * Mesh data kept as flat float lists, with three consecutive values per vertex for positions,
 * normals and, when withText is set, texture coordinates. transformFigure builds a new figure by
 * passing each vertex through a 4x4 matrix, and each normal through a second one if one is given.
 * importFigure appends another figure's lists to this one without transforming them.
 */
package com.galverix.zombie;

import android.opengl.Matrix;

import java.util.ArrayList;

public class Figure {
    public ArrayList<Float> vers = new ArrayList<>();
    public ArrayList<Float> norms = new ArrayList<>();
    public ArrayList<Float> texts = new ArrayList<>();
    boolean     withText=false;
    public Figure(boolean    withText) {
        this.withText = withText;
    }
    /**
     * Uses only tofig and its arguments and returns a new figure; the figure it is called on is
     * never changed.
     */
    public Figure   transformFigure(Figure tofig,float[]  transformMat,float []  normalm)
    {
        Figure res=new Figure(tofig.withText);
        float [] v=new float[4];
        // w is set to 1 once, before the loop, and stays 1 only while the matrix's bottom row is
        // 0,0,0,1, because multiplyMV writes the resulting w back into v.
        v[3]=1;
        float [] n=new float[4];
        n[3]=1;
        float [] tr=new float[4];
        tr[3]=1;
        for (int i=0;i<tofig.vers.size()/3;i++)
        {
            v[0]=tofig.vers.get(i*3);
            v[1]=tofig.vers.get(i*3+1);
            v[2]=tofig.vers.get(i*3+2);
            n[0]=tofig.norms.get(i*3);
            n[1]=tofig.norms.get(i*3+1);
            n[2]=tofig.norms.get(i*3+2);
            Matrix.multiplyMV(v,0,transformMat,0,v.clone(),0);
            // A null normalm copies the normals unchanged.
            if (normalm!=null)
                Matrix.multiplyMV(n,0,normalm,0,n.clone(),0);

            for (int j=0;j<3;j++)
                res.vers.add(v[j]);
            for (int j=0;j<3;j++)
                res.norms.add(n[j]);
            if (tofig.withText)
            {
                res.texts.add(tofig.texts.get(i*3));
                res.texts.add(tofig.texts.get(i*3+1));
                res.texts.add(tofig.texts.get(i*3+2));
            }
        }
        return res;
    }
    /**
     * Loops over the length of vers, so norms, and texts when this figure has withText, must be at
     * least as long as vers.
     */
    public void importFigure(Figure importedFigure) //no transform matrix
    {
        for (int i=0;i<importedFigure.vers.size();i++) {
            vers.add(importedFigure.vers.get(i));
            norms.add(importedFigure.norms.get(i));
            if (withText)
                texts.add(importedFigure.texts.get(i));
        }
    }
}
