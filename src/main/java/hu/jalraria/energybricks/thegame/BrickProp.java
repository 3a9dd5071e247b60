/*
 * Two flags each subclass sets in its constructor and Brick's movement code reads.
 */
package hu.jalraria.energybricks.thegame;

public class BrickProp {
	boolean gravity, movable;
}
