// Stand-in for the JPush protocol classes (not served here): a JSON request for the push server.
package cn.jpush.protocol.common.request;

public class JsonRequest {

    public final long requestId;
    public final String appKey;
    public final String content;

    public JsonRequest(long requestId, String appKey, String content) {
        this.requestId = requestId;
        this.appKey = appKey;
        this.content = content;
    }
}
