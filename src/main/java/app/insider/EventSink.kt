package app.insider

/** Receiver of the marketing SDK's events (the Insider manager); InsiderActionHandler skips its SDK calls without one. */
interface EventSink
