package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/** Result of an api-call action; each screen's response type extends it and its resolvers check the subtype. */
abstract class ApiResponseContent
