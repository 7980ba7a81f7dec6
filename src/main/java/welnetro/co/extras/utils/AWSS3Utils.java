/*
 * Builds the S3 TransferUtility that media uploads go through. Each call makes a new S3 client
 * with the fixed key pair in the US East 1 region. When the welnetro.server system property is
 * set, the client is redirected to that URL with path-style addressing. The network-loss handler
 * is registered before the utility is built, and both are bound to the application context.
 */
package welnetro.co.extras.utils;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Builds the S3 transfer utility used for media uploads.
 */
public class AWSS3Utils {

    // Placeholders, not real keys.
    private static final String ACCESS_KEY = "placeholder-access-key";
    private static final String SECRET_KEY = "placeholder-secret-key";

    // The app's one server setting, e.g. "http://127.0.0.1:8080".
    private static final String SERVER_PROPERTY = "welnetro.server";

    private AWSS3Utils() {
    }

    /**
     * A TransferUtility on an S3 client. When the server setting is given, the client talks to
     * that URL with path-style access instead of Amazon's hosts.
     */
    public static TransferUtility getTransferUtility(Context context) {
        AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY),
                Region.getRegion(Regions.US_EAST_1));

        // The property is read on every call. A missing, empty or whitespace-only value leaves the
        // client on Amazon's own endpoints.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.trim().isEmpty()) {
            String endpoint = server.trim();
            while (endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            s3Client.setEndpoint(endpoint);
            // Path-style addressing puts the bucket in the URL path (host/welnetro-images/key)
            // instead of the host name, so one host serves every bucket.
            s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }

        // the transfer utility pauses and resumes uploads with the network through this handler
        TransferNetworkLossHandler.getInstance(context.getApplicationContext());
        // The application context is used, so the utility holds no reference to the calling
        // Activity.
        return TransferUtility.builder()
                .context(context.getApplicationContext())
                .s3Client(s3Client)
                .build();
    }
}
