package app.core

// Log tag owner of the LTV event pipeline (app.analytics.EventTracker).
object AnalyticsSdk
