/*
 * Converts any collection to an Object-style array. It sizes the array from the collection's
 * reported size, but trusts only the iterator, so it grows or trims the array when the two
 * disagree. The no-argument form shares one empty array for empty input. The one-argument form
 * fills the caller's array when it is large enough and marks the end with a null.
 */
package app.collections

import java.util.Arrays

@JvmField
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)

fun Collection<*>.toArray(): Array<Any?>
{
    val size = this.size
    // Every empty input returns this same shared instance, not a new array.
    if (size == 0) return EMPTY_ARRAY
    val iterator = this.iterator()
    // Covers a collection whose iterator yields nothing though its size was non-zero.
    if (!iterator.hasNext()) return EMPTY_ARRAY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true)
    {
        result[i++] = iterator.next()
        when
        {
            i >= result.size ->
            {
                when
                {
                    // An exact fill returns the array without copying: for size 3 and three
                    // elements, i reaches 3 here.
                    !iterator.hasNext() -> return result
                    else ->
                    {
                        // check for overflow
                        var newSize = ((i * 3 + 1) ushr 1)
                        // Growth is about 1.5 times, so i = 4 gives 13 ushr 1 = 6. If wrapped
                        // arithmetic gives no growth, the size is capped at MAX_VALUE - 2, or
                        // OutOfMemoryError is thrown once i has reached that cap.
                        if (newSize <= i)
                        {
                            if (i >= Int.Companion.MAX_VALUE - 2) throw OutOfMemoryError()
                            newSize = Int.Companion.MAX_VALUE - 2
                        }
                        result = Arrays.copyOf(result, newSize)
                    }
                }
            }
            !iterator.hasNext() ->
            {
                // Trims the unused tail when the iterator yields fewer elements than the size
                // promised.
                return Arrays.copyOf(result, i)
            }
        }
    }
}

fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?>
{
    if (array == null) throw NullPointerException()
    val size = this.size
    if (size == 0)
    {
        // Writes null at index 0 so the caller can see that nothing was copied.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = this.iterator()
    if (!iterator.hasNext())
    {
        if (array.size > 0) array[0] = null
        return array
    }
    var result: Array<Any?> = if (size <= array.size)
    {
        array
    }
    else
    {
        // The new array has the caller's runtime component type, so it can be handed back where
        // that element type is expected.
        java.lang.reflect.Array.newInstance(
            array::class.java.componentType,
            size
        ) as Array<Any?>
    }
    var i = 0
    while (true)
    {
        result[i++] = iterator.next()
        when
        {
            i >= result.size ->
            {
                when
                {
                    !iterator.hasNext() ->
                    {
                        return result
                    }
                    else ->
                    {
                        // check for overflow
                        var newSize = ((i * 3 + 1) ushr 1)
                        if (newSize <= i)
                        {
                            if (i >= Int.Companion.MAX_VALUE - 2) throw OutOfMemoryError()
                            newSize = Int.Companion.MAX_VALUE - 2
                        }
                        result = Arrays.copyOf(result, newSize)
                    }
                }
            }
            !iterator.hasNext() ->
            {
                // The result is still the caller's array only while no growth has happened, and
                // the input fitted it.
                if (result === array)
                {
                    // With a 5-slot array and 3 elements, index 3 is set to null and index 4 is
                    // left as it was.
                    array[i] = null /* null terminator */
                    return array
                }
                else
                {
                    return Arrays.copyOf(result, i)
                }
            }
        }
    }
}
