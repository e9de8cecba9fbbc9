package uml.api.bigdata.pojo;

/**
 * Replacement of the outside API's device environment: 农机 (farm) or 新能源 (xny).
 */
public enum Environment {
    FARM("farm"),
    ENERGY("xny");

    private final String value;

    Environment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
