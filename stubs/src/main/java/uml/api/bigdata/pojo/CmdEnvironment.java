package uml.api.bigdata.pojo;

/**
 * Replacement of the outside API's command environment: the kind of terminal a command goes to.
 */
public enum CmdEnvironment {
    农机, 新能源非标, 四轮非标, 新能源国标
}
