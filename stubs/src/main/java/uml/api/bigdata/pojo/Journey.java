package uml.api.bigdata.pojo;

import java.io.Serializable;

/**
 * Replacement of the outside API's journey of a device: start and end time (yyyyMMddHHmmss) and
 * the mileage driven.
 */
public class Journey implements Serializable {
    private String did;
    private String startTime;
    private String endTime;
    private Double mileage;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }
}
