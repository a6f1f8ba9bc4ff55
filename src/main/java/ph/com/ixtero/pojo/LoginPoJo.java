package ph.com.ixtero.pojo;

/** A phone login: the number, its area code and the SMS code. */
public class LoginPoJo {
    private String mobile;
    private String code;
    private String area_code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getArea_code() {
        return area_code;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }
}
