/*
 * Passes XML content and a tag name to XmlUtil.parseXmlTagTexts and returns its list.
 */
package app.weather

import app.util.XmlUtil

class TagExtractor {

    fun extractTagValues(content: String, tag: String): List<String> = XmlUtil.parseXmlTagTexts(content, tag)
}
