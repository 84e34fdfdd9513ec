/*
 * Maps each scheduled recommendation (day 1, day 3, day 7) to the action name string that
 * getActionName returns.
 */
package app.recommend2;

/**
 * 定期レコメンドタスクについての定義
 */
public enum RecommendAction {
    DAY1_RECOMMEND("action_day1_recomend"),
    DAY3_RECOMMEND("action_day3_recomend"),
    DAY7_RECOMMEND("action_day7_recomend");

    private final String actionName;

    RecommendAction(String actionName){this.actionName = actionName;}

    public String getActionName() {
        return actionName;
    }
}
