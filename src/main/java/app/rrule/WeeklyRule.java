package app.rrule;

/**
 * A rule with FREQ=WEEKLY.
 */
public class WeeklyRule extends RecurrenceRule {
    @Override
    protected String getFrequency() {
        return "WEEKLY";
    }
}
