package com.galverix.zombie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds the game screen and drives its renderer as Android's GL thread does:
 * Robolectric gives the GLSurfaceView no surface.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameScreenTest {
    // android-all's GLImpl can't load its natives here; the renderer only enables GL state through it
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> null);

    /**
     * Every screen started is kept, so closeScreens tears them all down, including the first one
     * in a replay test.
     */
    private final List<ActivityController<GameActivity>> controllers = new ArrayList<>();
    ActivityController<GameActivity> controller;
    GameActivity game;
    MyGLRenderer renderer;

    GameActivity start(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("level", level);
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        controllers.add(controller);
        game = controller.get();
        renderer = game.mGLView.mRenderer;
        return game;
    }

    void surface() {
        // A 1280 x 720 landscape surface, as the GL thread would report.
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, 1280, 720);
        idle();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            renderer.onDrawFrame(GL);
        }
        // Idling runs the UI updates the frames posted, such as texts and visibilities.
        idle();
    }

    /** Runs frames until the condition holds; false if it never did. */
    boolean framesUntil(BooleanSupplier condition) {
        // Capped at 20000 frames, so a condition that never comes true fails the test instead of
        // hanging it.
        for (int i = 0; i < 20000; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            frames(1);
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long seconds) {
        // Moves Robolectric's clock forward, running the delayed tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Touches the screen where world point (x, y) is, through the window as the system does, so that Rambo turns to it. */
    void aimAt(float x, float y) {
        View screen = game.getWindow().getDecorView();
        float cx = game.size.x / 2f, cy = game.size.y / 2f;
        // 100 pixels per world unit around the screen center, with y flipped because screen y
        // grows downward. For example, aimAt(1, 0) touches 100 px right of center.
        touch(screen, MotionEvent.ACTION_DOWN, cx + 100 * x, cy - 100 * y);
        touch(screen, MotionEvent.ACTION_UP, cx + 100 * x, cy - 100 * y);
    }

    Rambo rambo() {
        // Relies on Rambo being the first game object.
        return (Rambo) renderer.gameObjects.get(0);
    }

    <T extends GameObject> List<T> objects(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (GameObject o : renderer.gameObjects) {
            if (type.isInstance(o)) {
                found.add(type.cast(o));
            }
        }
        return found;
    }

    /** A zombie that stands at its place, puking, within the given distances of Rambo; null if none. */
    Zombie standingZombie(float from, float to) {
        for (Zombie z : objects(Zombie.class)) {
            double d = Math.hypot(z.pos.x, z.pos.y);
            String state = field(z, "curState").toString();
            // The states are compared by the names curState prints.
            if (d >= from && d <= to && (state.equals("STAYING") || state.equals("POOKING"))) {
                return z;
            }
        }
        return null;
    }

    /** Waits for a zombie to stand between the given distances of Rambo, and aims at it. */
    Zombie aimAtStandingZombie(float from, float to) {
        assertTrue(framesUntil(() -> standingZombie(from, to) != null));
        Zombie zombie = standingZombie(from, to);
        aimAt(zombie.pos.x, zombie.pos.y);
        return zombie;
    }

    static boolean blownApart(Zombie z) {
        // A zombie blown apart has z set to -100.
        return z.pos.z == -100;
    }

    int lifeBarRight() {
        return (int) field(game.findViewById(R.id.ramboLifeProgress), "xRight");
    }

    int lifeBarFor(int health) {
        // The bar's width times the health fraction. For example, width 300 and health 40 give
        // 120.
        return (int) (game.findViewById(R.id.ramboLifeProgress).getWidth() * (health / 100f));
    }

    String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeScreens() {
        for (ActivityController<GameActivity> c : controllers) {
            c.pause().stop().destroy();
        }
    }
}
