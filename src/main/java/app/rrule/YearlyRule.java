package app.rrule;

/**
 * A rule with FREQ=YEARLY.
 */
public class YearlyRule extends RecurrenceRule {
    @Override
    protected String getFrequency() {
        return "YEARLY";
    }
}
