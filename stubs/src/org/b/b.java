// Stand-in for org.json's JSONException (bundled as org.b.b). Unchecked, since the callers catch
// it around calls that throw nothing checked (i/parser/IpResponseParser).
package org.b;

public class b extends RuntimeException {

	b(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
