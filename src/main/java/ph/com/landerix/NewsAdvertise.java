package ph.com.landerix;

/** The ad of a story's detail; the detail answers carry none, so it stays empty. */
public class NewsAdvertise extends BaseEntity {
}
