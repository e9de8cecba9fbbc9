package uml.api.bigdata;

import java.util.List;
import java.util.Map;

import uml.api.bigdata.pojo.DeviceOnlineStatus;
import uml.api.bigdata.pojo.Environment;
import uml.api.bigdata.pojo.ErrorMileage;
import uml.api.bigdata.pojo.Flag;
import uml.api.bigdata.pojo.HbasePage;
import uml.api.bigdata.pojo.Journey;

/**
 * Replacement of the outside big-data API (a remote store of what the terminals report), with the
 * methods that BigDataApiController calls. Times are yyyyMMddHHmmss, days yyyyMMdd.
 */
public interface BigDataApi {

    List<String> getOnlineDeviceList(Environment environment);

    List<DeviceOnlineStatus> getDeviceOnlineStatus(Environment environment, List<String> dids);

    HbasePage getCan(Environment environment, String did, String startTime, String endTime, Boolean reverse,
                     Integer pageSize, String showColumns, String startRowKey);

    Map getLastCan(Environment environment, String did, String showColumns);

    HbasePage getAlarm(Environment environment, String did, String startTime, String endTime, Boolean reverse,
                       Integer pageSize, String showColumns, String startRowKey, String codeExpr);

    List<Journey> getJourney(Environment environment, String did, String time);

    Long getTotalCan(Environment environment, String did, String startTime, String endTime);

    Long getTotalAlarm(Environment environment, String did, String startTime, String endTime, String codeExpr);

    List<Flag> getTodayFlag(Environment environment, List<String> dids, Boolean returnJourney);

    List<Flag> getLastFlag(Environment environment, List<String> dids, Boolean returnJourney);

    List<Flag> getFlag(Environment environment, List<String> dids, String startTime, String endTime);

    List<Flag> getStatistics(Environment environment, List<String> dids);

    List<Flag> getMonthStatistics(Environment environment, List<String> dids, String month);

    List<List<Flag>> getYearStatistics(Environment environment, List<String> dids, String year);

    List<ErrorMileage> getErrorMileage(Environment environment, List<String> dids, String time);

    Boolean getErrorMileageJobStatus(Environment environment, String time);

    List getCommandLog(Environment environment, String did, String startTime, String endTime);
}
