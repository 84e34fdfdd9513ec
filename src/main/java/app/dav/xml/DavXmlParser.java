/*
 * Adds WebDAV/CalDAV method names to HttpRequest and parses the response body with a
 * namespace-aware SAX parser, passing each event to a ContentHandler supplied by the caller.
 * parseResponse lets the superclass see the handler first, then reads the response stream, turns
 * off external entity resolution where the parser allows it, and parses. On a SAX error it logs a
 * preview of the body from readPreview and rethrows. Once the stream has been obtained, it is
 * closed in the finally block.
 */
package app.dav.xml;

import app.network.HttpRequest;

import app.util.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * XML解析を行う
 * 汎用なので、DAVでない場合もある
 */
public class DavXmlParser extends HttpRequest {

    /**
     * getName returns the string passed to the constructor, not name(), so the constructor
     * argument sets the method token.
     */
    public enum DavMethod implements RequestMethod {
        PROPFIND ("PROPFIND"),
        REPORT ("REPORT"),
        PUT ("PUT"),
        POST ("POST"),
        DELETE ("DELETE"),
        MKCALENDAR ("MKCALENDAR"),
        PROPPATCH("PROPPATCH"),
        ;

        private final String methodName;

        private DavMethod (String _methodName) {
            this.methodName = _methodName;
        }

        @Override
        public String getName() {
            return methodName;
        }

    }

    private static final String TAG = "a";
    protected final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

    {
        // The handlers read element local names, which a parser gives only with namespaces on.
        saxParserFactory.setNamespaceAware(true);
    }

    /**
     * Rewinds the stream with reset() and decodes it as UTF-8 into one 300-char buffer. Only a
     * completely filled buffer is kept, so a body shorter than 300 characters gives an empty
     * string. Any failure, including a reset the stream refuses, is logged and returns null.
     */
    private String readPreview(InputStream is) {
        try {
            is.reset();
            final String ENCODE = "UTF-8";
            String preview = "";
            final int PREVIEW_SIZE = 300;

            Reader reader = new InputStreamReader(is, ENCODE);

            StringBuilder builder = new StringBuilder(); // 文字列を構築していく
            char[] cbuf = new char[PREVIEW_SIZE]; // データ格納用バッファ作成

            // バッファが埋まった場合のみ追加
            if (reader.read(cbuf) >= PREVIEW_SIZE) {
                builder.append(cbuf, 0, PREVIEW_SIZE);
            }
            preview = builder.toString();
            return preview;
        } catch (Exception e) {

            DebugLog.warn(TAG, "convertInputStreamToString Error:" + e.toString());
        }
        return null;
    }

    @Override
    public void parseResponse(ContentHandler contentHandler)
            throws IOException, ParserConfigurationException, SAXException {
        super.parseResponse(contentHandler);

        InputStream is = null;
        try {
            is = getResponseStream();
            // A body with no bytes immediately available is not parsed at all, so the handler gets
            // no callbacks and no exception is raised.
            if (is.available() > 0) {

                SAXParser saxParser = this.saxParserFactory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                // 外部エンティティを解決しない
                try {
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXNotRecognizedException | SAXNotSupportedException ignored) {
                    // 未対応のパーサではそのまま解析する
                }
                xmlReader.setContentHandler(contentHandler);

                xmlReader.parse(new InputSource(is));
            }
        } catch (SAXException serr) {
            final String preview = readPreview(is);
            // The length check pairs with readPreview: a null or empty preview (short body or read
            // failure) is not logged, but the exception is still rethrown.
            if (preview != null && preview.length() >= 300) {
                DebugLog.warn(TAG, "SAXException:" + preview.substring(0, 300));
            }
            throw serr;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // クローズ失敗は無視する
                }
            }
        }
    }
}
