/*
 * Stand-in for an animation of the graph viewer.
 */
package a.anim;

/**
 * An animation an animator can play.
 */
public interface Animation {
}
