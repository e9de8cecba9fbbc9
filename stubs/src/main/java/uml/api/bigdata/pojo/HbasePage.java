package uml.api.bigdata.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the outside API's page of rows: datas, the rows as column maps, and nextRowKey,
 * the startRowKey of the next page (null on the last page).
 */
public class HbasePage implements Serializable {
    private List<Map<String, Object>> datas;
    private String nextRowKey;

    public List<Map<String, Object>> getDatas() {
        return datas;
    }

    public void setDatas(List<Map<String, Object>> datas) {
        this.datas = datas;
    }

    public String getNextRowKey() {
        return nextRowKey;
    }

    public void setNextRowKey(String nextRowKey) {
        this.nextRowKey = nextRowKey;
    }
}
