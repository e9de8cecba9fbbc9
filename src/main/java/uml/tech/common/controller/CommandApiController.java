/*
 * Exposes POST endpoints under /command/api/{environment}/ that turn form fields into device
 * command descriptors and pass them to the injected CommandApi. The String that CommandApi returns
 * becomes the response. Most handlers follow one path: test each optional field for presence,
 * collect the matching QueryParamsEnum, SetParamsEnum or TerminalControlEnum entries in a list or
 * map, reject an empty collection with a message string, default the retention value, log, and
 * pick a CmdEnvironment from the path segment. Device numbers arrive comma-separated and are split
 * into a List before most calls. Handlers share only the logger, the CommandApi reference and one
 * constant, and keep no state between requests.
 */
package uml.tech.common.controller;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

import uml.api.bigdata.CommandApi;
import uml.api.bigdata.pojo.CmdEnvironment;
import uml.api.bigdata.pojo.QueryParamsEnum;
import uml.api.bigdata.pojo.SetParamsEnum;
import uml.api.bigdata.pojo.TerminalControlEnum;

@RestController
@RequestMapping("/command/api")
public class CommandApiController {
    /**
     * All handlers use it for info-level traces of the device list and the command payload. logFtp
     * and taskMessage remove their sensitive entries from a copy of the map before logging, so the
     * map actually sent is left intact.
     */
    private static final Logger logger = LoggerFactory.getLogger(CommandApiController.class);
    @Resource
    CommandApi commandApi;
    // 设备不在线时指令默认保存时间
    private static final int INIT_EXPIRE = 120;


    /**
     * Builds a parameter query. A non-empty form field only signals that its QueryParamsEnum item
     * should be read from the devices; the field's text is never inspected. carWindowControl=1 and
     * carWindowControl=x therefore produce the same request. The list keeps the order of the
     * if-blocks below, not the order of the form fields. Each item can appear at most once,
     * because each field is tested once and maps to its own constant.
     */
    @ApiOperation("参数查询指令")
    @ApiImplicitParams({
            // allowableValues only shapes the Swagger documentation. The handler accepts any path
            // segment: farm, fb and fb4 get their own environments, and everything else, gb
            // included, ends up in the final CmdEnvironment.新能源国标 branch.
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，非标2轮，非标4轮，国标)", required = true, paramType = "path", allowableValues = "farm,fb,fb4,gb"),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalLocalStorageInterval", value = "车载终端本地存储时间周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "normalReportInterval", value = "正常时信息上报时间周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "alarmReportInterval", value = "出现报警时信息上报时间周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "gwDomainNameLength", value = "远程服务与管理平台网关域名长度", required = false, paramType = "form"),
            @ApiImplicitParam(name = "gwDomainName", value = "远程服务与管理平台网关域名", required = false, paramType = "form"),
            @ApiImplicitParam(name = "gwPort", value = "远程服务与管理平台网关端口", required = false, paramType = "form"),
            @ApiImplicitParam(name = "cmdHardwareVersion", value = "硬件版本", required = false, paramType = "form"),
            @ApiImplicitParam(name = "firmwareVersion", value = "固件版本", required = false, paramType = "form"),
            @ApiImplicitParam(name = "heartbeatInterval", value = "车载终端心跳发送周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalResponseOvertime", value = "终端应答超时时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformResponseOvertime", value = "平台应答超时时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "nextLoginTime", value = "连续三次登入失败后到下一次登入的间隔时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformDomainNameLength", value = "公共平台域名长度", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformDomainName", value = "公共平台域名", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformPort", value = "公共平台端口", required = false, paramType = "form"),
            @ApiImplicitParam(name = "samplingMonitoring", value = "是否处于抽样监测中", required = false, paramType = "form"),
            @ApiImplicitParam(name = "VIN", value = "车辆vin", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalId", value = "终端id", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalWorkTime", value = "终端工作时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalSleepTime", value = "终端休眠时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalSleepStatus", value = "终端休眠使能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "isLock", value = "锁车解锁状态", required = false, paramType = "form"),
            @ApiImplicitParam(name = "onlyTypeOfIdentificationDataReport", value = "数据上报唯一标识类型", required = false, paramType = "form"),
            @ApiImplicitParam(name = "battCode", value = "电池编码", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorCode", value = "电机编码", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initBattCode", value = "擦除 EEPROM", required = false, paramType = "form"),
            @ApiImplicitParam(name = "softwareVersion", value = "终端设备程序版本号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "reportTimeCycle", value = "终端数据上报间隔", required = false, paramType = "form"),
            @ApiImplicitParam(name = "deviceSysTime", value = "终端系统时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "getRealTimeMsg", value = "读取终端实时点位信息", required = false, paramType = "form"),
            @ApiImplicitParam(name = "getAllMsg", value = "读取终端所有信息", required = false, paramType = "form"),
            @ApiImplicitParam(name = "lockEnable", value = "锁车使能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "chargeTimes", value = "充电次数", required = false, paramType = "form"),
            @ApiImplicitParam(name = "remindType", value = "提醒类别", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorControllerCode", value = "电机控制器编码", required = false, paramType = "form"),
            @ApiImplicitParam(name = "batteryModel", value = "电池型号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorModel", value = "电机型号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorControllModel", value = "电机控制器型号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "lockRemind", value = "锁车提醒", required = false, paramType = "form"),
            @ApiImplicitParam(name = "airRemoteControllFunc", value = "空调远程控制功能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "searchFunc", value = "寻车功能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "carWindowFunc", value = "车窗远程控制功能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "followMeHomeFunc", value = "伴我回家功能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "doorControl", value = "车门_后背箱门状态", required = false, paramType = "form"),
            @ApiImplicitParam(name = "chargeControl", value = "充电控制", required = false, paramType = "form"),
            @ApiImplicitParam(name = "smallBatteryChargeControl", value = "小电瓶远程充电状态控制", required = false, paramType = "form"),
            @ApiImplicitParam(name = "airStatus", value = "空调状态", required = false, paramType = "form"),
            @ApiImplicitParam(name = "searchVehicle", value = "寻车状态", required = false, paramType = "form"),
            @ApiImplicitParam(name = "carWindowControl", value = "车窗状态", required = false, paramType = "form"),
            @ApiImplicitParam(name = "setWidth", value = "设置宽幅_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "clearMileage", value = "清除里程_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "clearArea", value = "清除亩数_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initArea", value = "初始化累计亩数_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initMileage", value = "初始化累计里程_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initWidth", value = "初始化宽幅_农机", required = false, paramType = "form"),

            @ApiImplicitParam(name = "expire", value = "设备不在线时指令保存时间_农机", required = false, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/queryParam", method = RequestMethod.POST)
    @ResponseBody
    public String queryParam(@PathVariable(value = "environment") String environment,
                             @RequestParam(required = true) String dids,
                             @RequestParam(required = false) String operUser,
                             @RequestParam(required = false) String operEnvironment,
                             @RequestParam(required = false) String terminalLocalStorageInterval,
                             @RequestParam(required = false) String normalReportInterval,
                             @RequestParam(required = false) String alarmReportInterval,
                             @RequestParam(required = false) String gwDomainNameLength,
                             @RequestParam(required = false) String gwDomainName,
                             @RequestParam(required = false) String gwPort,
                             @RequestParam(required = false) String cmdHardwareVersion,
                             @RequestParam(required = false) String firmwareVersion,
                             @RequestParam(required = false) String heartbeatInterval,
                             @RequestParam(required = false) String terminalResponseOvertime,
                             @RequestParam(required = false) String platformResponseOvertime,
                             @RequestParam(required = false) String nextLoginTime,
                             @RequestParam(required = false) String platformDomainNameLength,
                             @RequestParam(required = false) String platformDomainName,
                             @RequestParam(required = false) String platformPort,
                             @RequestParam(required = false) String samplingMonitoring,
                             @RequestParam(required = false) String VIN,
                             @RequestParam(required = false) String terminalId,
                             @RequestParam(required = false) String terminalWorkTime,
                             @RequestParam(required = false) String terminalSleepTime,
                             @RequestParam(required = false) String terminalSleepStatus,
                             @RequestParam(required = false) String isLock,
                             @RequestParam(required = false) String onlyTypeOfIdentificationDataReport,
                             @RequestParam(required = false) String battCode,
                             @RequestParam(required = false) String motorCode,
                             @RequestParam(required = false) String initBattCode,
                             @RequestParam(required = false) String softwareVersion,
                             @RequestParam(required = false) String reportTimeCycle,
                             @RequestParam(required = false) String deviceSysTime,
                             @RequestParam(required = false) String getRealTimeMsg,
                             @RequestParam(required = false) String getAllMsg,
                             @RequestParam(required = false) String lockEnable,
                             @RequestParam(required = false) String chargeTimes,
                             @RequestParam(required = false) String remindType,
                             @RequestParam(required = false) String motorControllerCode,
                             @RequestParam(required = false) String batteryModel,
                             @RequestParam(required = false) String motorModel,
                             @RequestParam(required = false) String motorControllModel,
                             @RequestParam(required = false) String lockRemind,

                             @RequestParam(required = false) String airRemoteControllFunc,
                             @RequestParam(required = false) String searchFunc,
                             @RequestParam(required = false) String carWindowFunc,
                             @RequestParam(required = false) String followMeHomeFunc,
                             @RequestParam(required = false) String doorControl,
                             @RequestParam(required = false) String chargeControl,
                             @RequestParam(required = false) String smallBatteryChargeControl,

                             @RequestParam(required = false) String airStatus,
                             @RequestParam(required = false) String searchVehicle,
                             @RequestParam(required = false) String carWindowControl,

                             @RequestParam(required = false) String setWidth,
                             @RequestParam(required = false) String clearMileage,
                             @RequestParam(required = false) String clearArea,
                             @RequestParam(required = false) String initArea,
                             @RequestParam(required = false) String initMileage,
                             @RequestParam(required = false) String initWidth,
                             @RequestParam(required = false) Integer expire
    ) {
        // StringUtils.isNotEmpty treats null and "" as absent but counts whitespace as present. A
        // field sent as a single space still adds its item to this list.
        List<QueryParamsEnum> list = new ArrayList<>();
        // These vehicle-function checks run first, so their items lead the list. For example, a
        // form with carWindowControl and VIN yields [车窗状态查询, 车辆vin], in that order.
        if (StringUtils.isNotEmpty(carWindowControl)) {
            list.add(QueryParamsEnum.车窗状态查询);
        }
        if (StringUtils.isNotEmpty(searchVehicle)) {
            list.add(QueryParamsEnum.寻车状态查询);
        }
        if (StringUtils.isNotEmpty(airStatus)) {
            list.add(QueryParamsEnum.空调状态查询);
        }

        if (StringUtils.isNotEmpty(smallBatteryChargeControl)) {
            list.add(QueryParamsEnum.小电瓶远程充电状态控制);
        }
        if (StringUtils.isNotEmpty(chargeControl)) {
            list.add(QueryParamsEnum.充电控制);
        }
        if (StringUtils.isNotEmpty(doorControl)) {
            list.add(QueryParamsEnum.车门_后背箱门状态查询);
        }
        if (StringUtils.isNotEmpty(followMeHomeFunc)) {
            list.add(QueryParamsEnum.伴我回家功能);
        }
        if (StringUtils.isNotEmpty(carWindowFunc)) {
            list.add(QueryParamsEnum.车窗远程控制功能);
        }
        if (StringUtils.isNotEmpty(searchFunc)) {
            list.add(QueryParamsEnum.寻车功能);
        }
        if (StringUtils.isNotEmpty(airRemoteControllFunc)) {
            list.add(QueryParamsEnum.空调远程控制功能);
        }
        if (StringUtils.isNotEmpty(motorControllModel)) {
            list.add(QueryParamsEnum.电机控制器型号);
        }
        if (StringUtils.isNotEmpty(motorModel)) {
            list.add(QueryParamsEnum.电机型号);
        }
        if (StringUtils.isNotEmpty(motorControllerCode)) {
            list.add(QueryParamsEnum.电机控制器编码);
        }
        if (StringUtils.isNotEmpty(remindType)) {
            list.add(QueryParamsEnum.提醒类别);
        }
        if (StringUtils.isNotEmpty(chargeTimes)) {
            list.add(QueryParamsEnum.充电次数);
        }
        if (StringUtils.isNotEmpty(lockEnable)) {
            list.add(QueryParamsEnum.锁车使能);
        }
        if (StringUtils.isNotEmpty(batteryModel)) {
            list.add(QueryParamsEnum.电池型号);
        }
        if (StringUtils.isNotEmpty(lockRemind)) {
            list.add(QueryParamsEnum.锁车提醒);
        }
        // 农机
        if (StringUtils.isNotEmpty(initWidth)) {
            // The farm-machine block is not tied to the path segment. A farm field sent to fb or
            // gb still adds its item, and the choice of environment happens only at the end.
            list.add(QueryParamsEnum.初始化宽幅);
        }
        if (StringUtils.isNotEmpty(initMileage)) {
            list.add(QueryParamsEnum.初始化累计里程);
        }
        if (StringUtils.isNotEmpty(initArea)) {
            list.add(QueryParamsEnum.初始化累计亩数);
        }
        if (StringUtils.isNotEmpty(clearArea)) {
            list.add(QueryParamsEnum.清除亩数);
        }
        if (StringUtils.isNotEmpty(clearMileage)) {
            list.add(QueryParamsEnum.清除里程);
        }
        if (StringUtils.isNotEmpty(setWidth)) {
            list.add(QueryParamsEnum.设置宽幅);
        }


        // The general terminal parameters are checked after the farm block, so they follow any
        // farm items. A form with initWidth and VIN gives [初始化宽幅, 车辆vin].
        if (StringUtils.isNotEmpty(terminalLocalStorageInterval)) {
            list.add(QueryParamsEnum.车载终端本地存储时间周期);
        }
        if (StringUtils.isNotEmpty(normalReportInterval)) {
            list.add(QueryParamsEnum.正常时信息上报时间周期);
        }
        if (StringUtils.isNotEmpty(alarmReportInterval)) {
            list.add(QueryParamsEnum.出现报警时信息上报时间周期);
        }
        if (StringUtils.isNotEmpty(gwDomainNameLength)) {
            list.add(QueryParamsEnum.远程服务与管理平台网关域名长度);
        }
        if (StringUtils.isNotEmpty(gwDomainName)) {
            list.add(QueryParamsEnum.远程服务与管理平台网关域名);
        }
        if (StringUtils.isNotEmpty(gwPort)) {
            list.add(QueryParamsEnum.远程服务与管理平台网关端口);
        }
        if (StringUtils.isNotEmpty(cmdHardwareVersion)) {
            list.add(QueryParamsEnum.硬件版本);
        }
        if (StringUtils.isNotEmpty(firmwareVersion)) {
            list.add(QueryParamsEnum.固件版本);
        }
        if (StringUtils.isNotEmpty(heartbeatInterval)) {
            list.add(QueryParamsEnum.车载终端心跳发送周期);
        }
        if (StringUtils.isNotEmpty(terminalResponseOvertime)) {
            list.add(QueryParamsEnum.终端应答超时时间);
        }
        if (StringUtils.isNotEmpty(platformResponseOvertime)) {
            list.add(QueryParamsEnum.平台应答超时时间);
        }
        if (StringUtils.isNotEmpty(nextLoginTime)) {
            list.add(QueryParamsEnum.连续三次登入失败后到下一次登入的间隔时间);
        }
        if (StringUtils.isNotEmpty(platformDomainNameLength)) {
            list.add(QueryParamsEnum.公共平台域名长度);
        }
        if (StringUtils.isNotEmpty(platformDomainName)) {
            list.add(QueryParamsEnum.公共平台域名);
        }
        if (StringUtils.isNotEmpty(platformPort)) {
            list.add(QueryParamsEnum.公共平台端口);
        }
        if (StringUtils.isNotEmpty(samplingMonitoring)) {
            list.add(QueryParamsEnum.是否处于抽样监测中);
        }
        if (StringUtils.isNotEmpty(VIN)) {
            list.add(QueryParamsEnum.车辆vin);
        }
        if (StringUtils.isNotEmpty(terminalId)) {
            list.add(QueryParamsEnum.终端id);
        }
        if (StringUtils.isNotEmpty(terminalWorkTime)) {
            list.add(QueryParamsEnum.终端工作时间);
        }
        if (StringUtils.isNotEmpty(terminalSleepTime)) {
            list.add(QueryParamsEnum.终端休眠时间);
        }
        if (StringUtils.isNotEmpty(terminalSleepStatus)) {
            list.add(QueryParamsEnum.终端休眠使能);
        }
        if (StringUtils.isNotEmpty(isLock)) {
            list.add(QueryParamsEnum.锁车解锁状态);
        }
        if (StringUtils.isNotEmpty(onlyTypeOfIdentificationDataReport)) {
            list.add(QueryParamsEnum.数据上报唯一标识类型);
        }
        if (StringUtils.isNotEmpty(battCode)) {
            list.add(QueryParamsEnum.电池编码);
        }
        if (StringUtils.isNotEmpty(motorCode)) {
            list.add(QueryParamsEnum.电机编码);
        }
        if (StringUtils.isNotEmpty(initBattCode)) {
            // Here the field name and the enum constant differ. A non-empty initBattCode requests
            // 擦除EEPROM, while battCode above is the field mapped to 电池编码.
            list.add(QueryParamsEnum.擦除EEPROM);
        }
        if (StringUtils.isNotEmpty(softwareVersion)) {
            // softwareVersion is the form field that selects the st32st86设备版本号 item. Any non-empty
            // text selects it.
            list.add(QueryParamsEnum.st32st86设备版本号);
        }
        if (StringUtils.isNotEmpty(reportTimeCycle)) {
            list.add(QueryParamsEnum.终端数据上报间隔);
        }
        if (StringUtils.isNotEmpty(deviceSysTime)) {
            list.add(QueryParamsEnum.终端系统时间);
        }
        if (StringUtils.isNotEmpty(getRealTimeMsg)) {
            list.add(QueryParamsEnum.读取终端实时点位信息);
        }
        if (StringUtils.isNotEmpty(getAllMsg)) {
            list.add(QueryParamsEnum.读取终端所有消息);
        }
        // The list is empty when every optional field is null or "", for example a form that
        // carries only dids. CommandApi is then never called and this message comes back. Its text
        // ends with a space, which callers matching the string exactly must include.
        if (list.size() < 1) {
            return "参数不能为空 ";
        }
        // Only a missing expire is replaced by INIT_EXPIRE. An explicit 0 or a negative number
        // binds as an Integer and passes through unchanged. Text that is not an integer fails
        // Spring's conversion before this method runs.
        if (expire == null) {
            expire = INIT_EXPIRE;
        }
        // Logs dids as received, before splitting, together with the collected query items.
        logger.info("参数设置:" + dids + ":" + JSONObject.toJSONString(list));
        // The environment is matched exactly and case-sensitively, so "Farm" or "FB" fall through
        // to the last branch. dids is split with String.split(","), which keeps inner empty pieces
        // and drops trailing ones. "D1,,D2," becomes [D1, "", D2], and that list goes to
        // CommandApi unfiltered.
        if (environment.equals("farm")) {
            return commandApi.queryParamHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, list);
        } else if ("fb".equals(environment)) {
            return commandApi.queryParamHttp(CmdEnvironment.新能源非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, list);
        } else if ("fb4".equals(environment)) {
            return commandApi.queryParamHttp(CmdEnvironment.四轮非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, list);
        } else {
            // This is the catch-all: gb and any unrecognised segment both reach
            // CmdEnvironment.新能源国标 here.
            return commandApi.queryParamHttp(CmdEnvironment.新能源国标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, list);
        }
    }

    /**
     * Unlike queryParam, the field values matter here. Each non-empty field's text is stored under
     * its SetParamsEnum key and sent as the new setting. The method forwards values exactly as
     * given and does not check them against the ranges in the Swagger text, such as 1 to 8, 1 to
     * 255 minutes, or 1 to 10.
     */
    @ApiOperation("参数设置命令")
    @ApiImplicitParams({
            // The path segment is documented as farm, fb, fb4 or gb, but dispatch at the end works
            // the same way as queryParam. Any other segment is sent with CmdEnvironment.新能源国标.
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，非标2轮，非标4轮，国标)", allowableValues = "farm,fb,fb4,gb", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalLocalStorageInterval", value = "车载终端本地存储时间周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "normalReportInterval", value = "正常时信息上报时间周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "alarmReportInterval", value = "出现报警时信息上报时间周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "gwDomainNameLength", value = "远程服务与管理平台网关域名长度", required = false, paramType = "form"),
            @ApiImplicitParam(name = "gwDomainName", value = "远程服务与管理平台网关域名", required = false, paramType = "form"),
            @ApiImplicitParam(name = "gwPort", value = "远程服务与管理平台网关端口", required = false, paramType = "form"),

            @ApiImplicitParam(name = "heartbeatInterval", value = "车载终端心跳发送周期", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalResponseOvertime", value = "终端应答超时时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformResponseOvertime", value = "平台应答超时时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "nextLoginTime", value = "连续三次登入失败后到下一次登入的间隔时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformDomainNameLength", value = "公共平台域名长度", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformDomainName", value = "公共平台域名", required = false, paramType = "form"),
            @ApiImplicitParam(name = "platformPort", value = "公共平台端口", required = false, paramType = "form"),
            @ApiImplicitParam(name = "samplingMonitoring", value = "是否处于抽样监测中", required = false, paramType = "form"),
            @ApiImplicitParam(name = "VIN", value = "车辆vin", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalId", value = "终端id", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalWorkTime", value = "终端工作时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalSleepTime", value = "终端休眠时间", required = false, paramType = "form"),
            @ApiImplicitParam(name = "terminalSleepStatus", value = "终端休眠使能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "isLock", value = "锁车解锁状态", required = false, paramType = "form"),
            @ApiImplicitParam(name = "reportDistanceCycle", value = "上报距离间隔", required = false, paramType = "form"),
            @ApiImplicitParam(name = "bluetoothPowerSetParam", value = "设定蓝牙功率参数_1至8", required = false, paramType = "form", allowableValues = "1,2,3,4,5,6,7,8"),
            @ApiImplicitParam(name = "vibrationSensitivitySetParam", value = "设定震动灵敏度参数_1至8", required = false, paramType = "form", allowableValues = "1,2,3,4,5,6,7,8"),
            @ApiImplicitParam(name = "autoLockTimeSetParam", value = "设定自动锁车时间_1至255分钟", required = false, paramType = "form"),
            @ApiImplicitParam(name = "onlyTypeOfIdentificationDataReport", value = "数据上报唯一标识类型", required = false, paramType = "form"),
            @ApiImplicitParam(name = "battCode", value = "电池编码", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorCode", value = "电机编码", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initBattCode", value = "擦除 EEPROM", required = false, paramType = "form"),
            @ApiImplicitParam(name = "lockEnable", value = "锁车使能", required = false, paramType = "form"),
            @ApiImplicitParam(name = "chargeTimes", value = "充电次数", required = false, paramType = "form"),
            @ApiImplicitParam(name = "remindType", value = "提醒类别", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorControllerCode", value = "电机控制器编码", required = false, paramType = "form"),
            @ApiImplicitParam(name = "batteryType", value = "电池型号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorType", value = "电机型号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "motorControllType", value = "电机控制器型号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "lockRemind", value = "锁车提醒", required = false, paramType = "form"),
            @ApiImplicitParam(name = "airRemoteControllFunc", value = "空调远程控制功能 1功能开启；2功能关闭", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "searchFunc", value = "寻车功能，1功能开启；2功能关闭", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "carWindowFunc", value = "车窗远程控制功能，1功能开启；2功能关闭", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "followMeHomeFunc", value = "伴我回家功能，1功能开启；2功能关闭", required = false, paramType = "form", allowableValues = "1,2"),


            @ApiImplicitParam(name = "systemTime", value = "设置系统时间_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "setWidth", value = "设置宽幅_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "clearMileage", value = "清除里程_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "clearArea", value = "清除亩数_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initArea", value = "初始化累计亩数_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initMileage", value = "初始化累计里程_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "initWidth", value = "初始化宽幅_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "depthOption", value = "深度选项_农机(1:左深度传感器, 2:右深度传感器)", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "demarcation", value = "设置标定_农机(1 基准,2 反标, 3 正标)", required = false, paramType = "form", allowableValues = "1,2,3"),
            @ApiImplicitParam(name = "demarcationDepth", value = "标定深度_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "standardDepth", value = "深松标准深度_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "expire", value = "设备不在线时指令保存时间_农机", required = false, paramType = "form"),

            @ApiImplicitParam(name = "setulockpwd", value = "设置解锁密码_农机", required = false, paramType = "form", allowableValues = "true,false"),
            @ApiImplicitParam(name = "cleanPwd", value = "是否清除密码位_农机", required = false, paramType = "form", allowableValues = "0,1"),
            @ApiImplicitParam(name = "location1", value = "放置位置1_农机(1:车身 2:犁左 3:犁右 4:割台)", required = false, paramType = "form", allowableValues = "1,2,3,4"),
            @ApiImplicitParam(name = "location2", value = "放置位置2_农机(1:车身 2:犁左 3:犁右 4:割台)", required = false, paramType = "form", allowableValues = "1,2,3,4"),
            @ApiImplicitParam(name = "location3", value = "放置位置3_农机(1:车身 2:犁左 3:犁右 4:割台)", required = false, paramType = "form", allowableValues = "1,2,3,4"),
            @ApiImplicitParam(name = "location4", value = "放置位置4_农机(1:车身 2:犁左 3:犁右 4:割台)", required = false, paramType = "form", allowableValues = "1,2,3,4"),
            @ApiImplicitParam(name = "percentOfPass", value = "合格率_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "setBaseDepth", value = "标定零点深度_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "setPloughLength", value = "标定犁长_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "autoCalcArea", value = "自动记亩_农机(1:开启 2:关闭)", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "miniWorkAngle", value = "最低角度值_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "maxWorkAngle", value = "作业最高角度值_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "finishWorkAngle", value = "作业结束角度值_农机", required = false, paramType = "form"),
            @ApiImplicitParam(name = "vcuOper", value = "VCP操作指令全能(1:开启, 2:关闭)", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "isEncrypt", value = "设置报文是否加密(0:不加密, 1:加密)", required = false, paramType = "form", allowableValues = "0,1"),
            @ApiImplicitParam(name = "packNum", value = "设置每秒打包个数(1-10)", required = false, paramType = "form", allowableValues = "1,2,3,4,5,6,7,8,9,10"),
            @ApiImplicitParam(name = "S228", value = "排照数量", required = true, paramType = "form"),
    })
    @RequestMapping(value = "/{environment}/setParams", method = RequestMethod.POST)
    @ResponseBody
    public String setParams(@PathVariable(value = "environment") String environment,
                            @RequestParam(required = true) String dids,
                            @RequestParam(required = false) String operUser,
                            @RequestParam(required = false) String operEnvironment,
                            @RequestParam(required = false) String terminalLocalStorageInterval,
                            @RequestParam(required = false) String normalReportInterval,
                            @RequestParam(required = false) String alarmReportInterval,
                            @RequestParam(required = false) String gwDomainNameLength,
                            @RequestParam(required = false) String gwDomainName,
                            @RequestParam(required = false) String gwPort,
                            @RequestParam(required = false) String heartbeatInterval,
                            @RequestParam(required = false) String terminalResponseOvertime,
                            @RequestParam(required = false) String platformResponseOvertime,
                            @RequestParam(required = false) String nextLoginTime,
                            @RequestParam(required = false) String platformDomainNameLength,
                            @RequestParam(required = false) String platformDomainName,
                            @RequestParam(required = false) String platformPort,
                            @RequestParam(required = false) String samplingMonitoring,
                            @RequestParam(required = false) String VIN,
                            @RequestParam(required = false) String terminalId,
                            @RequestParam(required = false) String terminalWorkTime,
                            @RequestParam(required = false) String terminalSleepTime,
                            @RequestParam(required = false) String terminalSleepStatus,
                            @RequestParam(required = false) String isLock,
                            @RequestParam(required = false) String reportDistanceCycle,
                            @RequestParam(required = false) String bluetoothPowerSetParam,
                            @RequestParam(required = false) String vibrationSensitivitySetParam,
                            @RequestParam(required = false) String autoLockTimeSetParam,
                            @RequestParam(required = false) String onlyTypeOfIdentificationDataReport,
                            @RequestParam(required = false) String battCode,
                            @RequestParam(required = false) String motorCode,
                            @RequestParam(required = false) String initBattCode,
                            @RequestParam(required = false) String systemTime,
                            @RequestParam(required = false) String lockEnable,
                            @RequestParam(required = false) String chargeTimes,
                            @RequestParam(required = false) String remindType,
                            @RequestParam(required = false) String motorControllerCode,
                            @RequestParam(required = false) String batteryType,
                            @RequestParam(required = false) String motorType,
                            @RequestParam(required = false) String motorControllType,
                            @RequestParam(required = false) String lockRemind,
                            @RequestParam(required = false) String airRemoteControllFunc,
                            @RequestParam(required = false) String searchFunc,
                            @RequestParam(required = false) String carWindowFunc,
                            @RequestParam(required = false) String followMeHomeFunc,
                            @RequestParam(required = false) String setWidth,
                            @RequestParam(required = false) String clearMileage,
                            @RequestParam(required = false) String clearArea,
                            @RequestParam(required = false) String initArea,
                            @RequestParam(required = false) String initMileage,
                            @RequestParam(required = false) String initWidth,
                            @RequestParam(required = false) String depthOption,
                            @RequestParam(required = false) String demarcation,
                            @RequestParam(required = false) String demarcationDepth,
                            @RequestParam(required = false) String standardDepth,
                            @RequestParam(required = false) Integer expire,
                            @RequestParam(required = false) String setulockpwd,
                            @RequestParam(required = false) String cleanPwd,
                            @RequestParam(required = false) String ulockdid,
                            @RequestParam(required = false) String location1,
                            @RequestParam(required = false) String location2,
                            @RequestParam(required = false) String location3,
                            @RequestParam(required = false) String location4,
                            @RequestParam(required = false) String percentOfPass,
                            @RequestParam(required = false) String setBaseDepth,
                            @RequestParam(required = false) String setPloughLength,
                            @RequestParam(required = false) String autoCalcArea,
                            @RequestParam(required = false) String miniWorkAngle,
                            @RequestParam(required = false) String maxWorkAngle,
                            @RequestParam(required = false) String finishWorkAngle,
                            @RequestParam(required = false) String vcuOper,
                            @RequestParam(required = false) String isEncrypt,
                            @RequestParam(required = false) String packNum,
                            @RequestParam(required = false) String S228
    ) {
        // A HashMap keyed by the enum gives no ordering, so the entries do not keep the order of
        // the checks below. The logged JSON does not reflect that order either. Each key is
        // written at most once, because every field is tested once and maps to its own constant.
        Map<SetParamsEnum, String> map = new HashMap<>();
        // Only this field uses StrUtil.isNotBlank, so a whitespace-only S228 such as " " is
        // skipped. Every other field uses StringUtils.isNotEmpty, which would forward " " as the
        // value.
        if (StrUtil.isNotBlank(S228)) {
            map.put(SetParamsEnum.一体机排照数量设置, S228);
        }
        if (StringUtils.isNotEmpty(isEncrypt)) {
            map.put(SetParamsEnum.设置报文是否加密, isEncrypt);
        }
        if (StringUtils.isNotEmpty(packNum)) {
            map.put(SetParamsEnum.设置每10秒打包个数, packNum);
        }
        if (StringUtils.isNotEmpty(percentOfPass)) {
            map.put(SetParamsEnum.合格率, percentOfPass);
        }
        if (StringUtils.isNotEmpty(setBaseDepth)) {
            map.put(SetParamsEnum.标定零点深度, setBaseDepth);
        }
        if (StringUtils.isNotEmpty(setPloughLength)) {
            map.put(SetParamsEnum.标定犁长, setPloughLength);
        }
        if (StringUtils.isNotEmpty(autoCalcArea)) {
            map.put(SetParamsEnum.自动记亩, autoCalcArea);
        }
        if (StringUtils.isNotEmpty(miniWorkAngle)) {
            map.put(SetParamsEnum.最低角度值, miniWorkAngle);
        }
        if (StringUtils.isNotEmpty(maxWorkAngle)) {
            map.put(SetParamsEnum.作业最高角度值, maxWorkAngle);
        }
        if (StringUtils.isNotEmpty(finishWorkAngle)) {
            map.put(SetParamsEnum.作业结束角度值, finishWorkAngle);
        }
        if (StringUtils.isNotEmpty(location1)) {
            // location1 to location4 are four separate keys and are sent independently. A caller
            // may set any subset, for example only location2, without the others being cleared or
            // defaulted.
            map.put(SetParamsEnum.放置位置1, location1);
        }
        if (StringUtils.isNotEmpty(location2)) {
            map.put(SetParamsEnum.放置位置2, location2);
        }
        if (StringUtils.isNotEmpty(location3)) {
            map.put(SetParamsEnum.放置位置3, location3);
        }
        if (StringUtils.isNotEmpty(location4)) {
            map.put(SetParamsEnum.放置位置4, location4);
        }
        if (StringUtils.isNotEmpty(followMeHomeFunc)) {
            map.put(SetParamsEnum.伴我回家功能, followMeHomeFunc);
        }
        if (StringUtils.isNotEmpty(carWindowFunc)) {
            map.put(SetParamsEnum.车窗远程控制功能, carWindowFunc);
        }
        if (StringUtils.isNotEmpty(searchFunc)) {
            map.put(SetParamsEnum.寻车功能, searchFunc);
        }
        if (StringUtils.isNotEmpty(airRemoteControllFunc)) {
            map.put(SetParamsEnum.空调远程控制功能, airRemoteControllFunc);
        }
        // From here on are the general terminal settings shared with queryParam. Their values are
        // passed as raw strings, so numeric fields such as ports or intervals are not parsed or
        // validated in this class.
        if (StringUtils.isNotEmpty(terminalLocalStorageInterval)) {
            map.put(SetParamsEnum.车载终端本地存储时间周期, terminalLocalStorageInterval);
        }
        if (StringUtils.isNotEmpty(normalReportInterval)) {
            map.put(SetParamsEnum.正常时信息上报时间周期, normalReportInterval);
        }
        if (StringUtils.isNotEmpty(alarmReportInterval)) {
            map.put(SetParamsEnum.出现报警时信息上报时间周期, alarmReportInterval);
        }
        if (StringUtils.isNotEmpty(gwDomainNameLength)) {
            map.put(SetParamsEnum.远程服务与管理平台网关域名长度, gwDomainNameLength);
        }
        if (StringUtils.isNotEmpty(gwDomainName)) {
            map.put(SetParamsEnum.远程服务与管理平台网关域名, gwDomainName);
        }
        if (StringUtils.isNotEmpty(gwPort)) {
            map.put(SetParamsEnum.远程服务与管理平台网关端口, gwPort);
        }
        if (StringUtils.isNotEmpty(heartbeatInterval)) {
            map.put(SetParamsEnum.车载终端心跳发送周期, heartbeatInterval);
        }
        if (StringUtils.isNotEmpty(terminalResponseOvertime)) {
            map.put(SetParamsEnum.终端应答超时时间, terminalResponseOvertime);
        }
        if (StringUtils.isNotEmpty(platformResponseOvertime)) {
            map.put(SetParamsEnum.平台应答超时时间, platformResponseOvertime);
        }
        if (StringUtils.isNotEmpty(nextLoginTime)) {
            map.put(SetParamsEnum.连续三次登入失败后到下一次登入的间隔时间, nextLoginTime);
        }
        if (StringUtils.isNotEmpty(platformDomainNameLength)) {
            map.put(SetParamsEnum.公共平台域名长度, platformDomainNameLength);
        }
        if (StringUtils.isNotEmpty(platformDomainName)) {
            map.put(SetParamsEnum.公共平台域名, platformDomainName);
        }
        if (StringUtils.isNotEmpty(platformPort)) {
            map.put(SetParamsEnum.公共平台端口, platformPort);
        }
        if (StringUtils.isNotEmpty(samplingMonitoring)) {
            map.put(SetParamsEnum.是否处于抽样监测中, samplingMonitoring);
        }
        if (StringUtils.isNotEmpty(VIN)) {
            map.put(SetParamsEnum.车辆vin, VIN);
        }
        if (StringUtils.isNotEmpty(terminalId)) {
            map.put(SetParamsEnum.终端id, terminalId);
        }
        if (StringUtils.isNotEmpty(terminalWorkTime)) {
            map.put(SetParamsEnum.终端工作时间, terminalWorkTime);
        }
        if (StringUtils.isNotEmpty(terminalSleepTime)) {
            map.put(SetParamsEnum.终端休眠时间, terminalSleepTime);
        }
        if (StringUtils.isNotEmpty(terminalSleepStatus)) {
            // terminalSleepStatus is stored under 终端休眠使能_休眠 with whatever value the caller gives.
            // The constant's suffix does not limit which value may be sent.
            map.put(SetParamsEnum.终端休眠使能_休眠, terminalSleepStatus);
        }
        if (StringUtils.isNotEmpty(isLock)) {
            // The isLock field writes the 解锁状态 key, so the same form name selects 锁车解锁状态 in
            // queryParam but 解锁状态 here.
            map.put(SetParamsEnum.解锁状态, isLock);
        }
        if (StringUtils.isNotEmpty(reportDistanceCycle)) {
            map.put(SetParamsEnum.上报距离间隔, reportDistanceCycle);
        }
        if (StringUtils.isNotEmpty(bluetoothPowerSetParam)) {
            map.put(SetParamsEnum.设定蓝牙功率参数_1至8, bluetoothPowerSetParam);
        }
        if (StringUtils.isNotEmpty(vibrationSensitivitySetParam)) {
            map.put(SetParamsEnum.设定震动灵敏度参数_1至8, vibrationSensitivitySetParam);
        }
        if (StringUtils.isNotEmpty(autoLockTimeSetParam)) {
            map.put(SetParamsEnum.设定自动锁车时间_1至255分钟, autoLockTimeSetParam);
        }
        if (StringUtils.isNotEmpty(onlyTypeOfIdentificationDataReport)) {
            map.put(SetParamsEnum.数据上报唯一标识类型, onlyTypeOfIdentificationDataReport);
        }
        if (StringUtils.isNotEmpty(battCode)) {
            map.put(SetParamsEnum.电池编码, battCode);
        }
        if (StringUtils.isNotEmpty(motorCode)) {
            map.put(SetParamsEnum.电机编码, motorCode);
        }
        if (StringUtils.isNotEmpty(lockEnable)) {
            map.put(SetParamsEnum.锁车使能, lockEnable);
        }
        if (StringUtils.isNotEmpty(chargeTimes)) {
            map.put(SetParamsEnum.充电次数, chargeTimes);
        }
        if (StringUtils.isNotEmpty(remindType)) {
            map.put(SetParamsEnum.提醒类别, remindType);
        }
        if (StringUtils.isNotEmpty(motorControllerCode)) {
            map.put(SetParamsEnum.电机控制器编码, motorControllerCode);
        }
        // This endpoint reads batteryType, motorType and motorControllType. queryParam reads
        // batteryModel, motorModel and motorControllModel for the matching items, so form field
        // names differ between the two endpoints.
        if (StringUtils.isNotEmpty(batteryType)) {
            map.put(SetParamsEnum.电池型号, batteryType);
        }
        if (StringUtils.isNotEmpty(motorType)) {
            map.put(SetParamsEnum.电机型号, motorType);
        }
        if (StringUtils.isNotEmpty(motorControllType)) {
            map.put(SetParamsEnum.电机控制器型号, motorControllType);
        }
        if (StringUtils.isNotEmpty(lockRemind)) {
            map.put(SetParamsEnum.锁车提醒, lockRemind);
        }
        // 农机
        if (StringUtils.isNotEmpty(systemTime)) {
            // systemTime is the set-side field for the terminal clock. The query endpoint uses
            // deviceSysTime and a different enum constant.
            map.put(SetParamsEnum.设置终端系统时间, systemTime);
        }
        if (StringUtils.isNotEmpty(setWidth)) {
            map.put(SetParamsEnum.设置宽幅, setWidth);
        }
        if (StringUtils.isNotEmpty(clearMileage)) {
            map.put(SetParamsEnum.清除里程, clearMileage);
        }
        if (StringUtils.isNotEmpty(clearArea)) {
            map.put(SetParamsEnum.清除亩数, clearArea);
        }
        if (StringUtils.isNotEmpty(initArea)) {
            map.put(SetParamsEnum.初始化累计亩数, initArea);
        }
        if (StringUtils.isNotEmpty(initMileage)) {
            map.put(SetParamsEnum.初始化累计里程, initMileage);
        }
        if (StringUtils.isNotEmpty(initWidth)) {
            map.put(SetParamsEnum.初始化宽幅, initWidth);
        }
        if (StringUtils.isNotEmpty(depthOption)) {
            map.put(SetParamsEnum.深度选项, depthOption);
        }
        if (StringUtils.isNotEmpty(demarcation)) {
            map.put(SetParamsEnum.设置标定, demarcation);
        }
        if (StringUtils.isNotEmpty(demarcationDepth)) {
            map.put(SetParamsEnum.标定深度, demarcationDepth);
        }
        if (StringUtils.isNotEmpty(standardDepth)) {
            map.put(SetParamsEnum.深松标准深度, standardDepth);
        }

        // setulockpwd and cleanPwd are forwarded as the raw strings the form carries. The
        // true/false and 0/1 sets in the Swagger text are not checked here.
        if (StringUtils.isNotEmpty(setulockpwd)) {
            map.put(SetParamsEnum.设置解锁密码, setulockpwd);
        }

        if (StringUtils.isNotEmpty(cleanPwd)) {
            map.put(SetParamsEnum.清除密码位, cleanPwd);
        }

        // ulockdid is bound from the form and forwarded, although it has no entry in the
        // @ApiImplicitParams list above. The generated docs therefore do not show it.
        if (StringUtils.isNotEmpty(ulockdid)) {
            map.put(SetParamsEnum.解锁设备号, ulockdid);
        }

        if (StringUtils.isNotEmpty(vcuOper)) {
            map.put(SetParamsEnum.设置vcu操作指令使能, vcuOper);
        }

        // The map is empty when every optional field is null or "". A blank S228 alone also counts
        // as empty, because of the isNotBlank test above.
        if (map.size() < 1) {
            return "参数不能为空";
        }
        // This has the same defaulting rule as queryParam: only null becomes INIT_EXPIRE.
        if (expire == null) {
            expire = INIT_EXPIRE;
        }
        // The whole map, values included, goes into the log here. Unlike logFtp, no entry is
        // removed first.
        logger.info("参数设置:" + dids + ":" + JSONObject.toJSONString(map));
        // Dispatch mirrors queryParam but calls setParamHttp with the value map instead of a list.
        // Device numbers are split on commas the same way, so "D1,D2" targets two devices.
        if (environment.equals("farm")) {
            return commandApi.setParamHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, map);
        } else if ("fb".equals(environment)) {
            return commandApi.setParamHttp(CmdEnvironment.新能源非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, map);
        } else if ("fb4".equals(environment)) {
            return commandApi.setParamHttp(CmdEnvironment.四轮非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, map);
        } else {
            return commandApi.setParamHttp(CmdEnvironment.新能源国标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, map);
        }
    }


    /**
     * Turns coded fields into TerminalControlEnum commands. Most fields are compared with each
     * candidate constant's getValue(), and the one that matches is added. A value outside the
     * known set adds nothing and raises no error. The raw KEY/VALUE pair is accepted by every
     * environment but forwarded only in the final branch.
     */
    @ApiOperation("终端控制指令")
    @ApiImplicitParams({
            // The Swagger text lists each code's allowed values, but the checks below decide what
            // happens. An unmatched value is dropped, except for B020, which has a catch-all.
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，非标2轮，非标4轮，国标)", allowableValues = "farm,fb,fb4,gb", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "KEY", value = "命令ID(国标升级)", required = false, paramType = "form"),
            @ApiImplicitParam(name = "VALUE", value = "命令参数(国标升级)", required = false, paramType = "form"),
            @ApiImplicitParam(name = "B001", value = "启动/关闭终端防盗状态(0 撤防 ，1 设防)", required = false, paramType = "form", allowableValues = "0,1"),
            @ApiImplicitParam(name = "B002", value = "启动/关闭 ACC输出(0 关闭. 1 启动)", required = false, paramType = "form", allowableValues = "0,1"),
            @ApiImplicitParam(name = "B003", value = "启动/关闭锁车输出(0 解锁. 1 锁车)", required = false, paramType = "form", allowableValues = "0,1"),
            @ApiImplicitParam(name = "B004", value = "终端巡检指令", required = false, paramType = "form"),
            @ApiImplicitParam(name = "B005", value = "远程寻车指令(1 开启寻车,2 关闭寻车)", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B006", value = "车门控制，1开启；2关闭", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B007", value = "后背箱门控制，1开启；2关闭", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B008", value = "充电控制，1充电开启；2充电关闭", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B009", value = "小电瓶远程充电控制，1开启；2关闭", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B010", value = "空调系统模式控制，1制冷；2制热", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B011", value = "空调风量调节", required = false, paramType = "form", allowableValues = "1,2,3,4,5,6,7,8"),
            @ApiImplicitParam(name = "B012", value = "空调出风模式设置", required = false, paramType = "form", allowableValues = "1,2,3,4,5,6,7,8"),
            @ApiImplicitParam(name = "B013", value = "空调温度设置", required = false, paramType = "form", allowableValues = "5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32"),
            @ApiImplicitParam(name = "B014", value = "空调循环模式设置:1,内循环; 2,外循环", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B015", value = "后除霜加热指令:1,不加热; 2,加热", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B016", value = "左前窗控制:1,上升 ;2,下降", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B017", value = "右前窗控制:1,上升 ;2,下降", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B018", value = "左后窗控制:1,上升 ;2,下降", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B019", value = "右后窗控制:1,上升 ;2,下降", required = false, paramType = "form", allowableValues = "1,2"),
            @ApiImplicitParam(name = "B020", value = "天窗控制:1,半开 ;2,关闭;3,全开", required = false, paramType = "form", allowableValues = "1,2,3"),
            @ApiImplicitParam(name = "B021", value = "限速功能(240:未限速, 241:低等级限速, 242:中等级限速, 243:高等级限速)", required = false, paramType = "form", allowableValues = "240,241,242,243"),
            @ApiImplicitParam(name = "F001", value = "车辆基本信息变更结果通知_农机(0：成功/确认；1：失败；2：消息有误；3：不支持；4：需要重新登录)", required = false, paramType = "form", allowableValues = "0,1,2,3,4"),
            @ApiImplicitParam(name = "F002", value = "解锁(工程机械:0：解锁)", required = false, paramType = "form", allowableValues = "0"),
            @ApiImplicitParam(name = "F003", value = "锁车(工程机械:0:一级锁车, 1:二级锁车 ,2:三级锁车,3:四级锁车, 4:五级锁车, 5:六级锁车)", required = false, paramType = "form", allowableValues = "0,1,2,3,4,5"),
            @ApiImplicitParam(name = "F004", value = "打开关闭锁车(工程机械:0:打开锁车 1:关闭锁车 2:重置锁车状态)", required = false, paramType = "form", allowableValues = "0,1,2"),

            @ApiImplicitParam(name = "expire", value = "设备不在线时指令保存时间_农机", required = false, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/terminalControl", method = RequestMethod.POST)
    @ResponseBody
    public String terminalControl(@PathVariable(value = "environment") String environment,
                                  @RequestParam(required = true) String dids,
                                  @RequestParam(required = false) String operUser,
                                  @RequestParam(required = false) String operEnvironment,
                                  @RequestParam(required = false) String KEY, // gb
                                  @RequestParam(required = false) String VALUE, // gb
                                  @RequestParam(required = false) String B001,
                                  @RequestParam(required = false) String B002,
                                  @RequestParam(required = false) String B003,
                                  @RequestParam(required = false) String B004,
                                  @RequestParam(required = false) String B005,
                                  @RequestParam(required = false) String B006,
                                  @RequestParam(required = false) String B007,
                                  @RequestParam(required = false) String B008,
                                  @RequestParam(required = false) String B009,
                                  @RequestParam(required = false) String B010,
                                  @RequestParam(required = false) String B011,
                                  @RequestParam(required = false) String B012,
                                  @RequestParam(required = false) String B013,
                                  @RequestParam(required = false) String B014,
                                  @RequestParam(required = false) String B015,
                                  @RequestParam(required = false) String B016,
                                  @RequestParam(required = false) String B017,
                                  @RequestParam(required = false) String B018,
                                  @RequestParam(required = false) String B019,
                                  @RequestParam(required = false) String B020,
                                  @RequestParam(required = false) String B021,
                                  @RequestParam(required = false) String F001,
                                  @RequestParam(required = false) String F002,
                                  @RequestParam(required = false) String F003,
                                  @RequestParam(required = false) String F004,
                                  @RequestParam(required = false) Integer expire
    ) {
        // The list follows the order of the blocks below: B021 down to B006, then B001 to B005,
        // then F001 to F004. A request in which both B016 and B001 match puts the 左前窗 command
        // before the 防盗 command.
        List<TerminalControlEnum> list = new ArrayList<>();

        // Matching uses String.equals against getValue(). A value with extra spaces or leading
        // zeros matches none of the four speed-limit constants and adds nothing.
        if (StringUtils.isNotEmpty(B021)) {
            if (B021.equals(TerminalControlEnum.限速功能_不限速.getValue())) {
                list.add(TerminalControlEnum.限速功能_不限速);
            } else if (B021.equals(TerminalControlEnum.限速功能_低等级限速.getValue())) {
                list.add(TerminalControlEnum.限速功能_低等级限速);
            } else if (B021.equals(TerminalControlEnum.限速功能_中等级限速.getValue())) {
                list.add(TerminalControlEnum.限速功能_中等级限速);
            } else if (B021.equals(TerminalControlEnum.限速功能_高等级限速.getValue())) {
                list.add(TerminalControlEnum.限速功能_高等级限速);
            }
        }

        // B020 is the only B block with an unconditional else. Any non-empty value that equals
        // neither the 半开 nor the 关闭 constant, such as "9", becomes 天窗控制_全开.
        if (StringUtils.isNotEmpty(B020)) {
            if (B020.equals(TerminalControlEnum.天窗控制_半开.getValue())) {
                list.add(TerminalControlEnum.天窗控制_半开);
            } else if (B020.equals(TerminalControlEnum.天窗控制_关闭.getValue())) {
                list.add(TerminalControlEnum.天窗控制_关闭);
            } else {
                list.add(TerminalControlEnum.天窗控制_全开);
            }
        }

        // The window, defrost and circulation blocks each recognise exactly two values with no
        // else branch. Any other text leaves the list unchanged for that field.
        if (StringUtils.isNotEmpty(B019)) {
            if (B019.equals(TerminalControlEnum.右后窗控制_上升.getValue())) {
                list.add(TerminalControlEnum.右后窗控制_上升);
            } else if (B019.equals(TerminalControlEnum.右后窗控制_下降.getValue())) {
                list.add(TerminalControlEnum.右后窗控制_下降);
            }
        }
        if (StringUtils.isNotEmpty(B018)) {
            if (B018.equals(TerminalControlEnum.左后窗控制_上升.getValue())) {
                list.add(TerminalControlEnum.左后窗控制_上升);
            } else if (B018.equals(TerminalControlEnum.左后窗控制_下降.getValue())) {
                list.add(TerminalControlEnum.左后窗控制_下降);
            }
        }

        if (StringUtils.isNotEmpty(B017)) {
            if (B017.equals(TerminalControlEnum.右前窗控制_上升.getValue())) {
                list.add(TerminalControlEnum.右前窗控制_上升);
            } else if (B017.equals(TerminalControlEnum.右前窗控制_下降.getValue())) {
                list.add(TerminalControlEnum.右前窗控制_下降);
            }
        }
        if (StringUtils.isNotEmpty(B016)) {
            if (B016.equals(TerminalControlEnum.左前窗控制_上升.getValue())) {
                list.add(TerminalControlEnum.左前窗控制_上升);
            } else if (B016.equals(TerminalControlEnum.左前窗控制_下降.getValue())) {
                list.add(TerminalControlEnum.左前窗控制_下降);
            }
        }

        if (StringUtils.isNotEmpty(B015)) {
            if (B015.equals(TerminalControlEnum.后除霜加热指令_不加热.getValue())) {
                list.add(TerminalControlEnum.后除霜加热指令_不加热);
            } else if (B015.equals(TerminalControlEnum.后除霜加热指令_加热.getValue())) {
                list.add(TerminalControlEnum.后除霜加热指令_加热);
            }
        }


        if (StringUtils.isNotEmpty(B014)) {
            if (B014.equals(TerminalControlEnum.空调循环模式设置_内循环.getValue())) {
                list.add(TerminalControlEnum.空调循环模式设置_内循环);
            } else if (B014.equals(TerminalControlEnum.空调循环模式设置_外循环.getValue())) {
                list.add(TerminalControlEnum.空调循环模式设置_外循环);
            }
        }

        // This chain tests the 28 constants 空调温度设置_5 through 空调温度设置_32 in turn. It stops at the
        // first constant whose getValue() equals B013. If none matches, nothing is added.
        if (StringUtils.isNotEmpty(B013)) {
            if (B013.equals(TerminalControlEnum.空调温度设置_5.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_5);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_6.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_6);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_7.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_7);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_8.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_8);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_9.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_9);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_10.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_10);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_11.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_11);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_12.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_12);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_13.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_13);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_14.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_14);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_15.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_15);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_16.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_16);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_17.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_17);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_18.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_18);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_19.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_19);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_20.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_20);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_21.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_21);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_22.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_22);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_23.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_23);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_24.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_24);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_25.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_25);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_26.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_26);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_27.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_27);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_28.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_28);
            } else if (B013.equals(TerminalControlEnum.空调温度设置_29.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_29);
            }else if (B013.equals(TerminalControlEnum.空调温度设置_30.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_30);
            }else if (B013.equals(TerminalControlEnum.空调温度设置_31.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_31);
            }else if (B013.equals(TerminalControlEnum.空调温度设置_32.getValue())) {
                list.add(TerminalControlEnum.空调温度设置_32);
            }
        }

        // There are eight air-outlet modes, matched the same way as the temperature chain. An
        // unmatched value adds nothing.
        if (StringUtils.isNotEmpty(B012)) {
            if (B012.equals(TerminalControlEnum.空调出风模式设置_1.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_1);
            } else if (B012.equals(TerminalControlEnum.空调出风模式设置_2.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_2);
            } else if (B012.equals(TerminalControlEnum.空调出风模式设置_3.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_3);
            } else if (B012.equals(TerminalControlEnum.空调出风模式设置_4.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_4);
            } else if (B012.equals(TerminalControlEnum.空调出风模式设置_5.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_5);
            } else if (B012.equals(TerminalControlEnum.空调出风模式设置_6.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_6);
            } else if (B012.equals(TerminalControlEnum.空调出风模式设置_7.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_7);
            } else if (B012.equals(TerminalControlEnum.空调出风模式设置_8.getValue())) {
                list.add(TerminalControlEnum.空调出风模式设置_8);
            }
        }

        // Eight fan-speed steps are matched against their constants' values. For example, text
        // outside the constants' values adds no fan command.
        if (StringUtils.isNotEmpty(B011)) {
            if (B011.equals(TerminalControlEnum.空调风量调节_1.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_1);
            } else if (B011.equals(TerminalControlEnum.空调风量调节_2.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_2);
            } else if (B011.equals(TerminalControlEnum.空调风量调节_3.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_3);
            } else if (B011.equals(TerminalControlEnum.空调风量调节_4.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_4);
            } else if (B011.equals(TerminalControlEnum.空调风量调节_5.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_5);
            } else if (B011.equals(TerminalControlEnum.空调风量调节_6.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_6);
            } else if (B011.equals(TerminalControlEnum.空调风量调节_7.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_7);
            } else if (B011.equals(TerminalControlEnum.空调风量调节_8.getValue())) {
                list.add(TerminalControlEnum.空调风量调节_8);
            }
        }

        if (StringUtils.isNotEmpty(B010)) {
            if (B010.equals(TerminalControlEnum.空调系统模式控制_制冷.getValue())) {
                list.add(TerminalControlEnum.空调系统模式控制_制冷);
            } else if (B010.equals(TerminalControlEnum.空调系统模式控制_制热.getValue())) {
                list.add(TerminalControlEnum.空调系统模式控制_制热);
            }
        }

        if (StringUtils.isNotEmpty(B009)) {
            if (B009.equals(TerminalControlEnum.小电瓶远程充电控制_开启.getValue())) {
                list.add(TerminalControlEnum.小电瓶远程充电控制_开启);
            } else if (B009.equals(TerminalControlEnum.小电瓶远程充电控制_关闭.getValue())) {
                list.add(TerminalControlEnum.小电瓶远程充电控制_关闭);
            }
        }

        // The two charge constants are tested in close-then-open order. The order has no effect
        // unless both share a value.
        if (StringUtils.isNotEmpty(B008)) {
            if (B008.equals(TerminalControlEnum.充电控制_关闭.getValue())) {
                list.add(TerminalControlEnum.充电控制_关闭);
            } else if (B008.equals(TerminalControlEnum.充电控制_开启.getValue())) {
                list.add(TerminalControlEnum.充电控制_开启);
            }
        }

        if (StringUtils.isNotEmpty(B007)) {
            if (B007.equals(TerminalControlEnum.后背箱门控制_开启.getValue())) {
                list.add(TerminalControlEnum.后背箱门控制_开启);
            } else if (B007.equals(TerminalControlEnum.后背箱门控制_关闭.getValue())) {
                list.add(TerminalControlEnum.后背箱门控制_关闭);
            }
        }

        if (StringUtils.isNotEmpty(B006)) {
            if (B006.equals(TerminalControlEnum.车门控制_关闭.getValue())) {
                list.add(TerminalControlEnum.车门控制_关闭);
            } else if (B006.equals(TerminalControlEnum.车门控制_开启.getValue())) {
                list.add(TerminalControlEnum.车门控制_开启);
            }
        }


        // The anti-theft, ACC and lock switches below follow the same two-way pattern. Only a
        // value equal to one constant's getValue() adds a command.
        if (StringUtils.isNotEmpty(B001)) {
            if (B001.equals(TerminalControlEnum.启动终端防盗状态.getValue())) {
                list.add(TerminalControlEnum.启动终端防盗状态);
            } else if (B001.equals(TerminalControlEnum.关闭终端防盗状态.getValue())) {
                list.add(TerminalControlEnum.关闭终端防盗状态);
            }
        }
        if (StringUtils.isNotEmpty(B002)) {
            if (B002.equals(TerminalControlEnum.启动ACC输出.getValue())) {
                list.add(TerminalControlEnum.启动ACC输出);
            } else if (B002.equals(TerminalControlEnum.关闭ACC输出.getValue())) {
                list.add(TerminalControlEnum.关闭ACC输出);
            }
        }
        if (StringUtils.isNotEmpty(B003)) {
            if (B003.equals(TerminalControlEnum.锁车.getValue())) {
                list.add(TerminalControlEnum.锁车);
            } else if (B003.equals(TerminalControlEnum.解锁.getValue())) {
                list.add(TerminalControlEnum.解锁);
            }
        }
        // B004 and B005 add their single command whenever present, whatever the text. B005=1 and
        // B005=2 both add 远程寻车指令, so the open/close choice in the Swagger text is not carried by
        // this list.
        if (StringUtils.isNotEmpty(B004)) {
            list.add(TerminalControlEnum.终端巡检指令);
        }

        if (StringUtils.isNotEmpty(B005)) {
            list.add(TerminalControlEnum.远程寻车指令);
        }

        // These are five independent ifs rather than an else-if chain, so all five comparisons
        // run. Calling equals on the constant's value side keeps the test null-safe, although the
        // isNotEmpty guard already rules out null.
        if (StringUtils.isNotEmpty(F001)) {
            if (TerminalControlEnum.车辆基本信息变更成功.getValue().equals(F001)) {
                list.add(TerminalControlEnum.车辆基本信息变更成功);
            }
            if (TerminalControlEnum.车辆基本信息变更失败.getValue().equals(F001)) {
                list.add(TerminalControlEnum.车辆基本信息变更失败);
            }
            if (TerminalControlEnum.车辆基本信息变更消息有误.getValue().equals(F001)) {
                list.add(TerminalControlEnum.车辆基本信息变更消息有误);
            }
            if (TerminalControlEnum.车辆基本信息变更不支持.getValue().equals(F001)) {
                list.add(TerminalControlEnum.车辆基本信息变更不支持);
            }
            if (TerminalControlEnum.车辆基本信息变更需要重新登录.getValue().equals(F001)) {
                list.add(TerminalControlEnum.车辆基本信息变更需要重新登录);
            }
        }


        // Any non-empty F002 adds 解锁_Farm; the value itself is not compared.
        if (StringUtils.isNotEmpty(F002)) {
            list.add(TerminalControlEnum.解锁_Farm);

        }

        // The switch compares the literal strings "0" to "5" rather than getValue(). "6" or "00"
        // falls to default and adds nothing. The isNotEmpty guard matters here, because a switch
        // on a null String throws NullPointerException.
        if (StringUtils.isNotEmpty(F003)) {
            switch (F003) {
                case "0":
                    list.add(TerminalControlEnum.一级锁车);
                    break;
                case "1":
                    list.add(TerminalControlEnum.二级锁车);
                    break;
                case "2":
                    list.add(TerminalControlEnum.三级锁车);
                    break;
                case "3":
                    list.add(TerminalControlEnum.四级锁车);
                    break;
                case "4":
                    list.add(TerminalControlEnum.五级锁车);
                    break;
                case "5":
                    list.add(TerminalControlEnum.六级锁车);
                    break;
                default:
                    break;
            }
        }

        // These are three independent checks, like F001. Each one compares F004 with one
        // constant's value.
        if (StringUtils.isNotEmpty(F004)) {
            if (F004.equals(TerminalControlEnum.打开锁车.getValue())) {
                list.add(TerminalControlEnum.打开锁车);
            }
            if (F004.equals(TerminalControlEnum.关闭锁车.getValue())) {
                list.add(TerminalControlEnum.关闭锁车);
            }
            if (F004.equals(TerminalControlEnum.重置锁车状态.getValue())) {
                list.add(TerminalControlEnum.重置锁车状态);
            }
        }

        // This rejects only when nothing matched and the KEY/VALUE pair is incomplete. KEY=a with
        // VALUE=b passes even with an empty list. For farm, fb and fb4, KEY and VALUE are not
        // passed on, so such a request reaches terminalControlHttp with an empty list.
        if (list.size() < 1 && (StringUtils.isEmpty(KEY) || StringUtils.isEmpty(VALUE))) {
            return "参数不能为空";
        }

        // The default is applied before dispatch but is used only by the three non-gb branches.
        // The final branch's call takes no expire argument.
        if (expire == null) {
            expire = INIT_EXPIRE;
        }
        // Only the device list and the command list are logged; KEY and VALUE are not.
        logger.info("参数设置:" + dids + ":" + JSONObject.toJSONString(list));
        // farm, fb and fb4 use terminalControlHttp with the command list and expire, and ignore
        // KEY and VALUE.
        if (environment.equals("farm")) {
            return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, list);
        } else if ("fb".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.新能源非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, list);
        } else if ("fb4".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.四轮非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, expire, list);
        } else {
            // Only this branch forwards KEY and VALUE, through the GB variant, alongside whatever
            // command list was built above.
            return commandApi.terminalControlHttpGB(CmdEnvironment.新能源国标, Arrays.asList(dids.split(",")),
                    operUser, operEnvironment, KEY, VALUE, list);
        }
    }

    /**
     * Sends one upgrade command described by type, value, size and model to every listed device.
     * type and value are required=true, so Spring rejects a request that omits them before this
     * method runs. Fields that are present but empty reach the checks below.
     */
    @ApiOperation("远程升级指令")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，非标2轮，非标4轮，国标)", allowableValues = "farm,fb,fb4,gb",
                    allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "type", value = "命令ID(1预留 ,2 非标,3 FTP)", required = false, paramType = "form", allowableValues = "1,2,3"),
            @ApiImplicitParam(name = "value", value = "命令参数", required = false, paramType = "form"),
            @ApiImplicitParam(name = "size", value = "升级文件大小", required = false, paramType = "form"),
            @ApiImplicitParam(name = "model", value = "升级设备型号", required = false, paramType = "form"),
            @ApiImplicitParam(name = "expire", value = "设备不在线时指令保存时间_农机", required = false, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/remoteUpgrade", method = RequestMethod.POST)
    @ResponseBody
    public String remoteUpgrade(@PathVariable(value = "environment") String environment,
                                @RequestParam(required = true) String dids,
                                @RequestParam(required = false) String operUser,
                                @RequestParam(required = false) String operEnvironment,
                                @RequestParam(required = true) String type,
                                @RequestParam(required = true) String value,
                                @RequestParam(required = false) String size,
                                @RequestParam(required = false) String model,
                                @RequestParam(required = false) Integer expire
    ) {

        // This catches an empty type or value, which the required binding lets through. Neither
        // field is checked against the listed type codes or any format.
        if (StringUtils.isEmpty(type)) {
            return "命令类型不能为空";
        }
        if (StringUtils.isEmpty(value)) {
            return "命令参数值不能为空";
        }

        // This has the same default rule as the other endpoints: a missing expire becomes
        // INIT_EXPIRE, and any explicit integer is kept.
        if (expire == null) {
            expire = INIT_EXPIRE;
        }
        // Only value is logged, serialised by fastjson as a JSON string, so it appears in quotes.
        // For example, abc is written as "abc".
        logger.info("参数设置:" + dids + ":" + JSONObject.toJSONString(value));
        // Dispatch by segment, as in the other endpoints. size and model are forwarded as given,
        // possibly null, and the argument between them is always passed as null.
        if ("farm".equals(environment)) {
            return commandApi.remoteUpgradeHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, type, value, size, null, model, expire);
        } else if ("fb".equals(environment)) {
            return commandApi.remoteUpgradeHttp(CmdEnvironment.新能源非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, type, value, size, null, model, expire);
        } else if ("fb4".equals(environment)) {
            return commandApi.remoteUpgradeHttp(CmdEnvironment.四轮非标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, type, value, size, null, model, expire);
        } else {
            return commandApi.remoteUpgradeHttp(CmdEnvironment.新能源国标, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, type, value, size, null, model, expire);
        }
    }

    /**
     * The path segment is bound but never read. Every call goes to CmdEnvironment.新能源国标 whatever
     * the segment. host and uname are required at binding; type, ip, pwd and accessCode are
     * optional. All of them are forwarded unchecked, nulls included. This handler takes no device
     * list and writes no log line.
     */
    @ApiOperation("平台登入登出指令")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(国标)", allowableValues = "gb",
                    allowEmptyValue = true, paramType = "path", required = true),
            @ApiImplicitParam(name = "type", value = "0:连接    1:断开", required = true, paramType = "form", allowableValues = "0,1"),
            @ApiImplicitParam(name = "ip", value = "ip地址", required = true, paramType = "form"),
            @ApiImplicitParam(name = "host", value = "端口", required = true, paramType = "form"),
            @ApiImplicitParam(name = "uname", value = "用户名", required = false, paramType = "form"),
            @ApiImplicitParam(name = "pwd", value = "密码", required = false, paramType = "form"),
            @ApiImplicitParam(name = "accessCode", value = "平台接入码", required = false, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/platformControl", method = RequestMethod.POST)
    @ResponseBody
    public String platformControl(@PathVariable(value = "environment") String environment,
                                @RequestParam(required = false) String type,
                                @RequestParam(required = false) String ip,
                                @RequestParam(required = true) String host,
                                @RequestParam(required = true) String uname,
                                @RequestParam(required = false) String pwd,
                                @RequestParam(required = false) String accessCode
    ) {
        return commandApi.platformControl(CmdEnvironment.新能源国标, type, ip, host, uname, pwd, accessCode);
    }

    /**
     * Forwards a raw KEY/VALUE pair to farm devices through the GB-style call. Only the exact
     * segment "farm" is accepted; any other gets "参数不正确" and no call is made.
     */
    @ApiOperation("农机国3456升级指令下发(新能源方式下发)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，非标2轮，非标4轮，国标)", allowableValues = "farm",
                    allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "KEY", value = "命令ID(国标升级)", required = true, paramType = "form"),
            @ApiImplicitParam(name = "VALUE", value = "命令参数(国标升级)", required = true, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/farmTerminalControl", method = RequestMethod.POST)
    @ResponseBody
    public String farmTerminalControl(@PathVariable(value = "environment") String environment,
                                      @RequestParam(required = true) String dids,
                                      @RequestParam(required = false) String operUser,
                                      @RequestParam(required = false) String operEnvironment,
                                      @RequestParam(required = true) String KEY, // gb
                                      @RequestParam(required = true) String VALUE // gb
    ) {

        // The list is always empty when passed on, so the command is carried only by KEY and
        // VALUE.
        List<TerminalControlEnum> list = new ArrayList<>();
        // Binding already rejects a missing KEY or VALUE. This check catches values that are
        // present but empty.
        if (StringUtils.isEmpty(KEY) || StringUtils.isEmpty(VALUE)) {
            return "参数不能为空";
        }

        if (environment.equals("farm")) {
            return commandApi.terminalControlHttpGB(CmdEnvironment.农机, Arrays.asList(dids.split(",")), operUser,
                    operEnvironment, KEY, VALUE, list);
        } else {
            return "参数不正确";
        }
    }

    /**
     * Binds one device under CmdEnvironment.农机 whatever the segment. did is passed as a single
     * string without splitting, and F101 to F103 are forwarded unchecked. No log line is written
     * for this request.
     */
    @ApiOperation(value = "农机国标_绑定")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机国标)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "F101", value = "解绑密码", required = true, paramType = "form"),
            @ApiImplicitParam(name = "F102", value = "车载终端ID", required = true, paramType = "form"),
            @ApiImplicitParam(name = "F103", value = "固定密钥", required = true, paramType = "form"),
    })
    @RequestMapping(value = "/{environment}/farmGbTerminalBind", method = RequestMethod.POST)
    @ResponseBody
    public String farmGbTerminalBind(@PathVariable(value = "environment") String environment,
                                     @RequestParam(required = false) String operUser,
                                     @RequestParam(required = false) String operEnvironment,
                                     @RequestParam(required = true) String did,
                                     @RequestParam(required = true) String F101,
                                     @RequestParam(required = true) String F102,
                                     @RequestParam(required = true) String F103
    ) {
        return commandApi.farmGbTerminalBind(CmdEnvironment.农机, did, operUser, operEnvironment, F101, F102, F103);
    }

    /**
     * Unbinds one farm device by sending the fixed 农机国标_解绑 command. The segment is ignored and the
     * environment is always 农机.
     */
    @ApiOperation(value = "农机国标_解绑")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机国标)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form"),
    })
    @RequestMapping(value = "/{environment}/farmGbTerminalUnBind", method = RequestMethod.POST)
    @ResponseBody
    public String farmGbTerminalUnBind(@PathVariable(value = "environment") String environment,
                                       @RequestParam(required = false) String operUser,
                                       @RequestParam(required = false) String operEnvironment,
                                       @RequestParam(required = true) String did
    ) {
        List<TerminalControlEnum> list = new ArrayList<>();
        list.add(TerminalControlEnum.农机国标_解绑);

        // Arrays.asList(did) wraps the string as is, without splitting. "D1,D2" stays one device
        // number here, unlike the split used elsewhere. expire is passed as null.
        return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(did), operUser, operEnvironment, null,
                list);
    }

    /**
     * Locks one farm device in one of two ways, chosen by lockType. A stop command goes through
     * the command list. A speed or torque limit goes through farmGbTerminalLock with F107 and
     * F108.
     */
    @ApiOperation(value = "农机国标_锁车")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机国标)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "lockType", value = "锁车类型(1:停机,2:限制转速或者扭矩)", required = true, allowableValues = "1,2", paramType = "form"),
            @ApiImplicitParam(name = "F107", value = "转速", required = false, paramType = "form"),
            @ApiImplicitParam(name = "F108", value = "扭矩百分比", required = false, paramType = "form", allowableValues = "range[1, 5]"),
    })
    @RequestMapping(value = "/{environment}/farmGbTerminalLock", method = RequestMethod.POST)
    @ResponseBody
    public String farmGbTerminalLock(@PathVariable(value = "environment") String environment,
                                     @RequestParam(required = false) String operUser,
                                     @RequestParam(required = false) String operEnvironment,
                                     @RequestParam(required = true) String did,
                                     @RequestParam(required = true) String lockType,
                                     @RequestParam(required = false) String F107,
                                     @RequestParam(required = false) Integer F108
    ) {
        // lockType "1" sends 农机国标_锁车_停机 and ignores F107 and F108 entirely, even if they are
        // present or out of range.
        if ("1".equals(lockType)) {
            List<TerminalControlEnum> list = new ArrayList<>();
            list.add(TerminalControlEnum.农机国标_锁车_停机);

            return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(did), operUser, operEnvironment, null,
                    list);
        }
        // Any other lockType, not only "2", reaches this test and is forwarded as given.
        // lockType=2, F107=1500 and F108=50 are forwarded. F108=101 or a missing F108 returns
        // "参数不正确". Non-integer F108 text fails Spring's conversion before the method runs.
        if (StrUtil.isNotBlank(F107) && F108 != null && F108 >= 0 && F108 <= 100) {
            return commandApi.farmGbTerminalLock(CmdEnvironment.农机, did, operUser, operEnvironment, lockType, F107, F108);
        }
        return "参数不正确";
    }

    /**
     * Unlocks one farm device with the fixed 农机国标_解锁 command. It has the same shape as the unbind
     * endpoint: the segment is ignored and did is not split.
     */
    @ApiOperation(value = "农机国标_解锁")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机国标)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "operUser", value = "操作用户", required = false, paramType = "form"),
            @ApiImplicitParam(name = "operEnvironment", value = "操作环境", required = false, paramType = "form"),
            @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form"),
    })
    @RequestMapping(value = "/{environment}/farmGbTerminalUnLock", method = RequestMethod.POST)
    @ResponseBody
    public String farmGbTerminalUnLock(@PathVariable(value = "environment") String environment,
                                       @RequestParam(required = false) String operUser,
                                       @RequestParam(required = false) String operEnvironment,
                                       @RequestParam(required = true) String did
    ) {
        List<TerminalControlEnum> list = new ArrayList<>();
        list.add(TerminalControlEnum.农机国标_解锁);

        // did is wrapped without splitting, and expire is passed as null.
        return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(did), operUser, operEnvironment, null,
                list);
    }



    /**
     * Sets the FTP target for log uploads, reusing the set-parameter path with four SetParamsEnum
     * keys. All four fields are required at binding. operUser and operEnvironment are sent as
     * null, and expire is fixed at 10 rather than INIT_EXPIRE.
     */
    @ApiOperation(value = "日志上传FTP地址设置")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，非标2轮，非标4轮，国标)", allowableValues = "farm,fb,fb4,gb", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "ftpIp", value = "IP", required = true, paramType = "form"),
            @ApiImplicitParam(name = "ftpPort", value = "端口", required = true, paramType = "form"),
            @ApiImplicitParam(name = "ftpUser", value = "用户名", required = true, paramType = "form"),
            @ApiImplicitParam(name = "ftpPwd", value = "密码", required = true, paramType = "form"),
    })
    @RequestMapping(value = "/{environment}/logFtp", method = RequestMethod.POST)
    @ResponseBody
    public String logFtp(@PathVariable(value = "environment") final String environment,
                         @RequestParam(required = true) final String dids,
                         @RequestParam(required = true) final String ftpIp,
                         @RequestParam(required = true) final String ftpPort,
                         @RequestParam(required = true) final String ftpUser,
                         @RequestParam(required = true) final String ftpPwd

    ) {
        Map<SetParamsEnum, String> map = new HashMap<>();

        if (StringUtils.isNotEmpty(ftpIp)) {
            map.put(SetParamsEnum.日志上传FTP域名, ftpIp);
        }
        if (StringUtils.isNotEmpty(ftpPort)) {
            map.put(SetParamsEnum.日志上传FTP端口, ftpPort);
        }
        if (StringUtils.isNotEmpty(ftpUser)) {
            // The user name and password are Base64-encoded before sending, while the IP and port
            // go as plain text. For example, "ab" is sent as "YWI=".
            map.put(SetParamsEnum.日志上传FTP用户名, Base64.encode(ftpUser));
        }
        if (StringUtils.isNotEmpty(ftpPwd)) {
            map.put(SetParamsEnum.日志上传FTP密码, Base64.encode(ftpPwd));
        }
        // Binding rejects missing fields, so this is reached only when all four arrive as empty
        // strings.
        if (map.size() < 1) {
            return "参数不能不空";
        }
        // 日志中不输出FTP密码
        Map<SetParamsEnum, String> logMap = new HashMap<>(map);
        // The copy lets the password be removed from the log without touching the map that is
        // sent. The user name is still logged in its Base64 form.
        logMap.remove(SetParamsEnum.日志上传FTP密码);
        logger.info("ftp设备指令内容:" + dids + ":" + JSONObject.toJSONString(logMap));
        if (environment.equals("farm")) {
            // The retention value is the literal 10 for every environment branch, not INIT_EXPIRE.
            return commandApi.setParamHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), null, null, 10, map);
        } else if ("fb".equals(environment)) {
            return commandApi.setParamHttp(CmdEnvironment.新能源非标, Arrays.asList(dids.split(",")), null, null, 10, map);
        } else if ("fb4".equals(environment)) {
            return commandApi.setParamHttp(CmdEnvironment.四轮非标, Arrays.asList(dids.split(",")), null, null, 10, map);
        } else {
            return commandApi.setParamHttp(CmdEnvironment.新能源国标, Arrays.asList(dids.split(",")), null, null, 10, map);
        }
    }

    /**
     * Sends a task description to farm devices as one set-parameter command with task id, token,
     * MD5 and URL. The segment is ignored and the environment is always 农机. expire is fixed at 10.
     */
    @ApiOperation(value = "无人农场-任务报文")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S229", value = "任务id", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S230", value = "令牌", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S231", value = "md5校验码", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S232", value = "url", required = true, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/taskMessage", method = RequestMethod.POST)
    @ResponseBody
    public String taskMessage(@PathVariable(value = "environment") final String environment,
                              @RequestParam(required = true) final String dids,
                              @RequestParam(required = true) final String S229,
                              @RequestParam(required = true) final String S230,
                              @RequestParam(required = true) final String S231,
                              @RequestParam(required = true) final String S232
    ) {
        Map<SetParamsEnum, String> map = new HashMap<>();

        // All five inputs are required at binding, so this catches the empty-string case. One
        // empty field is enough to return "参数不全".
        if (StringUtils.isEmpty(S229) || StringUtils.isEmpty(S230) || StringUtils.isEmpty(S231) || StringUtils.isEmpty(S232) || StringUtils.isEmpty(dids)) {
            return "参数不全";
        }

        // After the check passes, the map always holds exactly these four entries, in no fixed
        // order.
        map.put(SetParamsEnum.任务ID, S229);
        map.put(SetParamsEnum.访问令牌, S230);
        map.put(SetParamsEnum.MD5校验码, S231);
        map.put(SetParamsEnum.请求URL, S232);

        // 日志中不输出访问令牌
        Map<SetParamsEnum, String> logMap = new HashMap<>(map);
        // Only the token is removed from the logged copy. The task id, MD5 and URL still appear in
        // the log.
        logMap.remove(SetParamsEnum.访问令牌);
        logger.info("任务报文内容:" + dids + ":" + JSONObject.toJSONString(logMap));

        // The device string is split on commas, so one task message can go to several devices.
        return commandApi.setParamHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), null, null, 10, map);

    }

    /**
     * Sends a seed-point command for a task. It needs the task id plus either a complete
     * longitude/latitude pair or a point sequence number.
     */
    @ApiOperation(value = "无人农场-加种点控制指令")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S229", value = "任务id", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S2602", value = "经度", required = false, paramType = "form"),
            @ApiImplicitParam(name = "S2603", value = "纬度", required = false, paramType = "form"),
            @ApiImplicitParam(name = "S233", value = "任务点位序号", required = false, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/addSeed", method = RequestMethod.POST)
    @ResponseBody
    public String addSeed(@PathVariable(value = "environment") final String environment,
                          @RequestParam(required = true) final String did,
                          @RequestParam(required = true) final String S229,
                          @RequestParam(required = false) final String S2602,
                          @RequestParam(required = false) final String S2603,
                          @RequestParam(required = false) final String S233
    ) {
        Map<SetParamsEnum, String> map = new HashMap<>();

        if (StringUtils.isEmpty(S229) || StringUtils.isEmpty(did)) {
            return "参数不全";
        }
        // The location rule is: if either coordinate is empty, S233 must be present. For example,
        // S2602=120.1 with an empty S2603 and an empty S233 returns "参数不全".
        if (StringUtils.isEmpty(S2602) || StringUtils.isEmpty(S2603)) {
            if (StringUtils.isEmpty(S233)) {
                return "参数不全";
            }
        }
        map.put(SetParamsEnum.任务ID, S229);

        // Coordinates are added only as a pair. With S2602 set, S2603 empty and S233=3, the map
        // holds just 任务ID and 任务点位序号, and the lone longitude is dropped.
        if (StringUtils.isNotEmpty(S2602) && StringUtils.isNotEmpty(S2603)) {
            map.put(SetParamsEnum.经度, S2602);
            map.put(SetParamsEnum.纬度, S2603);
        }
        if (StringUtils.isNotEmpty(S233)) {
            map.put(SetParamsEnum.任务点位序号, S233);
        }

        logger.info("加种点控制指令:" + did + ":" + JSONObject.toJSONString(map));

        // did is split on commas despite its singular name, so "D1,D2" targets two devices. expire
        // is fixed at 10.
        return commandApi.setParamHttp(CmdEnvironment.农机, Arrays.asList(did.split(",")), null, null, 10, map);

    }

    /**
     * Sends a start, delete or cancel order for a task. S234 is optional at binding, so a missing
     * value reaches the emptiness check below and returns "参数不全".
     */
    @ApiOperation(value = "无人农场-任务控制简单指令")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S229", value = "任务id", required = true, paramType = "form"),
            @ApiImplicitParam(name = "S234", value = "指令类型(0: 启动对应作业 1:删除作业 2:强制取消进行中作业)", allowableValues = "0,1,2", required = true, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/taskControl", method = RequestMethod.POST)
    @ResponseBody
    public String taskControl(@PathVariable(value = "environment") final String environment,
                              @RequestParam(required = true) final String did,
                              @RequestParam(required = true) final String S229,
                              @RequestParam(required = false) final String S234
    ) {
        Map<SetParamsEnum, String> map = new HashMap<>();

        if (StringUtils.isEmpty(S229) || StringUtils.isEmpty(S234) || StringUtils.isEmpty(did)) {
            return "参数不全";
        }

        map.put(SetParamsEnum.任务ID, S229);
        // S234 is forwarded as given; it is not checked against the 0, 1, 2 set in the Swagger
        // text.
        map.put(SetParamsEnum.指令类型, S234);

        logger.info("任务控制简单指令:" + did + ":" + JSONObject.toJSONString(map));
        return commandApi.setParamHttp(CmdEnvironment.农机, Arrays.asList(did.split(",")), null, null, 10, map);

    }

    /**
     * Pauses or resumes a farm vehicle. F110 must equal one of two constants' values. Unlike
     * terminalControl, which drops unmatched codes, this handler rejects them with "参数值有误".
     */
    @ApiOperation(value = "无人农场-车辆控制指令")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "did", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "F110", value = "0: 临时停车 1:恢复", allowableValues = "0,1", required = true, paramType = "form")
    })
    @RequestMapping(value = "/{environment}/vehicleControl", method = RequestMethod.POST)
    @ResponseBody
    public String vehicleControl(@PathVariable(value = "environment") final String environment,
                                 @RequestParam(required = true) final String did,
                                 @RequestParam(required = true) final String F110
    ) {

        // This catches empty strings, since binding already requires both fields.
        if (StringUtils.isEmpty(F110) || StringUtils.isEmpty(did)) {
            return "参数不全";
        }
        List<TerminalControlEnum> list = new ArrayList<>();
        if (F110.equals(TerminalControlEnum.无人农场_临时停车.getValue())) {
            list.add(TerminalControlEnum.无人农场_临时停车);
        } else if (F110.equals(TerminalControlEnum.无人农场_恢复.getValue())) {
            list.add(TerminalControlEnum.无人农场_恢复);
        } else {
            return "参数值有误";
        }
        logger.info("车辆控制指令:" + did + ":" + JSONObject.toJSONString(list));

        // operUser and operEnvironment are null, and the retention is fixed at 10. did is split on
        // commas, as in addSeed.
        return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(did.split(",")), null, null, 10, list);

    }

    /**
     * Asks devices to upload their logs by sending the single fixed command 上报日志指令. operUser and
     * operEnvironment are sent as empty strings, not null.
     */
    @ApiOperation("设备日志")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机，非标2轮，非标4轮，国标)", allowableValues = "farm,fb,fb4,gb", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
    })
    @RequestMapping(value = "/{environment}/getDeviceLog", method = RequestMethod.POST)
    @ResponseBody
    public String getDeviceLog(@PathVariable(value = "environment") final String environment,
                               @RequestParam(required = true) final String dids
    ) {
        logger.info("设备日志上传指令:" + dids);

        List<TerminalControlEnum> list = new ArrayList<>();
        list.add(TerminalControlEnum.上报日志指令);
        // Dispatch uses the same segment rules as the other endpoints. The non-gb branches pass
        // null for expire instead of a default.
        if ("farm".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), "", "", null,
                    list);
        } else if ("fb".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.新能源非标, Arrays.asList(dids.split(",")), "", "", null,
                    list);
        } else if ("fb4".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.四轮非标, Arrays.asList(dids.split(",")), "", "", null,
                    list);
        } else {
            // The GB variant receives null for both KEY and VALUE, so only the list carries the
            // command.
            return commandApi.terminalControlHttpGB(CmdEnvironment.新能源国标, Arrays.asList(dids.split(",")), "", "", null, null,
                    list);
        }
    }

    /**
     * Switches devices between normal and test reporting. Only the exact text "0" selects
     * 数据上传状态_正常. Any other value, including "1", "2" or "", selects 数据上传状态_测试.
     */
    @ApiOperation("数据上报状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "dids", value = "设备号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "dataReport", value = "上传状态(0正常，1测试[高频])", required = true, paramType = "form", allowableValues = "0,1"),
    })
    @RequestMapping(value = "/{environment}/setDataReport", method = RequestMethod.POST)
    @ResponseBody
    public String setDataReport(@PathVariable(value = "environment") final String environment,
                                @RequestParam(required = true) final String dids,
                                @RequestParam(required = true) final String dataReport
    ) {
        logger.info("数据上报状态:" + dids);

        List<TerminalControlEnum> list = new ArrayList<>();
        // Comparing on dataReport is null-safe here, because required=true guarantees the field is
        // present.
        if (dataReport.equals("0")) {
            list.add(TerminalControlEnum.数据上传状态_正常);
        } else {
            list.add(TerminalControlEnum.数据上传状态_测试);
        }
        // The Swagger text lists only farm, but the code dispatches all four environments the same
        // way as getDeviceLog.
        if ("farm".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(dids.split(",")), "", "", null,
                    list);
        } else if ("fb".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.新能源非标, Arrays.asList(dids.split(",")), "", "", null,
                    list);
        } else if ("fb4".equals(environment)) {
            return commandApi.terminalControlHttp(CmdEnvironment.四轮非标, Arrays.asList(dids.split(",")), "", "", null,
                    list);
        } else {
            return commandApi.terminalControlHttpGB(CmdEnvironment.新能源国标, Arrays.asList(dids.split(",")), "", "", null, null,
                    list);
        }
    }

    /**
     * Opens or closes a camera preview on farm devices. The segment is ignored and the environment
     * is always 农机. cameraId is split on commas and used as the device id list.
     */
    @ApiOperation("摄像头控制")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "environment", value = "设备类型(农机)", allowableValues = "farm", allowEmptyValue = false, paramType = "path", required = true),
            @ApiImplicitParam(name = "cameraId", value = "摄像头编号", required = true, paramType = "form"),
            @ApiImplicitParam(name = "F501", value = "0 关闭预览, 1打开预览", required = true, paramType = "form", allowableValues = "0,1"),
    })
    @RequestMapping(value = "/{environment}/cameraControll", method = RequestMethod.POST)
    @ResponseBody
    public String cameraControll(@PathVariable(value = "environment") final String environment,
                                 @RequestParam(required = true) final String cameraId,
                                 @RequestParam(required = true) final String F501
    ) {
        logger.info("摄像头编号:" + cameraId);

        List<TerminalControlEnum> list = new ArrayList<>();
        // Only "0" closes the preview; any other value, such as "1" or "2", sends 摄像头_开启.
        if (F501.equals("0")) {
            list.add(TerminalControlEnum.摄像头_关闭);
        } else {
            list.add(TerminalControlEnum.摄像头_开启);
        }

        // Each comma-separated cameraId becomes one target, and the same single command goes to
        // all of them.
        return commandApi.terminalControlHttp(CmdEnvironment.农机, Arrays.asList(cameraId.split(",")), "", "", null,
                list);
    }
}
