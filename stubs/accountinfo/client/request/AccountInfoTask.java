// Stand-in for the key service client library's request task (accountinfo.client.request), which
// is not available here. It asks the stand-in server (stubs/standin/server) for keys:
// GET <base>account/keys?appKey=..&appSource=.., base from the system property "sweettaste.server".
// On success it calls jishuInfro(appkey) then zijieInfro(ak, sk); on any failure it only logs.
package accountinfo.client.request;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AccountInfoTask implements Runnable {

    private static final String TAG = "AccountInfoTask";

    private final boolean debug;
    private final String appKey;
    private final String appSource;
    private final AccountInfoCallback callback;

    public AccountInfoTask(boolean debug, String appKey, String appSource, AccountInfoCallback callback) {
        this.debug = debug;
        this.appKey = appKey;
        this.appSource = appSource;
        this.callback = callback;
    }

    @Override
    public void run() {
        String appkey;
        String ak;
        String sk;
        try {
            String base = System.getProperty("sweettaste.server", "http://127.0.0.1:18080/");
            URL url = new URL(base + "account/keys?appKey=" + URLEncoder.encode(appKey, "UTF-8")
                    + "&appSource=" + URLEncoder.encode(appSource, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
            if (debug) {
                Log.d(TAG, body);
            }
            JSONObject json = new JSONObject(body);
            if (json.optInt("code") != 200) {
                Log.e(TAG, "key service refused: " + body);
                return;
            }
            JSONObject data = json.getJSONObject("data");
            appkey = data.getString("appkey");
            ak = data.getString("ak");
            sk = data.getString("sk");
        } catch (Exception e) {
            Log.e(TAG, "key request failed", e);
            return;
        }
        callback.jishuInfro(appkey);
        callback.zijieInfro(ak, sk);
    }
}
