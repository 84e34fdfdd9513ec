/*
 * Failure type for the force-update flow. Static factories pair each case with one ErrorCode and a
 * fixed Japanese message. withAreaType re-wraps an existing failure to tag it with an area. The
 * constructors never pass message or cause to Exception, so getMessage and getCause are overridden
 * to return the stored fields.
 */
package jp.co.weltalin.android.forceupdate.exception;

import jp.co.weltalin.android.yrequiredcondition.areachecker.AreaType;

public class ForceUpdateException extends Exception {
    private final AreaType areaType;
    private final Throwable cause;
    private final ErrorCode errorCode;
    private final String message;

    public enum ErrorCode {
        NO_MATCH,
        APP_CONFIG,
        NETWORK,
        FORMAT,
        UNKNOWN
    }

    /**
     * Area defaults to AreaType.UNKNOWN for every factory except withAreaType.
     */
    private ForceUpdateException(ErrorCode errorCode, String message, Throwable cause) {
        this(errorCode, message, AreaType.UNKNOWN, cause);
    }

    private ForceUpdateException(ErrorCode errorCode, String message, AreaType areaType, Throwable cause) {
        this.errorCode = errorCode;
        this.message = message;
        this.areaType = areaType;
        this.cause = cause;
    }

    /**
     * Copies the code and message of the given exception and keeps it as the cause, so the
     * original failure stays reachable through getCause.
     */
    public static ForceUpdateException withAreaType(AreaType areaType, ForceUpdateException cause) {
        return new ForceUpdateException(cause.getErrorCode(), cause.getMessage(), areaType, cause);
    }

    public static ForceUpdateException forAppConfig(String message, Throwable cause) {
        return new ForceUpdateException(ErrorCode.APP_CONFIG, message, cause);
    }

    /**
     * The message joins the tag, a fixed Japanese phrase and the raw value. For example, tag
     * "button" and value "{}" give a message that starts with button and ends with {}.
     */
    public static ForceUpdateException forInvalidFormat(String tag, String value, Throwable cause) {
        return new ForceUpdateException(ErrorCode.FORMAT, tag + "の値が不正です:" + value, cause);
    }

    public static ForceUpdateException forHttpStatus(int httpStatusCode, Throwable cause) {
        return new ForceUpdateException(ErrorCode.NETWORK, "通信に失敗しました HTTP status: " + httpStatusCode, cause);
    }

    /**
     * NO_MATCH carries no cause, so getCause returns null for it.
     */
    public static ForceUpdateException forNoMatch() {
        return new ForceUpdateException(ErrorCode.NO_MATCH, "該当するアップデートはありません", null);
    }

    public static ForceUpdateException forUnknown(Throwable cause) {
        return new ForceUpdateException(ErrorCode.UNKNOWN, "原因不明のエラーが発生しました", cause);
    }

    public AreaType getAreaType() {
        return this.areaType;
    }

    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
