/*
 * A growable int array used as a stack that also stores flat records of three or four ints, which
 * sortRange orders in place. size counts the used slots, but hasBit and setBit also read bits from
 * size and OR bits into it, so those calls change the stack length.
 */
package app.hpack

class IntStack {
    var size = 0
    var data: IntArray

    constructor(kind: Int, flag: Boolean) {
        data = IntArray(10)
    }

    constructor(capacity: Int) {
        data = IntArray(capacity)
    }

    fun push(value: Int) {
        if (size >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = value
    }

    fun pop(): Int {
        return data[--size]
    }

    fun pushTriple(x: Int, y: Int, diff: Int) {
        // The array doubles before three values are written, and the >= test keeps at least one
        // slot spare after the write.
        if (size + 3 >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = x + diff
        data[size++] = y + diff
        data[size++] = diff
    }

    fun pushQuad(x: Int, y: Int, z: Int, w: Int) {
        if (size + 4 >= data.size) {
            data = data.copyOf(data.size * 2)
        }
        data[size++] = x
        data[size++] = y
        data[size++] = z
        data[size++] = w
    }

    fun hasBit(index: Int): Boolean {
        return (size and (1 shl index)) != 0
    }

    fun setBit(index: Int, value: Int) {
        if (index >= data.size) return
        size = size or (1 shl index)
        data[index] = value
    }

    /**
     * Quicksorts triples with data[to] as the pivot, ordering by first value and then by second.
     * from and to are the start indices of triples, so left steps by 3, and the right part starts
     * at left + 6, one triple past the placed pivot.
     */
    fun sortRange(from: Int, to: Int) {
        if (from < to) {
            var left = from - 3
            for (i in from until to step 3) {
                if (data[i] < data[to] || (data[i] == data[to] && data[i + 1] <= data[to + 1])) {
                    left += 3
                    swapEntries(left, i)
                }
            }
            swapEntries(left + 3, to)
            sortRange(from, left)
            sortRange(left + 6, to)
        }
    }

    /**
     * Exchanges all three ints of the two triples that begin at the given indices.
     */
    fun swapEntries(firstEntry: Int, secondEntry: Int) {
        var temp = data[firstEntry]
        data[firstEntry] = data[secondEntry]
        data[secondEntry] = temp

        temp = data[firstEntry + 1]
        data[firstEntry + 1] = data[secondEntry + 1]
        data[secondEntry + 1] = temp

        temp = data[firstEntry + 2]
        data[firstEntry + 2] = data[secondEntry + 2]
        data[secondEntry + 2] = temp
    }

}
