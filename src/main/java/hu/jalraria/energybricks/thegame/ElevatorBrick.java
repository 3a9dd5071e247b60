/*
 * Runs a brick that loops through four states: it waits at the bottom, rises with the chain of
 * bricks resting on it, waits at the top, then sinks back. Each doEvents tick moves the state
 * machine forward by the elapsed milliseconds, and state++ steps to the next state.
 */
package hu.jalraria.energybricks.thegame;

import android.graphics.Bitmap;

import hu.jalraria.energybricks.resourcestorage.BrickBitmapCollector;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class ElevatorBrick extends Brick {

	public final static int STATE_WAITING_BOTTOM = 0;
	
	public final static int STATE_MOVING_UP = 1;
	
	public final static int STATE_WAITING_TOP = 2;
	
	public final static int STATE_MOVING_DOWN = 3;
	
	public final static int waitingTime = 1000;
	
	public final static int movingSpeed = 2;
	
	/**
	 * The current state, and the milliseconds spent in a waiting state; wtime goes back to 0
	 * whenever a moving phase ends.
	 */
	int state=STATE_WAITING_BOTTOM,wtime=0;
	
	
	public ElevatorBrick(GameController cGS, int x, int y, int type) {
		super(cGS, x, y, type);
		
		BP.movable=false;
		BP.gravity=false;
	}
	
	@Override
	public Bitmap getBmp(BrickBitmapCollector BC) {

		return BC.getA()[2][0].bmp;
	}
	
	
	@Override
	public void doEvents(long ms) {
		super.doEvents(ms);
		
		
		switch(state){
			case(STATE_WAITING_BOTTOM):{
				wtime+=ms;
				if(wtime>waitingTime)
					state++;
				break;
			}
			case(STATE_MOVING_UP):{
				// The distance for this tick: a 16 ms tick gives 32.
				int mov=(int) (ms*movingSpeed);
				Brick b=this;
				// The stack ends with the topmost brick in the holdingThat chain, so popping moves
				// the top of the chain first and then each brick below it.
				Stack<Brick> st=new Stack<Brick>();
				while(b.holdingThat!=null)
				{
					st.push(b);
					b=b.holdingThat;
				}
				st.push(b);
				
				// The rise stops only when the top of the chain is blocked and nothing with
				// gravity sits above it.
				if(!b.canMoveThere(0, -1)&&!b.isThereSgWithGravity(0, -1)){
					state=STATE_WAITING_TOP;
					wtime=0;
					break;
				}
				while(!st.isEmpty()){
					
					Brick br=st.pop();
					br.moveIt(0, -mov);
					br.checkNeighbors();
				}
				break;
			}
			case(STATE_WAITING_TOP):{
				Brick b=this;
				while(b.holdingThat!=null)
				{
					b.checkNeighbors();
					b=b.holdingThat;
				}
				b.checkNeighbors();
				wtime+=ms;
				if(wtime>waitingTime)
					state++;
				break;
			}
			case(STATE_MOVING_DOWN):{
				
				int mov=(int) (ms*movingSpeed);
				Brick b=this;
				// The queue moves this brick first, then each brick above it. Only this brick's
				// way down is checked before moving.
				Queue<Brick> qu=new LinkedList<Brick>();
				while(b.holdingThat!=null)
				{
					qu.offer(b);
					b=b.holdingThat;
				}
				qu.offer(b);
				
				if(!canMoveThere(0, 1)){
					state=STATE_WAITING_BOTTOM;
					wtime=0;
					break;
				}
				while(!qu.isEmpty()){
					
					Brick br=qu.poll();
					br.moveIt(0, mov);
					
				}
				break;
			}
		}
		
	}

}
