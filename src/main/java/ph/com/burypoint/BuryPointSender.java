package ph.com.burypoint;

/** Hands tracking points to the BuryPointManager, which uploads them. */
public class BuryPointSender {
    private static final BuryPointSender INSTANCE = new BuryPointSender();

    public static BuryPointSender get() {
        return INSTANCE;
    }

    public void sendBuryPoint(BuryPoint point) {
        if (point != null) {
            BuryPointManager.getInstance().add(point);
        }
    }
}
