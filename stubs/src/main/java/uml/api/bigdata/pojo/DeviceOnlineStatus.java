package uml.api.bigdata.pojo;

import java.io.Serializable;

/**
 * Replacement of the outside API's online status of a device, with the time of its newest CAN row
 * (null when none).
 */
public class DeviceOnlineStatus implements Serializable {
    private String did;
    private Boolean online;
    private String lastTime;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
