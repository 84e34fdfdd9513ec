package app.mellerex.detail;

/**
 * 更新できるもの
 */
public interface Refreshable {

    /**
     * 更新する。
     */
    void refresh();
}
