/*
 * Stands in for the type ScheduleLoader loads (its origin is not known; no member is called).
 */
package loader;

public final class Schedule {
}
