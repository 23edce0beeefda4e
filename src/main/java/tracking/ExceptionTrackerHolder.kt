package tracking

import com.ixnerex.whitelabel.tracker.service.ExceptionTracker

class ExceptionTrackerHolder(val exceptionTracker: ExceptionTracker)
