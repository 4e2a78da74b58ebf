/*
 * Sends one image-processing request per loadHS call to a remote visual API and reports the result
 * through an HSCallBack. loadHS stores its arguments in instance fields; initData then picks the
 * action, version and content type for the chosen display type, hashes the body, fills the
 * credentials, metadata and request-info holders, and builds an HMAC-SHA256 Authorization header
 * from a canonical form of the request. loadWeb builds the matching body and headers and posts
 * them asynchronously with OkHttp. The response handler reads homeDisplayType and hsCallBack again
 * to decide which JSON field to return, and the access and secret keys come from MmkvUtil under
 * "ak" and "sk".
 */
package com.xw.camera.sweettaste.ui.huoshan;

import android.text.TextUtils;
import android.util.Log;

import com.xw.camera.sweettaste.util.MmkvUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HSUtils {

    public static final String TAG = "123:";

    /**
     * Shared holders that initCredentialsData refills on every request and the signing methods
     * read back; the same objects are reused, so each call overwrites the previous values.
     */
    public final Credentials credentials = new Credentials();
    public final MetaData metaData = new MetaData();
    public final HttpRequestInfo httpRequestInfo = new HttpRequestInfo();

    /**
     * URL-encoded copies of the image and template, used only in the string that bodySHA256
     * hashes; loadWeb builds the form body from the raw values.
     */
    public String urlEncodeBase64Img = "";
    public String urlEncodeBase64Template = "";

    /**
     * Operation selector from 1 to 9; setActionAndVersion, bodySHA256, loadWeb and the response
     * handler each branch on it, so a new type needs a branch in all four.
     */
    public int homeDisplayType = 1;
    public String base64Img = "";
    public String base64Template = "";
    /**
     * Digest from Utils.shaEncrypt of the body string; it is sent as X-Content-Sha256 and is also
     * the last line of the canonical request.
     */
    public String bodySHA256 = "";
    public String cartoonType = "";
    /**
     * targetAge is read only for type 4, hairType only for type 8 and cartoonType only for type 1.
     */
    public int targetAge = 5;
    public String hairType = "0";

    /**
     * The action and version defaults match type 1; both go into the request URL and into the
     * canonical query string, and the two must stay identical for the signature to match.
     */
    public String action = "JPCartoon";

    public String version = "2020-08-26";

    public String contentType = "application/x-www-form-urlencoded";

    /**
     * Overwritten by every loadHS call and read again when the response arrives on an OkHttp
     * worker thread, so wait for finish or error before reusing the same instance.
     */
    public HSCallBack hsCallBack = null;
    public String bodyJsonStr = "";

    /**
     * Runs the three signing stages in order (canonical request, string to sign, signature) and
     * formats the header value as "HMAC-SHA256 Credential=<ak>/<scope>,
     * SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=<hex>". It depends on
     * initCredentialsData having run first for the current request.
     */
    private String getAuthorization() {
        String strStringToSign;
        String strSignature;
        String strCanonicalRequest;

        strCanonicalRequest = getCanonicalRequest();
        strStringToSign = getStringToSign(strCanonicalRequest);
        strSignature = getSignature(strStringToSign);
        String strCredentialScope = metaData.getCredentialScope();

        Log.d(TAG, "strCanonicalRequest : " + strCanonicalRequest);
        Log.d(TAG, "strStringToSign : " + strStringToSign);
        Log.d(TAG, "strSignature : " + strSignature);

        return metaData.getAlgorithm() + " " + "Credential=" + MmkvUtil.getString("ak") + "/" + strCredentialScope + ", "
                + "SignedHeaders=" + metaData.getSignedHeaders() + ", " + "Signature=" + strSignature;
    }

    /**
     * Builds the canonical request from six newline-joined parts: method, URI, query string, a
     * header block, the signed header list and the body hash.
     */
    private String getCanonicalRequest() {
        String[] signedHeaders = metaData.getSignedHeaders().split(";");
        StringBuilder broaderHeaders = new StringBuilder();
        Map<String, String> headers = httpRequestInfo.getHeaders();

        // Headers are emitted in signed-header order, which is sorted, and each line ends in '\n';
        // the outer join then adds another newline, so an empty line separates the header block
        // from the signed header list. For type 1 the third part is
        // "Action=JPCartoon&Version=2020-08-26".
        for (String signedHeader : signedHeaders) {
            if (headers.containsKey(signedHeader)) {
                broaderHeaders.append(signedHeader);
                broaderHeaders.append(':');
                broaderHeaders.append(headers.get(signedHeader));
                broaderHeaders.append('\n');
            }
        }

        return TextUtils.join("\n", new String[]{httpRequestInfo.getStrHTTPRequestMethod(),
                httpRequestInfo.getStrCanonicalURI(),
                httpRequestInfo.getStrCanonicalQueryString(),
                broaderHeaders.toString(),
                metaData.getSignedHeaders(),
                headers.get("x-content-sha256")});
    }

    /**
     * Gives "<date>/cn-north-1/cv/request" once initCredentialsData has set the region and
     * service; the date is metaData's, derived from the credentials' timestamp by Utils.toDate.
     */
    private String getCredentialScope(String requestType) {
        return TextUtils.join("/", new String[]{metaData.getDate(), credentials.getRegion(), credentials.getService(), requestType});
    }

    /**
     * Keys are lowercase so they match the names from getSingnHeaders that getCanonicalRequest
     * looks up; the parameter receives the body hash, not the body.
     */
    private Map<String, String> getRequestHeaders(String body) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("content-type", contentType);
        headerMap.put("host", "visual.volcengineapi.com");
        headerMap.put("x-content-sha256", body);
        headerMap.put("x-date", credentials.getDate());
        return headerMap;
    }

    /**
     * The sort fixes the order used in both SignedHeaders and the canonical header block; these
     * four names are already in alphabetical order, so the result is
     * "content-type;host;x-content-sha256;x-date".
     */
    private String getSingnHeaders() {
        ArrayList<String> strList = new ArrayList<>();
        strList.add("content-type");
        strList.add("host");
        strList.add("x-content-sha256");
        strList.add("x-date");
        java.util.Collections.sort(strList);
        return TextUtils.join(";", strList);
    }

    /**
     * Joins the algorithm, the full request timestamp, the credential scope and the digest of the
     * canonical request, one per line.
     */
    private String getStringToSign(String canonicalRequest) {
        return TextUtils.join("\n",
                new String[]{metaData.getAlgorithm(), credentials.getDate(), metaData.getCredentialScope(),
                        Utils.shaEncrypt(canonicalRequest)});
    }

    /**
     * Derives the signing key as HMAC(HMAC(HMAC(HMAC(sk, date), region), service), "request") and
     * returns the HMAC of the string to sign as hex text.
     */
    private String getSignature(String strStringToSign) {
        String strSignature = null;
        byte[] signKey = null;

        // Signing key is derived from the secret key by chained HMACs over date, region, service and "request"
        try {
            byte[] secretBytes = MmkvUtil.getString("sk").getBytes(StandardCharsets.UTF_8);
            signKey = Utils.hmacSHA256(
                    Utils.hmacSHA256(
                            Utils.hmacSHA256(
                                    Utils.hmacSHA256(secretBytes, metaData.getDate()), credentials.getRegion()
                            ), credentials.getService()
                    ), "request"
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failure in either try block is only printed; if this step throws, strSignature stays
        // null and the Authorization header ends in "Signature=null".
        try {
            strSignature = Utils.bytes2Hex(Utils.hmacSHA256(signKey, strStringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strSignature;
    }

    private void imgToBase64() {
        try {
            urlEncodeBase64Img = URLEncoder.encode(base64Img, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void templateToBase64() {
        try {
            urlEncodeBase64Template = URLEncoder.encode(base64Template, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each branch hashes the same field names in the same order that loadWeb adds to the form for
     * that type, so the two branch chains must be changed together. For any type outside 1 to 9,
     * the previous bodySHA256 value is left unchanged.
     */
    private void bodySHA256() {
        if (homeDisplayType == 1) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&cartoon_type=" + cartoonType);
        } else if (homeDisplayType == 2) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img);
        } else if (homeDisplayType == 3) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&do_risk=false");
        } else if (homeDisplayType == 4) {
            bodySHA256 = Utils.shaEncrypt(bodyJsonStr);
        } else if (homeDisplayType == 5) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img);
        } else if (homeDisplayType == 6) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&refine=0&return_foreground_image=1");
        } else if (homeDisplayType == 7) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&template_base64=" + urlEncodeBase64Template + "&action_id=faceswap&version=2.0&do_risk=false");
        } else if (homeDisplayType == 8) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&hair_type=" + hairType + "&do_risk=false");
        } else if (homeDisplayType == 9) {
            bodySHA256 = Utils.shaEncrypt("image_base64=" + urlEncodeBase64Img);
        }
    }

    /**
     * The order matters: setActionAndVersion sets contentType and bodyJsonStr, the encoders run
     * before hashing, the hash feeds the headers in initCredentialsData, and signing needs all of
     * them.
     */
    private void initData() {
        try {
            setActionAndVersion();
            imgToBase64();
            templateToBase64();
            bodySHA256();
            initCredentialsData();
            String authorization = getAuthorization();
            loadWeb(base64Img, base64Template , authorization);
        } catch (Exception e) {
            // Any exception before the request is queued, including one from building it, reaches
            // the callback as error.
            if (null != hsCallBack) {
                hsCallBack.error();
            }
        }
    }

    /**
     * Refreshes the timestamp on every call, so each request is signed with the current time and
     * the X-Date header carries that same value.
     */
    private void initCredentialsData() {
        credentials.setAccessKeyID(MmkvUtil.getString("ak"));
        credentials.setSecretAccessKey(MmkvUtil.getString("sk"));
        credentials.setRegion("cn-north-1");
        credentials.setService("cv");
        String strIotDate = Utils.getCurrentFormatDate();
        credentials.setDate(strIotDate);

        metaData.setAlgorithm("HMAC-SHA256");
        metaData.setSignedHeaders(getSingnHeaders());
        metaData.setDate(Utils.toDate(credentials.getDate()));
        metaData.setCredentialScope(getCredentialScope("request"));

        // Method, URI and query here must match what loadWeb actually sends; the query uses the
        // action and version just chosen by setActionAndVersion.
        httpRequestInfo.setStrHTTPRequestMethod("POST");
        httpRequestInfo.setStrCanonicalURI("/");
        httpRequestInfo.setStrCanonicalQueryString("Action=" + action + "&Version=" + version);
        httpRequestInfo.setHeaders(getRequestHeaders(bodySHA256));
    }

    /**
     * Builds a body that matches the branch hashed in bodySHA256, adds the signed headers with the
     * same values that were signed, and queues the call without blocking.
     */
    private void loadWeb(String img, String template, String authorization) {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody requestBody = null;

        if (homeDisplayType == 1) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            builder.add("cartoon_type", cartoonType);
            requestBody = builder.build();
        } else if (homeDisplayType == 2) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            requestBody = builder.build();
        } else if (homeDisplayType == 3) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            builder.add("do_risk", "false");
            requestBody = builder.build();
        } else if (homeDisplayType == 4) {
            // Type 4 sends the JSON string built in setActionAndVersion as raw bytes; its hash was
            // taken over that same string.
            MediaType mediaType = MediaType.parse("application/json");
            requestBody = RequestBody.create(mediaType, bodyJsonStr.getBytes());

        } else if (homeDisplayType == 5) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            requestBody = builder.build();
        } else if (homeDisplayType == 6) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            builder.add("refine", "0");
            builder.add("return_foreground_image", "1");
            requestBody = builder.build();
        } else if (homeDisplayType == 7) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            builder.add("template_base64", template);
            builder.add("action_id", "faceswap");
            builder.add("version", "2.0");
            builder.add("do_risk", "false");
            requestBody = builder.build();
        } else if (homeDisplayType == 8) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            builder.add("hair_type", hairType);
            builder.add("do_risk", "false");
            requestBody = builder.build();
        } else if (homeDisplayType == 9) {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("image_base64", img);
            requestBody = builder.build();
        }

        // If homeDisplayType is outside 1 to 9, requestBody is still null and OkHttp's post
        // rejects it with an exception that initData turns into an error callback.
        Request.Builder requestBuilder = new Request.Builder();
        // The base URL can be overridden with the "sweettaste.visual" system property; the query
        // appended here has to equal the canonical query string.
        requestBuilder.url(System.getProperty("sweettaste.visual", "https://visual.volcengineapi.com/") + "?Action=" + action + "&Version=" + version);
        requestBuilder.addHeader("Host", "visual.volcengineapi.com");
        requestBuilder.addHeader("User-Agent", "volc-sdk-android/v1.0.0");
        requestBuilder.addHeader("Content-Type", contentType);
        requestBuilder.addHeader("X-Date", credentials.getDate());
        requestBuilder.addHeader("X-Content-Sha256", bodySHA256);
        requestBuilder.addHeader("Authorization", authorization);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();

        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on its worker thread, so finish and error are not delivered
        // on the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != hsCallBack) {
                    hsCallBack.error();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so the same string is parsed here and logged
                    // below.
                    String data = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only a code of "10000" counts as success; a missing code becomes "error"
                        // and leads to the error callback.
                        String code = jsonObject.optString("code", "error");
                        String dataMsg = jsonObject.optString("data", "error");
                        if (code.equals("10000")) {
                            if (null != hsCallBack) {
                                // The "data" value is re-parsed as an object, and the field picked
                                // depends on the type: "image" for 1, 2, 3, 7 and 8, "video" for 5
                                // and 9, "foreground_image" for 6. A missing field passes the
                                // literal "error" to finish rather than calling error.
                                if (homeDisplayType == 1 || homeDisplayType == 2 || homeDisplayType == 3 || homeDisplayType == 7 || homeDisplayType == 8) {
                                    JSONObject jsonObject1 = new JSONObject(dataMsg);
                                    String image = jsonObject1.optString("image", "error");
                                    hsCallBack.finish(image);
                                } else if (homeDisplayType == 4) {
                                    JSONObject jsonObject1 = new JSONObject(dataMsg);
                                    // Type 4 returns only the first entry of the array; a missing
                                    // or empty array is reported as error.
                                    JSONArray ja = jsonObject1.optJSONArray("binary_data_base64");
                                    if (null != ja && ja.length() > 0) {
                                        String base64 = ja.get(0).toString();
                                        hsCallBack.finish(base64);
                                    } else {
                                        hsCallBack.error();
                                    }
                                } else if (homeDisplayType == 5 || homeDisplayType == 9) {
                                    JSONObject jsonObject1 = new JSONObject(dataMsg);
                                    String video = jsonObject1.optString("video", "error");
                                    hsCallBack.finish(video);
                                } else if (homeDisplayType == 6) {
                                    JSONObject jsonObject1 = new JSONObject(dataMsg);
                                    String base64 = jsonObject1.optString("foreground_image", "error");
                                    hsCallBack.finish(base64);
                                }

                            }
                        } else {
                            if (null != hsCallBack) {
                                hsCallBack.error();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON anywhere in the body or in its "data" value is reported
                        // as error.
                        if (null != hsCallBack) {
                            hsCallBack.error();
                        }
                    }
                    Log.e(TAG, "onResponse1: " + data);
                } else {
                    Log.e(TAG, "onResponse2: " + response.toString());
                    if (null != hsCallBack) {
                        hsCallBack.error();
                    }
                }
            }
        });
    }

    /**
     * Types other than 4 send form-encoded bodies; any value outside 1 to 9 keeps the action,
     * version and content type left by the previous call.
     */
    private void setActionAndVersion() {
        if (homeDisplayType == 1) {
            action = "JPCartoon";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 2) {
            action = "ConvertPhoto";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 3) {
            action = "FacePretty";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 4) {
            action = "AllAgeGeneration";
            version = "2022-08-31";
            contentType = "application/json";

            // Type 4 wraps the single image in a one-element array together with req_key and
            // target_age; if building the JSON fails, bodyJsonStr keeps its previous value.
            List<String> binary_data_base64 = new ArrayList<>();
            binary_data_base64.add(base64Img);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("req_key", "all_age_generation");
                jsonObject.put("binary_data_base64", new JSONArray(binary_data_base64));
                jsonObject.put("target_age", targetAge);
                bodyJsonStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (homeDisplayType == 5) {
            action = "ImageAnimation";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 6) {
            action = "HumanSegment";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 7) {
            action = "FaceSwap";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 8) {
            action = "HairStyle";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 9) {
            action = "DollyZoom";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }
    }

    /**
     * Public entry point: copies every argument into fields, then signs and queues the request.
     * The result arrives later through hsCallBack, not as a return value.
     */
    public void loadHS(int homeDisplayType, String img, String template, String type, int targetAge, String hairType, HSCallBack hsCallBack) {
        this.homeDisplayType = homeDisplayType;
        this.base64Img = img;
        this.base64Template = template;
        this.cartoonType = type;
        this.targetAge = targetAge;
        this.hairType = hairType;
        this.hsCallBack = hsCallBack;
        initData();
    }
}
