/*
 * Turns a failed server response into an exception whose fields are filled from the JSON error
 * body. The constructor passes the response to VolleyError, then parseResponse decodes the bytes
 * with the charset from the headers and reads status_code. Under "data" it reads either a list of
 * CustomerError items or developer_message, message and exception_type. Callers can then read the
 * joined item messages, a detailed form with field names that falls back to the developer message,
 * or getMessage, which returns the parsed message.
 */
package com.global.foodpanda.android.net.base;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.global.foodpanda.android.data.models.CustomerError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.ErrorLogger;
import unnamed.HeaderParser;
import unnamed.ServerResponse;

public class ApiError extends VolleyError {

    public int statusCode;
    public String message;
    public ArrayList<CustomerError> items;
    public String developerMessage;
    public String exceptionType;

    public ApiError(@NonNull ServerResponse response) {
        super(response);
        parseResponse(response);
    }

    public ArrayList<CustomerError> getItems() {
        return items;
    }

    /**
     * Joins item messages with newlines and no trailing newline, so items "A" and "B" give "A\nB".
     * Returns "" when items is null or empty.
     */
    public String getErrorMessages() {

        String errors = "";
        int pos = 0;
        if (items != null) {
            for (CustomerError customerError : items) {
                if (pos > 0) errors += "\n";
                errors += customerError.getErrorMessage();
                pos++;
            }
        }
        return errors;
    }
    public String getExceptionType(){
        return exceptionType;
    }

    /**
     * Each item's field name is checked with isEmpty, so it must not be null. A field "email" with
     * message "invalid" gives "email : invalid". When no items produced text, a non-empty
     * developerMessage is returned instead.
     */
    public String getDetailedErrorMessage() {
        StringBuilder errors = new StringBuilder();
        int pos = 0;
        if (items != null) {
            for (CustomerError customeError : items) {
                if (pos > 0)
                    errors.append("\n");
                if (!customeError.getFieldName().isEmpty()) {
                    errors.append(customeError.getFieldName());
                    errors.append(" : ");
                }
                errors.append(customeError.getErrorMessage());

                pos++;
            }
        }
        if (errors.toString().isEmpty() && developerMessage != null && !developerMessage.isEmpty()) {
            errors.append(developerMessage);
        }
        return errors.toString();
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    @Override
    public String getMessage() {
        // Returns the parsed message, which stays null when the body had neither data.message nor
        // error_description.
        return message;
    }

    // Reads status code, error items and messages from the JSON error body
    public final void parseResponse(@NonNull ServerResponse response) {

        try {
            // An unsupported charset name throws UnsupportedEncodingException, which is caught
            // below.
            String jsonString =
                    new String(response.data, HeaderParser.parseCharset(response.headers));

            // Malformed text throws JsonSyntaxException, which is caught below and leaves the
            // fields at their defaults.
            JsonElement jsonElement = new JsonParser().parse(jsonString);
            ErrorLogger.log("FoodpandaRequest", " Response: " + jsonElement);

            JsonObject jsonObject;
            // Bodies that are arrays, primitives or JSON null leave every field unset.
            if (jsonElement.isJsonObject()) {
                jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.isJsonObject()) {
                    if (jsonObject.has("status_code")) {
                        // statusCode stays 0 when the key is absent.
                        statusCode = jsonObject.get("status_code").getAsInt();
                        ErrorLogger.log("Error code " + statusCode);
                    }

                    if (jsonObject.has("data") && jsonObject.get("data").isJsonObject()) {
                        JsonObject jsonDataObject = jsonObject.get("data").getAsJsonObject();

                        // The items branch and the message branch exclude each other. When items
                        // is present, developerMessage, message and exceptionType stay null unless
                        // error_description sets message.
                        if (jsonDataObject.has("items")) {
                            Gson gson = new Gson();
                            Type listType =
                                    new TypeToken<ArrayList<CustomerError>>() {}.getType();

                            // The element is turned back into text and parsed as a typed list of
                            // CustomerError.
                            items = gson.fromJson(jsonDataObject.get("items").toString(),
                                                  listType);

                        } else {
                            // A missing or JSON-null value becomes "", so after this branch none
                            // of the three fields is null.
                            if (jsonDataObject.has("developer_message") && !jsonDataObject.get(
                                    "developer_message").isJsonNull()) {
                                developerMessage =
                                        jsonDataObject.get("developer_message").getAsString();
                            } else developerMessage = "";
                            ErrorLogger.log("Error status" + developerMessage);
                            if (jsonDataObject.has("message") && !jsonDataObject.get("message")
                                    .isJsonNull()) {
                                message = jsonDataObject.get("message").getAsString();
                            } else message = "";
                            ErrorLogger.log("Error message" + message);

                            if (jsonDataObject.has("exception_type") && !jsonDataObject.get("exception_type")
                                    .isJsonNull()) {
                                exceptionType = jsonDataObject.get("exception_type").getAsString();
                            }else exceptionType = "";
                            ErrorLogger.log("Error exception_type " + exceptionType);
                        }
                    }

                    // This runs after the data block, so a top-level error_description overrides
                    // any message read from data.
                    if (jsonObject.has("error_description")
                            && !jsonObject.get("error_description").isJsonNull()) {
                        message = jsonObject.get("error_description").getAsString();
                    }
                }
            }

        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // Only the stack trace is printed, and the object keeps whatever fields were parsed
            // before the failure.
            e.printStackTrace();
        }
    }
}
