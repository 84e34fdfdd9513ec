package line

/**
 * Logger handed to LinePresenter by PresenterFactory.createHistoryPresenter. No member of it is
 * called yet.
 */
interface LineLogger
