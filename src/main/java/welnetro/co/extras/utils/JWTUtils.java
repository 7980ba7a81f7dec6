/*
 * Extracts the JSON payload of a JWT by splitting the token on dots and base64url-decoding the
 * middle part. Nothing is verified, so the result only shows what the token claims.
 */
package welnetro.co.extras.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the payload of a JWT without checking its signature.
 */
public class JWTUtils {

    /**
     * Returns the payload (middle part) of the token as JSON text.
     *
     * @throws IllegalArgumentException when the token has no payload part or it is not base64url
     */
    public static String decode(String jwt) {
        if (jwt == null) {
            throw new IllegalArgumentException("token is null");
        }
        // Splits on a literal dot, e.g. "a.b.c" gives "b" as parts[1]. A token with extra parts
        // still returns only the second.
        String[] parts = jwt.trim().split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("token has no payload");
        }
        // The URL-safe alphabet with no padding matches how JWT parts are encoded. Invalid input
        // makes Base64.decode throw IllegalArgumentException.
        byte[] bytes = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
