package coroutine

/**
 * Outcome of an API call: [SuccessResult] with the body, [ErrorResult] with the HTTP code and
 * cause, or [Loading] while no answer is there yet.
 */
sealed class Result
