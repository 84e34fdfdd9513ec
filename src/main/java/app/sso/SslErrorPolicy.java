package app.sso;

import android.webkit.SslErrorHandler;

/**
 * HTTPS通信時に、証明書に問題があった場合にその通信を許容しても良いか否かの方針を司るユーティリティメソッドを提供するクラス
 */
public class SslErrorPolicy {

    /**
     * 引数のhandlerの持つ証明書で通信を許可しても良いか否かを判定するメソッド。
     *
     * @param handler　接続先の証明書を保持するhandler.
     * @return true:問題の証明書で接続してOK, false:問題の証明書では接続させたくないので
     * 接続しない.
     */
    public static boolean isSslErrorAllowed(SslErrorHandler handler) {
        // Always returns false, whatever certificate the handler holds.
        return false;
    }
}
