/*
 * Immutable pair of hours and minutes with value equality. Two instances are equal when both
 * fields match, and the hash combines both fields so that equal pairs hash alike.
 */
package app.tripmode.schedule;

public final class HourMinute {
    public final int hours;
    public final int minutes;

    public HourMinute(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HourMinute)) {
            return false;
        }
        HourMinute hourMinute = (HourMinute) other;
        if (this.hours != hourMinute.hours) {
            return false;
        }
        if (this.minutes != hourMinute.minutes) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so the hash is 31 * hours + minutes; for
        // example, 9 h 30 min gives 9*31+30 = 309.
        return (Integer.hashCode(this.hours) * 31) + Integer.hashCode(this.minutes);
    }

    @Override
    public final String toString() {
        return "Hm(hours=" + this.hours + ", minutes=" + this.minutes + ")";
    }
}
