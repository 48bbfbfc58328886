/*
 * Sends text fields and files as one multipart body through Volley and parses the reply as a
 * JSONObject. The constructor adds both maps to a shared MultipartEntityBuilder, and addStringBody
 * can add more text fields afterwards. When Volley asks for the body, getBody builds the entity
 * and writes it to bytes. httpentity is set only at that point, so getBodyContentType depends on
 * getBody having run first. The reply is decoded with the charset from its headers and parsed as
 * JSON; bad encoding or bad JSON becomes a ParseError.
 */
package com.prirovia.committo3.webservice.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirovia.committo3.helpers.CommitTo3Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class to upload avatar
 *
 */
public class MultiPartRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> mListener;
    private final Map<String, String> mStringPart;
    private final Map<String, File> mFilePart;
    private final Map<String, String> mHeaderMap;
    /**
     * There is one builder per request, and parts build up in it across the constructor and
     * addStringBody.
     */
    private final MultipartEntityBuilder entity = MultipartEntityBuilder.create();

    // built in getBody()
    private HttpEntity httpentity;

    /**
     * The text and file parts are added to the builder in the constructor.
     */
    public MultiPartRequest(int method, String url, Response.ErrorListener errorListener,
                             Response.Listener<JSONObject> listener, Map<String, String> stringPart,
                             Map<String, File> filePart, Map<String, String> headerMap) {
        super(method, url, errorListener);

        mListener = listener;
        mFilePart = filePart;
        mStringPart = stringPart;
        mHeaderMap = headerMap;
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // Parts are attached here, so later changes to the maps do not reach the body; text fields
        // added later go through addStringBody.
        buildMultiPartEntity();
    }

    /**
     * Adds a text field to the body, and to the caller's map.
     */
    public void addStringBody(String param, String value)
    {
        mStringPart.put( param, value );
        entity.addTextBody(param, value);
    }

    private void buildMultiPartEntity() {

        // Either map may be null, and a null map adds no parts of that kind.
        if (mStringPart != null) {
            for (Map.Entry<String, String> entry : mStringPart.entrySet()) {
                entity.addTextBody(entry.getKey(), entry.getValue());
            }
        }
        if (mFilePart != null) {
            for (Map.Entry<String, File> entry : mFilePart.entrySet()) {
                // Each file becomes a FileBody part under its key, so the file is read when the
                // entity is written, not here.
                entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaderMap;
    }

    @Override
    public String getBodyContentType() {
        // The value comes from the entity built in the latest getBody call, so its multipart
        // boundary matches the bytes sent. Before getBody runs, httpentity is still null.
        String content_type = httpentity.getContentType().getValue();
        return content_type;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // The entity is built again on every call, so it includes any fields added through
            // addStringBody since the last build.
            httpentity = entity.build();
            httpentity.writeTo(body);
        } catch (IOException e) {
            // On a write error the error is only logged, and whatever bytes were written, possibly
            // none, are still returned.
            CommitTo3Log.e("MultiPartRequest","IOException writing to ByteArrayOutputStream");
        }
        return body.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        Response result;
        try {
            // The charset comes from the Content-Type header, and Volley's HttpHeaderParser falls
            // back to ISO-8859-1 when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            // A reply that is empty or not a JSON object throws JSONException here and turns into
            // a ParseError for the error listener.
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return(result);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this with the object from a successful parseNetworkResponse; failures go to
        // the error listener passed to super.
        mListener.onResponse(response);
    }
}
