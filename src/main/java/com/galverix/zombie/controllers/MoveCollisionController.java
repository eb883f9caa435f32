/*
 * Lazily created single instance that keeps its own list of game objects for movement tests. It
 * offers a point-in-view test against the camera's projection plane and a check for whether
 * another object sits too close to a given one.
 */
package com.galverix.zombie.controllers;

import com.galverix.zombie.Camera;
import com.galverix.zombie.GameObject;

import java.util.ArrayList;

public class MoveCollisionController {


    private static MoveCollisionController mInstance;
    private ArrayList<GameObject> objects = new ArrayList<GameObject>();

    public void setObjects(ArrayList<GameObject> objects) {
        // Appends without clearing, so calling this twice keeps both sets, including duplicates.
        for(GameObject obj: objects){
            this.objects.add(obj);
        }
    }

    private MoveCollisionController(){

    }

   public static MoveCollisionController getInstance(){
       if(mInstance == null){
           mInstance = new MoveCollisionController();
       }
       return mInstance;
   }

   public boolean isWithinScreenBounds(GameObject obj){
       // Strict bounds centred on the origin: a plane width of 4 accepts x from just above -2 to
       // just below 2.
       return obj.pos.x > -Camera.self.projectionplaneWidth / 2
               && obj.pos.x < Camera.self.projectionplaneWidth / 2
               && obj.pos.y > -Camera.self.projectionplaneHeght / 2
               && obj.pos.y < Camera.self.projectionplaneHeght / 2;
   }

    public boolean isWayFree(GameObject obj){
        boolean res = true;
        for(GameObject object: objects){
            if(object.getId() == obj.getId())continue;
            // Blocked only when |dx| is at most 0.2 and |dy| is below 0.1; for example, dx 0.1 and
            // dy 0.05 block, and the loop stops at the first blocker. An empty list returns true.
            if(Math.abs(obj.pos.x - object.pos.x) > 0.2f || Math.abs(obj.pos.y - object.pos.y) >= 0.1f){
                res = true;
            }else{
                res = false;
            }
            if(res == false)
                break;
        }
        return res;
    }
}
