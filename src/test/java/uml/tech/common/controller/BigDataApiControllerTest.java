/*
 * Sends each big-data endpoint a form POST through ApiTest.post and compares the JSON with what
 * the server on STAND_IN_PORT returns for devices D1, D2, D9 and X1. Most calls use the farm
 * environment. One test swaps the path segment to show how it selects the data set. The last test
 * reaches into the cache of the shared context to show that a repeated call is answered from it.
 */
package uml.tech.common.controller;

import static org.hamcrest.Matchers.contains;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;

import uml.tech.common.ApiTest;

class BigDataApiControllerTest extends ApiTest {
    private static final String FARM = "/bigdata/api/farm/";

    @Autowired
    CacheManager cacheManager;

    @Test
    void getOnlineDeviceList() throws Exception {
        // The true flag makes the comparison strict: no extra fields are allowed and arrays must
        // be in the given order.
        post(FARM + "getOnlineDeviceList").andExpect(content().json("[\"D1\"]", true));
    }

    @Test
    void getDeviceOnlineStatus() throws Exception {
        // dids is one comma-separated value. D9 has no rows, so it is reported offline with a null
        // lastTime.
        post(FARM + "getDeviceOnlineStatus", "dids", "D1,D9").andExpect(content().json(
                "[{did:'D1',online:true,lastTime:'20260102080000'},{did:'D9',online:false,lastTime:null}]", true));
    }

    @Test
    void getCanPagesThroughTheRows() throws Exception {
        // With pageSize 2 the first page holds the first two rows, and nextRowKey names the row
        // where the next page starts.
        post(FARM + "getCan", "did", "D1", "pageSize", "2")
                .andExpect(jsonPath("$.datas[*].time", contains("20260101080000", "20260101090000")))
                .andExpect(jsonPath("$.nextRowKey").value("D1_20260102080000"));
        // Passing that key back as startRowKey returns the one remaining row; nextRowKey is
        // absent, which marks the last page.
        post(FARM + "getCan", "did", "D1", "pageSize", "2", "startRowKey", "D1_20260102080000")
                .andExpect(jsonPath("$.datas[*].speed", contains(7.5)))
                .andExpect(jsonPath("$.nextRowKey").doesNotExist());
    }

    @Test
    void getLastCan() throws Exception {
        // showColumns limits the returned map to the speed column.
        post(FARM + "getLastCan", "did", "D1", "showColumns", "speed").andExpect(content().json("{speed:7.5}", true));
    }

    @Test
    void getAlarm() throws Exception {
        // codeExpr is matched as a pattern on the alarm code, so A.* keeps A101 and A102.
        post(FARM + "getAlarm", "did", "D1", "codeExpr", "A.*")
                .andExpect(jsonPath("$.datas[*].code", contains("A101", "A102")));
    }

    @Test
    void getJourney() throws Exception {
        post(FARM + "getJourney", "did", "D1", "time", "20260101")
                .andExpect(jsonPath("$[*].mileage", contains(4.5, 5.5)));
    }

    @Test
    void getTotalCan() throws Exception {
        // The count of CAN rows in the day comes back as a bare number and agrees with the two
        // rows on the first page above.
        post(FARM + "getTotalCan", "did", "D1", "startTime", "20260101000000", "endTime", "20260101235959")
                .andExpect(content().string("2"));
    }

    @Test
    void getTotalAlarm() throws Exception {
        // The same pattern filter as getAlarm, counted instead of listed: one code starts with B.
        post(FARM + "getTotalAlarm", "did", "D1", "codeExpr", "B.*").andExpect(content().string("1"));
    }

    @Test
    void getTodayFlag() throws Exception {
        // Two devices are asked for but a single flag comes back, so only one of them has a flag
        // for today. TODAY is the date written into the test data at startup.
        post(FARM + "getTodayFlag", "dids", "D1,D2")
                .andExpect(jsonPath("$[*].time", contains(TODAY)))
                .andExpect(jsonPath("$[0].mileage").value(2.0));
    }

    @Test
    void getLastFlag() throws Exception {
        post(FARM + "getLastFlag", "dids", "D1").andExpect(jsonPath("$[*].time", contains(TODAY)));
    }

    @Test
    void getFlag() throws Exception {
        // Each of the two days inside the range gives one flag.
        post(FARM + "getFlag", "dids", "D1", "startTime", "20260101000000", "endTime", "20260102235959")
                .andExpect(jsonPath("$[*].time", contains("20260101", "20260102")));
    }

    @Test
    void getStatistics() throws Exception {
        // Not strict here, so fields besides the listed sums may be present.
        post(FARM + "getStatistics", "dids", "D1")
                .andExpect(content().json("[{did:'D1',mileage:16.0,workArea:31.0,workTime:4600.0}]"));
    }

    @Test
    void getMonthStatistics() throws Exception {
        post(FARM + "getMonthStatistics", "dids", "D1", "month", "202601")
                .andExpect(content().json("[{did:'D1',time:'202601',mileage:13.0,workArea:26.0,workTime:3900.0}]"));
    }

    @Test
    void getYearStatistics() throws Exception {
        post(FARM + "getYearStatistics", "dids", "D1", "year", "2026")
                .andExpect(jsonPath("$[0].length()").value(12))
                .andExpect(jsonPath("$[0][0].mileage").value(13.0))
                .andExpect(jsonPath("$[0][1].mileage").value(0.0));
    }

    @Test
    void getErrorMileageByHDFS() throws Exception {
        // One entry per device for the given day.
        post(FARM + "getErrorMileageByHDFS", "dids", "D1", "time", "20260101")
                .andExpect(content().json("[{did:'D1',time:'20260101',mileage:0.5}]", true));
    }

    @Test
    void getErrorMileageJobStatusByHDFS() throws Exception {
        // The job status for a day comes back as a bare boolean.
        post(FARM + "getErrorMileageJobStatusByHDFS", "time", "20260101").andExpect(content().string("true"));
    }

    @Test
    void getDeviceStatusPutsTheWheelLockStatusIntoMsgLock() throws Exception {
        // The device's msg carries a lock value, '1' for D1, next to an empty GPSFunction.
        post(FARM + "getDeviceStatus", "did", "D1")
                .andExpect(content().json("{did:'D1',status:true,datas:[{msg:{GPSFunction:'',lock:'1'}}]}", true));
    }

    @Test
    void environmentInsideFarmReadsFarmDataAndAnyOtherEnergyData() throws Exception {
        // xny reads the energy data (X1). fa, a part of "farm", still reads the farm data (D1).
        // other, not a part of "farm", falls back to energy.
        post("/bigdata/api/xny/getOnlineDeviceList").andExpect(content().json("[\"X1\"]", true));
        post("/bigdata/api/fa/getOnlineDeviceList").andExpect(content().json("[\"D1\"]", true));
        post("/bigdata/api/other/getOnlineDeviceList").andExpect(content().json("[\"X1\"]", true));
    }

    @Test
    void unknownDeviceHasAnEmptyLastCanAndNoLock() throws Exception {
        // An unknown device gives an empty map rather than an error, and its lock is an empty
        // string.
        post(FARM + "getLastCan", "did", "D9").andExpect(content().json("{}", true));
        post(FARM + "getDeviceStatus", "did", "D9")
                .andExpect(content().json("{did:'D9',status:true,datas:[{msg:{GPSFunction:'',lock:''}}]}", true));
    }

    @Test
    void secondIdenticalGetJourneyIsAnsweredFromTheCache() throws Exception {
        // This uses a different day from getJourney(), so that test's cache entry does not
        // interfere; the first call fills the cache.
        post(FARM + "getJourney", "did", "D1", "time", "20260102").andExpect(jsonPath("$.length()").value(1));
        // The key is the method name followed by environment, did and day joined by commas.
        // Overwriting it with an empty list and getting zero rows back shows the second call was
        // answered from the cache.
        cacheManager.getCache("timeToLiveSeconds900").put("getJourneyfarm,D1,20260102", List.of());
        post(FARM + "getJourney", "did", "D1", "time", "20260102").andExpect(jsonPath("$.length()").value(0));
    }
}
