// Stand-in for the key service client library's callback (accountinfo.client.request), which is
// not available here. Callers override the methods they need; both are called on the task's thread.
package accountinfo.client.request;

public abstract class AccountInfoCallback {

    /** The app key issued by the key service. */
    public void jishuInfro(String key) {
    }

    /** The access key and secret key for the image API. */
    public void zijieInfro(String ak, String sk) {
    }
}
