package app.rrule;

/**
 * A rule with FREQ=MONTHLY.
 */
public class MonthlyRule extends RecurrenceRule {
    @Override
    protected String getFrequency() {
        return "MONTHLY";
    }
}
