/*
 * Stands in for the host platform's connection to the bank: the headers a service sets, and the
 * host's send, an HTTP POST of the packed body to the bank's URL, answering the reply body.
 */
package kd.ebg.egf.common.framework.communication;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {
    private final String url;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public ConnectionFactory(String url) {
        this.url = url;
    }

    public void setHttpHeader(String name, String value) {
        headers.put(name, value);
    }

    public String send(String body) throws IOException {
        String charset = RequestContextUtils.getCharset();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        headers.forEach(connection::setRequestProperty);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(charset));
        }
        try (Reader in = new InputStreamReader(connection.getInputStream(), charset)) {
            return CharStreams.toString(in);
        }
    }
}
