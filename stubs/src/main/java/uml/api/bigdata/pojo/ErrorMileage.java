package uml.api.bigdata.pojo;

import java.io.Serializable;

/**
 * Replacement of the outside API's error-mileage result of a device for one day (yyyyMMdd).
 */
public class ErrorMileage implements Serializable {
    private String did;
    private String time;
    private Double mileage;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }
}
