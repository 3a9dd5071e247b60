/*
 * Static slots for the shared resource holders, one field per holder type, reachable from
 * anywhere.
 */
package hu.jalraria.energybricks.resourcestorage;

public class RI {
	public static GameRes A;
	public static EditorRes E;
	public static GlobalRes G;
	public static HGameRes H;
	public static JukeBox J;
	public static LevelBackgroundRes L;
	public static MnuRes M;
	public static GRM R;
	public static GameSound S;
}
