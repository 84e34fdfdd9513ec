package jp.co.weltalin.android.ycalendar

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The numeric resource ids the code holds (0x7f… or 21307…) keep their values. Each one
 * in a built source file (src/main/java and stubs less build-excludes.txt) names a resource of the
 * kind its type byte gives (0x7f06 colour, 0x7f07 dimen, 0x7f08 drawable, 0x7f09 id, 0x7f0c
 * layout, 0x7f10 string ...) in the built R, kept at that number by res/values/public.xml.
 */
class ResourceIdsTest {
    private val literal = Regex("""(?<![\w.])(0x7[fF][0-9a-fA-F]{6}|21[34]\d{7})(?![\w.])""")

    @Test
    fun everyNumericResourceIdNamesAKeptResourceOfItsKind() {
        // The built R: number -> kind/name, and type byte -> kind.
        val byNumber = HashMap<Int, String>()
        val kinds = HashMap<Int, String>()
        for (kind in R::class.java.declaredClasses) {
            for (field in kind.declaredFields) {
                if (field.type != Int::class.javaPrimitiveType) continue
                val value = field.getInt(null)
                byNumber[value] = kind.simpleName + "/" + field.name
                kinds[value ushr 16] = kind.simpleName
            }
        }
        val kept = Regex("""<public type="(\w+)" name="(\w+)" id="0x([0-9a-fA-F]+)"""")
            .findAll(File("src/main/res/values/public.xml").readText())
            .associate { it.groupValues[3].toLong(16).toInt() to it.groupValues[1] + "/" + it.groupValues[2] }
        val excluded = File("build-excludes.txt").readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.toSet()

        val wrong = ArrayList<String>()
        for (base in listOf("src/main/java", "stubs")) {
            File(base).walk().filter { it.isFile && (it.name.endsWith(".kt") || it.name.endsWith(".java")) }.forEach { file ->
                val rel = file.relativeTo(File(base)).path
                if (rel in excluded || "$base/$rel" in excluded) return@forEach
                file.readLines().forEachIndexed { line, text ->
                    for (m in literal.findAll(text)) {
                        val s = m.value
                        val number = if (s.startsWith("0x")) s.substring(2).toLong(16).toInt() else s.toLong().toInt()
                        // A number whose type byte is of no resource kind (0x7fffffff) is no resource id.
                        val kind = kinds[number ushr 16] ?: continue
                        val resource = byNumber[number]
                        if (resource == null || !resource.startsWith("$kind/") || kept[number] != resource) {
                            wrong.add("$base/$rel:${line + 1} $s ($kind) -> ${resource ?: "nothing"}")
                        }
                    }
                }
            }
        }
        assertEquals("", wrong.joinToString("\n"))
    }
}
