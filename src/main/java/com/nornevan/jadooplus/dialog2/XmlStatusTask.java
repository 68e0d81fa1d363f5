/*
 * Posts one form field, debug_info, to a URL in the background and reports whether the first
 * status element of the XML reply reads success. onPreExecute builds the post parameters on the UI
 * thread, doInBackground posts the form and parses the reply, and onPostExecute sends OnSuccess or
 * OnFailure to the result listener. setResultListener must be called before execution, because
 * notifyResult uses the listener without a null check.
 */
package com.nornevan.jadooplus.dialog2;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import com.nornevan.jadooplus.i.callback.NamedEventCallback;

public class XmlStatusTask extends AsyncTask {
    String debugInfo = null;

    /**
     * Built in onPreExecute, so postAndCheckStatus depends on execute() having run that step
     * first.
     */
    List postParams = null;
    /**
     * Holds the raw reply of the last 200 response, with the lines joined and the line breaks
     * removed.
     */
    StringBuilder responseBody = null;
    Logger callback = null;

    String url;

    public XmlStatusTask(String url, String debugInfo) {
        super();
        this.debugInfo = debugInfo;
        this.url = url;
    }

    /**
     * Any non-200 code, exception, unparsable body, missing status element or status other than
     * success gives false. A status of "SUCCESS" passes, because the comparison ignores case.
     */
    private boolean postAndCheckStatus(String url, String debugInfo) {
        String status = "fail";
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader("Content-type", "application/x-www-form-urlencoded");
            httpPost.setEntity(new UrlEncodedFormEntity(this.postParams));
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                responseBody = new StringBuilder();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line;
                // readLine strips the line breaks, so the body is parsed as one joined string.
                while ((line = reader.readLine()) != null) {
                    responseBody.append(line);
                }
                reader.close();

                Document doc = parseXml(responseBody.toString());
                if (doc != null)
                    status = doc.getElementsByTagName("status").item(0).getTextContent();

                if (status.equalsIgnoreCase("success")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Ignores its arguments and uses the url and debugInfo given to the constructor.
     */
    protected Boolean runRequest(Void... params) {
        return postAndCheckStatus(url, debugInfo);
    }

    /**
     * Returns null when the builder cannot be created or the text is not well-formed XML, because
     * every exception is swallowed.
     */
    public Document parseXml(String str) {
        Document doc = null;
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // Never load external entities referenced by the response
            dBuilder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Each external entity is read as empty text, so references to it parse as
                    // nothing.
                    return new InputSource(new StringReader(""));
                }
            });
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(str));

            doc = dBuilder.parse(is);

        } catch (Exception e) {
        }
        return doc;
    }

    private NamedEventCallback resultListener = null;

    public void setResultListener(NamedEventCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * OnSuccess is sent for true and OnFailure for false; the listener must have been set through
     * setResultListener.
     */
    protected void notifyResult(Boolean result) {
        if (result == true)
            resultListener.onNamedEvent("OnSuccess");
        else
            resultListener.onNamedEvent("OnFailure");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runRequest();
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Boolean) result);
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the list exists by the time
        // postAndCheckStatus encodes it into the form body.
        postParams = new ArrayList(1);
        postParams.add(new BasicNameValuePair("debug_info", debugInfo));
    }
}
