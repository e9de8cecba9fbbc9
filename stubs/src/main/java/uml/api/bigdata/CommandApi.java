package uml.api.bigdata;

import java.util.List;
import java.util.Map;

import uml.api.bigdata.pojo.CmdEnvironment;
import uml.api.bigdata.pojo.QueryParamsEnum;
import uml.api.bigdata.pojo.SetParamsEnum;
import uml.api.bigdata.pojo.TerminalControlEnum;

/**
 * Replacement of the outside command API (a remote server that sends commands to the terminals),
 * with the methods that CommandApiController calls. expire is how long a command waits for a
 * device that is offline.
 */
public interface CommandApi {

    String queryParamHttp(CmdEnvironment environment, List<String> dids, String operUser, String operEnvironment,
                          Integer expire, List<QueryParamsEnum> params);

    String setParamHttp(CmdEnvironment environment, List<String> dids, String operUser, String operEnvironment,
                        Integer expire, Map<SetParamsEnum, String> params);

    String terminalControlHttp(CmdEnvironment environment, List<String> dids, String operUser, String operEnvironment,
                               Integer expire, List<TerminalControlEnum> controls);

    String terminalControlHttpGB(CmdEnvironment environment, List<String> dids, String operUser,
                                 String operEnvironment, String key, String value, List<TerminalControlEnum> controls);

    String remoteUpgradeHttp(CmdEnvironment environment, List<String> dids, String operUser, String operEnvironment,
                             String type, String value, String size, String md5, String model, Integer expire);

    String platformControl(CmdEnvironment environment, String type, String ip, String host, String uname, String pwd,
                           String accessCode);

    String farmGbTerminalBind(CmdEnvironment environment, String did, String operUser, String operEnvironment,
                              String unbindPassword, String terminalId, String fixedKey);

    String farmGbTerminalLock(CmdEnvironment environment, String did, String operUser, String operEnvironment,
                              String lockType, String speed, Integer torquePercent);
}
