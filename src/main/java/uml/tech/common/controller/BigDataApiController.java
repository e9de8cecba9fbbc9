/*
 * Exposes POST endpoints under /bigdata/api/{environment}/ that answer device queries (online
 * lists and status, CAN records, alarms, journeys, flags, statistics, error mileage and command
 * logs) by forwarding them to the injected BigDataApi. Every handler follows the same path: it
 * maps the environment path segment to Environment.FARM or Environment.ENERGY, turns a
 * comma-separated dids string into a list where needed, and returns whatever BigDataApi gives back
 * as the response body. Apart from that injected service the controller holds no state, so
 * requests do not depend on each other or on call order. Several read-heavy lookups are wrapped in
 * Spring caches keyed by method name and arguments, and getDeviceStatus builds its answer by
 * calling getLastCan within the same instance.
 */
package uml.tech.common.controller;

import cn.hutool.core.util.StrUtil;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import uml.api.bigdata.BigDataApi;
import uml.api.bigdata.pojo.DeviceOnlineStatus;
import uml.api.bigdata.pojo.Environment;
import uml.api.bigdata.pojo.ErrorMileage;
import uml.api.bigdata.pojo.Flag;
import uml.api.bigdata.pojo.HbasePage;
import uml.api.bigdata.pojo.Journey;

@Controller
@RequestMapping("/bigdata/api")
public class BigDataApiController {
    private static final Logger logger = LoggerFactory.getLogger(BigDataApiController.class);
    @Resource
    BigDataApi bigDataApi;

    /**
     * Returns the ids of devices the service reports as online for the chosen environment; there
     * are no parameters besides the path segment.
     */
    @ApiOperation(value = "在线列表查询")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
    )
    @RequestMapping(value = "/{environment}/getOnlineDeviceList", method = RequestMethod.POST)
    @ResponseBody
    public List<String> getOnlineDeviceList(@PathVariable("environment") String environment) {
        // The routing test is a substring check, not an equality check: the path segment selects
        // FARM whenever it occurs anywhere inside FARM's value, and every other segment, including
        // a misspelt one, falls through to ENERGY. The Swagger allowableValues only documents
        // inputs; nothing here rejects other values. Every handler repeats this exact rule, so any
        // change to it must be made in all of them.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getOnlineDeviceList(Environment.FARM);
        } else {
            return bigDataApi.getOnlineDeviceList(Environment.ENERGY);
        }
    }

    /**
     * Looks up online status for several devices at once; dids is one comma-separated string
     * rather than a repeated parameter.
     */
    @ApiOperation(value = "获取设备在线状态")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "dids", value = "homer123456789012", required = true, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getDeviceOnlineStatus", method = RequestMethod.POST)
    @ResponseBody
    public List<DeviceOnlineStatus> getDeviceOnlineStatus(@PathVariable("environment") String environment, @RequestParam(required = true) String dids) {
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            // String.split drops trailing empty strings but keeps inner ones, and spaces are not
            // trimmed: "d1,d2," becomes [d1, d2], while "d1,,d2" becomes [d1, "", d2].
            // Arrays.asList returns a fixed-size list, so adding to or removing from it throws
            // UnsupportedOperationException.
            return bigDataApi.getDeviceOnlineStatus(Environment.FARM, Arrays.asList(dids.split(",")));
        } else {
            return bigDataApi.getDeviceOnlineStatus(Environment.ENERGY, Arrays.asList(dids.split(",")));
        }
    }

    /**
     * Pages through CAN records for one device. Only did is mandatory; every optional parameter
     * arrives as null when omitted.
     */
    @ApiOperation(value = "can数据查询")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form")
            , @ApiImplicitParam(name = "startTime", value = "开始时间(yyyyMMddHHmmss)", required = false, paramType = "form")
            , @ApiImplicitParam(name = "endTime", value = "结束时间(yyyyMMddHHmmss)", required = false, paramType = "form")
            , @ApiImplicitParam(name = "reverse", value = "是否逆序", required = false, paramType = "form", defaultValue = "false")
            , @ApiImplicitParam(name = "pageSize", value = "pageSize", required = false, paramType = "form")
            , @ApiImplicitParam(name = "showColumns", value = "显示列", required = false, paramType = "form")
            , @ApiImplicitParam(name = "startRowKey", value = "开始rowkey", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getCan", method = RequestMethod.POST)
    @ResponseBody
    public HbasePage getCan(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
            , @RequestParam(required = false) String startTime
            , @RequestParam(required = false) String endTime
            , @RequestParam(required = false) Boolean reverse
            , @RequestParam(required = false) Integer pageSize
            , @RequestParam(required = false) String showColumns
            , @RequestParam(required = false) String startRowKey
    ) {
        // Because @RequestParam here sets no defaultValue, the Swagger default of false for
        // reverse is never applied, and reverse reaches bigDataApi as null unless the client sends
        // it. How null times, page size, columns or start row key are treated is decided by
        // bigDataApi.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getCan(Environment.FARM, did, startTime, endTime, reverse, pageSize, showColumns, startRowKey);
        } else {
            return bigDataApi.getCan(Environment.ENERGY, did, startTime, endTime, reverse, pageSize, showColumns, startRowKey);
        }
    }

    /**
     * Fetches the most recent record a device reported, limited to showColumns when given.
     */
    @ApiOperation(value = "设备最后上报数据")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form")
            , @ApiImplicitParam(name = "showColumns", value = "显示列", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getLastCan", method = RequestMethod.POST)
    @ResponseBody
    public Map getLastCan(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
            , @RequestParam(required = false) String showColumns
    ) {
        Map m = null;
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            m = bigDataApi.getLastCan(Environment.FARM, did, showColumns);
        } else {
            m = bigDataApi.getLastCan(Environment.ENERGY, did, showColumns);
        }
        // A null result is replaced by an empty map, so the client receives an empty JSON object
        // rather than an empty body, and callers in this class, such as getDeviceStatus, always
        // get a map back.
        if (m == null) {
            return new HashMap();
        } else return m;
    }

    /**
     * Pages through alarm records for one device; besides the getCan parameters it takes codeExpr,
     * which is forwarded unchanged.
     */
    @ApiOperation(value = "报警信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "did", value = "homer123456789012", required = true, paramType = "form")
            , @ApiImplicitParam(name = "startTime", value = "开始时间", required = false, paramType = "form")
            , @ApiImplicitParam(name = "endTime", value = "结束时间", required = false, paramType = "form")
            , @ApiImplicitParam(name = "reverse", value = "是否逆序", required = false, paramType = "form", allowableValues = "true,false")
            , @ApiImplicitParam(name = "pageSize", value = "分页大小", required = false, paramType = "form")
            , @ApiImplicitParam(name = "showColumns", value = "显示列", required = false, paramType = "form")
            , @ApiImplicitParam(name = "startRowKey", value = "第一条记录rowkey", required = false, paramType = "form")
            , @ApiImplicitParam(name = "codeExpr", value = "正则", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getAlarm", method = RequestMethod.POST)
    @ResponseBody
    public HbasePage getAlarm(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
            , @RequestParam(required = false) String startTime
            , @RequestParam(required = false) String endTime
            , @RequestParam(required = false) Boolean reverse
            , @RequestParam(required = false) Integer pageSize
            , @RequestParam(required = false) String showColumns
            , @RequestParam(required = false) String startRowKey
            , @RequestParam(required = false) String codeExpr) {
        // The same FARM/ENERGY substring rule as the other handlers applies; all nine arguments
        // pass straight through.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getAlarm(Environment.FARM, did, startTime, endTime, reverse, pageSize, showColumns, startRowKey, codeExpr);
        } else {
            return bigDataApi.getAlarm(Environment.ENERGY, did, startTime, endTime, reverse, pageSize, showColumns, startRowKey, codeExpr);
        }
    }

    /**
     * Cached with sync=true, so for a key not yet in the cache only one thread calls bigDataApi
     * and concurrent callers with the same key wait for that result. The key joins the method name
     * to the arguments; the name prefix keeps entries apart in the cache shared with getTotalCan,
     * getTotalAlarm and the flag lookups, for example getTodayFlag and getLastFlag called with the
     * same dids and returnJourney.
     */
    @ApiOperation(value = "获得设备行程段信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form")
            , @ApiImplicitParam(name = "time", value = "格式(yyyyMMdd)", required = true, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getJourney", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds900", sync = true, key = "#root.methodName+#root.args")
    public List<Journey> getJourney(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
            , @RequestParam(required = true) String time) {
        // The day is passed as given; the documented yyyyMMdd format is not checked here. A cache
        // hit returns the stored list without reaching bigDataApi.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getJourney(Environment.FARM, did, time);
        } else {
            return bigDataApi.getJourney(Environment.ENERGY, did, time);
        }
    }

    /**
     * Returns a record count for one device; both time bounds are optional and are forwarded as
     * null when missing.
     */
    @ApiOperation(value = "can数据")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "did", value = "设备", required = true, paramType = "form")
            , @ApiImplicitParam(name = "startTime", value = "开始时间", required = false, paramType = "form")
            , @ApiImplicitParam(name = "endTime", value = "结束时间", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getTotalCan", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds900", sync = true, key = "#root.methodName+#root.args")
    public Long getTotalCan(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
            , @RequestParam(required = false) String startTime
            , @RequestParam(required = false) String endTime
    ) {
        // Each distinct combination of environment, did and the two bounds is cached under its own
        // key.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getTotalCan(Environment.FARM, did, startTime, endTime);
        } else {
            return bigDataApi.getTotalCan(Environment.ENERGY, did, startTime, endTime);
        }
    }

    /**
     * Returns the number of alarms for one device, optionally filtered by codeExpr and a time
     * range.
     */
    @ApiOperation(value = "报警总数")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "did", value = "设备", required = true, paramType = "form")
            , @ApiImplicitParam(name = "startTime", value = "开始时间", required = false, paramType = "form")
            , @ApiImplicitParam(name = "endTime", value = "结束时间", required = false, paramType = "form")
            , @ApiImplicitParam(name = "codeExpr", value = "正则", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getTotalAlarm", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds900", sync = true, key = "#root.methodName+#root.args")
    public Long getTotalAlarm(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
            , @RequestParam(required = false) String startTime
            , @RequestParam(required = false) String endTime
            , @RequestParam(required = false) String codeExpr
    ) {
        // codeExpr is part of the cache key, so two different expressions for the same device and
        // range are cached as separate entries.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getTotalAlarm(Environment.FARM, did, startTime, endTime, codeExpr);
        } else {
            return bigDataApi.getTotalAlarm(Environment.ENERGY, did, startTime, endTime, codeExpr);
        }
    }

    /**
     * Returns flag records for today for several devices; returnJourney reaches bigDataApi as null
     * when omitted, because the Swagger default is not applied by Spring.
     */
    @ApiOperation(value = "获得今日标志信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "dids", value = "设备", required = true, paramType = "form")
            , @ApiImplicitParam(name = "returnJourney", value = "是否包含行程", defaultValue = "false", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getTodayFlag", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds900", sync = true, key = "#root.methodName+#root.args")
    public List<Flag> getTodayFlag(@PathVariable("environment") String environment
            , @RequestParam(required = true) String dids
            , @RequestParam(required = false) Boolean returnJourney) {
        // The cache key holds the raw dids string, not the split list, so "a,b" and "b,a" are
        // cached as two entries even though they name the same devices.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getTodayFlag(Environment.FARM, Arrays.asList(dids.split(",")), returnJourney);
        } else {
            return bigDataApi.getTodayFlag(Environment.ENERGY, Arrays.asList(dids.split(",")), returnJourney);
        }
    }

    /**
     * Same shape as getTodayFlag but asks bigDataApi for the last flags instead of today's.
     */
    @ApiOperation(value = "获得最后标志信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "dids", value = "设备", required = true, paramType = "form")
            , @ApiImplicitParam(name = "returnJourney", value = "是否包含行程", defaultValue = "false", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getLastFlag", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds900", sync = true, key = "#root.methodName+#root.args")
    public List<Flag> getLastFlag(@PathVariable("environment") String environment
            , @RequestParam(required = true) String dids
            , @RequestParam(required = false) Boolean returnJourney) {
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getLastFlag(Environment.FARM, Arrays.asList(dids.split(",")), returnJourney);
        } else {
            return bigDataApi.getLastFlag(Environment.ENERGY, Arrays.asList(dids.split(",")), returnJourney);
        }
    }

    /**
     * Flags for several devices between two times. Unlike the documentation, the bindings mark
     * startTime and endTime as required, so Spring rejects a request lacking either before this
     * method runs.
     */
    @ApiOperation(value = "获得指定时间段的标志信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "dids", value = "设备", required = true, paramType = "form")
            , @ApiImplicitParam(name = "startTime", value = "开始时间", required = false, paramType = "form")
            , @ApiImplicitParam(name = "endTime", value = "结束时间", required = false, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getFlag", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds900", sync = true, key = "#root.methodName+#root.args")
    public List<Flag> getFlag(@PathVariable("environment") String environment
            , @RequestParam(required = true) String dids
            , @RequestParam(required = true) String startTime
            , @RequestParam(required = true) String endTime) {
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getFlag(Environment.FARM, Arrays.asList(dids.split(",")), startTime, endTime);
        } else {
            return bigDataApi.getFlag(Environment.ENERGY, Arrays.asList(dids.split(",")), startTime, endTime);
        }
    }

    /**
     * Run statistics per device, cached in timeToLiveSeconds3600, the cache shared with the
     * monthly and yearly statistics.
     */
    @ApiOperation(value = "获得设备运行统计信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "dids", value = "设备", required = true, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getStatistics", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds3600", sync = true, key = "#root.methodName+#root.args")
    public List<Flag> getStatistics(@PathVariable("environment") String environment
            , @RequestParam(required = true) String dids
    ) {
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getStatistics(Environment.FARM, Arrays.asList(dids.split(",")));
        } else {
            return bigDataApi.getStatistics(Environment.ENERGY, Arrays.asList(dids.split(",")));
        }
    }

    /**
     * Monthly statistics; month is forwarded unchanged, and the documented yyyyMM format is not
     * checked here.
     */
    @ApiOperation(value = "获得设备月度运行统计信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form")
            , @ApiImplicitParam(name = "month", value = "月(yyyyMM)", required = true, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getMonthStatistics", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds3600", sync = true, key = "#root.methodName+#root.args")
    public List<Flag> getMonthStatistics(@PathVariable("environment") String environment
            , @RequestParam(required = true) String dids
            , @RequestParam(required = true) String month
    ) {
        // The key includes both dids and month, so each month of the same devices is cached
        // separately.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getMonthStatistics(Environment.FARM, Arrays.asList(dids.split(",")), month);
        } else {
            return bigDataApi.getMonthStatistics(Environment.ENERGY, Arrays.asList(dids.split(",")), month);
        }
    }

    /**
     * Yearly statistics; the year is forwarded unchanged, and the nested List<List<Flag>> from
     * bigDataApi is returned as is.
     */
    @ApiOperation(value = "获得设备年度运行统计信息")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form")
            , @ApiImplicitParam(name = "year", value = "月(yyyy)", required = true, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getYearStatistics", method = RequestMethod.POST)
    @ResponseBody
    @Cacheable(cacheNames = "timeToLiveSeconds3600", sync = true, key = "#root.methodName+#root.args")
    public List<List<Flag>> getYearStatistics(@PathVariable("environment") String environment
            , @RequestParam(required = true) String dids
            , @RequestParam(required = true) String year
    ) {
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getYearStatistics(Environment.FARM, Arrays.asList(dids.split(",")), year);
        } else {
            return bigDataApi.getYearStatistics(Environment.ENERGY, Arrays.asList(dids.split(",")), year);
        }
    }

    /**
     * Error-mileage records for several devices at a given time. This endpoint, like the next two,
     * has no cache, so every request reaches bigDataApi.
     */
    @RequestMapping(value = "/{environment}/getErrorMileageByHDFS", method = RequestMethod.POST)
    @ResponseBody
    public List<ErrorMileage> getErrorMileageByHDFS(@PathVariable("environment") String environment
            , @RequestParam(required = true) String dids
            , @RequestParam(required = true) String time
    ) {
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            // The HTTP path says getErrorMileageByHDFS while the service call is getErrorMileage;
            // only the path is visible to clients.
            return bigDataApi.getErrorMileage(Environment.FARM, Arrays.asList(dids.split(",")), time);
        } else {
            return bigDataApi.getErrorMileage(Environment.ENERGY, Arrays.asList(dids.split(",")), time);
        }
    }

    /**
     * Reports a Boolean job status for the given time; no device list is involved.
     */
    @RequestMapping(value = "/{environment}/getErrorMileageJobStatusByHDFS", method = RequestMethod.POST)
    @ResponseBody
    public Boolean getErrorMileageJobStatusByHDFS(@PathVariable("environment") String environment
            , @RequestParam(required = true) String time
    ) {
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getErrorMileageJobStatus(Environment.FARM, time);
        } else {
            return bigDataApi.getErrorMileageJobStatus(Environment.ENERGY, time);
        }
    }

    /**
     * Builds a status summary for one device from its last reported record. The response always
     * carries did and status, and carries datas when a record map is obtained.
     */
    @RequestMapping(value = "/{environment}/getDeviceStatus", method = RequestMethod.POST)
    @ResponseBody
    public Map getDeviceStatus(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
    ) {
        // Calls getLastCan directly on this instance with showColumns null, so column selection is
        // left to bigDataApi, and this call does not pass through Spring's request mapping.
        Map m = getLastCan(environment, did, null);
        Map dataPage = new HashMap();
        dataPage.put("did", did);
        // status starts as false and is switched to true only inside the branch below.
        dataPage.put("status", false);
        // getLastCan substitutes an empty map for a null result, so m is a map here even when the
        // service found no record.
        if (m != null) {
            dataPage.put("status", true);
            ArrayList<Map> l = new ArrayList<>();
            // The cast assumes wheelLockStatus is stored as a String; a value of any other type
            // throws ClassCastException, while a missing key yields null.
            String lock = (String) m.get("wheelLockStatus");
            Map map = new HashMap();
            Map msg = new HashMap();
            // GPSFunction is always sent as an empty string, and lock defaults to empty so both
            // keys are present in every response.
            msg.put("GPSFunction", "");
            msg.put("lock", "");
            // StrUtil.isNotBlank treats null, "" and whitespace-only strings as blank, so in those
            // cases lock stays "".
            if (StrUtil.isNotBlank(lock)) {
                msg.put("lock", lock);
            }
            map.put("msg", msg);
            l.add(map);
            // datas is a list with exactly one element. Example: with wheelLockStatus "1" for
            // device d1 the result is {did: d1, status: true, datas: [{msg: {GPSFunction: "",
            // lock: "1"}}]}; key order is not fixed because plain HashMaps are used.
            dataPage.put("datas", l);
        }
        return dataPage;
    }

    /**
     * Command log entries for one device between two times; all three form parameters are required
     * by the bindings.
     */
    @ApiOperation(value = "指令日志查询")
    @ApiImplicitParams({@ApiImplicitParam(name = "environment", value = "设备类型(农机，新能源)", required = true, paramType = "path", allowableValues = "farm,xny")
            , @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form")
            , @ApiImplicitParam(name = "startTime", value = "yyyyMMddHHmmss", required = true, paramType = "form")
            , @ApiImplicitParam(name = "endTime", value = "yyyyMMddHHmmss", required = true, paramType = "form")}
    )
    @RequestMapping(value = "/{environment}/getCommandLog", method = RequestMethod.POST)
    @ResponseBody
    public List getCommandLog(@PathVariable("environment") String environment
            , @RequestParam(required = true) String did
            , @RequestParam(required = true) String startTime
            , @RequestParam(required = true) String endTime) {
        // The raw List from bigDataApi is returned unchanged; nothing checks the documented
        // yyyyMMddHHmmss format here.
        if (Environment.FARM.getValue().indexOf(environment) > -1) {
            return bigDataApi.getCommandLog(Environment.FARM, did, startTime, endTime);
        } else {
            return bigDataApi.getCommandLog(Environment.ENERGY, did, startTime, endTime);
        }
    }
}
