package analytics

/**
 * The analytics suite as the loggers see it. YahooAnalyticsSuiteApiImpl wraps the SDK's suite
 * object behind it.
 */
interface AnalyticsSuiteApi
