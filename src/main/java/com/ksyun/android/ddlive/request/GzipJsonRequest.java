/*
 * Volley JSON request that parses a response into a JSONObject, unzipping it first when the server
 * marks it as gzip.
 */
package com.ksyun.android.ddlive.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GzipJsonRequest extends JsonRequest<JSONObject> {

    public GzipJsonRequest(int method, String url, JSONObject jsonRequest,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The JSON body is sent as its toString text. A null object sends no body.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
    }

    // 判断response是否gzip过
    private boolean isGzipEncoded(NetworkResponse response) {
        // containsKey runs first so that get is never called on a missing header. Both the header
        // name and the value "gzip" must match exactly.
        return response.headers.containsKey("Content-Encoding")
                && response.headers.get("Content-Encoding").equals("gzip");
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Decompressed bytes are read line by line and joined without newlines. This keeps valid
        // JSON intact, because newlines in JSON appear only as whitespace.
        if (isGzipEncoded(response)) {
            String result = "";
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(response.data);
                GZIPInputStream gzipStream = new GZIPInputStream(bis);
                // No charset is given, so the platform default decodes the unzipped text.
                InputStreamReader reader = new InputStreamReader(gzipStream);
                BufferedReader in = new BufferedReader(reader);
                String read;
                while ((read = in.readLine()) != null) {
                    result += read;
                }
                reader.close();
                in.close();
                gzipStream.close();
                // Cache headers are parsed from the original response, so Volley caching still
                // applies to gzip bodies.
                return Response.success(new JSONObject(result),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (IOException e) {
                e.printStackTrace();
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                je.printStackTrace();
                return Response.error(new ParseError(je));
            }
        } else {
            try {
                // Uncompressed bodies use the charset named in Content-Type, falling back to
                // PROTOCOL_CHARSET when none is given.
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
                return Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

}
