/*
 * Reads the endpoint from the local config table on every call and normalises it. It keeps one
 * Retrofit instance, rebuilding it only when the resulting base URL changes.
 */
package network;

import android.content.Context;

import com.cyvitra.pro.app.AppConfig;

import app.data.DatabaseHelper;
import androidx.core.content.ContextCompat;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// One Retrofit client for the app's server; base URL from config app_endpoint, else AppConfig.
public class ServiceLocator {
    private static Retrofit retrofit;
    private static String currentUrl;

    public static synchronized Retrofit getClient(Context context) {
        DatabaseHelper database = new DatabaseHelper(context.getApplicationContext());
        String endpoint;
        try {
            endpoint = database.getConfig().get(DatabaseHelper.ENDPOINT_KEY);
        } finally {
            database.close();
        }
        // A null or blank stored value falls back to the default. Otherwise the trimmed value is
        // used.
        String baseUrl = endpoint != null && !endpoint.trim().isEmpty() ? endpoint.trim() : AppConfig.DEFAULT_ENDPOINT;
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        if (retrofit == null || !baseUrl.equals(currentUrl)) {
            // Callbacks are delivered on the main thread through its executor.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(ContextCompat.getMainExecutor(context.getApplicationContext()))
                    .build();
            currentUrl = baseUrl;
        }
        return retrofit;
    }
}
