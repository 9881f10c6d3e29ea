/*
 * Checks that DrawableIds and LayoutIds each have at least two static int fields, and that their
 * values rise strictly when the fields are sorted by name.
 */
package app.res

import org.junit.Assert.assertTrue
import org.junit.Test

class IdsTest {
    @Test
    fun idsRiseInNameOrderBlankFinalsIncluded() {
        for (cls in listOf(DrawableIds::class.java, LayoutIds::class.java)) {
            val fields = cls.declaredFields.sortedBy { it.name }
            assertTrue(fields.size > 1)
            fields.zipWithNext { a, b ->
                assertTrue("${a.name} < ${b.name}", a.getInt(null) < b.getInt(null))
            }
        }
    }
}
