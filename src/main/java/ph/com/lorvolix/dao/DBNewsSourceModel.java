package ph.com.lorvolix.dao;

/** A row of Table_SN_News_SourceModel: the source a cached news item came from. */
public class DBNewsSourceModel {

    private Long id;
    private String name;

    public DBNewsSourceModel(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
