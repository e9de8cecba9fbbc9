package uml.api.bigdata.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import uml.api.bigdata.BigDataApi;
import uml.api.bigdata.pojo.CmdEnvironment;
import uml.api.bigdata.pojo.DeviceOnlineStatus;
import uml.api.bigdata.pojo.Environment;
import uml.api.bigdata.pojo.ErrorMileage;
import uml.api.bigdata.pojo.Flag;
import uml.api.bigdata.pojo.HbasePage;
import uml.api.bigdata.pojo.Journey;

/**
 * Stand-in for the remote big-data server behind BigDataApi: answers from device data held in
 * memory, per environment value (farm, xny): the online dids and the can, alarm, journey, flag and
 * errorMileage records. A row's key is did_time. The command log is the one the command stand-in
 * records; 农机 commands belong to FARM, the others to ENERGY.
 */
public class BigDataApiStandIn implements BigDataApi {
    private static final int DEFAULT_PAGE_SIZE = 10;
    private final JSONObject data;
    private final CommandApiStandIn commandApi;

    public BigDataApiStandIn(JSONObject data, CommandApiStandIn commandApi) {
        this.data = data;
        this.commandApi = commandApi;
    }

    @Override
    public List<String> getOnlineDeviceList(Environment environment) {
        JSONArray online = environmentData(environment).getJSONArray("online");
        return online == null ? new ArrayList<>() : online.toJavaList(String.class);
    }

    @Override
    public List<DeviceOnlineStatus> getDeviceOnlineStatus(Environment environment, List<String> dids) {
        List<String> online = getOnlineDeviceList(environment);
        List<DeviceOnlineStatus> statuses = new ArrayList<>();
        for (String did : dids) {
            DeviceOnlineStatus status = new DeviceOnlineStatus();
            status.setDid(did);
            status.setOnline(online.contains(did));
            Map last = getLastCan(environment, did, "time");
            status.setLastTime(last == null ? null : (String) last.get("time"));
            statuses.add(status);
        }
        return statuses;
    }

    @Override
    public HbasePage getCan(Environment environment, String did, String startTime, String endTime, Boolean reverse,
                            Integer pageSize, String showColumns, String startRowKey) {
        return page(rows(environment, "can", did, startTime, endTime, null), reverse, pageSize, showColumns, startRowKey);
    }

    @Override
    public Map getLastCan(Environment environment, String did, String showColumns) {
        List<JSONObject> can = rows(environment, "can", did, null, null, null);
        return can.isEmpty() ? null : columns(can.get(can.size() - 1), showColumns);
    }

    @Override
    public HbasePage getAlarm(Environment environment, String did, String startTime, String endTime, Boolean reverse,
                              Integer pageSize, String showColumns, String startRowKey, String codeExpr) {
        return page(rows(environment, "alarm", did, startTime, endTime, codeExpr), reverse, pageSize, showColumns,
                startRowKey);
    }

    @Override
    public List<Journey> getJourney(Environment environment, String did, String time) {
        return records(environment, "journey").stream()
                .filter(r -> did.equals(r.getString("did")) && r.getString("startTime").startsWith(time))
                .map(r -> r.toJavaObject(Journey.class)).collect(Collectors.toList());
    }

    @Override
    public Long getTotalCan(Environment environment, String did, String startTime, String endTime) {
        return (long) rows(environment, "can", did, startTime, endTime, null).size();
    }

    @Override
    public Long getTotalAlarm(Environment environment, String did, String startTime, String endTime, String codeExpr) {
        return (long) rows(environment, "alarm", did, startTime, endTime, codeExpr).size();
    }

    @Override
    public List<Flag> getTodayFlag(Environment environment, List<String> dids, Boolean returnJourney) {
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        List<Flag> result = new ArrayList<>();
        for (String did : dids) {
            flags(environment, did).stream().filter(f -> today.equals(f.getTime()))
                    .forEach(f -> result.add(withJourneys(environment, f, returnJourney)));
        }
        return result;
    }

    @Override
    public List<Flag> getLastFlag(Environment environment, List<String> dids, Boolean returnJourney) {
        List<Flag> result = new ArrayList<>();
        for (String did : dids) {
            List<Flag> flags = flags(environment, did);
            if (!flags.isEmpty()) {
                result.add(withJourneys(environment, flags.get(flags.size() - 1), returnJourney));
            }
        }
        return result;
    }

    @Override
    public List<Flag> getFlag(Environment environment, List<String> dids, String startTime, String endTime) {
        List<Flag> result = new ArrayList<>();
        for (String did : dids) {
            flags(environment, did).stream().filter(f -> within(f.getTime(), day(startTime), day(endTime)))
                    .forEach(result::add);
        }
        return result;
    }

    @Override
    public List<Flag> getStatistics(Environment environment, List<String> dids) {
        return dids.stream().map(did -> sum(environment, did, null)).collect(Collectors.toList());
    }

    @Override
    public List<Flag> getMonthStatistics(Environment environment, List<String> dids, String month) {
        return dids.stream().map(did -> sum(environment, did, month)).collect(Collectors.toList());
    }

    @Override
    public List<List<Flag>> getYearStatistics(Environment environment, List<String> dids, String year) {
        List<List<Flag>> result = new ArrayList<>();
        for (String did : dids) {
            List<Flag> months = new ArrayList<>();
            for (int month = 1; month <= 12; month++) {
                months.add(sum(environment, did, year + String.format("%02d", month)));
            }
            result.add(months);
        }
        return result;
    }

    @Override
    public List<ErrorMileage> getErrorMileage(Environment environment, List<String> dids, String time) {
        return records(environment, "errorMileage").stream()
                .filter(r -> dids.contains(r.getString("did")) && time.equals(r.getString("time")))
                .map(r -> r.toJavaObject(ErrorMileage.class)).collect(Collectors.toList());
    }

    @Override
    public Boolean getErrorMileageJobStatus(Environment environment, String time) {
        return records(environment, "errorMileage").stream().anyMatch(r -> time.equals(r.getString("time")));
    }

    @Override
    public List getCommandLog(Environment environment, String did, String startTime, String endTime) {
        return commandApi.getLog().stream()
                .filter(e -> did.equals(e.get("did")) && within((String) e.get("time"), startTime, endTime))
                .filter(e -> environment == (CmdEnvironment.农机 == e.get("environment") ? Environment.FARM
                        : Environment.ENERGY))
                .collect(Collectors.toList());
    }

    private JSONObject environmentData(Environment environment) {
        JSONObject environmentData = data.getJSONObject(environment.getValue());
        return environmentData == null ? new JSONObject() : environmentData;
    }

    private List<JSONObject> records(Environment environment, String kind) {
        JSONArray records = environmentData(environment).getJSONArray(kind);
        return records == null ? new ArrayList<>() : records.toJavaList(JSONObject.class);
    }

    /**
     * The device's rows of one kind within startTime..endTime, whose code matches codeExpr when
     * given, oldest first.
     */
    private List<JSONObject> rows(Environment environment, String kind, String did, String startTime, String endTime,
                                  String codeExpr) {
        return records(environment, kind).stream()
                .filter(r -> did.equals(r.getString("did")) && within(r.getString("time"), startTime, endTime))
                .filter(r -> isEmpty(codeExpr) || String.valueOf(r.get("code")).matches(codeExpr))
                .sorted(Comparator.comparing((JSONObject r) -> r.getString("time"))).collect(Collectors.toList());
    }

    private HbasePage page(List<JSONObject> rows, Boolean reverse, Integer pageSize, String showColumns,
                           String startRowKey) {
        boolean newestFirst = Boolean.TRUE.equals(reverse);
        if (newestFirst) {
            Collections.reverse(rows);
        }
        int size = pageSize == null ? DEFAULT_PAGE_SIZE : pageSize;
        HbasePage page = new HbasePage();
        page.setDatas(new ArrayList<>());
        for (JSONObject row : rows) {
            String rowKey = row.getString("did") + "_" + row.getString("time");
            int order = isEmpty(startRowKey) ? 0 : rowKey.compareTo(startRowKey);
            if (newestFirst ? order > 0 : order < 0) {
                continue;
            }
            if (page.getDatas().size() == size) {
                page.setNextRowKey(rowKey);
                break;
            }
            page.getDatas().add(columns(row, showColumns));
        }
        return page;
    }

    private static Map<String, Object> columns(JSONObject row, String showColumns) {
        if (isEmpty(showColumns)) {
            return new HashMap<>(row);
        }
        Map<String, Object> columns = new HashMap<>();
        for (String column : showColumns.split(",")) {
            if (row.containsKey(column)) {
                columns.put(column, row.get(column));
            }
        }
        return columns;
    }

    private List<Flag> flags(Environment environment, String did) {
        return records(environment, "flag").stream().filter(r -> did.equals(r.getString("did")))
                .map(r -> r.toJavaObject(Flag.class)).sorted(Comparator.comparing(Flag::getTime))
                .collect(Collectors.toList());
    }

    private Flag withJourneys(Environment environment, Flag flag, Boolean returnJourney) {
        if (Boolean.TRUE.equals(returnJourney)) {
            flag.setJourneys(getJourney(environment, flag.getDid(), flag.getTime()));
        }
        return flag;
    }

    /**
     * The device's mileage, work area and work time summed over its flags whose day starts with
     * period, or over all its flags when period is null.
     */
    private Flag sum(Environment environment, String did, String period) {
        Flag sum = new Flag();
        sum.setDid(did);
        sum.setTime(period);
        sum.setMileage(0d);
        sum.setWorkArea(0d);
        sum.setWorkTime(0d);
        for (Flag flag : flags(environment, did)) {
            if (period == null || flag.getTime().startsWith(period)) {
                sum.setMileage(sum.getMileage() + valueOf(flag.getMileage()));
                sum.setWorkArea(sum.getWorkArea() + valueOf(flag.getWorkArea()));
                sum.setWorkTime(sum.getWorkTime() + valueOf(flag.getWorkTime()));
            }
        }
        return sum;
    }

    private static double valueOf(Double value) {
        return value == null ? 0 : value;
    }

    private static String day(String time) {
        return time == null || time.length() <= 8 ? time : time.substring(0, 8);
    }

    private static boolean within(String time, String startTime, String endTime) {
        return (isEmpty(startTime) || time.compareTo(startTime) >= 0) && (isEmpty(endTime) || time.compareTo(endTime) <= 0);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
