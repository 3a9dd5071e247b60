package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;

import hu.jalraria.energybricks.resourcestorage.BrickBitmapCollector;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Transporter brick. It moves left and right horizontally, waiting at each end,
 * and carries the bricks stacked on it.
 *
 */
public class TransporterBrick extends Brick {

	/**
	 * Cycle: wait left, move right until blocked, wait right, move left until blocked.
	 */
	public static final int STATE_WAITING_LEFT = 0;
	public static final int STATE_MOVING_RIGHT = 1;
	public static final int STATE_WAITING_RIGHT = 2;
	public static final int STATE_MOVING_LEFT = 3;

	int state = STATE_WAITING_LEFT;

	int wtime = 0;
	public static final int waitingTime = 1000;
	public static final int movingSpeed = 2; // movement per millisecond

	public TransporterBrick(GameController c, int x, int y, int type) {
		super(c, x, y, type);
		this.BP.movable = false; //(Transporter cannot)
		this.BP.gravity = false;
	}

	@Override
	public Bitmap getBmp(BrickBitmapCollector bricBitmapCollector) {
		return bricBitmapCollector.getA()[3][0].bmp;
	}

	@Override
	public void doEvents(long ms) {
		super.doEvents(ms);
		
		switch (state) {
		case STATE_WAITING_LEFT:
			wtime += ms;
			// wtime adds up the elapsed time. If the way is blocked after the wait, the state
			// flips to the other side. wtime is preset to waitingTime there, so the next tick
			// checks the other direction at once.
			if (wtime > waitingTime && canMoveThere(1, 0)) {
				state = STATE_MOVING_RIGHT;
			} else if (wtime > waitingTime) {
				// could not change state
				state = STATE_WAITING_RIGHT;
				wtime = waitingTime;
			}
			break;
		case STATE_MOVING_RIGHT:
			// For example, a 16 ms tick moves 32 units.
			int movSpeed = (int) (movingSpeed * ms);
			Brick holding = this;
			final Queue<Brick> qu = new LinkedList<Brick>();
			// Follows the holdingThat chain, so the queue holds this brick first and then each
			// stacked brick above it.
			while (holding.holdingThat!=null){
				qu.offer(holding);
				holding = holding.holdingThat;
			}
			qu.offer(holding);
			// now queue contains all holding bricks (and this)

				if (canMoveThere(1, 0)) {
					// now we move all bricks right...
					while (!qu.isEmpty()) {
						Brick b = qu.poll();
						if (b.canMoveThere(1, 0)) {
							b.moveIt(movSpeed, 0);
						}else{
							// A stacked brick that cannot follow is moved back by its own mvX.
							b.moveIt(-b.mvX, 0);
						}
					}
				} else {
					state = STATE_WAITING_RIGHT;
					// Reaching an end restarts the wait from zero.
					wtime = 0;
				}

			break;
		case STATE_WAITING_RIGHT:
			wtime += ms;
			if (wtime > waitingTime && canMoveThere(-1, 0)) {
				state = STATE_MOVING_LEFT;
			} else if (wtime > waitingTime) {
				// could not change state
				state = STATE_WAITING_LEFT;
				wtime = waitingTime;
			}
			break;
		case STATE_MOVING_LEFT:
			int movejSpeed = (int) (movingSpeed * ms);
			Brick holdingg = this;
			final Queue<Brick> quj = new LinkedList<Brick>();
			while (holdingg.holdingThat!=null){
				quj.offer(holdingg);
				holdingg = holdingg.holdingThat;
			}
			quj.offer(holdingg);
			// now queue contains all holding bricks (and this)
				if (canMoveThere(-1, 0)) {
					// now we move all bricks left...
					while (!quj.isEmpty()) {
						Brick b = quj.poll();
						if (b.canMoveThere(-1, 0)) {
							b.moveIt(-movejSpeed, 0);
						}else{
							b.moveIt(-b.mvX, 0);
						}
					}
				} else {
					state = STATE_WAITING_LEFT;
					wtime = 0;
				}

			break;
		}

	}

}
