package hu.jalraria.energybricks.datamanager;

/**
 * One level's stored result; pass() is true for the three medals and MSUCCESS, and false for MNYP
 * and MFAILURE.
 */
public class LevelScore {
	public long time;
	public int score, levelnr;
	public LevelScore(long time, int score, int levelnr)
	{
		this.time = time;
		this.score = score;
		this.levelnr = levelnr;
	}
	public boolean pass()
	{
		return score==LevelObject.MSUCCESS || score==LevelObject.MBRONZE || score==LevelObject.MSILVER || score==LevelObject.MGOLD;
	}
}
