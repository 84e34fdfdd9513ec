/*
 * Pulls the text of every occurrence of one tag name out of an XML string with an XmlPullParser.
 * parseXmlTagTexts gets a parser from createXmlParser and walks the event stream. It remembers the
 * name of the latest start tag and collects the next text event when that name matches. Null means
 * bad arguments or a parse failure, while an empty list means no matching tag with text was found.
 */
package app.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XML関連の処理をまとめたUtilクラス.
 */
public class XmlUtil {

    /**
     * XMLタグ内のテキストを抽出する.<br>
     * 指定したタグのみIn,Outのタグを対応付けはしない<br>
     * XML: サーバからのレスポンスを仮定<br>
     * @param responseXml サーバからのレスポンス
     * @param targetTag タグ名
     * @return テキストのリスト
     */
    public static List<String> parseXmlTagTexts(String responseXml, String targetTag) {
        // Null or empty XML and a null or empty tag name all return null, not an empty list.
        if (responseXml == null) {
            return null;
        }
        if (responseXml.length() <= 0) {
            return null;
        }
        if (targetTag == null) {
            return null;
        }
        if (targetTag.length() <= 0) {
            return null;
        }

        List<String> returnValList = new ArrayList<String>();
        XmlPullParser parser = createXmlParser(responseXml);
        if (parser == null) {
            return null;
        }

        try {

            // イベント種別
            int evtType = parser.getEventType();
            // 前回のタグ
            String preTag = "";

            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    // スタートタグ
                    case XmlPullParser.START_TAG:
                        // 現在の要素を取得
                        preTag = parser.getName();
                        break;
                    // テキスト
                    case XmlPullParser.TEXT:
                        // 現在指定したタグ名と同じ場合
                        if (targetTag.equals(preTag)) {
                            // E.g. "<r><id>1</id><id>2</id></r>" with target id gives ["1", "2"].
                            returnValList.add(parser.getText());
                            // タグのクリア
                            preTag = "";
                        }
                        break;
                    // エンドタグ
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                evtType = parser.next();
            }
        } catch (XmlPullParserException e) {
            DebugLog.warnWithThrowable("XmlUtil", "", e);
            // A malformed document discards anything collected so far and returns null.
            return null;
        } catch (IOException e) {
            DebugLog.warnWithThrowable("XmlUtil", "", e);
            return null;
        }

        return returnValList;
    }

    private static XmlPullParser createXmlParser(String xmlValue) {
        XmlPullParser xmlPullParser = null;
        try {
            XmlPullParserFactory pullParserFactory = null;

            pullParserFactory = XmlPullParserFactory.newInstance();

            if (pullParserFactory == null) {
                return xmlPullParser;
            }

            xmlPullParser = pullParserFactory.newPullParser();

            if (xmlPullParser == null) {
                return xmlPullParser;
            }

            // The whole string is read through a StringReader, and parsing happens step by step as
            // next() is called.
            xmlPullParser.setInput(new StringReader(xmlValue));

        } catch (XmlPullParserException e) {
            DebugLog.warnWithThrowable("XmlUtil", "", e);
        }
        return xmlPullParser;
    }
}
