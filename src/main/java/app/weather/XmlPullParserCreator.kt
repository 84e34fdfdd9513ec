/*
 * Creates a pull parser from a fresh XmlPullParserFactory and gives it the string through a
 * StringReader; the caller advances the returned parser itself.
 */
package app.weather

import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class XmlPullParserCreator {

    fun parseXml(xml: String): XmlPullParser {
        val factory = XmlPullParserFactory.newInstance()
        val parser = factory.newPullParser()
        parser.setInput(StringReader(xml))
        return parser
    }
}
