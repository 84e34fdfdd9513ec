/*
 * Drives DavXmlParser against a JDK HttpServer on 127.0.0.1. execute sends a WebDAV request and
 * returns the status, and parseResponse then feeds the response to a SAX handler. The server
 * echoes the method and body length in one href per Depth level, so the parsed hrefs show that the
 * method, header and body all arrived. The second test checks that an error status comes back as a
 * value and that a refused connection throws IOException.
 */
package app.network

import android.app.Application
import app.dav.xml.DavXmlParser
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HttpRequestTest {
    /**
     * Replaced when a test stops it, so stopServer always has a running server to stop.
     */
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Answers a PROPFIND with one <href> per requested depth level, naming the request's
        // method and the length of its body; any other path is not found.
        server.createContext("/calendars/") { exchange ->
            val body = exchange.requestBody.readBytes()
            val depth = exchange.requestHeaders.getFirst("Depth")?.toInt() ?: 0
            // With Depth 1 and the 11-byte body <propfind/>, this gives PROPFIND-11-0 and
            // PROPFIND-11-1.
            val hrefs = (0..depth).joinToString("") { "<href>${exchange.requestMethod}-${body.size}-$it</href>" }
            val answer = "<?xml version=\"1.0\"?><multistatus>$hrefs</multistatus>".toByteArray()
            exchange.sendResponseHeaders(207, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        // The root context catches every other path, because the server picks the longest matching
        // prefix.
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    private fun url(path: String) = URL("http://127.0.0.1:${server.address.port}$path")

    @Test
    fun requestReachesLocalServerAndHandsBackItsAnswer() {
        val request = DavXmlParser()
        val body = "<propfind/>".toRequestBody("application/xml".toMediaType())
        val code = request.execute(url("/calendars/u1/"), DavXmlParser.DavMethod.PROPFIND, mapOf("Depth" to "1"), body)
        assertEquals(207, code)

        val hrefs = mutableListOf<String>()
        request.parseResponse(object : DefaultHandler() {
            // Text counts only between an href start tag and its end tag.
            private var inHref = false
            override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes?) {
                inHref = qName == "href"
            }

            override fun characters(ch: CharArray, start: Int, length: Int) {
                if (inHref) hrefs += String(ch, start, length)
            }

            override fun endElement(uri: String?, localName: String?, qName: String?) {
                inHref = false
            }
        })
        assertEquals(listOf("PROPFIND-11-0", "PROPFIND-11-1"), hrefs)
    }

    @Test
    fun errorStatusIsReturnedAndRefusedConnectionThrows() {
        assertEquals(404, DavXmlParser().execute(url("/missing"), DavXmlParser.DavMethod.DELETE, emptyMap(), null))

        val port = server.address.port
        // With the server stopped, a connection to the same port is refused.
        server.stop(0)
        try {
            DavXmlParser().execute(URL("http://127.0.0.1:$port/calendars/"), DavXmlParser.DavMethod.DELETE, emptyMap(), null)
            fail("a refused connection must throw")
        } catch (e: IOException) {
            // Only a non-empty message is required, not a particular text.
            assertTrue(e.message.orEmpty().isNotEmpty())
        }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    }
}
