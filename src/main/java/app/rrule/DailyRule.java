package app.rrule;

/**
 * A rule with FREQ=DAILY.
 */
public class DailyRule extends RecurrenceRule {
    @Override
    protected String getFrequency() {
        return "DAILY";
    }
}
