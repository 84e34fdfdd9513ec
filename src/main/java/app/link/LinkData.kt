package app.link

/**
 * One link module for the view log: a section [name] and its links, each a link name and its
 * position, in the order added.
 */
class LinkData(val name: String) {
    val items: LinkedHashMap<String, String> = LinkedHashMap()

    fun add(linkName: String, position: String) {
        items[linkName] = position
    }
}
