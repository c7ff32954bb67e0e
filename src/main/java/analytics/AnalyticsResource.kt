package analytics

/** The analytics API resource. */
object AnalyticsResource
