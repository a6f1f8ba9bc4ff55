package ph.com.burypoint;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the tracking points. */
public class BuryPointFactory {

    /** A SensorsData-style event, as ShenCePointUtils.buildShenCePointJson makes it. */
    public static BuryPoint buildShenCePoint(JSONObject event) {
        return new BuryPoint("shence", event);
    }

    /** A comment sent on a story: its nid, the story's trace id and the text. */
    public static BuryPoint buildComment(String nid, String traceId, String content) {
        JSONObject comment = new JSONObject();
        try {
            comment.put("nid", nid);
            comment.put("trace_id", traceId);
            comment.put("content", content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new BuryPoint("comment", comment);
    }
}
