/*
 * Builds one LevelScore per level of a pack. Stored rows come in through EBDB.getLevelScores, and
 * any level without a row gets time 0 and score 0, which is MNYP.
 */
package hu.jalraria.energybricks.datamanager;

public class LevelPackScores {

	public LevelPackObject lpo;
	public LevelScore[] scores;
	
	public LevelPackScores(LevelPackObject lp)
	{
		lpo = lp;
		scores = new LevelScore[lpo.levelscount];
		EBDB.getLevelScores(this);
		for (int i=0; i<lpo.levelscount; i++)
			if (scores[i] == null)
				scores[i] = new LevelScore(0, 0, i);
	}
}
