/*
 * Sends each command endpoint form fields and checks the log entries that come back. There is one
 * entry per device, giving the environment picked by the path segment, the CommandApi method
 * called, the expire used and the content built from the form codes. content().json runs leniently
 * here, so objects may hold more fields than listed, but arrays must have the listed length. The
 * final test shows that bad input is answered with a message body and status 200.
 */
package uml.tech.common.controller;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;

import uml.tech.common.ApiTest;

/**
 * Each command endpoint answers with the JSON of the log entries that the command stand-in
 * recorded for its call.
 */
class CommandApiControllerTest extends ApiTest {
    private static final String FARM = "/command/api/farm/";

    @Test
    void queryParam() throws Exception {
        // VIN with value 1 asks for the VIN parameter. With no expire field the entry shows 120,
        // and operUser is passed through.
        post(FARM + "queryParam", "dids", "C1", "VIN", "1", "operUser", "admin").andExpect(content().json(
                "[{did:'C1',environment:'农机',command:'queryParamHttp',operUser:'admin',expire:120,content:['车辆vin']}]"));
    }

    @Test
    void setParams() throws Exception {
        // Two dids give two entries with the same content. S228 and setWidth each become one named
        // parameter, and expire 30 replaces the 120 seen elsewhere.
        post(FARM + "setParams", "dids", "C1,C2", "S228", "5", "setWidth", "3", "expire", "30")
                .andExpect(content().json("[{did:'C1',command:'setParamHttp',expire:30,content:{一体机排照数量设置:'5',设置宽幅:'3'}},"
                        + "{did:'C2',expire:30,content:{一体机排照数量设置:'5',设置宽幅:'3'}}]"));
    }

    @Test
    void terminalControl() throws Exception {
        // Each form code with its value picks one control; B001 with 0 and F003 with 2 give the
        // two listed.
        post(FARM + "terminalControl", "dids", "C1", "B001", "0", "F003", "2").andExpect(content().json(
                "[{did:'C1',command:'terminalControlHttp',expire:120,content:['三级锁车','关闭终端防盗状态']}]"));
    }

    @Test
    void remoteUpgrade() throws Exception {
        // type, value and size go through to remoteUpgradeHttp as the given strings.
        post(FARM + "remoteUpgrade", "dids", "C1", "type", "3", "value", "ftp://localhost/f.bin", "size", "1024")
                .andExpect(content().json("[{did:'C1',command:'remoteUpgradeHttp',expire:120,"
                        + "content:{type:'3',value:'ftp://localhost/f.bin',size:'1024'}}]"));
    }

    @Test
    void platformControl() throws Exception {
        // gb selects the 新能源国标 environment. The command addresses the platform rather than a
        // device, so its entry has no did.
        post("/command/api/gb/platformControl", "type", "0", "ip", "localhost", "host", "9000", "uname", "u")
                .andExpect(content().json("[{environment:'新能源国标',command:'platformControl',"
                        + "content:{type:'0',ip:'localhost',host:'9000',uname:'u'}}]"))
                .andExpect(jsonPath("$[0].did").doesNotExist());
    }

    @Test
    void farmTerminalControl() throws Exception {
        // KEY and VALUE go to terminalControlHttpGB unchanged, with an empty list of controls.
        post(FARM + "farmTerminalControl", "dids", "C1", "KEY", "K1", "VALUE", "V1").andExpect(content().json(
                "[{did:'C1',environment:'农机',command:'terminalControlHttpGB',content:{KEY:'K1',VALUE:'V1',controls:[]}}]"));
    }

    @Test
    void farmGbTerminalBind() throws Exception {
        // F101, F102 and F103 fill unbindPassword, terminalId and fixedKey.
        post(FARM + "farmGbTerminalBind", "did", "C1", "F101", "p", "F102", "t", "F103", "k").andExpect(content().json(
                "[{did:'C1',command:'farmGbTerminalBind',content:{unbindPassword:'p',terminalId:'t',fixedKey:'k'}}]"));
    }

    @Test
    void farmGbTerminalUnBind() throws Exception {
        // Unbinding goes out as a single control through terminalControlHttp.
        post(FARM + "farmGbTerminalUnBind", "did", "C1")
                .andExpect(content().json("[{did:'C1',command:'terminalControlHttp',content:['农机国标_解绑']}]"));
    }

    @Test
    void farmGbTerminalLockStopsOrLimits() throws Exception {
        // lockType 1 goes out as a single control through terminalControlHttp.
        post(FARM + "farmGbTerminalLock", "did", "C1", "lockType", "1")
                .andExpect(content().json("[{did:'C1',command:'terminalControlHttp',content:['农机国标_锁车_停机']}]"));
        // lockType 2 calls farmGbTerminalLock instead. F107 stays a string as speed, while F108 is
        // parsed into the integer torquePercent, 3 here.
        post(FARM + "farmGbTerminalLock", "did", "C1", "lockType", "2", "F107", "1500", "F108", "3")
                .andExpect(content().json("[{did:'C1',command:'farmGbTerminalLock',"
                        + "content:{lockType:'2',speed:'1500',torquePercent:3}}]"));
    }

    @Test
    void farmGbTerminalUnLock() throws Exception {
        // Unlocking, like unbinding, is sent as one control.
        post(FARM + "farmGbTerminalUnLock", "did", "C1")
                .andExpect(content().json("[{did:'C1',command:'terminalControlHttp',content:['农机国标_解锁']}]"));
    }

    @Test
    void logFtpSendsUserAndPasswordBase64Encoded() throws Exception {
        // ftpUser and ftpPwd are Base64-encoded before sending ('user' becomes dXNlcg==), while
        // the IP and port are not. This command uses an expire of 10.
        post(FARM + "logFtp", "dids", "C1", "ftpIp", "localhost", "ftpPort", "21", "ftpUser", "user", "ftpPwd", "pwd")
                .andExpect(content().json("[{did:'C1',command:'setParamHttp',expire:10,content:{日志上传FTP域名:'localhost',"
                        + "日志上传FTP端口:'21',日志上传FTP用户名:'dXNlcg==',日志上传FTP密码:'cHdk'}}]"));
    }

    @Test
    void taskMessage() throws Exception {
        // S229 to S232 become four named parameters, with an expire of 10 here too.
        post(FARM + "taskMessage", "dids", "C1", "S229", "T1", "S230", "tok", "S231", "md5", "S232", "http://localhost/t")
                .andExpect(content().json("[{did:'C1',command:'setParamHttp',expire:10,"
                        + "content:{任务ID:'T1',访问令牌:'tok',MD5校验码:'md5',请求URL:'http://localhost/t'}}]"));
    }

    @Test
    void addSeed() throws Exception {
        // S229, S2602 and S2603 together make the seed entry; the error cases below show all three
        // are needed.
        post(FARM + "addSeed", "did", "C1", "S229", "T1", "S2602", "117.1", "S2603", "36.6")
                .andExpect(content().json("[{did:'C1',command:'setParamHttp',content:{任务ID:'T1',经度:'117.1',纬度:'36.6'}}]"));
    }

    @Test
    void taskControl() throws Exception {
        // Both S229 and S234 are needed; leaving out S234 gives an error below.
        post(FARM + "taskControl", "did", "C1", "S229", "T1", "S234", "2")
                .andExpect(content().json("[{did:'C1',command:'setParamHttp',content:{任务ID:'T1',指令类型:'2'}}]"));
    }

    @Test
    void vehicleControl() throws Exception {
        // F110 with 0 picks one control; the value 5 is refused below.
        post(FARM + "vehicleControl", "did", "C1", "F110", "0").andExpect(content().json(
                "[{did:'C1',command:'terminalControlHttp',expire:10,content:['无人农场_临时停车']}]"));
    }

    @Test
    void getDeviceLog() throws Exception {
        // No form fields besides dids: the request maps to one fixed control.
        post(FARM + "getDeviceLog", "dids", "C1")
                .andExpect(content().json("[{did:'C1',command:'terminalControlHttp',content:['上报日志指令']}]"));
    }

    @Test
    void setDataReport() throws Exception {
        // dataReport 1 selects the test state; 0 selects the normal one, as the log test shows.
        post(FARM + "setDataReport", "dids", "C1", "dataReport", "1")
                .andExpect(content().json("[{did:'C1',command:'terminalControlHttp',content:['数据上传状态_测试']}]"));
    }

    @Test
    void cameraControll() throws Exception {
        // cameraId takes the place of dids and appears as the did of the entry.
        post(FARM + "cameraControll", "cameraId", "CAM1", "F501", "1")
                .andExpect(content().json("[{did:'CAM1',command:'terminalControlHttp',content:['摄像头_开启']}]"));
    }

    @Test
    void getCommandLogReadsBackTheCommandsSentToTheDevice() throws Exception {
        // No other test uses LOG1, so its log holds only this command.
        post(FARM + "setDataReport", "dids", "LOG1", "dataReport", "0");
        // Read back through the big-data API across today's full day; the command was logged under
        // the farm environment.
        post("/bigdata/api/farm/getCommandLog", "did", "LOG1", "startTime", TODAY + "000000", "endTime", TODAY + "235959")
                .andExpect(content().json("[{did:'LOG1',environment:'农机',content:['数据上传状态_正常']}]"));
        // The same device under xny gives an empty array, so the log is filtered by environment.
        post("/bigdata/api/xny/getCommandLog", "did", "LOG1", "startTime", TODAY + "000000", "endTime", TODAY + "235959")
                .andExpect(content().json("[]"));
    }

    @Test
    void environmentPicksTheKindOfTerminalAndGbTheGbCall() throws Exception {
        // fb, fb4 and gb each select a different terminal environment for the same queryParam
        // call.
        post("/command/api/fb/queryParam", "dids", "C1", "VIN", "1").andExpect(content().json("[{environment:'新能源非标'}]"));
        post("/command/api/fb4/queryParam", "dids", "C1", "VIN", "1").andExpect(content().json("[{environment:'四轮非标'}]"));
        post("/command/api/gb/queryParam", "dids", "C1", "VIN", "1").andExpect(content().json("[{environment:'新能源国标'}]"));
        // Under gb, terminalControl goes through terminalControlHttpGB, where under farm it goes
        // through terminalControlHttp.
        post("/command/api/gb/terminalControl", "dids", "C1", "KEY", "K1", "VALUE", "V1").andExpect(content().json(
                "[{environment:'新能源国标',command:'terminalControlHttpGB',content:{KEY:'K1',VALUE:'V1',controls:[]}}]"));
        // getDeviceLog under gb also uses the GB call, with its fixed control placed in
        // content.controls.
        post("/command/api/gb/getDeviceLog", "dids", "C1").andExpect(content().json(
                "[{environment:'新能源国标',command:'terminalControlHttpGB',content:{controls:['上报日志指令']}}]"));
    }

    @Test
    void formValuesMapToTheirCommands() throws Exception {
        // B003 with 1 and B021 with 243 give two controls; the lenient mode does not check their
        // order in the array.
        post(FARM + "terminalControl", "dids", "C1", "B003", "1", "B021", "243")
                .andExpect(content().json("[{content:['限速功能_高等级限速','锁车']}]"));
        // Three codes in one form give three controls.
        post(FARM + "terminalControl", "dids", "C1", "B020", "9", "B008", "2", "F004", "2")
                .andExpect(content().json("[{content:['天窗控制_全开','充电控制_关闭','重置锁车状态']}]"));
    }

    @Test
    void missingOrWrongInputIsAnsweredByTheController() throws Exception {
        // setParams with dids but no parameter field is refused.
        post(FARM + "setParams", "dids", "C1").andExpect(content().string("参数不能为空"));
        // content().string compares exactly, so the trailing space in the queryParam message
        // matters.
        post(FARM + "queryParam", "dids", "C1").andExpect(content().string("参数不能为空 "));
        // KEY without VALUE is refused, and so is an empty KEY next to a VALUE.
        post(FARM + "terminalControl", "dids", "C1", "KEY", "K1").andExpect(content().string("参数不能为空"));
        post(FARM + "farmTerminalControl", "dids", "C1", "KEY", "", "VALUE", "V1").andExpect(content().string("参数不能为空"));
        // taskMessage, addSeed and taskControl refuse a request when any of their fields is empty
        // or missing, with a different message from the empty-parameter one.
        post(FARM + "taskMessage", "dids", "C1", "S229", "T1", "S230", "", "S231", "m", "S232", "u")
                .andExpect(content().string("参数不全"));
        post(FARM + "addSeed", "did", "C1", "S229", "T1", "S2602", "117.1").andExpect(content().string("参数不全"));
        post(FARM + "taskControl", "did", "C1", "S229", "T1").andExpect(content().string("参数不全"));
        // A value that maps to no control is refused with its own message.
        post(FARM + "vehicleControl", "did", "C1", "F110", "5").andExpect(content().string("参数值有误"));
        // 101 for F108 is refused, while 3 passed in the lock test above.
        post(FARM + "farmGbTerminalLock", "did", "C1", "lockType", "2", "F107", "1500", "F108", "101")
                .andExpect(content().string("参数不正确"));
        // An empty type and an empty value each get their own message.
        post(FARM + "remoteUpgrade", "dids", "C1", "type", "", "value", "v").andExpect(content().string("命令类型不能为空"));
        post(FARM + "remoteUpgrade", "dids", "C1", "type", "3", "value", "").andExpect(content().string("命令参数值不能为空"));
    }
}
