/*
 * Finishes an HTTP exchange on close. It closes the request body stream and reads the status code.
 * For any status of 300 or more it reads the whole error body and throws HttpStatusException with
 * the code, message and body. The connection is disconnected in every case, including when that
 * exception is thrown.
 */
package com.aldabex.mobile.fortersdk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpResponseExchange extends HttpRequester.HttpExchange {
	public HttpResponseExchange(HttpURLConnection connection, InputStream input, OutputStream output) {
		super(connection, input, output);
	}
	
	@Override
	public void close() throws IOException {
		try {
			if (output != null) {
				output.close();
			}
			int responseCode = connection.getResponseCode();
			// The threshold is 300, so 3xx responses count as rejections along with 4xx and 5xx.
			if (responseCode >= 300) {
				InputStream responseStream = null;
				String body = null;
				try {
	    	 		responseStream = HttpRequester.getResponseStream(connection);
	    	 		BufferedReader reader = IoUtils.openUtf8Reader(responseStream);
	    	    	StringBuilder builder = new StringBuilder();
	    	    	
	    	    	String line = null;
	    	    	// Lines are joined with no separator, so a multi-line error body arrives as
	    	    	// one line.
	    	    	while ((line = reader.readLine()) != null) {
	    	    		builder.append(line);
	    	    	}
	    	    	body = builder.toString();
	     	 	}
	     	 	catch (IOException e) {
	     	 		// A failure reading the body still leads to the status exception, with this
	     	 		// text used as the body.
	     	 		body = "Could not read response body for rejected message: " + e.toString();
	     	 	}
				finally {
					if (responseStream != null) {
						try {
							responseStream.close();
						} catch (IOException e) { }
					}
				}
				
				throw new HttpRequester.HttpStatusException(responseCode, connection.getResponseMessage(), body);
			}
		}
		finally {
			// Closing output a second time here covers the path where getResponseCode threw;
			// errors from that close are ignored.
			connection.disconnect();
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

}
