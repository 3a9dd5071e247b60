/*
 * Holds one level: a grid data[h][w] of bytes, four time limits in seconds and a description. copy
 * deep-copies the grid and times into another object, and getMedal maps a time to one of the medal
 * constants.
 */
package hu.jalraria.energybricks.datamanager;

public class LevelObject {
	
	public static final int MNYP = 0;
	public static final int MGOLD = 1;
	public static final int MSILVER = 2;
	public static final int MBRONZE = 3;
	public static final int MSUCCESS = 4;
	public static final int MFAILURE =5;
	
	public byte[][] data;
	public int w, h, levelnr;
	
	public int[] time = new int[4];//nyp, gold, silver, bronze
	
	public String description = "";

	
	//Constructors:-------------------------------------------------------------------------------------
	public LevelObject() {}
	public LevelObject(int w, int h) {
		this.w = w;
		this.h = h;
		description = "";
		data = new byte[h][w];
	}
	

	/**
	 * Fills lo rather than returning a new object, and does not copy levelnr. It requires data to
	 * have at least one row, because of data[0].
	 */
	public void copy(LevelObject lo)
	{
		lo.w = w;
		lo.h = h;
		
		lo.data = new byte[data.length][data[0].length];
		
		for (int i=0; i<data.length; i++)
		{
			for (int j=0; j<data[i].length; j++)
				lo.data[i][j] = data[i][j];
		}
		
		lo.time = new int[time.length];
		
		for (int i=0; i<time.length; i++)
			lo.time[i] = time[i];
		lo.description = description;
	}
	
	/**
	 * Walks from bronze (3) to gold (1), and each limit that t meets overwrites m, so the best
	 * medal reached wins. With time {_,60,90,120} and t=75: i=3 gives 3, i=2 gives 2, and i=1
	 * fails, so the result is MSILVER. Above 120 the result is MSUCCESS. time[0] is never
	 * compared.
	 */
	public int getMedal(long t)
	{
		int m = MSUCCESS;
		for (int i=3; i>0; i--)
		{
			if (t<=time[i])
				m = i;
		}
		return m;
	}

}
