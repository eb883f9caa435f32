/*
 * Runs a zombie shooter's game loop on the GL thread. Each frame, onDrawFrame calls update, which
 * spawns zombie groups through the radial position manager, adds queued objects, resolves knife,
 * bullet and bomb hits through the collision checker, updates every object and drops those queued
 * for deletion; draw then renders the live ones. Game objects report back through the listener
 * fields, which only queue work in toBeAdded, toBeRemoved, needCheckKnife or bomb, and UI-side
 * calls such as throwBomb only set flags that the next update acts on. buildObjects reads
 * ramboHealth, max_zobie and playerListener, so setLevel and setPlayerListener belong before the
 * surface is created.
 */
package com.galverix.zombie;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.widget.FrameLayout;

import com.galverix.zombie.Listeners.CheckBombListener;
import com.galverix.zombie.Listeners.CheckKnifeListener;
import com.galverix.zombie.Listeners.NeedDeleteObjectListener;
import com.galverix.zombie.Listeners.PlayerListener;
import com.galverix.zombie.Listeners.PositionListener;
import com.galverix.zombie.Listeners.PukeListener;
import com.galverix.zombie.Listeners.RamborListener;
import com.galverix.zombie.Objects.Bomb;
import com.galverix.zombie.Objects.Circle;
import com.galverix.zombie.Objects.CollisionShape;
import com.galverix.zombie.Objects.Player;
import com.galverix.zombie.Objects.Puke;
import com.galverix.zombie.controllers.CollisionChecker;
import com.galverix.zombie.position_manager.Group;
import com.galverix.zombie.position_manager.GroupItem;
import com.galverix.zombie.position_manager.GroupListener;
import com.galverix.zombie.position_manager.RadialPositionManager;
import com.galverix.zombie.ut.TextureUtils;
import com.galverix.zombie.ut.Vector2D;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MyGLRenderer implements GLSurfaceView.Renderer, GameController {
    private Rambo rambo;
    Player player;
    private Bomb bomb;
    RamborListener ramborListener;
    private boolean shooting;
    private int killedZombie;
    private volatile boolean throwBomb;
    private float bombStrength;
    private int ramboHealth;
    private boolean needCheckKnife;
    /**
     * Side length of the square scene; the bounds below sit 3 units inside it, for example
     * scene_x_max = 500 - 3 = 497, and are fixed once the class is initialised.
     */
    public static float l = 500.0f;
    boolean shieldVisible=true;
    public static final float scene_x_max = l - 3.0f; //scene bounds on right side
    public static final float scene_x_min = 3.0f;
    public static final float scene_y_max = l - 3.0f; //upper scene bound on y axis
    public static final float scene_y_min = 3.0f;
    public static float shieldSize=0.3f;
    /**
     * Decides whether a puke may move: with the shield hidden every move is allowed, otherwise a
     * move is allowed only when checkShield reports false for shieldSize and the two positions.
     */
    private PositionListener positionListener = new PositionListener() {
        @Override
        public boolean onMove(GameObject gameObject, Vector4 source, Vector4 destination) {
            if (!shieldVisible)return true;
            return !collisionChecker.checkShield(shieldSize, source, destination);

        }
    };


    //position manager
    RadialPositionManager positionManager = new RadialPositionManager(new Vector2D(0, 0));

    //game loop
    volatile boolean pause = false;
    int level;

    private CollisionChecker collisionChecker = new CollisionChecker();
    ArrayList<GameObject> gameObjects = new ArrayList<GameObject>();
    ArrayList<GameObject> deadZombies = new ArrayList<>();

    /**
     * Filled by the deletion listener while objects update, and emptied into removals at the end
     * of update, after the loop over gameObjects has finished.
     */
    ArrayList<GameObject> toBeRemoved = new ArrayList<GameObject>();
    /**
     * Filled by pukeListener and moved into gameObjects by addNewObjects at the start of the next
     * update.
     */
    ArrayList<GameObject> toBeAdded = new ArrayList<GameObject>();

    public Context context;
     public static float widthGl;
    public static float heightGl;

    /**
     * Orthographic matrix used to draw every object; the perspective matrix below is handed only
     * to a bomb when it asks for a hit check.
     */
    float[] mProjectionMatrix = new float[16];
    float[] mPerspectiveMatrix = new float[16];
    Scene scene;
     Circle ramboCircle;
    Circle zombiCircle;
   public static Camera cam;

    /**
     * The cap passed to setMaxTotal is 100 here, because field initializers, even those written
     * below, run before the constructor body.
     */
    public MyGLRenderer(Context context) {
        positionManager.setListener(new GroupListener() {
            @Override
            public void onNewGroup(Group group) {
                generateGroup(group);

            }

            @Override
            public boolean onTargetChanged(GroupItem groupItem) {
                // Always false, whatever group item is passed.
                return false;
            }
        });
        positionManager.setMaxTotal(max_zobie);
    }

    //Other listeners
    private PlayerListener playerListener;

    public void setRamborListener(RamborListener ramborListener) {
        this.ramborListener = ramborListener;
    }

    private int max_zobie = 100;

    /**
     * Keeps the field and the manager's cap in step; allEnimiesDead compares the kill count with
     * this same field.
     */
    public void setMaxZombie(int max) {
        this.max_zobie = max;
        positionManager.setMaxTotal(max);
    }

    public void setRotAn(float angle) {
        // Rambo exists only after buildObjects, so this needs the surface to have been created.
        rambo.rotate(angle);
    }

    public void setLevel(int level) {
        this.level = level;
        int maxZombie = 0;
        // Any other level value leaves maxZombie at 0, so the cap becomes 0, and ramboHealth keeps
        // its earlier value.
        switch (this.level) {
            case GameActivity.LEVEL_EASY:
                maxZombie = 100;
                ramboHealth = 400;
                break;
            case GameActivity.LEVEL_MED:
                maxZombie = 200;
                ramboHealth = 400;
                break;
            case GameActivity.LEVEL_IMPOSSIBLE:
                ramboHealth = 400;
                maxZombie = 300;
                break;
        }
        setMaxZombie(maxZombie);

    }

    //listeners
    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }


    //biz logic

    /*
------------------------------------------------------
zombie listener utility
*/
    public synchronized void onNewLife() {
        player.addLife();
    }

    /**
     * The zombie that spat the puke is told it is gone; only a puke that reached its target costs
     * Rambo a hit, and the listener then gets his new health.
     */
    private void onPukeDestroyed(Puke puke) {
        puke.zombie.onNewPuke();
        if (puke.isReachedTarget()) {
            rambo.onBulletHit();
            if (playerListener != null)
                playerListener.lifeChanged(rambo.getHealth());
        }
    }


    /**
     * Activate or deactivate Shield
     * @param visible
     */
    public void activateShield(boolean visible){
       // Read by positionListener on the GL thread whenever a puke moves.
       this.shieldVisible=visible;

    }

    /*
    ----------------------------------------------
            renderer
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the background frame color
        GLES20.glClearColor(0.7f, 0.45568627f, 0.21137255f, 1.0f);
        gl.glEnable(GL10.GL_DEPTH_TEST); //Включаем тест глубины
        gl.glEnable(GL10.GL_BLEND);   //Включаем смешивание цветов
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Built here so every new GL context gets fresh objects and textures.
        buildObjects();

    }

    /**
     * Начинает или прекращает обработку стрельбы
     *
     * @param shooting
     */
    public void shoot(boolean shooting) {
        // checkCollisions tests bullet hits only while this flag is set.
        this.shooting = shooting;
        rambo.setState(shooting ? Rambo.State.SHOOTING : Rambo.State.STAYING);
    }

    public void knife() {
        rambo.onKnife();
    }

    private void makeTestZombie() {
        Zombie zombie = new Zombie(0.5f, 0.5f);
        Vector4 v = new Vector4();
        v.set(0.7f, 0.7f, Settings.OBJECTS_LAYER, 1);
        zombie.setPos(v);
        zombie.setTargetPos(new Vector2D(0.7f, 0.7f));
        zombie.setNeedDeleteObjectListener(needDeleteObjectListener);
        zombie.setPukeListener(pukeListener);
        gameObjects.add(zombie);
    }

    private void generateGroup(Group group) {

        // Each item becomes a zombie at its start position (z -1, w 0) heading for its target,
        // with a radius 0.1 collision shape that carries the item's id so the deletion listener
        // can hand that id back to the manager.
        for (GroupItem groupItem : group.items) {
            Zombie zombie = new Zombie(0.5f, 0.5f);
            Vector4 v = new Vector4();
            v.set(groupItem.startPos.x, groupItem.startPos.y, -1, 0);
            zombie.setPos(v);

            zombie.setTargetPos(groupItem.target);
            CollisionShape shape = new CollisionShape();
            shape.radius = 0.1f;
            shape.pos.set(v.x, v.y, v.z, v.w);
            shape.gameObject = zombie;
            shape.id = groupItem.id;
            zombie.addCollisionShape(shape);
            zombie.setNeedDeleteObjectListener(needDeleteObjectListener);
            zombie.setPukeListener(pukeListener);
            collisionChecker.addCollisionShape(shape);
            gameObjects.add(zombie);
        }
    }

    /**
     * For debugging only
     */
    private void drawCollisionShapes() {
        for (CollisionShape shape : collisionChecker.getCollisionShapes()) {
            zombiCircle.setLocationMat(shape.pos);
            zombiCircle.draw(mProjectionMatrix, identityMat, zombiCircle.mLocationMat, identityMat);
        }
        ramboCircle.setLocationMat(rambo.getBullet().pos);
        ramboCircle.draw(mProjectionMatrix, identityMat, ramboCircle.mLocationMat, identityMat);
    }

    @Override
    public void buildObjects() {
        // a new GL context: the objects of an earlier one go with their textures, and the level starts again
        gameObjects.clear();
        toBeAdded.clear();
        // Shapes of the old objects are dropped together with the objects, or hit tests would
        // still find them.
        collisionChecker.getCollisionShapes().clear();
        positionManager.reset();
        killedZombie = 0;
        // Cached textures and the static resources of zombies, bombs and pukes belong to the old
        // GL context, so they are released before new objects load them.
        TextureUtils.clearCashe();
        Zombie.release();
        Bomb.release();
        Puke.release();
        rambo = new Rambo(0.5f, 0.5f);
        CollisionShape shape = new CollisionShape();
        // Rambo's bullet shape at (-0.03, 0.13) with radius 0.05; its position and velocity also
        // serve as the origin of knife checks and of thrown bombs.
        shape.pos.set(-0.03f, 0.13f, -1, 1.0f);
        shape.radius = 0.05f;
        rambo.setBullet(shape);
        rambo.rotate(0);
        rambo.setCheckKnifeListener(checkKnifeListener);
        gameObjects.add(rambo);
        zombiCircle = new Circle(0.1f);
        ramboCircle = new Circle(0.03f);
        // Reapplies the cap to the position manager, which reset just cleared.
        setMaxZombie(max_zobie);
        rambo.setHealth(ramboHealth);
        // Reports 0 kills out of the cap, so the counter shown starts over.
        playerListener.onEnimyKilled(0, max_zobie);
        GameActivity.getSelf().onObjectsLoaded();
    }


    public void throwBomb(float strength) {
        // Only records the request; the volatile flag lets the GL thread pick it up, and throwB
        // runs there on the next update.
        bombStrength = strength;
        throwBomb = true;
    }

    public void throwB() {
        bomb = new Bomb(0.2f, 0.2f);
        bomb.setPos(new Vector4(rambo.getBullet().pos));
        bomb.pos.z = Settings.OBJECTS_LAYER;
        bomb.setCheckBombListener(checkBombListener);
        // Aim follows the bullet's direction with z forced to 1.7 before renormalising, so a flat
        // direction (1, 0) becomes about (0.51, 0, 0.86); the length is then strength mapped
        // linearly from MIN_STRENGTH to MAX_STRENGTH, e.g. 0.5 gives their midpoint.
        Vector4 v = rambo.getBullet().velocity.normalize();
        v.sync();
        v.z = 1.7f;
        v.normalizeSelf();
        v.scaleSelf(bombStrength * (Bomb.MAX_STRENGTH - Bomb.MIN_STRENGTH) + Bomb.MIN_STRENGTH);
        bomb.setVelocity(v);
        bomb.setNeedDeleteObjectListener(needDeleteObjectListener);
        gameObjects.add(bomb);
        // The field stays reserved for a bomb awaiting its blast check, which checkBombListener
        // sets later.
        bomb = null;

    }

    public void checkEndofGame() {
        // Both checks run, so one call can report a loss and then a win.
        if (!player.isAlive()) {
            GameActivity.getSelf().onEndofGame(false);
        }
        if (allEnimiesDead()) {
            GameActivity.getSelf().onEndofGame(true);
        }
    }

    private boolean allEnimiesDead() {
        // Exact equality with the cap, so the win needs every capped zombie killed.
        return killedZombie == max_zobie;
    }

    @Override
    public void checkCollisions() {
        // The flag is consumed here, so one knife request checks once, and every shape it returns
        // takes a knife hit.
        if (needCheckKnife) {
            needCheckKnife = false;
            List<CollisionShape> shapes = collisionChecker.checkKnife(rambo.getBullet().pos);
            for (CollisionShape shape : shapes) {
                handleVictim(shape, true);
            }
        }

        if (!shooting) {
            return;
        }
        // A null result, meaning nothing was hit, is ignored by handleVictim.
        handleVictim(collisionChecker.checkCollision(rambo.getBullet()), false);
    }

    private void handleVictim(CollisionShape shape, boolean fromKnife) {
        if (shape == null) {
            return;
        }

        // A shape belongs either to a zombie or, in every other case, to a puke, which is cast and
        // takes a bullet hit from either weapon.
        if (shape.gameObject instanceof Zombie) {
            Zombie zombie = (Zombie) shape.gameObject;
            if (!fromKnife) {
                zombie.onBullet();
            } else {
                zombie.onKnife();
            }

        } else {
            Puke puke = (Puke) shape.gameObject;
            puke.onBulletHit();
        }
    }

    /**
     * Set by checkBombListener; each shape in the blast is hit once, and the field is then cleared
     * so the blast does not repeat next frame.
     */
    private void checkBomb() {
        if (bomb == null) {
            return;
        }
        List<CollisionShape> collisionShapes = collisionChecker.checkBomb(bomb);
        for (CollisionShape shape : collisionShapes) {
            if (shape.gameObject instanceof Zombie) {
                Zombie zombie = (Zombie) shape.gameObject;
                zombie.onBomb();
            } else {
                //Puke
                Puke pk = (Puke) shape.gameObject;
                pk.onBulletHit();
            }
        }
        bomb = null;
    }

    private Vector2D convertToWorldTouchCoords(Vector2D touchPos) {
        // Maps a touch given as fractions of the screen onto the camera plane centred at the
        // origin, e.g. width 4 and x 0.75 give 3 - 2 = 1.
        float x = cam.projectionplaneWidth * touchPos.x - cam.projectionplaneWidth / 2f;
        float y = cam.projectionplaneHeght * touchPos.y - cam.projectionplaneHeght / 2f;
        return new Vector2D(x, y);

    }

    NeedDeleteObjectListener needDeleteObjectListener = new NeedDeleteObjectListener() {
        @Override
        public void onNeedDeleteObject(GameObject gameObject) {
            if (gameObject instanceof Puke) {
                Puke puke = (Puke) gameObject;
                onPukeDestroyed(puke);

            }
            toBeRemoved.add(gameObject);

        }

        @Override
        public void onNeedDeleteCollisionShape(List<CollisionShape> collisionShapes) {
            // Only the first shape is looked at; a zombie shape raises the kill count before it is
            // reported.
            if (collisionShapes.get(0).gameObject instanceof Zombie) {
                playerListener.onEnimyKilled(++killedZombie, max_zobie);
            }
            collisionChecker.removeCollisionShape(collisionShapes.get(0));

            // Returning the item's id frees its place in the position manager.
            positionManager.onItemDestroyed(collisionShapes.get(0).id);
        }
    };

    CheckKnifeListener checkKnifeListener = new CheckKnifeListener() {
        @Override
        public void onNeedCheckNife(Vector4 pos) {
            needCheckKnife = true;
        }
    };

    PukeListener pukeListener = new PukeListener() {
        @Override
        public void onPuke(Zombie zombie) {
            // The puke starts at its zombie's position with a radius 0.1 shape; its velocity comes
            // from the zombie's position through inverseSelf, scaled to 0.05 and with z cleared.
            Puke puke = new Puke(0.2f, 0.2f);
            puke.setPositionListener(positionListener);
            puke.zombie = zombie;
            puke.setPos(new Vector4(zombie.pos));
            Vector4 vel = new Vector4(zombie.pos);
            vel.inverseSelf();
            vel.normalizeSelf();
            vel.scaleSelf(0.05f);
            vel.z = 0;
            puke.setVelocity(vel);
            CollisionShape shape = new CollisionShape();
            shape.radius = 0.1f;
            shape.pos.set(zombie.pos.x, zombie.pos.y, zombie.pos.z, zombie.pos.w);
            shape.gameObject = puke;
            puke.addCollisionShape(shape);
            collisionChecker.addCollisionShape(shape);
            puke.setNeedDeleteObjectListener(needDeleteObjectListener);
            // Queued rather than put in gameObjects, so addNewObjects adds it at the start of the
            // next update.
            toBeAdded.add(puke);
        }
    };

    CheckBombListener checkBombListener = new CheckBombListener() {

        @Override
        public void onNeedCheckBomb(Bomb bomb) {
            // Stored for checkBomb on the next update, and the bomb draws with the perspective
            // matrix from here on.
            MyGLRenderer.this.bomb = bomb;
            bomb.mProjectionMatrix = MyGLRenderer.this.mPerspectiveMatrix;
            if (ramborListener != null) {
                ramborListener.onBomb();

            }
        }
    };

    private void addNewObjects() {
        for (GameObject gameObject : toBeAdded) {
            gameObjects.add(gameObject);
        }
        toBeAdded.clear();
    }

    /**
     * Frames left before another group may spawn; with frames lasting at least 20 ms, 200 frames
     * is at least 4 seconds.
     */
    private int framesRemainedBeforeNewGroup = 0;
    private final int GROUP_GENERATION_INTERVAL = 200;

    @Override
    public void update() {
        framesRemainedBeforeNewGroup--;
        if (framesRemainedBeforeNewGroup < 0) {
            framesRemainedBeforeNewGroup = 0;
        }
        if (framesRemainedBeforeNewGroup == 0) {
            // With 50 or more objects alive the countdown stays at 0, so spawning is retried every
            // frame until room appears.
            if (gameObjects.size() < 50) {
                positionManager.generateGroup();

                framesRemainedBeforeNewGroup = GROUP_GENERATION_INTERVAL;
            }
        }
        addNewObjects();
        checkCollisions();
        checkBomb();

        // Cleared before the object updates, so the removals at the end of this update are those
        // queued while the objects below update.
        toBeRemoved.clear();
        if (throwBomb) {
            // The bomb is built here on the GL thread, so gameObjects is changed only from that
            // thread.
            throwB();
            throwBomb = false;
        }

        for (GameObject gameObject : gameObjects) {
            gameObject.update();
        }

        // Removal happens after the update loop, so the list is not changed while being iterated;
        // each removed object's shapes leave the checker too.
        for (GameObject gameObject : toBeRemoved) {
            gameObjects.remove(gameObject);
            for (CollisionShape collisionShape : gameObject.getCollisionShapes()) {
                collisionChecker.removeCollisionShape(collisionShape);
            }

        }
    }

    /**
     * Minimum frame length in milliseconds, which caps the loop at about 50 updates per second.
     */
    final long FRAME_DURATION = 20l;
    final int SPIDER_TIME_INTERVAL = 10;
    long st_time;
    long ent_time;
    long fr_time;

    @Override
    public void onDrawFrame(GL10 unused) {
        // While paused, no game state moves but the last state is still drawn.
        if (!pause) {
            st_time = System.currentTimeMillis();
            update();
            ent_time = System.currentTimeMillis();
            // Sleeps off the rest of the frame, e.g. a 7 ms update sleeps 13 ms.
            if (ent_time - st_time < FRAME_DURATION) {
                pause(FRAME_DURATION - (ent_time - st_time));
            }
        }

        draw();


    }

    private void pause(long duration) {
        try {
            // An interrupt just ends the sleep early.
            Thread.sleep(duration);
        } catch (InterruptedException e) {

        }
    }

    public synchronized void onResume() {
        Log.d("MOTION_INTERAPTED", "Rendere onResume");
        pause = false;
    }

    public synchronized void onPause() {
        Log.d("MOTION_INTERAPTED", "Rendere onPause");

        pause = true;

    }

    public void draw() {
        // Redraw background color
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        for (GameObject gameObject : gameObjects) {
            // Objects no longer alive stay in the list until removed but are not drawn.
            if (!gameObject.alive) {
                continue;
            }

            if (!(gameObject instanceof Bomb)) {
                gameObject.draw(mProjectionMatrix, identityMat, gameObject.mLocationMat, identityMat);
            } else

                gameObject.draw(mProjectionMatrix, identityMat, gameObject.mLocationMat, identityMat);
        }


    }

    /**
     * Passed as the view and the other transform of every draw call, so only projection and each
     * object's location matrix take effect.
     */
    float[] identityMat = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        // Width over height, e.g. 1920 by 1080 gives 1.778, so x spans -1.778 to 1.778 and y -1 to
        // 1, with near plane 0.5 and far plane 1000; widthGl and heightGl are static for other
        // code to read this extent.
        ratio = (float) width / height;
         widthGl = ratio;

        heightGl = 1;
        // this projection matrix is applied to object coordinates
        Matrix.orthoM(mProjectionMatrix, 0, -ratio, ratio, -1, 1, 0.5f, 1000);
        Matrix.frustumM(mPerspectiveMatrix, 0, -ratio, ratio, -1, 1, 0.5f, 1000f);

    }

    public static float ratio;

    public static int loadShader(int type, String shaderCode) {

        // create a vertex shader type (GLES20.GL_VERTEX_SHADER)
        // or a fragment shader type (GLES20.GL_FRAGMENT_SHADER)
        int shader = GLES20.glCreateShader(type);

        // add the source code to the shader and compile it
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);

        // The handle is returned as soon as compilation is requested.
        return shader;
    }

    public static void checkGlError(String glOperation) {
        int error;
        // Throws on the first pending GL error, after logging it.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("some", glOperation + ": glError " + error);
            throw new RuntimeException(glOperation + ": glError " + error);
        }
    }

    //reklama
    FrameLayout but;

    public void checkAd() {


    }

}
