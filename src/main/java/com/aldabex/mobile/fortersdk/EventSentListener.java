/*
 * Event listener called with a sent request and the server response for it.
 */
package com.aldabex.mobile.fortersdk;

public class EventSentListener implements EventListener {
	@Override
	public void onEvent(BaseRequest request, ServerResponse response) {
		String fullEvent = request.name;
		int status = response.statusCode;
	}
}
