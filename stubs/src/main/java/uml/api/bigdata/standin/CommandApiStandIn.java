package uml.api.bigdata.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uml.api.bigdata.CommandApi;
import uml.api.bigdata.pojo.CmdEnvironment;
import uml.api.bigdata.pojo.QueryParamsEnum;
import uml.api.bigdata.pojo.SetParamsEnum;
import uml.api.bigdata.pojo.TerminalControlEnum;

/**
 * Stand-in for the remote command server behind CommandApi: it sends nothing to any device. Each
 * call records, for each did it names, one entry in a command log held in memory (did, time,
 * environment, command, operUser, operEnvironment, expire and the command's content as given) and
 * returns the JSON text of the entries it recorded.
 */
public class CommandApiStandIn implements CommandApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private final List<Map<String, Object>> log = Collections.synchronizedList(new ArrayList<>());

    /**
     * The entries recorded so far, oldest first.
     */
    public List<Map<String, Object>> getLog() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    @Override
    public String queryParamHttp(CmdEnvironment environment, List<String> dids, String operUser,
                                 String operEnvironment, Integer expire, List<QueryParamsEnum> params) {
        return record(environment, dids, "queryParamHttp", operUser, operEnvironment, expire, params);
    }

    @Override
    public String setParamHttp(CmdEnvironment environment, List<String> dids, String operUser, String operEnvironment,
                               Integer expire, Map<SetParamsEnum, String> params) {
        return record(environment, dids, "setParamHttp", operUser, operEnvironment, expire, params);
    }

    @Override
    public String terminalControlHttp(CmdEnvironment environment, List<String> dids, String operUser,
                                      String operEnvironment, Integer expire, List<TerminalControlEnum> controls) {
        return record(environment, dids, "terminalControlHttp", operUser, operEnvironment, expire, controls);
    }

    @Override
    public String terminalControlHttpGB(CmdEnvironment environment, List<String> dids, String operUser,
                                        String operEnvironment, String key, String value,
                                        List<TerminalControlEnum> controls) {
        return record(environment, dids, "terminalControlHttpGB", operUser, operEnvironment, null,
                arguments("KEY", key, "VALUE", value, "controls", controls));
    }

    @Override
    public String remoteUpgradeHttp(CmdEnvironment environment, List<String> dids, String operUser,
                                    String operEnvironment, String type, String value, String size, String md5,
                                    String model, Integer expire) {
        return record(environment, dids, "remoteUpgradeHttp", operUser, operEnvironment, expire,
                arguments("type", type, "value", value, "size", size, "md5", md5, "model", model));
    }

    @Override
    public String platformControl(CmdEnvironment environment, String type, String ip, String host, String uname,
                                  String pwd, String accessCode) {
        return record(environment, Collections.singletonList(null), "platformControl", null, null, null,
                arguments("type", type, "ip", ip, "host", host, "uname", uname, "pwd", pwd, "accessCode", accessCode));
    }

    @Override
    public String farmGbTerminalBind(CmdEnvironment environment, String did, String operUser, String operEnvironment,
                                     String unbindPassword, String terminalId, String fixedKey) {
        return record(environment, Collections.singletonList(did), "farmGbTerminalBind", operUser, operEnvironment,
                null, arguments("unbindPassword", unbindPassword, "terminalId", terminalId, "fixedKey", fixedKey));
    }

    @Override
    public String farmGbTerminalLock(CmdEnvironment environment, String did, String operUser, String operEnvironment,
                                     String lockType, String speed, Integer torquePercent) {
        return record(environment, Collections.singletonList(did), "farmGbTerminalLock", operUser, operEnvironment,
                null, arguments("lockType", lockType, "speed", speed, "torquePercent", torquePercent));
    }

    private String record(CmdEnvironment environment, List<String> dids, String command, String operUser,
                          String operEnvironment, Integer expire, Object content) {
        String time = LocalDateTime.now().format(TIME);
        List<Map<String, Object>> entries = new ArrayList<>();
        for (String did : dids) {
            entries.add(arguments("did", did, "time", time, "environment", environment, "command", command,
                    "operUser", operUser, "operEnvironment", operEnvironment, "expire", expire, "content", content));
        }
        log.addAll(entries);
        return JSON.toJSONString(entries, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static Map<String, Object> arguments(Object... namesAndValues) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            arguments.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return arguments;
    }
}
