/*
 * Transformer that cuts a request's name to 250 characters in place, and logs the first 250
 * characters of a JSON payload that is longer.
 */
package com.aldabex.mobile.fortersdk;

public class EventFieldLimiter implements EventTransformer {

	/**
	 * A 300-character name keeps characters 0 to 249; names of 250 or fewer are left as they are.
	 */
	private static final int MAX_SIZE = 250;

	@Override
	public BaseRequest transform(BaseRequest request) {
		String name = request.name;
		String timestamp = String.valueOf(request.timestamp);

		if (name.length() > MAX_SIZE) {
			request.name = name.substring(0, MAX_SIZE);
		}

		if (request instanceof JsonPayloadEvent) {
			JsonPayloadEvent jsonPayloadEvent = (JsonPayloadEvent) request;
			String payload = jsonPayloadEvent.payload;

			if (payload.length() > MAX_SIZE) {
				FtrLogger.log("EventFieldLimiter", payload.substring(0, MAX_SIZE));
			}
		}
		return null;
	}
}
