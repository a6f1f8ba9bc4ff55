package ph.com.ixtero.pojo;

/** An SMS code request: the number and its area code. */
public class AuthCodePoJo {
    private String mobile;
    private String area_code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }
}
