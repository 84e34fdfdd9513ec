/*
 * Five editing modes to choose from when an event is standalone or part of a recurring series.
 */
package app.recurrence2

enum class RecurrenceEditMode {

    /**
     * 通常時
     */
    NORMAL,

    /**
     * 繰り返し子予定編集時
     */
    RECURRENCE_CHILD,

    /**
     * 繰り返し親予定編集時
     */
    RECURRENCE_ALL,

    /**
     * 繰り返し全部を個別編集にするとき
     */
    RECURRENCE_PARTIALLY,

    /**
     * 繰り返し子予定から分岐編集をするとき
     */
    RECURRENCE_AFTER

}
