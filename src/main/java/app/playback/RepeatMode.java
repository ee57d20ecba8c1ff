/*
 * Lists the three repeat settings OFF, ONE and ALL; no behavior is attached to them here.
 */
package app.playback;

public enum RepeatMode {
    OFF,
    ONE,
    ALL,
}
