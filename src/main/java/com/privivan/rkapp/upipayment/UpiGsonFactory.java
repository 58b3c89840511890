/*
 * Turns UPI server replies into UpiPaymentModel or CheckUpiStatusModel without letting bad bodies
 * fail the call. The converter factory reads the raw body, cuts it down to its first complete JSON
 * object, and parses it leniently. It then hands the result to the hand-written deserializers,
 * which default every missing field to false, an empty string or 0. When no JSON can be parsed, a
 * model with a false status is built that carries the raw text as its message.
 */
package com.privivan.rkapp.upipayment;

import com.privivan.rkapp.ModelClasses.CheckStatusResult;
import com.privivan.rkapp.ModelClasses.CheckUpiStatusModel;
import com.privivan.rkapp.ModelClasses.Result;
import com.privivan.rkapp.ModelClasses.UpiPaymentModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

final class UpiGsonFactory {

    private UpiGsonFactory() {
    }

    /**
     * A Gson with the same two deserializers, for use by the standard Gson converter.
     */
    static Gson create() {
        return new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(UpiPaymentModel.class, new UpiPaymentModelDeserializer())
                .registerTypeAdapter(CheckUpiStatusModel.class, new CheckUpiStatusModelDeserializer())
                .create();
    }

    // Parses UPI responses from the raw body so non-JSON or trailing output doesn't fail the call
    static Converter.Factory createConverterFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(
                    Type type,
                    Annotation[] annotations,
                    Retrofit retrofit) {
                // Exact class match only; returning null for other types lets Retrofit fall
                // through to the next factory.
                if (type == UpiPaymentModel.class) {
                    return responseBody -> parseUpiPaymentModel(readBody(responseBody));
                }
                if (type == CheckUpiStatusModel.class) {
                    return responseBody -> parseCheckUpiStatusModel(readBody(responseBody));
                }
                return null;
            }
        };
    }

    private static String readBody(ResponseBody responseBody) throws IOException {
        // Reads the whole body as a string; an IOException here reaches Retrofit as a call
        // failure.
        return responseBody == null ? "" : responseBody.string();
    }

    private static UpiPaymentModel parseUpiPaymentModel(String rawBody) {
        JsonElement jsonElement = getJsonElementOrNull(rawBody);
        if (jsonElement != null) {
            // The context argument is null; this is allowed because neither deserializer uses it.
            return new UpiPaymentModelDeserializer().deserialize(jsonElement, UpiPaymentModel.class, null);
        }

        // Unparsable text becomes the failure message, so the caller still sees what the server
        // sent.
        UpiPaymentModel model = new UpiPaymentModel();
        model.setStatus(false);
        model.setMessage(getSafeServerMessage(rawBody));
        return model;
    }

    private static CheckUpiStatusModel parseCheckUpiStatusModel(String rawBody) {
        JsonElement jsonElement = getJsonElementOrNull(rawBody);
        if (jsonElement != null) {
            return new CheckUpiStatusModelDeserializer().deserialize(jsonElement, CheckUpiStatusModel.class, null);
        }

        CheckUpiStatusModel model = new CheckUpiStatusModel();
        // CheckUpiStatusModel keeps status as a string, so failure is the text "false", not a
        // boolean.
        model.setStatus("false");
        model.setMessage(getSafeServerMessage(rawBody));
        return model;
    }

    private static JsonElement getJsonElementOrNull(String rawBody) {
        String body = rawBody == null ? "" : rawBody.trim();
        if (body.isEmpty()) {
            return null;
        }

        // Cuts off anything after the first closed object, such as appended warnings. When no
        // object closes, the whole body is kept and usually fails to parse.
        if (body.startsWith("{")) {
            int jsonEnd = findJsonObjectEnd(body);
            if (jsonEnd > 0) {
                body = body.substring(0, jsonEnd);
            }
        }

        try {
            return JsonParser.parseString(body);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    // Returns the index just past the first complete top-level JSON object, or -1 if none is closed
    private static int findJsonObjectEnd(String body) {
        // A scanner that counts brace depth and skips braces inside string literals. For {"a":"}"}
        // the quoted brace is ignored and index 9 is returned.
        int depth = 0;
        boolean inString = false;
        boolean escaped = false;

        for (int index = 0; index < body.length(); index++) {
            char current = body.charAt(index);

            // A backslash escapes the next character, so a quoted \" does not end the string.
            if (escaped) {
                escaped = false;
                continue;
            }

            if (current == '\\') {
                escaped = true;
            } else if (current == '"') {
                inString = !inString;
            } else if (!inString) {
                if (current == '{') {
                    depth++;
                } else if (current == '}') {
                    depth--;
                    if (depth == 0) {
                        return index + 1;
                    }
                }
            }
        }

        return -1;
    }

    private static String getSafeServerMessage(String rawBody) {
        String message = rawBody == null ? "" : rawBody.trim();
        // A blank or null body gets a fixed text, so the message is never empty.
        return message.isEmpty() ? "Payment server returned empty response" : message;
    }

    private static final class UpiPaymentModelDeserializer implements JsonDeserializer<UpiPaymentModel> {
        @Override
        public UpiPaymentModel deserialize(
                JsonElement jsonElement,
                Type type,
                JsonDeserializationContext context) throws JsonParseException {
            UpiPaymentModel model = new UpiPaymentModel();

            if (jsonElement == null || jsonElement.isJsonNull()) {
                model.setStatus(false);
                model.setMessage("Payment server returned empty response");
                return model;
            }

            // A bare JSON value such as a string or number becomes the message, with a false
            // status.
            if (!jsonElement.isJsonObject()) {
                model.setStatus(false);
                model.setMessage(jsonElement.getAsString());
                return model;
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // getAsBoolean also accepts the string "true". Any other string gives false.
            model.setStatus(getBoolean(jsonObject, "status"));
            model.setMessage(getString(jsonObject, "message"));

            JsonElement resultElement = jsonObject.get("result");
            if (resultElement != null && resultElement.isJsonObject()) {
                JsonObject resultObject = resultElement.getAsJsonObject();
                Result result = new Result();
                result.setOrderId(getString(resultObject, "orderId"));
                result.setPayment_url(getString(resultObject, "payment_url"));
                model.setResult(result);
            }

            return model;
        }
    }

    private static final class CheckUpiStatusModelDeserializer implements JsonDeserializer<CheckUpiStatusModel> {
        @Override
        public CheckUpiStatusModel deserialize(
                JsonElement jsonElement,
                Type type,
                JsonDeserializationContext context) throws JsonParseException {
            CheckUpiStatusModel model = new CheckUpiStatusModel();

            if (jsonElement == null || jsonElement.isJsonNull()) {
                model.setStatus("false");
                model.setMessage("Payment server returned empty response");
                return model;
            }

            if (!jsonElement.isJsonObject()) {
                model.setStatus("false");
                model.setMessage(jsonElement.getAsString());
                return model;
            }

            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // The status is copied as text, so values other than true and false pass through
            // unchanged.
            model.setStatus(getString(jsonObject, "status"));
            model.setMessage(getString(jsonObject, "message"));

            JsonElement resultElement = jsonObject.get("result");
            if (resultElement != null && resultElement.isJsonObject()) {
                JsonObject resultObject = resultElement.getAsJsonObject();
                CheckStatusResult result = new CheckStatusResult();
                result.setTxnStatus(getString(resultObject, "txnStatus"));
                result.setResultInfo(getString(resultObject, "resultInfo"));
                result.setOrderId(getString(resultObject, "orderId"));
                result.setStatus(getString(resultObject, "status"));
                // amount is read through getInt, so a number 12.5 gives 12 and a quoted "12.50"
                // gives 0.
                result.setAmount(getInt(resultObject, "amount"));
                result.setDate(getString(resultObject, "date"));
                result.setUtr(getString(resultObject, "utr"));
                model.setResult(result);
            }

            return model;
        }
    }

    /**
     * Missing and JSON null keys both read as false.
     */
    private static boolean getBoolean(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    /**
     * Missing, null or unparsable values give 0 rather than an exception.
     */
    private static int getInt(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) {
            return 0;
        }
        try {
            return element.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Missing or null keys read as an empty string, so callers get no null strings from these
     * models.
     */
    private static String getString(JsonObject jsonObject, String key) {
        JsonElement element = jsonObject.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
