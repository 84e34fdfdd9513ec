package app.mellerex.detail;

/**
 * フラグ群
 */
public interface OptionFlags {

    /**
     * @return 選択モードが許可されている場合はtrue
     */
    boolean isSelectable();

    /**
     * @return 編集が許可されている場合はtrue
     */
    boolean isEditable();

    /**
     * @return 削除が許可されている場合はtrue
     */
    boolean isRemovable();

    /**
     * @return 共有が許可されている場合はtrue
     */
    boolean isShareable();

    /**
     * @return 印刷が許可されている場合はtrue
     */
    boolean isPrintable();
}
