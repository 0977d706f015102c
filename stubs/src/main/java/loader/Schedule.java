package loader;

/** Stands in for the type ScheduleLoader loads (its origin is not known; no member is called). */
public final class Schedule {
}
