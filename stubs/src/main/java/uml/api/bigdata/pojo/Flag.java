package uml.api.bigdata.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Replacement of the outside API's daily flag of a device: the day (yyyyMMdd, or the month or null
 * for sums), mileage, work area and work time, and the day's journeys when asked for.
 */
public class Flag implements Serializable {
    private String did;
    private String time;
    private Double mileage;
    private Double workArea;
    private Double workTime;
    private List<Journey> journeys;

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

    public Double getWorkArea() {
        return workArea;
    }

    public void setWorkArea(Double workArea) {
        this.workArea = workArea;
    }

    public Double getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Double workTime) {
        this.workTime = workTime;
    }

    public List<Journey> getJourneys() {
        return journeys;
    }

    public void setJourneys(List<Journey> journeys) {
        this.journeys = journeys;
    }
}
