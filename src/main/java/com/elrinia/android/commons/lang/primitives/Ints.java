package com.elrinia.android.commons.lang.primitives;

public class Ints {

    /**
     * Largest power of two an int can hold: 1 << 30 = 1073741824.
     */
    public static final int MAX_POWER_OF_TWO = 1 << (Integer.SIZE - 2);

    /**
     * Returns the {@code int} nearest in value to {@code value}.
     *
     * @param value any {@code long} value
     * @return the same value cast to {@code int} if it is in the range of the {@code int} type, {@link Integer#MAX_VALUE}
     * if it is too large, or {@link Integer#MIN_VALUE} if it is too small
     */
    public static int saturatedCast(final long value) {
        // For example 3000000000L gives 2147483647 and -3000000000L gives -2147483648.
        return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE
                : (int) value;
    }
}
