package ph.com.burypoint;

import org.json.JSONObject;

/** Builds the tracking points. */
public class BuryPointFactory {

    /** A SensorsData-style event, as ShenCePointUtils.buildShenCePointJson makes it. */
    public static BuryPoint buildShenCePoint(JSONObject event) {
        return new BuryPoint("shence", event);
    }
}
