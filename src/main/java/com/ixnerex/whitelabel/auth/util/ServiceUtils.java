package com.ixnerex.whitelabel.auth.util;

/**
 * Service call helpers of the auth screens.
 */
public final class ServiceUtils {

	private ServiceUtils() {
	}

	/**
	 * Told how a submitted form (login, register, recover, change password) ended.
	 */
	public interface FinishListener {

		void onFinishSuccess();

		void onFinishFailure(Throwable throwable);
	}
}
