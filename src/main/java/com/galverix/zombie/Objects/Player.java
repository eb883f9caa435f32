/*
 * Shows the player as a flat textured plane whose picture and position come from a state machine
 * run in update. Each update reads c_state, advances that state's FrameState and copies its
 * texture onto the PlaneSurface. Movement states first place a probe object at the trial position
 * and check it against MoveCollisionController's screen bounds; only then do they commit the step
 * and write the translation into mLocationMat. Strike states scan the victims list supplied
 * through setVictims and call onPunch or onKick on each victim that is close enough and on the
 * facing side. Punches and bullet hits lower health and report it to GameActivity as a percentage.
 */
package com.galverix.zombie.Objects;

import android.opengl.Matrix;
import android.util.Log;

import com.galverix.zombie.Camera;
import com.galverix.zombie.FrameState;
import com.galverix.zombie.GameActivity;
import com.galverix.zombie.GameObject;
import com.galverix.zombie.Listeners.strikeListener;
import com.galverix.zombie.R;
import com.galverix.zombie.SoundPlayer;
import com.galverix.zombie.controllers.MoveCollisionController;
import com.galverix.zombie.ut.Ut;
import com.galverix.zombie.ut.Vector2D;
import com.galverix.zombie.ut.Vector4;

import java.util.ArrayList;

public class Player extends GameObject implements strikeListener {

	/**
	 * Besides choosing the walking animation when moving forward or back, this flag decides which
	 * side withinPunchDistance and withinKickDistance accept targets on.
	 */
	public boolean right;//if ramboo looks to the right -true, otherwise false;
	final int forwad_face=0,left_face=1,back_face=2,right_face=3;
	int cur_face = forwad_face;
	FrameState cur_state;
	FrameState l_falling;

	public static enum State {
		movingForward, movingBack, movingLeft, movinRight, turningLeft, turningRight, staying, shotting, right_punch, l_movingForward, l_movingBack, l_movingLeft, l_movinRight, l_turningLeft, l_turningRight, l_staying, l_shotting, l_right_punch, r_falling, 
		l_falling, r_lying, l_lying,
		shooting,
		c_crying
	}

	FrameState c_crying;

	FrameState up_r_walking, down_r_walking, r_walking, l_staying, r_falling,
			l_walking, right_punch, staying, l_right_punch, up_l_walking, down_l_walking, r_lying, l_lying;

	FrameState c_shooting;

	/**
	 * Volatile, so a state written by setState outside the synchronized update is seen the next
	 * time update reads it.
	 */
	volatile State c_state = State.staying;

	/**
	 * Each punch or bullet removes one point, so eleven hits take health from 11 to 0 and clear
	 * alive.
	 */
	final int HEALTH_MAX = 11;

	int health = HEALTH_MAX;

	float[] gunCamMat = new float[16];
	float [] gunMoveMat=new float[16];
	float [] leftRotMat=new float[16];
	float [] rightRotMat=new float[16];
	public void linkGunPos(){
	}

	Vector2D f_forward = new Vector2D(0, -1), f_left = new Vector2D(-1, 0),
			f_back = new Vector2D(0, 1), f_right = new Vector2D(1, 0);

	/**
	 * Recomputed from fixed base vectors on every turn; checkVictim reads the x and z of face_v as
	 * the facing direction.
	 */
	Vector4 face_v = new Vector4(1, 0, 0, 1), right_v = new Vector4(1, 0, 0, 1);

	public float width = 2, hight = 7, depth = 1;

	float leftAn = -1, rightAn = 1;
	/**
	 * Scratch arrays reused by checkVictim so that no arrays are allocated per call.
	 */
	float[] t_vec1 = new float[2], t_vec2 = new float[2], t_vec3 = new float[2];
	float[] rotMat = new float[16];
	/**
	 * Degrees about the Y axis, changed one degree per turn call.
	 */
	float rotAngle = 0.0f;
	/**
	 * World units moved per update while a movement state is active.
	 */
	float speed = 0.02f;

	// ============== to check the screen bounds ================
	GameObject o = new GameObject() {

		// The probe's overrides do nothing; it only carries a trial pos for the screen-bounds
		// check before the real pos changes.
		@Override
		public void update() {
		}

		@Override
		public void onBulletHit() {
		}

		@Override
		public void draw(float[] mProjectionMatrix,
						 float[] mViewMatrixForOrthoganolSystem, float[] mModelMatrix,
						 float[] mLightingEnvironment) {

		}

		@Override
		public void buildFigure() {

		}

		@Override
		public void buildDrawer() {

		}
	};

	// =============================================

	public Player(float width, float hight, float depth) {
		// Takes the current s_id and then advances it, so successive players get distinct ids.
		this.id = s_id++;
		this.alive = true;
		this.width = width;
		this.hight = hight;
		this.depth = depth;
		pos = new Vector4(0, 0, 0, 1);
		// buildFrames sets the animations and initial state, and buildFigure creates object;
		// update needs both before its first call.
		this.buildFrames();
		this.buildFigure();
	}

	/**
	 * Must be set through setVictims before update runs any moving, punch or shotting state,
	 * because those states iterate this list.
	 */
	ArrayList<GameObject> victims;

	/**
	 * Has no upper bound, so health can rise above HEALTH_MAX and the reported percentage above
	 * 100.
	 */
	public void addLife() {
		this.health++;
	}

	public void setVictims(ArrayList<GameObject> victims) {
		this.victims = victims;
	}

	/**
	 * Equal x counts as not to the left, so a target directly level passes only when right is
	 * true.
	 */
	boolean isTargetToTheLeft(GameObject g) {// is target to the left, if yes,
												// - true, otherwise false
		if (this.pos.x > g.pos.x)
			return true;
		return false;
	}

	@Override
	public void onPunch(GameObject g) {
		Log.d("player", "onTouchzan onPunch");
		// Order matters: health drops and alive is cleared before the crying state, the sound
		// event and the life report.
		health--;
		if (health <= 0) {
			alive = false;
		}
		setState(State.c_crying);//crying when ramboo is punched
		GameActivity.getSelf().gameListener.onEvent(SoundPlayer.BOMB);
		// With health 10 after the hit, 10/11*100 is 90.9, cast down to 90.
		GameActivity.getSelf().lifeChanged((int)(health/(HEALTH_MAX*1.0f)*100.0f));
	}

	@Override
	public void onKick(GameObject g) {

	}

	@Override
	public void onBulletHit() {
		// Same health loss as a punch, but without the crying animation or the sound event.
		health--;
		if (health <= 0) {
			alive = false;
		}
		// For example, health 3 gives (int)(3/11*100) = (int)27.27 = 27.
		int percent = (int)(health/(HEALTH_MAX*1.0f)*100.0f);
		GameActivity.getSelf().lifeChanged(percent);
	}


	/**
	 * Each victim must implement strikeListener; otherwise the cast throws ClassCastException.
	 */
	private void checkVictimForPunch(GameObject g) {
		if (withinPunchDistance(g)) {
			((strikeListener) g).onPunch(this);
		}
	}

	private void checkVictimForKick(GameObject g) {
		if (withinKickDistance(g)) {
			((strikeListener) g).onKick(this);
		}
	}

	/**
	 * All punches are dealt first, then all kicks. The kick range (0.4, 0.1) contains the punch
	 * range (0.3, 0.05), so every punched victim is kicked too.
	 */
	public void ckeckVictims() {
		for (GameObject g : victims) {
			checkVictimForPunch(g);
		}
		for (GameObject g : victims) {
			checkVictimForKick(g);
		}
	}

	/**
	 * Works in the XZ plane. It passes the facing direction, the victim point and the player point
	 * to Ut.get_dis_between_vec_and_point, and a result under 2 counts as a hit.
	 */
	public boolean checkVictim(GameObject g) {
		boolean punched = false;
		t_vec1[0] = g.pos.x;
		t_vec1[1] = g.pos.z;
		t_vec2[0] = pos.x;
		t_vec2[1] = pos.z;
		t_vec3[0] = face_v.x;
		t_vec3[1] = face_v.z;
		float d = Ut.get_dis_between_vec_and_point(t_vec3, t_vec1, t_vec2);
		if (d < 2) {// 2 is the victim radius
			return true;
		}
		return punched;
	}

	@Override
	public boolean isActive() {// if Rambo lives or not
		// False only in the four falling and lying states.
		if (c_state != State.r_falling && c_state != State.r_lying
				&& c_state != State.l_falling && c_state != State.l_lying)
			return true;
		return false;
	}

	public void buildFrames() {

		// One list is reused; it is cleared before each sequence is built.
		ArrayList<Integer> res = new ArrayList<Integer>();

		res.clear();
		insertFrame(R.drawable.rambo_shooting1, 1, res);
		insertFrame(R.drawable.rambo_shooting2, 1, res);
		insertFrame(R.drawable.rambo_shooting3, 2, res);
		c_shooting = new FrameState(res);

		res.clear();
		insertFrame(R.drawable.mosqiuto_c_crying_frame2, 50, res);//'50' is a duration of ramboo crying
		c_crying = new FrameState(res);

		res.clear();
		insertFrame(R.drawable.rambo_staying1, 5, res);
		staying = new FrameState(res);
		l_staying = new FrameState(res);

		res.clear();
		insertFrame(R.drawable.rambo_staying1, 5, res);
		insertFrame(R.drawable.rambo_shooting1, 5, res);
		r_walking = new FrameState(res);
		l_walking = new FrameState(res);

		res.clear();
		insertFrame(R.drawable.rambo_knife1, 8, res);
		insertFrame(R.drawable.rambo_new_knife2, 16, res);
		insertFrame(R.drawable.rambo_new_knife3, 8, res);// the blows land at frames 7 and 31
		right_punch = new FrameState(res);
		l_right_punch = new FrameState(res);

		res.clear();
		insertFrame(R.drawable.mosqiuto_c_crying_frame2, 10, res);// pushed back at frame 6
		r_falling = new FrameState(res);
		l_falling = new FrameState(res);
		r_lying = new FrameState(res);
		l_lying = new FrameState(res);

		// The player starts in the looping shooting animation.
		cur_state = c_shooting;
		setState(Player.State.shooting);// at the begin, ramboo is shooting
	}

	public void vectorsInit() {
		// Base orientation: facing along -z, right along +x.
		face_v.set(0, 0, -1, 1);
		right_v.set(1, 0, 0, 1);
	}

	public void turnRight() {// ramboo turns right
		// Steps one degree clockwise seen from +Y; the angle wraps to 0 at exactly -360, which
		// integer steps from 0 always reach.
		this.rotAngle -= 1;
		if (this.rotAngle == -360.0f) {
			this.rotAngle = 0;
		}
		// The vectors are rebuilt from the bases and rotated by the whole angle, so rounding
		// errors do not build up across turns.
		vectorsInit();
		Matrix.setIdentityM(rotMat, 0);
		// At rotAngle 90 the facing vector (0,0,-1) becomes (-1,0,0).
		Matrix.setRotateM(rotMat, 0, this.rotAngle, 0, 1, 0);
		// The input is cloned because multiplyMV's result is undefined when the input and output
		// arrays overlap.
		Matrix.multiplyMV(face_v.data, 0, rotMat, 0, face_v.data.clone(), 0);
		Matrix.multiplyMV(right_v.data, 0, rotMat, 0, this.right_v.data.clone(), 0);
		face_v.sync();
		right_v.sync();
	}

	public void turnLeft() {// ramboo turns left
		// Steps one degree the other way and wraps at 360.
		this.rotAngle += 1;
		if (this.rotAngle == 360) {
			this.rotAngle = 0;
		}
		vectorsInit();

		Matrix.setIdentityM(rotMat, 0);
		Matrix.setRotateM(rotMat, 0, this.rotAngle, 0, 1, 0);
		Matrix.multiplyMV(face_v.data, 0, rotMat, 0, face_v.data.clone(), 0);
		Matrix.multiplyMV(right_v.data, 0, rotMat, 0, this.right_v.data.clone(), 0);
		face_v.sync();
		right_v.sync();
	}

	public void setState(State e) {// set ramboo state
		Log.d("player", "onTouchzan setState");
		c_state = e;
	}
	public void setStateInt(){
		Log.d("player", "onTouchzan setStateInt");
		// Starts the right punch; update fires the strikes at cursors 7 and 31.
		c_state = State.right_punch;
	}

	public void moveForward() {// 2d
		// Raising y by speed while lowering z by the same amount keeps z equal to -y, as
		// setPosition sets it. For example, y 0.5 and z -0.5 become 0.52 and -0.52.
		o.pos.set(this.pos.x, this.pos.y + speed, this.pos.z - speed, 1);
		if (MoveCollisionController.getInstance().isWithinScreenBounds(
				o)) {
			// The step is committed only if the probe stays in bounds; otherwise the player stays
			// where it is.
			this.pos.set(this.pos.x, this.pos.y + speed, this.pos.z - speed, 1);
			setLocationMat();
		}
	}

	public void moveBack() {// 2d
		o.pos.set(this.pos.x, this.pos.y - speed, this.pos.z + speed, 1);
		if (MoveCollisionController.getInstance().isWithinScreenBounds(
				o)) {
			this.pos.set(this.pos.x, this.pos.y - speed, this.pos.z + speed, 1);
			setLocationMat();
		}
	}

	public void moveLeft() {// 2d
		o.pos.set(this.pos.x - speed, this.pos.y, this.pos.z, 1);
		if (MoveCollisionController.getInstance().isWithinScreenBounds(
				o)) {
			this.pos.set(this.pos.x - speed, this.pos.y, this.pos.z, 1);
			setLocationMat();
		}
	}

	/**
	 * Same as moveLeft but with a given step; the right-falling knockback uses 0.3.
	 */
	public void moveLeft(float rate) {// 2d
		o.pos.set(this.pos.x - rate, this.pos.y, this.pos.z, 1);
		if (MoveCollisionController.getInstance().isWithinScreenBounds(
				o)) {
			this.pos.set(this.pos.x - rate, this.pos.y,
					this.pos.z, 1);
			setLocationMat();
		}
	}

	public void moveRight() {// 2d
		o.pos.set(this.pos.x + speed, this.pos.y, this.pos.z, 1);
		if (MoveCollisionController.getInstance().isWithinScreenBounds(
				o)) {
			this.pos.set(this.pos.x + speed, this.pos.y, this.pos.z,
					1);
			setLocationMat();
		}
	}

	public void moveRight(float rate) {// 2d
		o.pos.set(this.pos.x + rate, this.pos.y, this.pos.z, 1);
		if (MoveCollisionController.getInstance().isWithinScreenBounds(
				o)) {
			this.pos.set(this.pos.x + rate, this.pos.y, this.pos.z,
					1);
			setLocationMat();
		}
	}

	public void setOrientation(boolean right) {
		this.right = right;
	}

	public void setCamera(Camera c) {
	}

	/**
	 * Used only by the crying state; the other states advance their frames inline.
	 */
	private void nextFrame(FrameState state) {
		state.Next();
		object.setTexture(state.getTexture());
	}

	@Override
	public synchronized void update() {

		Log.d("player", "onTouchzan update()<");

		switch (this.c_state) {
		case c_crying:
			nextFrame(c_crying);
			// Crying plays once and then falls back to the shooting loop.
			if (c_crying.lastFrame()) {
				setState(Player.State.shooting);
			}
		break;

		case shooting:

			c_shooting.Next();
			object.setTexture(c_shooting.getTexture());
			break;

		// ==================================
		case movingBack:// 2d
		{
			if (this.right) {
				r_walking.Next();
				object.setTexture(r_walking.getTexture());
			} else {
				l_walking.Next();
				object.setTexture(l_walking.getTexture());
			}
			// This local o is a victim found by the search, separate from the bounds probe field
			// o.
			GameObject o = AnyWithinPunchDistance();
			// Moving back lowers y, so a victim within punch range blocks the step only when its y
			// is not greater than the player's. With the player at y 0.5, a victim at 0.52 lets
			// the step go ahead and one at 0.48 stops it.
			if (o == null || (o != null && o.pos.y > this.pos.y)) {
				moveBack();
			}
		}
			break;

		case movingForward:// 2d
		{
			if (this.right) {
				r_walking.Next();
				object.setTexture(r_walking.getTexture());
			} else {
				l_walking.Next();
				object.setTexture(l_walking.getTexture());
			}
			GameObject o = AnyWithinPunchDistance();
			// The mirror rule: only a victim with lower y lets a forward step go ahead.
			if (o == null || (o != null && o.pos.y < this.pos.y)) {
				moveForward();
			}
		}
			break;

		case movingLeft:// 2d
		{
			l_walking.Next();
			object.setTexture(l_walking.getTexture());
			GameObject o = AnyWithinPunchDistance();
			// A victim in punch range blocks left moves unless it lies to the right. Punch range
			// also depends on right, which this state does not change.
			if (o == null || (o != null && o.pos.x > this.pos.x)) {
				moveLeft();
			}
		}
			break;

		case movinRight: {// 2d
			r_walking.Next();
			object.setTexture(r_walking.getTexture());
			GameObject o = AnyWithinPunchDistance();
			if (o == null || (o != null && o.pos.x < this.pos.x)) {
				moveRight();
			}
		}
			break;
		case turningLeft:
			turnLeft();
			break;
		case turningRight:
			turnRight();
			break;
		// Scans for strikes every update without advancing any animation.
		case shotting:
			ckeckVictims();
			break;

		case right_punch:
		{
			Log.d("player", "onTouchzan case right_punch");
			right_punch.Next();
			object.setTexture(right_punch.getTexture());
			int i = right_punch.getCursor();
			// Strikes land only when the cursor reaches 7 or 31, so holding the state does not hit
			// on every frame.
			if (i == 7 || i == 31) {
				ckeckVictims();
			}
		}
			break;
		case staying:
		{
			Log.d("player", "onTouchzan case staying");
			staying.Next();
			object.setTexture(staying.getTexture());
		}
			break;
		case l_right_punch:
		{
			l_right_punch.Next();
			object.setTexture(l_right_punch.getTexture());
			int i = l_right_punch.getCursor();
			if (i == 7 || i == 31) {
				ckeckVictims();
			}
		}
			break;
		case l_staying:
			l_staying.Next();
			object.setTexture(l_staying.getTexture());
			break;

		case r_falling:
			r_falling.Next();
			object.setTexture(r_falling.getTexture());
			// At cursor 6 the body is pushed 0.3 left, still subject to the bounds check.
			if (r_falling.getCursor() == 6)
				moveLeft(0.3f);
			// After the last frame a live player stands up, and a dead one stays lying.
			if (r_falling.lastFrame()) {
				if (alive) {
					setState(State.staying);
				} else {
					setState(State.r_lying);
				}
			}
			break;
		case l_falling:
			l_falling.Next();
			object.setTexture(l_falling.getTexture());
			if (this.l_falling.getCursor() == 6)
				moveRight(0.3f);
			if (l_falling.lastFrame()) {
				if (alive)
					setState(State.l_staying);
				else
					setState(State.l_lying);
			}
			break;
		case r_lying:
			// The lying states keep the same texture and never advance their frames.
			object.setTexture(r_lying.getTexture());
			break;
		case l_lying:
			object.setTexture(l_lying.getTexture());
			break;
		default:
			break;
		}
	}

	public boolean isAlive() {
		return alive;
	}

	// zombie punch distance =====================

	GameObject AnyWithinPunchDistance() {
		// Returns the first victim in list order that is within range, or null.
		for (GameObject o : victims) {
			if (withinPunchDistance(o))
				return o;
		}
		return null;
	}

	boolean withinPunchDistance(GameObject g) {
		// For example, dx 0.25 and dy 0.03 is in punch range; dx 0.35 is out of punch range but
		// still inside the kick range.
		if (Math.abs(this.pos.x - g.pos.x) < 0.3f
				&& Math.abs(this.pos.y - g.pos.y) < 0.05f) {
			// The target must also be on the side the player faces.
			if ((right && !isTargetToTheLeft(g))
					|| (!right && isTargetToTheLeft(g))) {
				// because if ramboo looks at the right, and his enemy is at the left, not allow to punch
				return true;
			}
		}
		return false;
	}

	boolean withinKickDistance(GameObject g) {
		if (Math.abs(this.pos.x - g.pos.x) < 0.4f
				&& Math.abs(this.pos.y - g.pos.y) < 0.1f) {
			if ((right && !isTargetToTheLeft(g))
					|| (!right && isTargetToTheLeft(g))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only left and up are used; z is set to -up, which matches the coupled y/z steps in
	 * moveForward and moveBack.
	 */
	public void setPosition(float left, float up, float towardyou) {
		// y is the up... on the wall, the object is projected onto the wall

		this.pos.set(left, up, -up, 1);

		// With a parent, the position is offset by the parent's origin.
		if (parent != null) {
			this.pos.x += this.parent.origin.x;
			this.pos.y += this.parent.origin.y;
			this.pos.z += this.parent.origin.z;
		}
		// Resetting to identity drops any earlier rotation or scale, leaving only the translation
		// written next.
		Matrix.setIdentityM(mLocationMat, 0);
		setLocationMat();
	}

	private void setLocationMat() {
		// Elements 12 to 14 form the translation column of the column-major OpenGL matrix.
		this.mLocationMat[12] = this.pos.x;
		this.mLocationMat[13] = this.pos.y;
		this.mLocationMat[14] = this.pos.z;
	}

	@Override
	public void buildFigure() {
		// The plane is centered on the local origin, so pos marks the figure's middle.
		float left = -width / 2, bot = -this.hight / 2, up = this.hight / 2, right = width / 2;

		float[] leftBottomPoint = new float[] { left, bot, 0 };
		float[] rightUpPoint = new float[] { right, up, 0 };

		// The initial texture is replaced on the first update, when a state copies its frame onto
		// object.
		object = new PlaneSurface(leftBottomPoint, rightUpPoint,
				null, false, android.R.drawable.alert_dark_frame, 0);
	}

	@Override
	public void draw(float[] mProjectionMatrix,
					 float[] mViewMatrixForOrthoganolSystem, float[] mModelMatrix,
					 float[] mLightingEnvironment) {
		object.draw(mProjectionMatrix, mViewMatrixForOrthoganolSystem,
				mModelMatrix, mLightingEnvironment);
	}

	PlaneSurface object;

	@Override
	public void buildDrawer() {

	}

}
