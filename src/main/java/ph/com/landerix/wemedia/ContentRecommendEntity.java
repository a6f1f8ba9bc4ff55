package ph.com.landerix.wemedia;

/** One ad source of the recommendations' mediation list: the same data as any mediation source. */
public class ContentRecommendEntity extends InfoFlowEntity {
}
