// Stand-in for org.json's JSONException (bundled in package org.b). Unchecked, since the callers catch
// it around calls that throw nothing checked (i/parser/IpResponseParser).
package org.b;

public class JSONException extends RuntimeException {

	JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
