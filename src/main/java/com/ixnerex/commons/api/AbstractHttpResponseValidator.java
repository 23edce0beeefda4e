package com.ixnerex.commons.api;

import com.ixnerex.commons.java.http.HttpResponseWrapper;
import com.ixnerex.commons.java.http.HttpService;
import com.ixnerex.commons.java.http.HttpServiceProcessor;
import com.ixnerex.commons.java.utils.FileUtils;
import com.ixnerex.commons.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.io.InputStream;

/**
 * Processor that checks each response after its execution; subclasses throw the exception that
 * an unsuccessful response stands for.
 */
public abstract class AbstractHttpResponseValidator implements HttpServiceProcessor {

	private static final Logger LOGGER = LoggerUtils.getLogger(AbstractHttpResponseValidator.class);

	@Override
	public void onInit(HttpService httpService) {
	}

	@Override
	public void beforeExecute(HttpService httpService) {
	}

	@Override
	public void afterExecute(HttpService httpService, HttpResponseWrapper httpResponseWrapper) {
		validateResponse(httpResponseWrapper);
	}

	protected abstract void validateResponse(HttpResponseWrapper httpResponseWrapper);

	/**
	 * Reads, logs and returns the content of the response.
	 */
	protected String logContent(HttpResponseWrapper httpResponseWrapper) {
		InputStream inputStream = httpResponseWrapper.getInputStream();
		String content = inputStream != null ? FileUtils.toString(inputStream) : null;
		LOGGER.debug("Server response: " + content);
		return content;
	}
}
