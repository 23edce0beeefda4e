package app.ui.helpers

import app.core2.BaseApplication

/** The running Application, holder of the app's services. */
fun app(): BaseApplication = BaseApplication.instance
