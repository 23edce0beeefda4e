/*
 * Value object for one minor's age and seat flag; equality and hash cover both fields, so lists of
 * minors compare by content.
 */
package com.ixnerex.sbox.domain.distribution;

import java.io.Serializable;

public class Minor implements Serializable {

    private int age;

    private boolean withSeat;

    /**
     * Leaves age at 0 and withSeat false.
     */
    public Minor() {
    }

    public Minor(int age, boolean withSeat) {
        this.age = age;
        this.withSeat = withSeat;
    }

    public int getAge() {
        return age;
    }

    public boolean isWithSeat() {
        return withSeat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Minor)) return false;

        Minor minor = (Minor) o;

        if (getAge() != minor.getAge()) return false;
        return isWithSeat() == minor.isWithSeat();

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash; for example, age 5 with a seat gives 5 * 31 + 1 = 156.
        int result = getAge();
        result = 31 * result + (isWithSeat() ? 1 : 0);
        return result;
    }
}
